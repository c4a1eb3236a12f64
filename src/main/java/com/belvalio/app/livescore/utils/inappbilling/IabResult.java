package com.belvalio.app.livescore.utils.inappbilling;

/**
 * Outcome of a billing operation: the store's response code (0 is success, negative codes are the
 * helper's own errors) and a message.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    /**
     * Built only with a code and text; the code is also appended to the text, e.g. "Bad" with code
     * 3 becomes "Bad (response: 3)".
     */
    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message + " (response: " + response + ")";
    }

    public String getMessage() { return mMessage; }
    public boolean isSuccess() { return mResponse == 0; }
    public boolean isFailure() { return !isSuccess(); }

    @Override
    public String toString() {
        return "IabResult: " + mMessage;
    }
}
