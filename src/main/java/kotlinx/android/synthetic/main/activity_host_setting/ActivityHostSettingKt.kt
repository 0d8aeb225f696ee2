// View accessors for layout activity_host_setting, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.activity_host_setting

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.ixrovio.app.R

val Activity.mIvAdd: ImageView
    get() = requireViewById(R.id.mIvAdd)

val Activity.mIvBack: ImageView
    get() = requireViewById(R.id.mIvBack)

val Activity.mTvTitle: TextView
    get() = requireViewById(R.id.mTvTitle)
