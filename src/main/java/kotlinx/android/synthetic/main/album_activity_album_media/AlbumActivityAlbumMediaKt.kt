// View accessors for layout album_activity_album_media, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.album_activity_album_media

import android.app.Activity
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixrovio.app.R

val Activity.rlBottom: RelativeLayout
    get() = requireViewById(R.id.rlBottom)

val Activity.tvAlbum: TextView
    get() = requireViewById(R.id.tvAlbum)

val Activity.tvApply: TextView
    get() = requireViewById(R.id.tvApply)

val Activity.tvCancel: TextView
    get() = requireViewById(R.id.tvCancel)

val Activity.tvPreview: TextView
    get() = requireViewById(R.id.tvPreview)
