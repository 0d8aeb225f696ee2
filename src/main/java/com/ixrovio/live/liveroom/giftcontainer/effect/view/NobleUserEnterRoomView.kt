/*
 * Plays the entrance banner for a noble user entering a live room. startEnterAnimation copies the
 * enter message into the shared enterInfo, starts one image download per configured layer and
 * merges them; only when every download finishes does bindEnterInfo fill the views, size the
 * container and pick one of two inner animation classes. Those animations start the APNG layers as
 * the entrance begins, invoke nextAction when the entrance ends and release the layers when the
 * exit starts. A failed download skips the banner and calls nextAction straight away. Both the
 * merged subscription and each loader subscription are added to the inherited disposable.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.longOrDefault
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.entity.EnterRoomEffectStatus
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SimpleObserver
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 贵族进房容器
 */
class NobleUserEnterRoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LiveUserEnterView(context, attrs, defStyleAttr) {

    /**
     * 开始进房动画
     * @param enterMessage CRoomEnterMessage 贵族进房消息
     * @param nextAction Function0<Unit> 当前动画播完后的回调
     */
    fun startEnterAnimation(enterMessage: CRoomEnterMessage, nextAction: () -> Unit) {
        // nextAction is stored in the field before the null check because the early-return path
        // also reports completion through it, and the animation classes read the same field later.
        AppMethodBeat.i(96254)
        this.nextAction = nextAction
        val dynamicEnterSpecial = enterMessage.dynamicEnterSpecial
                ?: run {
                    //配置异常，终止
                    this.nextAction?.invoke()
                    AppMethodBeat.o(96254)
                    return
                }
        // fillEnterInfo runs before the tasks are built so each task writes into a freshly reset
        // enterInfo; the !! calls rely on init having created enterInfo.
        fillEnterInfo(enterMessage)
        val taskList = arrayListOf<ObservableSource<Any>>()
        dynamicEnterSpecial.baseImg.stringOrEmpty().let { addBaseAnimTask(taskList, it, enterInfo!!) }
        dynamicEnterSpecial.leftImg.stringOrEmpty().let { addLeftAnimTask(taskList, it, enterInfo!!) }
        dynamicEnterSpecial.rightImg.stringOrEmpty().let { addRightAnimTask(taskList, it, enterInfo!!) }
        // The top layer is optional: with an empty upImg no task is added, apngFour stays null
        // from fillEnterInfo, and bindEnterInfo later chooses NobelUserEnterAnim. The left and
        // right tasks are added whatever their URL.
        dynamicEnterSpecial.upImg.stringOrEmpty().let { if (it.isNotEmpty()) addTopAnimTask(taskList, it, enterInfo!!) }
        // mergeDelayError subscribes to every task and holds back any error until all have
        // terminated, so onError fires at most once, after the other downloads have stored what
        // they could; onComplete fires only if every task completed. The tasks emit no items, so
        // only these two callbacks matter.
        Observable.mergeDelayError(taskList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<Any>() {
                    override fun onComplete() {
                        AppMethodBeat.i(96250)
                        this@NobleUserEnterRoomView.logLoadSuccess(enterMessage)
                        // Views are bound only after all layers are loaded and on the main thread,
                        // since bindEnterInfo picks the animation from apngFour and starts it.
                        this@NobleUserEnterRoomView.bindEnterInfo(enterInfo!!)
                        AppMethodBeat.o(96250)
                    }

                    override fun onError(e: Throwable) {
                        AppMethodBeat.i(96251)
                        super.onError(e)
                        // logLoadError reads which enterInfo fields are still null to name the
                        // failed layers, so it runs before anything else touches enterInfo.
                        this@NobleUserEnterRoomView.logLoadError(this@NobleUserEnterRoomView.enterInfo!!, enterMessage)
                        // On failure the banner is never shown; clearing the animation and calling
                        // the nextAction parameter hands control back to the caller.
                        clearUserEnterAnim()
                        nextAction()
                        AppMethodBeat.o(96251)
                    }

                }).addTo(disposable)
        AppMethodBeat.o(96254)
    }

    /**
     * 添加左图的漂移的下载任务
     * @param taskList MutableList<ObservableSource<Any>>
     * @param leftSource String
     * @param enterInfo EnterRoomInfo
     */
    fun addLeftAnimTask(taskList: MutableList<ObservableSource<Any>>, leftSource: String, enterInfo: EnterRoomInfo) {
        // Builds a cold Observable, so nothing downloads until mergeDelayError subscribes;
        // subscribeOn moves the loader call onto the io scheduler. The task stores the left layer
        // in apngTwo and completes only when the loader reports success with an APNGDrawable; a
        // null result or any other Drawable type counts as failure.
        AppMethodBeat.i(96264)
        val task = Observable.create<Any> { emitter ->
            AppMethodBeat.i(96235)
            // The loader's own subscription is also added to disposable, alongside the merged
            // subscription in startEnterAnimation.
            ImageLoaderNew.loadDrawableDefault(leftSource)
                    .subscribeWith(object : SimpleSubscriber<Any>() {
                        override fun onResult(success: Boolean, data: Any?) {
                            AppMethodBeat.i(96232)
                            this.onDrawableLoaded(success, data as Drawable?)
                            AppMethodBeat.o(96232)
                        }

                        fun onDrawableLoaded(success: Boolean, data: Drawable?) {
                            AppMethodBeat.i(96231)
                            if (success && data != null && data is APNGDrawable) {
                                enterInfo.apngTwo = data
                                emitter.onComplete()
                            } else {
                                // This bare Throwable carries no message; the failed URL is
                                // recorded only by logLoadError.
                                emitter.onError(Throwable())
                            }
                            AppMethodBeat.o(96231)
                        }
                    }).addTo(disposable)
            AppMethodBeat.o(96235)
        }.subscribeOn(Schedulers.io())
        taskList.add(task)
        AppMethodBeat.o(96264)
    }

    /**
     * 添加右图的漂移的下载任务
     * @param taskList MutableList<ObservableSource<Any>>
     * @param rightSource String
     * @param enterInfo EnterRoomInfo
     */
    fun addRightAnimTask(taskList: MutableList<ObservableSource<Any>>, rightSource: String, enterInfo: EnterRoomInfo) {
        // Same shape as addLeftAnimTask, but the right layer lands in apngThree, which
        // loadAnimImages plays in ivRightAnim.
        AppMethodBeat.i(96262)
        val task = Observable.create<Any> { emitter ->
            AppMethodBeat.i(96242)
            ImageLoaderNew.loadDrawableDefault(rightSource)
                    .subscribeWith(object : SimpleSubscriber<Any>() {
                        override fun onResult(success: Boolean, data: Any?) {
                            AppMethodBeat.i(96239)
                            this.onDrawableLoaded(success, data as Drawable?)
                            AppMethodBeat.o(96239)
                        }

                        fun onDrawableLoaded(success: Boolean, data: Drawable?) {
                            AppMethodBeat.i(96238)
                            if (success && data != null && data is APNGDrawable) {
                                enterInfo.apngThree = data
                                emitter.onComplete()
                            } else {
                                emitter.onError(Throwable())
                            }
                            AppMethodBeat.o(96238)
                        }

                    }).addTo(disposable)
            AppMethodBeat.o(96242)
        }.subscribeOn(Schedulers.io())
        taskList.add(task)
        AppMethodBeat.o(96262)
    }

    /**
     * 添加上图的下载任务
     * @param taskObservableList MutableList<ObservableSource<Any>>
     * @param upTopImg String
     * @param roomInfo EnterRoomInfo
     */
    fun addTopAnimTask(taskObservableList: MutableList<ObservableSource<Any>>, upTopImg: String, roomInfo: EnterRoomInfo) {
        // Same download-and-check pattern for the top layer; a successful load sets apngFour,
        // which is what makes bindEnterInfo pick NobelRightEnterAnim.
        AppMethodBeat.i(96265)
        val loadTopImageTask = Observable.create<Any> { emitter ->
            AppMethodBeat.i(96248)
            ImageLoaderNew.loadDrawableDefault(upTopImg)
                    .subscribeWith(object : SimpleSubscriber<Any>() {
                        override fun onResult(success: Boolean, data: Any?) {
                            AppMethodBeat.i(96246)
                            this.onDrawableLoaded(success, data as Drawable?)
                            AppMethodBeat.o(96246)
                        }

                        fun onDrawableLoaded(success: Boolean, data: Drawable?) {
                            AppMethodBeat.i(96244)
                            if (success && data != null && data is APNGDrawable) {
                                roomInfo.apngFour = data
                                emitter.onComplete()
                            } else {
                                emitter.onError(Throwable())
                            }
                            AppMethodBeat.o(96244)
                        }
                    }).addTo(disposable)
            AppMethodBeat.o(96248)
        }.subscribeOn(Schedulers.io())
        taskObservableList.add(loadTopImageTask)
        AppMethodBeat.o(96265)
    }

    /**
     * 用进房消息填充进房信息
     * @param enterMessage CRoomEnterMessage
     */
    fun fillEnterInfo(enterMessage: CRoomEnterMessage) {
        // Maps the message onto the reused enterInfo: the avatar goes into content, the username
        // into roomTitle and the uid into extraText, which bindEnterInfo and the log methods read
        // back. stayTime becomes showDuration, with 1000L passed to longOrDefault as the fallback.
        AppMethodBeat.i(96256)
        enterInfo!!.run {
            showDuration = (enterMessage.dynamicEnterSpecial?.stayTime).longOrDefault(1000L)
            content = enterMessage.avatar
            roomTitle = enterMessage.username
            userLabels = enterMessage.labelList
            extraText = enterMessage.uid
            // apngFour and drawable are cleared so values from the previous message cannot carry
            // over: a leftover apngFour would select NobelRightEnterAnim for a message with no
            // upImg, and logLoadError reads a null drawable as a failed base image.
            apngFour = null
            drawable = null
        }
        AppMethodBeat.o(96256)
    }

    /**
     * 绑定进房信息并计算各控件宽度
     * @param enterInfo EnterRoomInfo
     */
    private fun bindEnterInfo(enterInfo: EnterRoomInfo) {
        // Fills text and avatar, sizes the nine-patch background and the container around the
        // measured nickname panel, then starts the animation chosen by apngFour.
        AppMethodBeat.i(96257)
        val tvEnterRoomNoble = findViewById<TextView>(R.id.tvEnterRoomNoble)
        tvEnterRoomNoble.text = enterInfo.roomTitle.stringOrEmpty()
        val tvEnterRoomNobleContent = findViewById<TextView>(R.id.tvEnterRoomNobleContent)
        tvEnterRoomNobleContent.text = ResourceUtil.getString(R.string.live_noble_enter_room_coming)
        val avatar: LuxAvatarView = findViewById(R.id.avatar)
        avatar.borderWidth(LuxScreenUtil.dp2px(0.5f)).load(enterInfo.content)
        // The icon is cleared first because the view is reused; without this a previous user's
        // icon would remain when no type 11 label is present.
        findViewById<ImageView>(R.id.ivNobleIcon).setImageDrawable(null)
        enterInfo.userLabels?.let {
            // Only the label with type 11 supplies the icon. If no such label exists, ivNobleIcon
            // stays empty.
            it.find { label -> label.type == 11 }?.param?.extraIcon?.let { iconUrl ->
                findViewById<YppImageView>(R.id.ivNobleIcon).loadString(iconUrl)
            }
        }
        val panel = findViewById<LinearLayout>(R.id.tvEnterRoomPanelNoblePanel)
        // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the panel's natural width
        // for the new nickname and icon, available before the next layout pass.
        panel.measure(0, 0)
        val ninePatchView = findViewById<YppImageView>(R.id.tvEnterRoomNineNoble)
        val ninePatchParams = ninePatchView.layoutParams
        // The background spans the panel width plus the qb_px_68 dimension, so it grows with the
        // nickname.
        ninePatchParams.width = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_68).plus(panel.measuredWidth)
        ninePatchView.layoutParams = ninePatchParams
        ninePatchView.background = enterInfo.drawable
        //容器宽度至少要容纳左内边距、昵称面板及固定宽度的右侧动画
        val panelWidth = panel.measuredWidth
        val designRightWidth = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_238)
        val rightMarginStart = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_4) + panelWidth
        val itemPaddingStart = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_12)
        // parentWidth is the larger of translationXOffset and padding + gap + panel + right
        // animation. For example, with a 200 px panel, 12 px padding, 4 px gap, 238 px right width
        // and translationXOffset 400: rightMarginStart is 204, the sum is 454, so parentWidth is
        // 454, available is 238 and the logged overflow is 0; with translationXOffset 600,
        // parentWidth is 600 and overflow is -146. available is therefore never below
        // designRightWidth.
        val parentWidth = Math.max(translationXOffset, itemPaddingStart + rightMarginStart + designRightWidth)
        val available = parentWidth - itemPaddingStart - rightMarginStart
        val enterRoomItem = findViewById<ConstraintLayout>(R.id.enterRoomItem)
        // Clipping is turned off so the animation layers can draw outside enterRoomItem's bounds.
        enterRoomItem.clipChildren = false
        enterRoomItem.clipToPadding = false
        // RelativeLayout.LayoutParams assumes ivRightAnim sits in a RelativeLayout; a parent of
        // another type would fail when it casts these params to its own type.
        val rightParams = RelativeLayout.LayoutParams(designRightWidth, RelativeLayout.LayoutParams.MATCH_PARENT)
        rightParams.setMargins(rightMarginStart, 0, 0, 0)
        findViewById<YppImageView>(R.id.ivRightAnim).layoutParams = rightParams
        // rootParams is used without a null check, so the view must already have layout params, as
        // it does once added to a parent.
        val rootParams = layoutParams
        rootParams.width = parentWidth
        layoutParams = rootParams
        val topAnim = findViewById<YppImageView>(R.id.enterRoomTopAnim)
        val topParams = topAnim.layoutParams
        // The top layer is as wide as translationXOffset, independent of the computed parentWidth.
        topParams.width = translationXOffset
        topAnim.layoutParams = topParams
        LogUtil.d("[NobleUserEnterRoomView][rightLayoutCalc]：username=${enterInfo.roomTitle}, panelW=$panelWidth, baseW=${ninePatchParams.width}, designRightW=$designRightWidth, marginStart=$rightMarginStart, parentW=$parentWidth, paddingStart=$itemPaddingStart, available=$available, overflow=${rightMarginStart + designRightWidth + itemPaddingStart - parentWidth}")
        // apngFour is set only by a successful top download, so a message with upImg gets the
        // screen-crossing animation and one without gets the left-side one.
        userEnterAnim = when (enterInfo.apngFour) {
            null -> NobelUserEnterAnim(this)
            else -> NobelRightEnterAnim(this)
        }
        userEnterAnim?.animateIn()
        AppMethodBeat.o(96257)
    }

    /**
     * 动画逻辑：
     * in---->duration---->out
     */
    inner class NobelRightEnterAnim(view: View?) : LiveUserEnterAnim(view) {
        /**
         * 进入方向
         */
        override fun getStartTranslationX(): Float {
            // The banner starts one screen width to the right, off screen, and getEndTranslationX
            // sends it one screen width to the left, so it crosses the whole screen.
            AppMethodBeat.i(96207)
            val distance = LuxScreenUtil.getScreenWidth().toFloat()
            AppMethodBeat.o(96207)
            return distance
        }

        /**
         * 进入方向y
         */
        override fun getStartTranslationY(): Float {
            return 0f
        }

        /**
         * 消失方向
         */
        override fun getEndTranslationX(): Float {
            AppMethodBeat.i(96210)
            val distance = -LuxScreenUtil.getScreenWidth().toFloat()
            AppMethodBeat.o(96210)
            return distance
        }

        /**
         * 进房开始
         */
        override fun onEnterStart() {
            AppMethodBeat.i(96211)
            super.onEnterStart()
            // The APNG layers start only when the entrance begins, so they play in step with the
            // slide-in rather than when the downloads finished.
            this@NobleUserEnterRoomView.loadAnimImages()
            AppMethodBeat.o(96211)
        }

        /**
         * 播放进房动画时长
         */
        override fun getStayDuration(): Long {
            AppMethodBeat.i(96215)
            // showDuration comes from fillEnterInfo, so each message sets how long its banner
            // stays.
            val showDuration = enterInfo!!.showDuration
            AppMethodBeat.o(96215)
            return showDuration
        }

        /**
         * 进房结束
         */
        override fun onEnterEnd() {
            AppMethodBeat.i(96214)
            super.onEnterEnd()
            // nextAction fires at the end of the entrance, not after the exit, so control returns
            // to the caller while this banner is still on screen.
            nextAction?.invoke()
            AppMethodBeat.o(96214)
        }

        /**
         * 退场开始
         */
        override fun onExitStart() {
            AppMethodBeat.i(96217)
            super.onExitStart()
            // Layers are released as the exit begins, so the APNGs are stopped and detached before
            // the slide-out.
            this@NobleUserEnterRoomView.releaseAnimResources()
            AppMethodBeat.o(96217)
        }

    }

    /**
     * 动画逻辑：
     * in---->duration---->out
     */
    inner class NobelUserEnterAnim(view: View?) : LiveUserEnterAnim(view) {

        /**
         * 进入方向
         */
        override fun getStartTranslationX(): Float {
            AppMethodBeat.i(96220)
            // Start and end share the same offset, -translationXOffset: the banner slides in from
            // the left and leaves the way it came, unlike NobelRightEnterAnim.
            val distance = -this@NobleUserEnterRoomView.translationXOffset.toFloat()
            AppMethodBeat.o(96220)
            return distance
        }

        /**
         * 进入方向y
         */
        override fun getStartTranslationY(): Float {
            return 0f
        }

        /**
         * 消失方向
         */
        override fun getEndTranslationX(): Float {
            AppMethodBeat.i(96222)
            val distance = -this@NobleUserEnterRoomView.translationXOffset.toFloat()
            AppMethodBeat.o(96222)
            return distance
        }

        /**
         * 播放进房动画时长
         */
        override fun getStayDuration(): Long {
            AppMethodBeat.i(96225)
            val showDuration = enterInfo!!.showDuration
            AppMethodBeat.o(96225)
            return showDuration
        }

        /**
         * 进房开始
         */
        override fun onEnterStart() {
            AppMethodBeat.i(96223)
            super.onEnterStart()
            this@NobleUserEnterRoomView.loadAnimImages()
            AppMethodBeat.o(96223)
        }

        /**
         * 进房结束
         */
        override fun onEnterEnd() {
            AppMethodBeat.i(96226)
            super.onEnterEnd()
            nextAction?.invoke()
            AppMethodBeat.o(96226)
        }

        /**
         * 退场开始
         */
        override fun onExitStart() {
            AppMethodBeat.i(96228)
            super.onExitStart()
            this@NobleUserEnterRoomView.releaseAnimResources()
            AppMethodBeat.o(96228)
        }

    }

    /**
     * 加载动画资源
     */
    private fun loadAnimImages() {
        // Plays the three APNGs stored by the download tasks; apngFour is null exactly when no top
        // layer was downloaded, the case that uses NobelUserEnterAnim.
        AppMethodBeat.i(96260)
        EffectHelper.playApng(findViewById<YppImageView>(R.id.ivLeftAnim), enterInfo!!.apngTwo)
        EffectHelper.playApng(findViewById<YppImageView>(R.id.ivRightAnim), enterInfo!!.apngThree)
        EffectHelper.playApng(findViewById<YppImageView>(R.id.enterRoomTopAnim), enterInfo!!.apngFour)
        AppMethodBeat.o(96260)
    }

    /**
     * 释放动画资源
     */
    private fun releaseAnimResources() {
        AppMethodBeat.i(96261)
        findViewById<ImageView>(R.id.tvEnterRoomNineNoble).run {
            setImageDrawable(null)
        }
        findViewById<ImageView>(R.id.ivLeftAnim).run {
            // Each APNG reference is taken before setImageDrawable(null), because afterwards
            // drawable no longer returns it; it is then stopped explicitly.
            val apng = drawable as? APNGDrawable
            setImageDrawable(null)
            apng?.stop()
        }
        findViewById<ImageView>(R.id.ivRightAnim).run {
            val apng = drawable as? APNGDrawable
            setImageDrawable(null)
            apng?.stop()
        }
        findViewById<ImageView>(R.id.enterRoomTopAnim).run {
            val apng = drawable as? APNGDrawable
            setImageDrawable(null)
            apng?.stop()
        }
        // After the layers, the animation is cleared, an EnterRoomEffectStatus(false, 0) is
        // provided and RequestLayoutEvent is posted through LiveHelper.
        clearUserEnterAnim()
        //其它停止的操作
        Provider.provide(EnterRoomEffectStatus(false, 0))
        LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)
        AppMethodBeat.o(96261)
    }

    private fun logLoadError(enterInfo: EnterRoomInfo, enterMessage: CRoomEnterMessage) {
        // Names a layer only when its enterInfo field is still null, logging its URL after a
        // loadError: prefix. A message without upImg never downloads the top layer, so upImg is
        // listed here with an empty URL.
        AppMethodBeat.i(96267)
        mutableMapOf<String, String>().apply {
            if (enterInfo.drawable == null) {
                put("baseImg", "loadError:${enterMessage.dynamicEnterSpecial?.baseImg.stringOrEmpty()}")
            }
            if (enterInfo.apngTwo == null) {
                put("leftImg", "loadError:${enterMessage.dynamicEnterSpecial?.leftImg.stringOrEmpty()}")
            }
            if (enterInfo.apngThree == null) {
                put("rightImg", "loadError:${enterMessage.dynamicEnterSpecial?.rightImg.stringOrEmpty()}")
            }
            if (enterInfo.apngFour == null) {
                put("upImg", "loadError:${enterMessage.dynamicEnterSpecial?.upImg.stringOrEmpty()}")
            }
            put("username", enterInfo.roomTitle.stringOrEmpty())
            put("uid", enterInfo.extraText.stringOrEmpty())
        }.let { LogUtil.d("[NobleUserEnterRoomView][loadSourceError]：$it") }
        AppMethodBeat.o(96267)
    }

    private fun logLoadSuccess(enterMessage: CRoomEnterMessage) {
        AppMethodBeat.i(96269)
        // Reads the URLs, username and uid straight from the message rather than from enterInfo.
        mutableMapOf<String, String>().apply {
            put("baseImg", enterMessage.dynamicEnterSpecial?.baseImg.stringOrEmpty())
            put("leftImg", enterMessage.dynamicEnterSpecial?.leftImg.stringOrEmpty())
            put("rightImg", enterMessage.dynamicEnterSpecial?.rightImg.stringOrEmpty())
            put("upImg", enterMessage.dynamicEnterSpecial?.upImg.stringOrEmpty())
            put("username", enterMessage.username.stringOrEmpty())
            put("uid", enterMessage.uid.stringOrEmpty())
        }.let { LogUtil.d("[NobleUserEnterRoomView][loadSourceSuccess]：$it") }
        AppMethodBeat.o(96269)
    }

    init {
        AppMethodBeat.i(96270)
        // enterInfo is created before inflating because every method here dereferences it with !!;
        // inflate attaches the layout's children to this view so the findViewById calls resolve.
        // This block runs after the LiveUserEnterView constructor.
        enterInfo = EnterRoomInfo()
        View.inflate(context, R.layout.live_noble_user_enter_room_layout, this)
        AppMethodBeat.o(96270)
    }
}
