// View accessors for layout live_view_link_decor (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_view_link_decor.view

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.app.R

/**
 * View.requireViewById was added in API level 28, so every getter here needs that level at
 * runtime.
 */
val View.clCommonDecorRoot: ConstraintLayout
    get() = requireViewById(R.id.clCommonDecorRoot)

val View.clEmoticonRoot: ConstraintLayout
    get() = requireViewById(R.id.clEmoticonRoot)

val View.flHeaderDecorRoot: FrameLayout
    get() = requireViewById(R.id.flHeaderDecorRoot)

val View.llPlayerContent: LinearLayout
    get() = requireViewById(R.id.llPlayerContent)

/**
 * Has the same name and id as the tvLinkTime accessor for livecommon_view_link_pk_header. The
 * import decides which one is called, but both run the same lookup on the given receiver.
 */
val View.tvLinkTime: TextView
    get() = requireViewById(R.id.tvLinkTime)

val View.vLinkRight: View
    get() = requireViewById(R.id.vLinkRight)
