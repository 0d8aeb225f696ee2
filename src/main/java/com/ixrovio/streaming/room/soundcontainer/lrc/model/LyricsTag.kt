package com.ixrovio.streaming.room.soundcontainer.lrc.model

/** 歌词时间偏移（毫秒）的标签，如 [offset:500] */
val offsetTag = "offset"
