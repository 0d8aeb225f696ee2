/*
 * Builds the clickable agreement text shown under login controls and opens each link through a web
 * page route. setProtocolText reads protocol names and links from the protocol SDK, falling back
 * to the fixed URLs when a link is empty. Each link is a LinkClickSpan.
 */
package com.ixrovio.login.utils

import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.login.R
import com.ixrovio.login.tools.OneKeyLoginHelper
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.elralix.protocol.ProtocolSDK
import com.velvatra.util.base.text.Texts

object LoginClickSpanUtil {
    /**
     * Read once when the object is first used; the literal is the default handed to the config
     * lookup.
     */
    val userAgreementUrl: String = ProjectConfigServiceImpl.getUserAgreementUrl("https://web.login.example/pandora/351")
    val privacyUrl: String = ProjectConfigServiceImpl.getPrivacyPolicyUrl("https://web.login.example/pandora/352")

    /**
     * 设置协议文本，文案与协议配置强绑定
     */
    fun setProtocolText(protocolText: TextView?, isSupportSim: Boolean, prefixValue: String? = null, suffixValue: String? = null) {
        protocolText ?: return
        val helper = LoginProtocolHelper
        val protocols = ProtocolSDK.getProtocols(helper.getProtocolIds())
        var userAgreement = helper.getUserProtocolLink(protocols)
        if (Texts.isEmpty(userAgreement)) {
            userAgreement = this.userAgreementUrl
        }
        var privacyLink = helper.getPrivacyProtocolLink(protocols)
        if (Texts.isEmpty(privacyLink)) {
            privacyLink = this.privacyUrl
        }
        val builder = SpanUtils()
        if (prefixValue != null) {
            builder.append(prefixValue)
        }
        // The spaces pad each protocol name. The names come from the same protocol list as their
        // links.
        builder.append(" ${helper.getUserProtocolName(protocols)} ").setClickSpan(LinkClickSpan(userAgreement)).append("和").append(" ${helper.getPrivacyProtocolName(protocols)} ").setClickSpan(LinkClickSpan(privacyLink))
        if (isSupportSim) {
            // With SIM support, a third link to the one-key login agreement is added, its title
            // wrapped in 《》.
            builder.append("以及").append("《${OneKeyLoginHelper.getAgreementTitle()}》").setClickSpan(LinkClickSpan(OneKeyLoginHelper.getAgreementUrl()))
        }
        if (suffixValue != null) {
            builder.append(suffixValue)
        }
        protocolText.text = builder.create()
        // Without LinkMovementMethod, taps would not reach the spans' onClick.
        protocolText.movementMethod = LinkMovementMethod.getInstance()
    }

    class LinkClickSpan(webLink: String) : ClickableSpan() {

        private val url: String = webLink
        override fun onClick(widget: View) {
            // An empty URL makes the click do nothing.
            if (url.isNotEmpty()) {
                ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation()
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ResourceUtil.getColor(R.color.lux_c40)
            // Links are drawn in lux_c40 with no underline, replacing the default link styling.
            ds.isUnderlineText = false
        }
    }
}
