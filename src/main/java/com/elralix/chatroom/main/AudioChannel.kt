/*
 * Handles the local user's voice in the chat room. setupRoom attaches observers to the room's
 * audio and voice-mix plugins and starts listening. It also hooks the MicStatus, AudioPermission
 * and CRoomInfoModel models. Changes in seat role decide whether to ask for the record permission
 * and start publishing, or to stop publishing, and MicStatus changes reach the plugin mic through
 * setSpeaking. Local sound levels pass through a PublishSubject throttled to one value per three
 * seconds and go out as a SoundBroadcastAttachment on imChannel2. Plugin calls go through
 * runOnMain, and release drops pending posts, clears the observers and disposes the subscription.
 */
package com.elralix.chatroom.main

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

import com.tbruyelle.rxpermissions2.RxPermissions
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.R
import com.elralix.chatroom.audio.AudioPlayerManager
import com.elralix.chatroom.audio.VoiceChangHelper
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.error.ChatRoomAbnormalDialog
import com.elralix.chatroom.im.attachment.SoundBroadcastAttachment
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.CacheDirUtil
import com.elralix.chatroom.util.CommonUtils
import com.elralix.ui.toast.ToastCompat
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.pattern.IObserver
import com.velvatra.pattern.Setter
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.plugin.AudioPlayerPlugin
import com.velvatra.sona.plugin.AudioPlugin
import com.velvatra.sona.plugin.AudioVoiceMixPlugin
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity
import com.velvatra.sona.plugin.entity.SpeakEntity
import com.velvatra.sona.plugin.internal.VoiceMixEffect
import com.velvatra.sona.plugin.observer.AudioPlayerObserver
import com.velvatra.sona.plugin.observer.AudioPluginObserver
import com.velvatra.sona.plugin.observer.AudioVoiceMixObserver
import com.velvatra.util.base.ResourceUtils

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class AudioChannel(val mChatRoomDriver: ChatRoomDriver) {

    companion object {
        const val DEFAULT_FLAG = 1
    }

    /**
     * Set to true after startPublish and to false after stopPublish, both on the main thread;
     * handleRoomRole reads it before posting, and the posted runnable checks it again.
     */
    @Volatile
    var audioStarted: Boolean = false

    private var disposable: Disposable? = null

    var audioPlayerManager: AudioPlayerManager? = null

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Starts true, so canSpeak() stays false until setSpeaking(true) has run.
     */
    private var muted = true

    /**
     * Created by registerSendMySound; while it is null, the safe call in onSoundLevelInfo drops
     * local levels.
     */
    private var volumeSubject: PublishSubject<Float>? = null

    /**
     * The last role handleRoomRole acted on. It starts as USER, so a first HOST or GUEST role
     * counts as moving onto a seat.
     */
    private var roomRole: RoomRole = RoomRole.USER

    fun canSpeak() = mChatRoomDriver.room != null && !muted

    /**
     * The plugin mute and the muted flag change together on the main thread; if room is null, only
     * the flag changes.
     */
    fun setSpeaking(isSpeaking: Boolean) {
        runOnMain(Runnable {
            mChatRoomDriver.room?.getPlugin(AudioPlugin::class.java)?.muteMic(!isSpeaking, null)
            muted = !isSpeaking
        })
    }

    fun setupRoom() {
        mChatRoomDriver.room?.getPlugin(AudioPlugin::class.java)?.setObserver(object : AudioPluginObserver {
            override fun onError(code: Int) {
                ChatRoomAbnormalDialog.needReload = true
                ChatRoomAbnormalDialog.show("$code")
            }

            override fun onSoundLevelInfo(data: List<SoundLevelInfoEntity>?) {
                LogUtil.debugTag("receive sound callback ", "data = $data")
                data?.forEach {
                    // A missing level counts as 0 and so never passes the "> 1" checks below.
                    val volume = it.soundLevel ?: 0f
                    if (isSelfAccount(it.uid)) {
                        // The local user's level is only forwarded while canSpeak() is true and
                        // the level is above 1; those levels feed the throttled broadcast as well
                        // as the seat highlight.
                        if (canSpeak() && volume > 1) {
                            volumeSubject?.onNext(volume)
                            mChatRoomDriver.container?.let { container ->
                                container.dispatchMessage(BoardMessage.MSG_SEAT_START_SPEAK, it.uid)
                            }
                        }
                    } else {
                        // Other users are highlighted whenever their level is above 1, whatever
                        // their mute state.
                        if (volume > 1) {
                            mChatRoomDriver.container?.let { container ->
                                container.dispatchMessage(BoardMessage.MSG_SEAT_START_SPEAK, it.uid)
                            }
                        }
                    }
                }
            }

            override fun onStartSpeakSuccess() {
            }

            override fun onStartSpeakFailure(code: Int, entity: SpeakEntity?) {
            }

            override fun onStopSpeakSuccess() {
            }

            override fun onStopSpeakFailure(code: Int, entity: SpeakEntity?) {
            }
        })
        mChatRoomDriver.room?.getPlugin(AudioVoiceMixPlugin::class.java)
            ?.setObserver(object : AudioVoiceMixObserver {
                // Re-applies the effect currently held by VoiceChangHelper.peek(); when peek()
                // gives null, no effect is applied.
                override fun onVoiceMixEvent() {
                    VoiceChangHelper.peek()?.let {
                        val voiceMixEffect = VoiceMixEffect(
                            it.getSoundTouch(),
                            it.getEqualizerStyle(),
                            it.getUserDefineEffect(),
                            it.getReverbStyle()
                        )
                        mChatRoomDriver.room?.getPlugin(AudioVoiceMixPlugin::class.java)
                            ?.applyEffect(voiceMixEffect)
                    }

                }
            })

        mChatRoomDriver.room?.getPlugin(AudioPlugin::class.java)?.startListen(null)

        audioPlayerManager = AudioPlayerManager(mChatRoomDriver)

        registerMicStatusObservers()

        // registerSendMySound disposes any earlier subscription first, so repeated setupRoom calls
        // leave only one sound broadcaster.
        registerSendMySound()
    }

    fun release() {
        // Drops runOnMain posts that have not run yet, so a queued startPublish, stopPublish or
        // mic change does not happen after release.
        handler.removeCallbacksAndMessages(null)
        mChatRoomDriver.room?.getPlugin(AudioPlugin::class.java)?.setObserver(null as AudioPluginObserver?)
        mChatRoomDriver.room?.getPlugin(AudioPlayerPlugin::class.java)
            ?.setObserver(null as AudioPlayerObserver?)
        mChatRoomDriver.room?.getPlugin(AudioVoiceMixPlugin::class.java)?.setObserver(
            null as AudioVoiceMixObserver?
        )
        // Only the subscription is disposed; volumeSubject stays but has no subscriber, so later
        // levels are not broadcast.
        disposable?.dispose()
    }

    /**
     * The file is fetched into the noise cache dir through PreloadService before it plays; a null
     * path does nothing. Playback goes to the room held by ChatRoomDriver.getInstance() when
     * loading finishes, not to mChatRoomDriver.
     */
    fun playAudioRepeat(path: String?) {
        path?.let {
            PreloadService.getInstance().addTask(object : PreloadTask() {
                override fun getUrl(): String {
                    return path
                }

                override fun getCacheDir(): String {
                    return CacheDirUtil.noiseCacheDir(EnvironmentService.getInstance().context)
                }

                override fun onLoadSuccess(pPath: String?) {
                    // If no local path comes back, nothing plays.
                    pPath ?: return
                    ChatRoomDriver.getInstance()?.room?.getPlugin(AudioPlayerPlugin::class.java)
                        ?.play(pPath, IAudioPlayer.PlayPattern.LOCAL)
                    ChatRoomDriver.getInstance()?.room?.getPlugin(AudioPlayerPlugin::class.java)
                        ?.setVolume(100)
                }
            })
        }
    }

    fun stopAudio() {
        ChatRoomDriver.getInstance()?.room?.getPlugin(AudioPlayerPlugin::class.java)?.stop()
    }

    private fun registerMicStatusObservers() {
        val micStatusObservable = observeModel(MicStatus::class.java)
        if (micStatusObservable != null) {
            micStatusObservable.addObserver(IObserver { micStatus ->
                if (canSpeak() == (micStatus.remoteMute || micStatus.localMute)) {
                    setSpeaking(!(micStatus.localMute || micStatus.remoteMute))
                }
            })
            // Seeds MicStatus only when none exists, built from false and the current seat's mute
            // flag; a user with no seat gets false.
            micStatusObservable.update(Setter {
                return@Setter it ?: MicStatus(
                    false,
                    getRoomInfoModel().getSeatByUid(mChatRoomDriver.getCurrentUid())?.isMute() ?: false
                )
            })
        }

        // Publishing starts only when granted turns true, which requestPermission does after the
        // user allows recording.
        observeModel(AudioPermission::class.java
        )?.addObserver(IObserver {
            if (it.granted) {
                runOnMain(Runnable {
                    mChatRoomDriver.room?.getPlugin(AudioPlugin::class.java)
                        ?.startPublish(null as PluginCallback?)
                    audioStarted = true
                })
            }
        })

        // A user already seated as HOST or GUEST goes through the role change at once, without
        // waiting for the room-info observer.
        if (getRoomRole() == RoomRole.HOST || getRoomRole() == RoomRole.GUEST) {
            handleRoomRole(getRoomInfoModel())
        }

        observeModel(CRoomInfoModel::class.java)
            ?.addObserver(IObserver { roomInfo ->
                roomInfo ?: return@IObserver
                handleRoomRole(roomInfo)
            })
    }

    private fun handleRoomRole(roomInfo: CRoomInfoModel) {
        // Copies the seat's mute flag into remoteMute. This changes only an existing MicStatus; a
        // null one stays null.
        val seat = roomInfo.getSeatByUid(mChatRoomDriver.getCurrentUid())
        seat?.let {
            mChatRoomDriver.observe(MicStatus::class.java)
                .update(Setter {
                    it ?: return@Setter null
                    it.remoteMute = seat.isMute()
                    return@Setter it
                })
        }
        // Leaving HOST/GUEST stops publishing and clears localMute. Moving onto HOST/GUEST sets
        // localMute and asks for the permission. If the role is unchanged and not HOST/GUEST while
        // audioStarted is still true, publishing is stopped.
        if (roomRole != getRoomRole()) {
            if (roomRole == RoomRole.HOST || roomRole == RoomRole.GUEST) {
                if (getRoomRole() != RoomRole.HOST && getRoomRole() != RoomRole.GUEST) {
                    runOnMain(Runnable {
                        mChatRoomDriver.room?.getPlugin(AudioPlugin::class.java)?.stopPublish(null)
                        audioStarted = false
                    })
                    observeModel(MicStatus::class.java)
                        ?.update(Setter {
                            it ?: return@Setter null
                            it.localMute = false
                            return@Setter it
                        })
                }
            } else {
                when (getRoomRole()) {
                    RoomRole.HOST, RoomRole.GUEST -> {
                        observeModel(MicStatus::class.java)
                            ?.update(Setter {
                                it ?: return@Setter null
                                it.localMute = true
                                return@Setter it
                            })
                        runOnMain(Runnable {
                            requestPermission()
                        })
                    }
                    else -> {
                    }
                }
            }
        } else if (getRoomRole() != RoomRole.HOST && getRoomRole() != RoomRole.GUEST && audioStarted) {
            runOnMain(Runnable {
                // Checked again because another posted runnable may already have stopped
                // publishing before this one runs.
                if (audioStarted) {
                    mChatRoomDriver.room?.getPlugin(AudioPlugin::class.java)?.stopPublish(null)
                    audioStarted = false
                }
            })
        }
        // Stored after the comparisons above, so the next call compares against this role.
        roomRole = getRoomRole()
    }

    /**
     * Runs at once on the main thread; from any other thread it posts to the main-looper handler,
     * so the work is delayed.
     */
    private fun runOnMain(runnable: Runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(runnable)
        } else {
            runnable.run()
        }
    }

    private fun requestPermission() {
        val activity = ChatRoomModule.getCurrentActivity() ?: return
        // With no live activity, no prompt appears, and nothing is published until a later role
        // change calls this again.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        RxPermissions(activity)
            .request(Manifest.permission.RECORD_AUDIO)
            .subscribe { aBoolean ->
                if (aBoolean == true) {
                    // A fresh AudioPermission is provided ungranted, and granted is then set
                    // through update.
                    mChatRoomDriver.provide(AudioPermission(false))
                    observeModel(AudioPermission::class.java)
                        ?.update(Setter {
                            it ?: return@Setter null
                            it.granted = true
                            return@Setter it
                        })
                    mChatRoomDriver.container?.let { container ->
                        container.dispatchMessage(BoardMessage.MSG_SEAT_START_SPEAK_PERMISSION)
                    }
                } else {
                    // On denial, a toast asks for the recorder permission, and the app settings
                    // open if an activity is still current.
                    ToastCompat.makeText(
                        EnvironmentService.getInstance().context,
                        ResourceUtils.getString(R.string.open_recorder_permission),
                        Toast.LENGTH_SHORT
                    )
                        .show()

                    if (ChatRoomModule.getCurrentActivity() != null) {
                        CommonUtils.openAppDetailsSettings(ChatRoomModule.getCurrentActivity())
                    }
                }
            }
    }

    /**
     * Matches either the driver's current account id or the user manager's yppNo; TextUtils.equals
     * treats two nulls as equal.
     */
    private fun isSelfAccount(account: String?) =
        TextUtils.equals(account, mChatRoomDriver.getCurrentAccId()) || TextUtils.equals(
            account,
            ChatRoomUserManager.instance.orCreateUserInfo.yppNo
        )

    private fun registerSendMySound() {
        disposable?.dispose()
        volumeSubject = PublishSubject.create()
        // throttleFirst keeps the first level in each 3000 ms window. For example, levels at 0,
        // 1000 and 3500 ms send only the 0 and 3500 ms values. Errors are only printed.
        disposable = volumeSubject?.throttleFirst(3000, TimeUnit.MILLISECONDS)?.subscribe({
            sendMySound(it)
        }, {
            it.printStackTrace()
        })
    }

    private fun sendMySound(sound: Float) {
        val soundBroadcastAttachment = SoundBroadcastAttachment()
        soundBroadcastAttachment.accId =
            ChatRoomUserManager.instance.accId
        soundBroadcastAttachment.uid = ChatRoomUserManager.instance.uid
        soundBroadcastAttachment.userId =
            ChatRoomUserManager.instance.accId
        // Truncated toward zero, so a level of 12.7 is sent as 12.
        soundBroadcastAttachment.sound = sound.toInt()
        LogUtil.debugTag("sound send my msg", "msg = $soundBroadcastAttachment")
        mChatRoomDriver.imChannel2.sendMessage(soundBroadcastAttachment)
    }
}
