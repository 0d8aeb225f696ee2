// View accessors for layout chatroom_six_first_charge_live_layout (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_six_first_charge_live_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elralix.chatroom.widget.BaseFirstChargeView
import com.ixrovio.app.R

val View.ivLiveBottomGift: ImageView
    get() = requireViewById(R.id.ivLiveBottomGift)

/**
 * rightSpace is typed as plain View, so only View members are available without a cast.
 */
val View.rightSpace: View
    get() = requireViewById(R.id.rightSpace)

val View.tvCome: TextView
    get() = requireViewById(R.id.tvCome)

/**
 * tvGiftCount appears only in this layout's accessors. The chat variant has tvDiamond, ivDiamond
 * and tvTypeLeft instead.
 */
val View.tvGiftCount: TextView
    get() = requireViewById(R.id.tvGiftCount)

val View.tvGiftDiamond: TextView
    get() = requireViewById(R.id.tvGiftDiamond)

val View.tvType: TextView
    get() = requireViewById(R.id.tvType)
