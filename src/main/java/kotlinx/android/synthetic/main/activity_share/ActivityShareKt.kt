// View accessors for layout activity_share, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.activity_share

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ixrovio.app.R

/**
 * Typed as plain View, so only View members are reachable without a cast; whatever widget the
 * layout places under this ID satisfies the type.
 */
val Activity.hsvBizShare: View
    get() = requireViewById(R.id.hsvBizShare)

val Activity.imgFilePath: ImageView
    get() = requireViewById(R.id.imgFilePath)

val Activity.imgUrl: ImageView
    get() = requireViewById(R.id.imgUrl)

/**
 * These two containers are androidx LinearLayoutCompat, while the llShareTo properties use
 * android.widget.LinearLayout. The layout's element must be the declared class or a subclass, or
 * the read throws ClassCastException.
 */
val Activity.llBizShareContainer: LinearLayoutCompat
    get() = requireViewById(R.id.llBizShareContainer)

val Activity.llShareContainer: LinearLayoutCompat
    get() = requireViewById(R.id.llShareContainer)

val Activity.llShareToBxDiscover: LinearLayout
    get() = requireViewById(R.id.llShareToBxDiscover)

val Activity.llShareToMoment: LinearLayout
    get() = requireViewById(R.id.llShareToMoment)

val Activity.llShareToQQ: LinearLayout
    get() = requireViewById(R.id.llShareToQQ)

val Activity.llShareToQzone: LinearLayout
    get() = requireViewById(R.id.llShareToQzone)

val Activity.llShareToWechat: LinearLayout
    get() = requireViewById(R.id.llShareToWechat)

val Activity.rlShare: RelativeLayout
    get() = requireViewById(R.id.rlShare)

/**
 * The album_activity_album_media package also declares an Activity.tvCancel of type TextView for
 * the same R.id.tvCancel. Which one a caller gets depends on its import, and both search whatever
 * activity they are read on.
 */
val Activity.tvCancel: TextView
    get() = requireViewById(R.id.tvCancel)
