// Stand-in for AppLovin's internal com.applovin.impl.h1 (the SDK can't be had): a plain type.
package com.applovin.impl;

public class h1 {
}
