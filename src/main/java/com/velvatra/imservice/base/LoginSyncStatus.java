/*
 * Post-login sync progress, declared in order: not started, started, completed.
 */
package com.velvatra.imservice.base;

/**
 * 登录后的数据同步状态
 */
public enum LoginSyncStatus {
    NO_BEGIN,
    BEGIN_SYNC,
    SYNC_COMPLETED
}
