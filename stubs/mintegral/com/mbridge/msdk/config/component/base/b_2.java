// Stand-in for Mintegral's internal com.mbridge.msdk.config.component.base.b_2 (the SDK can't be had): a plain type.
package com.mbridge.msdk.config.component.base;

public class b_2 {
}
