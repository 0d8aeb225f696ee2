package com.ixrovio.livecommon.entity

/**
 * 用户在游戏里的装扮（查询接口的返回，调用方未读取字段）
 */
class GameUserDressUpVO
