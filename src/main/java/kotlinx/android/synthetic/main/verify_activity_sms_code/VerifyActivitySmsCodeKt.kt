// View accessors for layout verify_activity_sms_code, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.verify_activity_sms_code

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ixrovio.app.R
import com.elralix.ui.widget.VerificationCodeView

/**
 * Each getter calls requireViewById on the activity at every access. It works only after the
 * SMS-code layout has been set as the content, and throws otherwise.
 */
val Activity.againGetCode: TextView
    get() = requireViewById(R.id.againGetCode)

val Activity.desc: TextView
    get() = requireViewById(R.id.desc)

val Activity.solution: TextView
    get() = requireViewById(R.id.solution)

val Activity.toPhoneTv: TextView
    get() = requireViewById(R.id.toPhoneTv)

val Activity.verificationCodeView: VerificationCodeView
    get() = requireViewById(R.id.verificationCodeView)

/**
 * voiceGetCode is typed as plain View, so only View members can be reached without a cast.
 */
val Activity.voiceGetCode: View
    get() = requireViewById(R.id.voiceGetCode)
