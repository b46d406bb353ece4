// Stand-in for AppLovin's internal com.applovin.impl.w0_2 (the SDK can't be had): a plain type.
package com.applovin.impl;

public class w0_2 {
}
