/*
 * Copies the "noticeInfo" parcelable extra from a PublishNoticeActivity's launching intent into
 * its noticeInfo field when ARouter injects it. Because of the cast, inject must only be given
 * that activity.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.NoticeInfo

class `PublishNoticeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        AppMethodBeat.i(18290);
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as PublishNoticeActivity
        // Leaves noticeInfo null when the intent carries no such extra.
        target.noticeInfo = target.intent.getParcelableExtra<NoticeInfo>("noticeInfo")
        AppMethodBeat.o(18290);
    }
}
