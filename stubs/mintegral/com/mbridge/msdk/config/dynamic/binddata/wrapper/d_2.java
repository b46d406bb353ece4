// Stand-in for Mintegral's internal com.mbridge.msdk.config.dynamic.binddata.wrapper.d_2 (the SDK can't be had): a plain type.
package com.mbridge.msdk.config.dynamic.binddata.wrapper;

public class d_2 {
}
