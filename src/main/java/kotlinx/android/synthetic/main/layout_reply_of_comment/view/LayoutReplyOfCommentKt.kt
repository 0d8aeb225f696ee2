// View accessors for layout layout_reply_of_comment (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.layout_reply_of_comment.view

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elralix.chatroom.main.middle.sleep.noise.WhiteNoiseView
import com.ixrovio.app.R

val View.container: ConstraintLayout
    get() = requireViewById(R.id.container)

val View.ivVoice: WhiteNoiseView
    get() = requireViewById(R.id.ivVoice)

val View.tvContent: TextView
    get() = requireViewById(R.id.tvContent)
