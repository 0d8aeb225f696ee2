/*
 * Four fixed groups of int ids as top-level arrays, compiled into a JVM class named
 * BeautyFaceModelKt so Java code can reach them.
 */
@file:JvmName("BeautyFaceModelKt")

package com.ixrovio.beauty.dialog

val firstGroupIds = intArrayOf(4, 1, 3, 10, 9, 8)

val secondGroupIds = intArrayOf(6, 5, 7, 11)

val thirdGroupIds = intArrayOf(26, 22, 25, 35, 20, 21, 30, 23, 24, 27, 28, 29, 31, 32, 33, 34)

val fourthGroupIds = intArrayOf(100, 101, 102, 103, 104, 105, 106, 107, 108, 109)
