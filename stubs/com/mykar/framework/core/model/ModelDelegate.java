/*
 * Stand-in for the mykar framework: what every model delegate hears besides its own success
 * callbacks. BaseModel.callback calls onResponse for every answer and onRequestError for a failed one.
 */
package com.mykar.framework.core.model;

public interface ModelDelegate {

    /** An answer (good or bad) has come for url. */
    void onResponse(String url);

    /** The request to url failed: no answer (code -1) or a non-zero code with the server's message. */
    void onRequestError(String url, String msg, int code);
}
