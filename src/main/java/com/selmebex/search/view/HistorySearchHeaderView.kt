/*
 * A floating section header for the search list that switches between three fixed title variants,
 * all inflated once from sc_hot_live_title. Callers choose a variant either by item type through
 * bindItem or by title text through bindTitle, and both make the view visible again after hide.
 * Child views are fetched through a lazy id cache. Taps on the right-hand label are forwarded,
 * together with that label's text, to the listener set with setListener.
 */
package com.selmebex.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.SearchHotLiveTitleBean
import com.ixrovio.lux.live.holder.SearchHotLiveTitleViewHolder
import com.selmebex.search.R
import com.velvatra.lux.utils.setDividerShow

class HistorySearchHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Lazily created id-to-view cache filled by findChildView; its entries stay valid because the
     * layout is inflated only once, in init.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private var listener: SearchHotLiveTitleViewHolder.OnClickLiveTitleListener? = null

    fun setListener(listener: SearchHotLiveTitleViewHolder.OnClickLiveTitleListener) {
        this.listener = listener
    }

    fun findChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        // A null result is stored but still counts as a miss, so an id absent from the layout is
        // looked up again on every call.
        var childView = viewCache!![id]
        if (childView == null) {
            childView = findViewById<View?>(id)
            viewCache!![id] = childView

        }
        return childView

    }


    init {
        inflate(context, R.layout.sc_hot_live_title, this)
        (findChildView(R.id.tvDesc) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener != null) {
                    listener!!.onDescClick((findChildView(R.id.tvDesc) as TextView).text.toString())
                }
            }
        })
        IconFontUtils.applyIconFont(findChildView(R.id.tvArrow) as TextView?)
    }

    /**
     * 展示历史记录标题
     */
    fun showHistoryHeader() {
        (findChildView(R.id.tvTitle) as TextView).text = "历史记录"
        (findChildView(R.id.tvDesc) as TextView).text = "清空"
        (findChildView(R.id.tvArrow) as TextView).visibility = View.GONE
        // Every show method passes false here, so showDivider only takes effect when it is called
        // after the variant is chosen.
        setDividerShow(false)
    }

    /**
     * 展示热门品类标题
     */
    fun showHotCategoryHeader() {
        (findChildView(R.id.tvTitle) as TextView).text = "热门品类"
        (findChildView(R.id.tvDesc) as TextView).text = "更多"
        (findChildView(R.id.tvArrow) as TextView).visibility = View.VISIBLE
        setDividerShow(false)
    }

    /**
     * 展示热门直播标题
     */
    fun showHotLiveHeader() {
        (findChildView(R.id.tvTitle) as TextView).text = "热门直播"
        (findChildView(R.id.tvDesc) as TextView).text = ""
        (findChildView(R.id.tvArrow) as TextView).visibility = View.GONE
        setDividerShow(false)
    }

    fun showDivider() {
        setDividerShow(true)
    }

    fun bindItem(item: HomeItemInfo?) {
        if (item == null) return
        visibility = View.VISIBLE
        // Types 101 and 121 both give the hot live header; any other type keeps the previous texts
        // while still making the view visible.
        when (item.itemType) {
            101 -> {
                showHotLiveHeader()
            }
            103 -> {
                showHotCategoryHeader()
            }
            121 -> {
                showHotLiveHeader()
            }
            242 -> {
                showHistoryHeader()
            }
        }
    }

    /**
     * 列表回到顶部时隐藏悬浮标题，bindItem / bindTitle 再显示
     */
    fun hide() {
        visibility = View.GONE
    }

    fun bindTitle(titleBean:SearchHotLiveTitleBean){
        visibility = View.VISIBLE
        // Matching is by exact title text, and an unmatched title keeps the earlier header.
        when (titleBean.title) {
            "热门直播" -> {
                showHotLiveHeader()
            }
            "热门品类" -> {
                showHotCategoryHeader()
            }
            "历史记录" -> {
                showHistoryHeader()
            }
        }
    }
}
