// View accessors for layout chatroom_six_first_charge_chat_layout (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_six_first_charge_chat_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixrovio.app.R

/**
 * rightSpace, tvCome, tvGiftDiamond and tvType share names and types with the live layout package,
 * so one file cannot import both sets by name without aliasing.
 */
val View.ivChatBottomGift: ImageView
    get() = requireViewById(R.id.ivChatBottomGift)

/**
 * Here ivDiamond is an ImageView on a View receiver. The activity_red_packet_record package has an
 * Activity.ivDiamond typed TextView for the same ID.
 */
val View.ivDiamond: ImageView
    get() = requireViewById(R.id.ivDiamond)

val View.rightSpace: View
    get() = requireViewById(R.id.rightSpace)

val View.tvCome: TextView
    get() = requireViewById(R.id.tvCome)

val View.tvDiamond: TextView
    get() = requireViewById(R.id.tvDiamond)

val View.tvGiftDiamond: TextView
    get() = requireViewById(R.id.tvGiftDiamond)

val View.tvType: TextView
    get() = requireViewById(R.id.tvType)

val View.tvTypeLeft: TextView
    get() = requireViewById(R.id.tvTypeLeft)
