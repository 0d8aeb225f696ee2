// View accessors for layout live_dialog_doodle_reward, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_dialog_doodle_reward

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

val Fragment.btnEnsure: Button
    get() = requireView().requireViewById(R.id.btnEnsure)

val Fragment.ivReward: YppImageView
    get() = requireView().requireViewById(R.id.ivReward)

val Fragment.tvContent: TextView
    get() = requireView().requireViewById(R.id.tvContent)
