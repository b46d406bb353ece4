/*
 * Holds a success flag and an optional error code read from a JSON response string, with setters
 * for filling one in directly.
 */
package com.cymevia.sdk.server;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class ResponseStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String TAG = "ResponseStatus";

    private boolean mIsSuccessful;
    private String mErrorCode;

    public ResponseStatus() {
        // do nothing
    }

    public ResponseStatus(String str) {

        // A null body leaves the defaults: not successful and no error code.
        if (str == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(str);

            // Keys that are absent or JSON null are skipped, so the field keeps its default
            // instead of throwing.
            if (json.has("success") && !json.isNull("success")) {
                this.mIsSuccessful = json.getBoolean("success");
            }
            if (json.has("error_code") && !json.isNull("error_code")) {
                this.mErrorCode = json.getString("error_code");
            }

        } catch (Exception e) {
            // Malformed JSON or a wrongly typed value is only logged; a field already read before
            // the failure keeps its value.
            Log.e(TAG, "Error creating response status: " + e.getMessage());
        }
    }

    public String getErrorCode() {
        return this.mErrorCode;
    }

    public boolean getIsSuccessful() {
        return this.mIsSuccessful;
    }

    public void setErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
    }

    public void setIsSuccessful(boolean isSuccessful) {
        this.mIsSuccessful = isSuccessful;
    }
}
