/*
 * Declares a public interface with no methods or constants.
 */
package com.elralix.pay.reposity;

public interface PayApi {
}
