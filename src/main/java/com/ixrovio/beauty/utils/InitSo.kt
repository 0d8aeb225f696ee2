/*
 * Empty singleton object with no members or initialization logic.
 */
package com.ixrovio.beauty.utils

object InitSo
