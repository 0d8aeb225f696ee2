/*
 * Shows a live-room guessing pendant and its prompts. It reacts to room lifecycle callbacks and to
 * guess begin, result and end messages, which arrive through the observer registered with
 * LiveRepository in onCreate and cleared in onDestroy. The current GuessInfo is held in a field:
 * it is loaded from the repository on an INIT or RESTORE refresh, replaced on each begin message,
 * and cleared on exit or destroy, and the pendant and hint need it to be non-null. Views come from
 * ViewStubs that are inflated lazily once and then reused. Every click path ends in openHalfWeb,
 * which routes to a half-height web page built from the companion's environment-dependent URLs.
 */
package com.ixrovio.live.liveroom.pendantcontainer.guess

import android.content.res.Configuration
import android.text.TextUtils
import android.view.ViewStub
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomGuessBeginMessage
import com.ixrovio.baselive.im.msg.CRoomGuessEndMessage
import com.ixrovio.baselive.im.msg.CRoomGuessResultMessage
import com.ixrovio.baselive.im.msg.GuessInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.GuessObserver
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.LiveRoomModel
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.app.AppLifecycleManager

/**
 * Desc: 猜一猜
 */
class XYZGuessComponent : BaseComponent(), GuessObserver {

    companion object {
        private const val GUESS_RELEASE = "https://web.live-app.example/live/guess/index"
        private const val GUESS_TEST_URL = "https://test-web.live-app.example/live/guess/index"
        private const val GUESS_UAT_URL = "https://uat-web.live-app.example/live/guess/index"

        /**
         * These are getters rather than stored values, so each access rebuilds the URL from the
         * current environment flags and room id.
         */
        private val roomGuessUrl get() = buildRoomGuessUrl()

        private val myGuessUrl get() = buildMyGuessUrl()

        /**
         * Picks the base URL in this order: a non-debug build always gets release; in a debug
         * build the floating debug view selects test, debug mode selects UAT, and otherwise
         * release is used. For a non-debug build the result is GUESS_RELEASE followed by
         * /my-guess?fromLive=1&needLogin=1.
         */
        private fun buildMyGuessUrl(): String {
            val url = when {
                EnvironmentService.getInstance().run { !isDebug() } -> {
                    GUESS_RELEASE
                }
                DebugService.getInstance().run { isFloatingViewShown() } -> {
                    GUESS_TEST_URL
                }
                DebugService.getInstance().run { isDebugMode() } -> {
                    GUESS_UAT_URL
                }
                else -> {
                    GUESS_RELEASE
                }
            }
            return "$url/my-guess?fromLive=1&needLogin=1"
        }

        private fun buildRoomGuessUrl(): String {
            // The room id is read at call time, so the same getter gives a different URL after
            // switching rooms.
            val params = "?liveRoomId=${LiveRepository.instance.getLiveRoomId()}&needLogin=1"
            // Uses the same environment precedence as buildMyGuessUrl, but the query string is
            // appended directly to the base path, with no extra path segment.
            val url = when {
                EnvironmentService.getInstance().run { !isDebug() } -> {
                    GUESS_RELEASE + params
                }
                DebugService.getInstance().run { isFloatingViewShown() } -> {
                    GUESS_TEST_URL + params
                }
                DebugService.getInstance().run { isDebugMode() } -> {
                    GUESS_UAT_URL + params
                }
                else -> {
                    GUESS_RELEASE + params
                }
            }
            return url
        }
    }

    private var guessView: GuessView? = null
    private var guessHintView: GuessNoticeView? = null
    private var guessInfo: GuessInfo? = null
    /**
     * A deep link to open after a room refresh; it is set from the room model or from a
     * RoomNextSuccessEvent and cleared after navigation.
     */
    private var extraAwakenScheme: String? = null

    override fun onCreate() {
        super.onCreate()
        registerGuessObserver(true)
    }

    /**
     * Hides the pendant and resets the hint but keeps guessInfo; the next INIT or RESTORE refresh
     * reloads it from the repository.
     */
    override fun onRoomReset(type: WhereType) {
        guessView?.hide()
        guessHintView?.reset()
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            // Order matters: guessInfo must be loaded before refreshGuessView and
            // showGuessHintDialog, which both do nothing while it is null. Other refresh types
            // leave the current state untouched.
            RefreshType.RESTORE, RefreshType.INIT -> {
                guessInfo = LiveRepository.instance.getGuessInfo()
                refreshGuessView()
                openScheme()
                guessInfo?.let {
                    // Compared with true, so a null isBetting result counts as not betting.
                    if (it.isBetting() == true) {
                        showGuessHintDialog()
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onRoomExit(type: WhereType) {
        guessInfo = null
    }

    /**
     * Nothing is inflated here; if the hint view was never created, the call is skipped.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        guessHintView?.hideHintIf(isVertical)
    }

    override fun onDestroy() {
        super.onDestroy()
        registerGuessObserver(false)
        guessView = null
        guessInfo = null
        guessHintView = null
        extraAwakenScheme = null
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.OpenGuessPanel -> {
                openHalfWeb(roomGuessUrl)
            }
            is LiveEvent.RoomNextSuccessEvent -> {
                // The scheme is only stored here; it is navigated to on the next INIT or RESTORE
                // refresh through openScheme.
                extraAwakenScheme = event.extraAwakenScheme
            }
        }
    }

    private fun registerGuessObserver(register: Boolean) {
        if (register) {
            LiveRepository.instance.setGuessObserver(this)
        } else {
            LiveRepository.instance.setGuessObserver(null)
        }
    }

    /**
     * A non-empty scheme from LiveRoomModel overrides one saved from a RoomNextSuccessEvent;
     * whichever remains is navigated to and then set to null.
     */
    private fun openScheme() {
        val scheme = acquire(LiveRoomModel::class.java)?.getAwakenScheme()
        if (!TextUtils.isEmpty(scheme)) {
            extraAwakenScheme = scheme
        }
        if (!TextUtils.isEmpty(extraAwakenScheme)) {
            RouterUtils.instance.navigate(extraAwakenScheme!!)
            extraAwakenScheme = null
        }
    }

    private fun refreshGuessView() {
        // Inflates the pendant on first use; with no guess info the view is neither created nor
        // shown.
        guessInfo?.let { inflateGuessView()?.show() }
    }

    private fun inflateGuessView(): GuessView? {
        // A ViewStub can be inflated only once, so the result is cached and the click listener is
        // attached only when the view is created.
        if (guessView == null) {
            guessView = (getView(
                    R.id.guessViewStub
            ) as ViewStub?)?.inflate() as GuessView?
            guessView?.setGuessViewClickListener {
                openHalfWeb(roomGuessUrl)
                guessTrace("3")
            }
        }
        return guessView
    }

    private fun openHalfWeb(url: String) {
        // In landscape, it asks the room to switch to portrait before opening the page.
        if (!isVertical()) {
            postEvent(LiveEvent.OrientationChangeEvent(Configuration.ORIENTATION_PORTRAIT))
        }
        // Finishes the current activity only if its simple class name is LiveHalfWebActivity, so
        // the new half web page replaces an open one instead of stacking on it.
        AppLifecycleManager.getInstance().getCurrentActivity().takeIf { it?.javaClass?.simpleName == "LiveHalfWebActivity" }?.finish()
        ARouter.getInstance()
                .build("/live/halfweb")
                .withInt("containerHeight", 421)
                .withFloat("borderRadius", 16F)
                .withString("url", url).navigation()
    }

    private fun inflateGuessHintView(): GuessNoticeView? {
        if (guessHintView == null) {
            // Same one-time stub inflation as inflateGuessView; later calls return the cached hint
            // view.
            guessHintView = (getView(R.id.guessHintStub) as ViewStub?)?.inflate() as GuessNoticeView?
            guessHintView?.setGuessViewListener(object : GuessViewListener {
                override fun onGuessViewClick() {
                    guessTrace("1")
                    openHalfWeb(roomGuessUrl)
                }
            })
        }
        return guessHintView
    }

    override fun onGuessBegin(msg: CRoomGuessBeginMessage) {
        // Posted to the UI thread because the block touches views and dialogs.
        runOnUiThread {
            guessInfo = msg.guessInfo()
            refreshGuessView()
            // In portrait only the pendant is refreshed; in landscape the inline hint is also
            // shown, because showGuessHintDialog takes its non-vertical branch.
            if (isVertical()) {
                return@runOnUiThread
            }
            showGuessHintDialog()
        }
    }

    private fun showGuessHintDialog() {
        // Portrait uses a dialog and landscape uses the hint view from its stub; both are skipped
        // without guess info.
        guessInfo?.let {
            if (isVertical()) {
                GuessHintDialog.newInstance(it) {
                    openHalfWeb(roomGuessUrl)
                    guessTrace("4")
                }.show(
                        getFragmentManager(
                                "LiveRoomActivity",
                                "LiveHalfWebActivity"
                        )
                )
            } else {
                inflateGuessHintView()?.showGuessHint(it)
            }
        }
    }

    private fun guessTrace(resource: String) {
        LiveTraceUtil.instance.trackResourceClick(resource)
    }

    override fun onGuessResult(msg: CRoomGuessResultMessage) {
        // Only a result for the current user produces a dialog; results for other users are
        // ignored.
        if (LiveUserManager.getInstance().isSelf(msg.uid)) {
            runOnUiThread {
                if (!isVertical()) {
                    postEvent(
                            LiveEvent.OrientationChangeEvent(
                                    Configuration.ORIENTATION_PORTRAIT
                            )
                    )
                }
                GuessResultDialog.newInstance(
                        GuessResultInfo(
                                msg.result
                        )
                ) {
                    // The dialog's action opens the personal guess list rather than the room's
                    // guess page.
                    openHalfWeb(myGuessUrl)
                }.show(
                        getFragmentManager(
                                "LiveRoomActivity",
                                "LiveHalfWebActivity"
                        )
                )
            }
        }
    }

    override fun onGuessEnd(msg: CRoomGuessEndMessage) {
        runOnUiThread {
            // If the pendant was never shown, this call inflates its stub just to hide it;
            // guessInfo is left unchanged.
            inflateGuessView()?.hide()
        }
    }
}
