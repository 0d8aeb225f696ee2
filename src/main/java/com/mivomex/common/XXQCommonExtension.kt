/*
 * Strips Unicode "other" category characters, and null input yields an empty string.
 */
package com.mivomex.common

import java.util.regex.Pattern

/**
 * 去除字符串特殊字符
 */

val controlCharPattern: Pattern = Pattern.compile("\\p{C}|")

fun String?.removeControlChars(): String {
    return if (this != null) controlCharPattern.matcher(this).replaceAll("") else ""
}
