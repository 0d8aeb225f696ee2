// View accessors for layout moments_activity_publish_voice, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.moments_activity_publish_voice

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.ixrovio.app.R
import com.ixrovio.lego.iconfont.IconFontDrawableView

/**
 * Returned as AppCompatEditText, so the found view is cast to that class on each read.
 */
val Activity.etSign: AppCompatEditText
    get() = requireViewById(R.id.etSign)

val Activity.ifPublishLocation: IconFontDrawableView
    get() = requireViewById(R.id.ifPublishLocation)

/**
 * pbVoice and pbVoiceLoading are two separate ProgressBar lookups. Changing one's visibility does
 * not affect what the other getter returns.
 */
val Activity.pbVoice: ProgressBar
    get() = requireViewById(R.id.pbVoice)

val Activity.pbVoiceLoading: ProgressBar
    get() = requireViewById(R.id.pbVoiceLoading)

val Activity.tvDelete: TextView
    get() = requireViewById(R.id.tvDelete)

val Activity.tvPublish: TextView
    get() = requireViewById(R.id.tvPublish)

val Activity.tvVoiceDuration: TextView
    get() = requireViewById(R.id.tvVoiceDuration)

/**
 * Like every Activity getter here, this searches the whole content hierarchy, hidden views
 * included, and throws IllegalArgumentException if no view has the id.
 */
val Activity.tvVoiceTag: TextView
    get() = requireViewById(R.id.tvVoiceTag)
