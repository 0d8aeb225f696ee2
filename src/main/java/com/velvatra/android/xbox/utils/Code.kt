/*
 * Declares an empty singleton object with no members or state.
 */
package com.velvatra.android.xbox.utils

public object Code
