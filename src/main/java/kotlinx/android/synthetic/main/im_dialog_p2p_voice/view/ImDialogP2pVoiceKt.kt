// View accessors for layout im_dialog_p2p_voice (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.im_dialog_p2p_voice.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.app.R

/**
 * The receiver is a View, not a Fragment: requireViewById searches that view and its descendants.
 * Call it on the inflated root of im_dialog_p2p_voice or on an ancestor that contains it.
 */
val View.flDeleteContainer: FrameLayout
    get() = requireViewById(R.id.flDeleteContainer)

val View.flPlayContainer: FrameLayout
    get() = requireViewById(R.id.flPlayContainer)

val View.ivDeleteIcon: ImageView
    get() = requireViewById(R.id.ivDeleteIcon)

val View.ivPlayer: ImageView
    get() = requireViewById(R.id.ivPlayer)

val View.ivPlayIcon: ImageView
    get() = requireViewById(R.id.ivPlayIcon)

val View.ivVoice: ImageView
    get() = requireViewById(R.id.ivVoice)

val View.ivVoiceBorder: ImageView
    get() = requireViewById(R.id.ivVoiceBorder)

/**
 * Reached through View.requireViewById, which exists from API 28 on; the lookup throws
 * IllegalArgumentException rather than returning null when the id is missing under the receiver.
 */
val View.ivVoiceLeftAw: ImageView
    get() = requireViewById(R.id.ivVoiceLeftAw)

val View.ivVoiceRightAw: ImageView
    get() = requireViewById(R.id.ivVoiceRightAw)

val View.llVoiceOperatorPanel: LinearLayout
    get() = requireViewById(R.id.llVoiceOperatorPanel)

val View.tvLeftAudition: TextView
    get() = requireViewById(R.id.tvLeftAudition)

val View.tvRightDelete: TextView
    get() = requireViewById(R.id.tvRightDelete)

val View.tvVoiceCancel: TextView
    get() = requireViewById(R.id.tvVoiceCancel)

/**
 * Nothing is cached; each read repeats the tree search from the receiver.
 */
val View.tvVoiceSend: TextView
    get() = requireViewById(R.id.tvVoiceSend)

val View.tvVoiceTip: TextView
    get() = requireViewById(R.id.tvVoiceTip)
