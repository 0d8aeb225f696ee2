/*
 * A non-cancelable dialog that shows three recommended-anchor avatars and lets the user either
 * exit or stay. newInstance puts the URLs into the fragment arguments and sets the listener
 * directly on the instance. initView then loads the side images plainly, and loads the center
 * image through CircleBorderTransform with a white border. Both buttons report the choice to the
 * listener and then dismiss.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.helper

import android.os.Bundle
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.app.imageloader.glide.GlideApp
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.mivomex.common.util.ImageLoader
import com.velvatra.util.base.ScreenUtil

import kotlinx.android.synthetic.main.live_view_recommend_more_detain_dialog.*

internal class DetainJudgeDialog : ManagedDialogFragment() {
    companion object {
        private const val leftUrlKey = "url_left"
        private const val centerUrlKey = "url_center"
        private const val rightUrlKey = "url_right"

        fun newInstance(centerUrl: String, leftUrl: String, rightUrl: String, listener: OnChoiceListener): DetainJudgeDialog {
            AppMethodBeat.i(6469)
            val dialog = DetainJudgeDialog()
            val bundle = Bundle()
            bundle.putString(centerUrlKey, centerUrl)
            bundle.putString(leftUrlKey, leftUrl)
            bundle.putString(rightUrlKey, rightUrl)
            dialog.arguments = bundle
            // The listener is held only in a field, not in the Bundle, so a recreated fragment has
            // null here. Its buttons then only dismiss.
            dialog.choiceListener = listener
            AppMethodBeat.o(6469)
            return dialog
        }
    }

    private var choiceListener: OnChoiceListener? = null

    override fun getLayoutResId(): Int {
        AppMethodBeat.i(6474)
        val layoutId = R.layout.live_view_recommend_more_detain_dialog
        AppMethodBeat.o(6474)
        return layoutId
    }

    override fun initView() {
        AppMethodBeat.i(6472)
        // If arguments are absent, no images load and no click listeners are attached.
        arguments?.let {
            // 左侧 右侧
            val imgUrlLeft = it.getString(leftUrlKey)
            val imgUrlCenter = it.getString(centerUrlKey)
            val imgUrlRight = it.getString(rightUrlKey)

            ImageLoader.loadImage(imgUrlLeft, recommendDetailDialogImgLeft)
            ImageLoader.loadImage(imgUrlRight, recommendDetailDialogImgRight)
            // The border width comes from the qb_px_2 dimension, truncated to an int pixel count.
            loadCircleImage(imgUrlCenter, resources.getDimension(R.dimen.qb_px_2).toInt(), R.color.white, recommendDetailDialogImgCenter)

            recommendDetailDialogExit.setOnClickListener { _ ->
                choiceListener?.onExit()
                dismiss()
            }

            recommendDetailDialogStay.setOnClickListener { _ ->
                choiceListener?.onStay()
                dismiss()
            }
        }
        AppMethodBeat.o(6472)
    }

    override fun getDialogGravity(): Int {
        AppMethodBeat.i(6473)
        val gravity = 0
        AppMethodBeat.o(6473)
        return gravity
    }

    override fun getDialogWidth(): Int {
        AppMethodBeat.i(6474)
        // The width is the screen width minus the qb_px_68 dimension, truncated after the float
        // subtraction.
        var expectWidth = (ScreenUtil.getScreenWidth(getContext()) - resources.getDimension(R.dimen.qb_px_68)).toInt()
        AppMethodBeat.o(6474)
        return expectWidth
    }

    private fun loadCircleImage(url: String?, borderWidth: Int, @ColorRes borderColorRes: Int, imageView: ImageView) {
        AppMethodBeat.i(6475)
        GlideApp.with(imageView.context)
                .load(url)
                .dontAnimate()
                .placeholder(com.mivomex.common.R.drawable.img_loading_circle)
                .transform(CircleBorderTransform(borderWidth, ContextCompat.getColor(imageView.context, borderColorRes)))
                .into(imageView)
        AppMethodBeat.o(6475)
    }

    // Touches outside never close the dialog, so only the two buttons end it.
    override fun canceledOnTouchOutside(): Boolean = false

    // DetainJudge maps onExit to leaving the room and onStay to posting a recommend-more event.
    interface OnChoiceListener {
        fun onExit()

        fun onStay()
    }

    override fun onDestroyView() {
        AppMethodBeat.i(6472)
        super.onDestroyView()
        AppMethodBeat.o(6472)
    }
}
