/*
 * Empty interface in the A/B test constants package; it declares nothing.
 */
package com.velvatra.abtestservice.constant;

public interface APIDomains {
}
