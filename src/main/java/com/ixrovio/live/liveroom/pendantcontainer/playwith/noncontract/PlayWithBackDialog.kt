/*
 * Shows a centered dialog built from a WakeUpBean that newInstance stores in the fragment
 * arguments under "data" and initView reads back. initView fills a title, a rounded cover image,
 * an optional hot value and anchor name, and an enter button. The close icon only dismisses the
 * dialog, while the enter button dismisses it and then routes through ARouter to the button's
 * scheme when one is set. The dialog is the screen width less 80dp, ignores touches outside, and
 * uses a center menu animation. Several methods first call PatchDispatcher and return its result
 * instead of running their body when it reports isSupported.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.WakeUpBean
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPxF
import com.velvatra.lux.widget.button.LuxButton

class PlayWithBackDialog : ManagedDialogFragment() {

    companion object {
        /**
         * Builds the dialog with the bean in its arguments, so the bean is carried in the Bundle
         * rather than held in a field.
         */
        fun newInstance(data: WakeUpBean): PlayWithBackDialog {
            // When the dispatch reports isSupported, its result is cast and returned, and the
            // normal construction below is skipped.
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(data),this ,false,7079,0)
            if (patchResult.isSupported) {
                return patchResult.result as com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.PlayWithBackDialog
            }
            AppMethodBeat.i(102168)
            val dialog = PlayWithBackDialog()
            val bundle = Bundle()
            // This key must match the one initView reads back, or the dialog shows empty content.
            bundle.putParcelable("data", data)
            dialog.arguments = bundle
            AppMethodBeat.o(102168)
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_playwith_back
    }

    override fun getDialogWidth(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(),this ,false,7082,0)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(102171)

        // Leaves 40dp on each side; for example, a 1080px-wide screen at density 3 gives 1080 -
        // 240 = 840px.
        val width = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(80f)
        AppMethodBeat.o(102171)
        return width
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(),this ,false,7082,1).isSupported) {
            return
        }
        AppMethodBeat.i(102172)

        // This is null when no arguments or bean were set; every later read uses safe calls, so
        // the views then get null text and the optional rows are hidden.
        val wakeup = arguments?.getParcelable<WakeUpBean>("data")

        // requireView throws if there is no view yet, so this relies on initView running after the
        // layout is inflated.
        requireView().findViewById<TextView>(R.id.ifClose).run {
            IconFontUtils.applyIconFontRes(this, R.string.lego_font_icon_close)
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v),this ,false,7080,0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(102169)
                    // dismissAllowingStateLoss does not throw if the host state has already been
                    // saved.
                    dismissAllowingStateLoss()
                    AppMethodBeat.o(102169)
                }

            })
        }
        requireView().findViewById<TextView>(R.id.tvTitle).run {
            text = wakeup?.popupTip
        }

        requireView().findViewById<YppImageView>(R.id.ivLiveCover)
            .setRadius(LuxScreenUtil.dp2px(12f))
            .loadString(wakeup?.liveRoomVO?.coverImg)

        // A null bean or room makes isNullOrEmpty true, so the hot-value row is hidden rather than
        // showing "null".
        if(wakeup?.liveRoomVO?.hotValue.isNullOrEmpty()) {
            requireView().findViewById<IconFontDrawableView>(R.id.tvHotValue).visibility = View.GONE
        } else {
            requireView().findViewById<IconFontDrawableView>(R.id.tvHotValue).apply {
                visibility = View.VISIBLE
            }.run {
                setContentText("${wakeup?.liveRoomVO?.hotValue}")
                DinFontUtils.setDinFont(contentTv)
                // Moves only the inner text down by 2dp inside the icon view; the view's own
                // layout is unchanged.
                contentTv.translationY = dpToPxF(2f)
            }
        }

        if(wakeup?.liveRoomVO?.anchorName.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvAnchorName).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvAnchorName).apply {
                visibility = View.VISIBLE
            }.run {
                text = wakeup?.liveRoomVO?.anchorName
            }
        }

        requireView().findViewById<LuxButton>(R.id.tvEnterLive).apply {
            text = wakeup?.button?.title
        }.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v),this ,false,7081,0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(102170)
                    // Dismisses before navigating, so the dialog is closed whether or not a route
                    // follows.
                    dismissAllowingStateLoss()
                    // An empty or missing scheme just closes the dialog without navigating.
                    if(!wakeup?.button?.scheme.isNullOrEmpty()) {
                        // The scheme string is used directly as the ARouter build path.
                        ARouter.getInstance().build(wakeup?.button?.scheme).navigation()
                    }
                    AppMethodBeat.o(102170)
                }

            })
        }

        AppMethodBeat.o(102172)
    }

    /**
     * Returning false keeps the dialog open when the user taps outside it, so it can only close
     * through its two buttons.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun onDestroyView() {
        AppMethodBeat.i(102176)
        super.onDestroyView()
        AppMethodBeat.o(102176)
    }

    override fun windowAnimations(): Int {
        return R.style.MenuCenterDialogAnimation
    }

}
