// View accessors for layout chatroom_layout_guild_invite_confim_dialog (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_layout_guild_invite_confim_dialog.view

import android.view.View
import android.widget.TextView
import com.ixrovio.app.R

val View.qmtRefuse: View
    get() = requireViewById(R.id.qmtRefuse)

val View.tvAgree: TextView
    get() = requireViewById(R.id.tvAgree)

val View.tvContent: TextView
    get() = requireViewById(R.id.tvContent)
