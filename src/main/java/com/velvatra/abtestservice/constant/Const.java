/*
 * Holds two public static, non-final string keys, for a page id and an element id.
 */
package com.velvatra.abtestservice.constant;

public class Const {
    public static String pageIdKey = "PageId-DE3G53BH";
    public static String elementIdKey = "ElementId-6FGBDA6E";
}
