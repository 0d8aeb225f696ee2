/*
 * Shows noble-type room text messages as scrolling barrage rows in a DanmakuView that is built
 * lazily by getDanmakuView, together with its DanmakuContext. onReceiveMsg passes each noble
 * message to addDanmaku, which wraps it in a danmaku, and downRes then loads the avatar,
 * background, optional label and emoticon with RxJava, zips them into the danmaku's tags and adds
 * the danmaku to the view only after the zip emits. The cache stuffer reads those tags to measure
 * the row width and to bind a NobleBarrageViewHolder. Room and lifecycle callbacks hide, pause,
 * resume, clear, reposition or release the view. Most methods first call PatchDispatcher.dispatch
 * and return early, with its result where a value is expected, when isSupported is set, then wrap
 * their body in AppMethodBeat.i/o.
 */
package com.ixrovio.live.liveroom.chatcontainer.barrage

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.danmaku.controller.DrawHandler
import com.ixrovio.danmaku.danmaku.model.BaseDanmaku
import com.ixrovio.danmaku.danmaku.model.DanmakuTimer
import com.ixrovio.danmaku.danmaku.model.IDanmakus
import com.ixrovio.danmaku.danmaku.model.android.AndroidDisplayer
import com.ixrovio.danmaku.danmaku.model.android.Danmakus
import com.ixrovio.danmaku.danmaku.model.android.DanmakuContext
import com.ixrovio.danmaku.danmaku.model.android.ViewCacheStuffer
import com.ixrovio.danmaku.danmaku.parser.BaseDanmakuParser
import com.ixrovio.danmaku.ui.widget.DanmakuView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.utils.ProviderServiceUtil
import com.mivomex.common.util.CommonUtils
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.app.AppLifecycleManager

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Room component that owns the noble barrage view; the view and context fields stay null until the
 * first getDanmakuView call and again after onDestroy.
 */
class XYZNobleBarrageComponent : BaseComponent() {
    /**
     * Top margin in pixels applied to the barrage view in portrait only; set from
     * EffectRectChangeEvent and reset to 0 on room exit.
     */
    private var nobleTopMargin: Int = 0

    /**
     * Tag slots on BaseDanmaku: 0 holds the message, 1 the avatar bitmap, 2 the label bitmap, 3
     * the background drawable and 4 the emoticon drawable; measure reads slots 0, 2 and 3 by
     * literal number, so those literals must stay in step with these constants.
     */
    companion object {
        const val EMOTICON_TAG = 4
        const val BARRAGE_TAG_MESSAGE = 0
        const val BARRAGE_TAG_AVATAR = 1
        const val BARRAGE_TAG_LABEL = 2
        const val BARRAGE_TAG_BG = 3
    }

    /**
     * Calling getDanmakuView here builds the view if it does not exist yet, so even a hide event
     * or a translation event creates it.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 3718, 1).isSupported) {
            return
        }
        AppMethodBeat.i(27454);
        // Hiding the view also stops new messages, because onReceiveMsg adds a danmaku only while
        // the view is VISIBLE; messages that arrive while it is hidden are dropped, not queued.
        if (event is LiveEvent.SwitchNobleBarrageEvent) {
            getDanmakuView()?.visibility = if (event.enable) View.VISIBLE else View.GONE
        }else if (event is LiveEvent.EffectRectChangeEvent) {
            nobleTopMargin = event.nobleEffectTopMargin
            // Reapplies the margin right away for the current orientation flag, so the new margin
            // takes effect without waiting for a rotation.
            changeNobleBarragePosition(isVertical)
        } else if (event is LiveEvent.ChatTranslationYChangeEvent) {
            getDanmakuView()?.translationY = event.translationY
        }
        AppMethodBeat.o(27454)
    }

    /**
     * Only CRoomTextMessage instances flagged isNobleType reach the barrage; getDanmakuView may
     * create the view here before its visibility is checked.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 3718, 2).isSupported) {
            return
        }
        AppMethodBeat.i(27456);
        if (message is CRoomTextMessage && message.isNobleType) {
            if (getDanmakuView()?.visibility == View.VISIBLE)
                addDanmaku(message)
        }
        AppMethodBeat.o(27456)
    }

    /**
     * Only INIT and RESTORE refreshes do any work; every other RefreshType is ignored.
     */
    override fun onRoomRefresh(
        type: RefreshType,
        roomType: RoomType,
        liveType: LiveType
    ) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    type,
                    roomType,
                    liveType
                ), this, false, 3718, 9
            ).isSupported) {
            return
        }
        AppMethodBeat.i(27469)
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> initAccountInfo()
            else -> {
            }
        }
        AppMethodBeat.o(27469)
    }

    /**
     * Uses the field directly, so a reset before the view exists does nothing and does not create
     * the view.
     */
    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 3718, 15).isSupported) {
            return
        }
        AppMethodBeat.i(27484);
        mDanmakuView?.removeAllDanmakus(true)
        AppMethodBeat.o(27484)
    }

    /**
     * Restores the margin and translation to their base values so the next room starts from an
     * unshifted view; only the danmakus currently on screen are cleared.
     */
    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 3718, 11).isSupported) {
            return
        }
        AppMethodBeat.i(27473);
        nobleTopMargin = 0
        mDanmakuView?.clearDanmakusOnScreen()
        mDanmakuView?.translationY = 0.0f
        AppMethodBeat.o(27473)
    }

    /**
     * Forwards resume and pause to the view only if it has been created; neither call builds it.
     */
    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3718, 16).isSupported) {
            return
        }
        AppMethodBeat.i(27486);
        super.onResume()
        mDanmakuView?.resume()
        AppMethodBeat.o(27486);
    }

    /**
     * Pauses drawing while the component is paused; resume restarts it.
     */
    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3718, 17).isSupported) {
            return
        }
        AppMethodBeat.i(27489);
        super.onPause()
        mDanmakuView?.pause()
        AppMethodBeat.o(27489);
    }

    /**
     * Danmakus already on screen are cleared before the margin changes, so rows laid out for the
     * old orientation do not stay visible.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isVertical), this, false, 3718, 12).isSupported) {
            return
        }
        AppMethodBeat.i(27476);
        getDanmakuView()?.clearDanmakusOnScreen()
        changeNobleBarragePosition(isVertical)
        AppMethodBeat.o(27476)
    }

    /**
     * Releases the view first, then drops both references, so a later getDanmakuView call would
     * build a fresh view and context; super.onDestroy runs last.
     */
    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3718, 14).isSupported) {
            return
        }
        AppMethodBeat.i(27482);
        mDanmakuView?.release()
        mDanmakuView = null
        mDanmakuContext = null
        super.onDestroy()
        AppMethodBeat.o(27482)
    }

    /**
     * 初始化账号信息
     */
    private fun initAccountInfo() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3718, 10).isSupported) {
            return
        }
        AppMethodBeat.i(27471);
        if (ProviderServiceUtil.requireAccountInfoService().accountInfo == null) {
            ProviderServiceUtil.requireAccountInfoService().requestAccountInfo(2)
        }
        AppMethodBeat.o(27471)
    }

    /**
     * Built alongside the view in getDanmakuView; addDanmaku takes its danmaku factory from here,
     * so it is null until the first build and again after onDestroy.
     */
    private var mDanmakuContext: DanmakuContext? = null

    /**
     * Cached barrage view; getDanmakuView returns it directly once it is set.
     */
    private var mDanmakuView: DanmakuView? = null

    /**
     * Returns the cached view, or builds it on first use, configures a DanmakuContext, attaches
     * the row renderer and callbacks, and prepares it. In a live-room activity the view is created
     * in code and swapped in for nobleBarrageViewStub inside clRootContainer; anywhere else the
     * stub is inflated. If context or the stub is missing, mDanmakuView stays null, the method
     * returns null and the next call tries again.
     */
    private fun getDanmakuView(): DanmakuView? {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3718, 0)
        if (patchResult.isSupported) {
            return patchResult.result as DanmakuView?
        }
        AppMethodBeat.i(27452);
        if (mDanmakuView != null) {
            AppMethodBeat.o(27452)
            return mDanmakuView
        }

        if (LiveRepository.instanceLazy.isInLiveRoomActivity(context)) {
            context?.let {
                mDanmakuView = DanmakuView(it)
                // Full width and content height, pinned to the parent's top-start, so
                // changeNobleBarragePosition can move it down by changing topMargin alone.
                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                mDanmakuView?.layoutParams = layoutParams

                replaceView(
                    R.id.nobleBarrageViewStub,
                    getView<ViewGroup>(R.id.clRootContainer),
                    mDanmakuView
                )
            }
        } else {
            val nobleEffectsViewStub = getView<ViewStub>(R.id.nobleBarrageViewStub)
            // Here the view's layout params come from the inflated layout, so
            // changeNobleBarragePosition only acts if they are ConstraintLayout params.
            mDanmakuView = nobleEffectsViewStub?.inflate() as DanmakuView?
        }
        // 设置最大显示行数
        val maxLinesPair = LinkedHashMap<Int, Int>()
        // Key 1 is the same type that addDanmaku passes to createDanmaku, so every noble danmaku
        // is limited to 2 lines.
        maxLinesPair[1] = 2
        // 设置是否禁止重叠
        val overlappingEnablePair = LinkedHashMap<Int, Boolean>()
        // Overlap prevention is set for keys 1 and 5; key 1 again matches the type used by
        // addDanmaku.
        overlappingEnablePair[1] = true
        overlappingEnablePair[5] = true

        val danmakuContext: DanmakuContext = DanmakuContext.create()
        // Duplicate merging is off, so two identical messages each show; scroll speed and text
        // scale are both raised by a factor of 1.2.
        danmakuContext.setDanmakuStyle(2, 3f).setDuplicateMergingEnabled(false)
            .setScrollSpeedFactor(1.2f)
            .setScaleTextSize(1.2f)
        val next = AppLifecycleManager.getInstance()
        val activity = next.getCurrentActivity()
        val windowManager = activity?.windowManager
        // The display comes from the current foreground activity; with no activity or window
        // manager the frame rate is left at the context default.
        val defaultDisplay = if (activity == null || windowManager == null) {
            null
        } else {
            windowManager.defaultDisplay
        }
        if (defaultDisplay != null) {
            // Frame interval in whole milliseconds per display frame: 60 Hz gives 1000 / 60 =
            // 16.67, truncated to 16; 120 Hz gives 8.
            danmakuContext.setFrameUpdateRate((1000 / defaultDisplay.refreshRate).toInt())
        }
        // Applies the line and overlap maps, a 2 dp gap between danmakus and the custom row
        // renderer below.
        danmakuContext.setMaximumLines(maxLinesPair)
            .preventOverlapping(overlappingEnablePair)
            .setDanmakuMargin(LuxScreenUtil.dp2px(2f))
            .setCacheStuffer(object : ViewCacheStuffer<NobleBarrageViewHolder>() {
                // Sets paintWidth for noble messages after the default measure. Text is measured
                // at 12 sp, and the name column is 72 dp plus the name width plus the label bitmap
                // width. Emoticon messages (msgType 1) get max(background width, name column + 30
                // dp); others get max(background width, 72 dp + max(text width, name width + label
                // width)). Example where 72 dp is 144 px: text 200, name 80, label 104, background
                // 300 gives max(300, 144 + max(200, 184)) = 344.
                override fun measure(
                    baseDanmaku: BaseDanmaku?,
                    paint: TextPaint?,
                    fromWorkerThread: Boolean
                ) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(
                                baseDanmaku,
                                paint,
                                fromWorkerThread
                            ), this, false, 3713, 0
                        ).isSupported) {
                        return
                    }

                    AppMethodBeat.i(27404);
                    super.measure(baseDanmaku, paint, fromWorkerThread)
                    if (baseDanmaku?.getTag(0) is CRoomTextMessage) {
                        paint?.textSize = LuxScreenUtil.sp2px(12f)

                        val msg = baseDanmaku.getTag(0) as CRoomTextMessage
                        // A null barrageText or user name gives a width of 0 through the elvis
                        // fallback instead of failing.
                        val barrageWidth = paint?.measureText(msg.barrageText as String?)?.toInt() ?: 0
                        val adWidth = paint?.measureText(msg.userNameSecret())?.toInt() ?: 0

                        // The label and background add width only after downRes has tagged them; a
                        // missing tag counts as 0.
                        val labelWidth = if (baseDanmaku.getTag(2) is Bitmap) {
                            (baseDanmaku.getTag(2) as Bitmap).width
                        } else {
                            0
                        }

                        var imageWidth = 0
                        if (baseDanmaku.getTag(3) is Drawable) {
                            imageWidth = (baseDanmaku.getTag(3) as Drawable).intrinsicWidth
                        }
                        val nickNameWidth =
                            LuxScreenUtil.dp2px(72f) + adWidth + labelWidth
                        if (msg.msgType == 1) {
                            baseDanmaku.paintWidth = Math.max(
                                imageWidth,
                                nickNameWidth + LuxScreenUtil.dp2px(30f)
                            )
                        } else {
                            baseDanmaku.paintWidth = Math.max(
                                imageWidth,
                                LuxScreenUtil.dp2px(72f)+ Math.max(
                                    barrageWidth,
                                    adWidth + labelWidth
                                )
                            )
                        }
                    }
                    AppMethodBeat.o(27404)
                }

                // Stops the animated emoticon that downRes started before the base class releases
                // the danmaku's cached resources.
                override fun releaseResource(baseDanmaku: BaseDanmaku?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(baseDanmaku), this, false, 3713, 3).isSupported) {
                        return
                    }
                    AppMethodBeat.i(27415);
                    CommonUtils.stopAnimatedDrawable(baseDanmaku?.getTag(EMOTICON_TAG) as? Drawable)
                    super.releaseResource(baseDanmaku)
                    AppMethodBeat.o(27415);
                }

                // Fills a reused row from the danmaku's tags. Emoticon messages hide the text,
                // show the emoticon, pad 17 dp on the right and add " : " after the name; text
                // messages do the reverse with 32 dp padding. Because holders are reused, each
                // branch sets both visibilities explicitly.
                @SuppressLint("SetTextI18n")
                override fun onBindViewHolder(
                    viewType: Int,
                    holder: NobleBarrageViewHolder?,
                    danmaku: BaseDanmaku,
                    config: AndroidDisplayer.DisplayerConfig?,
                    paint: TextPaint?
                ) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(
                                viewType,
                                holder,
                                danmaku,
                                config,
                                paint
                            ), this, false, 3713, 2
                        ).isSupported) {
                        return
                    }

                    AppMethodBeat.i(27411);
                    if (danmaku.getTag(0) is CRoomTextMessage) {
                        val message = danmaku.getTag(0) as CRoomTextMessage
                        // nickName is a non-null property, so this block runs whenever holder
                        // itself is not null.
                        holder?.nickName?.let {
                            if (message.msgType == 1) {
                                holder.barrageContent?.visibility = View.GONE
                                holder.emoticon?.visibility = View.VISIBLE
                                if (danmaku.getTag(EMOTICON_TAG) is Drawable) {
                                    val drawable = danmaku.getTag(EMOTICON_TAG) as Drawable
                                    holder.emoticon?.setImageDrawable(drawable)
                                }
                                holder.barrageRoot?.setPadding(0, 0, LuxScreenUtil.dp2px(17f), 0)
                                it.text = message.userNameSecret() + " : "
                            } else {
                                holder.emoticon?.visibility = View.GONE
                                holder.barrageContent?.visibility = View.VISIBLE
                                holder.barrageContent?.text = message.barrageText
                                holder.barrageRoot?.setPadding(0, 0, LuxScreenUtil.dp2px(32f), 0)
                                it.text = message.userNameSecret()
                            }
                        }
                        // The avatar and background are set only when their tags hold the expected
                        // types.
                        if (danmaku.getTag(BARRAGE_TAG_AVATAR) is Bitmap) {
                            holder?.avatar?.setImageBitmap(
                                danmaku.getTag(
                                    BARRAGE_TAG_AVATAR
                                ) as Bitmap
                            )
                        }
                        if (danmaku.getTag(BARRAGE_TAG_BG) is Drawable) {
                            holder?.barrageRoot?.background = danmaku.getTag(BARRAGE_TAG_BG) as Drawable
                        }
                        //label标签

                        if (danmaku.getTag(BARRAGE_TAG_LABEL) is Bitmap) {
                            holder?.tag?.visibility = View.VISIBLE
                            holder?.tag?.setImageBitmap(
                                danmaku.getTag(
                                    BARRAGE_TAG_LABEL
                                ) as Bitmap
                            )
                        } else {
                            holder?.tag?.visibility = View.GONE
                        }
                    }
                    AppMethodBeat.o(27411)
                }


                // viewType is not used to choose a layout: every row inflates the same layout with
                // no parent, and the holder caches its child views.
                override fun onCreateViewHolder(viewType: Int): NobleBarrageViewHolder {
                    val patchResult: PatchResult = PatchDispatcher.dispatch(
                        arrayOf<Any?>(viewType), this, false, 3713, 1
                    )
                    if (patchResult.isSupported) {
                        return patchResult.result as NobleBarrageViewHolder
                    }
                    AppMethodBeat.i(27407);
                    val itemView = View.inflate(
                        context,
                        R.layout.live_item_noble_barrage,
                        null
                    )
                    val holder = NobleBarrageViewHolder(itemView)
                    AppMethodBeat.o(27407)
                    return holder
                }
            }, null)
        // Stored before prepare so that addDanmaku can reach the danmaku factory through this
        // context.
        this.mDanmakuContext = danmakuContext
        this.mDanmakuView?.let {
            // prepared() starts playback, so drawing begins only after prepare has finished; the
            // other callbacks only trace or log.
            it.setCallback(object : DrawHandler.Callback {
                override fun prepared() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3714, 2).isSupported) {
                        return
                    }
                    AppMethodBeat.i(27422);
                    mDanmakuView?.start()
                    AppMethodBeat.o(27422);
                }

                override fun updateTimer(timer: DanmakuTimer) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(timer), this, false, 3714, 0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(27418);
                    AppMethodBeat.o(27418)
                }

                override fun danmakuShown(danmaku: BaseDanmaku) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(danmaku), this, false, 3714, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(27421);
                    Log.i("XYZNobleBarrage", "danmakuShown: ")
                    AppMethodBeat.o(27421)
                }

                override fun drawingFinished() {

                }
            })

        }

        // Prepares with an empty parser, so the view starts with no content and every danmaku
        // arrives later through addDanmaku.
        this.mDanmakuView?.enableDanmakuDrawingCache(false)
        this.mDanmakuView?.prepare(createParser(), mDanmakuContext)

        AppMethodBeat.o(27452)
        return mDanmakuView
    }

    /**
     * Looks up each child view once when the row is inflated, so binding does not search the view
     * tree again.
     */
    class NobleBarrageViewHolder(itemView: View) :
        ViewCacheStuffer.ViewHolder(itemView) {
        val emoticon: ImageView = itemView.findViewById(R.id.yEmoticon)
        val avatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tag: ImageView = itemView.findViewById(R.id.ivTag)
        val nickName: TextView = itemView.findViewById(R.id.tvNickName)
        val barrageContent: TextView = itemView.findViewById(R.id.tvBarrageContent)
        val barrageRoot: ConstraintLayout = itemView.findViewById(R.id.clBarrageRoot)


        /**
         * Any exception from the base measure is printed and not rethrown, so the measure call
         * returns normally.
         */
        override fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(widthMeasureSpec, heightMeasureSpec), this, false, 3706, 0).isSupported) {
                return
            }
            AppMethodBeat.i(27370);
            try {
                super.measure(widthMeasureSpec, heightMeasureSpec)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppMethodBeat.o(27370)
        }
    }

    /**
     * Sets topMargin to nobleTopMargin in portrait and to 0 in landscape; assigning the params
     * back makes the view lay out with the new margin. The call may build the view, and it does
     * nothing when the params are not ConstraintLayout params.
     */
    private fun changeNobleBarragePosition(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isVertical), this, false, 3718, 13).isSupported) {
            return
        }
        AppMethodBeat.i(27479);
        if (getDanmakuView()?.layoutParams is ConstraintLayout.LayoutParams) {
            val constraintLayoutParams =
                getDanmakuView()?.layoutParams as ConstraintLayout.LayoutParams
            if (isVertical) {
                constraintLayoutParams.topMargin = nobleTopMargin
            } else {
                constraintLayoutParams.topMargin = 0
            }
            getDanmakuView()?.layoutParams = constraintLayoutParams
        }
        AppMethodBeat.o(27479)
    }


    /**
     * Turns a message into a live danmaku and hands it to downRes, which adds it to the view; it
     * does nothing when no view exists. A null message returns early, because both isEmpty checks
     * are true for null.
     */
    private fun addDanmaku(danmakuText: CRoomTextMessage?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(danmakuText), this, false, 3718, 3).isSupported) {
            return
        }
        AppMethodBeat.i(27457);
        if (getDanmakuView() == null) {
            AppMethodBeat.o(27457)
            return
        }
        // A message is kept if it has either barrage text or a big image; only when both are empty
        // is it dropped.
        if (TextUtils.isEmpty(danmakuText?.barrageText) && TextUtils.isEmpty(danmakuText?.bigImage)) {
            AppMethodBeat.o(27457)
            return
        }
        // Type 1 matches the keys set in the max-lines and overlap maps in getDanmakuView.
        val danmaku = mDanmakuContext?.mDanmakuFactory?.createDanmaku(1)
        danmaku?.let {
            // The danmaku starts at the view's current time; 1200 is used only if the view lookup
            // returns null here.
            it.setTime(getDanmakuView()?.currentTime ?: 1200L)
            it.priority = 0
            it.isLive = true
            danmakuText?.let { it1 -> danmaku.setTag(BARRAGE_TAG_MESSAGE, it1) }
            downRes(danmaku)
        }
        AppMethodBeat.o(27457)
    }

    /**
     * rxjava组合图片
     */
    private fun downRes(c: BaseDanmaku) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(c), this, false, 3718, 7).isSupported) {
            return
        }
        AppMethodBeat.i(27465);
        if (getDanmakuView() == null) {
            AppMethodBeat.o(27465)
            return
        }
        if (c.getTag(BARRAGE_TAG_MESSAGE) is CRoomTextMessage) {
            val danmakuContent = c.getTag(BARRAGE_TAG_MESSAGE) as CRoomTextMessage
            // When a border is required, the background URL is replaced with nobleBarrageSelfByUrl
            // before it is loaded.
            if (danmakuContent.needBarrageBorder()) {
                //如果需要边框，则拿自身的
                danmakuContent.nobleBarrageBgUrl = danmakuContent.nobleBarrageSelfByUrl
            } else {
                danmakuContent.nobleBarrageBgUrl = danmakuContent.nobleBarrageBgUrl
            }
            val tFlowable: Flowable<Bitmap>? =
                danmakuContent.avatar?.let { getDownLoadBitmapFlowable(it, 1) }

            val rFlowable: Flowable<Drawable>? =
                danmakuContent.nobleBarrageBgUrl?.let { getDownLoadBitmapFlowableAsDrawable(it) }

            val labelList = danmakuContent.labelList
            //label
            var labelUrl: String? = ""
            labelList?.forEach {
                if (it.type == 11) {
                    labelUrl = it.param?.url
                }
            }

            val uFlowable: Flowable<Bitmap>? =
                if (!TextUtils.isEmpty(labelUrl)) labelUrl?.let {
                    getDownLoadBitmapFlowable(
                        it,
                        2
                    )
                } else null

            val emoticonFlowable: Flowable<Drawable>? = if (!TextUtils.isEmpty(danmakuContent.bigImage)) {
                getEmoticonFlowable(danmakuContent.bigImage)
            } else {
                null
            }

            // Without an avatar or background URL the danmaku is dropped without being shown.
            if (tFlowable == null || rFlowable == null) {
                AppMethodBeat.o(27465)
                return
            }
            // With no label, only the avatar and background are zipped; with a label and an
            // emoticon, all four are; with a label alone, three are. The emoticon is combined only
            // when a label flowable exists.
            val flowable = when {
                uFlowable == null -> Flowable.zip(
                    tFlowable,
                    rFlowable,
                    object : BiFunction<Bitmap, Drawable, BaseDanmaku> {
                        override fun apply(
                            t1: Bitmap,
                            t2: Drawable
                        ): BaseDanmaku {
                            val patchResult: PatchResult =
                                PatchDispatcher.dispatch(arrayOf<Any?>(t1, t2), this, false, 3709, 0)
                            if (patchResult.isSupported) {
                                return patchResult.result as BaseDanmaku
                            }
                            AppMethodBeat.i(27377);
                            c.setTag(
                                BARRAGE_TAG_AVATAR,
                                t1
                            )
                            c.setTag(
                                BARRAGE_TAG_BG,
                                t2
                            )

                            AppMethodBeat.o(27377)
                            return c
                        }
                    })
                emoticonFlowable != null -> {
                    Flowable.zip(tFlowable, rFlowable, uFlowable, emoticonFlowable, object :
                        Function4<Bitmap, Drawable, Bitmap, Drawable, BaseDanmaku> {
                        override fun apply(
                            t1: Bitmap,
                            t2: Drawable,
                            t3: Bitmap,
                            t4: Drawable
                        ): BaseDanmaku {
                            val patchResult: PatchResult =
                                PatchDispatcher.dispatch(arrayOf<Any?>(t1, t2, t3, t4), this, false, 3710, 0)
                            if (patchResult.isSupported) {
                                return patchResult.result as BaseDanmaku
                            }
                            AppMethodBeat.i(27382);
                            c.setTag(
                                BARRAGE_TAG_AVATAR,
                                t1
                            )
                            c.setTag(
                                BARRAGE_TAG_BG,
                                t2
                            )
                            c.setTag(
                                BARRAGE_TAG_LABEL,
                                t3
                            )
                            c.setTag(
                                EMOTICON_TAG,
                                t4
                            )
                            // The emoticon animation starts here and is stopped by releaseResource
                            // when the danmaku is released.
                            CommonUtils.startAnimatedDrawable(t4)
                            AppMethodBeat.o(27382)
                            return c
                        }
                    })
                }
                else -> Flowable.zip(tFlowable, rFlowable, uFlowable, object :
                    Function3<Bitmap, Drawable, Bitmap, BaseDanmaku> {
                    override fun apply(
                        t1: Bitmap,
                        t2: Drawable,
                        t3: Bitmap
                    ): BaseDanmaku {
                        val patchResult: PatchResult =
                            PatchDispatcher.dispatch(arrayOf<Any?>(t1, t2, t3), this, false, 3711, 0)
                        if (patchResult.isSupported) {
                            return patchResult.result as BaseDanmaku
                        }
                        AppMethodBeat.i(27388);
                        c.setTag(
                            BARRAGE_TAG_AVATAR,
                            t1
                        )
                        c.setTag(
                            BARRAGE_TAG_BG,
                            t2
                        )
                        c.setTag(
                            BARRAGE_TAG_LABEL,
                            t3
                        )

                        AppMethodBeat.o(27388)
                        return c
                    }
                })
            }
            // The subscription is made on the main thread, and onNext adds the fully tagged
            // danmaku to the view if it still exists.
            val disposable = flowable
                .subscribeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribeWith(
                    object : DisposableSubscriber<BaseDanmaku>() {
                        override fun onNext(t: BaseDanmaku?) {
                            if (PatchDispatcher.dispatch(
                                    arrayOf<Any?>(
                                        t
                                    ), this, false, 3712, 1
                                ).isSupported) {
                                return
                            }
                            AppMethodBeat.i(27393);
                            getDanmakuView()?.addDanmaku(t)
                            AppMethodBeat.o(27393);
                        }

                        // Errors are only logged; the danmaku is discarded.
                        override fun onError(t: Throwable?) {

                            if (PatchDispatcher.dispatch(
                                    arrayOf<Any?>(
                                        t
                                    ), this, false, 3712, 2
                                ).isSupported) {
                                return
                            }
                            AppMethodBeat.i(27398);
                            Log.i("XYZNobleBarrage", "onError: ${t?.message}")

                            AppMethodBeat.o(27398)
                        }

                        override fun onComplete() {

                            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3712, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(27391);
                            Log.i("XYZNobleBarrage", "onComplete: ")

                            AppMethodBeat.o(27391);
                        }

                    })
            // The subscription is registered with addToComposite instead of being left
            // unreferenced.
            addToComposite(disposable)
        }
        AppMethodBeat.o(27465)
    }


    /**
     * Loads the big image as a Drawable for the emoticon slot; nothing is resized here.
     */
    private fun getEmoticonFlowable(uri: String?): Flowable<Drawable> {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(uri), this, false, 3718, 6
        )
        if (patchResult.isSupported) {
            return patchResult.result as Flowable<Drawable>
        }
        AppMethodBeat.i(27464);
        val flowable = ImageLoaderNew.loadDrawableDefault(uri, true)
        AppMethodBeat.o(27464);
        return flowable
    }

    /**
     * 获取头像bitmap，贵族图标bitmap,贵族勋章等级bitmap
     */
    private fun getDownLoadBitmapFlowable(url: String, type: Int): Flowable<Bitmap> {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(
                url,
                type
            ), this, false, 3718, 5
        )
        if (patchResult.isSupported) {
            return patchResult.result as Flowable<Bitmap>
        }
        AppMethodBeat.i(27461);
        if (type != 1) {
            return ImageLoaderNew.loadBitmapWithRequest(url,
                {
                    AppMethodBeat.i(27438);
                    it.override(LuxScreenUtil.dp2px(52f), LuxScreenUtil.dp2px(12f))
                    it.fitCenter()
                    AppMethodBeat.o(27438);
                }, true).also {
                AppMethodBeat.o(27461);
            }
        }
        return ImageLoaderNew.loadBitmapWithRequest(url,
            {
                AppMethodBeat.i(27429);
                it.override(LuxScreenUtil.dp2px(28f), LuxScreenUtil.dp2px(28f))
                it.circleCrop()
                AppMethodBeat.o(27429);
            }, true).also {
            AppMethodBeat.o(27461);
        }
    }

    /**
     * Loads the background as a nine-patch Drawable whose horizontal stretch region starts at
     * 94/144 of the bitmap width and runs for 2 dp; for a 288 px wide bitmap the start is 288 * 94
     * / 144 = 188.
     */
    private fun getDownLoadBitmapFlowableAsDrawable(url: String): Flowable<Drawable> {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(url), this, false, 3718, 4
        )
        if (patchResult.isSupported) {
            return patchResult.result as Flowable<Drawable>
        }
        AppMethodBeat.i(27459);
        val flowable = ImageLoaderNew.loadNinePatchFromContext(
            url,
        { bitmap, builder ->
            AppMethodBeat.i(27446);
            builder.addXStretchByLength(
                (bitmap.width * 94f / 144f).toInt(),
                LuxScreenUtil.dp2px(2f)
            )
            AppMethodBeat.o(27446);
        })
        AppMethodBeat.o(27459);
        return flowable
    }

    /**
     * Returns a parser whose parse yields an empty Danmakus, so prepare loads no preset content.
     */
    private fun createParser(): BaseDanmakuParser {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3718, 8)
        if (patchResult.isSupported) {
            return patchResult.result as BaseDanmakuParser
        }
        AppMethodBeat.i(27467);
        val baseDanmakuParser = object : BaseDanmakuParser() {
            private fun createDanmakus(): Danmakus {
                val danmakusPatchResult: PatchResult =
                    PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3708, 0)
                if (danmakusPatchResult.isSupported) {
                    return danmakusPatchResult.result as Danmakus
                }
                AppMethodBeat.i(27373);
                val danmakus = Danmakus()
                AppMethodBeat.o(27373);
                return danmakus
            }

            override fun parse(): IDanmakus {
                AppMethodBeat.i(27374);
                val createDanmakus = createDanmakus()
                AppMethodBeat.o(27374);
                return createDanmakus
            }
        }
        AppMethodBeat.o(27467);
        return baseDanmakuParser
    }

}
