/*
 * Carries one event as plain string fields, each reached only through its own getter and setter
 * with no checks, so any field stays null until something sets it. AnalyticDecorator.newBean fills
 * the app, user, device, session and time fields. It leaves the event-specific ones for the
 * caller: event id, page, element, the args fields and hs_args. Implementing Serializable lets a
 * whole record be written with standard Java serialization, while toString prints only part of it.
 */
package com.velvatra.yppanalytic.sdk.bean;

import java.io.Serializable;

/**
 * One tracked event as stored and uploaded (field names are the JSON keys).
 */
public class AnalyticBean implements Serializable {

    /**
     * The key strings in AnalyticField match these field names exactly, mixed snake_case and
     * camelCase included, so renaming a field here without changing its key there breaks the
     * match.
     */
    private String event_id;
    private String page;
    private String pageId;
    private String elementId;
    private String arg1;
    private String arg2;
    private String arg3;
    private String args;
    private String args_json;
    private String app_id;
    private String app_name;
    private String app_version;
    private String channel;
    /**
     * newBean copies AnalyticDecorator's current session id here, so records made before and after
     * resetSession carry different ids.
     */
    private String session_id;
    private String uid;
    private String user_id;
    private String device_id;
    /**
     * newBean always sets this to "android"; os_version and device_model come from
     * Build.VERSION.RELEASE and Build.MODEL.
     */
    private String os;
    private String os_version;
    private String device_model;
    /**
     * When built by newBean, this is wall-clock text in the pattern yyyy-MM-dd HH:mm:ss in the
     * device's default time zone. local_timestamp holds the same instant as epoch milliseconds in
     * decimal text.
     */
    private String local_time;
    private String local_timestamp;
    private String hs_args;

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public String getArg3() {
        return arg3;
    }

    public void setArg3(String arg3) {
        this.arg3 = arg3;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public String getArgs_json() {
        return args_json;
    }

    public void setArgs_json(String args_json) {
        this.args_json = args_json;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getLocal_time() {
        return local_time;
    }

    public void setLocal_time(String local_time) {
        this.local_time = local_time;
    }

    public String getLocal_timestamp() {
        return local_timestamp;
    }

    public void setLocal_timestamp(String local_timestamp) {
        this.local_timestamp = local_timestamp;
    }

    public String getHs_args() {
        return hs_args;
    }

    public void setHs_args(String hs_args) {
        this.hs_args = hs_args;
    }

    @Override
    public String toString() {
        // Leaves out the app, user, device and args_json fields, so a logged record shows the
        // event, its session and its timestamp but not the user or device.
        return "AnalyticBean{event_id=" + event_id + ", page=" + page + ", pageId=" + pageId + ", elementId=" + elementId
                + ", arg1=" + arg1 + ", arg2=" + arg2 + ", arg3=" + arg3 + ", args=" + args + ", session_id=" + session_id
                + ", local_timestamp=" + local_timestamp + "}";
    }
}
