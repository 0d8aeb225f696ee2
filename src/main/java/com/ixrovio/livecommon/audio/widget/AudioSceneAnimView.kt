package com.ixrovio.livecommon.audio.widget

import android.content.Context
import com.tencent.qgame.animplayer.AnimView

/**
 * 语音场景的 VAP 动画视图（背景、基础层和转场层）
 */
class AudioSceneAnimView(context: Context) : AnimView(context)
