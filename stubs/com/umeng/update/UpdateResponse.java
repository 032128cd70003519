/*
 * Plain stand-in for Umeng's update service: an available update, its version and what changed.
 */
package com.umeng.update;

public class UpdateResponse {

    public String version;
    public String updateLog;

    public UpdateResponse(String version, String updateLog) {
        this.version = version;
        this.updateLog = updateLog;
    }
}
