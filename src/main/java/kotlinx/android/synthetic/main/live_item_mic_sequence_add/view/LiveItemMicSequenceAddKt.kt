// View accessors for layout live_item_mic_sequence_add (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_item_mic_sequence_add.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.app.R
import com.velvatra.lux.widget.LuxAvatarView

val View.ifGender: TextView
    get() = requireViewById(R.id.ifGender)

val View.ifSelection: TextView
    get() = requireViewById(R.id.ifSelection)

val View.ivAvatar: LuxAvatarView
    get() = requireViewById(R.id.ivAvatar)

val View.llLabelList: LinearLayout
    get() = requireViewById(R.id.llLabelList)

val View.tvAdded: TextView
    get() = requireViewById(R.id.tvAdded)

val View.tvNickName: TextView
    get() = requireViewById(R.id.tvNickName)
