// Stands in for com.easemob.exceptions.EaseMobException (the EaseMob chat SDK, not served by any
// registry): a plain stand-in; a failed chat-service call with its error code.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
