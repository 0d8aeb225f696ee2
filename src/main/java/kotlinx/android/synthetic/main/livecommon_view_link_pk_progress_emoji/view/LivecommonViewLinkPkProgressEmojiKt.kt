// View accessors for layout livecommon_view_link_pk_progress_emoji (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.livecommon_view_link_pk_progress_emoji.view

import android.view.View
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

val View.ivFatalArrow: YppImageView
    get() = requireViewById(R.id.ivFatalArrow)

val View.ivPkProgress: YppImageView
    get() = requireViewById(R.id.ivPkProgress)

val View.lppeEmojiView: YppImageView
    get() = requireViewById(R.id.lppeEmojiView)
