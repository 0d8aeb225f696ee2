/*
 * An adapter delegate that renders recommended search words as a flow of hot word chips, reusing
 * the history item layout. convert forwards to bindItem, which hides rows that are not a
 * SearchHotWordBean. For the rest it reports a tracking event, clears and reconfigures the flow
 * layout, and adds one chip per non-null SearchHotWordInfo through createHotWordView. A chip tap
 * hands the listener the full SearchHotWordInfo and its list index.
 */
package com.selmebex.search.viewholder

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixrovio.lux.live.data.HomeItemInfo
import com.selmebex.search.R
import com.selmebex.search.data.SearchHotWordBean
import com.selmebex.search.data.response.SearchHotWordInfo
import com.selmebex.search.view.QMUIFloatLayout
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.applyPadding
import com.velvatra.lux.utils.drawableOf
import com.velvatra.lux.utils.floatDpToPx
import com.velvatra.tracker.YppTracker

class SearchHotWordViewHolder(val listener: OnClickHotWordListener? = null) : ItemViewDelegate<HomeItemInfo> {
    override fun getLayoutId(): Int {
        return R.layout.sc_history_item
    }

    override fun convert(holder: BaseViewHolder, entity: HomeItemInfo, position: Int) {
        bindItem(holder, entity as HomeItemInfo, position)
    }

    fun bindItem(holder: BaseViewHolder, t: HomeItemInfo?, position: Int) {
        if (t !is SearchHotWordBean) {
            holder.itemView.visibility = View.GONE
            return
        }
        // 搜索词推荐埋点
        YppTracker.trackClick("ElementId-AE3DFB8F", "PageId-AFAF8333")
        // Emptying the layout first stops chips from an earlier bind of a recycled holder from
        // piling up.
        holder.itemView.findViewById<QMUIFloatLayout>(R.id.layFlow).removeAllViews()
        holder.itemView.visibility = View.VISIBLE
        holder.itemView.findViewById<QMUIFloatLayout>(R.id.layFlow)?.setMaxNumber(10)
        // Unlike the history row, which pads its start by 8 or 16 dp, this row passes zero dp to
        // applyPadding.
        holder.itemView.findViewById<QMUIFloatLayout>(R.id.layFlow)?.applyPadding(floatDpToPx(0f))
        holder.itemView.findViewById<QMUIFloatLayout>(R.id.layFlow)?.setChildVerticalSpacing(LuxScreenUtil.dp2px(8f))
        holder.itemView.findViewById<QMUIFloatLayout>(R.id.layFlow)?.setChildHorizontalSpacing(LuxScreenUtil.dp2px(8f))

        if (t.hotWordList?.isEmpty() == true) {
            holder.itemView.findViewById<QMUIFloatLayout>(R.id.layFlow)?.removeAllViews()
        } else {
            // A null list gives an empty range; null entries are skipped but the index still
            // advances, so a chip's position is its index in hotWordList, not its place among the
            // chips.
            for (i in t.hotWordList?.indices ?: IntRange.EMPTY) {
                var wordInfo: SearchHotWordInfo? = t.hotWordList?.get(i)
                if (wordInfo != null) holder.itemView.findViewById<QMUIFloatLayout>(R.id.layFlow)?.addView(createHotWordView(holder.itemView.context, wordInfo, i))
            }
        }
    }


    fun createHotWordView(context: Context, wordInfo: SearchHotWordInfo, position: Int): TextView {
        var textView = TextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.toFloat())
        textView.setTextColor(ResourceUtil.getColor(R.color.lux_c2))
        textView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceUtil.getDimensionPixelSize2(R.dimen.dp_28)))
        textView.setGravity(Gravity.CENTER)
        // Start and end padding come from the dp_8 and dp_12 resources, with zero top and bottom
        // inside the dp_28 height.
        textView.setPadding(ResourceUtil.getDimensionPixelSize2(R.dimen.dp_8), 0, ResourceUtil.getDimensionPixelSize2(R.dimen.dp_12), 0)
        textView.setBackgroundResource(R.drawable.sc_bg_item_history)
        // 中间省略
        textView.setMaxEms(12)
        textView.setSingleLine(true)
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE)
        textView.setText(wordInfo.hotWord)
        // The hot word icon sits at the start of the text, 4 dp away from it.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableOf(R.drawable.sc_icon_search_hot_word), null, null, null)
        textView.setCompoundDrawablePadding(floatDpToPx(4f))
        textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val keyword = textView.getText().toString()
                // The captured wordInfo is passed on rather than the displayed text, so the
                // listener gets the full word even when its middle is ellipsized.
                listener?.onHotWordClick(wordInfo, position, v!!)
            }
        })
        return textView

    }

    interface OnClickHotWordListener {
        fun onHotWordClick(searchHotWordInfo: SearchHotWordInfo, position: Int, v: View)
    }
}
