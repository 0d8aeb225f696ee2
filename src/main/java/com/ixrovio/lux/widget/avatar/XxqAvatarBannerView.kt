package com.ixrovio.lux.widget.avatar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.ixrovio.lux.widget.lux.XxqLuxSubBanner

/**
 * 与 banner 联动的头像条：adapter 提供每个头像，banner 翻到哪一页，对应头像不透明，其余半透明
 */
class XxqAvatarBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IXxqAvatarBannerView<Any?>,
    XxqAvatarBannerViewAdapter.OnLoopViewChangeListener {

    var mAdapter: XxqAvatarBannerViewAdapter<String>? = null
        private set

    private var banner: XxqLuxSubBanner? = null
    private var current = 0

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            val count = banner?.count ?: 0
            if (count > 0) select(position % count)
        }
    }

    init {
        orientation = HORIZONTAL
    }

    fun setAdapter(adapter: XxqAvatarBannerViewAdapter<String>?) {
        mAdapter?.onLoopViewChangeListener = null
        mAdapter = adapter
        adapter?.onLoopViewChangeListener = this
        onChanged()
    }

    fun setBanner(banner: XxqLuxSubBanner?) {
        this.banner?.viewPager?.removeOnPageChangeListener(pageListener)
        this.banner = banner
        banner?.viewPager?.addOnPageChangeListener(pageListener)
    }

    override fun onChanged() {
        removeAllViews()
        val adapter = mAdapter ?: return
        for (i in 0 until adapter.size) {
            adapter.getView(i, null, this)?.let { addView(it) }
        }
        select(current)
    }

    private fun select(index: Int) {
        current = index
        for (i in 0 until childCount) {
            getChildAt(i).alpha = if (i == index) 1f else 0.5f
        }
    }
}
