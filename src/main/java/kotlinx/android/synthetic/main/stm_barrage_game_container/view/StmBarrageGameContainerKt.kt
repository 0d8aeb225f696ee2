// View accessors for layout stm_barrage_game_container (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_barrage_game_container.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixrovio.app.R
import com.ixrovio.live.liveroom.gamecontainer.barragegame.BarrageGameBannerView
import com.ixrovio.livecommon.chatmessage.LiveCommonChatView
import com.ixrovio.streaming.room.gamecontainer.barragegame.BarrageGameLoadingView

/**
 * These take a View receiver. Call them on the inflated container root or an ancestor of it. Each
 * read searches that subtree, and it throws IllegalArgumentException if the id is missing, for
 * example when called on an unrelated view.
 */
val View.barrageGameLoading: BarrageGameLoadingView
    get() = requireViewById(R.id.barrageGameLoading)

val View.barrageGameMsgList: LiveCommonChatView
    get() = requireViewById(R.id.barrageGameMsgList)

val View.cloudRenderContainer: FrameLayout
    get() = requireViewById(R.id.cloudRenderContainer)

val View.giftDescBanner: BarrageGameBannerView
    get() = requireViewById(R.id.giftDescBanner)

val View.ivMsgSwitch: ImageView
    get() = requireViewById(R.id.ivMsgSwitch)

/**
 * The receiver view itself is checked too. Calling llBarrageGame on the LinearLayout that carries
 * this id returns that same view.
 */
val View.llBarrageGame: LinearLayout
    get() = requireViewById(R.id.llBarrageGame)
