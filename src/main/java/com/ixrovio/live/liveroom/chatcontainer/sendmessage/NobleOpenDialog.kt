/*
 * Shows a dimmed 270dp popup whose button opens, upgrades or renews noble status. The button's
 * text and target page are chosen from the current level, the barrage level boundary and the noble
 * state. Build it through newInstance, since initView2 reads those three values back from the
 * arguments Bundle.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage

import android.os.Bundle
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.utils.ProviderServiceUtil
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import kotlinx.android.synthetic.main.live_dialog_noble_open.*

/**
 * 贵族开通弹窗
 */
class NobleOpenDialog : BaseDialogFragment() {
    companion object {
        /**
         * A null nobleState is stored as 0, the not-opened value, so the dialog treats it as not
         * opened.
         */
        fun newInstance(level: Int, nobleLevel: Int, nobleState: Int?): NobleOpenDialog {
            return NobleOpenDialog().apply {
                this.arguments = Bundle().apply {
                    this.putInt("level", level)//当前等级
                    this.putInt("barrageBoundary", nobleLevel)//发送弹幕最低等级
                    this.putInt("nobleName", nobleState ?: 0)//0 -- 未开通，2 -- 已开通
                }
            }
        }
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_noble_open
    }


    override fun getDialogWidth(): Int {
        return LuxScreenUtil.dp2px(270f)
    }

    override fun initView2() {
        val level = requireArguments().getInt("level")
        // The defaults only apply when a key is missing, and newInstance always writes all three
        // keys.
        val nobleLevel = requireArguments().getInt("barrageBoundary", 3)
        val nobleState = requireArguments().getInt("nobleName", 0)

        IconFontUtils.applyIconFont(tvCloseNobleDialog)
        tvCloseNobleDialog.setOnClickListener {
            dismiss()
        }

        btnNoble.setOnClickListener {
            val accountService = AccountService.getInstance()
            if (accountService.isLoggedIn) {
                val nobleLevelText = ProviderServiceUtil.getAccountInfoService().getAccountInfo()?.noble?.let { "${it.level}" } ?: "0"
                YppTracker.trackClickWithArgs("ElementId-65658GA6", "PageId-H89A69BG", "nobleLevel", nobleLevelText)
            }
            // Example: state 2 with level 5 and boundary 3 goes to the upgrade page. State 2 with
            // level 2, or state 0, goes to the open page with the boundary level passed along.
            if (nobleState == 2 && level >= nobleLevel) {//已开通并满足等级跳转升级页
                RouterUtils.openNobleScheme(7)
            } else {//未开通或未满足等级跳转开通页
                RouterUtils.openNobleLevel(nobleLevel, 7)
            }
            dismiss()
        }
        when {
            // Branches are checked in order, so state 0 shows the open text even when the level is
            // too low. A state other than 0 or 2 with a sufficient level matches no branch and
            // keeps the layout's text.
            nobleState == 0//未开通
            -> btnNoble.text = "开通贵族"
            level < nobleLevel//未满足等级
            -> btnNoble.text = "升级贵族"
            nobleState == 2 && level >= nobleLevel//已开通
            -> btnNoble.text = "续费贵族"
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.decorView?.systemUiVisibility = 2822
    }

    override fun windowAnimations(): Int {
        return R.style.LivePopupDialogAnimation
    }
}
