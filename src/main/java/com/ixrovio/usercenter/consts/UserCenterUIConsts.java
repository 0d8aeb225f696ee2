package com.ixrovio.usercenter.consts;

/**
 * 用户个人中心UI层面Consts
 */
public class UserCenterUIConsts {
}
