/*
 * Provides a bottom-anchored base dialog that fills a shared layout with the anchor's avatar and
 * name from LiveRepository and a gradient button that calls the subclass's onOperateClick.
 * Subclasses only supply the click action. The layout id, bottom gravity and a zero dim amount go
 * to the ManagedDialogFragment base through overrides. When the orientation changes, the window
 * width is reset to the landscape or portrait width.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.base.ScreenUtil

abstract class BaseBottomDialog : ManagedDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_common_bottom
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDimAmount(): Float {
        return 0F
    }

    override fun initView2() {
        // view is force-unwrapped, so this runs safely only once the fragment's view exists; with
        // no view it throws.
        view!!.findViewById<YppImageView>(R.id.ivAvatar).setCircleType(1)
            .loadString(LiveRepository.instance.getAnchorAvatar())
        view!!.findViewById<YppImageView>(R.id.ivAvatar).scaleType = ImageView.ScaleType.CENTER_CROP
        view!!.findViewById<TextView>(R.id.tvName).text = LiveRepository.instance.anchorName
        // Four colour stops run diagonally from top-left to bottom-right, and the 15dp corner
        // radius is converted to pixels before it is applied.
        val drawableNormal = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            intArrayOf(0xFF50B4FF.toInt(), 0xFF9B7BFF.toInt(), 0xFFFF4FDE.toInt(), 0xFFFF8922.toInt())
        )
        drawableNormal.cornerRadius = ScreenUtil.dp2px(15F).toFloat()
        view!!.findViewById<TextView>(R.id.btnOperate).background = drawableNormal
        view!!.findViewById<TextView>(R.id.btnOperate).setOnClickListener { onOperateClick() }
    }

    abstract fun onOperateClick()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientations other than landscape or portrait leave the width as it was.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                dialog?.window?.attributes?.apply {
                    width = LuxScreenUtil.getLandscapeWidth()
                }?.let {
                    // The changed attributes are assigned back to the window so the new width
                    // takes effect; nothing happens when the dialog or window is null.
                    dialog?.window?.attributes = it
                }
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                dialog?.window?.attributes?.apply {
                    width = LuxScreenUtil.getPortraitWidth()
                }?.let {
                    dialog?.window?.attributes = it
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
