/*
 * A pull-to-load footer for SmartRefreshLayout that shows only a centred, spinning custom progress
 * drawable. The spinner is built and attached once, in the constructor. The footer never reacts to
 * the no-more-data state.
 */
package com.elralix.chatroom.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import com.elralix.chatroom.home.R
import com.velvatra.util.base.ScreenUtil

/**
 * @Description 自定义加载View
 */
class ChatRoomHomeFooter @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : InternalAbstract(context, attrs, defStyleAttr), RefreshFooter {

    init {
        AppMethodBeat.i(9140)
        val progressBar = ProgressBar(context).apply {
            // The custom drawable replaces the default indeterminate animation. Its bounds are set
            // explicitly before it is assigned.
            indeterminateDrawable = resources.getDrawable(R.drawable.chatroom_home_progress_drawable).apply {
                setBounds(1, 1, 16, 16)
            }
            isIndeterminate = true
            // A fixed 30dp square, centred by a RelativeLayout rule, so the parent layout must
            // honour RelativeLayout parameters.
            layoutParams = RelativeLayout.LayoutParams(ScreenUtil.dp2px(30f), ScreenUtil.dp2px(30f)).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }

        addView(progressBar)
        AppMethodBeat.o(9140)
    }

    /**
     * The flag is ignored and false is always returned, so the spinner looks the same whether or
     * not more data exists.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return false
    }
}
