/* Stand-in for the Facebook SDK's FacebookException, renamed (the SDK can't be had). */
package com.facebook;

public class h_2 extends RuntimeException {
    public h_2(String message) {
        super(message);
    }
}
