/*
 * Test screen that builds a YPPSuperPlayer in scene 1 and shows its video view inside the layout's
 * container.
 */
package com.ixrovio.live.player

import android.os.Bundle
import androidx.appcompat.widget.LinearLayoutCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.superplayer.YPPSuperPlayer

@Route(path = "/zxg/test/player")
class TestActivity : BaseAppCompatActivity() {
    override fun getLayoutId(): Int {
        return R.layout.test
    }

    override fun initView() {
        val yppSuperPlayerImpl = YPPSuperPlayer()
        yppSuperPlayerImpl.setScene(1)
        val videoView = yppSuperPlayerImpl.videoView
        // Only the view is attached here; nothing in this file starts playback.
        findViewById<LinearLayoutCompat>(R.id.container).addView(videoView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so ARouter-injected fields are set before the
        // base activity's creation runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }
}
