// View accessors for layout gift_cell_layout (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.gift_cell_layout.view

import android.view.View
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

val View.ivCellGiftImg: YppImageView
    get() = requireViewById(R.id.ivCellGiftImg)

val View.tvCellDiamondIcon: TextView
    get() = requireViewById(R.id.tvCellDiamondIcon)

val View.tvCellGiftName: TextView
    get() = requireViewById(R.id.tvCellGiftName)

val View.tvCellGiftPrice: TextView
    get() = requireViewById(R.id.tvCellGiftPrice)
