// Stands in for com.umeng.socialize.exception.SocializeException (the UMeng social sign-in and
// share SDK, not served by any registry): a plain stand-in; the error handed to an auth listener.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}
