/*
 * Shows topics as a horizontally scrolling list whose height is fixed from a dimension resource.
 * Construction runs initView, which attaches a TopicListAdapter and a click handler, and setTopics
 * later replaces the adapter's data. A tap logs a tracking event and navigates to the topic list
 * route with the tapped topic's id. Each method first asks PatchDispatcher and returns early when
 * the dispatch is marked supported.
 */
package com.ixrovio.moments.funlist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.basemoments.data.response.TopicInfo
import com.ixrovio.moments.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker

class TopicList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /**
     * Created in initView; it stays null if the dispatcher skips initView, and then setTopics does
     * nothing.
     */
    var topicAdapter: TopicListAdapter? = null

    init {
        initView()
    }

    fun initView() {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9362, 2).apply {
            if (this.isSupported) {
                return
            }
        }

        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        topicAdapter = TopicListAdapter(null)
        adapter = topicAdapter
        setPadding(ResourceUtil.getDimensionPixelSize2(R.dimen.dp_20), 0, ResourceUtil.getDimensionPixelSize2(R.dimen.dp_12), 0)
        // Lets items scroll through the side padding instead of being clipped at it.
        clipToPadding = false
        topicAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                PatchDispatcher.dispatch(arrayOf(adapter, view, position), this, false, 9361, 0).apply {
                    if (this.isSupported) {
                        return
                    }
                }

                // The cast fails if the adapter holds anything other than TopicInfo.
                val topicInfo = adapter.getItem(position) as TopicInfo
                YppTracker.trackClickWithArgs("ElementId-GH49B9D2","PageId-D4GGG939", "topicId", topicInfo.id.toString())
                ARouter.getInstance().build("/moments/topicList").withLong("topicId", topicInfo.id).navigation()
            }
        })
    }

    fun setTopics(topicInfoList: List<TopicInfo>) {
        PatchDispatcher.dispatch(arrayOf<Any>(topicInfoList), this, false, 9362, 1).apply {
            if (this.isSupported) {
                return
            }
        }

        topicAdapter?.setNewData(topicInfoList)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        PatchDispatcher.dispatch(arrayOf(widthSpec, heightSpec), this, false, 9362, 0).apply {
            if (this.isSupported) {
                return
            }
        }

        // The height comes from margin_sixty_eight whatever the parent's height spec says, while
        // the width follows the incoming spec.
        val height = ResourceUtil.getDimensionPixelSize2(R.dimen.margin_sixty_eight)
        super.onMeasure(widthSpec, height)
    }

}
