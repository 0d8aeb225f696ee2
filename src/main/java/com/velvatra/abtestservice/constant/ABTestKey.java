/*
 * Empty class in the A/B test constants package; it declares no members.
 */
package com.velvatra.abtestservice.constant;

public class ABTestKey {
}
