/*
 * Wraps a failure Throwable and sorts it into one of four NetworkErrorType categories. The
 * category is chosen once, in the constructor, by rethrowing the cause and letting the catch
 * clauses match its type. The original throwable is kept so it can be logged through getCause and
 * toString.
 */
package com.cylerel.pla.managers.network;

import com.cylerel.pla.helpers.exceptions.ApiException;
import com.cylerel.pla.helpers.exceptions.GenericHttpException;
import com.cylerel.pla.helpers.exceptions.UnauthorizedException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class NetworkError {

    private Throwable cause;
    private NetworkErrorType errorType;

    public NetworkError(Throwable error) {
        // A null throwable leaves cause null and yields UNKNOWN.
        if (error == null) {
            this.errorType = NetworkErrorType.UNKNOWN;
        } else {
            try {
                this.cause = error;
                // Rethrowing lets the catch clauses below match by type, and the first matching
                // clause wins. For example, a SocketTimeoutException becomes NETWORK_UNAVAILABLE.
                throw error;
            } catch (UnknownHostException | ConnectException | SocketTimeoutException | SSLException e) {
                this.errorType = NetworkErrorType.NETWORK_UNAVAILABLE;
            } catch (UnauthorizedException | ApiException e) {
                this.errorType = NetworkErrorType.UNAUTHORIZED;
            } catch (GenericHttpException e) {
                this.errorType = NetworkErrorType.UNKNOWN_SERVER_RESPONSE;
            } catch (Throwable e) {
                this.errorType = NetworkErrorType.UNKNOWN;
            }
        }
    }

    public Throwable getCause() {
        return cause;
    }

    public NetworkErrorType getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return super.toString() + "\nType=" + getErrorType().toString() + "\nCause=" + cause;
    }

    public enum NetworkErrorType {
        NETWORK_UNAVAILABLE,
        UNKNOWN_SERVER_RESPONSE,
        UNAUTHORIZED,
        UNKNOWN
    }
}
