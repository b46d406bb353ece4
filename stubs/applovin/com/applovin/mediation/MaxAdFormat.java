/* Stand-in for the AppLovin MAX SDK (not served here): a type the app passes through. */
package com.applovin.mediation;

public class MaxAdFormat {
}
