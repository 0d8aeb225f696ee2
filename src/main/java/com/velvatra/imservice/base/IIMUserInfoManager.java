package com.velvatra.imservice.base;

/**
 * IM 用户信息相关服务
 */
public interface IIMUserInfoManager {
}
