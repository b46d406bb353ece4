// Stand-in for ironSource's InitListener (LevelPlay SDK init callback).
package com.unity3d.ironsourceads;

public interface InitListener {
}
