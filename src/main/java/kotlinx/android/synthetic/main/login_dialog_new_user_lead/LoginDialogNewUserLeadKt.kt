// View accessors for layout login_dialog_new_user_lead, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.login_dialog_new_user_lead

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elralix.imageviewcloud.YppImageCloudView
import com.ixrovio.app.R

val Fragment.tvClose: TextView
    get() = requireView().requireViewById(R.id.tvClose)

val Fragment.tvNowReceive: TextView
    get() = requireView().requireViewById(R.id.tvNowReceive)

val Fragment.yppNewUserLead: YppImageCloudView
    get() = requireView().requireViewById(R.id.yppNewUserLead)
