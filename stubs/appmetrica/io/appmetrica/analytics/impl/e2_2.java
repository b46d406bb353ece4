/* Stand-in for AppMetrica's internal io.appmetrica.analytics.impl.e2_2 (the analytics SDK can't be had). */
package io.appmetrica.analytics.impl;

public class e2_2 {
}
