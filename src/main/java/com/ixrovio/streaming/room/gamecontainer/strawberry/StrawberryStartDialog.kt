/*
 * Shows a bottom dialog that cannot be cancelled, with a background image, the given avatar and
 * name, and a countdown from five to one. newInstance puts the name and avatar URL into the
 * fragment arguments, and initView reads them back while binding views. A CountDownTimer started
 * in initView swaps the number drawable on each tick and dismisses the dialog when it ends.
 * onDestroyView cancels that timer and clears the view cache. Views are found through
 * findCachedView, which caches them by id and returns null while the fragment has no view.
 */
package com.ixrovio.streaming.room.gamecontainer.strawberry

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.base.ScreenUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class StrawberryStartDialog : BaseDialogFragment() {

    companion object {
        private const val AVATAR_KEY = "data_avatar"
        private const val NAME_KEY = "data_name"

        init {
            AppMethodBeat.i(1111)
            AppMethodBeat.o(1111)
        }

        /**
         * Either value may be null. The arguments bundle keeps both values across fragment
         * recreation, so initView can still read them.
         */
        fun newInstance(name: String?, avatarUrl: String?): StrawberryStartDialog {
            AppMethodBeat.i(1108)
            val bundle = Bundle().apply {
                putString(NAME_KEY, name)
                putString(AVATAR_KEY, avatarUrl)
            }
            val instance = StrawberryStartDialog()
            instance.arguments = bundle
            AppMethodBeat.o(1108)
            return instance
        }
    }

    override fun getLayoutResId(): Int = R.layout.stm_dialog_strawberry_start

    override fun initView() {
        AppMethodBeat.i(1111)
        // Back presses and outside touches cannot close the dialog, so the timer's onFinish is
        // what dismisses it here.
        setCancelable(false)
        // Rounds only the top corners, with a 16dp radius and no margin. It is listed after
        // CenterCrop so the image first fills the view and the corners are cut afterwards.
        val transformation = RoundedCornersTransformation(ScreenUtil.dp2px(16F), 0, RoundedCornersTransformation.CornerType.TOP)
        Glide.with(findCachedView(R.id.ivBackground) as ImageView)
                .load(R.drawable.live_strawberry_shoot_bg)
                .apply(RequestOptions()
                        .transform(CenterCrop(), transformation))
                .into(findCachedView(R.id.ivBackground) as ImageView)
        (findCachedView(R.id.ivAvatar) as YppImageView).setCircleType(1)
                .load(getArguments()?.getString(AVATAR_KEY));
        (findCachedView(R.id.ivAvatar) as YppImageView).setScaleType(ImageView.ScaleType.CENTER_CROP)
        (findCachedView(R.id.tvName) as TextView).setText(getArguments()?.getString(NAME_KEY))

        // Declared outside the timer so that each tick stores its chosen drawable here before
        // applying it.
        var drawableRestResource: Int
        // Ticks arrive about every second, starting from 4800 ms: about 4800 shows 5, 3800 shows
        // 4, 2800 shows 3, 1800 shows 2 and 800 shows 1, then onFinish dismisses the dialog. start
        // returns the timer itself, so the field holds the running instance that onDestroyView
        // cancels.
        countDownTimer = object : CountDownTimer(4800L, 1000) {
            /**
             * onFinish dismisses the dialog. onDestroyView cancels the timer, so neither a tick nor
             * onFinish runs once the view is gone.
             */
            override fun onFinish() {
                AppMethodBeat.i(1110)
                dismiss()
                AppMethodBeat.o(1110)
            }

            override fun onTick(millisUntilFinished: Long) {
                AppMethodBeat.i(1109)
                when {
                    // The first matching bound wins, and each branch covers one second below the
                    // previous one. So 4800 maps to 5, and exactly 1000 falls through to 1.
                    millisUntilFinished > 4000 -> drawableRestResource = R.drawable.live_icon_number_5
                    millisUntilFinished > 3000 -> drawableRestResource = R.drawable.live_icon_number_4
                    millisUntilFinished > 2000 -> drawableRestResource = R.drawable.live_icon_number_3
                    millisUntilFinished > 1000 -> drawableRestResource = R.drawable.live_icon_number_2
                    else -> drawableRestResource = R.drawable.live_icon_number_1
                }
                (findCachedView(R.id.ivCountDown) as? ImageView)?.setImageResource(drawableRestResource)
                AppMethodBeat.o(1109)
            }
        }.start()
        AppMethodBeat.o(1111)
    }

    /**
     * Returns 0, so no dimming behind the dialog is requested.
     */
    override fun getDimAmount() = 0F

    override fun getGravity() = Gravity.BOTTOM

    private var viewCache: HashMap<Int, View>? = null

    private var countDownTimer: CountDownTimer? = null

    //使用此方法查找控件，查找过的View会缓存起来，视图未创建时返回null
    fun findCachedView(id: Int): View? {
        // The cache keeps views after the root view is gone, so it must be cleared in
        // onDestroyView or later lookups would return views from the destroyed layout.
        AppMethodBeat.i(1112)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var viewRet = viewCache?.get(id)
        if (viewRet == null) {
            val view = getView()
            if (view == null) {
                AppMethodBeat.o(1112)
                return null
            }
            viewRet = view.findViewById(id)
            viewCache?.put(id, viewRet)
        }
        AppMethodBeat.o(1112)
        return viewRet
    }

    fun clearViewCache() {
        AppMethodBeat.i(1111)
        viewCache?.clear();
        AppMethodBeat.o(1111)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(1111)
        super.onDestroyView()
        countDownTimer?.cancel()
        // Dropping the reference releases the cancelled timer; a new initView creates and starts a
        // fresh one.
        countDownTimer = null
        clearViewCache()
        AppMethodBeat.o(1111)
    }
}
