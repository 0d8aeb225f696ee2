// View accessors for layout chatroom_activity_screen_brightness, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_activity_screen_brightness

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixrovio.app.R

/**
 * ivBack is identical in name, type and ID to ivBack in chatroom_activity_chatroom_setting, so the
 * two cannot both be imported by name in one file.
 */
val Activity.ivBack: ImageView
    get() = requireViewById(R.id.ivBack)

val Activity.layoutAutomatic: FrameLayout
    get() = requireViewById(R.id.layoutAutomatic)

val Activity.layoutNever: FrameLayout
    get() = requireViewById(R.id.layoutNever)

/**
 * tvIconFontAutomatic and tvIconFontNever are plain TextViews, and each read repeats the search
 * against the activity's window.
 */
val Activity.tvIconFontAutomatic: TextView
    get() = requireViewById(R.id.tvIconFontAutomatic)

val Activity.tvIconFontNever: TextView
    get() = requireViewById(R.id.tvIconFontNever)
