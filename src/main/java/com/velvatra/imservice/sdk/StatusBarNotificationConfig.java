package com.velvatra.imservice.sdk;

import android.app.Activity;

import java.io.Serializable;

/**
 * 通知栏提醒的配置
 */
public class StatusBarNotificationConfig implements Serializable {

    /**
     * 点击通知后打开的页面
     */
    public Class<? extends Activity> notificationEntrance;

    /**
     * 通知的小图标
     */
    public int notificationSmallIconId;
}
