/*
 * Declares no members; AbTestManager implements it as a marker type.
 */
package com.velvatra.abtestservice;

public interface IAbTestManager {
}
