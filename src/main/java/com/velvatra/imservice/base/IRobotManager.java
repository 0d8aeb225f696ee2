package com.velvatra.imservice.base;

/**
 * IM 机器人相关服务
 */
public interface IRobotManager {
}
