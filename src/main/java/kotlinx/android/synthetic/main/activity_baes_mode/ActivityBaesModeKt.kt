// View accessors for layout activity_baes_mode, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.activity_baes_mode

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ixrovio.app.R
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Each accessor looks the view up again on every read and throws if the current content view has
 * no view with that id. Read them only after setContentView.
 */
val Activity.baseModeIndicator: MagicIndicator
    get() = requireViewById(R.id.baseModeIndicator)

/**
 * The declared type drives an unchecked cast, so a view of another class under this id fails with
 * ClassCastException on access.
 */
val Activity.baseModeVP: ViewPager2
    get() = requireViewById(R.id.baseModeVP)

val Activity.ivTopBg: ImageView
    get() = requireViewById(R.id.ivTopBg)

val Activity.topLayout: FrameLayout
    get() = requireViewById(R.id.topLayout)

val Activity.tvExitBaseMode: TextView
    get() = requireViewById(R.id.tvExitBaseMode)
