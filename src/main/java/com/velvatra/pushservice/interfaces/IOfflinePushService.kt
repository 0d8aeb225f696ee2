package com.velvatra.pushservice.interfaces

/**
 * 离线推送管理接口
 */
interface IOfflinePushService
