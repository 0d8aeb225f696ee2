// View accessors for layout activity_edit_room_info, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.activity_edit_room_info

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.elralix.chatroom.widget.LimitedEditText
import com.ixrovio.app.R

/**
 * Nothing is cached; each read searches the activity's view tree again and throws if the id is
 * missing, so keep the result in a local when it is used repeatedly.
 */
val Activity.btnBack: Button
    get() = requireViewById(R.id.btnBack)

/**
 * Typed as LimitedEditText, so the layout must use that class for this id, or the access fails
 * with ClassCastException.
 */
val Activity.edtNotice: LimitedEditText
    get() = requireViewById(R.id.edtNotice)

val Activity.edtNoticeTitle: EditText
    get() = requireViewById(R.id.edtNoticeTitle)

val Activity.edtRoomTitle: EditText
    get() = requireViewById(R.id.edtRoomTitle)

val Activity.edtWelcome: LimitedEditText
    get() = requireViewById(R.id.edtWelcome)

val Activity.groupBot: FrameLayout
    get() = requireViewById(R.id.groupBot)

/**
 * Typed as plain View, so any widget class under this id works.
 */
val Activity.line1: View
    get() = requireViewById(R.id.line1)

val Activity.tvRoomNotice: TextView
    get() = requireViewById(R.id.tvRoomNotice)

val Activity.tvRoomNoticeTitle: TextView
    get() = requireViewById(R.id.tvRoomNoticeTitle)

val Activity.tvSave: TextView
    get() = requireViewById(R.id.tvSave)
