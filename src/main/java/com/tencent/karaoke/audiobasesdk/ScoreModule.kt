/*
 * Routes this module's logging through the given ILog by handing it to LogUtil.
 */
package com.tencent.karaoke.audiobasesdk

import com.tencent.karaoke.audiobasesdk.util.ILog
import com.tencent.karaoke.audiobasesdk.util.LogUtil

object ScoreModule {
    fun initScoreModule(log: ILog) {
        LogUtil.setLog(log)
    }
}
