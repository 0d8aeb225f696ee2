/*
 * Holds the app config, read once, and two clickable text spans that open the web page route with
 * an agreement address when tapped. Whether the app is the helper build decides which address is
 * sent. Each span reads the config through its `view` field, and both draw their text without an
 * underline.
 */
package com.ixrovio.login.ui.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.utils.PackageUtils
import com.ixrovio.userinfo.bean.AppConfig
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.tracker.YppTracker

internal class AgreementView {

    /**
     * Read from GeneralPreference on first access and then cached for this instance's life, so
     * later config changes are not seen here.
     */
    val appConfig: AppConfig? by lazy {
        GeneralPreference.getInstance().appConfig
    }

    internal class LiveAgreementSpan : ClickableSpan() {

        /**
         * Must be assigned before onClick runs, because reading a lateinit property before it is
         * set throws UninitializedPropertyAccessException.
         */
        lateinit var view: AgreementView

        override fun onClick(widget: View) {
            AppMethodBeat.i(22283)

            // Tracking comes before the config check, so the click is recorded even when no config
            // is available.
            YppTracker.trackClickLegacyMap("ElementId-65637784", null);

            // With a null config, the click only tracks and opens nothing.
            view.appConfig?.also {
                ARouter.getInstance()
                        .build("/webpage/entry")
                        .withString("url",
                                when {
                                    // The helper build gets its own live agreement address from
                                    // the config.
                                    PackageUtils.isHelperApp() -> {
                                        it.xxqHelperLiveAgreementUrl
                                    }
                                    else -> {
                                        it.xxqLiveAgreementUrl
                                    }
                                })
                        .navigation()
            }
            AppMethodBeat.o(22283)
        }

        override fun updateDrawState(ds: TextPaint) {
            AppMethodBeat.i(22286)
            // Only the underline is removed, and the paint's colour is left as it was.
            ds.isUnderlineText = false
            AppMethodBeat.o(22286)
        }
    }

    internal class PrivacyAgreementSpan : ClickableSpan() {

        lateinit var view: AgreementView

        override fun onClick(widget: View) {
            AppMethodBeat.i(22289)
            // Unlike the live span, this one sends no tracking event, and a null config makes the
            // click do nothing.
            view.appConfig?.also {
                ARouter.getInstance()
                        .build("/webpage/entry")
                        .withString("url",
                                when {
                                    // The helper build opens a fixed address here instead of a
                                    // config value.
                                    PackageUtils.isHelperApp() -> {
                                        "https://web.agreement.example/pandora/1880"
                                    }
                                    else -> {
                                        it.xxqUserPrivacyAgreementUrl
                                    }
                                })
                        .navigation()
            }
            AppMethodBeat.o(22289)
        }

        override fun updateDrawState(ds: TextPaint) {
            AppMethodBeat.i(22291)
            ds.isUnderlineText = false
            AppMethodBeat.o(22291)
        }
    }
}
