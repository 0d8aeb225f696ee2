// View accessors for layout login_activity_bind_mobile, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.login_activity_bind_mobile

import android.app.Activity
import com.ixrovio.app.R
import com.ixrovio.login.ui.bindmobile.BindMobileLayout

val Activity.bindMobileLayout: BindMobileLayout
    get() = requireViewById(R.id.bindMobileLayout)
