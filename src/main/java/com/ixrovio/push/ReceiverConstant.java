/*
 * Declares an empty class that has no fields, constants or methods.
 */
package com.ixrovio.push;

public class ReceiverConstant {
}
