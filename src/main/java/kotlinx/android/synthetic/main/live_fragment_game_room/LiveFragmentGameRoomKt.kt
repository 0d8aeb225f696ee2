// View accessors for layout live_fragment_game_room, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_fragment_game_room

import androidx.fragment.app.Fragment
import com.ixrovio.app.R
import com.ixrovio.doric.widget.XxqCustomDoricView
import com.ixrovio.livecommon.game.room.XxqXboxGameRoomContainer

val Fragment.doricPanel: XxqCustomDoricView?
    get() = view?.findViewById(R.id.doricPanel)

val Fragment.xBoxGameRoot: XxqXboxGameRoomContainer?
    get() = view?.findViewById(R.id.xBoxGameRoot)
