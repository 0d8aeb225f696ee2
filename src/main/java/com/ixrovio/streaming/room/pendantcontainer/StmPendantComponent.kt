/*
 * Positions the pendant view in the streaming room. On creation and on every RequestLayoutEvent,
 * it recomputes the view's top constraint and top margin from the link state and the live type.
 * The view is looked up once and then cached.
 */
package com.ixrovio.streaming.room.pendantcontainer

import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.pendantcontainer.container.view.PendantLinearLayout
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmComponent

/**
 * @className: StmPendantComponent<br/>
 */
class StmPendantComponent : StmComponent() {

    private var pendantContainer: PendantLinearLayout? = null

    /**
     * Looks up R.id.pendantContainer lazily and caches it; a null lookup is tried again on the
     * next call.
     */
    private fun getPendantContainer(): PendantLinearLayout? {
        if (pendantContainer == null) {
            pendantContainer = getView<PendantLinearLayout>(R.id.pendantContainer)
        }
        return pendantContainer
    }

    override fun onCreate() {
        super.onCreate()
        requestLayout()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.RequestLayoutEvent -> {
                requestLayout()
            }
        }
    }

    private fun requestLayout() {
        getPendantContainer()?.run {

            Provider.acquire(LinkData::class.java).also {
                LiveRepository.instanceLazy.run {
                    // While linking, or while a link is pending, the view's top is aligned to
                    // messageView's top with no margin.
                    if (it?.isLinking().booleanOrFalse() ||
                        Provider.acquire(LinkData::class.java)?.isLinkPending().booleanOrFalse()) {
                        (layoutParams as? ConstraintLayout.LayoutParams)?.topToTop = R.id.messageView
                        (layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = 0
                    } else {
                        // With no link, a video live type with landscape ready also aligns to
                        // messageView. Any other case aligns to the parent's top, with
                        // LiveSpace.chatBottomSpace as the margin.
                        if (getLiveTypeEnum().isVideo && isLandscapeReady()) {
                            (layoutParams as? ConstraintLayout.LayoutParams)?.topToTop = R.id.messageView
                            (layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = 0
                        } else {
                            (layoutParams as? ConstraintLayout.LayoutParams)?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            (layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = LiveSpace.chatBottomSpace
                        }
                    }
                }
            }
            // The max child size is set to 4 on every pass, whichever branch ran, including when
            // the layout params are not ConstraintLayout params.
            setMaxChildSize(4)
        }
    }
}
