/*
 * A non-cancellable tip dialog that fills a preview layout with a fixed avatar image, a fixed
 * watch count and the current username, and closes only through its confirm button.
 */
package com.ixrovio.streaming.module.cover.dialog

import android.widget.TextView

import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.PreviewRepository
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.base.ScreenUtil

/**
 * 动图引导弹窗
 *
 */
class DynamicCoverTipDialog : BaseQueueDialogFragment() {

    override fun getLayoutId() = R.layout.stm_dynamic_cover_dialog_layout
    /**
     * Width is 80% of the screen width, truncated to an Int; for example, a 1080 px screen gives
     * 864 px.
     */
    override fun getDialogWidth() = (ScreenUtil.getScreenWidth() * 0.80).toInt()

    override fun initView2() {

        requireView().findViewById<YppImageView>(R.id.ivAvatar)
            .loadString("https://images.example/avatar/default.png")
        // The DIN typeface is applied before the text is set, so the count is drawn in that font.
        requireView().findViewById<TextView>(R.id.tvWatchCount)?.let { DinFontUtils.setDinTypeface(it) }
        requireView().findViewById<TextView>(R.id.tvWatchCount).text="2222"
        // The anchor name shows the username that PreviewRepository holds at the time the view is
        // set up.
        val userName = PreviewRepository.instance.username
        requireView().findViewById<TextView>(R.id.anchorName).text = userName
        IconFontUtils.applyIconFontRes(requireView().findViewById(R.id.tvHeatIconFont), R.string.live_hot_icon_small)
        requireView().findViewById<LuxButton>(R.id.confirmBtn)
            .setOnClickListener {
                dismiss()
            }

    }

    /**
     * Touches outside the dialog do not close it.
     */
    override fun canceledOnTouchOutside() = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = DynamicCoverTipDialog()
    }
}
