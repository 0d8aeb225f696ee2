package com.velvatra.util.base;

/**
 * Description 视界相关工具类
 */

public class ViewUtil {

}
