/*
 * Inflates a SwipeLayout in onCreate and attaches it to the activity in onPostCreate, which runs
 * only after the whole onCreate chain, subclasses included, has finished.
 */
package com.ixrovio.live.liveroom.corecontainer.slide.widget

import android.os.Bundle
import android.view.LayoutInflater
import com.ixrovio.live.R
import com.elralix.ui.base.BaseAppCompatActivity

/**
 * 可上下滑动切换直播间的页面：SwipeLayout 在 onPostCreate 时接管 decorView 的内容
 */
abstract class SwipeActivity : BaseAppCompatActivity() {

    private var swipeLayout: SwipeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a null parent, the root layout params from the XML are not applied at inflation.
        swipeLayout = LayoutInflater.from(this).inflate(R.layout.live_layout_swipe, null) as SwipeLayout
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        swipeLayout?.attachToActivity(this)
    }

    /**
     * onCreate 之前为 null
     */
    fun getSwipeLayout(): SwipeLayout? = swipeLayout
}
