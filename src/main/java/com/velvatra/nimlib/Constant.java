/*
 * Declares an empty class with no constants or other members.
 */
package com.velvatra.nimlib;

public class Constant {
}
