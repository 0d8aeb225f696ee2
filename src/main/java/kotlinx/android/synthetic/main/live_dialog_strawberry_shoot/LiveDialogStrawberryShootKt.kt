// View accessors for layout live_dialog_strawberry_shoot, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_dialog_strawberry_shoot

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R
import com.ixrovio.live.liveroom.gamecontainer.strawberry.FaceKiniPanel

val Fragment.facekini: FaceKiniPanel
    get() = requireView().requireViewById(R.id.facekini)

val Fragment.ivBackground: ImageView
    get() = requireView().requireViewById(R.id.ivBackground)

val Fragment.touch_outside: View
    get() = requireView().requireViewById(R.id.touch_outside)
