/*
 * A bottom-anchored dialog with no dim that hosts the facekini panel for one shooting round.
 * newInstance stores the props, order, game status and landscape flag in the arguments, and
 * setupViews reads them back to start the panel through updateGameState. The panel's shoot events
 * go to the listener set with setOnShootListener. A retry dismisses the dialog first and then asks
 * that listener to reapply. Callers can keep calling updateGameState on the live dialog to start
 * new rounds or to show the game over state.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry

import android.os.Bundle
import android.view.Gravity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.util.base.ScreenUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.live_dialog_strawberry_shoot.*

class StrawberryShootDialog : ManagedDialogFragment() {

    companion object {
        private const val KEY_PROP = "data_prop"
        private const val KEY_ORDER = "data_order"
        private const val KEY_LANDSCAPE = "data_landscape"
        private const val KEY_GAME_STATUS = "data_game_status"
        /**
         * The props list may be null and is stored as is; when setupViews reads the arguments
         * back, a missing order becomes 0 and missing flags become false.
         */
        fun newInstance(promps: ArrayList<Int>?, order: Int, gameStatus: Boolean, isLandscape: Boolean): StrawberryShootDialog {
            val bundle = Bundle()
            bundle.putIntegerArrayList(KEY_PROP, promps)
            bundle.putInt(KEY_ORDER, order)
            bundle.putBoolean(KEY_GAME_STATUS, gameStatus)
            bundle.putBoolean(KEY_LANDSCAPE, isLandscape)
            val dialog = StrawberryShootDialog()
            dialog.arguments = bundle

            return dialog
        }
    }

    private var shootListener: OnShootListener? = null
    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_strawberry_shoot
    }

    override fun setupViews() {
        // The dialog starts non-cancelable, and only updateGameState with isGameStart false makes
        // it cancelable, so touch_outside closes it only after game over.
        setCancelable(false)
        val radius = ScreenUtil.dpToPx(16f)
        // Only the top corners are rounded, by 16dp, because the dialog sits at the bottom of the
        // screen.
        val bg = RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP)
        Glide.with(ivBackground)
            .load(R.drawable.live_strawberry_shoot_bg)
            .apply(RequestOptions()
                .transform(CenterCrop(), bg)
            ).into(ivBackground)
        touch_outside.setOnClickListener {
            if(isCancelable){
                dismiss()
            }
        }
        facekini.setPropIcons(
            requireContext().getDrawable(R.drawable.live_icon_bomb),
            requireContext().getDrawable(R.drawable.live_icon_strawberry)
        )
        val isLandscape = getArguments()?.getBoolean(KEY_LANDSCAPE, false) ?: false
        // In landscape the panel's guide is turned off.
        facekini.setDisableGuide(isLandscape)
        facekini.setOnShootListener(object : FaceKiniPanel.OnShootListener{
            override fun onShoot(order: Int, gridIndex: Int) {
                shootListener?.onShoot(order, gridIndex)
            }

            override fun onShootFinished() {
                // In landscape the dialog stays open after a shot finishes, so the next round can
                // run in it; in portrait every finished shot closes it.
                if(!isLandscape){
                    dismiss()
                }
            }

            override fun onRetry() {
                // The dialog is dismissed before onReapply is called, so the listener acts on a
                // closed dialog.
                dismiss()
                shootListener?.onReapply()
            }
        })
        updateGameState(getArguments()?.getIntegerArrayList(KEY_PROP), getArguments()?.getInt(KEY_ORDER)?:0,  getArguments()?.getBoolean(KEY_GAME_STATUS, false)?:false)
    }

    /**
     * 更新游戏状态
     */
    fun updateGameState(props: ArrayList<Int>?, order: Int, isGameStart: Boolean){
        if(isGameStart){
            facekini?.startRound(props, order)
        }else{
            // When the game is not running, the dialog becomes dismissable by tapping outside, and
            // the panel switches to its game over view.
            setCancelable(true)
            facekini?.showGameOver()
        }
    }

    fun setOnShootListener(listener: OnShootListener){
        this.shootListener = listener
    }

    interface OnShootListener{
        fun onShoot(order: Int, dropArea: Int)
        fun onReapply()
    }

    override fun getDimAmount(): Float {
        return 0.0f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }
}
