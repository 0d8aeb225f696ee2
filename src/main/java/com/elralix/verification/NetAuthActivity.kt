/*
 * Runs a verification step. start packs four parameters into an intent. startAuth runs on create
 * and on new intent, reads them back and asks WAuthService for a result. If any parameter is null
 * or empty, the activity finishes and reports failure with code -1. Otherwise the service callback
 * goes to handleAuthResult. That method turns the service Result into a VerifyResult, passes it to
 * VerifyService.emitResult and closes the activity.
 */
package com.elralix.verification

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cn.wh.auth.WAuthService
import cn.wh.auth.bean.Result
import cn.wh.auth.bean.WParams

import com.bx.soraka.trace.core.AppMethodBeat
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl

class NetAuthActivity : AppCompatActivity(), AndroidExtensions by AndroidExtensionsImpl() {

    /**
     * startAuth overwrites these defaults before use, possibly with null.
     */
    private var orgId: String? = ""
    private var appId: String? = ""
    private var bizSeq: String? = ""
    private var authType: String? = ""
    companion object {
        fun start(context: Context, orgId: String?, appId: String?, bizSeq: String?, authType: String?) {
            AppMethodBeat.i(44181);
            val intent = Intent(context, NetAuthActivity::class.java)
            intent.putExtra("AUTH_ORGID", orgId)
            intent.putExtra("AUTH_APPID", appId)
            intent.putExtra("AUTH_BIZSEQ", bizSeq)
            intent.putExtra("AUTH_TYPE", authType)
            context.startActivity(intent)
            AppMethodBeat.o(44181);
        }

        private fun handleAuthResult(activity: NetAuthActivity, result: Result) {
            AppMethodBeat.i(44200);
            // Only the exact code "C0000000" counts as success; any other value fails, including
            // one without the prefix.
            val success = "C0000000" == result.resultCode
            // Stripping one leading "C" leaves the numeric part: "C0000000" becomes "0000000" and
            // parses to 0, and a non-numeric remainder also maps to 0. This writes back into the
            // passed Result.
            result.resultCode = result.resultCode.removePrefix("C")
            val verificationResult = VerifyResult(
                success,
                result.resultCode.toIntOrNull() ?: 0,
                result = result.resultData,
                authFailReason = result.resultDesc.toString()
            )
            VerifyService.emitResult(verificationResult)
            activity.finish()
            AppMethodBeat.o(44200);
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(44193);
        super.onCreate(savedInstanceState)
        startAuth()
        AppMethodBeat.o(44193);
    }

    override fun onNewIntent(intent: Intent?) {
        AppMethodBeat.i(44198);
        super.onNewIntent(intent)
        startAuth()
        AppMethodBeat.o(44198);
    }


    private fun startAuth() {
        AppMethodBeat.i(44196);
        val bundle = this.intent.extras
        this.orgId = bundle?.getString("AUTH_ORGID")
        this.appId = bundle?.getString("AUTH_APPID")
        this.bizSeq = bundle?.getString("AUTH_BIZSEQ")
        this.authType = bundle?.getString("AUTH_TYPE")
        if (orgId.isNullOrEmpty() || appId.isNullOrEmpty() || bizSeq.isNullOrEmpty() || authType.isNullOrEmpty()) {
            finish()
            VerifyService.emitResult(VerifyResult(false, -1))
            AppMethodBeat.o(44196);
            return
        }

        // A non-numeric type string falls back to 1; the emptiness check above has already ruled
        // out null.
        val authType = this.authType?.toIntOrNull() ?: 1

        val authResult = WAuthService(
            this@NetAuthActivity,
            WParams(
                orgId,
                appId,
                bizSeq,
                authType
            )
        )

        authResult.getAuthResult {
            handleAuthResult(this@NetAuthActivity, it)
        }
        AppMethodBeat.o(44196);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }
}
