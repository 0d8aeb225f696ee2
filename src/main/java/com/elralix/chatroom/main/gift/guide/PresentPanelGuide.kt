/*
 * Runs the present panel's four-step guide as a chain. showFirstGuide highlights the user
 * container, and each step's onClose opens the next step, so a step appears only after the user
 * closes the one before it. Steps one and three highlight views found in the panel's content view.
 * Steps two and four highlight rectangles taken from the PresentGuide2Anchor and
 * PresentGuide4Anchor objects held by ChatRoomDriver, moved down by anchorOffset. Only the last
 * step uses the caller's onShowOffListener.
 */
package com.elralix.chatroom.main.gift.guide

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.gift.PresentPanel
import com.elralix.chatroom.widget.guide.GuideBuilder
import com.elralix.chatroom.widget.guide.MaskComponent

class PresentPanelGuide(mPresentPanel: PresentPanel?) {

    var panel: PresentPanel? = mPresentPanel
    /**
     * This is set before any other check, so a second call does nothing even if the first call
     * returned early for a missing panel or anchor. release does not reset it.
     */
    var started = false
    /**
     * This is added to both the top and the bottom of the anchor rectangles in steps two and four.
     * For example, an anchor with top 100 and bottom 160 and an offset of 20 is highlighted from
     * 120 to 180.
     */
    var anchorOffset = 0
    /**
     * This listener is attached only to the fourth guide; steps one to three use their own
     * listeners, which open the next step.
     */
    var onShowOffListener: GuideBuilder.OnShowOffListener? = null

    /**
     * 启动 PresentPanelGuide
     */
    @Synchronized
    fun showFirstGuide() {
        AppMethodBeat.i(12426)
        if (started) {
            AppMethodBeat.o(12426)
            return
        }
        started = true
        if (panel == null) {
            AppMethodBeat.o(12426)
            return
        }

        // Both anchors must already be registered with the driver before step one shows, so the
        // chain does not start when step two or four would have nothing to highlight. The results
        // are discarded here and fetched again in the later steps.
        ChatRoomDriver.getInstance()?.acquire(PresentGuide2Anchor::class.java) ?: run {
            AppMethodBeat.o(12426)
            return
        }
        ChatRoomDriver.getInstance()?.acquire(PresentGuide4Anchor::class.java) ?: run {
            AppMethodBeat.o(12426)
            return
        }

        // If the user container is not found, no guide is shown. Because started is already true,
        // the chain cannot be retried.
        panel?.getContentView()?.findViewById<View>(R.id.common_user_container)?.run {
            GuideBuilder().brightView(this)
                .maskAlpha(179)
                .brightCorner(12)
                .brightUiStyle(MaskComponent.defaultBrightUiStyle())
                .needBrightRing(true)
                .needClose(false)
                .addComponent(PresentGuideFirst())
                .showOffListener(object : GuideBuilder.OnShowOffListener {
                    override fun onShow() {
                        AppMethodBeat.i(12423)
                        AppMethodBeat.o(12423)
                    }

                    override fun onClose() {
                        AppMethodBeat.i(12423)
                        showSecondGuide()
                        AppMethodBeat.o(12423)
                    }
                }).build().showInFragment(panel ?: throw NullPointerException())
        }
        AppMethodBeat.o(12426)
    }

    private fun showSecondGuide() {
        AppMethodBeat.i(12426)
        if (panel == null) {
            AppMethodBeat.o(12426)
            return
        }

        val acquire = ChatRoomDriver.getInstance()?.acquire(PresentGuide2Anchor::class.java) ?: run {
            AppMethodBeat.o(12426)
            return
        }
        // If an anchor is registered but has no rectangle, the chain ends here, after step one has
        // already been closed.
        val guideArea = acquire.guideAnchor ?: run {
            AppMethodBeat.o(12426)
            return
        }
        val rect = guideArea
        rect.top += anchorOffset
        rect.bottom += anchorOffset
        GuideBuilder().brightRect(rect)
            .maskAlpha(179)
            .brightCorner(12)
            .brightUiStyle(MaskComponent.defaultBrightUiStyle())
            .needBrightRing(true)
            .needClose(false)
            .addComponent(PresentGuideSecond())
            .showOffListener(object : GuideBuilder.OnShowOffListener {
                override fun onShow() {
                    AppMethodBeat.i(12424)
                    AppMethodBeat.o(12424)
                }
                override fun onClose() {
                    AppMethodBeat.i(12424)
                    showThirdGuide()
                    AppMethodBeat.o(12424)
                }
            }).build().showInFragment(panel ?: throw NullPointerException())
        AppMethodBeat.o(12426)
    }

    private fun showThirdGuide() {
        AppMethodBeat.i(12426)
        if (panel == null) {
            AppMethodBeat.o(12426)
            return
        }

        panel?.getContentView()?.findViewById<View>(R.id.layoutBottom)?.run {
            GuideBuilder().brightView(this)
                .maskAlpha(179)
                .brightCorner(12)
                .brightUiStyle(MaskComponent.defaultBrightUiStyle())
                .needBrightRing(true)
                .needClose(false)
                .addComponent(PresentGuideThird())
                .showOffListener(object : GuideBuilder.OnShowOffListener {
                    override fun onShow() {
                        AppMethodBeat.i(12425)
                        AppMethodBeat.o(12425)
                    }

                    override fun onClose() {
                        AppMethodBeat.i(12425)
                        showFourthGuide()
                        AppMethodBeat.o(12425)
                    }
                }).build().showInFragment(panel ?: throw NullPointerException())
        }
        AppMethodBeat.o(12426)
    }

    private fun showFourthGuide() {
        AppMethodBeat.i(12426)
        if (panel == null) {
            AppMethodBeat.o(12426)
            return
        }

        val acquire = ChatRoomDriver.getInstance()?.acquire(PresentGuide4Anchor::class.java) ?: run {
            AppMethodBeat.o(12426)
            return
        }
        // The hint text is passed to PresentGuideFour before the rectangle check, so it is set
        // even when the fourth guide does not show.
        PresentGuideFour.setGuideText(acquire.guideTextHint);
        val guideArea = acquire.guideAnchor ?: run {
            AppMethodBeat.o(12426)
            return
        }
        val rect = guideArea
        rect.top += anchorOffset
        rect.bottom += anchorOffset
        GuideBuilder().brightRect(rect)
            .maskAlpha(179)
            .brightCorner(12)
            .brightUiStyle(MaskComponent.defaultBrightUiStyle())
            .needBrightRing(true)
            .needClose(false)
            .addComponent(PresentGuideFour())
            .apply {
                // With no external listener, no showOffListener call is made for the fourth guide,
                // and closing it ends the chain.
                onShowOffListener?.let {
                    showOffListener(it)
                }
            }
            .build().showInFragment(panel ?: throw NullPointerException())
        AppMethodBeat.o(12426)
    }

    /**
     * Clearing panel makes any later step, such as one opened from a pending onClose, return at
     * its null check. Removing the anchors also stops steps two and four at their acquire calls.
     */
    fun release() {
        AppMethodBeat.i(12426)
        this.panel = null
        this.onShowOffListener = null
        ChatRoomDriver.getInstance()?.remove(PresentGuide2Anchor::class.java)
        ChatRoomDriver.getInstance()?.remove(PresentGuide4Anchor::class.java)
        AppMethodBeat.o(12426)
    }
}
