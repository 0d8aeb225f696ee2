/*
 * Gives JSON keys for a subset of record fields; each value is the exact AnalyticBean field name,
 * so the two must change together.
 */
package com.velvatra.yppanalytic.sdk.bean;

/**
 * Keys of a tracked record's fields.
 */
public enum AnalyticField {
    EVENT_ID("event_id"),
    PAGE("page"),
    PAGEID("pageId"),
    ELEMENTID("elementId"),
    ARG1("arg1"),
    ARG2("arg2"),
    ARG3("arg3"),
    ARGS("args"),
    ARGS_JSON("args_json"),
    APP_ID("app_id"),
    APP_NAME("app_name"),
    LOCAL_TIME("local_time"),
    LOCAL_TIMESTAMP("local_timestamp");

    public final String value;

    AnalyticField(String value) {
        this.value = value;
    }
}
