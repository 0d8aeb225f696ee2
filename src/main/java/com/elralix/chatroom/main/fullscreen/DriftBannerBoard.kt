/*
 * Queues incoming activity-notice, world-gift and red-ticket attachments and shows them one at a
 * time as a banner drifting across the room screen. onReceiveMessage enqueues each attachment and
 * posts a show message to a main-looper Handler, and handleMessage picks the next attachment. The
 * marquee path (showMarqueeBanner, renderMarqueeBanner) or the sliding path (showDriftBanner) then
 * downloads the background image through PreloadService before animating. The
 * mDriftBannerAnimIsRunning flag is set when a banner starts and cleared by queryNext, so a second
 * banner cannot start while one is on screen or still loading. Each way a started banner ends,
 * whether its exit animation finishes or its image load fails, calls queryNext, which re-posts the
 * show message so the queues drain in turn.
 */
package com.elralix.chatroom.main.fullscreen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.ActivityNoticeAttachment
import com.elralix.chatroom.im.attachment.RoomRedTicketAttachment
import com.elralix.chatroom.im.attachment.WorldGiftAttachment
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.ChatRoomEntryModel
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getRoomId4
import com.elralix.chatroom.main.getRoomRole
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.util.CacheDirUtil
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.widget.MarqueeTextView
import com.velvatra.commonlib.utils.res.ResourceUtil
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.pattern.Container
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.richtext.RichTextView
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil

import java.io.File
import java.io.FileInputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.PriorityBlockingQueue

class DriftBannerBoard(container: Container) : ChatRoomBoard(container), Handler.Callback {


    private lateinit var rootView: ViewGroup
    /**
     * Built without a comparator, so poll returns world gifts in their natural ordering rather
     * than arrival order; the activity and red-ticket queues are plain FIFO.
     */
    private val driftWorldQueue = PriorityBlockingQueue<WorldGiftAttachment>()
    private val driftActiveQueue = LinkedBlockingQueue<MsgAttachment>()
    private val driftRedPacketQueue = LinkedBlockingQueue<RoomRedTicketAttachment>()
    /**
     * Bound to the main looper with this board as callback, so handleMessage and all view work run
     * on the main thread even if onReceiveMessage is called from another thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper(), this)
    /**
     * True from the moment a render method starts its download until queryNext runs; handleMessage
     * reads it to refuse starting a banner while one is loading or animating.
     */
    private var mDriftBannerAnimIsRunning = false
    private val MSG_SHOW_DRIFT_BANNER = 1

    override fun setup(root: ViewGroup) {
        rootView = root
        CommonUtils.applyIconTypeface(rootView.findViewById<TextView>(R.id.tvMarqueeArrow))
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        // Exactly the three types that onReceiveMessage enqueues; any other type is never routed
        // here.
        return msgType == BoardMessage.MSG_ACTIVITY_NOTICE || msgType == BoardMessage.MSG_WORLD_GIFT || msgType == BoardMessage.MSG_ROOM_TICKET_RED
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        when (msgType) {
            BoardMessage.MSG_ACTIVITY_NOTICE -> {
                val attachment = msg as ActivityNoticeAttachment
                driftActiveQueue.offer(attachment)
            }
            BoardMessage.MSG_WORLD_GIFT -> {
                val attachment = msg as WorldGiftAttachment
                driftWorldQueue.offer(attachment)
            }
            BoardMessage.MSG_ROOM_TICKET_RED -> {
                val attachment = msg as RoomRedTicketAttachment
                driftRedPacketQueue.offer(attachment)
            }
            else -> {
            }
        }
        // Removing pending show messages before sending coalesces bursts: five attachments
        // arriving before the handler runs produce one show pass, which takes one attachment, and
        // the rest wait in their queues for queryNext.
        uiHandler.removeMessages(MSG_SHOW_DRIFT_BANNER)
        uiHandler.sendEmptyMessage(MSG_SHOW_DRIFT_BANNER)
    }

    /**
     * Returns false and drops the message while a banner is running; nothing is lost, because the
     * attachment stays queued and the running banner's queryNext posts a fresh message.
     */
    override fun handleMessage(msg: Message?) = when (msg?.what) {
        MSG_SHOW_DRIFT_BANNER -> {
            if (mDriftBannerAnimIsRunning) {
                false
            } else {
                // 飘屏消息的优先级为
                // 世界礼物飘屏 > 活动飘屏消息 > 红包飘屏消息
                val attachment = driftWorldQueue.poll() ?: driftActiveQueue.poll() ?: driftRedPacketQueue.poll()
                // An attachment with a null backgroundImg is dropped without showing, and since no
                // banner starts, queryNext is called directly so the remaining queue keeps moving.
                if (attachment is ActivityNoticeAttachment) {
                    attachment.backgroundImg?.let {
                        showMarqueeBanner(it, attachment.text, attachment.roomId, attachment.scheme, attachment.h5Half, attachment.isJumpH5())
                    }
                } else if (attachment is WorldGiftAttachment) {
                    attachment.backgroundImg?.let {
                        showMarqueeBanner(it, attachment.text, attachment.roomId, attachment.scheme, attachment.h5Half, attachment.isJumpH5())
                    }
                } else if (attachment is RoomRedTicketAttachment) {
                    attachment.backgroundImg?.let {
                        showDriftBanner(it, attachment.text, attachment.msg, attachment.roomId)
                        YppTracker.trackClick("ElementId-DDDFFAH6", "PageId-58F7722D", "", "")
                    }
                }
                // The render methods set the flag synchronously, so it is still false only when
                // the attachment was skipped. A null attachment means all three queues are empty,
                // so the chain stops until the next onReceiveMessage.
                if (attachment != null && !mDriftBannerAnimIsRunning) {
                    queryNext()
                }
                true
            }
        }
        else -> {
            false
        }
    }

    /**
     * Both branches choose the title's right margin from the same flag that drives marqueeGroup's
     * visibility, so the margin tracks whether that group is shown.
     */
    private fun showMarqueeBanner(bgUrl: String, txt: String?, roomId: String?, scheme: String?, h5Half: Boolean, isJumpH5: Boolean) {
        if (isJumpH5) { //跳转H5
            val hasScheme = !TextUtils.isEmpty(scheme)
            rootView.findViewById<Group>(R.id.marqueeGroup).setViewVisible(hasScheme)
            val titleView = rootView.findViewById<MarqueeTextView>(R.id.marqueeTextView)
            val titleParam = rootView.findViewById<MarqueeTextView>(R.id.marqueeTextView).layoutParams as ConstraintLayout.LayoutParams
            titleParam.rightMargin = LuxScreenUtil.dp2px(hasScheme.chooseValue(6f, 28f))
            titleView.layoutParams = titleParam
            renderMarqueeBanner(bgUrl, txt, View.OnClickListener {
                // An empty scheme makes the click a no-op, matching the hidden group; otherwise
                // h5Half selects a half-screen H5 popup over a full router link.
                if (TextUtils.isEmpty(scheme)) return@OnClickListener
                if (h5Half) {
                    RouterManager.showH5Popup(getFragmentManager(this@DriftBannerBoard), scheme)
                } else {
                    RouterManager.openRouterLink(scheme)
                }
            })
        } else {//点击直接进入房间
            // sameRoom is true for an empty roomId or one equal to the current room, for example
            // "123" while already in "123"; then the group is gone and clicks are ignored.
            val sameRoom = TextUtils.isEmpty(roomId) || TextUtils.equals(roomId, container?.getRoomId4())
            rootView.findViewById<Group>(R.id.marqueeGroup).setViewGone(sameRoom)
            val titleView = rootView.findViewById<MarqueeTextView>(R.id.marqueeTextView)
            val titleParam = rootView.findViewById<MarqueeTextView>(R.id.marqueeTextView).layoutParams as ConstraintLayout.LayoutParams
            titleParam.rightMargin = LuxScreenUtil.dp2px(sameRoom.chooseValue(28f, 6f))
            titleView.layoutParams = titleParam
            renderMarqueeBanner(bgUrl, txt, View.OnClickListener {
                if (sameRoom) return@OnClickListener
                // The jump is dispatched through ChatRoomDriver's container, not this board's own
                // container.
                ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_ENTRY_JUMP_OTHER, ChatRoomEntryModel().apply { this.roomId = roomId })
            })
        }
    }


    private fun renderMarqueeBanner(bgUrl: String, txt: String?, onClickListener: View.OnClickListener) {
        // The flag is set before the asynchronous download, so no other banner starts while the
        // image is loading.
        mDriftBannerAnimIsRunning = true
        val preloadTask: PreloadTask = object : PreloadTask() {
            override fun getCacheDir(): String {
                return CacheDirUtil.commonCacheDir(context)
            }

            override fun getUrl(): String {
                return bgUrl
            }

            override fun onLoadSuccess(s: String?) {
                super.onLoadSuccess(s)
                // Hiding the sliding frame and showing the marquee layout means only one banner
                // style is visible at a time.
                rootView.findViewById<FrameLayout>(R.id.flDriftBanner).setViewVisible(false)
                rootView.findViewById<ConstraintLayout>(R.id.clMarqueeLayout).setViewVisible(true)
                rootView.findViewById<ConstraintLayout>(R.id.clMarqueeLayout).setOnClickListener(onClickListener)
                val bgHeight = ScreenUtil.dp2px(44f)
                // the params are read from the marquee layout found from the view tree's root
                rootView.rootView.findViewById<ConstraintLayout>(R.id.clMarqueeLayout).layoutParams.apply {
                    // The marquee strip is sized to the full screen width and a fixed 44dp height,
                    // the same height later passed to generateNineDrawable.
                    width = ScreenUtil.getScreenWidth()
                    height = bgHeight
                    rootView.findViewById<ConstraintLayout>(R.id.clMarqueeLayout).layoutParams = this
                }
                // Posting defers the text, background and animation setup to a later main-loop
                // pass, after the size change above has been queued.
                rootView.findViewById<MarqueeTextView>(R.id.marqueeTextView).post {
                    rootView.findViewById<MarqueeTextView>(R.id.marqueeTextView).setText(txt)
                    rootView.findViewById<ImageView>(R.id.ivMarqueeBg).background = generateNineDrawable(File(s), bgHeight)
                    val screenWidth = ScreenUtil.getScreenWidth().toFloat()
                    // The exit listener is installed before startMarquee can run, so the end of
                    // the text scroll always triggers the exit slide.
                    rootView.findViewById<MarqueeTextView>(R.id.marqueeTextView).listener = object : MarqueeTextView.ActionListener {
                        override fun onScrollEnd() {
                            // Exit waits 1400ms, then moves to translationX −2×screenWidth over
                            // 600ms, for example −2160px on a 1080px screen. It then resets
                            // translationX to 0 for the next banner and calls queryNext.
                            rootView.findViewById<ConstraintLayout>(R.id.clMarqueeLayout).animate()
                                .translationX(-2 * screenWidth)
                                .setInterpolator(LinearInterpolator())
                                .setDuration(600L)
                                .setStartDelay(1400L)
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator?) {
                                        super.onAnimationEnd(animation)
                                        rootView.findViewById<ConstraintLayout>(R.id.clMarqueeLayout).translationX = 0f
                                        queryNext()
                                    }
                                })
                        }
                    }
                    // Cancelling clears any animation still attached to the reused layout before
                    // the entry slide is started.
                    rootView.findViewById<ConstraintLayout>(R.id.clMarqueeLayout).animate().cancel()
                    // Entry moves the layout to translationX −screenWidth (−1080px on a 1080px
                    // screen) over 600ms; the marquee text starts scrolling 1000ms after that
                    // ends.
                    rootView.findViewById<ConstraintLayout>(R.id.clMarqueeLayout).animate()
                        .translationX(-1 * screenWidth)
                        .setInterpolator(LinearInterpolator())
                        .setDuration(600L)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                rootView.findViewById<ConstraintLayout>(R.id.clMarqueeLayout).postDelayed({
                                    rootView.findViewById<MarqueeTextView>(R.id.marqueeTextView).startMarquee()
                                }, 1000L)
                            }
                        })
                }
            }

            override fun onLoadError(e: Exception?) {
                // A failed download shows nothing but still calls queryNext, clearing the flag so
                // the queues keep draining.
                queryNext()
            }
        }
        PreloadService.getInstance().addTask(preloadTask)
    }


    @SuppressLint("CheckResult")
    private fun showDriftBanner(bgUrl: String, txt: String?, msg: String?, roomId: String?) {
        // Set before the download for the same reason as in renderMarqueeBanner.
        mDriftBannerAnimIsRunning = true
        val preloadTask: PreloadTask = object : PreloadTask() {
            override fun getCacheDir(): String {
                return CacheDirUtil.commonCacheDir(context)
            }

            override fun getUrl(): String {
                return bgUrl
            }

            override fun onLoadSuccess(path: String?) {
                rootView.findViewById<FrameLayout>(R.id.flDriftBanner).setViewVisible(true)
                rootView.findViewById<ConstraintLayout>(R.id.clMarqueeLayout).setViewVisible(false)
                // The text width is measured on msg plus three spaces, not on txt, which is the
                // value displayed. If the view is missing, the measurement falls back to
                // totalWidth.
                val totalWidth =  ScreenUtil.dp2px(315f).toFloat()
                val textWidth = rootView.findViewById<RichTextView>(R.id.tvDriftBanner)?.paint
                    ?.measureText(msg + "   ")
                    ?: totalWidth
                // The text area is at least 315dp wide. The background adds 40dp and 35dp around
                // it: at density 3 with a 600px measurement, 945px wins and bgWidth is 945+120+105
                // = 1170px.
                var textViewWidth = if (textWidth < totalWidth) totalWidth else textWidth
                val bgWidth = textViewWidth.toInt() + ScreenUtil.dp2px(40f) + ScreenUtil.dp2px(35f)
                val bgHeight = ScreenUtil.dp2px(44f)
                rootView.findViewById<FrameLayout>(R.id.flDriftBanner)?.layoutParams.apply {
                    this?.width = bgWidth
                    this?.height = bgHeight
                    rootView.findViewById<FrameLayout>(R.id.flDriftBanner)?.layoutParams = this
                }

                // The background image gets the same width and height as its frame so the
                // nine-patch stretches over the whole banner.
                rootView.findViewById<ImageView>(R.id.ivDriftBannerBg)?.layoutParams.apply {
                    this?.width = bgWidth
                    this?.height = bgHeight
                    rootView.findViewById<ImageView>(R.id.ivDriftBannerBg)?.layoutParams = this
                }

                (rootView.findViewById<RichTextView>(R.id.tvDriftBanner)?.layoutParams as FrameLayout.LayoutParams).apply {
                    width = textViewWidth.toInt()
                    rootView.findViewById<RichTextView>(R.id.tvDriftBanner)?.layoutParams = this
                }
                rootView.findViewById<RichTextView>(R.id.tvDriftBanner)?.text = txt
                rootView.findViewById<ImageView>(R.id.ivDriftBannerBg)?.background = generateNineDrawable(File(path), bgHeight)
                // A click listener is attached only when a roomId is present. For GUEST or HOST
                // roles it shows a toast and tags status "1"; for any other role it tags status
                // "0" and dispatches the jump.
                if (!TextUtils.isEmpty(roomId)) {
                    rootView.findViewById<FrameLayout>(R.id.flDriftBanner).setOnClickListener {
                        YppTracker.trackClickWithParams("ElementId-D6H5H854", "PageId-58F7722D", mapOf("roomId" to container?.getRoomId4()))
                        if (getRoomRole() == RoomRole.GUEST
                            || getRoomRole() == RoomRole.HOST
                        ) {
                            ToastUtil.showShortAsync("麦上用户请下麦后进入其他房间")
                            YppTracker.addParam(it, "status", "1")
                        } else {
                            YppTracker.addParam(it, "status", "0")
                            ChatRoomDriver.getInstance()?.container?.dispatchMessage(
                                BoardMessage.MSG_ENTRY_JUMP_OTHER,
                                ChatRoomEntryModel().apply { this.roomId = roomId }
                            )
                        }
                    }
                }
                val set = AnimatorSet()
                val screenWidth = ScreenUtil.getScreenWidth().toFloat()
                // The frame slides from translationX = screenWidth, just off the right edge, to
                // −bgWidth, fully past the left edge, covering screenWidth+bgWidth pixels.
                val animator = ObjectAnimator.ofFloat(rootView.findViewById<FrameLayout>(R.id.flDriftBanner), "translationX", screenWidth, -1 * bgWidth.toFloat())
                set.interpolator = LinearInterpolator()
                // Duration is 5ms per pixel travelled: with a 1080px screen and 1170px banner,
                // that is 2250px and 11250ms, so longer messages stay on screen longer.
                set.duration = (5 * (screenWidth + bgWidth)).toLong()
                set.play(animator)
                set.start()
                // Adding the listener right after start() is still in time, because the animation
                // cannot end within the same main-thread pass. Removing the listeners after
                // queryNext keeps this set from firing again.
                set.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        queryNext()
                        set.removeAllListeners()
                    }
                })
            }

            override fun onLoadError(e: Exception?) {
                // Like the marquee path, a load error skips this banner and advances the queue.
                queryNext()
            }
        }
        PreloadService.getInstance().addTask(preloadTask)

    }

    /**
     * Decodes the cached image and makes it horizontally stretchable at a single one-pixel column
     * at 60% of its width, spanning rows 0 to bgHeight. A 200px-wide bitmap gives split 120 and
     * the rect (120, 0, 121, bgHeight).
     */
    private fun generateNineDrawable(file: File, bgHeight: Int): Drawable {
        // A missing file, or a stream BitmapFactory cannot decode, leaves bitmap null and selects
        // the solid-colour fallback.
        val bitmap = if (file.exists()) FileInputStream(file).use { BitmapFactory.decodeStream(it) } else null
        return if (bitmap != null) {
            val split = (0.6 * bitmap.width).toInt()
            val partRect = Rect(split, 0, split + 1, bgHeight)
            val partBuffer = CommonUtils.buildNinePatchChunk(partRect)
            // The same rect is passed both to build the nine-patch chunk and as the drawable's
            // padding.
            NinePatchDrawable(context.resources, bitmap, partBuffer, partRect, null)
        } else {
            ColorDrawable(ResourceUtil.getColor(R.color.color_718CFF))
        }
    }

    private fun queryNext() {
        // Clearing the flag before posting lets handleMessage accept the next attachment. Pending
        // show messages are not removed, so an extra one may run, but it either finds the queues
        // empty or finds the flag set again and returns false.
        mDriftBannerAnimIsRunning = false
        uiHandler.sendEmptyMessage(MSG_SHOW_DRIFT_BANNER)
    }
}
