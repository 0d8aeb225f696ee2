package com.velvatra.imservice.constant;

/**
 * 机器人消息类型
 */
public interface RobotMsgType {
}
