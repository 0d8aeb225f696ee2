/*
 * Marker interface with no methods; GetBuilder and its subclass HeadBuilder implement it.
 */
package com.velvatra.demeter.http.builder;

public interface HasParamsable {
}
