// View accessors for layout live_view_recommend_more_detain_dialog, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_view_recommend_more_detain_dialog

import androidx.fragment.app.Fragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.velvatra.lux.widget.button.LuxButton

/**
 * Each read gets the fragment's view and then searches it. The two buttons and three images are
 * independent lookups, so each can fail on its own if its id is absent.
 */
val Fragment.recommendDetailDialogExit: LuxButton
    get() = requireView().requireViewById(R.id.recommendDetailDialogExit)

val Fragment.recommendDetailDialogImgCenter: YppImageView
    get() = requireView().requireViewById(R.id.recommendDetailDialogImgCenter)

val Fragment.recommendDetailDialogImgLeft: YppImageView
    get() = requireView().requireViewById(R.id.recommendDetailDialogImgLeft)

val Fragment.recommendDetailDialogImgRight: YppImageView
    get() = requireView().requireViewById(R.id.recommendDetailDialogImgRight)

/**
 * Typed LuxButton, like recommendDetailDialogExit. The cast happens inside the getter, so a view
 * of another class under this id throws there.
 */
val Fragment.recommendDetailDialogStay: LuxButton
    get() = requireView().requireViewById(R.id.recommendDetailDialogStay)
