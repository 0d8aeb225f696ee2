// View accessors for layout activity_admin_setting, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.activity_admin_setting

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

val Activity.mIvAdd: ImageView
    get() = requireViewById(R.id.mIvAdd)

val Activity.mIvBack: ImageView
    get() = requireViewById(R.id.mIvBack)

val Activity.mRvAdmins: RecyclerView
    get() = requireViewById(R.id.mRvAdmins)

val Activity.mTxvAdminCount: TextView
    get() = requireViewById(R.id.mTxvAdminCount)
