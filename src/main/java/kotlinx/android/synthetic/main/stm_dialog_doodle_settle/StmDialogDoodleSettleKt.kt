// View accessors for layout stm_dialog_doodle_settle, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_dialog_doodle_settle

import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

/**
 * btnClose is typed Button. A layout element of another class under this id makes the read throw
 * ClassCastException.
 */
val Fragment.btnClose: Button
    get() = requireView().requireViewById(R.id.btnClose)

val Fragment.rlBottomView: RelativeLayout
    get() = requireView().requireViewById(R.id.rlBottomView)

/**
 * rlvAwardList and tvEmptyAward are separate lookups. Nothing here chooses which one is visible
 * when the award list is empty; that choice belongs to the caller.
 */
val Fragment.rlvAwardList: RecyclerView
    get() = requireView().requireViewById(R.id.rlvAwardList)

val Fragment.tvAwardList: TextView
    get() = requireView().requireViewById(R.id.tvAwardList)

val Fragment.tvEmptyAward: TextView
    get() = requireView().requireViewById(R.id.tvEmptyAward)

val Fragment.tvSettleInfo: TextView
    get() = requireView().requireViewById(R.id.tvSettleInfo)
