/*
 * Binds a title row in the hot-live list. For a SearchHotLiveTitleBean it fills the title and
 * description, shows the arrow only when showArrow is true, and passes clicks on either text to
 * the optional listener. Any other item, including null, blanks both texts and hides the arrow.
 * convert only forwards to bind, so both entry points share one path.
 */
package com.ixrovio.lux.live.holder

import android.view.View
import android.widget.TextView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.SearchHotLiveTitleBean
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity

class SearchHotLiveTitleViewHolder(val listener: OnClickLiveTitleListener? = null) : ItemViewDelegate<HomeItemInfo> {

        override fun getLayoutId(): Int {
                return R.layout.llux_hot_live_title
        }

        override fun convert(helper: BaseViewHolder, item: HomeItemInfo?, position: Int) {
                bind(helper, item as HomeItemInfo?, position)
        }

        fun bind(helper: BaseViewHolder, item: HomeItemInfo?, position: Int) {
                // A smart cast: a null item or a plain HomeItemInfo goes to the else branch.
                if (item is SearchHotLiveTitleBean) {
                        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title ?: ""
                        helper.itemView.findViewById<TextView>(R.id.tvDesc).text = item.desc ?: ""
                        // A null showArrow hides the arrow, just like false.
                        helper.setVisible(R.id.tvArrow, item.showArrow == true)
                        helper.itemView.findViewById<TextView>(R.id.tvArrow).let {
                                // The icon font is applied on every bind, whether or not the arrow
                                // is visible.
                                IconFontUtils.applyIconFont(it)
                        }
                        helper.itemView.findViewById<TextView>(R.id.tvTitle).setOnClickListener {
                                // Reports the text shown at click time rather than the bound
                                // bean's field. With no listener the click is dropped.
                                listener?.onTitleClick(helper.itemView.findViewById<TextView>(R.id.tvTitle).text.toString())
                        }
                        helper.itemView.findViewById<TextView>(R.id.tvDesc).setOnClickListener {
                                listener?.onDescClick(helper.itemView.findViewById<TextView>(R.id.tvDesc).text.toString())
                        }
                }else{
                        // Rows are recycled, so a row earlier bound to a title bean must be
                        // blanked here.
                        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = ""
                        helper.itemView.findViewById<TextView>(R.id.tvDesc).text = ""
                        helper.itemView.findViewById<TextView>(R.id.tvArrow).visibility = View.GONE
                }
        }

        interface OnClickLiveTitleListener {
                fun onTitleClick(title: String?)
                /**
                 * Receives the description text, even though the parameter is named title.
                 */
                fun onDescClick(title: String?)
        }
}
