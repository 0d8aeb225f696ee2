/*
 * Empty class with no state; only its type carries meaning.
 */
package com.elralix.chatroom.main

class ShowOpenMicTip {
}
