/*
 * Two query directions, old and new, with no numeric codes attached.
 */
package com.velvatra.imservice.constant;

public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
