// View accessors for layout stm_item_link_sud_audience (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_item_link_sud_audience.view

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

/**
 * These item-layout accessors take a View receiver, so call them on the item's root view. Each
 * read walks that item's subtree, which means a holder that reads them on every bind searches
 * again each time.
 */
val View.btnInvite: Button
    get() = requireViewById(R.id.btnInvite)

/**
 * itemLabel is typed ViewGroup, so the element under this id may be any layout class.
 */
val View.itemLabel: ViewGroup
    get() = requireViewById(R.id.itemLabel)

val View.ivAvatar: YppImageView
    get() = requireViewById(R.id.ivAvatar)

val View.ivGender: YppImageView
    get() = requireViewById(R.id.ivGender)

val View.ivMic: YppImageView
    get() = requireViewById(R.id.ivMic)

val View.tvInvited: TextView
    get() = requireViewById(R.id.tvInvited)

val View.tvName: TextView
    get() = requireViewById(R.id.tvName)
