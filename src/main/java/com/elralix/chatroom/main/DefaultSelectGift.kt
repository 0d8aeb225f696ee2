/*
 * Pairs a tab ID with a gift ID that may be null.
 */
package com.elralix.chatroom.main

data class DefaultSelectGift(var tabId:Int,var giftId:String?)
