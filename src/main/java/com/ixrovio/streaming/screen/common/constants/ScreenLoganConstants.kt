/*
 * Declares a constants holder whose companion object defines no members.
 */
package com.ixrovio.streaming.screen.common.constants

class ScreenLoganConstants {
    companion object
}
