package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.isVertical
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.HotWordState
import com.ixrovio.live.liveroom.common.data.bean.LiveHotWord
import com.ixrovio.live.liveroom.common.data.bean.NobleBarrageState
import com.ixrovio.live.liveroom.common.entity.HotWords
import com.ixrovio.live.liveroom.common.popupwindow.BarrageSwitchPopup
import com.ixrovio.live.liveroom.common.popupwindow.HotWordsPopup
import com.ixrovio.live.liveroom.common.popupwindow.OnSwitchListener
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.ScreenUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class BottomPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Rebuilt on every landscape setting click. Any instance still showing is dismissed first, and
     * hidePanel dismisses it too.
     */
    private var barrageSwitchPopup: BarrageSwitchPopup? = null
    /**
     * Rebuilt by initHotWordsPopup each time it opens. It is dismissed before a new one is built
     * and when the panel hides.
     */
    private var hotWordsPopup: HotWordsPopup? = null
    /**
     * Every use goes through ?., so setting it to null silences the callbacks while the click
     * subscriptions keep running.
     */
    private var bottomPanelListener: BottomPanelListener? = null

    /**
     * The four flags mirror the switches in BarrageSwitchPopup. They seed each new popup, are set
     * from its callbacks, decide the setting icon text in updateDanmuSwitchText, and are all reset
     * to false by resetBarrageSwitches.
     */
    private var barrageOn = false

    private var giftBarrageOn = false
    private var vipBarrageOn = false
    private var fansBarrageOn = false

    /**
     * Holds the click subscriptions and any hot-word request. clear() on detach disposes them but
     * leaves the container usable for later additions.
     */
    private val disposables = CompositeDisposable()
    /**
     * Guards showPanel and hidePanel so repeated calls do not restart the animations. init sets it
     * to true so the first hidePanel(false) actually runs.
     */
    private var panelShown = false

    /**
     * Decides whether a hot word may be sent, with side effects. It is false only when a
     * NobleBarrageState is provided and open, the account has noble info, and remainBarrages is
     * exactly 0; in that case it also shows a toast and provides a new NobleBarrageState(2). For
     * example, remainBarrages 0 gives false plus the toast, 3 gives true, and no provided state
     * gives true without checking the count. Each read repeats these steps.
     */
    private val roomBulletScreenOpen: Boolean
        get() {
            // When the dispatcher reports the call as supported, its result is cast to Boolean and
            // returned in place of running the body.
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3619, 2)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            // AppMethodBeat.i and AppMethodBeat.o are paired around each body with the same id.
            // Every early return after i calls o first, as the toast branch does.
            AppMethodBeat.i(25085)
            var result: Boolean
            val info = ProviderServiceUtil.getAccountInfoService().getAccountInfo()
            val noble = info?.noble
            val state =
                Provider.acquire(NobleBarrageState::class.java)
            if (state != null && state.isOpen()) {
                if (noble != null && noble.remainBarrages == 0) {
                    LuxToast.showIconToast("本月贵族弹幕已用完")
                    Provider.provide(NobleBarrageState(2))
                    result = false
                    AppMethodBeat.o(25085)
                    return result
                }
            }
            result = true
            AppMethodBeat.o(25085)
            return result
        }

    init {
        AppMethodBeat.i(25120)

        // Set to true first so that the hidePanel(false) below passes its panelShown check and
        // applies the hidden state.
        panelShown = true
        LayoutInflater.from(context).inflate(R.layout.live_layout_bottom_panel, this, true)

        // Exact, case-sensitive comparison of the environment name; any other name leaves the
        // padding at 0.
        val isOppop = EnvironmentService.getInstance().getEnvironmentName() == "oppo" || EnvironmentService.getInstance().getEnvironmentName() == "bx-oppo"

        //oppo 横屏面板左右padding 50
        val temp = if (isOppop) ScreenUtil.dp2px(50f) else 0

        findViewById<LinearLayout>(R.id.landPanel).setPadding(temp, 0, temp, 0)
        // INVISIBLE keeps the bar in the layout while it is hidden; applyRoomMode makes it VISIBLE
        // again.
        setVisibility(View.INVISIBLE)
        // Without animation this sets alpha to 0 and translationY to measuredHeight. No measure
        // pass has run during init, so measuredHeight is 0 here, and the alpha and INVISIBLE do
        // the hiding.
        hidePanel(false)
        AppMethodBeat.o(25120)

    }

    /**
     * Creates a fresh HotWordsPopup, wires its item clicks and shows it anchored to the landscape
     * hot-words text view. The click handler dismisses any popup still showing before calling
     * this.
     */
    private fun initHotWordsPopup() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3619, 1).isSupported) {
            return
        }

        AppMethodBeat.i(25083)
        hotWordsPopup = HotWordsPopup(context).apply {
            setOnListPopupItemClickListener(object : HotWordsPopup.OnListPopupItemClickListener {
                override fun onHotWordClick(liveHotWord: LiveHotWord) {
                    // Inside this anonymous listener, `this` is the listener object, not the
                    // panel, so that is what the dispatcher receives.
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(liveHotWord), this, false, 3618, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(25073)
                    val hotword = liveHotWord.text
                    // The && short-circuits, so a word with no text never reads
                    // roomBulletScreenOpen and never triggers its toast or state change.
                    if (hotword != null && roomBulletScreenOpen) {
                        bottomPanelListener?.let {
                            it.setHotWord(hotword)
                        }
                    }
                    AppMethodBeat.o(25073)
                }
            })
        }
        hotWordsPopup?.showPopupWindow(findViewById<TextView>(R.id.tvLandHotWords))
        AppMethodBeat.o(25083)
    }

    /**
     * Only toggles the landscape setting button through visibleOrGone; the barrage flags and popup
     * are left alone.
     */
    fun setLandSettingVisible(visible: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(visible), this, false, 3619, 11).isSupported) {
            return
        }

        AppMethodBeat.i(25105)
        findViewById<TextView>(R.id.btnLandSetting).visibleOrGone(visible)
        AppMethodBeat.o(25105)
    }

    fun setLandRefreshVisible(visible: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(visible), this, false, 3619, 10).isSupported) {
            return
        }

        AppMethodBeat.i(25103)
        findViewById<TextView>(R.id.btnLandRefresh).visibleOrGone(visible)
        AppMethodBeat.o(25103)
    }

    /**
     * These vertical-panel setters forward to the BntPanelView found by id and keep no state in
     * this class.
     */
    fun setVerticalBtnPanelEnabled(enabled: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(enabled), this, false, 3619, 15).isSupported) {
            return
        }

        AppMethodBeat.i(25112)
        findViewById<BntPanelView>(R.id.verticalBtnPanel)?.setPanelEnabled(enabled)
        AppMethodBeat.o(25112)
    }

    /**
     * isShow may be null and is passed on unchanged to updateIcon.
     */
    fun setVerticalBtnPanelIcon(isShow: Boolean?, imageRes: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isShow, imageRes), this, false, 3619, 16).isSupported) {
            return
        }

        AppMethodBeat.i(25115)
        findViewById<BntPanelView>(R.id.verticalBtnPanel).updateIcon(isShow, imageRes)
        AppMethodBeat.o(25115)
    }

    fun setVerticalBtnPanelAction(action: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(action), this, false, 3619, 14).isSupported) {
            return
        }

        AppMethodBeat.i(25110)
        findViewById<BntPanelView>(R.id.verticalBtnPanel)?.setAction(action)
        AppMethodBeat.o(25110)
    }


    fun setVerticalBtnPanelSelected(selected: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(selected), this, false, 3619, 9).isSupported) {
            return
        }

        AppMethodBeat.i(25102)
        findViewById<BntPanelView>(R.id.verticalBtnPanel).setPanelSelected(selected)
        AppMethodBeat.o(25102)
    }

    /**
     * Entry point once the room layout is known. It makes the bar visible, shows exactly one panel
     * for the orientation, sets the button panel mode and fans state, and sets the landscape gift
     * slot's visibility.
     */
    fun applyRoomMode(vertical: Boolean, isAnchor: Boolean, isRoundRoom: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(vertical, isAnchor, isRoundRoom), this, false, 3619, 5).isSupported) {
            return
        }

        AppMethodBeat.i(25094)
        val flLandGift: FrameLayout
        setVisibility(View.VISIBLE)
        if (vertical) {
            findViewById<LinearLayout>(R.id.verticalPanel).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.landPanel).setVisibility(View.GONE)
        } else {
            findViewById<LinearLayout>(R.id.verticalPanel).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.landPanel).setVisibility(View.VISIBLE)
        }
        var bottomPanelView = findViewById<BntPanelView>(R.id.verticalBtnPanel)
        bottomPanelView.setRoomMode(isAnchor, isRoundRoom)
        // A missing fansClubInfo, or an isFans of null, counts as not joined.
        bottomPanelView.setFansJoined(LiveRepository.instance.fansClubInfo?.isFans ?: false)

        // Anchors get INVISIBLE rather than GONE, so the gift slot keeps its space in the
        // landscape row.
        if (isAnchor) {
            flLandGift = findViewById(R.id.flLandGift)
            flLandGift.setVisibility(View.INVISIBLE)
        } else {
            flLandGift = findViewById(R.id.flLandGift)
            flLandGift.setVisibility(View.VISIBLE)
        }
        // The reset runs before showPanel, so the bar appears with every barrage flag false and
        // the listener told to show all four elements.
        resetBarrageSwitches()
        // showPanel does nothing when panelShown is already true, so calling applyRoomMode on a
        // shown bar updates its content without replaying the animation.
        showPanel()
        AppMethodBeat.o(25094)
    }

    /**
     * Chooses the setting icon text from the flags. With nobilitySwitch on, danmu_off needs all
     * four flags true; with it off, only gift and vip count. For example, gift true, vip true,
     * barrage false and fans false gives danmu_off when the config is off and danmu_on when it is
     * on.
     */
    fun updateDanmuSwitchText() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3619, 8).isSupported) {
            return
        }

        AppMethodBeat.i(25100)
        // A missing nobilitySwitch key reads as false and takes the two-flag branch.
        if (ConfigService.getInstance().getBoolean("nobilitySwitch", false)) {
            //贵族弹幕开关开启情况下
            if (giftBarrageOn && vipBarrageOn && barrageOn && fansBarrageOn) {
                findViewById<TextView>(R.id.btnLandSetting).setText(R.string.live_icon_danmu_off)
            } else {
                findViewById<TextView>(R.id.btnLandSetting).setText(R.string.live_icon_danmu_on)
            }
        } else {
            //未开启情况下
            if (giftBarrageOn && vipBarrageOn) {
                findViewById<TextView>(R.id.btnLandSetting).setText(R.string.live_icon_danmu_off)
            } else {
                findViewById<TextView>(R.id.btnLandSetting).setText(R.string.live_icon_danmu_on)
            }
        }
        AppMethodBeat.o(25100)

    }

    /**
     * Clearing here stops the click streams and any in-flight hot-word request from reaching this
     * view. A later re-attach does not subscribe again unless setBottomPanelListener runs again.
     */
    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3619, 17).isSupported) {
            return
        }

        AppMethodBeat.i(25116)
        super.onDetachedFromWindow()
        disposables.clear()
        AppMethodBeat.o(25116)

    }

    /**
     * applyRoomMode also sets this from LiveRepository's fansClubInfo, so a later applyRoomMode
     * replaces a value set here.
     */
    fun setFansJoined(joined: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(joined), this, false, 3619, 13).isSupported) {
            return
        }

        AppMethodBeat.i(25109)
        findViewById<BntPanelView>(R.id.verticalBtnPanel)?.setFansJoined(joined)
        AppMethodBeat.o(25109)
    }

    /**
     * Besides storing the listener, this subscribes every click stream, so it must run after
     * inflation and before clicks are expected. Each call subscribes again, and earlier
     * subscriptions stay until detach clears them.
     */
    fun setBottomPanelListener(listener: BottomPanelListener?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 3619, 0).isSupported) {
            return
        }

        AppMethodBeat.i(25080)
        // The handlers read bottomPanelListener at click time rather than capturing it, so a later
        // listener change takes effect at once.
        bottomPanelListener = listener

        //竖屏
        RxView.clicks(findViewById<TextView>(R.id.tvVerticalChat))
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 3607, 0).isSupported) {
                    return@subscribeBy
                }
                AppMethodBeat.i(25021)
                // Clicks reach here through a one-second throttleFirst on the main thread: once a
                // click passes, further clicks within one second are dropped, so taps at 0 ms, 400
                // ms and 1200 ms run this block twice. A logged-in user opens chat and the
                // hot-words bar is hidden; otherwise the session is cleared.
                if (AccountService.getInstance().isLoggedIn) {
                    bottomPanelListener?.onFinsClick()
                    findViewById<HotWordsBar>(R.id.layout_hot_word).hideHotWords(true, "2")
                } else {
                    AccountService.getInstance().clearSession()
                }
                AppMethodBeat.o(25021)
            }.addTo(disposables)
        // The button panel reports a ButtonType and is given the same disposables container.
        findViewById<BntPanelView>(R.id.verticalBtnPanel).setPanelItemClick(object : BntPanelView.PanelItemClick {
            override fun onItemClick(type: BntPanelView.ButtonType) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 3608, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(25024)
                // Each type maps to one listener call. LIKE and LIKE_GIFT call setNormalLikeState
                // with true and false, FINS calls onLinkClick, LINK calls onBackClick, GIFT calls
                // onPanelShown, MORE calls onPanelHidden, and BOKE posts BokePetEvent(1, 0)
                // through LiveHelper. Every type except GIFT and MORE requires login and clears
                // the session otherwise.
                when (type) {
                    BntPanelView.ButtonType.LIKE -> if (AccountService.getInstance().isLoggedIn) {
                        bottomPanelListener?.setNormalLikeState(true)
                    } else {
                        AccountService.getInstance().clearSession()
                    }
                    BntPanelView.ButtonType.LIKE_GIFT -> if (AccountService.getInstance().isLoggedIn) {
                        bottomPanelListener?.setNormalLikeState(false)
                    } else {
                        AccountService.getInstance().clearSession()
                    }
                    BntPanelView.ButtonType.FINS -> if (AccountService.getInstance().isLoggedIn) {
                        bottomPanelListener?.onLinkClick()
                    } else {
                        AccountService.getInstance().clearSession()
                    }
                    BntPanelView.ButtonType.GIFT -> bottomPanelListener?.onPanelShown()
                    BntPanelView.ButtonType.MORE -> bottomPanelListener?.onPanelHidden()
                    BntPanelView.ButtonType.BOKE -> {
                        if (AccountService.getInstance().isLoggedIn) {
                            LiveHelper.postEvent(LiveEvent.BokePetEvent(1, 0))
                        } else {
                            AccountService.getInstance().clearSession()
                        }
                    }
                    BntPanelView.ButtonType.LINK -> if (AccountService.getInstance().isLoggedIn) {
                        bottomPanelListener?.onBackClick()
                    } else {
                        AccountService.getInstance().clearSession()
                    }
                }
                AppMethodBeat.o(25024)
            }
        }, disposables)
        //横屏
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.btnLandRefresh))
        // The icon font is applied to both landscape text buttons, the refresh one above and the
        // setting one here, on each setBottomPanelListener call.
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.btnLandSetting))

        RxView.clicks(findViewById<TextView>(R.id.btnLandRefresh))
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 3609, 0).isSupported) {
                    return@subscribeBy
                }
                AppMethodBeat.i(25029)
                it?.let {
                    bottomPanelListener?.onMoreClick()
                }
                AppMethodBeat.o(25029)
            }.addTo(disposables)

        RxView.clicks(findViewById<TextView>(R.id.btnLandSetting))
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 3611, 0).isSupported) {
                    return@subscribeBy
                }
                AppMethodBeat.i(25050)

                // A popup still showing is dismissed before the field is replaced, so at most one
                // setting popup stays open. The new popup starts from the current four flags and
                // is given the setting button's right coordinate.
                if (barrageSwitchPopup != null && barrageSwitchPopup?.isShowing()!!) {
                    barrageSwitchPopup?.dismiss()
                }
                barrageSwitchPopup = BarrageSwitchPopup(
                    context,
                    findViewById<TextView>(R.id.btnLandSetting).right,
                    barrageOn,
                    giftBarrageOn,
                    vipBarrageOn,
                    fansBarrageOn
                )
                barrageSwitchPopup?.setOnSwitchListener(object : OnSwitchListener {
                    // Each switch callback follows the same order: store the flag, refresh the
                    // icon text, then tell the listener to hide one element while the switch is
                    // on. Gift maps to setLinkVisible, fans to setFinsVisible, vip to
                    // setMoreVisible, and the main switch to setBubbleVisible.
                    override fun onGiftBarrageSwitch(isOn: Boolean) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(isOn), this, false, 3610, 2).isSupported) {
                            return
                        }

                        AppMethodBeat.i(25039)
                        giftBarrageOn = isOn
                        updateDanmuSwitchText()
                        bottomPanelListener?.setLinkVisible(!isOn)
                        AppMethodBeat.o(25039)
                    }

                    override fun onFansBarrageSwitch(isOn: Boolean) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(isOn), this, false, 3610, 3).isSupported) {
                            return
                        }

                        AppMethodBeat.i(25042)
                        fansBarrageOn = isOn
                        updateDanmuSwitchText()
                        bottomPanelListener?.setFinsVisible(!isOn)
                        AppMethodBeat.o(25042)
                    }

                    override fun onVipBarrageSwitch(isOn: Boolean) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(isOn), this, false, 3610, 1).isSupported) {
                            return
                        }

                        AppMethodBeat.i(25036)
                        vipBarrageOn = isOn
                        updateDanmuSwitchText()
                        bottomPanelListener?.setMoreVisible(!isOn)
                        AppMethodBeat.o(25036)
                    }

                    override fun onBarrageSwitch(isOn: Boolean) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(isOn), this, false, 3610, 0).isSupported) {
                            return
                        }

                        AppMethodBeat.i(25034)
                        barrageOn = isOn
                        updateDanmuSwitchText()
                        bottomPanelListener?.setBubbleVisible(!isOn)
                        AppMethodBeat.o(25034)

                    }
                })
                // Anchored to the same setting button that opened it.
                barrageSwitchPopup?.showPopupWindow(findViewById<TextView>(R.id.btnLandSetting))
                AppMethodBeat.o(25050)

            }.addTo(disposables)

        RxView.clicks(findViewById<TextView>(R.id.tvLandHotWords))
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 3613, 0).isSupported) {
                    return@subscribeBy
                }
                AppMethodBeat.i(25062)
                // For a logged-in user, any open hot-words popup is closed first. The popup then
                // opens at once from cached LiveRepository hot words, or only after a fetch when
                // the cache is null or empty. A logged-out user has the session cleared.
                if (AccountService.getInstance().isLoggedIn) {
                    if (hotWordsPopup != null && hotWordsPopup?.isShowing()!!) {
                        hotWordsPopup?.dismiss()
                    }
                    val hotWords =
                        LiveRepository.instance.getHotWords()
                    if (hotWords != null && !hotWords.isEmpty()) {
                        initHotWordsPopup()
                    } else {
                        // The callback ignores the list it receives and just opens the popup,
                        // after requestHotWords has stored the fetched words in LiveRepository.
                        requestHotWords { livehotWords ->
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(livehotWords), this, false, 3612, 0).isSupported) {
                                return@requestHotWords
                            }
                            AppMethodBeat.i(25056)
                            initHotWordsPopup()
                            AppMethodBeat.o(25056)
                        }
                    }
                } else {
                    AccountService.getInstance().clearSession()
                }
                AppMethodBeat.o(25062)
            }.addTo(disposables)

        RxView.clicks(findViewById<TextView>(R.id.tvLandChat))
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 3614, 0).isSupported) {
                    return@subscribeBy
                }
                AppMethodBeat.i(25064)
                // Same as the vertical chat button, except the hot-words bar is not hidden here.
                if (AccountService.getInstance().isLoggedIn) {
                    bottomPanelListener?.onFinsClick()
                } else {
                    AccountService.getInstance().clearSession()
                }
                AppMethodBeat.o(25064)

            }.addTo(disposables)

        RxView.clicks(findViewById<ImageView>(R.id.btnLandGift))
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 3615, 0).isSupported) {
                    return@subscribeBy
                }
                AppMethodBeat.i(25069)
                // The landscape gift button needs no login and calls onPanelShown, as the vertical
                // GIFT button does.
                bottomPanelListener?.onPanelShown()
                AppMethodBeat.o(25069)

            }.addTo(disposables)
        AppMethodBeat.o(25080)

    }


    /**
     * 隐藏底部面板
     *
     * @param needAnim 是否执行动画
     */
    fun hidePanel(needAnim: Boolean = true) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(needAnim), this, false, 3619, 4).isSupported) {
            return
        }

        AppMethodBeat.i(25091)
        // Only a shown panel is hidden. With animation, portrait fades alpha to 0 from translation
        // 0, and landscape slides down by measuredHeight at full alpha. Without animation, alpha 0
        // and the full translation are set at once.
        if (panelShown) {
            panelShown = !panelShown
            if (needAnim) {

                // Cancelling first keeps a running showPanel animation from overriding the hide.
                animate().cancel()
                if (context.isVertical()) {
                    setTranslationY(0.0f)
                    animate().alpha(0.0f).start()
                } else {
                    setAlpha(1.0f)
                    animate().translationY(measuredHeight.toFloat()).start()
                }
            } else {
                animate().cancel()
                setAlpha(0.0f)
                setTranslationY(measuredHeight.toFloat())
            }
            // Both popups are dismissed in either branch, so neither stays showing after the bar
            // hides.
            if (barrageSwitchPopup != null && barrageSwitchPopup?.isShowing()!!) {
                barrageSwitchPopup?.dismiss()
            }
            if (hotWordsPopup != null && hotWordsPopup?.isShowing()!!) {
                hotWordsPopup?.dismiss()
            }
        }
        AppMethodBeat.o(25091)
    }

    fun hideHotWords() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3619, 7).isSupported) {
            return
        }

        AppMethodBeat.i(25099)

        // The bar's hideHotWords gets false here, unlike the true passed from the vertical chat
        // click.
        findViewById<HotWordsBar>(R.id.layout_hot_word)?.hideHotWords(false, "1")
        AppMethodBeat.o(25099)

    }

    fun showHotWords() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3619, 6).isSupported) {
            return
        }

        AppMethodBeat.i(25097)
        // HotWords comes from acquireService; when none is available, null is passed on as the
        // model list together with the listener.
        val hotWords =
            acquireService(HotWords::class.java)
        val models = hotWords?.hotWordList
        findViewById<HotWordsBar>(R.id.layout_hot_word).initHotWords(models, bottomPanelListener)
        AppMethodBeat.o(25097)

    }

    /**
     * 设置方向
     * @param vertical true 竖排，false 横排
     */
    fun setOrientation(vertical: Boolean) {
        // Only swaps the panels and the background: portrait drops the background, and landscape
        // uses the bottom shadow drawable. Unlike applyRoomMode, it leaves this view's visibility,
        // the animation, the gift slot and the barrage flags alone.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(vertical), this, false, 3619, 12).isSupported) {
            return
        }

        AppMethodBeat.i(25107)
        if (vertical) {
            findViewById<LinearLayout>(R.id.verticalPanel).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.landPanel).setVisibility(View.GONE)
            setBackground(null)
        } else {
            findViewById<LinearLayout>(R.id.verticalPanel).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.landPanel).setVisibility(View.VISIBLE)
            background = ContextCompat.getDrawable(context, R.drawable.live_bg_bottom_shadow)
        }
        AppMethodBeat.o(25107)

    }

    /**
     * Clears all four flags and refreshes the icon text, which becomes danmu_on because not all
     * flags are true. It then tells the listener to show all four elements.
     */
    fun resetBarrageSwitches() {
        barrageOn = false
        giftBarrageOn = false
        vipBarrageOn = false
        fansBarrageOn = false
        updateDanmuSwitchText()
        bottomPanelListener?.setLinkVisible(true)
        bottomPanelListener?.setFinsVisible(true)
        bottomPanelListener?.setMoreVisible(true)
        bottomPanelListener?.setBubbleVisible(true)
    }


    fun showPanel() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3619, 3).isSupported) {
            return
        }

        AppMethodBeat.i(25088)
        // Only a hidden panel is shown. Start values are set now, and the animation starts in a
        // posted runnable on a later main-thread message. Portrait fades alpha from 0 to 1 at
        // translation 0; landscape starts at full alpha one measuredHeight lower and slides up, so
        // with a height of 120 px it moves from 120 to 0.
        if (!panelShown) {
            panelShown = !panelShown
            val vertical = getContext().isVertical()
            // Cancelling stops a running hide so its end values cannot land after the show begins.
            animate().cancel()
            if (vertical) {
                setAlpha(0.0f)
                setTranslationY(0.0f)
                post {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3616, 0).isSupported) {
                        return@post
                    }
                    AppMethodBeat.i(25071)

                    animate().alpha(1.0f).start()
                    AppMethodBeat.o(25071)
                }
            } else {
                setAlpha(1.0f)
                setTranslationY(measuredHeight.toFloat())
                post {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3617, 0).isSupported) {
                        return@post
                    }
                    AppMethodBeat.i(25072)

                    animate().translationY(0.0f).start()
                    AppMethodBeat.o(25072)
                }
            }
        }
        AppMethodBeat.o(25088)
    }

    /**
     * Fetches hot words for the current liveRoomId. When the user is logged out it returns without
     * calling the callback. The request is added to disposables, so a detach cancels it and the
     * callback never runs.
     */
    private fun requestHotWords(callback: (List<HotWordState>?) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(callback), this, false, 3619, 18).isSupported) {
            return
        }

        AppMethodBeat.i(25118)
        if (!AccountService.getInstance().isLoggedIn) {
            AppMethodBeat.o(25118)
            return
        }
        LiveApi.getLiveHotWords(LiveRepository.instance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<List<LiveHotWord>?>() {
                // Stores the raw list in LiveRepository, then reads HotWords back from Provider
                // and passes its hotWordList. The callback therefore receives the provided
                // HotWords list, not the raw response.
                fun onHotWordsLoaded(model: List<LiveHotWord>?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 3606, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(25016)
                    LiveRepository.instance.setHotWords(model)
                    val hotWords =
                        Provider.acquire(HotWords::class.java)
                    callback.invoke(hotWords?.hotWordList)
                    AppMethodBeat.o(25016)
                }

                // This success path is the only place that leads to the callback.
                public override fun onSuccesses(livehotWords: List<LiveHotWord>?) {
                    AppMethodBeat.i(25017)
                    onHotWordsLoaded(livehotWords)
                    AppMethodBeat.o(25017)
                }
            })
            .addTo(disposables)
        AppMethodBeat.o(25118)
    }
}
