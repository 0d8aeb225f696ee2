/*
 * Reads the linkUrl field from the JSON object in the string argument and opens it through
 * ARouter. Nothing happens for an empty or null argument, or when linkUrl is missing or empty. The
 * object holds no state.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 跳转到测试
 */
object JumpToExamBlock : Function1<String?, Unit> {

    override fun invoke(p1: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(p1), this, false, 2662, 0).isSupported) {
            return
        }
        com.bx.soraka.trace.core.AppMethodBeat.i(96338)
        if (!TextUtils.isEmpty(p1)) {
            val json = JSON.parseObject(p1)
            val jumpToExamUrl = json.getString("linkUrl")
            if (!TextUtils.isEmpty(jumpToExamUrl)) {
                ARouter.getInstance().build(jumpToExamUrl).navigation()
            }
        }
        com.bx.soraka.trace.core.AppMethodBeat.o(96338)
    }
}
