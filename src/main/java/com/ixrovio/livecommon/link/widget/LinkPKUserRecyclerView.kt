/*
 * Shows PK users as a horizontal row of avatars, with an empty-seat image where a user has no
 * avatar. setItemCaseType stores the case type on the adapter and picks the empty-seat drawable
 * and the layout direction. setRefreshData hands the list to the adapter, and taps go to the
 * listener set by setOnItemClickListener. The case type is read when view holders are created, so
 * set it before data arrives.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.data.bean.PKUserInfo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.dpToPx

class LinkPKUserRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    companion object

    private lateinit var userAdapter: LinkPkUserAdapter

    init {
        userAdapter = LinkPkUserAdapter()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = userAdapter
    }

    private fun setReverseLayout(reverseLayout: Boolean) {
        (layoutManager as? LinearLayoutManager)?.reverseLayout = reverseLayout
    }

    /**
     * 设置item 逻辑类型
     */
    fun setItemCaseType(itemCaseType: Int) {
        // Only view holders created after this call take the new size; holders that already exist
        // keep their old size.
        userAdapter.itemCaseType = itemCaseType
        when (itemCaseType) {
            // Case 1 only reverses the order, so the empty-seat drawable stays as it was before,
            // which is red by default.
            1 -> setReverseLayout(true)
            2 -> {
                userAdapter.emptySeatRes = R.drawable.livecommon_link_pk_blue_empty_seat
                setReverseLayout(false)
            }
            else -> {
                userAdapter.emptySeatRes = R.drawable.livecommon_link_pk_red_empty_seat
                setReverseLayout(false)
            }
        }
    }

    fun setOnItemClickListener(listener: ((PKUserInfo?) -> Unit)?) {
        userAdapter.listener = listener
    }

    fun setRefreshData(newData: List<PKUserInfo>?) {
        // A null or empty list is ignored, so the row keeps showing the previous users instead of
        // clearing.
        if (newData.isNullOrEmpty()) {
            return
        }
        userAdapter.setNewData(newData)
    }

    class LinkPkUserAdapter : BaseQuickAdapter<PKUserInfo, BaseViewHolder>(R.layout.livecommon_link_pk_item_user, null) {
        var listener: ((PKUserInfo?) -> Unit)? = null

        var emptySeatRes = R.drawable.livecommon_link_pk_red_empty_seat

        var itemCaseType = 1

        override fun convert(holder: BaseViewHolder, item: PKUserInfo?) {
            // The seat ring is the red drawable for every case type; only the empty-seat image
            // follows emptySeatRes.
            holder.itemView.findViewById<YppImageView>(R.id.lpiuCircleSide)?.loadResourceId(R.drawable.livecommon_link_pk_seated_red_circle)
            if (item?.avatar.isNullOrEmpty()) {
                holder.itemView.findViewById<YppImageView>(R.id.lpiuAvatar)?.loadResourceId(emptySeatRes)
            } else {
                holder.itemView.findViewById<YppImageView>(R.id.lpiuAvatar)?.loadString(item?.avatar)
            }

            holder.itemView.setOnClickListener {
                // A null secret counts as false, so the tap is forwarded. A null item gives a null
                // secret and is forwarded as null.
                if (!item?.secret.booleanOrFalse) {
                    listener?.invoke(item)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val viewHolder = super.onCreateViewHolder(parent, viewType)
            if (viewHolder.itemView.layoutParams is ViewGroup.MarginLayoutParams) {
                (viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams).run {
                    // Types 1 and 2 give a 20dp square with 2dp side margins, so each slot spans
                    // 24dp. Types 3 and 4 give 26dp with 3dp margins, so each slot spans 32dp. Any
                    // other type keeps the layout's own size.
                    when (itemCaseType) {
                        1, 2 -> {
                            width = dpToPx(20f)
                            height = dpToPx(20f)
                            leftMargin = dpToPx(2f)
                            rightMargin = dpToPx(2f)
                        }
                        3, 4 -> {
                            width = dpToPx(26f)
                            height = dpToPx(26f)
                            leftMargin = dpToPx(3f)
                            rightMargin = dpToPx(3f)
                        }
                    }
                }
            }
            return viewHolder
        }
    }
}
