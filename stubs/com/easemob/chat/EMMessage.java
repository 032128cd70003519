/*
 * Plain stand-in for an EaseMob chat message: a text from one user to another, with its time (ms).
 */
package com.easemob.chat;

public class EMMessage {

    public final String from;
    public final String to;
    public final String text;
    public final long time;

    EMMessage(String from, String to, String text, long time) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.time = time;
    }
}
