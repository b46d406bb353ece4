/* Stand-in for Qonversion's QonversionError (the billing SDK can't be had). */
package com.qonversion.android.sdk.dto;

public class QonversionError {
    /**
     * Here a string, while Qonversion's own error code is an enum.
     */
    private final String code;
    private final String description;
    private final String additionalMessage;

    public QonversionError(String code, String description, String additionalMessage) {
        this.code = code;
        this.description = description;
        this.additionalMessage = additionalMessage;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getAdditionalMessage() {
        return additionalMessage;
    }
}
