/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.velvatra.android.amumu.cache2.statistics;

public class StatisticTools {
}
