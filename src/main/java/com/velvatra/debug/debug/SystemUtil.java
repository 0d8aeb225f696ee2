package com.velvatra.debug.debug;

/**
 * @decs SystemUtil
 */
public class SystemUtil {
}
