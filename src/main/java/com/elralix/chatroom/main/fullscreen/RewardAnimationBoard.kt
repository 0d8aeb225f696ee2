/*
 * A chat-room board that queues reward, noble, guard-medal-upgrade and confession-card messages
 * and plays them one at a time as full-screen animations. onReceiveMessage sorts each message into
 * one of six queues, trims the bounded ones and posts MSG_PLAY_ANIMATION to a main-looper Handler.
 * handleMessage takes the next item in a fixed priority order and converts it to a
 * RewardAnimationModel. startFullScreenAnimation downloads the asset, and execFullAnimation plays
 * it as SVGA, APNG or MP4. The mFullAnimationIsRunning flag serializes playback: the finish and
 * failure callbacks call queryNext, which clears the flag and posts the play message again. While
 * PlayGameModel mode is 1, new messages are dropped and the observer empties every queue.
 */
package com.elralix.chatroom.main.fullscreen

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.R
import com.elralix.chatroom.callback.SimpleSVGACallback
import com.elralix.chatroom.im.attachment.ConfessionCardAttachment
import com.elralix.chatroom.im.attachment.GuardMedalUpgradeAttachment
import com.elralix.chatroom.im.attachment.LocalRewardAttachment
import com.elralix.chatroom.im.attachment.NobleAnimationAttachment
import com.elralix.chatroom.im.attachment.RewardAttachment
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.loadRoundImage
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.PlayGameModel
import com.elralix.chatroom.main.SettingInfoList
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.driver
import com.elralix.chatroom.main.fragmentManager
import com.elralix.chatroom.main.fullscreen.upgrade.UpgradeMedalDialog
import com.elralix.chatroom.ui.reward.RewardAnimationModel
import com.elralix.chatroom.util.SvgaUtil
import com.elralix.chatroom.util.imgload.ImageLoader
import com.elralix.chatroom.widget.ChatroomVideoView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.apng.decode.APNGParser
import com.velvatra.ceres.CeresDownloadService
import com.velvatra.ceres.down.CeresDownloadCenter
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.setMarginTop
import com.velvatra.pattern.Container
import com.velvatra.pattern.IObserver
import com.velvatra.richtext.RichTextView
import com.velvatra.util.base.ScreenUtil

import java.io.File
import java.util.concurrent.LinkedBlockingQueue

/**
 * Implements Handler.Callback so that uiHandler routes MSG_PLAY_ANIMATION to handleMessage on the
 * main thread.
 */
class RewardAnimationBoard(container: Container) : ChatRoomBoard(container), Handler.Callback {

    /**
     * handleMessage drains these queues in a fixed order: confession, highest, related, then
     * personal, high and low. checkQueueCount caps only the personal, high and low queues.
     */
    private val rewardPersonalQueue = LinkedBlockingQueue<RewardAttachment>()
    private val rewardHighQueue = LinkedBlockingQueue<RewardAttachment>()
    private val rewardLowQueue = LinkedBlockingQueue<RewardAttachment>()
    private val rewardRelatedQueue = LinkedBlockingQueue<RewardAttachment>()
    private val rewardHighestQueue = LinkedBlockingQueue<RewardAttachment>()
    private val mConfessionQueue = LinkedBlockingQueue<ConfessionCardAttachment>()

    /**
     * Built on the main looper with this board as its callback, so queue draining and the start of
     * each animation run on the main thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper(), this)
    private val MSG_PLAY_ANIMATION = 1
    /**
     * Set while an animation or medal dialog is showing. handleMessage ignores play requests while
     * it is true, and only queryNext clears it.
     */
    private var mFullAnimationIsRunning = false

    /**
     * Downloaded animation files are cached under this directory. The size limit of 120 × 1024 ×
     * 1024 = 125,829,120 bytes goes with it to each download call.
     */
    var GIFT_REWARD_ANIMATION = EnvironmentService.getInstance().context.cacheDir.absolutePath + "/chatroom_reward_anim"
    var REWARD_CACHE_MAX_SIZE: Long = 120L * 1024 * 1024 // 120M
    /**
     * These values are compared with RewardAnimationModel.comboIndex in execFullAnimation to pick
     * a player. comboIndex holds either the attachment's animationType or 4 for MP4.
     */
    private val GIFT_ANIMATION_TYPE_SVGA = 1
    private val GIFT_ANIMATION_TYPE_APNG = 2
    private val GIFT_ANIMATION_TYPE_MP4 = 4

    private lateinit var fullAnimSvga: SVGAImageView
    private lateinit var fullAnimApng: ImageView
    /**
     * Nullable: when this view is null, the MP4 branch skips straight to queryNext.
     */
    private var fullAnimMp4: ChatroomVideoView? = null

    private lateinit var rootView: ViewGroup

    /**
     * Registered on PlayGameModel in onCreate and removed in onDestroy.
     */
    private var myObserver = MyObserver()

    private var superNobleAvatarView: ImageView? = null

    /**
     * Binds the player views once. initPlayerMode2 is called here, before any playFromPath.
     */
    override fun setup(root: ViewGroup) {
        rootView = root
        fullAnimSvga = root.findViewById(R.id.fullAnimSvga)
        fullAnimApng = root.findViewById(R.id.fullAnimApng)
        fullAnimMp4 = root.findViewById(R.id.fullAnimMp4)
        fullAnimMp4?.initPlayerMode2()
        superNobleAvatarView = root.findViewById(R.id.superNobleAvatar)
    }

    override fun onCreate() {
        super.onCreate()
        driver?.observe(PlayGameModel::class.java)?.addObserver(myObserver)
    }

    /**
     * Removes any pending play message so handleMessage cannot start another animation. It also
     * releases the video player, unregisters the observer and cancels the avatar view's animation.
     */
    override fun onDestroy() {
        super.onDestroy()
        uiHandler.removeMessages(MSG_PLAY_ANIMATION)
        fullAnimMp4?.release()
        driver?.observe(PlayGameModel::class.java)?.removeObserver(myObserver)
        superNobleAvatarView?.animation?.cancel()
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_FULL_REWARD_ANIM || msgType == BoardMessage.MSG_NOBLE_ANIMATION
                || msgType == BoardMessage.MSG_GUARD_MEDAL_UPGRADE || msgType == BoardMessage.MSG_CONFESSION_CARD
    }

    /**
     * Each branch enqueues the message, and the trailing removeMessages/sendEmptyMessage pair then
     * requests playback.
     */
    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        // In PlayGameModel mode 1, nothing is queued or played.
        val playGameModel: PlayGameModel? = acquire(PlayGameModel::class.java)
        if (playGameModel != null && playGameModel.mode == 1) {
            return
        }
        if (msgType == BoardMessage.MSG_FULL_REWARD_ANIM) {
            // A LocalRewardAttachment always goes to the personal queue, whatever its isHighGift
            // value. Other rewards are split by isHighGift.
            val message = msg as RewardAttachment
            if (message is LocalRewardAttachment) {
                rewardPersonalQueue.offer(message)
            } else if (message.isHighGift) {
                rewardHighQueue.offer(message)
            } else {
                rewardLowQueue.offer(message)
            }
            checkQueueCount(message)
        } else if (msgType == BoardMessage.MSG_NOBLE_ANIMATION) {
            val nobleAnimationAttachment = msg as NobleAnimationAttachment?
            if (nobleAnimationAttachment != null) {
                // The noble message is rebuilt as a RewardAttachment. Its animation goes into
                // animationMp4, so convertRewardMessage gives it comboIndex 4 whenever that URL is
                // non-empty.
                val rewardAttachment = RewardAttachment()
                rewardAttachment.uid = nobleAnimationAttachment.uid
                rewardAttachment.animationType = nobleAnimationAttachment.animationType
                rewardAttachment.roomId = nobleAnimationAttachment.roomId
                rewardAttachment.animationMp4 = nobleAnimationAttachment.animation
                rewardAttachment.setGiftPriority(nobleAnimationAttachment.giftPriority)
                rewardAttachment.fromAvatar = nobleAnimationAttachment.avatar
                rewardAttachment.isSuperNoble = nobleAnimationAttachment.isSuperNoble == true
                // 将新动画插入到对应的队列
                // 霸王级别或历史贵族动画，插入最高优先级队列
                if (nobleAnimationAttachment.isSuperNoble == true || nobleAnimationAttachment.isNobleHistoryAnim) {
                    rewardHighestQueue.offer(rewardAttachment)
                } else if (nobleAnimationAttachment.isHighPriority()) {
                    // 高优先级插入高级队列
                    rewardHighQueue.offer(rewardAttachment)
                } else {
                    rewardLowQueue.offer(rewardAttachment)
                }
                // checkQueueCount chooses the queue to trim from the attachment's own type and
                // isHighGift, not from the queue used above. An item placed in rewardHighestQueue
                // therefore still trims rewardHighQueue or rewardLowQueue.
                checkQueueCount(rewardAttachment)
            }
        } else if (msgType == BoardMessage.MSG_CONFESSION_CARD) {
            mConfessionQueue.offer(msg as? ConfessionCardAttachment)
        } else if (msgType == BoardMessage.MSG_GUARD_MEDAL_UPGRADE) {
            // Only guardMedalUpgradeAttachment is set. handleMessage checks that field and shows
            // UpgradeMedalDialog instead of an animation.
            val rewardAttachment = RewardAttachment()
            rewardAttachment.guardMedalUpgradeAttachment = msg as GuardMedalUpgradeAttachment
            rewardLowQueue.offer(rewardAttachment)
            checkQueueCount(rewardAttachment)
            // 奖励、守护勋章升级需要触发动画开始
            uiHandler.removeMessages(MSG_PLAY_ANIMATION)
            uiHandler.sendEmptyMessage(MSG_PLAY_ANIMATION)
        }
        // Removing before sending collapses a burst of incoming messages into one pending
        // MSG_PLAY_ANIMATION. The confession branch also relies on this pair to start playback.
        uiHandler.removeMessages(MSG_PLAY_ANIMATION)
        uiHandler.sendEmptyMessage(MSG_PLAY_ANIMATION)
    }

    /**
     * The offer has already happened when this runs. While the matching queue holds at least its
     * cap, the oldest item is polled and the check repeats. Example: offering the 30th high gift
     * makes the size 30, one poll brings it to 29, and the recursion stops. In practice the
     * personal and high queues keep at most 29 items and the low queue 14.
     */
    private fun checkQueueCount(rewardAttachment: RewardAttachment) {
        if (rewardAttachment is LocalRewardAttachment) {
            if (rewardPersonalQueue.size >= MAX_COUNT_PERSONAL) {
                rewardPersonalQueue.poll()
                checkQueueCount(rewardAttachment)
            }
        } else if (rewardAttachment.isHighGift) {
            if (rewardHighQueue.size >= MAX_COUNT_HIGH) {
                rewardHighQueue.poll()
                checkQueueCount(rewardAttachment)
            }
        } else {
            if (rewardLowQueue.size >= MAX_COUNT_LOW) {
                rewardLowQueue.poll()
                checkQueueCount(rewardAttachment)
            }
        }
    }


    /**
     * A request that arrives while an animation is running returns false and is dropped. The next
     * request comes from queryNext when the current animation ends.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            MSG_PLAY_ANIMATION -> {
                if (mFullAnimationIsRunning) {
                    return false
                }
                // Confession cards come first, then super-noble or history noble animations, then
                // follow-up clips queued by queryNext.
                val confessionCardAttachment = mConfessionQueue.poll()
                if (confessionCardAttachment != null) {
                    startFullScreenAnimation(convertConfessionMsg(confessionCardAttachment))
                    return true
                }
                val highestAttachment = rewardHighestQueue.poll()
                if (highestAttachment != null) {
                    startFullScreenAnimation(convertRewardMessage(highestAttachment))
                    return true
                }
                val relatedAttachment = rewardRelatedQueue.poll()
                if (relatedAttachment != null) {
                    startFullScreenAnimation(convertRewardMessage(relatedAttachment))
                    return true
                }
                // Within the remaining queues, personal rewards come before high gifts, and high
                // gifts before low ones.
                val message =
                    rewardPersonalQueue.poll() ?: rewardHighQueue.poll()
                    ?: rewardLowQueue.poll()
                message?.let {
                    val guardMedal = it.guardMedalUpgradeAttachment
                    if (guardMedal != null) {
                        // The flag is set before the dialog appears so that no animation starts
                        // over it. Dismissing the dialog resumes the queue through
                        // queryNext(null).
                        mFullAnimationIsRunning = true
                        UpgradeMedalDialog.newInstance(guardMedal).apply {
                            setOnDismissListener {
                                queryNext(null)
                            }
                        }.showDialog(fragmentManager)
                    } else {
                        startFullScreenAnimation(convertRewardMessage(it))
                    }
                }
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * 开始播放礼物动画
     */
    private fun startFullScreenAnimation(rewardMessage: RewardAnimationModel) {
        // banner holds the animation URL. An empty URL skips to the next item without setting the
        // running flag.
        val animationUrl = rewardMessage.banner
        if (TextUtils.isEmpty(animationUrl)) {
            queryNext(null)
            return
        }
        // If the "GiftCyclicPlay" setting has status 1, combo gifts (repeatTimes above 1, taken
        // from getDoubleHitCount) are skipped here.
        acquire(SettingInfoList::class.java)?.list?.forEach {
            if ("GiftCyclicPlay" == it.tagName
                    && it.status == 1
                    && rewardMessage.repeatTimes > 1) {
                // 如果开启了组合礼物的自动播放,就不进行动画队列的播放
                queryNext(null)
                return
            }
        }
        // The flag is set before the asynchronous download, so play requests made during the
        // download are ignored.
        mFullAnimationIsRunning = true
        val downloadService = CeresDownloadService.getInstance()
        // On success with a file, the animation plays. A null file or an error moves on through
        // queryNext(null).
        downloadService.download(animationUrl, GIFT_REWARD_ANIMATION, REWARD_CACHE_MAX_SIZE, object : CeresDownloadCenter.DownloadCallback {
            override fun onSuccess(key: String?, file: File?) {
                if (file == null) {
                    queryNext(null)
                    return
                }
                execFullAnimation(file, rewardMessage)
            }

            override fun onError(key: String?, e: Exception?) {
                queryNext(null)
            }

        })
    }

    /**
     * 查询下一个动画
     */
    private fun queryNext(rewardMessage: RewardAnimationModel?) {
        // Only a model passed from a completed animation queues its imageUrls as follow-up MP4
        // clips. These play before the personal, high and low queues. Failure paths pass null, so
        // they skip the follow-ups.
        rewardMessage?.let {
            if (!it.imageUrls.isNullOrEmpty()) {
                rewardRelatedQueue.addAll(convertRelatedRewardAttachment(it.imageUrls))
            }
        }
        mFullAnimationIsRunning = false
        // The flag is cleared before posting, so the posted message can start the next item.
        uiHandler.sendEmptyMessage(MSG_PLAY_ANIMATION)
    }

    /**
     * Each follow-up carries only animationMp4. convertRewardMessage turns it into a model with
     * that URL as banner and comboIndex 4, while the other fields keep their defaults.
     */
    private fun convertRelatedRewardAttachment(animationUrlList: List<String>): List<RewardAttachment> {
        val list = ArrayList<RewardAttachment>(animationUrlList.size)
        animationUrlList.forEach {
            val rewardAttachment = RewardAttachment()
            rewardAttachment.animationMp4 = it
            list.add(rewardAttachment)
        }
        return list
    }

    private fun execFullAnimation(file: File, rewardMessage: RewardAnimationModel) {
        // The SVGA file is parsed, played once, stopped on finish, and then the completed model
        // goes to queryNext.
        if (rewardMessage.comboIndex == GIFT_ANIMATION_TYPE_SVGA) {
            context?.let {
                SvgaUtil.parseFile(file, object : SVGAParser.ParseCompletion {
                    override fun onError() {
                        queryNext(null)
                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        fullAnimSvga.setVideoItem(videoItem)
                        fullAnimSvga.setLoops(1)
                        fullAnimSvga.startAnimation()
                        fullAnimSvga.setCallback(object : SimpleSVGACallback() {
                            override fun onFinished() {
                                fullAnimSvga.stopAnimation()
                                queryNext(rewardMessage)
                            }
                        })
                    }
                })
            }

        } else if (rewardMessage.comboIndex == GIFT_ANIMATION_TYPE_APNG && APNGParser.isApng(file.absolutePath)) {
            // This branch runs only when comboIndex is 2 and APNGParser confirms the file. A
            // non-APNG file with comboIndex 2 also fails the MP4 test and ends in the final else
            // with queryNext(null).
            var apngDrawable = APNGDrawable.fromFile(file.absolutePath)
            apngDrawable.setLoopLimit(1)
            apngDrawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {

                override fun onAnimationStart(drawable: Drawable) {}

                // The 200 ms fade-out is started, and the queue moves on at once without waiting
                // for it.
                override fun onAnimationEnd(drawable: Drawable) {
                    fullAnimApng.animate()?.alpha(0f)?.setDuration(200)?.start()
                    queryNext(rewardMessage)
                }
            })
            // The previous APNG is stopped before it is replaced. Any running fade is then
            // cancelled, and the view fades in over 200 ms.
            if (fullAnimApng.drawable is APNGDrawable) {
                (fullAnimApng.drawable as APNGDrawable).stop()
            }
            fullAnimApng.setImageDrawable(apngDrawable)
            fullAnimApng.animate()?.cancel()
            fullAnimApng.animate()?.alpha(1f)?.setDuration(200)?.start()
        } else if (rewardMessage.comboIndex == GIFT_ANIMATION_TYPE_MP4) {
            // With no video view, the queue skips this item, and the let block below does nothing.
            if (fullAnimMp4 == null) {
                queryNext(null)
            }
            fullAnimMp4?.let { videoView ->
                videoView.playFromPath(file.absolutePath, object : ChatroomVideoView.ChatroomVideoViewCallback() {

                    // isPlayed holds isSuperNoble, and receiverName holds the sender's avatar URL
                    // (see convertRewardMessage). The avatar overlay therefore only appears for
                    // super-noble items.
                    override fun onPrepared() {
                        super.onPrepared()
                        // 上霸王逻辑
                        if (rewardMessage.isPlayed) {
                            startSuperNobleAvatarAnim(rewardMessage.receiverName)
                        }
                        if (rewardMessage.hasAttachment()) {
                            startConfessionAnim(rewardMessage.attachment)
                        }

                    }

                    // On completion the overlays are hidden, and the model is passed on so that
                    // its follow-up clips get queued.
                    override fun onCompletion() {
                        videoView.stop(true)
                        if (rewardMessage.isPlayed) {
                            superNobleAvatarView?.visibility = View.GONE
                        }
                        stopConfessionAnim()
                        queryNext(rewardMessage)
                    }

                    // The error path passes null, so any follow-up clips are discarded.
                    override fun onError(what: Int, extra: Int) {
                        videoView.stop(true)
                        stopConfessionAnim()
                        queryNext(null)
                        if (rewardMessage.isPlayed) {
                            superNobleAvatarView?.visibility = View.GONE
                        }
                    }

                    override fun onLoadFailed() {
                        queryNext(null)
                    }

                    // Half the decoded width is treated as the displayed width, and the video is
                    // scaled to the view width. Example: a 1500×1624 video in a 750×1624 view
                    // gives half width 750, scaled height 1624/750×750 = 1624 and padding 0. The
                    // avatar top is then 1624/812×358 = 716 px, and the confession top is
                    // 1624/640×271 ≈ 687 px.
                    override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
                        val mp4HalfWidth = videoWidth / 2
                        // Before layout, the view reports 0 for width or height, so the screen
                        // size is used instead.
                        val viewWidth = if (videoView.getWidth() == 0 || videoView.getHeight() == 0) {
                            LuxScreenUtil.getScreenWidth()
                        } else {
                            videoView.getWidth()
                        }
                        val viewHeight = if (videoView.getWidth() == 0 || videoView.getHeight() == 0) {
                            LuxScreenUtil.getScreenHeight()
                        } else {
                            videoView.getHeight()
                        }

                        if (rewardMessage.isPlayed) {
                            val videoFixHeight = videoHeight * 1f / mp4HalfWidth * viewWidth
                            val videoPadding = (viewHeight - videoFixHeight) / 2
                            val beginTop = videoPadding + videoFixHeight / 812 * 358f
                            superNobleAvatarView?.setMarginTop(beginTop.toInt())
                        }
                        if (rewardMessage.hasAttachment()) {
                            val videoFixHeight = videoHeight * 1f / mp4HalfWidth * viewWidth
                            val videoPadding = (viewHeight - videoFixHeight) / 2
                            // The confession block sits 24 dp higher when notHasAvatar() is true.
                            val beginTopPercent = if (rewardMessage.attachment?.notHasAvatar() == true) {
                                videoPadding + videoFixHeight / 640 * 271f - dpToPx(24)
                            } else {
                                videoPadding + videoFixHeight / 640 * 271f
                            }

                            (rootView.findViewById<ConstraintLayout>(R.id.clConfession)).setMarginTop(beginTopPercent.toInt())
                            (rootView.findViewById<ConstraintLayout>(R.id.clConfession)).requestLayout()
                        }
                    }

                })
            }
        } else {
            queryNext(null)
        }
    }

    /**
     * The avatar starts invisible, at alpha 0, and loads as a 40 dp circle with a white border. It
     * fades in from 4000 to 4500 ms. Because the fade-out runs after the fade-in and has a 2000 ms
     * delay, it fades out from 6500 to 7000 ms.
     */
    private fun startSuperNobleAvatarAnim(url: String?) {
        superNobleAvatarView?.let {
            val imageView = it
            it.alpha = 0f
            imageView.visibility = View.VISIBLE
            ImageLoader.loadRoundedCircleBorder(
                    imageView,
                    url,
                    LuxScreenUtil.dp2px(40f), 0, 1,
                    Color.WHITE
            )
            val animatorIn = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f)
            animatorIn.duration = 500
            animatorIn.startDelay = 4000

            val animatorGone = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f)
            animatorGone.duration = 500
            animatorGone.startDelay = 2000

            val animatorSet = AnimatorSet()
            animatorSet.play(animatorGone).after(animatorIn)
            animatorSet.start()
        }
    }

    /**
     * Fills both avatars (an empty string stands in for a null URL), both names and the message,
     * then fades the card and the message in over 800 ms.
     */
    private fun startConfessionAnim(confessionCardAttachment: ConfessionCardAttachment) {
        rootView.findViewById<ImageView>(R.id.ivFromUserAvatar).loadRoundImage(confessionCardAttachment.getFromUserAvator()
                ?: "", ScreenUtil.dp2px(1f).toFloat(), Color.WHITE)
        rootView.findViewById<ImageView>(R.id.ivToUserAvatar).loadRoundImage(confessionCardAttachment.getToUserAvator()
                ?: "", ScreenUtil.dp2px(1f).toFloat(), Color.WHITE)

        rootView.findViewById<TextView>(R.id.tvFromUserName).text = confessionCardAttachment.getFromUserName()
        rootView.findViewById<TextView>(R.id.tvToUserName).text = confessionCardAttachment.getToUserName()

        rootView.findViewById<RichTextView>(R.id.tvConfessionMsg).text = confessionCardAttachment.getConfessionMsg()

        rootView.findViewById<ConstraintLayout>(R.id.clConfession)
                .animate()?.alpha(1f)?.setDuration(800)?.start()

        rootView.findViewById<RichTextView>(R.id.tvConfessionMsg).animate()?.alpha(1f)?.setDuration(800)?.start()
    }

    /**
     * Resets only the container's alpha, instantly and without animation.
     */
    private fun stopConfessionAnim() {
        rootView.findViewById<ConstraintLayout>(R.id.clConfession)
                .alpha = 0f
    }

    /**
     * The card's background image becomes the MP4 banner. The attachment is kept for the
     * hasAttachment checks in the MP4 callbacks.
     */
    private fun convertConfessionMsg(attachment: ConfessionCardAttachment): RewardAnimationModel {
        return RewardAnimationModel().apply {
            this.attachment = attachment
            comboIndex = GIFT_ANIMATION_TYPE_MP4
            banner = attachment.getBackgroundImg()
        }
    }

    /**
     * Several model fields hold other data: receiverName holds fromAvatar, which
     * startSuperNobleAvatarAnim loads, and isPlayed holds isSuperNoble.
     */
    private fun convertRewardMessage(rewardAttachment: RewardAttachment): RewardAnimationModel {
        return RewardAnimationModel().apply {
            this.senderName = rewardAttachment.uid
            this.receiverName = rewardAttachment.fromAvatar
            this.giftName = rewardAttachment.fromNickname
            this.giftIcon = rewardAttachment.toNickname
            this.repeatTimes = rewardAttachment.getDoubleHitCount()
            this.frameCount = rewardAttachment.getAmount()
            this.count = rewardAttachment.money
            this.effectUrl = rewardAttachment.giftImg
            // Both chooseValue calls branch on the same emptiness test, so banner and comboIndex
            // stay paired: either animation with animationType, or animationMp4 with type 4.
            this.banner = chooseValue(TextUtils.isEmpty(rewardAttachment.animationMp4), rewardAttachment.animation,
                    rewardAttachment.animationMp4)
            this.comboIndex = chooseValue(TextUtils.isEmpty(rewardAttachment.animationMp4), rewardAttachment.animationType,
                    GIFT_ANIMATION_TYPE_MP4)
            // These URLs become follow-up clips only after this animation completes.
            if (!rewardAttachment.animationListMP4.isNullOrEmpty()) {
                this.imageUrls = rewardAttachment.animationListMP4
            }
            this.isPlayed = rewardAttachment.isSuperNoble
        }
    }

    /**
     * Because trimming happens after the offer, each queue holds one fewer item than its cap.
     */
    companion object {
        // 个人奖励相关最大存储条数
        const val MAX_COUNT_PERSONAL = 30

        //高优先级礼物最大存储条数
        const val MAX_COUNT_HIGH = 30

        //低优先级礼物最大存储条数
        const val MAX_COUNT_LOW = 15
    }

    /**
     * When PlayGameModel changes to mode 1, all six queues are emptied. An animation that is
     * already playing is not stopped.
     */
    inner class MyObserver : IObserver<PlayGameModel> {
        override fun onChanged(o: PlayGameModel?) {
            clearAllQueues(o as PlayGameModel?)
        }

        fun clearAllQueues(model: PlayGameModel?) {
            if (model != null && model.mode == 1) {
                rewardPersonalQueue.clear()
                rewardHighQueue.clear()
                rewardLowQueue.clear()
                rewardRelatedQueue.clear()
                rewardHighestQueue.clear()
                mConfessionQueue.clear()
            }
        }
    }

}
