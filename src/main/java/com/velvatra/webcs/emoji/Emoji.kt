package com.velvatra.webcs.emoji

import java.io.Serializable

/**
 * 表情面板中的一个表情
 */
abstract class Emoji : Serializable
