// View accessors for layout verify_activity_sms_code (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.verify_activity_sms_code.view

import android.view.View
import android.widget.TextView
import com.ixrovio.app.R
import com.elralix.ui.widget.VerificationCodeView

val View.againGetCode: TextView
    get() = requireViewById(R.id.againGetCode)

val View.desc: TextView
    get() = requireViewById(R.id.desc)

val View.solution: TextView
    get() = requireViewById(R.id.solution)

val View.toPhoneTv: TextView
    get() = requireViewById(R.id.toPhoneTv)

val View.verificationCodeView: VerificationCodeView
    get() = requireViewById(R.id.verificationCodeView)

val View.voiceGetCode: View
    get() = requireViewById(R.id.voiceGetCode)
