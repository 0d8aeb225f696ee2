/*
 * Adds nothing to GetBuilder, so it carries the same fields and marker.
 */
package com.velvatra.demeter.http.builder;

public class HeadBuilder extends GetBuilder {
}
