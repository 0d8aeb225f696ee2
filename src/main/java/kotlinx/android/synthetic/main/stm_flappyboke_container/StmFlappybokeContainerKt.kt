// View accessors for layout stm_flappyboke_container, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_flappyboke_container

import android.view.View
import android.widget.FrameLayout
import com.ixrovio.app.R

val View.doric_container: FrameLayout
    get() = requireViewById(R.id.doric_container)

val View.game_container: FrameLayout
    get() = requireViewById(R.id.game_container)
