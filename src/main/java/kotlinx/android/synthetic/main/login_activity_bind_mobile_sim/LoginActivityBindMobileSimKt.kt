// View accessors for layout login_activity_bind_mobile_sim, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.login_activity_bind_mobile_sim

import android.app.Activity
import com.ixrovio.app.R
import com.ixrovio.login.ui.bindmobilesim.BindMobileSimLayout

val Activity.bindMobileSimLayout: BindMobileSimLayout
    get() = requireViewById(R.id.bindMobileSimLayout)
