/*
 * Binds category tab rows from a list of beans. Each bean shows its name, and its selected flag
 * sets the color of the name and of a small indicator view. A tap sends the displayed name to an
 * optional listener. The base adapter calls convert for each item, which hands off to
 * bindCategory; that method uses the applyRoundedBackground extension to paint the indicator.
 * Selection lives only in the beans the caller supplies and nothing here changes it, so the caller
 * must update the beans and refresh the list to move the highlight.
 */
package com.ixrovio.live.pages.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.pages.api.bean.res.CategoryAllListBean
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.commonlib.utils.res.ResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil

class CategoryAllAdapter(val listener: OnCategoryClickListener?, data: List<CategoryAllListBean>)
    : BaseQuickAdapter<CategoryAllListBean, BaseViewHolder>(R.layout.live_category_tab_item, data) {


    /**
     *  对每一个View进行数据绑定
     *
     * @param c BaseQuickAdapterd的ViewHolder,对应于Item View
     * @param item 对应BaseQuickAdapter的Item 对象,即对应于 mData 的每一个数据
     */
    private fun bindCategory(c: BaseViewHolder, item: CategoryAllListBean?) {
        AppMethodBeat.i(103049)
        var category = item
        // A null item hides the whole row and returns before any text, colors or click listener
        // are set.
        if (category == null) {
            c.itemView.visibility = android.view.View.GONE
            AppMethodBeat.o(103049)
            return
        }
        c.itemView.findViewById<TextView>(R.id.tvCategory).text = category.name
        // selected is nullable, and only an explicit true counts as selected, so both null and
        // false take the unselected branch.
        if (category.selected == true) {
            c.itemView.findViewById<TextView>(R.id.tvCategory).setTextColor(ResourceUtil.getColor(R.color.color_5283FF))
            val tvSelected = c.itemView.findViewById<TextView>(R.id.tvSelected)
            tvSelected.applyRoundedBackground(1.5f, R.color.color_5283FF )

        } else {
            c.itemView.findViewById<TextView>(R.id.tvCategory).setTextColor(ResourceUtil.getColor(R.color.color_666666))
            // The indicator is painted transparent rather than left alone, so a recycled row that
            // was selected before loses its highlight.
            c.itemView.findViewById<TextView>(R.id.tvSelected).applyRoundedBackground(1.5f, R.color.transparent)
        }
        //给每一个item对象绑定监听器
        c.itemView.findViewById<LinearLayout>(R.id.layTabCategory).setOnClickListener(object : android.view.View.OnClickListener{
            // The name is read back from the TextView when the tap happens, not taken from the
            // bean, so the listener gets exactly what is on screen. A null name was set as empty
            // text, so it arrives as an empty string.
            override fun onClick(v: android.view.View) {
                AppMethodBeat.i(103048)
                //执行接口回调函数
                listener?.onCategoryClick(c.itemView.findViewById<TextView>(R.id.tvCategory).text.toString())
                AppMethodBeat.o(103048)
            }
        })
        AppMethodBeat.o(103049)
    }

    /**
     * Entry point the base adapter calls for each row; all binding is done in bindCategory.
     */
    override fun convert(viewHolder: BaseViewHolder, item: CategoryAllListBean?) {
        bindCategory(viewHolder, item)
    }

    /**
     * 圆角带背景色
     */
    fun View.applyRoundedBackground(radius: Float, @ColorRes colorId: Int) {
        // Member extension, so it can only be called inside this adapter. Each call builds a new
        // drawable and replaces the view's current background.
        AppMethodBeat.i(103051)
        val shape = GradientDrawable()
        // cornerRadii takes eight values, an x and a y radius for each of the four corners, so all
        // corners get the same converted radius.
        shape.cornerRadii = floatArrayOf(LuxScreenUtil.dp2pxFloat(radius),
            LuxScreenUtil.dp2pxFloat(radius),
            LuxScreenUtil.dp2pxFloat(radius),
            LuxScreenUtil.dp2pxFloat(radius),
            LuxScreenUtil.dp2pxFloat(radius),
            LuxScreenUtil.dp2pxFloat(radius),
            LuxScreenUtil.dp2pxFloat(radius),
            LuxScreenUtil.dp2pxFloat(radius))
        shape.setColor(com.mivomex.common.util.ResourceUtil.getColor(colorId))
        background = shape
        AppMethodBeat.o(103051)
    }

    /**
     * 接口回调：点击频道事件
     *
     */
    fun interface  OnCategoryClickListener {
        /**
         * Receives the tapped tab's displayed text.
         */
        fun onCategoryClick(category: String?)
    }


}
