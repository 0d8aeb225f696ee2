/*
 * Shows a hot label: createView inflates the layout and keeps its root, and bindHotData later
 * fills that root with a bean's hot degree, applies the icon font to its icon and sizes it.
 * bindHotData works only after createView has stored the root.
 */
package com.ixrovio.streaming.room.gamecontainer.link.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.ixrovio.baselive.user.model.CommonLabelBean
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.view.labelview.LabelView
import com.ixrovio.streaming.R
import com.velvatra.lux.utils.LuxScreenUtil

open class HotLabelView : LabelView {

    private var contentView: View? = null

    constructor(context: Context) : super(context)

    override fun createView(context: Context): View? {
        contentView = LayoutInflater.from(context).inflate(R.layout.stm_lable_arthor_hot,null)
        return contentView
    }

    /**
     * A width of 0 means wrap content; other sizes and the right margin are dp converted to
     * pixels, so 40, 16, 4 gives a 40dp by 16dp view with a 4dp right margin.
     */
    private fun createLayoutParams(width:Int,height:Int,marginSpan:Float):FrameLayout.LayoutParams{
        val w = if(width==0) ViewGroup.LayoutParams.WRAP_CONTENT else LuxScreenUtil.dpToPx(width.toFloat())
        val h = LuxScreenUtil.dpToPx(height.toFloat())
        val params = FrameLayout.LayoutParams(w,h)
        params.rightMargin= LuxScreenUtil.dpToPx(marginSpan)
        return params
    }

    open fun bindHotData(width:Int,height:Int,marginSpan:Float,obj:Any?){
        // The nullable check is also true for null, so obj?.let skips a null bean, and objects of
        // any other type are ignored.
        if(obj is CommonLabelBean?){
            obj?.let {
                IconFontUtils.applyIconFont(contentView?.findViewById(R.id.hot))
                contentView?.findViewById<TextView>(R.id.hotData)?.text = it.hotDegree.toString()
                contentView?.layoutParams = createLayoutParams(width,height,marginSpan)
            }
        }
    }


}
