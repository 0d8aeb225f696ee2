/*
 * An adapter delegate that renders a search history item as a flow of keyword chips. convert
 * passes each HomeItemInfo to bindItem, which hides rows that are not a SearchHistoryBean. For the
 * rest it clears and reconfigures the flow layout, then adds one TextView per keyword built by
 * createKeywordView. Chip taps go to the optional OnClickHistoryListener with the chip text and
 * the keyword's index.
 */
package com.selmebex.search.viewholder

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixrovio.lux.live.data.HomeItemInfo
import com.selmebex.search.R
import com.selmebex.search.data.SearchHistoryBean
import com.selmebex.search.view.QMUIFloatLayout
import com.mivomex.common.database.KeywordInfo
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.setPaddingStart

class SearchHistoryViewHolder(val listener: OnClickHistoryListener? = null) : ItemViewDelegate<HomeItemInfo> {
    override fun getLayoutId(): Int {
        return R.layout.sc_history_item
    }

    override fun convert(holder: BaseViewHolder, entity: HomeItemInfo, position: Int) {
        bindItem(holder, entity as HomeItemInfo, position)
    }

    fun bindItem(holder: BaseViewHolder, t: HomeItemInfo?, position: Int) {

        // Rows of another type stay in the list but are set to GONE rather than removed.
        if (t !is SearchHistoryBean) {
            holder.itemView.visibility = View.GONE;
            return;
        }
        // A recycled holder still carries chips from its previous item, so the layout is emptied
        // before new ones are added.
        holder.itemView.findViewById<QMUIFloatLayout>(R.id.layFlow).removeAllViews();
        holder.itemView.visibility = View.VISIBLE;
        holder.itemView.findViewById<QMUIFloatLayout>(R.id.layFlow)?.setMaxNumber(10)
        // Start padding is 8 dp when the bean has a hot word and 16 dp otherwise.
        holder.itemView.findViewById<QMUIFloatLayout>(R.id.layFlow)?.setPaddingStart(dpToPx(if (t.hasHotWord) 8f else 16f))
        holder.itemView.findViewById<QMUIFloatLayout>(R.id.layFlow)?.setChildVerticalSpacing(LuxScreenUtil.dp2px(8f))
        holder.itemView.findViewById<QMUIFloatLayout>(R.id.layFlow)?.setChildHorizontalSpacing(LuxScreenUtil.dp2px(8f))
        if (t.keyWordList?.isEmpty() == true) {
            holder.itemView.findViewById<QMUIFloatLayout>(R.id.layFlow)?.removeAllViews()
        } else {
            // A null keyword list falls back to an empty range and adds no chips; a null entry or
            // null firstName still adds a chip.
            for (i in t.keyWordList?.indices ?: IntRange.EMPTY) {
                var mFlowItem: KeywordInfo? = t.keyWordList?.get(i)
                holder.itemView.findViewById<QMUIFloatLayout>(R.id.layFlow)?.addView(createKeywordView(holder.itemView.context, mFlowItem?.firstName, i))
            }
        }
    }

    fun createKeywordView(context: Context, content: String?, position: Int): TextView {
        var textView = TextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.toFloat())
        textView.setTextColor(ResourceUtil.getColor(R.color.lux_c2))
        textView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceUtil.getDimensionPixelSize2(R.dimen.dp_28)))
        textView.setGravity(Gravity.CENTER)
        textView.setPadding(ResourceUtil.getDimensionPixelSize2(R.dimen.dp_14), 0, ResourceUtil.getDimensionPixelSize2(R.dimen.dp_14), 0)
        textView.setBackgroundResource(R.drawable.sc_bg_item_history)
        textView.setText(content)
        textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The text is read from the view at tap time rather than captured, and position is
                // the index in keyWordList given at creation.
                val keyword = textView.getText().toString()
                listener?.onKeywordClick(keyword, position, v!!)
            }
        })
        return textView
    }

    interface OnClickHistoryListener {
        fun onKeywordClick(keyword: String, position: Int, v: View)
    }

}
