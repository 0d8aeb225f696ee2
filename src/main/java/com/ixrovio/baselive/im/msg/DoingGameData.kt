package com.ixrovio.baselive.im.msg

/**
 * Implemented by CRoomBeginGameMessage; both getters must return non-null strings.
 */
interface DoingGameData {
	/**
	 * 获取用户Id
	 */
	fun getUidStr(): String

	/**
	 * 获取用户头像
	 */
	fun getUserAvatar(): String
}
