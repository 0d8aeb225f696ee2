/*
 * Shows the programmes a user subscribes to under a fixed title and handles taps on them.
 * setTabData stores the tab name and pushes the list to the inherited setData. onItemClick checks
 * the position, opens the programme's scheme through ARouter and then sends a click event. The
 * event's parameters come from buildTrackParams, which reads the stored tab name. findCachedView
 * and clearViewCache keep an id-to-view cache.
 */
package com.elralix.chatroom.home.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.home.adapter.ChatRoomHomeSubscriptionAdapter
import com.elralix.chatroom.home.model.HomeProgrammeModel
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.tracker.YppTracker

class ChatRoomHomeSubscriptionView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : ChatRoomHomeBaseRecommendView(context, attrs, defStyleAttr), BaseQuickAdapter.OnItemClickListener {

    /**
     * Empty until setTabData runs, so clicks before that report an empty tabType.
     */
    private var tabName = ""

    override fun createAdapter(): BaseQuickAdapter<*, BaseViewHolder> {
        AppMethodBeat.i(9162)
        val adapter = ChatRoomHomeSubscriptionAdapter()
        AppMethodBeat.o(9162)
        return adapter
    }

    fun setTabData(list: List<HomeProgrammeModel>?, tabName: String) {
        AppMethodBeat.i(9163)
        this.tabName = tabName
        setTitle("订阅的节目")
        // The list is passed on as given, null included.
        setData(list)
        AppMethodBeat.o(9163)
    }

    override fun buildTrackParams(position: Int): HashMap<String, String> {
        AppMethodBeat.i(9164)
        var params = HashMap<String, String>()
        val item = adapter.getItem(position)
        if (item is HomeProgrammeModel) {
            params["tabType"] = tabName
            // programmeId goes through toString, so a null id is sent as "null".
            params["programId"] = item.programmeId.toString()
        }
        AppMethodBeat.o(9164)
        return params
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        AppMethodBeat.i(9165)
        // A null adapter or null data gives -1, which fails the check below for every position.
        // For example, with 3 items, position 3 is skipped.
        val itemSize = adapter?.data?.size ?: -1
        if (position >= 0 && itemSize > position) {
            val data = adapter?.data?.get(position)
            (data as? HomeProgrammeModel)?.scheme?.let {
                ARouter.getInstance().build(Uri.parse(it)).navigation()
            }
            YppTracker.trackClickWithParams("ElementId-7H7G632E", "PageId-D4B2E7EB", buildTrackParams(position))
        }
        AppMethodBeat.o(9165)
    }

    private var cachedViews: HashMap<Int, View>? = null

    fun findCachedView(i: Int): View? {
        AppMethodBeat.i(9167)
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        // A miss calls findViewById once and stores the result for later calls.
        var view = cachedViews!![i]
        if (view == null) {
            view = findViewById(i)
            cachedViews!![i] = view
        }
        AppMethodBeat.o(9167)
        return view
    }

    fun clearViewCache() {
        AppMethodBeat.i(9168)
        cachedViews?.clear()
        AppMethodBeat.o(9168)
    }
}
