// View accessors for layout stm_barrage_game_container (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_barrage_game_container.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.elralix.chatroom.main.middle.sleep.noise.WhiteNoiseView
import com.ixrovio.app.R
import com.ixrovio.livecommon.chatmessage.LiveCommonChatView

val View.barrageGameLoading: View
    get() = requireViewById(R.id.barrageGameLoading)

val View.barrageGameMsgList: LiveCommonChatView
    get() = requireViewById(R.id.barrageGameMsgList)

val View.cloudRenderContainer: FrameLayout
    get() = requireViewById(R.id.cloudRenderContainer)

val View.giftDescBanner: WhiteNoiseView
    get() = requireViewById(R.id.giftDescBanner)

val View.ivMsgSwitch: ImageView
    get() = requireViewById(R.id.ivMsgSwitch)

val View.llBarrageGame: LinearLayout
    get() = requireViewById(R.id.llBarrageGame)
