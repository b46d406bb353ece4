/* Stand-in for Google Play services Tasks (an Android AAR that is not served here): a small working Task with real completion, listeners and await. */
package com.google.android.gms.tasks;

public class CancellationException extends java.util.concurrent.CancellationException {
    public CancellationException(String message) {
        super(message);
    }
}
