/*
 * Declares an empty interface with no members, holding no constants or methods.
 */
package com.velvatra.amap.network;

public interface APIDomains {
}
