package com.velvatra.util.base;

/**
 * Description 时间转换工具类
 */

public class TimeConvertUtil  {

}
