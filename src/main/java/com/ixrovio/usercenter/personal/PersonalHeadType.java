/*
 * Empty marker interface that declares no methods or constants for implementers.
 */
package com.ixrovio.usercenter.personal;

public interface PersonalHeadType {
}
