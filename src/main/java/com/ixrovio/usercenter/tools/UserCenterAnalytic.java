/*
 * Empty public class with no fields or methods beyond the default constructor.
 */
package com.ixrovio.usercenter.tools;

public class UserCenterAnalytic {
}
