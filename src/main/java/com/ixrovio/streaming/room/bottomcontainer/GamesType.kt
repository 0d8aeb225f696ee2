/*
 * An empty singleton object that declares no members or constants.
 */
package com.ixrovio.streaming.room.bottomcontainer

object GamesType {
}
