/*
 * Declares an empty class with no members, state or behavior.
 */
package com.ixrovio.livecommon.game.xbox.bean

class XxqXboxContainerDataKt {
}
