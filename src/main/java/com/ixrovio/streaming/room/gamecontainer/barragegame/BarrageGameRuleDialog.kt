/*
 * Shows the barrage game rules in a dialog: fixed rule text, a line with two clickable agreement
 * links, and an agree checkbox that starts checked. A caller registers a callback with
 * setContinueBlock before the user taps continue. Continue passes the current checkbox state to
 * that callback and then dismisses, while cancel dismisses without calling it. Each link opens its
 * URL through RouterUtils.
 */
package com.ixrovio.streaming.room.gamecontainer.barragegame

import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.H5UrlUtils
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.stm_barrage_game_rule_dialog.*

class BarrageGameRuleDialog : BaseDialogFragment() {
    // Stays null until setContinueBlock is called, in which case continue only dismisses the
    // dialog.
    private var continueBlock: ((agree: Boolean) -> Unit)? = null
    // Starts true to match the checked box; each tap on llRuleTip flips it.
    private var agreeChecked = true

    override fun getLayoutId(): Int = R.layout.stm_barrage_game_rule_dialog

    override fun getDialogWidth(): Int {
        // The width is 80% of the screen, truncated: a 1080 px screen gives 864.
        return (LuxScreenUtil.getScreenWidth() * 0.8).toInt()
    }

    override fun windowAnimations(): Int = -1

    override fun initView2() {
        val gain = "1、用户参与玩法消费的钻石，计为玩法收入\n" +
                "2、玩法的收入金额，以钻石数量进行统计\n" +
                "3、玩法使用期间送礼等同于直播送礼，与玩法收入无关"
        tvGainSharing.text = gain

        val getMsg = "1、获取你的用户ID、昵称和头像\n" +
                "2、获取你的直播间送礼、评论等互动信息"
        tvService.text = getMsg
        val more = SpanUtils()
                .append("更多规则和说明详细阅读并同意")
                .append("《弹幕玩法平台功能服务协议》")
                .setClickSpan(ClickSpan(H5UrlUtils.getPandora33206Url()))
                .append("和")
                .append("《个人信息授权与保护声明》")
                .setClickSpan(ClickSpan(H5UrlUtils.getPandora33207Url()))
        // Without LinkMovementMethod the ClickSpan taps would not register; the transparent
        // highlight hides the pressed-link background.
        tvMoreRule.movementMethod = LinkMovementMethod.getInstance()
        tvMoreRule.highlightColor = Color.TRANSPARENT
        tvMoreRule.text = more.create()

        containerView.easyRoundView(R.dimen.qb_px_16, 0)

        btnContinue.setOnClickListener {
            continueBlock?.invoke(agreeChecked)
            dismiss()
        }

        btnCancel.setOnClickListener {
            dismiss()
        }

        llRuleTip.setOnClickListener {
            // The icon shows the state after the flip below, so a checked box turns off and an
            // unchecked one turns on.
            if (agreeChecked) {
                ivSelect.setImageResource(R.drawable.stm_barrage_game_checkbox_off)
            } else {
                ivSelect.setImageResource(R.drawable.stm_barrage_game_checkbox_on)
            }
            agreeChecked = !agreeChecked
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setContinueBlock(continueBlock: (agree: Boolean) -> Unit) {
        this.continueBlock = continueBlock
    }

    // Each span keeps its own URL, so the two links route to different pages.
    inner class ClickSpan(val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            RouterUtils.navigate(url)
        }

        override fun updateDrawState(ds: TextPaint) {
            // 取消下划线
            ds.isUnderlineText = false
            //设定字体颜色
            ds.color = getResColor(R.color.stm_3999FF)
        }
    }

    companion object {
        fun newInstance(): BarrageGameRuleDialog {
            return BarrageGameRuleDialog()
        }
    }
}
