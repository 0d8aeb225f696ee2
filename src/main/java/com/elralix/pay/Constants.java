/*
 * Declares an empty Constants class with no fields or methods.
 */
package com.elralix.pay;

public class Constants {
}
