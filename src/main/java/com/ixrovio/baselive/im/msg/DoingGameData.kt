/*
 * Exposes a user id string and an avatar string, both non-null.
 */
package com.ixrovio.baselive.im.msg

interface DoingGameData {
	/**
	 * 获取用户Id
	 */
	val uidStr: String

	/**
	 * 获取用户头像
	 */
	val userAvatar: String
}
