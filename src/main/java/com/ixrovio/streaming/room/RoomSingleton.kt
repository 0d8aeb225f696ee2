/*
 * Holds process-wide state for a streaming room behind one lazily created instance: a RoomData
 * object, a drawable and an elapsed-time counter. setTimeCountCallBack starts an RxJava interval
 * on the main thread that raises the counter once per second and reports it to the registered
 * callback, while release stops reporting and resets the count. showEndStream ends a stream by
 * routing either to a scheme stored on StreamingActivity or to one of two end pages chosen by a
 * config flag, and posts an error notification when showData is present. Most methods first call
 * PatchDispatcher.dispatch and return early when its result reports isSupported.
 */
package com.ixrovio.streaming.room

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.app.NotificationCompat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.streaming.data.bean.StreamEndInfo
import com.ixrovio.streaming.room.data.RoomData
import com.ixrovio.streaming.screen.view.ScreenFloatWindowHelper
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.sonalive.R
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 房间的单例对象，用于对象保活
 * @property roomData RoomData
 * @constructor
 */
class RoomSingleton {

    /** 数据对象，用于保活 */
    var roomData: RoomData = RoomData()
    /**
     * Cleared by resetRoomData; no other method here reads or writes it.
     */
    var backDrawable: Drawable? = null
    var useNew: Boolean = false

    /** 计时器的回调方法，用来通知界面时间更新 */
    private var timeCountCallBack: ((time: Long) -> Unit)? = null

    /** 开播时长，单位秒 */
    private var timeCount: Long = 0

    /** 用来关闭计时任务的对象 */
    private var timerDisposable: Disposable? = null

    /**
     * 配置计时器回调并启动计时器
     * @param timeCountCallBackListener Function1<Long, Unit>?
     */
    fun setTimeCountCallBack(timeCountCallBackListener: ((time: Long) -> Unit)?) {
        // When dispatch reports isSupported the new callback is not stored and any running timer
        // is left as it was.
        if (PatchDispatcher.dispatch(arrayOf(timeCountCallBackListener), this, false, 1187, 4).isSupported) {
            return
        }
        timeCountCallBack = timeCountCallBackListener
        // With privacy enabled only the callback is swapped: no timer is started, and a timer
        // already running keeps its count and now reports to the new callback. With privacy
        // disabled the timer restarts from zero even if the listener is null, in which case it
        // counts without reporting.
        if (!SonaSingleton.isPrivacyEnabled()) {
            // The previous interval is disposed first so that only one subscription increments
            // timeCount; two live intervals would advance it twice per second.
            timerDisposable?.dispose()
            timeCount = 0
            // The interval emits 0, 1, 2 and so on every 200 ms, and observeOn delivers each value
            // on the main thread, so the callback and the float-window update both run there.
            Observable.interval(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    @SuppressLint("SetTextI18n")
                    override fun onNext(time: Long) {
                        if (PatchDispatcher.dispatch(arrayOf(time), this, false, 1186, 1).isSupported) {
                            return
                        }
                        // 每 5 个 200ms 周期即 1 秒
                        if (time % 5L == 0L) {
                            // The first increment happens on value 0, about 200 ms after
                            // subscribing, so the callback first sees 1; values 5 and 10 then give
                            // 2 and 3 at about 1.2 s and 2.2 s.
                            timeCount++
                            timeCountCallBack?.invoke(timeCount)
                        }
                        // Runs on every tick, five times per second, independently of the
                        // one-second counter.
                        ScreenFloatWindowHelper.instance.onRotationChanged()
                    }

                    override fun onSubscribe(d: Disposable) {
                        if (PatchDispatcher.dispatch(arrayOf(d), this, false, 1186, 0).isSupported) {
                            return
                        }
                        // Stored so that release and the next setTimeCountCallBack call can stop
                        // this interval.
                        timerDisposable = d
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        if (PatchDispatcher.dispatch(arrayOf(e), this, false, 1186, 2).isSupported) {
                            return
                        }
                    }
                })
        }
    }

    fun release() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1187, 5).isSupported) {
            return
        }
        // Once the callback is cleared, a tick still delivered before disposal advances the count
        // without reporting it.
        timeCountCallBack = null
        timeCount = 0
        // The interval is disposed only when privacy is disabled, matching the branch that starts
        // it in setTimeCountCallBack.
        if (!SonaSingleton.isPrivacyEnabled()) {
            timerDisposable?.dispose()
        }
    }

    /**
     * Posts a fixed stop-push error notification on API 26 and above; on older versions it only
     * logs.
     */
    fun showStopPushErrorNotification() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1187, 7).isSupported) {
            return
        }
        LogUtil.log(" showStopPushErrorNotification ... ")
        val context = EnvironmentService.getInstance().context
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // NotificationChannel exists only from API 26, so the channel and the notification are
        // both built inside this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The IMPORTANCE_DEFAULT constant serves both as the channel importance and, converted
            // to a string, as the channel id that the builder uses.
            val notificationId = NotificationManager.IMPORTANCE_DEFAULT
            val channel =
                NotificationChannel(notificationId.toString(), "推流异常通知", notificationId)
            notificationManager.createNotificationChannel(channel)

            val builder = NotificationCompat.Builder(context, notificationId.toString())
                .setContentTitle("推流服务已终止")
                .setContentText("可能是开启了其他录屏工具的录制功能、或网络不稳定、或是掉线而导致的，请你重新开播。")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher))
                .setContentIntent(createPendingIntent(0))
                .setAutoCancel(true)
            // Reusing id 3 makes a later call replace the notification already shown rather than
            // add a second one.
            notificationManager.notify(3, builder.build()) // 通过通知管理器发送通知
        }
    }

    /**
     * 创建跳转的意图
     * @param requestCode Int
     * @return PendingIntent
     */
    fun createPendingIntent(requestCode: Int): PendingIntent {
        // When dispatch reports isSupported, its result is returned as the PendingIntent and no
        // new one is built.
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(requestCode), this, false, 1187, 8)
        if (patchResult.isSupported) {
            return patchResult.result as PendingIntent
        }
        val intent = Intent()
        // FLAG_UPDATE_CURRENT reuses a PendingIntent already registered for the same request code
        // and an equal intent, updating its extras. FLAG_IMMUTABLE is required for PendingIntents
        // on Android 12 and later.
        return PendingIntent.getActivity(
            EnvironmentService.getInstance().context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * 显示关播页面
     * @param activityContext Context?
     * @param endInfo StreamEndInfo?
     */
    fun showEndStream(
        activityContext: Context?,
        endInfo: StreamEndInfo?,
        liveId: String? = null,
        liveRoomId: String? = null,
        showData: String? = null
    ) {
        // When dispatch reports isSupported, no notification is cancelled and no page is shown.
        if (PatchDispatcher.dispatch(
                arrayOf(activityContext, endInfo, liveId, liveRoomId, showData),
                this,
                false,
                1187,
                6
            ).isSupported
        ) {
            return
        }

        val notificationManager = EnvironmentService.getInstance().context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // Notification 257 is removed before any navigation, so it is cleared on every path that
        // gets past the dispatch check.
        notificationManager.cancel(257)

        //直播跳转
        val streamingActivity = activityContext as? StreamingActivity
        // The scheme route applies only when the context is a StreamingActivity, its endPushScheme
        // is non-empty and showData is empty. It returns early, so neither end page nor the error
        // notification appears.
        streamingActivity?.let {
            val intentData = it.intentData
            if (!intentData.endPushScheme.isNullOrEmpty() && showData.isNullOrEmpty()) {
                intentData.endPushScheme += if (intentData.endPushScheme?.contains("?").booleanOrFalse) {
                    "&liveId=${liveId}&liveRoomId=${liveRoomId}"
                } else {
                    "?liveId=${liveId}&liveRoomId=${liveRoomId}"
                }
                RouterUtils.navigate(intentData.endPushScheme)
                return
            }
        }
        // getInstance may return null here, so isNew is a nullable Boolean; only an explicit true
        // selects the new page, while false or null falls back to the old one.
        val isNew = ConfigService.getInstance()?.getBoolean("xxqShowNewLiveEndView", false)
        // A non-empty showData marks an abnormal end, so the error notification is posted before
        // either end page starts.
        if (!showData.isNullOrEmpty()){
            showStopPushErrorNotification()
        }
        if (isNew==true) {
            //新的关播页面
            EndStreamNewActivity.start(activityContext, endInfo, liveId, liveRoomId, showData)
        } else {
            // The old page receives a flag derived from showData in place of liveId and
            // liveRoomId, which only the new page receives.
            EndStreamActivity.start(activityContext, endInfo, !showData.isNullOrEmpty(), showData)
        }
    }


    fun setScreenStmKind(nowPushType: Int) {
        if (PatchDispatcher.dispatch(arrayOf(nowPushType), this, false, 1187, 3).isSupported) {
            return
        }
        // This is written into the current roomData, so resetRoomData discards it along with the
        // other room fields.
        roomData.screenStmKind = nowPushType
    }


    fun setRoomType(roomType: String) {
        if (PatchDispatcher.dispatch(arrayOf(roomType), this, false, 1187, 1).isSupported) {
            return
        }
        roomData.roomType = roomType
    }

    fun setNowPushType(nowPushType: Int) {
        if (PatchDispatcher.dispatch(arrayOf(nowPushType), this, false, 1187, 2).isSupported) {
            return
        }
        // Unlike the other room fields set here, nowPushType survives resetRoomData.
        roomData.nowPushType = nowPushType
    }

    fun resetRoomData() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1187, 9).isSupported) {
            return
        }
        backDrawable = null
        // A fresh RoomData with default values replaces the old one and carries over only
        // nowPushType; the timer and its callback are untouched.
        roomData = RoomData(nowPushType = roomData.nowPushType)
    }

    // 静态内部类，实现单例模式
    companion object {
        /**
         * Kotlin's lazy uses synchronized initialization by default, so concurrent first calls
         * create only one instance. A supported dispatch result replaces the default construction.
         */
        private val instanceHolder: Lazy<RoomSingleton> = lazy {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 1184, 0)
            if (patchResult.isSupported) patchResult.result as RoomSingleton else RoomSingleton()
        }

        /**
         * A supported dispatch result is returned on every access and bypasses instanceHolder,
         * which otherwise supplies the one shared instance.
         */
        val instance: RoomSingleton
            get() {
                val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 1185, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as RoomSingleton
                }
                return instanceHolder.value
            }

        val instanceLazy: RoomSingleton
            get() = instance

        /**
         * JvmName is needed because the instance property already compiles to getInstance() on the
         * JVM, and instanceLazy compiles to getInstanceLazy(); without it these functions would
         * clash with those getters. Both functions and instanceLazy return the same object as
         * instance.
         */
        @JvmName("obtainInstance")
        fun getInstance(): RoomSingleton = instance

        @JvmName("obtainInstanceLazy")
        fun getInstanceLazy(): RoomSingleton = instance
    }
}
