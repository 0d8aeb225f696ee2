/*
 * Provides a shark-game footer as a FrameLayout that inflates its own layout and fulfils
 * IStmLinkGameDecor. It stores the fragment manager provider and the link data it is given, but
 * its event, message, start and release hooks do nothing. The only value it serves is a rank text
 * color.
 */
package com.ixrovio.streaming.room.gamecontainer.link.shake

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmLinkGameDecor
import com.mivomex.common.util.ResourceUtil

class StmLinkSharkFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), IStmLinkGameDecor {
    init {
        AppMethodBeat.i(92292)
        View.inflate(context, R.layout.stm_layout_link_shark_footer, this)
        AppMethodBeat.o(92292)
    }

    /**
     * Stored by setFragmentManagerProvider but not read anywhere in this class.
     */
    private var fragmentManagerProvider: (() -> FragmentManager?)? = null

    override fun setFragmentManagerProvider(fragmentManagerProvider: () -> FragmentManager?) {
        AppMethodBeat.i(92280)
        this.fragmentManagerProvider = fragmentManagerProvider
        AppMethodBeat.o(92280)
    }

    //连麦信息
    private var linkData: AVLinkData? = null
    private var linkExtraData: AVLinkExtraData? = null

    /**
     * Each call replaces both stored values, and neither is read in this class.
     */
    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData) {
        AppMethodBeat.i(92281)
        this.linkData = data
        this.linkExtraData = extraData
        AppMethodBeat.o(92281)
    }

    /**
     * This is an empty hook, so live events have no effect on the footer.
     */
    override fun onLiveEvent(event: LiveEvent) {
        AppMethodBeat.i(92285)
        AppMethodBeat.o(92285)
    }

    override fun onMessage(message: CRoomMessage) {
        AppMethodBeat.i(92287)
        AppMethodBeat.o(92287)
    }


    override fun release() {}

    override fun start() {}

    /**
     * Resolves the lux_c12 color resource on every call, without caching.
     */
    fun getRankTextColor(): Int {
        AppMethodBeat.i(92289)
        val rankTextColor = ResourceUtil.getColor(R.color.lux_c12)
        AppMethodBeat.o(92289)
        return rankTextColor
    }
}
