/*
 * PopControlModel subclass with a tab id and gift id that can only be set through its constructor.
 */
package com.elralix.chatroom.entity

class PopGiftPanelControlModel(val tabId: Int, val giftId: String) : PopControlModel() {

}
