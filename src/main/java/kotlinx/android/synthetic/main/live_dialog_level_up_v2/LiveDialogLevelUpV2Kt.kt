// View accessors for layout live_dialog_level_up_v2, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_dialog_level_up_v2

import android.widget.Button
import androidx.fragment.app.Fragment
import com.ixrovio.app.R
import com.ixrovio.live.liveroom.dialogcontainer.levelup.widget.LevelUpAnimView
import com.ixrovio.live.liveroom.dialogcontainer.levelup.widget.LevelUpUnLockPrivilegeView

val Fragment.btnClose: Button
    get() = requireView().requireViewById(R.id.btnClose)

/**
 * The element under R.id.levelUpAnimView must be a LevelUpAnimView or a subclass, otherwise the
 * read throws ClassCastException. A missing id throws IllegalArgumentException.
 */
val Fragment.levelUpAnimView: LevelUpAnimView
    get() = requireView().requireViewById(R.id.levelUpAnimView)

/**
 * Like its neighbours, this can be read only while the fragment's view exists.
 */
val Fragment.unlockPrivilegeView: LevelUpUnLockPrivilegeView
    get() = requireView().requireViewById(R.id.unlockPrivilegeView)
