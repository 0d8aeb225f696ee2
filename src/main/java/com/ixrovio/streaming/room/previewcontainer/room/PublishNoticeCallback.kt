/*
 * Turns a successful NoticeInfo response into navigation: onSuccesses hands the model to
 * openPublishNotice, which runs the base success handling, wraps the model in a Bundle under
 * noticeInfo and opens the /live/publishNotice route through ARouter.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.NoticeInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class PublishNoticeCallback : XxqResultSubscriber<NoticeInfo>() {


    fun openPublishNotice(model: NoticeInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 2677, 0).isSupported) {
            return
        }
        AppMethodBeat.i(96413);
        super.onSuccesses(model)
        val bundle = Bundle().apply {
            // A null model is replaced by a NoticeInfo built from empty strings and 0, so the
            // route always receives a noticeInfo parcelable.
            putParcelable("noticeInfo", model ?: NoticeInfo("", 0, ""))
        }
        ARouter.getInstance()
            .build("/live/publishNotice")
            .with(bundle)
            .navigation()
        AppMethodBeat.o(96413);
    }

    override fun onSuccesses(model: NoticeInfo?) {
        AppMethodBeat.i(96415);
        openPublishNotice(model)
        AppMethodBeat.o(96415);
    }

}
