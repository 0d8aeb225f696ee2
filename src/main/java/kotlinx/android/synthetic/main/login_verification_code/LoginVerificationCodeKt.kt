// View accessors for layout login_verification_code, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.login_verification_code

import android.app.Activity
import com.ixrovio.app.R
import com.ixrovio.login.ui.verificationcode.VerificationCodeLayout

internal val Activity.verifyCodeLayout: VerificationCodeLayout
    get() = requireViewById(R.id.verifyCodeLayout)
