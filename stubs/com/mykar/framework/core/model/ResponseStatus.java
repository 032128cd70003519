/*
 * Stand-in for the mykar framework: the code and message of the last answer a model read
 * (code 0 = success).
 */
package com.mykar.framework.core.model;

public class ResponseStatus {
    public int code;
    public String message;
}
