/*
 * Inflates a footer layout for a linked game and, once started, shows the topic word from the
 * bound extra data in a text view with an animation. bindLinkData must run before start, because
 * start reads the lateinit linkExtraData. Child views are found through a lazily built cache keyed
 * by view id. The other interface callbacks do nothing beyond paired AppMethodBeat calls, and
 * release is empty.
 */
package com.ixrovio.streaming.room.gamecontainer.link.topic

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmLinkGameDecor

class StmLinkTopicFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IStmLinkGameDecor {

    /**
     * Set only by bindLinkData; reading either lateinit field before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var linkData: AVLinkData
    private lateinit var linkExtraData: AVLinkExtraData
    /**
     * Created on the first lookup, not at construction.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        AppMethodBeat.i(92966);
        inflate(context, R.layout.live_layout_video_link_topic_footer, this)
        AppMethodBeat.o(92966);
    }

    override fun setFragmentManagerProvider(getter: () -> FragmentManager?) {
        AppMethodBeat.i(92956);
        AppMethodBeat.o(92956);
    }

    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData) {
        AppMethodBeat.i(92957);
        linkData = data
        linkExtraData = extraData
        AppMethodBeat.o(92957);
    }

    override fun start() {
        AppMethodBeat.i(92958);
        // A detached footer skips the animation, and AppMethodBeat.o still runs before returning
        // so the i/o pair stays balanced.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(92958);
            return
        }
        (findCachedView(R.id.tvTopic2) as TextView).apply {
            text = linkExtraData.word
        }
        (findCachedView(R.id.tvTopic2) as TextView).visibility = View.INVISIBLE
        // Shows the topic and scales it in horizontally from zero width
        please(200) {
            i(findCachedView(R.id.tvTopic2) as TextView) {
                (findCachedView(R.id.tvTopic2) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.tvTopic2) as TextView).scaleX = 0f
                (findCachedView(R.id.tvTopic2) as TextView).scaleY = 1f
                l()
                h(1f, 1f)
            }
        }
        .r(5500)
        .start()
        AppMethodBeat.o(92958);
    }

    override fun release() {
    }

    override fun onLiveEvent(event: LiveEvent) {
        AppMethodBeat.i(92963);
        AppMethodBeat.o(92963);
    }

    override fun onMessage(message: CRoomMessage) {
        AppMethodBeat.i(92965);
        AppMethodBeat.o(92965);
    }

    /**
     * On the first call for tvTopic2 the map misses, so findViewById runs and its result is
     * stored; later calls return the stored view. A stored null still counts as a miss, so a
     * missing id is searched for again on every call.
     */
    fun findCachedView(id: Int): View? {
        AppMethodBeat.i(92969);
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        AppMethodBeat.o(92969);
        return v
    }
}
