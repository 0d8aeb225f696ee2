/*
 * Binds keyword suggestion rows. Each item is cast to SearchKeyWordInfo, and its nickname is shown
 * in tvKeyword through KeywordUtil.highlight together with the keyword stored by setKeyword. Its
 * text, when non-empty, fills tvChannel and shows the arrow icon. The keyword is read when each
 * row binds, so setKeyword must run before data arrives.
 */
package com.selmebex.search

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.ixrovio.lego.iconfont.IconFontUtils
import com.selmebex.search.data.response.SearchKeyWordInfo
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class KeywordListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.sc_item_keyword) {
    private var keyword = ""

    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindItem(holder, item as SearchKeyWordInfo?)
    }

    /**
     * Also callable directly with an already-typed item. A null item skips the nickname step and
     * takes the hidden-channel branch.
     */
    fun bindItem(holder: BaseViewHolder, item: SearchKeyWordInfo?) {
        item?.nickname?.let {
            holder.itemView.findViewById<TextView>(R.id.tvKeyword).apply {
                text = KeywordUtil.highlight(it, keyword)
            }
        }

        val channel = item?.text
        if (!TextUtils.isEmpty(channel)) {
            holder.itemView.findViewById<TextView>(R.id.tvChannel).apply {
                text = channel
            }

            holder.itemView.findViewById<TextView>(R.id.tvArrow).apply {
                IconFontUtils.applyIconFont(this)
            }

            holder.itemView.findViewById<TextView>(R.id.tvChannel).visibility =
                    View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvArrow).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvArrow).apply {
                IconFontUtils.applyIconFont(this)
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvChannel).visibility =
                    View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvArrow).visibility = View.GONE
        }
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }
}
