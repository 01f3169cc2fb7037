// Stand-in for the User Messaging Platform consent SDK (stubs/, see README): it answers as in a
// region where no consent is required, and its callbacks come through the main looper.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
