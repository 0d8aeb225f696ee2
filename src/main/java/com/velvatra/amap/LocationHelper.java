/*
 * Deprecated marker class with no members, holding no state or behavior.
 */
package com.velvatra.amap;

@Deprecated
public class LocationHelper {
}
