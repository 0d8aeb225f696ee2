package com.velvatra.accountservice;

/**
 * 登录方式: 登录或注册
 */
public enum LoginType {
    Login, Register
}
