// Stand-in for ironSource's internal com.ironsource.x8_2 (the SDK can't be had).
package com.ironsource;

public class x8_2 {
}
