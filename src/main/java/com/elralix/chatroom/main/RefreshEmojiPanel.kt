package com.elralix.chatroom.main

/**
 * 刷新表情面板通知
 */
class RefreshEmojiPanel()
