/*
 * Holds one flag telling whether a dialog is currently on screen.
 */
package com.elralix.chatroom.main

data class FmGuardInfoDialogShowModel(
        var isShowing: Boolean//标识当前的是否正在显示一个对话框
)
