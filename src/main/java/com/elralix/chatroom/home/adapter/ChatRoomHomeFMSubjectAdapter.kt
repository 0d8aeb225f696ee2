/*
 * Binds one subject card per FMSubjectRecommendVO. createBaseViewHolder fixes each card's width
 * once per holder. convert sets the card's edge margins, icon, title and title background, then
 * fills a nested vertical RecyclerView with the subject's fmRecommendList through a fresh
 * ChatRoomHomeFMAdapter. Tapping an entry in that nested list sends a click event to YppTracker
 * and then opens the entry's room through ChatRoomRouterHelper. NoScrollLayoutManager keeps the
 * nested list from scrolling on either axis.
 */
package com.elralix.chatroom.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomRouterHelper
import com.elralix.chatroom.home.R
import com.elralix.chatroom.home.model.FMRecommendVO
import com.elralix.chatroom.home.model.FMSubjectRecommendVO
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.recycleview.ItemDecoration
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.toColor
import com.velvatra.tracker.YppTracker

class ChatRoomHomeFMSubjectAdapter : ChatRoomHomeBaseAdapter(R.layout.chatroom_home_fm_subject_item) {

    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        AppMethodBeat.i(8987)
        var baseViewHolder = super.createBaseViewHolder(view)
        // Card width is the screen width minus dp2px(59f). With a 1080 px screen and dp2px(59f) =
        // 177, every card is 903 px wide. It is set once per holder here rather than in convert
        // because it does not depend on the item.
        val w = LuxScreenUtil.getScreenWidth(mContext) - LuxScreenUtil.dp2px(59f)
        (baseViewHolder?.getView<ConstraintLayout>(R.id.clSubjectContainer))
            ?.layoutParams
            ?.apply {
                width = w
            }
        AppMethodBeat.o(8987)
        return baseViewHolder
    }

    override fun convert(holder: BaseViewHolder?, item: Any?) {
        AppMethodBeat.i(8988)
        if (item is FMSubjectRecommendVO) {
            holder?.getView<ConstraintLayout>(R.id.clSubjectContainer)
                ?.layoutParams
                ?.run {
                    // The smart cast to RecyclerView.LayoutParams is what gives access to
                    // marginStart and marginEnd; any other params type is left untouched.
                    if (this is RecyclerView.LayoutParams) {
                        // Exactly one branch runs, because each apply returns the non-null
                        // position and the elvis fallbacks are then skipped. Position 0 gets a
                        // 16dp start margin, the last position a 5dp end margin, and every other
                        // position none. With a single item, only the first-item rule applies.
                        // Every branch writes both margins because holders are recycled and would
                        // otherwise keep the margins of the position they showed before.
                        holder.adapterPosition
                            .takeIf {
                                it == 0
                            }
                            ?.apply {
                                marginStart = LuxScreenUtil.dp2px(16f)
                                marginEnd = 0
                            }
                            ?: holder.adapterPosition.takeIf {
                                it == mData.size - 1
                            }?.apply {
                                marginStart = 0
                                marginEnd = LuxScreenUtil.dp2px(5f)
                            }
                            ?: run {
                                marginStart = 0
                                marginEnd = 0
                            }
                    }
                }
            holder?.getView<ImageView>(R.id.ivSubjectIcon)
                ?.let {
                    ImageLoader.loadWithPlaceholderArgb(item.icon, it, R.drawable.chatroom_home_default_image)
                }
            holder?.setText(R.id.tvSubjectTitle, item.title)
                ?.setBackgroundColor(R.id.titleBackground, item.backgroundColor.toColor(0) ?: 0)
            holder?.getView<RecyclerView>(R.id.rvFmList)?.apply {
                // A new NoScrollLayoutManager and a new ChatRoomHomeFMAdapter are attached on
                // every bind, so the nested list carries no adapter state over from the item this
                // holder showed before.
                layoutManager = NoScrollLayoutManager(mContext)
                setHasFixedSize(true)
                // The decoration is added only once per RecyclerView. Holders are reused across
                // binds, so adding it unconditionally would stack another 16dp gap each time.
                if (this.itemDecorationCount == 0) {
                    val gap = LuxScreenUtil.dp2px(16f)
                    this.addItemDecoration(ItemDecoration(0, gap))
                }
                ChatRoomHomeFMAdapter()
                    .apply {
                        setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                                AppMethodBeat.i(8986)
                                adapter
                                    ?.data
                                    ?.size
                                    ?.takeIf {
                                        (0..it).contains(i)
                                    }
                                    ?.run {
                                        // Only entries that are FMRecommendVO with a non-null
                                        // roomId lead anywhere. Inside the roomId apply block,
                                        // this is the room id, and that is the value enterRoom
                                        // receives.
                                        adapter
                                            ?.data
                                            ?.get(i)
                                            ?.takeIf {
                                                it is FMRecommendVO
                                            }
                                            ?.let {
                                                it as FMRecommendVO
                                            }
                                            ?.let { vo ->
                                                vo.roomId?.apply {
                                                    // The event records the tapped position, the subject
                                                    // title and the entry's tag, host, track info and
                                                    // room id, all as strings. It is sent before the
                                                    // room is entered.
                                                    hashMapOf(
                                                        "position" to i.toString(),
                                                        "moduleName" to item.title.toString(),
                                                        "programTag" to (vo.roomTag).toString(),
                                                        "singerTag" to "0",
                                                        "hostId" to "${vo.hostUid}",
                                                        "trackInfo" to vo.trackInfo.toString(),
                                                        "roomId" to vo.roomId.toString()
                                                    ).run {
                                                        YppTracker.trackClickWithParams(
                                                            "ElementId-GEGCFF75",
                                                            "PageId-D4B2E7EB",
                                                            this
                                                        )
                                                    }
                                                    ChatRoomRouterHelper.enterRoom(this@ChatRoomHomeFMSubjectAdapter.mContext, this)
                                                }
                                            }
                                    }
                                AppMethodBeat.o(8986)
                            }
                        })
                    }
                    .run {
                        adapter = this
                        // setNewData runs after the adapter is attached, so the nested list shows
                        // the current item's fmRecommendList.
                        setNewData(item.fmRecommendList)
                    }
            }
        }
        AppMethodBeat.o(8988)
    }

    inner class NoScrollLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {
        init {
            AppMethodBeat.i(8985)
            AppMethodBeat.o(8985)
        }

        /**
         * Returning false on both axes keeps the nested list from scrolling by itself.
         */
        override fun canScrollVertically(): Boolean {
            return false
        }

        override fun canScrollHorizontally(): Boolean {
            return false
        }
    }

}
