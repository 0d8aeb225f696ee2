// View accessors for layout live_item_level_up_gift_detail_container (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_item_level_up_gift_detail_container.view

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

val View.ivActivity: YppImageView
    get() = requireViewById(R.id.ivActivity)

val View.layLevelUpGiftContainer: FrameLayout
    get() = requireViewById(R.id.layLevelUpGiftContainer)

val View.rvLevelUpGift: RecyclerView
    get() = requireViewById(R.id.rvLevelUpGift)

val View.viewBg: AppCompatImageView
    get() = requireViewById(R.id.viewBg)
