package com.ixrovio.im.event

/**
 *desc   : 出栈事件
 */
 class PopStackEvent constructor()
