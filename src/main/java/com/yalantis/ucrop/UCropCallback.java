/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.yalantis.ucrop;

public interface UCropCallback {
}
