/*
 * Shows the room-entry effect for a user with a mount. showMountEnter copies the message into the
 * shared enterInfo, then loads a nine-patch background, an APNG strip and, if present, a top MP4
 * in parallel. Views are bound and an enter animation started only after all of them succeed. The
 * chosen animation drives the rest: its enter start fades in the avatar and name and plays the
 * video, its callback swaps the nine-patch for the strip and text, its enter end calls nextAction,
 * and its exit start releases everything. nextAction is also called when there is no effect, a
 * load fails or the view is detached.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.entity.EnterRoomEffectStatus
import com.ixrovio.live.liveroom.dialogcontainer.levelup.widget.LevelUpVideoView
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.livecommon.common.widget.SimpleListener
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SimpleObserver
import com.mivomex.common.util.img.NinePatchBuilder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger

/**
 * The loader tasks fill enterInfo off the main thread, and bindInfo reads it on the main thread
 * only after every task has completed.
 */
class MountUserEnterRoomView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LiveUserEnterView(context, attrs, defStyleAttr) {
    /**
     * Created on first lookup and keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Holds the delayed slide-in of the entry text so resetViews and releaseResources can remove
     * it before it runs.
     */
    private var pendingAnimRunnable: Runnable? = null

    init {
        // enterInfo must be set here because every method below reads it with !!.
        enterInfo = EnterRoomInfo()
        View.inflate(context, R.layout.live_mount_user_enter_room_layout, this)
    }


    /**
     * Its start and end X are the same, so the view does not slide sideways; it is held at
     * -translationXOffset while the base class runs the enter and stay phases.
     */
    inner class NobelUserEnterAnim(view: View?) : LiveUserEnterAnim(view) {

        override fun getStayDuration(): Long =
            enterInfo!!.showDuration

        /**
         * A bgSwitchTime that parses to zero or less falls back to 2000 ms.
         */
        override fun getEnterDuration(): Long =
            if (enterInfo!!.hideDuration > 0) enterInfo!!.hideDuration else 2000

        override fun getStartTranslationY(): Float =
            0f

        override fun getStartTranslationX(): Float =
            -translationXOffset.toFloat()

        override fun getEndTranslationX(): Float =
            -translationXOffset.toFloat()

        override fun onEnterStart() {
            super.onEnterStart()
            startEnterAnimation()
        }

        override fun onExitStart() {
            super.onExitStart()
            releaseResources()
        }

        override fun onEnterEnd() {
            super.onEnterEnd()
            // Hands off to the next entry as soon as the enter phase ends, not when the exit
            // finishes.
            nextAction?.invoke()
        }
    }

    /**
     * Chosen when a top video was downloaded. The view travels from the right screen edge to one
     * screen width past the left edge, e.g. on a 1080 px wide screen from 1080 to -1080.
     */
    inner class NobelRightEnterAnim(view: View?) : LiveUserEnterAnim(view) {

        override fun getStayDuration(): Long =
            enterInfo!!.showDuration

        override fun getEnterDuration(): Long =
            if (enterInfo!!.hideDuration > 0) enterInfo!!.hideDuration else 2000

        override fun getStartTranslationY(): Float =
            0f

        override fun getStartTranslationX(): Float =
            LuxScreenUtil.getScreenWidth().toFloat()

        override fun getEndTranslationX(): Float =
            (-LuxScreenUtil.getScreenWidth()).toFloat()

        override fun onEnterStart() {
            super.onEnterStart()
            startEnterAnimation()
        }

        override fun onExitStart() {
            super.onExitStart()
            releaseResources()
        }

        override fun onEnterEnd() {
            super.onEnterEnd()
            nextAction?.invoke()

        }
    }

    /**
     * 按id查找子View并缓存
     */
    private fun <T : View> findViewCached(id: Int): T {
        // A missing id is not cached, so a later call tries findViewById again.
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        val view = cache[id] ?: findViewById<View>(id)?.also { cache[id] = it }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }


    override fun setItemTranslationY(yOffset: Float) {
        // Lifts the item 8 dp above the slot it is given; with yOffset 100 at a density of 2 this
        // gives 100 - 16 = 84.
        translationY = yOffset - dpToPx(8f)
    }


    /**
     * 贵族座驾进场
     */
    fun showMountEnter(enterMessage: CRoomEnterMessage, nextAction: () -> Unit) {
        // Stored first so that every exit path below, including the early return, calls the same
        // callback.
        this.nextAction = nextAction
        val mountEnterEffect = enterMessage.mountEnterEffect ?: run {
            this.nextAction?.invoke()
            return
        }
        fillEnterInfo(enterMessage)
        // Each task completes with no value, and its result is written into enterInfo as a side
        // effect.
        val taskList = mutableListOf<ObservableSource<Any>>()
        //九宫格入场背景
        addBgTaskWithYRegion(taskList, stringOrEmpty(mountEnterEffect.baseImg), enterInfo!!)
        //长条动画
        addLongBgTask(taskList, stringOrEmpty(mountEnterEffect.newMountBigBg), enterInfo!!)
        //头部入场动画Mp4
        stringOrEmpty(mountEnterEffect.appMountAnimation).run {
            // An empty video URL adds no task, so userName stays as it was and bindInfo picks the
            // in-place animation.
            if (this.isNotEmpty()) {
                addMountTopVideoTask(taskList, this, enterInfo!!)
            }
        }
        // 当任一资源加载失败，直接进入下一步
        Observable.mergeDelayError(taskList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<Any>() {
                    // mergeDelayError completes only after every task has completed, so all
                    // drawables and the video path are set here.
                    override fun onComplete() {
                        logLoadSourceSuccess(enterMessage)
                        bindInfo(enterInfo!!)
                    }

                    // With mergeDelayError this runs only after every task has finished, even if
                    // one failed early, so a slow download still delays the hand-off to
                    // nextAction.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        logLoadSourceError(enterInfo!!, enterMessage)
                        resetEnterState()
                        nextAction.invoke()
                    }
                })
                .addTo(disposable)
    }

    private fun logLoadSourceSuccess(enterMessage: CRoomEnterMessage) {
        val eventData = LinkedHashMap<String, String?>()
        eventData["baseImg"] = stringOrEmpty(enterMessage.mountEnterEffect?.baseImg)
        eventData["appMountAnimation"] = stringOrEmpty(enterMessage.mountEnterEffect?.appMountAnimation)
        eventData["username"] = stringOrEmpty(enterMessage.username)
        eventData["uid"] = stringOrEmpty(enterMessage.uid)
        LogUtil.d("[MountUserEnterRoomView][loadSourceSuccess]：${eventData}")
    }

    private fun logLoadSourceError(enterInfo: EnterRoomInfo, enterMessage: CRoomEnterMessage) {
        val eventData = LinkedHashMap<String, String?>()
        // The background is reported only when its drawable is missing, and userName here is the
        // downloaded video path, not a name.
        if (enterInfo.drawable == null) {
            eventData["baseImg"] = "loadError:${stringOrEmpty(enterMessage.mountEnterEffect?.baseImg)}"
        }
        enterInfo.userName?.run {
            eventData["appMountAnimation"] = this
        }
        eventData["username"] = stringOrEmpty(enterInfo.roomTitle)
        eventData["uid"] = stringOrEmpty(enterInfo.extraText)
        LogUtil.d("[MountUserEnterRoomView][loadSourceError]：${eventData}")
    }


    /**
     * 填充数据
     */
    private fun fillEnterInfo(enterMessage: CRoomEnterMessage) {
        // stayTime defaults to 5000 ms when missing and becomes the stay phase length of either
        // animation.
        enterInfo!!.showDuration = enterMessage.mountEnterEffect?.stayTime ?: 5000L
        // bgSwitchTime becomes the enter phase length; a value that is not positive gives 2000 ms
        // in the animation classes.
        enterInfo!!.hideDuration = ConvertUtils.parseLong(enterMessage.mountEnterEffect?.bgSwitchTime)
        enterInfo!!.content = enterMessage.avatar
        enterInfo!!.roomTitle = enterMessage.username
        enterInfo!!.userLabels = enterMessage.labelList
        enterInfo!!.extraText = enterMessage.uid
    }

    /**
     * 绑定数据
     */
    private fun bindInfo(enterInfo: EnterRoomInfo) {
        // A view that left the window before loading finished shows nothing and lets the next
        // entry run.
        if (!isAttachedToWindow) {
            nextAction?.invoke()
            return
        }

        (findViewCached<TextView>(R.id.tvEnterRoomNoble)).text = stringOrEmpty(enterInfo.roomTitle)
        (findViewCached<LuxAvatarView>(R.id.avatar)).borderWidth(LuxScreenUtil.dp2px(0.5f)).loadAvatar(enterInfo.content)



        // 贵族icon
        enterInfo.userLabels?.firstOrNull { it.type == 11 }?.param?.extraIcon?.let {
            (findViewCached<YppImageView>(R.id.ivNobleIcon)).loadString(it)
        }

        findViewCached<TextView>(R.id.tvEnterRoomNobleContent).text = ResourceUtil.getString2(R.string.live_noble_enter_room_coming)

        // Only the nine-patch background and the avatar and name are visible during the enter
        // phase; the icon, text and strip appear in showNobleContent.
        findViewCached<YppImageView>(R.id.ivNobleIcon).isVisible = false
        findViewCached<TextView>(R.id.tvEnterRoomNobleContent).isVisible = false
        findViewCached<YppImageView>(R.id.tvEnterRoomLongBg).isVisible = false
        // Cancels a fade left over from an earlier show, which would otherwise hide the background
        // again through its end action.
        findViewCached<YppImageView>(R.id.tvEnterRoomNineNoble).animate().cancel()

        findViewCached<YppImageView>(R.id.tvEnterRoomNineNoble).alpha = 1f
        findViewCached<YppImageView>(R.id.tvEnterRoomNineNoble).isVisible = true
        val layoutParams = findViewCached<YppImageView>(R.id.tvEnterRoomNineNoble).layoutParams
        // The nine-patch gets a fixed width so its stretch regions fill a known size.
        layoutParams.width = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_203)
        findViewCached<YppImageView>(R.id.tvEnterRoomNineNoble).layoutParams = layoutParams
        findViewCached<YppImageView>(R.id.tvEnterRoomNineNoble).background = enterInfo.drawable
        val enterItemLayoutParams = this.layoutParams
        // The whole item is as wide as translationXOffset, the same distance the in-place
        // animation shifts it left.
        enterItemLayoutParams.width = translationXOffset
        this.layoutParams = enterItemLayoutParams
        // userName is non-null only when the top video downloaded, which picks the right-to-left
        // animation.
        userEnterAnim = if (enterInfo.userName == null) {
            NobelUserEnterAnim(this)
        } else {
            NobelRightEnterAnim(this)
        }


        // showNobleContent hides the nine-patch, and the next line shows it again at once so it
        // can fade out over 200 ms while the strip appears under it.
        userEnterAnim?.showWithCallback {
            showNobleContent(enterInfo)
            findViewCached<YppImageView>(R.id.tvEnterRoomNineNoble).isVisible = true
            findViewCached<YppImageView>(R.id.tvEnterRoomNineNoble)?.animate()?.alpha(0f)?.setDuration(200)
                ?.withEndAction { findViewCached<YppImageView>(R.id.tvEnterRoomNineNoble).isVisible = false }?.start()
        }
    }


    private fun startEnterAnimation() {
        startTopMp4Anim()
        fadeInAvatarAndNoble()
    }

    private fun fadeInAvatarAndNoble() {
        // The avatar and name start hidden and fade to fully opaque over 400 ms at the start of
        // the enter phase.
        findViewCached<LuxAvatarView>(R.id.avatar)?.alpha = 0f
        findViewCached<TextView>(R.id.tvEnterRoomNoble)?.alpha = 0f
        findViewCached<LuxAvatarView>(R.id.avatar)?.animate()?.alpha(1f)?.setDuration(400)?.start()
        findViewCached<TextView>(R.id.tvEnterRoomNoble)?.animate()?.alpha(1f)?.setDuration(400)?.start()
    }

    override fun onDetachedFromWindow() {
        (findViewCached<LevelUpVideoView>(R.id.enterRoomTopAnim))?.let {
            // Detaching releases the video player completely, unlike resetViews and
            // releaseResources, which only stop it.
            it.videoListener = null
            it.stop(false)
            it.release()
        }
        super.onDetachedFromWindow()
    }

    /**
     * 停一段后，弹二段文字年
     */
    private fun showNobleContent(enterInfo: EnterRoomInfo) {
        // The icon is shown only if the first label with type 11 has a non-empty extraIcon, the
        // same label that bindInfo loads the icon from.
        val existIcon = enterInfo.userLabels?.firstOrNull { it.type == 11 }?.param?.extraIcon?.isNotEmpty() == true



        //服饰
        (findViewCached<YppImageView>(R.id.ivNobleIcon)).isVisible = existIcon

        // 进场文案
        (findViewCached<TextView>(R.id.tvEnterRoomNobleContent)).isVisible = true

        // 长条
        (findViewCached<YppImageView>(R.id.tvEnterRoomLongBg)).isVisible = true


        // 九宫格背景
        (findViewCached<YppImageView>(R.id.tvEnterRoomNineNoble)).isVisible = false


        // apngOne was set by the strip loader, which accepts only an APNGDrawable.
        EffectHelper.playApng(
                findViewCached<YppImageView>(R.id.tvEnterRoomLongBg),
                enterInfo.apngOne
        )

        animateNobleContent()
    }

    /**
     * 动画正文
     */
    private fun animateNobleContent() {
        // The icon fades in over 200 ms while the name slides right by the room the icon takes.
        findViewCached<YppImageView>(R.id.ivNobleIcon).alpha = 0f
        findViewCached<YppImageView>(R.id.ivNobleIcon).animate().alpha(1f).setDuration(200).start()
        // Icon width plus its start margin; for example 20 px wide with a 4 px margin starts the
        // name at -24 px.
        val ivNobleIconWidth = findViewCached<YppImageView>(R.id.ivNobleIcon).layoutParams.width +
                ((findViewCached<YppImageView>(R.id.ivNobleIcon).layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0)
        findViewCached<TextView>(R.id.tvEnterRoomNoble).translationX = -ivNobleIconWidth.toFloat()
        findViewCached<TextView>(R.id.tvEnterRoomNoble).animate().translationX(0f).setDuration(200).start()

        findViewCached<TextView>(R.id.tvEnterRoomNobleContent).alpha = 0f
        // Posted so the text has been laid out and its left position is real before the distance
        // is measured.
        pendingAnimRunnable = Runnable {
            // Moves the text to its parent's left edge; with left = 150 it starts at -150 and
            // slides back to 0.
            val distance = 0 - findViewCached<TextView>(R.id.tvEnterRoomNobleContent).left
            findViewCached<TextView>(R.id.tvEnterRoomNobleContent).translationX = distance.toFloat()
            val animatorSet = AnimatorSet()
            // Fades in for 200 ms, then slides for 400 ms, 600 ms in all.
            animatorSet.playSequentially(
                    ObjectAnimator.ofFloat(findViewCached<TextView>(R.id.tvEnterRoomNobleContent), View.ALPHA, 0f, 1f)
                            .setDuration(200),
                    ObjectAnimator.ofFloat(findViewCached<TextView>(R.id.tvEnterRoomNobleContent), View.TRANSLATION_X, distance.toFloat(), 0f).setDuration(400)
            )
            animatorSet.start()
        }
        findViewCached<TextView>(R.id.tvEnterRoomNobleContent).post(pendingAnimRunnable)
    }


    override fun resetViews() {
        super.resetViews()
        // Drops the posted slide-in so it cannot run on views that were just reset.
        findViewCached<TextView>(R.id.tvEnterRoomNobleContent).removeCallbacks(pendingAnimRunnable)
        pendingAnimRunnable = null
        findViewCached<YppImageView>(R.id.tvEnterRoomNineNoble).animate().cancel()
        findViewCached<YppImageView>(R.id.ivNobleIcon).animate().cancel()
        findViewCached<TextView>(R.id.tvEnterRoomNobleContent).animate().cancel()
        findViewCached<LuxAvatarView>(R.id.avatar).animate().cancel()
        findViewCached<TextView>(R.id.tvEnterRoomNoble).animate().cancel()
        findViewCached<YppImageView>(R.id.tvEnterRoomNineNoble).alpha = 1f
        findViewCached<YppImageView>(R.id.ivNobleIcon).alpha = 1f
        findViewCached<TextView>(R.id.tvEnterRoomNobleContent).alpha = 1f
        findViewCached<TextView>(R.id.tvEnterRoomNobleContent).translationX = 0f
        findViewCached<LuxAvatarView>(R.id.avatar).alpha = 1f
        findViewCached<TextView>(R.id.tvEnterRoomNoble).alpha = 1f
        findViewCached<TextView>(R.id.tvEnterRoomNoble).translationX = 0f
        (findViewCached<LevelUpVideoView>(R.id.enterRoomTopAnim))?.let {
            // The player is only stopped here, so it can be reused by the next entry.
            it.videoListener = null
            it.stop(false)
        }
    }

    /**
     * Runs at exit start: clears images, stops the video, resets the entry state, then publishes
     * an inactive effect status and asks for a layout pass.
     */
    private fun releaseResources() {
        //背景动画
        (findViewCached<TextView>(R.id.tvEnterRoomNobleContent)).removeCallbacks(pendingAnimRunnable)
        pendingAnimRunnable = null
        (findViewCached<YppImageView>(R.id.tvEnterRoomNineNoble)).setImageDrawable(null)
        (findViewCached<YppImageView>(R.id.tvEnterRoomLongBg)).setImageDrawable(null)
        //头部进场动画
        (findViewCached<LevelUpVideoView>(R.id.enterRoomTopAnim))?.let {
            it.videoListener = null
            it.stop(false)
        }
        resetEnterState()
        // Tells listeners through Provider that no entry effect is active any more, with a value
        // of 0.
        Provider.instance.provide(EnterRoomEffectStatus(false, 0))
        LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)
    }


    /**
     * 头部入场特效
     */
    private fun startTopMp4Anim() {
        // userName holds the local path of the downloaded video; with no download nothing is
        // played.
        enterInfo!!.userName?.let { url ->
            (findViewCached<LevelUpVideoView>(R.id.enterRoomTopAnim))?.let {
                // Stops any earlier playback before a new source is set.
                it.stop(false)
                it.setDataSource(url, 3)
                // The listener removes itself when playback completes.
                it.videoListener = object : SimpleListener.SimpleVideoViewListener() {
                    override fun onCompletion() {
                        it.videoListener = null
                    }
                }
                it.prepareAsyncToPlay()
            }
        }
    }

    /**
     * 获取九宫格资源
     */
    private fun addBgTaskWithYRegion(taskList: MutableList<ObservableSource<Any>>, url: String, roomInfo: EnterRoomInfo) {
        // The bitmap is scaled to the height qb_px_56 and keeps its aspect ratio; a 300x100 bitmap
        // at a height of 56 px becomes 168x56.
        val task = Observable.create(ObservableOnSubscribe<Any> { emitter ->
            displayPoint9(
                    url,
                    EnvironmentService.getInstance().context,
                    onPrepareBitmap = {
                        val scaledHeightPixelSize = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_56)
                        Bitmap.createScaledBitmap(it, (it.width.toFloat() / it.height * scaledHeightPixelSize).toInt(),
                                scaledHeightPixelSize, true)
                    },
                    onPatchBuild = { resource, patchBuilder ->
                        applyNobleStretch(resource, patchBuilder)
                    }, true
            ).subscribeWith(object : SimpleSubscriber<Drawable>() {
                // On success the drawable is stored for bindInfo and the task completes; a failure
                // or a null drawable fails the task and with it the whole merge.
                override fun onResult(success: Boolean, drawable: Drawable?) {
                    emitDrawable(success, drawable)
                }

                private fun emitDrawable(success: Boolean, drawable: Drawable?) {
                    if (success && drawable != null) {
                        roomInfo.drawable = drawable
                        emitter.onComplete()
                    } else {
                        emitter.onError(Throwable())
                    }
                }
            }).addTo(disposable)
        }).subscribeOn(Schedulers.io())

        taskList.add(task)
    }


    /**
     * 获取长背景资源
     */
    private fun addLongBgTask(taskList: MutableList<ObservableSource<Any>>, rightSource: String, enterInfo: EnterRoomInfo) {
        // The strip loader's subscription is added to disposable, so it is disposed together with
        // the view's other work.
        val task = Observable.create(ObservableOnSubscribe<Any> { c ->
            ImageLoaderNew.loadDrawableDefault(rightSource).subscribeWith(object : SimpleSubscriber<Drawable>() {
                override fun onResult(success: Boolean, drawable: Drawable?) {
                    handleResult(success, drawable)
                }

                private fun handleResult(success: Boolean, drawable: Drawable?) {
                    // A drawable that loads but is not an APNGDrawable is treated as a failure,
                    // because showNobleContent can only play an APNG.
                    if (success && drawable != null && drawable is APNGDrawable) {
                        enterInfo.apngOne = drawable
                        c.onComplete()
                    } else {
                        c.onError(Throwable())
                    }
                }
            }).addTo(disposable)
        }).subscribeOn(Schedulers.io())
        taskList.add(task)
    }


    /**
     * 获取头部动画资源
     */
    private fun addMountTopVideoTask(taskList: MutableList<ObservableSource<Any>>, videoUrl: String, roomInfo: EnterRoomInfo) {
        // Downloads go into the shared "special" resource directory from EffectHelper.
        val cachePath = EffectHelper.getResDir("special")
        val task = Observable.create(ObservableOnSubscribe<Any> { c ->
            val failureCount = AtomicInteger(0)
            // The counter lives inside the create block, so each subscription starts with a count
            // of zero.
            val preloadTask = object : PreloadTask() {
                override fun getCacheDir(): String {
                    return cachePath
                }

                override fun getUrl(): String {
                    return videoUrl
                }

                override fun onLoadSuccess(path: String) {
                    super.onLoadSuccess(path)
                    // The local file path, not the URL, is stored, and startTopMp4Anim plays from
                    // it.
                    roomInfo.userName = path
                    c.onComplete()
                }

                override fun onLoadError(e: Exception?) {
                    super.onLoadError(e)
                    // getAndIncrement returns 0, 1 and 2 for the first three failures, which load
                    // the same task again; the fourth failure fails the task, so there are at most
                    // four attempts.
                    if (failureCount.getAndIncrement() < 3) {
                        PreloadService.getInstance().load(this)
                    } else {
                        c.onError(Throwable(e?.message ?: "download failed"))
                    }
                }
            }
            PreloadService.getInstance().load(preloadTask)
        }).subscribeOn(Schedulers.io())
        taskList.add(task)
    }

    /**
     * Loads a bitmap with Glide, lets the caller scale it and set its stretch regions, and emits a
     * nine-patch drawable.
     */
    private fun displayPoint9(
            url: Any,
            context: Context?,
            onPrepareBitmap: ((bitmap: Bitmap) -> Bitmap)?,
            onPatchBuild: ((bitmap: Bitmap, builder: NinePatchBuilder) -> Unit)?,
            isNeedErrorCallback: Boolean
    ): Flowable<Drawable> {
        // The returned Flowable subscribes on the main thread, so Glide is always started there
        // even though callers subscribe on io.
        return Flowable.create(FlowableOnSubscribe<Drawable> { e ->
            if (context == null || ActivityUtils.isActivityDestroyed(context)) {
                // Without the error flag a missing or destroyed context emits nothing and never
                // ends.
                if (isNeedErrorCallback) {
                    e.onError(Throwable("displayPoint9Drawable failed, $url, $context"))
                }
                return@FlowableOnSubscribe
            }
            GlideApp.with(context)
                    .asBitmap()
                    .load(url)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                            // 在io线程中处理位图
                            Schedulers.io().scheduleDirect {
                                // Skips the work if the subscriber was cancelled while the bitmap
                                // was loading.
                                if (e.isCancelled) return@scheduleDirect

                                // Without onPrepareBitmap the bitmap Glide returned is used
                                // unchanged.
                                val newBitmap = onPrepareBitmap?.invoke(bitmap) ?: bitmap

                                // 构造九宫格Drawable
                                val builder = NinePatchBuilder(EnvironmentService.getInstance().context.resources, newBitmap)
                                if (onPatchBuild != null) {
                                    onPatchBuild.invoke(newBitmap, builder)
                                }
                                // Only onNext is sent and no onComplete; the subscriber in
                                // addBgTaskWithYRegion ends its own task from this result.
                                e.onNext(builder.toDrawable())  // 通知出现回调
                            }
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            // A Glide load failure reaches the subscriber only when the error flag
                            // is set.
                            if (isNeedErrorCallback) {
                                e.onError(Throwable("xxqRxCustom: displayPoint9Bitmap failed, $url"))
                            }
                        }
                    })
        }, BackpressureStrategy.BUFFER).subscribeOn(AndroidSchedulers.mainThread())
    }

}
