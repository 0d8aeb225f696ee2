package com.ixrovio.live.player.state

// 播放器的一些特定状态
object PlayerStates
