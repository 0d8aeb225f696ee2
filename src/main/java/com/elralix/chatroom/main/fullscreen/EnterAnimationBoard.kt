/*
 * Queues room-entry messages in two priority channels, caches each message's images before queuing
 * it, and plays one entry animation at a time per channel on the UI thread. onReceiveMessage
 * passes a message to prepareRes, which checks the required fields and chains one preload source
 * per resource; only after all of them complete does offer put it in the common or advanced queue
 * and call that channel's start method. Each start method polls one item, sets its running flag,
 * positions the view from the latest SeatBoardLayoutParams, and on animation end clears the flag
 * and calls itself again, so each queue drains in order. Leave-room messages remove a queued
 * entry, and seat layout updates, observed from setup until onDestroy, also move the barrage view.
 */
package com.elralix.chatroom.main.fullscreen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.elralix.chatroom.R
import com.elralix.chatroom.entity.EnterCpEntity
import com.elralix.chatroom.entity.EnterEffectEntity
import com.elralix.chatroom.entity.EnterIconEntity
import com.elralix.chatroom.entity.EnterUserInfoEntity
import com.elralix.chatroom.im.attachment.EnterAttachment
import com.elralix.chatroom.kotlin.chooseLazy
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.seat.SeatBoardLayoutParams
import com.elralix.chatroom.util.CacheDirUtil
import com.elralix.chatroom.util.DiamondUtil
import com.elralix.chatroom.widget.barrage.ChatRoomBarrageView
import com.elralix.chatroom.widget.enter.EnterAnimationView
import com.elralix.chatroom.widget.enter.EnterResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.pattern.Container
import com.velvatra.pattern.IObserver
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.observers.DisposableObserver

import java.util.concurrent.PriorityBlockingQueue

/**
 * @description 入场动效通道
 */
class EnterAnimationBoard(container: Container) : ChatRoomBoard(container) {

    /**
     * Assigned only in setup; the observer and both start methods look up views through it, so
     * they must not run before setup.
     */
    private lateinit var mRootView: View

    /**
     * Allows only one common animation at a time: it is set when an item is polled, and cleared in
     * onAnimationEnd or when the polled item cannot be shown.
     */
    private var mCommonEnterAnimIsRunning = false

    /**
     * Same role as mCommonEnterAnimIsRunning, for the advanced channel.
     */
    private var mAdvancedEnterRunning = false

    /**
     * 普通入场动效队列
     */
    private val mCommonEnterQueue = PriorityBlockingQueue<EnterAttachment>(11, { o1, o2 ->
        var result = (o2.userInfoEntity?.gender ?: 0) - (o1.userInfoEntity?.gender ?: 0)
        // A negative result polls o1 first, so the higher gender value comes out first (o1 gender
        // 2, o2 gender 1 gives 1 - 2 = -1), with a missing gender counted as 0.
        if (result == 0) {
            // Equal rank falls back to the earlier timestamp first; a null timestamp counts as 0
            // and so sorts ahead of all others.
            result = (o1.timestamp ?: 0L).compareTo(o2.timestamp ?: 0L)
        }
        result
    })

    /**
     * 高级入场动效队列
     */
    private val mAdvancedEnterQueue = PriorityBlockingQueue<EnterAttachment>(11, { o1, o2 ->
        var result = o2.convert2SortNo() - o1.convert2SortNo()
        if (result == 0) {
            result = (o1.timestamp ?: 0L).compareTo(o2.timestamp ?: 0L)
        }
        result
    })

    override fun setup(root: ViewGroup) {
        // The root is stored before the observer is added because onChanged reads mRootView.
        mRootView = root
        container?.observe(SeatBoardLayoutParams::class.java)?.addObserver(mSeatBoardLayoutParamsObserver)
    }

    override fun onDestroy() {
        // Removes the same observer instance that setup registered.
        container?.observe(SeatBoardLayoutParams::class.java)?.removeObserver(mSeatBoardLayoutParamsObserver)
        super.onDestroy()
    }

    /**
     * Latest non-null seat layout; while it is null, adjustEnterAnimPosition and setViewMarginTop
     * change no margins.
     */
    private var mSeatBoardLayoutParams: SeatBoardLayoutParams? = null
    private val mSeatBoardLayoutParamsObserver = object : IObserver<SeatBoardLayoutParams> {
        override fun onChanged(value: SeatBoardLayoutParams?) {
            if (value != null) {
                val barrageView = mRootView.findViewById<ChatRoomBarrageView>(R.id.barrageView)
                val barrage = mRootView.findViewById<ChatRoomBarrageView>(R.id.barrageView)
                val layoutParams = barrage.layoutParams as ConstraintLayout.LayoutParams
                // The barrage sits just above the seat bottom: with bottom 600 and dp2px(2f)
                // returning 6, cowSize 2 gives topMargin 594. Any other cowSize keeps the old
                // margin, but the value is still stored.
                when {
                    value.cowSize == 2 -> layoutParams.topMargin = value.bottom - LuxScreenUtil.dp2px(2f)
                    value.cowSize == 3 -> layoutParams.topMargin = value.bottom - LuxScreenUtil.dp2px(32f)
                }
                // Setting layoutParams back on the view makes it lay out again with the new
                // margin.
                barrageView.layoutParams = layoutParams
                mSeatBoardLayoutParams = value
            }
        }

    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_ENTER || msgType == BoardMessage.MSG_LEAVE_ROOM
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        // A null payload is ignored for both message types.
        if (msg == null) return
        when (msgType) {
            BoardMessage.MSG_ENTER -> {
                msg as EnterAttachment
                // channel为空不处理
                if (msg.channel == null) return

                // 自己的入场消息，或队列未满30条时才处理
                chooseLazy(msg.isCommonChannel, {
                    mCommonEnterQueue
                }, {
                    mAdvancedEnterQueue
                }).let {
                    // The 30-item cap counts only what is already in this channel's queue, not
                    // messages still preloading, so several preloads finishing together can push a
                    // queue past 30. A message whose nickname equals the current uid skips the
                    // cap.
                    if ((ChatRoomDriver.instance?.getCurrentUid()) == msg.userInfoEntity?.nickname || it.size < 30) {
                        prepareRes(msg)
                    }
                }

            }
            BoardMessage.MSG_LEAVE_ROOM -> {
                // 离开房间的用户从队列中移除
                val userId = msg as String
                // An empty id would match nothing worth removing, so the message is ignored.
                if (TextUtils.isEmpty(userId)) {
                    return
                }
                // Both queues are searched because the leaving user's channel is unknown here; an
                // entry that is already animating is not affected.
                removeUserFromQueue(userId, mCommonEnterQueue)
                removeUserFromQueue(userId, mAdvancedEnterQueue)
            }
            else -> {}
        }
    }

    private fun prepareRes(b: EnterAttachment) {
        // CP messages need a subtitle and left avatar; others need a title. Failing either check
        // drops the message before any download starts.
        if (b.isCp) {
            // cp数据，检查cp字段
            if (TextUtils.isEmpty(b.cpInfoEntity?.cpSubtitle) || TextUtils.isEmpty(b.cpInfoEntity?.cpLeftAvatar)) {
                return
            }
        } else {
            // 非cp数据，仅检查用户title
            if (TextUtils.isEmpty(b.userInfoEntity?.title)) return
        }
        // A return inside apply exits prepareRes, so a missing required link drops the message.
        // Sources already in the list do nothing, because no source starts until concat is
        // subscribed.
        mutableListOf<ObservableSource<Any>>().apply {
            // 收集待缓存资源
            // 图标：缓存icon链接，成功后更新字段
            addIconObservables2List(this, b.effectType, b.iconArray)
            // 特效：缺少必需链接则丢弃
            if (!addEffectObservables2List(this, b.effectType, b.effectInfoEntity)) return
            // 头像：缺少必需链接则丢弃
            if (!addAvatarObservables2List(this, b.effectType, b.userInfoEntity, b.cpInfoEntity)) return
        }.let {
            // An empty list, e.g. effect type 4 with no effect or avatar work left, or no icons
            // and a type outside 3, 4 and 20, means nothing to cache, so the message is queued at
            // once.
            if (it.isNotEmpty()) {
                // 全部缓存完成后才入队，任一非忽略项失败则丢弃
                val observer = object : DisposableObserver<Any>() {
                    // concat subscribes the sources one after another, so onComplete fires only
                    // after the last one completes. An error from a source that does not ignore
                    // errors ends the chain, and since onError is empty the message is never
                    // queued.
                    override fun onComplete() {
                        offer(b)
                    }

                    override fun onNext(t: Any) {
                    }

                    override fun onError(e: Throwable) {
                    }

                }
                Observable.concat(it).subscribe(observer)
                register(observer)
            } else {
                offer(b)
            }
        }
    }

    private fun offer(enterAttachment: EnterAttachment) {
        // The same isCommonChannel flag chose the queue for the cap check. If an animation is
        // already running, the start call returns and the item waits for that animation's end
        // handler.
        if (enterAttachment.isCommonChannel) {
            mCommonEnterQueue.offer(enterAttachment)
            startCommonEnterAnim()
        } else {
            mAdvancedEnterQueue.offer(enterAttachment)
            startAdvancedEnterAnim()
        }
    }

    private fun addEffectObservables2List(taskObservableList: MutableList<ObservableSource<Any>>, effectType: Int?,
                                          enterEffectEntity: EnterEffectEntity?): Boolean {
        // Only effect types 3, 4 and 20 use effect resources. A null entity or an empty
        // effectScheme returns false and drops the message, while title and background are
        // optional and ignore errors.
        when (effectType) {
            3, 4, 20 -> {
                if (enterEffectEntity == null) {
                    return false
                }
                if (!TextUtils.isEmpty(enterEffectEntity.effectTitle)) {
                    taskObservableList.add(generateObservable({
                        enterEffectEntity.effectTitle!!
                    }, {
                        CacheDirUtil.commonCacheDir(EnvironmentService.getInstance().context)
                    }, {
                        // Each cached path is written to a different field: title to effectText,
                        // background to effectSubtext, scheme to effectTag.
                        enterEffectEntity.effectText = it
                    }, ignoreError = true))
                }
                if (!TextUtils.isEmpty(enterEffectEntity.effectBackground)) {
                    taskObservableList.add(generateObservable({
                        enterEffectEntity.effectBackground!!
                    }, {
                        CacheDirUtil.commonCacheDir(EnvironmentService.getInstance().context)
                    }, {
                        enterEffectEntity.effectSubtext = it
                    }, ignoreError = true))
                }
                // This check comes after the optional sources are added; returning false here
                // still drops the whole message.
                if (TextUtils.isEmpty(enterEffectEntity.effectScheme)) {
                    return false
                }
                taskObservableList.add(generateObservable({
                    enterEffectEntity.effectScheme ?: ""
                }, {
                    CacheDirUtil.commonCacheDir(EnvironmentService.getInstance().context)
                }, {
                    enterEffectEntity.effectTag = it
                }))
            }
        }
        return true
    }

    private fun addIconObservables2List(taskObservableList: MutableList<ObservableSource<Any>>, effectType: Int?,
                                        iconArray: List<EnterIconEntity>?) {
        // Every icon except for effect type 4 is a required source without ignoreError, so one
        // failed icon drops the message. A null iconUrl is passed as an empty URL, and the cached
        // path goes into jumpUrl.
        if (effectType != 4 && iconArray != null) {
            iconArray.forEach { entity ->
                taskObservableList.add(generateObservable({
                    entity.iconUrl ?: ""
                }, {
                    DiamondUtil.getCacheDir()
                }, {
                    entity.jumpUrl = it
                }))
            }
        }
    }

    private fun addAvatarObservables2List(taskObservableList: MutableList<ObservableSource<Any>>, effectType: Int?,
                                          userInfoEntity: EnterUserInfoEntity?, cpInfoEntity: EnterCpEntity?): Boolean {
        // Type 20 requires desc and stores its cached path in schema. Type 4 requires cpBackground
        // and cpRightAvatar, storing their paths in cpDesc and cpScheme. Other types add nothing
        // and return true.
        if (effectType == 20) {
            // 需要用户头像链接
            if (TextUtils.isEmpty(userInfoEntity?.desc)) {
                return false
            }
            taskObservableList.add(generateObservable({
                userInfoEntity!!.desc!!
            }, {
                CacheDirUtil.commonCacheDir(EnvironmentService.getInstance().context)
            }, {
                userInfoEntity!!.schema = it
            }))
        } else if (effectType == 4) {
            // CP，需要两项cp链接
            if (TextUtils.isEmpty(cpInfoEntity?.cpBackground) || TextUtils.isEmpty(cpInfoEntity?.cpRightAvatar)) {
                return false
            }
            taskObservableList.add(generateObservable({
                cpInfoEntity?.cpBackground!!
            }, {
                CacheDirUtil.commonCacheDir(EnvironmentService.getInstance().context)
            }, {
                cpInfoEntity?.cpDesc = it
            }))
            taskObservableList.add(generateObservable({
                cpInfoEntity?.cpRightAvatar!!
            }, {
                CacheDirUtil.commonCacheDir(EnvironmentService.getInstance().context)
            }, {
                cpInfoEntity?.cpScheme = it
            }))
        }
        return true
    }

    private fun generateObservable(urlBlock: () -> String, cacheDirBlock: () -> String,
                                   successBlock: (path: String?) -> Unit, ignoreError: Boolean = false): ObservableSource<Any> {
        // The source is lazy: each subscription adds a new PreloadTask, and the URL and directory
        // blocks run only when the task asks for them. No item is ever emitted; success stores the
        // path and completes. An error completes instead of failing only when ignoreError is set.
        return ObservableSource<Any> {
            PreloadService.getInstance().addTask(object : PreloadTask() {
                override fun getUrl(): String {
                    return urlBlock()
                }

                override fun getCacheDir(): String {
                    return cacheDirBlock()
                }

                override fun onLoadSuccess(t: String?) {
                    super.onLoadSuccess(t)
                    successBlock.invoke(t)
                    it.onComplete()
                }

                override fun onLoadError(e: Exception) {
                    super.onLoadError(e)
                    if (ignoreError) {
                        it.onComplete()
                    } else {
                        it.onError(e)
                    }
                }

            })
        }
    }

    /**
     * 根据uid移除队列中数据
     */
    private fun removeUserFromQueue(uid: String, queue: PriorityBlockingQueue<EnterAttachment>) {
        // Only the first matching entry is removed, and the match is on the nickname field.
        // Removing while iterating works because PriorityBlockingQueue iterates over a snapshot.
        for (attachment in queue) {
            if (TextUtils.equals(attachment.userInfoEntity?.nickname, uid)) {
                queue.remove(attachment)
                break
            }
        }
    }

    /**
     * isUpdate is the hasNext value of the animation that just ended, i.e. whether another item
     * was queued when that one started.
     */
    private fun startCommonEnterAnim(isUpdate: Boolean = false) {
        runOnUIThread {
            // A call made while an animation runs returns here; the item stays queued until
            // onAnimationEnd starts the next one.
            if (mCommonEnterAnimIsRunning) return@runOnUIThread
            // 队列空，直接返回
            val attachment = mCommonEnterQueue.poll() ?: return@runOnUIThread
            mCommonEnterAnimIsRunning = true
            adjustEnterAnimPosition(isCommonEnter = true, effectType = attachment.effectType)
            val commonEnterView = mRootView.findViewById<EnterAnimationView>(R.id.commonEnterView)
            // 重置alpha属性，alpha属性会被属性动画改变
            commonEnterView.alpha = 1f
            // A null model means the entry cannot be shown, and the branches below decide whether
            // to skip it, stop, or slide out the previous content.
            val dataModel = EnterResourceUtil.buildResourceModel(attachment)
            val animator: AnimatorSet
            // hasNext is sampled before the animation starts. An entry offered while this one
            // plays is picked up when the animation ends.
            val hasNext = mCommonEnterQueue.peek() != null
            if (dataModel != null) {
                commonEnterView.setViewModel(dataModel)
                // measure(0, 0) asks for the unconstrained size, so the animators can read
                // measuredWidth before the view is next laid out.
                commonEnterView.measure(0, 0)
                animator = EnterResourceUtil.createSlideAnimator(commonEnterView, hasNext,
                        justFadeOut = isUpdate)
            } else {
                // Clearing the flag first lets the call below poll the next item instead of
                // returning at the running check.
                if (hasNext) {
                    // 当前view不能展示，重置flag后直接切换下一个
                    mCommonEnterAnimIsRunning = false
                    startCommonEnterAnim(isUpdate)
                    return@runOnUIThread
                }
                // Nothing follows and nothing was shown before this item was expected, so the
                // channel simply goes idle.
                if (!isUpdate) {
                    // 当前view不能展示，队列为空，重置flag返回
                    mCommonEnterAnimIsRunning = false
                    return@runOnUIThread
                }
                //无需重置mCommonEnterAnimIsRunning
                animator = AnimatorSet()
                commonEnterView.measure(0, 0)
                animator.play(EnterResourceUtil.createTranslateAnimator(commonEnterView, (-commonEnterView.measuredWidth).toFloat()))
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // The flag must be cleared before the call below, or that call would return at
                    // the running check and the queue would stall.
                    mCommonEnterAnimIsRunning = false
                    startCommonEnterAnim(hasNext)


                }

            })
            animator.start()
        }
    }

    private fun startAdvancedEnterAnim() {
        runOnUIThread {
            if (mAdvancedEnterRunning) return@runOnUIThread
            // 队列空，直接返回
            val attachment = mAdvancedEnterQueue.poll() ?: return@runOnUIThread
            mAdvancedEnterRunning = true
            adjustEnterAnimPosition(isCommonEnter = false, effectType = attachment.effectType)
            val advancedEnterView = mRootView.findViewById<EnterAnimationView>(R.id.advancedEnterView)
            // 重置alpha属性，alpha属性会被属性动画改变
            advancedEnterView.alpha = 0f
            val dataModel = EnterResourceUtil.buildResourceModel(attachment)
            // Like the common channel, an unusable advanced entry is skipped and the next queued
            // item is tried.
            if (dataModel == null) {
                // 当前view不能展示，重置flag
                mAdvancedEnterRunning = false
                // An empty queue ends this recursion at the poll; otherwise each unusable item is
                // skipped in turn.
                startAdvancedEnterAnim()
                return@runOnUIThread
            } else {
                advancedEnterView.setViewModel(dataModel)
                advancedEnterView.measure(0, 0)
                // Each entry sets its own play length through attachment.duration.
                val animator = EnterResourceUtil.createExitAnimator(advancedEnterView, attachment.duration)
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        mAdvancedEnterRunning = false
                        startAdvancedEnterAnim()
                    }
                })
                animator.start()
            }

        }
    }

    private fun adjustEnterAnimPosition(isCommonEnter: Boolean = false, effectType: Int?) {
        // Only cowSize 2 and 3 move the views; before the first seat update, or for any other
        // cowSize, margins stay as they are.
        val params = mSeatBoardLayoutParams ?: return
        when {
            params.cowSize == 2 -> {
                // 2层麦位进入动画避让处理
                if (isCommonEnter) {
                    setViewMarginTop(mRootView.findViewById<View>(R.id.commonEnterView), 26)
                } else {
                    // 高级入场动画避让
                    val topMargin = when (effectType) {
                        // Per-effect offsets in dp, added to the seat bottom: e.g. cowSize 2 with
                        // type 3 gives bottom + dp2px(14f).
                        3 -> 14
                        4 -> 0
                        20 -> 8
                        else -> 24
                    }
                    setViewMarginTop(mRootView.findViewById<View>(R.id.advancedEnterView), topMargin)
                }
            }
            params.cowSize == 3 -> {
                // 3层麦位进入动画避让处理
                if (isCommonEnter) {
                    setViewMarginTop(mRootView.findViewById<View>(R.id.commonEnterView), -6)
                } else {
                    // 高级入场动画避让
                    val topMargin = when (effectType) {
                        // With cowSize 3 all offsets are negative, so the views overlap the seat
                        // area, e.g. type 4 gives bottom + dp2px(-32f).
                        3 -> -18
                        4 -> -32
                        20 -> -24
                        else -> -8
                    }
                    setViewMarginTop(mRootView.findViewById<View>(R.id.advancedEnterView), topMargin)
                }
            }
        }
    }

    private fun setViewMarginTop(view: View, diff: Int) {
        val params = mSeatBoardLayoutParams ?: return
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // The margin is measured from the seat bottom, not from the view's previous margin, so
        // repeated calls do not add up; requestLayout then applies it.
        layoutParams.topMargin = params.bottom + LuxScreenUtil.dp2px(diff.toFloat())
        view.requestLayout()
    }

}
