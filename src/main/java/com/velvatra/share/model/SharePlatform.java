/*
 * Target platforms a share can be sent to.
 */
package com.velvatra.share.model;

/**
 * 分享平台
 */
public enum SharePlatform {
    Wechat,
    QQ
}
