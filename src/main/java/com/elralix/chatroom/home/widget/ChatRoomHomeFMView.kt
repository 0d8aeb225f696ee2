/*
 * Shows a titled horizontal strip of FM subjects. It is fed through a setData overload that takes
 * the whole subject model. The base class's lazy setup creates a ChatRoomHomeFMSubjectAdapter and
 * adds page snapping. Item clicks are turned off, so this section neither navigates nor sends
 * tracking from taps.
 */
package com.elralix.chatroom.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.home.adapter.ChatRoomHomeFMSubjectAdapter
import com.elralix.chatroom.home.model.FMSubjectRecommendModel
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * @Description FM RecyclerView
 */
class ChatRoomHomeFMView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : ChatRoomHomeBaseRecommendView(context, attrs, defStyleAttr), BaseQuickAdapter.OnItemClickListener {

    /**
     * Holds the last non-null model passed to setData. Nothing in this class reads it back.
     */
    private var subjectModel: FMSubjectRecommendModel? = null

    override fun createAdapter(): BaseQuickAdapter<*, BaseViewHolder> {
        AppMethodBeat.i(9127)
        val chatRoomHomeFMSubjectAdapter = ChatRoomHomeFMSubjectAdapter()

        @Suppress("UNCHECKED_CAST")
        return (chatRoomHomeFMSubjectAdapter as BaseQuickAdapter<Any, BaseViewHolder>).apply { AppMethodBeat.o(9127) }
    }

    /**
     * The base configuration runs first. The PagerSnapHelper then makes each fling settle on a
     * single item. This runs only once, from the base class's first setData.
     */
    override fun initRecyclerView() {
        AppMethodBeat.i(9129)
        super.initRecyclerView()
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(recyclerView)
        AppMethodBeat.o(9129)
    }

    /**
     * Always empty. It is never reached, because onItemClick below skips the base path that calls
     * it.
     */
    override fun buildTrackParams(position: Int): HashMap<String, String> {
        AppMethodBeat.i(9130)
        val hashMap = HashMap<String, String>()
        AppMethodBeat.o(9130)
        return hashMap
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Item clicks are not handled in this list
    }

    /**
     * A null model is ignored entirely, leaving the title, list and padding as they were.
     * Otherwise the base setData(List) builds the list on its first call, and the title gets a
     * 16dp left inset each time.
     */
    fun setData(modelSubject: FMSubjectRecommendModel?) {
        AppMethodBeat.i(9128)
        modelSubject?.let {
            subjectModel = modelSubject
            setTitle(modelSubject.title)
            setData(modelSubject.fmSubjectRecList)
            titleView.setPadding(LuxScreenUtil.dp2px(16f), 0, 0, 0)
        }
        AppMethodBeat.o(9128)
    }
}
