/*
 * Shows a queue-jumping prompt dialog built entirely from the arguments that newInstance packs
 * into a Bundle. initViews reads those arguments back with the same keys, and the queue type
 * decides the title, the gift tip and the star-cost lines. The gift image is loaded for every
 * type. The confirm button calls the callback from setCallBack and then dismisses. An instance
 * made without arguments gets only its background and close button, so its confirm button has no
 * listener.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.mivomex.common.util.ImageLoader
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

import kotlinx.android.synthetic.main.live_queue_jumping_layout.*

class QueueJumpingDialog : ManagedDialogFragment() {

    companion object {
        private const val QUEUE_TYPE_KEY = "queueType"
        private const val QUEUE_INDEX_KEY = "queueIndex"
        private const val QUEUE_TYPE_FREE = 0
        private const val QUEUE_TYPE_SUCCESS = 1
        /**
         * This is the fallback when no type was passed. Any value other than 0 or 1 takes the
         * general branch in initViews.
         */
        const val DEFAULT_QUEUE_TYPE = 2

        const val GIFT_IMAGE_KEY = "gift_image"
        const val GIFT_PRICE_KEY = "gift_price"
        const val GIFT_NUMBER_KEY = "gift_number"
        const val GIFT_NAME_KEY = "gift_name"

        /**
         * Every value goes into the fragment's arguments. In initViews, price times number gives
         * the star cost; for example, 3 gifts priced at 10 show 30.
         */
        fun newInstance(queueType: Int, queueIndex: Int, giftNumber: Int, giftPrice: Int, giftImgUrl: String, giftName: String): QueueJumpingDialog {
            AppMethodBeat.i(6916)
            val queueJumpingDialog = QueueJumpingDialog()
            val bundle = Bundle()
            bundle.putInt(QUEUE_TYPE_KEY, queueType)
            bundle.putInt(QUEUE_INDEX_KEY, queueIndex)
            bundle.putString(GIFT_IMAGE_KEY, giftImgUrl)
            bundle.putInt(GIFT_PRICE_KEY, giftPrice)
            bundle.putInt(GIFT_NUMBER_KEY, giftNumber)
            bundle.putString(GIFT_NAME_KEY, giftName)
            queueJumpingDialog.arguments = bundle
            AppMethodBeat.o(6916)
            return queueJumpingDialog
        }
    }

    interface QueueJumpCallBack {
        fun onConfirm()
    }

    // This stays null until setCallBack runs, and the safe call in the confirm listener skips it
    // when unset.
    private var callBack: QueueJumpCallBack? = null

    override fun getLayoutRes(): Int {
        AppMethodBeat.i(6920)
        val live_queue_jumping_layout = R.layout.live_queue_jumping_layout
        AppMethodBeat.o(6920)
        return live_queue_jumping_layout
    }

    override fun getDialogHeight(): Int {
        AppMethodBeat.i(6920)
        AppMethodBeat.o(6920)
        return 0
    }

    override fun getDialogWidth(): Int {
        AppMethodBeat.i(6920)
        // The width is the screen width minus 76dp of margin in total; for example, a 360dp-wide
        // screen gives a 284dp-wide dialog.
        val dialogWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(76f)
        AppMethodBeat.o(6920)
        return dialogWidth
    }

    override fun getDimAmount(): Float = 0.6f

    override fun initViews() {
        AppMethodBeat.i(6919)
        // A fresh white drawable with 14dp rounded corners replaces the root view's background.
        mRootView.background = GradientDrawable().apply {
            cornerRadius = ScreenUtil.dp2px(14f).toFloat()
            setColor(Color.WHITE)
        }

        iv_close.setOnClickListener {
            AppMethodBeat.i(6917)
            dismiss()
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(6917)
        }

        arguments?.let { bundle ->
            val queueType = bundle.getInt(QUEUE_TYPE_KEY, DEFAULT_QUEUE_TYPE)
            when (queueType) {
                // This is the free case: a gradient pill with the free label and a fixed hint, and
                // no subtitle or star line.
                QUEUE_TYPE_FREE -> {
                    tv_title.setText(R.string.live_queue_jumping_title)
                    tv_title_sub.visibility = View.GONE
                    btn_gift_number_tip.background = GradientDrawable().apply {
                        cornerRadius = ScreenUtil.dp2px(10f).toFloat()
                        colors = intArrayOf(ContextCompat.getColor(mContext, R.color.live_FF7556), ContextCompat.getColor(mContext, R.color.lux_c46))
                        orientation = GradientDrawable.Orientation.LEFT_RIGHT
                    }
                    btn_gift_number_tip.setText(R.string.live_queue_jumping_gift_free)
                    tv_gift_name_number.setText(R.string.live_queue_jumping_gift_free_hint)
                    tv_star_drill.visibility = View.GONE
                }
                QUEUE_TYPE_SUCCESS -> {
                    tv_title.setText(R.string.live_queue_jumping_title_success)
                    // The index defaults to 6 when absent. It is passed through Html.fromHtml so
                    // markup in the string resource renders.
                    val queueIndex = bundle.getInt(QUEUE_INDEX_KEY, 6)
                    tv_title_sub.let {
                        it.visibility = View.VISIBLE
                        it.text = Html.fromHtml(getString(R.string.live_queue_jumping_sub_insert_index, "$queueIndex"))
                    }
                    btn_gift_number_tip.visibility = View.GONE
                    tv_gift_name_number.visibility = View.GONE
                    val giftNumber = bundle.getInt(GIFT_NUMBER_KEY, 0)
                    // The star cost is number × price, for example 2 × 52 = 104. If either value
                    // is zero or missing, the text is not set and the layout's own text stays.
                    val giftNeedStars = giftNumber * bundle.getInt(GIFT_PRICE_KEY, 0)
                    if (giftNeedStars > 0) {
                        tv_star_drill.text = getString(R.string.live_queue_jumping_star_still, "$giftNeedStars", CommonUtils.currencyName)
                    }
                }
                else -> {
                    tv_title.setText(R.string.live_queue_jumping_title)
                    tv_title_sub.visibility = View.GONE
                    val giftNumber = bundle.getInt(GIFT_NUMBER_KEY, 0)
                    // The gradient tip and the name line are filled only for a positive gift
                    // count. The name line also needs a non-empty gift name.
                    if (giftNumber > 0) {
                        btn_gift_number_tip.background = GradientDrawable().apply {
                            cornerRadius = ScreenUtil.dp2px(10f).toFloat()
                            colors = intArrayOf(ContextCompat.getColor(mContext, R.color.live_FF7556), ContextCompat.getColor(mContext, R.color.lux_c46))
                            orientation = GradientDrawable.Orientation.LEFT_RIGHT
                        }
                        btn_gift_number_tip.text = getString(R.string.live_queue_jumping_gift_number_tip, "$giftNumber")
                        val giftNameDes = bundle.getString(GIFT_NAME_KEY, "")
                        if (!TextUtils.isEmpty(giftNameDes)) {
                            tv_gift_name_number.text = getString(R.string.live_queue_jumping_number, giftNameDes, "$giftNumber")
                        }
                    }
                    // This uses the same cost rule as the success case, so a zero count or a zero
                    // price leaves the star line untouched.
                    val giftNeedStars = giftNumber * bundle.getInt(GIFT_PRICE_KEY, 0)
                    if (giftNeedStars > 0) {
                        tv_star_drill.text = getString(R.string.live_queue_jumping_star_still, "$giftNeedStars", CommonUtils.currencyName)
                    }
                }
            }
            // The image loads for all three types, and an empty string is passed when no URL was
            // given.
            ImageLoader.loadImage(bundle.getString(GIFT_IMAGE_KEY, ""), iv_gift)

            // The callback runs before dismiss, so the caller reacts while the dialog is still
            // attached.
            btn_sure.setOnClickListener {
                AppMethodBeat.i(6918)
                callBack?.onConfirm()
                dismiss()
                AutoTrackerHelper.trackViewOnClick(it)
                AppMethodBeat.o(6918)
            }
        }

        AppMethodBeat.o(6919)
    }

    // A later call replaces the earlier callback. The callback is held only in this field and is
    // never put into the arguments.
    fun setCallBack(callBack: QueueJumpCallBack) {
        AppMethodBeat.i(6921)
        this.callBack = callBack
        AppMethodBeat.o(6921)
    }
}
