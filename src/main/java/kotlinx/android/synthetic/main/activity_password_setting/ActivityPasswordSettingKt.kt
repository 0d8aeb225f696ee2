// View accessors for layout activity_password_setting, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.activity_password_setting

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.elralix.chatroom.widget.PasswordEditView
import com.ixrovio.app.R

/**
 * Throws on access if the current layout lacks this id, so use these only after the content view
 * is set.
 */
val Activity.mBtnConfirm: Button
    get() = requireViewById(R.id.mBtnConfirm)

val Activity.mEtPassword: PasswordEditView
    get() = requireViewById(R.id.mEtPassword)

/**
 * mIvBack and mTvTitle have the same receiver and names in other layout packages, so importing two
 * such packages in one file makes them ambiguous.
 */
val Activity.mIvBack: ImageView
    get() = requireViewById(R.id.mIvBack)

val Activity.mTvReset: TextView
    get() = requireViewById(R.id.mTvReset)

val Activity.mTvTitle: TextView
    get() = requireViewById(R.id.mTvTitle)
