/*
 * Binds a home-feed section that shows the followed links as a count label plus a nested
 * horizontal list, and reports clicks and exposures for its entries. On the first bind,
 * bindLinkSection builds the inner adapter, its click handler, its spacing decoration and an
 * exposure helper. Later binds reuse that setup and only reset exposure state and swap in new
 * data. The exposure helper is stored in exposeTrackHelper and shared by bindLinkSection and
 * resetExposure. The host page gets a callback through an optional listener after each tracked
 * click.
 */
package com.ixrovio.lux.live.holder

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.live.LinkSectionAdapter
import com.ixrovio.lux.live.data.HomeFollowLinkInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.decoration.CommonItemDecoration
import com.ixrovio.lux.live.track.LuxExposeTrackListHelper
import com.ixrovio.lux.widget.viewgroup.RecommendMoreLinkSectionRecyclerView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx
import com.velvatra.tracker.YppTracker

import io.reactivex.functions.Consumer

/**
 * The three ids are passed unchanged to every click and exposure event, so leaving them at their
 * empty defaults sends events with empty ids.
 */
class LinkSectionViewHolder(
    val pageId: String = "",
    val clickElementId: String = "",
    val exposeElementId: String = ""
) : ItemViewDelegate<HomeItemInfo> {

    /**
     * Stays null until the first bind creates the inner adapter, so resetExposure and the tracking
     * flag in bindLinkSection do nothing before then.
     */
    private var exposeTrackHelper: LuxExposeTrackListHelper? = null

    init {
        AppMethodBeat.i(78622)
        AppMethodBeat.o(78622)
    }

    /**
     * The default body is empty, so a host only overrides it when it needs to react after a link
     * click.
     */
    interface OnLinkSectionItemClickListener{
        fun onLinkSectionClick() {}
    }

    var itemClickListener : OnLinkSectionItemClickListener? = null
        private set

    fun setOnLinkSectionItemClickListener(listener : OnLinkSectionItemClickListener?) {
        this.itemClickListener = listener
    }

    /**
     * Destroys the helper but keeps the reference, and does nothing if no bind has created a
     * helper yet.
     */
    fun resetExposure() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 11736, 2).isSupported) {
            return
        }
        AppMethodBeat.i(78619)
        exposeTrackHelper?.destroy()
        AppMethodBeat.o(78619)
    }

    override fun getLayoutId(): Int {
        return R.layout.llux_live_list_link_section_layout
    }

    override fun convert(helper: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        AppMethodBeat.i(78615)
        bindLinkSection(helper, item as HomeItemInfo?, position)
        AppMethodBeat.o(78615)
    }

    fun bindLinkSection(helper: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf(helper, item, position), this, false, 11736, 0).isSupported) {
            return
        }
        AppMethodBeat.i(78613)
        // A null section or null list counts as zero, so the label reads "(0)"; three links read
        // "(3)".
        val count = item?.followLinkList?.size ?: 0
        helper.itemView.findViewById<TextView>(R.id.tvCount).text = "($count)"
        helper.itemView.findViewById<YppImageView>(R.id.ivLinkIcon).setImageResource(R.drawable.llux_my_follow_link_img)
        val rvLinkSection = helper.itemView.findViewById<RecommendMoreLinkSectionRecyclerView>(R.id.rlLinkSection)
        var linkSectionAdapter = rvLinkSection.getAdapter()
        // The list is set up only once; later binds just refresh its data
        if (linkSectionAdapter == null) {
            val itemList = item?.followLinkList ?: arrayListOf()
            helper.itemView.findViewById<RecommendMoreLinkSectionRecyclerView>(R.id.rlLinkSection).adapter =
                LinkSectionAdapter(itemList)
            linkSectionAdapter = helper.itemView.findViewById<RecommendMoreLinkSectionRecyclerView>(R.id.rlLinkSection).adapter as LinkSectionAdapter?
            linkSectionAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    if (PatchDispatcher.dispatch(arrayOf(adapter, view, position), this, false, 11734, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(78603)
                    // Guards against a click position that is past the end of the current data,
                    // for example after the data was replaced.
                    if (position >= (adapter as LinkSectionAdapter).data.size) {
                        AppMethodBeat.o(78603)
                        return
                    }
                    val scheme = getJumpScheme(adapter as LinkSectionAdapter, position)
                    // Navigation is skipped when there is no scheme, but the click is still
                    // tracked and the listener is still called.
                    if (!TextUtils.isEmpty(scheme)) ARouter.getInstance().build(Uri.parse(scheme)).navigation()
                    val params = hashMapOf<String, String?>()
                    // Positions are reported 1-based, so the first entry is sent as "1".
                    params["position"] = (position + 1).toString()
                    params["anchor_id"] = adapter.data[position]?.anchorUid
                    params["roomId"] = adapter.data[position]?.liveRoomId
                    params["liveId"] = adapter.data[position]?.liveId
                    YppTracker.trackClickWithParams(clickElementId, pageId, params)
                    itemClickListener?.onLinkSectionClick()
                    AppMethodBeat.o(78603)
                }

                // Appends the withoutAlertDialog query parameter to the item's scheme
                private fun getJumpScheme(adapter: LinkSectionAdapter, position: Int): String? {
                    var scheme = adapter.data[position]?.scheme ?: return null
                    val separator = if (scheme.indexOf("?") > -1) "&" else "?"
                    scheme = "$scheme${separator}withoutAlertDialog=ture"

                    return scheme
                }
            })
            // The count check keeps a reused view from getting a second 8dp spacing decoration.
            if (rvLinkSection.itemDecorationCount == 0) rvLinkSection.addItemDecoration(
                CommonItemDecoration((8.0f).dpToPx().toInt())
            )
            initExposeHelper(rvLinkSection)
        }
        // Kotlin's != compares the lists by content, so a new list object with the same entries
        // keeps the exposure history, while any change to the entries clears it and allows each
        // item to be reported again.
        val curList = item?.followLinkList
        if (curList != null) {
            val linkList = (rvLinkSection.adapter as LinkSectionAdapter).data
            if (curList != linkList) {
                exposeTrackHelper?.reset()
            }
        }
        exposeTrackHelper?.tracking = true
        // New data is applied only when the list is non-null and non-empty, so an empty or missing
        // list leaves the previous entries on screen while the count label shows zero.
        if (item?.followLinkList != null && (item?.followLinkList?.size ?: 0) > 0) {
            (rvLinkSection.adapter as LinkSectionAdapter).setNewData(item?.followLinkList)
            rvLinkSection.adapter?.notifyDataSetChanged()
        }
        AppMethodBeat.o(78613)
    }

    /**
     * The helper passes lists of visible adapter positions to the consumer below, and the consumer
     * turns each one into a tracking event.
     */
    fun initExposeHelper(recyclerView: RecyclerView) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(recyclerView), this, false, 11736, 1).isSupported) {
            return
        }
        AppMethodBeat.i(78617)
        exposeTrackHelper = LuxExposeTrackListHelper(recyclerView, object : Consumer<MutableList<Int?>?> {
            override fun accept(positions: MutableList<Int?>?) {
                AppMethodBeat.i(78605)
                // The helper must pass a non-null list here, because a null list makes the !!
                // throw.
                exposeItems(positions!!)
                AppMethodBeat.o(78605)
            }

            // Reports an exposure event for every valid exposed position
            private fun exposeItems(positions: MutableList<Int?>) {
                if (PatchDispatcher.dispatch(arrayOf(positions), this, false, 11735, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(78606)
                val size = positions.size
                var i = 0
                while (i < size) {
                    // Stops the whole batch if the list no longer has a LinkSectionAdapter
                    // attached.
                    val adapter = recyclerView.adapter as? LinkSectionAdapter ?: break
                    val position = positions.get(i)!!
                    // Positions outside the current data are skipped. With three entries and
                    // positions [0, 5], only position 0 is reported, as "1".
                    if (position >= adapter.data.size || position < 0) {
                        i++
                        continue
                    }
                    val item = adapter.getItem(position)
                    if (item != null) {
                        val params = hashMapOf<String, String?>()
                        params["anchor_id"] = item.anchorUid
                        params["roomId"] = item.liveRoomId
                        params["liveId"] = item.liveId
                        params["position"] = (position + 1).toString()
                        // Exposures go through the same tracking call as clicks and are told apart
                        // only by exposeElementId.
                        YppTracker.trackClickWithParams(exposeElementId, pageId, params)
                    }
                    i++
                }
                AppMethodBeat.o(78606)
            }
        })
        AppMethodBeat.o(78617)
    }
}
