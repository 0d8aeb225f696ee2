// View accessors for layout livecommon_audio_scene_seat_dialog, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.livecommon_audio_scene_seat_dialog

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elralix.imageviewcloud.YppImageCloudView
import com.ixrovio.app.R

val Fragment.ivBg: YppImageCloudView
    get() = requireView().requireViewById(R.id.ivBg)

val Fragment.tvRule: TextView
    get() = requireView().requireViewById(R.id.tvRule)
