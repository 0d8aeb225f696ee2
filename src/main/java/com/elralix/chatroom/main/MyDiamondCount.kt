/*
 * Immutable holder for one isUpdate flag, with data-class equality and copy.
 */
package com.elralix.chatroom.main

data class MyDiamondCount(val isUpdate: Boolean)
