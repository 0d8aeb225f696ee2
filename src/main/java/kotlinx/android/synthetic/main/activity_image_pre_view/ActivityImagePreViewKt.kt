// View accessors for layout activity_image_pre_view, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.activity_image_pre_view

import android.app.Activity
import com.ixrovio.main.chatroom.photo.PhotoView
import com.ixrovio.app.R

val Activity.photoView: PhotoView
    get() = requireViewById(R.id.photoView)
