/*
 * Declares an empty callback interface with no methods to implement.
 */
package com.velvatra.android.amumu.cache2.statistics;

public interface OnStatisticResCallback {
}
