/*
 * Serializable value object for one tracking event: a timestamp, the current and referring page
 * ids, an element id, an EventType and a string map of extra fields. toString renders all six
 * fields for logging, or returns the string the dispatcher supplies when it reports the call as
 * supported.
 */
package com.velvatra.tracker.model;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.Map;

public class EventBean implements Serializable {

    /**
     * 时间戳
     */
    public long time;
    /**
     * 当前页面id
     */
    public String page;
    /**
     * 引荐页面id
     */
    public String refer_page;
    /**
     * 元素id
     */
    public String elementId;
    /**
     * 事件类型,用于区分事件来源
     */
    public EventType type;
    /**
     * 扩展字段
     */
    public Map<String, String> ext;

    @Override
    public String toString() {

        PatchResult __avenger_cm_result = PatchDispatcher.dispatch(new Object[0], this, false, 17306, 0);
        if (__avenger_cm_result.isSupported) {
            return (String) __avenger_cm_result.result;
        }
        return "EventBean{" +
                "time=" + time +
                ", page='" + page + '\'' +
                ", refer_page='" + refer_page + '\'' +
                ", elementId='" + elementId + '\'' +
                ", type=" + type +
                ", ext=" + ext +
                '}';
    }
}
