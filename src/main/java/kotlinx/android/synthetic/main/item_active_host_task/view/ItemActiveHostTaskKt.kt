// View accessors for layout item_active_host_task (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.item_active_host_task.view

import android.view.View
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elralix.chatroom.widget.ProgressBarWithTxt
import com.ixrovio.app.R

/**
 * The element with R.id.chronometer must be a Chronometer or a subclass, or the read throws
 * ClassCastException.
 */
val View.chronometer: Chronometer
    get() = requireViewById(R.id.chronometer)

val View.groupTask: FrameLayout
    get() = requireViewById(R.id.groupTask)

val View.ivAvatar: ImageView
    get() = requireViewById(R.id.ivAvatar)

val View.ivDoneIcon: ImageView
    get() = requireViewById(R.id.ivDoneIcon)

/**
 * Typed as ImageView here, while layoutBg in the layout_leave_seat_count_down package is a
 * FrameLayout. The import picks which extension applies, and each expects its own element type
 * under R.id.layoutBg.
 */
val View.layoutBg: ImageView
    get() = requireViewById(R.id.layoutBg)

/**
 * Each read searches from the receiver view again, so a holder that reads it often should keep the
 * result.
 */
val View.pbTask: ProgressBarWithTxt
    get() = requireViewById(R.id.pbTask)

val View.tvNickname: TextView
    get() = requireViewById(R.id.tvNickname)

val View.tvTaskDsc: TextView
    get() = requireViewById(R.id.tvTaskDsc)

val View.tvTaskProgress: TextView
    get() = requireViewById(R.id.tvTaskProgress)
