/*
 * Shows a dialog about youth mode, built by newInstance from a YouthInfo stored in the fragment
 * arguments. When the fragment sets up its view, initView2 reads that info and the stored
 * "youthModelSwitch" preference to decide whether the action text is shown, what it says and which
 * URL a tap opens. A tap on the action routes the URL to "/webpage/entry", dismisses the dialog
 * and then calls openListener, while every dismissal calls dismissListener2 from onDismiss. A
 * companion flag, set during view setup, is what isShown reports.
 */
package com.ixrovio.lux.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.R
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.lux_dialog_youth.*

class YouthModelDialog : BaseQueueDialogFragment() {
    companion object {
        /**
         * Lives in the companion, so one value is shared by all instances in the process; it is
         * set to true in initView2, and nothing in this class sets it back to false.
         */
        private var shown = false
        fun isShown(): Boolean {
            // When the dispatcher reports isSupported, its result replaces this method's own; the
            // same early-return pattern opens most methods here.
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11651, 0)
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(75246)
            val shown1 = shown
            AppMethodBeat.o(75246)
            return shown1
        }

        fun newInstance(youthInfo: YouthInfo): YouthModelDialog {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(youthInfo), this, false, 11651, 2)
            if (result.isSupported) {
                return result.result as YouthModelDialog
            }
            AppMethodBeat.i(75252)
            val youthModelDialog = YouthModelDialog()
            val bundle = Bundle()
            // This key must match the one initView2 reads; a different key would leave youthInfo
            // null there.
            bundle.putParcelable("youth_model", youthInfo)
            youthModelDialog.arguments = bundle
            AppMethodBeat.o(75252)
            return youthModelDialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lux_dialog_youth
    }

    override fun getDialogWidth(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11655, 2)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(75904)
        // Seventy percent of the screen width, truncated; for example, 1080 px gives 756.
        val dialogWidth = (ScreenUtil.getScreenWidth() * 0.7).toInt()
        AppMethodBeat.o(75904)
        return dialogWidth
    }

    private var openListener: (() -> Unit)? = null
    private var youthInfo: YouthInfo? = null
    private var dismissListener2: (() -> Unit)? = null
    // This turns outside-touch cancel off by default, but the else-branch below turns it back on
    // when the info is missing or youth mode is already on.
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun initView2() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11655, 1).isSupported) {
            return
        }
        AppMethodBeat.i(75902)
        IconFontUtils.applyIconFont(tvOpenYouthModelGo)
        youthInfo = arguments?.getParcelable<YouthInfo>("youth_model")
        shown = true
        val youthModelSwitch =
            GeneralPreference.getInstance().getInt("youthModelSwitch", 0)
        // With info present and youth mode off, the action offers to turn the mode on and tvKnow
        // is shown. Otherwise the action appears only when the preference equals 2 and the named
        // package is installed, and it is hidden in every other case.
        if (youthInfo != null && !youthInfo!!.isYouthModel) {
            tvOpenYouthModel.visibility = View.VISIBLE
            tvOpenYouthModelGo.visibility = View.VISIBLE
            tvOpenYouthModel.text = "开启未成年人模式"
            tvKnow.visibility = View.VISIBLE
        } else {
            if (youthModelSwitch != null && youthModelSwitch == 2 && AppUtil.isPackageInstalled(
                    context, "cn.cyberIdentity.certification"
                )
            ) {
                tvOpenYouthModel.visibility = View.VISIBLE
                tvOpenYouthModelGo.visibility =
                    View.VISIBLE
                tvOpenYouthModel.text =
                    "使用国家网络身份认证"
            } else {
                tvOpenYouthModel.visibility = View.GONE
                tvOpenYouthModelGo.visibility = View.GONE
            }
            dialog?.setCanceledOnTouchOutside(true)
        }

        tvOpenYouthModel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 11652, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(75260)
                val url: String?
                url = if ((youthInfo == null || youthInfo!!.isYouthModel) && youthModelSwitch != null && youthModelSwitch == 2) {
                    ConfigService.getInstance()
                        .getString("xxqSettingRealNameAuthUrl", "") + "?onlyNetAuth=true"
                } else {
                    youthInfo?.indexPageUrl
                }
                // A null or empty URL leaves the dialog open and does nothing; AppMethodBeat.o is
                // called first so every exit stays paired with its AppMethodBeat.i.
                if (TextUtils.isEmpty(url)) {
                    AppMethodBeat.o(75260)
                    return
                }
                ARouter.getInstance()
                    .build("/webpage/entry")
                    .withString("url", url)
                    .navigation()
                // The route starts first, then the dialog is dismissed, and only then does
                // openListener run.
                dismiss()
                openListener?.invoke()
                AppMethodBeat.o(75260)
            }
        })

        // Custom alert text wins, and the default content further down fills the text only when
        // this is empty.
        if (!TextUtils.isEmpty(youthInfo?.alertText)) tvYouthContent.text =
            youthInfo?.alertText

        tvKnow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 11653, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(75264)
                dismiss()
                AppMethodBeat.o(75264)
            }
        })

        val icon = ivYouthModelImg
        if (icon != null) {
            // Posting defers the resize until after layout, when measuredWidth is known.
            icon.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11654, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(75894)
                    // Height follows the measured width at a 30:16 ratio
                    if (ivYouthModelImg != null) {
                        if (ivYouthModelImg.layoutParams != null) {
                            // Integer math: a measured width of 600 gives 600*16/30 = 320.
                            ivYouthModelImg.layoutParams.height =
                                ivYouthModelImg.measuredWidth * 16 / 30
                            ivYouthModelImg.requestLayout()
                        }
                    }
                    AppMethodBeat.o(75894)
                }
            })
        }

        ivYouthModelImg.setImageResource(ProjectConfigServiceImpl.getIntSetting4(R.drawable.lux_youth_model_img))
        if (TextUtils.isEmpty(youthInfo?.alertText)) tvYouthContent.text = getString(
            R.string.lux_youth_dialog_content,
            ProjectConfigServiceImpl.getStringSetting8("示例应用")
        )
        tvKnow.setTextColor(ResourceUtil.getColor(ProjectConfigServiceImpl.getIntSetting3(R.color.white)))
        // The two default gradient colors go through ProjectConfigServiceImpl, and the array it
        // returns is what gets applied.
        tvKnow.setBackgroundColors(
            ProjectConfigServiceImpl.getIntArraySetting(
                intArrayOf(
                    Color.parseColor("#5283FF"), Color.parseColor("#39B7FF")
                )
            )
        )
        AppMethodBeat.o(75902)
    }

    // Called on tap only after navigation and dismiss have run; a listener set after the tap is
    // never called for it.
    fun setOpenListener(listener: (() -> Unit)?) {
        this.openListener = listener
    }

    fun setDismissListener(listener: (() -> Unit)?) {
        dismissListener2 = listener
    }

    override fun onDestroyView() {
        AppMethodBeat.i(75921)
        super<BaseQueueDialogFragment>.onDestroyView()
        AppMethodBeat.o(75921)
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog), this, false, 11655, 0).isSupported) {
            return
        }
        AppMethodBeat.i(75899)
        // The base dismissal runs before the listener, so the listener sees the dialog already
        // dismissed.
        super<BaseQueueDialogFragment>.onDismiss(dialog)
        dismissListener2?.invoke()
        AppMethodBeat.o(75899)
    }
}
