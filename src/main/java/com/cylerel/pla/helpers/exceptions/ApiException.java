/*
 * Unchecked exception carrying a numeric error code along with its message.
 */
package com.cylerel.pla.helpers.exceptions;

public class ApiException extends RuntimeException {public final int code;

    public ApiException(int errorCode, String message) {
        super(message);
        code = errorCode;
    }
}
