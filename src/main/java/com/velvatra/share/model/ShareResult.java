/*
 * Outcome of a share: succeeded, failed or cancelled.
 */
package com.velvatra.share.model;

/**
 * 分享结果
 */
public enum ShareResult {
    Success,
    Failed,
    Cancel
}
