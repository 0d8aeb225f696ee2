/*
 * Renders the recent list from a mixed list of entities. The init block registers one delegate per
 * item type, and session rows here and in the strangers list are drawn by the shared bindSession.
 * updateItem refreshes one session's wrapper and redraws only that row.
 */
package com.ixrovio.im.recent

import android.view.View
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.GamingLiveRoomItemBean
import com.ixrovio.im.msg.RecentContactsWrapper
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 私信列表 Adapter: type 90 is a session row (RecentContactsWrapper), type 91 the gaming-room row
 * (GamingLiveRoomItemBean).
 */
class RecentContactAdapter(data: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        addItemViewDelegate(90, object : ItemViewDelegate<MultiItemEntity> {
            override fun getLayoutId(): Int = R.layout.im_item_recent_contact

            override fun convert(holder: BaseViewHolder, t: MultiItemEntity, position: Int) {
                bindSession(holder, t as RecentContactsWrapper)
            }
        })
        addItemViewDelegate(91, object : ItemViewDelegate<MultiItemEntity> {
            override fun getLayoutId(): Int = R.layout.im_item_gaming_rooms

            override fun convert(holder: BaseViewHolder, t: MultiItemEntity, position: Int) {
                val rooms = (t as GamingLiveRoomItemBean).gamingRoomList
                // The room text's visibility follows whether there are rooms. Names are joined
                // with two spaces, so rooms "A" and "B" give "A  B", and a null name adds an empty
                // entry.
                holder.setGone(R.id.tvGamingRooms, !rooms.isNullOrEmpty())
                holder.setText(R.id.tvGamingRooms, rooms?.joinToString("  ") { it.gameSceneName.orEmpty() })
            }
        })
    }

    /**
     * Re-reads the row's contact and redraws the row of the same session.
     */
    fun updateItem(item: RecentContactsWrapper) {
        // Matches by contactId and skips non-session rows such as the gaming row. Only the first
        // match is used.
        val index = data.indexOfFirst { it is RecentContactsWrapper && it.contactId == item.contactId }
        if (index < 0) {
            return
        }
        (data[index] as RecentContactsWrapper).updateFromContact()
        // data indices do not count header views, so with one header, data index 2 is adapter
        // position 3.
        notifyItemChanged(index + headerLayoutCount)
    }

    companion object {
        /** A session row of im_item_recent_contact; the strangers list binds its rows with it too. */
        fun bindSession(holder: BaseViewHolder, item: RecentContactsWrapper) {
            holder.getView<YppImageView>(R.id.ivRecentAvatar).load(item.avatarUrl)
            holder.setText(R.id.tvRecentName, item.nickname)
            holder.setText(R.id.tvRecentContent, item.content)
            // A time of 0 or less leaves the field blank. Any other time is shown as MM-dd HH:mm
            // in the default time zone.
            holder.setText(R.id.tvRecentTime, if (item.time > 0) SimpleDateFormat("MM-dd HH:mm").format(Date(item.time)) else "")
            val tvUnread = holder.getView<TextView>(R.id.tvRecentUnread)
            tvUnread.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
            // Counts above 99 show "99+", so 150 shows 99+ and 42 shows 42. The text is set even
            // when the badge is gone.
            tvUnread.text = if (item.unreadCount > 99) "99+" else item.unreadCount.toString()
            holder.setGone(R.id.tvRecentTop, item.top)
        }
    }
}
