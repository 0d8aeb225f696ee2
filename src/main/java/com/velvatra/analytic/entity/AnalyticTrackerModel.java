/*
 * Declares an empty class with no fields or methods.
 */
package com.velvatra.analytic.entity;

public class AnalyticTrackerModel {
}
