// View accessors for layout chatroom_activity_chatroom_setting, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_activity_chatroom_setting

import android.app.Activity
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixrovio.app.R

/**
 * ivBack has the same name, receiver, type and ID as ivBack in the room black list and screen
 * brightness packages. Importing two of them by name is ambiguous, and on a given activity any of
 * them returns the same view.
 */
val Activity.ivBack: ImageView
    get() = requireViewById(R.id.ivBack)

val Activity.layoutBrightness: FrameLayout
    get() = requireViewById(R.id.layoutBrightness)

val Activity.layoutSettingEffect: FrameLayout
    get() = requireViewById(R.id.layoutSettingEffect)

/**
 * CheckedTextView does not toggle itself on click. Its checked state changes only through
 * setChecked or toggle.
 */
val Activity.switchShow: CheckedTextView
    get() = requireViewById(R.id.switchShow)

val Activity.tvBreathScreenHint: TextView
    get() = requireViewById(R.id.tvBreathScreenHint)

val Activity.tvIconFontArrow: TextView
    get() = requireViewById(R.id.tvIconFontArrow)

val Activity.tvLevelHint: TextView
    get() = requireViewById(R.id.tvLevelHint)

val Activity.tvNotShowHint: TextView
    get() = requireViewById(R.id.tvNotShowHint)
