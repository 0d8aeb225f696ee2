/*
 * Empty holder that declares no constants, fields or methods.
 */
package com.ixrovio.usercenter.consts;

public class UserCenterKeyConsts {
}
