/*
 * Checked I/O exception that records an HTTP status code, with a message naming it.
 */
package com.cylerel.pla.helpers.exceptions;

import java.io.IOException;

public class GenericHttpException extends IOException {

    public int errorCode;

    public GenericHttpException(int errorCode) {
        super("Server response: HTTP" + errorCode);
        this.errorCode = errorCode;
    }
}
