/*
 * Declares an empty class, covariant in T, with no members.
 */
package com.velvatra.lux.utils

class Condition<out T>
