/*
 * Shows the current PK buff as a title line plus a status badge: a countdown for timed buffs, a
 * fixed name for idle ones, an occupation label with a red or blue lock animation once a room owns
 * the buff, and an unlock state with its own animation. setBuffInfo and showUnlockState both store
 * a normalized copy of the buff, which later feeds the title, the ownership check and the
 * explanation dialog opened by tapping the title or badge. Two Rx subscriptions are kept, one for
 * the countdown and one for the badge background, and each is disposed before it is replaced and
 * again on detach.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkPKBuffType
import com.ixrovio.livecommon.link.utils.normalizeBuffInfo
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.RxSchedulers
import com.elralix.imageviewcloud.YppImageCloudView
import com.velvatra.sona.data.entity.PKBuffInfo
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Log tag used when the badge background fails to load.
 */
private val TAG = "StmLinkPK"

class LinkPKBuffView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Normalized buff from the latest setBuffInfo or showUnlockState call; it is null before
     * either call and after detach.
     */
    private var buffInfo: PKBuffInfo? = null
    /**
     * Pending badge background load, kept so it can be disposed.
     */
    private var titleDisposable: Disposable? = null
    /**
     * Running countdown, or null when no timer is active.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Created on the first lookup; ids whose lookup returned null are looked up again on every
     * call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.livecommon_view_link_pk_buff, this)
        DinFontUtils.applyDinFont(getCachedView(R.id.tvPkBuffTitle) as TextView)

        (getCachedView(R.id.tvBuffStatus) as IconFontDrawableView).setIconFontContent(R.string.livecommon_question_icon)
        (getCachedView(R.id.tvBuffStatus) as IconFontDrawableView).setOnClickListener {
            showPkDialog()
        }
        (getCachedView(R.id.tvPkBuffTitle) as TextView).setOnClickListener {
            showPkDialog()
        }
    }

    /**
     * 缓存 findViewById 的结果
     */
    private fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        // A stored null counts as a miss, so findViewById runs again for that id.
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun onDetachedFromWindow() {
        cancelBuffTimer()
        // Clearing the buff means a dialog opened after this point sends null fields.
        buffInfo = null
        titleDisposable?.dispose()
        titleDisposable = null
        super.onDetachedFromWindow()
    }

    fun setBuffInfo(buff: PKBuffInfo, my: RoomPkInfo?, other: RoomPkInfo?, serverTime: Long) {
        this.buffInfo = buff.normalizeBuffInfo()
        // Both branches test the raw argument, not the normalized copy, and gift buffs skip both,
        // so their title is left unchanged here.
        if (!LinkPKBuffType.isGiftBuff(buff.buffType) && buff.startTime > 0) {
            // Server time and start time are in milliseconds; for example, duration 60 with a
            // 15000 ms difference leaves 60 - 15 = 45 s, and the integer division drops the
            // fractional second.
            val diff = serverTime - buff.startTime
            this.startBuffCountdown(buff.duration - diff / 1000, buff.buffAddition)
        } else if (!LinkPKBuffType.isGiftBuff(buff.buffType) && buff.startTime == 0L && buff.ownBuffAnchorUid
                        .isNullOrEmpty()
        ) {
            // An idle buff with no owner replaces any running countdown with the plain name title.
            cancelBuffTimer()
            setBuffTitle("${buff.buffName} 加成")
        }

        updateBuffStatus(buff, my, other)
    }

    /**
     * Compares against the stored normalized buffInfo, not the raw argument. A buff without an
     * owning anchor never matches.
     */
    private fun isBuffOwnedByEitherRoom(my: RoomPkInfo?, other: RoomPkInfo?): Boolean {
        val ownUid = buffInfo?.ownBuffAnchorUid
        return !ownUid.isNullOrEmpty() && (ownUid == my?.anchorUid || ownUid == other?.anchorUid)
    }

    private fun updateBuffStatus(buff: PKBuffInfo?, myRoom: RoomPkInfo?, otherRoom: RoomPkInfo?) {
        // 如果BuffAnchorUid属于我方或者对方主播
        if (isBuffOwnedByEitherRoom(myRoom, otherRoom)) {
            // The ownership test reads the stored normalized buff, while the label and lock colour
            // below are chosen from the raw argument.
            this.loadTitleBackground()

            // True only when the owner uid matches my anchor; any other owner that passed the
            // check above is shown as the other side.
            val ownBuffToMyRoom = (buff?.ownBuffAnchorUid == myRoom?.anchorUid)
            val buffTitle: String = when (LinkPKBuffType.fromType(buff?.buffType)) {
                LinkPKBuffType.MVP_BUFF   -> if (ownBuffToMyRoom) "我方占领MVP" else "对方占领MVP"
                LinkPKBuffType.POP_BUFF   -> if (ownBuffToMyRoom) "我方占领人气王" else "对方占领人气王"
                LinkPKBuffType.SPECIAL_GIFT_BUFF -> "特定礼物达成"
            }

            (this.getCachedView(R.id.tvBuffStatus) as IconFontDrawableView).setContentText(buffTitle)
            // 锁上了
            if (ownBuffToMyRoom) {
                (getCachedView(R.id.ivPkTitle) as YppImageCloudView).loadResourceLooped(R.raw.livecommon_link_pk_lock_red_apng, 1)
            } else {
                (getCachedView(R.id.ivPkTitle) as YppImageCloudView).loadResourceLooped(R.raw.livecommon_link_pk_lock_blue_apng, 1)
            }

        }
    }

    // 显示解锁BUFF的状态
    fun showUnlockState(pkBuffInfo: PKBuffInfo?) {
        // Shows the view and stops any countdown before switching to the unlock presentation, so
        // no later timer tick overwrites the title.
        buffInfo = pkBuffInfo.normalizeBuffInfo()
        visibleOrGone(true)
        cancelBuffTimer()
        this.loadTitleBackground()
        refreshBuffTitle()
        (this.getCachedView(R.id.tvBuffStatus) as IconFontDrawableView).setContentText("解锁本场BUFF")
        // 播放解锁动效
        (getCachedView(R.id.ivPkTitle) as YppImageCloudView).setLoopCount(1)
        (getCachedView(R.id.ivPkTitle) as YppImageCloudView).loadResourceOnce(R.raw.livecommon_link_pk_buff_unlock_apng)
    }

    private fun loadTitleBackground() {
        // Each call disposes the previous subscription and stores the new one, which is disposed on detach.
        titleDisposable?.dispose()
        titleDisposable = ImageLoaderNew.displayPoint9(R.drawable.livecommon_link_pk_buff_title, this.getCachedView(R.id.tvBuffStatus) as IconFontDrawableView)
                .subscribeWith(object : SimpleSubscriber<Drawable>() {
                    override fun onResult(success: Boolean, drawable: Drawable?) {
                        // On failure the badge keeps its previous background and only a log line
                        // is written.
                        if (success && drawable != null) {
                            (this@LinkPKBuffView.getCachedView(R.id.tvBuffStatus) as IconFontDrawableView).setBackground(drawable)

                        } else {
                            LogUtil.log(TAG, "buff drawable load error")
                        }
                    }
                })
    }

    private fun refreshBuffTitle() {
        // Does nothing when no buff is stored; a gift buff shows its gift name and bonus, and any
        // other buff shows its name.
        this.buffInfo?.apply {
            if (LinkPKBuffType.isGiftBuff(buffType)) {
                setBuffTitle("送 ${giftName} +${buffAddition}%")
            } else {
                setBuffTitle("$buffName 加成")
            }
        }
    }

    //显示pk说明弹窗
    private fun showPkDialog() {
        // Fields are null when no buff is stored, for example after detach.
        val args = JSONObject()
        args["buffType"] = buffInfo?.buffType
        args["buffName"] = buffInfo?.buffName
        args["buffDesc"] = buffInfo?.buffDesc
        args["buffIcon"] = buffInfo?.buffIcon
        LiveHelper.postEvent(LiveEvent.DoricEvent("Live_showPkDialog", args.toString()))
    }

    // 开始buff的倒计时
    private fun startBuffCountdown(duration: Long, c: Int) {
        // Cancelling first means only one timer writes the title. A non-positive remaining time
        // returns after that, leaving the title untouched.
        cancelBuffTimer()
        if (duration <= 0) return
        setBuffTitle("${duration}s 后PK值+${c}%")
        // Emits 0..duration at one-second steps starting at once, so a count of 1 + duration makes
        // the last mapped value 0; duration 3 gives four ticks, read as 3, 2, 1, 0.
        timerDisposable = Flowable.intervalRange(0, 1L + duration, 0, 1, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers())
                // 计时值[0,1,2,3]转成剩余秒数[3,2,1,0]
                .map { duration - it }
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, t: Long?) {
                        if (t != null && success) {
                            // Each tick rewrites the title, which ends at 0s.
                            setBuffTitle("${t}s 后PK值+${c}%")
                        }
                    }
                })
    }

    private fun cancelBuffTimer() {
        timerDisposable?.dispose()
        timerDisposable = null
    }

    /**
     * The nullable cast skips the update when the title view cannot be found.
     */
    private fun setBuffTitle(buffTitle: String) {
        (getCachedView(R.id.tvPkBuffTitle) as TextView?)?.apply {
            text = buffTitle.stringOrEmpty()
        }
    }

}
