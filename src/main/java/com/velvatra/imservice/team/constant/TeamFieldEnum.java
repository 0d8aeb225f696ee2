package com.velvatra.imservice.team.constant;

/**
 * 群资料中被修改的字段
 */
public enum TeamFieldEnum {
}
