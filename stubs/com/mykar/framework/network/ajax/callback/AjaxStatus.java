/*
 * Stand-in for the mykar framework: the transport status of one request, handed to
 * ModelCallback.callback with the parsed answer.
 */
package com.mykar.framework.network.ajax.callback;

public class AjaxStatus {

    /** HTTP status code, or -1 when no answer came. */
    public int code;
    public String error;

    public AjaxStatus(int code, String error) {
        this.code = code;
        this.error = error;
    }
}
