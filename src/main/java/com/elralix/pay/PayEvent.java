/*
 * Declares an empty PayEvent class with no fields or methods.
 */
package com.elralix.pay;

public class PayEvent {
}
