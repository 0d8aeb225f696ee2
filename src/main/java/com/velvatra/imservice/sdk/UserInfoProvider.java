package com.velvatra.imservice.sdk;

/**
 * 通知栏等处显示用户昵称、头像时的资料来源
 */
public interface UserInfoProvider {
}
