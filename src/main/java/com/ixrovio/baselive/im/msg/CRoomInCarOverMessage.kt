/*
 * A CRoomPlayWithMessage of type 11418 whose needFilter always returns true.
 */
package com.ixrovio.baselive.im.msg

class CRoomInCarOverMessage : CRoomPlayWithMessage(11418) {
	override fun needFilter(): Boolean {
		return true
	}
}
