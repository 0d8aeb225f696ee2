/*
 * Declares an empty singleton object with no members or state.
 */
package com.ixrovio.streaming.sei

object SEIBarrierInfoDataV2
