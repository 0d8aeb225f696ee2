/*
 * Hosts the stranger list: initView puts a StrangerListRecentFragment for the "sessionId" extra
 * into flStrangerList.
 */
package com.ixrovio.im.notification

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixrovio.im.R
import com.mivomex.common.base.UniverseBaseActivity

/**
 * 陌生人消息: hosts StrangerListRecentFragment for the session given under "sessionId".
 */
@Route(path = "/recent/strangers")
class StrangerListRecentActivity : UniverseBaseActivity() {

    override fun getLayoutId(): Int = R.layout.im_activity_stranger_list

    override fun initView() {
        super.initView()
        // A missing extra becomes an empty session id rather than null.
        val sessionId = intent.getStringExtra("sessionId") ?: ""
        // commitNow runs the replace before initView returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flStrangerList, StrangerListRecentFragment.newInstance(sessionId))
            .commitNow()
    }
}
