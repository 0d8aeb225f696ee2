/*
 * Lets the user preview, choose and save a white-noise sound for the chat room, and control the
 * music-stream volume from the same bottom dialog. initViews reads the saved WhiteNoiseSelect from
 * the room container into a private copy, selectedEntity, which grid clicks and container change
 * events then edit. Previews go through playResource and stopPlayback, which share playingResource
 * so that only the newest download is played. Saving happens only on OK, through saveSelection,
 * which writes the container and calls setRoomScene. onPause and onResume swap the observer and
 * volume receiver and move playback between the saved and the unsaved choice.
 */
package com.elralix.chatroom.main.middle.sleep.noise

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.WhiteNoiseEntity
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.WhiteNoiseSelect
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.util.CacheDirUtil
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.ViewUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.zedui.widget.utils.GridSpaceItemDecoration
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.pattern.IObserver
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.plugin.AudioPlayerPlugin
import com.velvatra.tracker.YppTracker
import java.util.HashMap

/**
 * initViews reads whiteNoiseList[0], so the list must hold at least one entry, and that first
 * entry is treated as the "off" option.
 */
class WhiteNoiseDialog : BaseKotlinDialogFragment() {

    /**
     * Holds the caller's list itself, so the select and icon changes below also change the
     * caller's entries.
     */
    private var whiteNoiseList: List<WhiteNoiseEntity> = ArrayList()
    /**
     * A separate copy of the chosen entry rather than a list item, so grid clicks change only this
     * object until saveSelection stores it.
     */
    private var selectedEntity: WhiteNoiseEntity? = null
    private var audioManager: AudioManager? = null
    /**
     * The URL of the newest preview request, or null after stopPlayback; download callbacks
     * compare against it.
     */
    private var playingResource: String? = null
    private var volumeReceiver: VolumeBroadcastReceiver? = null
    /**
     * Guards unregisterReceiver against being called twice, and tells onResume whether onPause ran
     * since the last registration.
     */
    private var receiverRegistered = false

    companion object {
        fun newInstance(whitNoiseList: List<WhiteNoiseEntity>): WhiteNoiseDialog {
            AppMethodBeat.i(12947)
            val dialog = WhiteNoiseDialog()
            dialog.whiteNoiseList = whitNoiseList
            AppMethodBeat.o(12947)
            return dialog
        }
    }

    override fun getLayoutResId() = R.layout.chatroom_dialog_white_noise

    override fun getWindowSizeMode() = 1

    /**
     * 80 is Android's Gravity.BOTTOM value, so the dialog sits at the bottom of the screen.
     */
    override fun getGravity() = 80

    override fun initViews() {
        AppMethodBeat.i(12962)
        // 关闭选项
        whiteNoiseList[0].resId = R.drawable.chatroom_white_noise_close_enable
        whiteNoiseList[0].resIdSelect = R.drawable.chatroom_white_noise_close_disable
        // If several entries share the saved type, all are marked selected and the last one
        // becomes selectedEntity.
        val selectedData = ChatRoomDriver.getInstance()?.container?.acquire(WhiteNoiseSelect::class.java)
        if (selectedData != null) {
            for (whiteNoise in whiteNoiseList) {
                if (whiteNoise.type == selectedData.type) {
                    whiteNoise.select = true
                    selectedEntity = WhiteNoiseEntity().apply {
                        type = whiteNoise.type
                        resource = whiteNoise.resource
                        name = whiteNoise.name
                    }
                }
            }
        }
        // Nothing saved, or no entry matches it: the first entry is chosen. Its name is not
        // copied, so the tracked soundType is empty until another item is picked.
        if (selectedEntity == null) {
            whiteNoiseList[0].select = true
            selectedEntity = WhiteNoiseEntity().apply {
                type = whiteNoiseList[0].type
                resource = whiteNoiseList[0].resource
            }
        }
        // 系统音量进度条
        audioManager = context?.applicationContext?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Falls back to a 0..15 range when the audio service is unavailable.
        val maxVolumn = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 15
        val volumnProgress = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
        mRootView.findViewById<SeekBar>(R.id.sbWhiteNoiseVolumeProgress).max = maxVolumn
        mRootView.findViewById<SeekBar>(R.id.sbWhiteNoiseVolumeProgress).progress = volumnProgress
        mRootView.findViewById<SeekBar>(R.id.sbWhiteNoiseVolumeProgress).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            // The system volume changes only when the drag ends. Flag 0 shows no system volume UI.
            // Because onProgressChanged does nothing, updateVolumeBar can set progress without a
            // feedback loop.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar?.progress ?: 0, 0)
            }

        })
        CommonUtils.applyIconTypefaceWithText(mRootView.findViewById<TextView>(R.id.tvWhiteNoiseVolumeSpeaker), R.string.chatroom_iconfont_speaker)
        mRootView.findViewById<TextView>(R.id.tvWhiteNoiseHeadCancel).setOnClickListener {
            dismiss()
        }
        // OK saves the choice. Cancel only dismisses, and onPause then returns playback to the
        // saved sound.
        mRootView.findViewById<TextView>(R.id.tvWhiteNoiseHeadOk).setOnClickListener {
            saveSelection()
            dismiss()
        }
        val spanCount = 5
        ViewUtil.setupGrid(mRootView.findViewById(R.id.rvWhiteNoise), spanCount)
        // The space left after five 56dp cells and two 16dp margins is split over the four column
        // gaps. For example, at 1080px wide and density 3: 1080 - 840 - 96 = 144, and 144 / 4 =
        // 36px per gap.
        val width = LuxScreenUtil.getScreenWidth(context) - LuxScreenUtil.dp2px(56f) * spanCount - LuxScreenUtil.dp2px(16f) * 2
        mRootView.findViewById<RecyclerView>(R.id.rvWhiteNoise).addItemDecoration(GridSpaceItemDecoration(spanCount, width / (spanCount - 1), LuxScreenUtil.dp2px(12f), false))
        // Reading the property creates the lazy adapter here, over the same list instance that
        // refreshAdapterSelection later edits.
        mRootView.findViewById<RecyclerView>(R.id.rvWhiteNoise).adapter = whitNoiseAdapter
        whitNoiseAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                AppMethodBeat.i(12954)
                if (FastClickLimitUtil.isFastClick()) {
                    AppMethodBeat.o(12954)
                    return
                }
                if (position >= 0) {
                    // Only the copy is edited, so the stored selection is untouched until OK.
                    // Position 0 is the off entry and stops preview; any other position starts
                    // one.
                    selectedEntity?.type = whiteNoiseList[position].type
                    selectedEntity?.resource = whiteNoiseList[position].resource
                    selectedEntity?.name = whiteNoiseList[position].name
                    selectedEntity?.icon = whiteNoiseList[position].icon
                    // 非关闭选项时播放白噪音
                    if (position > 0) {
                        playResource(selectedEntity?.resource)
                    } else {
                        stopPlayback()
                    }
                    refreshAdapterSelection()
                }
                AppMethodBeat.o(12954)
            }

        })
        // Registered here for the first show. The next onResume skips registration because
        // receiverRegistered is already true.
        ChatRoomDriver.getInstance()?.container?.observe(WhiteNoiseSelect::class.java)?.addObserver(selectObserver)
        registerVolumeReceiver()
        AppMethodBeat.o(12962)
    }

    override fun onResume() {
        AppMethodBeat.i(12962)
        super.onResume()
        // True only after an onPause. Registration is restored, and if the unsaved pick differs
        // from the stored one, its preview is played again, or stopped for type 0.
        if (!receiverRegistered) {
            ChatRoomDriver.getInstance()?.container?.observe(WhiteNoiseSelect::class.java)?.addObserver(selectObserver)
            registerVolumeReceiver()
            selectedEntity?.let { entity ->
                val selectedData = ChatRoomDriver.getInstance()?.container?.acquire(WhiteNoiseSelect::class.java)
                if (entity.type != selectedData?.type) {
                    if (entity.type != 0) {
                        playResource(entity.resource)
                    } else {
                        stopPlayback()
                    }
                }
            }
        }
        AppMethodBeat.o(12962)
    }

    override fun onPause() {
        AppMethodBeat.i(12962)
        super.onPause()
        // Leaving the screen undoes any unsaved preview. If the pick differs from the stored
        // selection, the stored sound plays (or stops for type 0). With nothing stored, playback
        // stops.
        ChatRoomDriver.getInstance()?.container?.observe(WhiteNoiseSelect::class.java)?.removeObserver(selectObserver)
        unregisterVolumeReceiver()
        selectedEntity?.let { selectedEntity ->
            val selectedData = ChatRoomDriver.getInstance()?.container?.acquire(WhiteNoiseSelect::class.java)
            if (selectedData != null) {
                if (selectedEntity.type != selectedData.type) {
                    if (selectedData.type != 0) {
                        playResource(selectedData.resource)
                    } else {
                        stopPlayback()
                    }
                }
            } else {
                stopPlayback()
            }
        }
        AppMethodBeat.o(12962)
    }

    /**
     * 白噪音选择事件
     */
    private val selectObserver = object : IObserver<WhiteNoiseSelect> {
        // Another source changed the stored selection. The update runs through container.post, and
        // only when the type differs from the current pick. Only type and resource are copied, so
        // name and icon keep their old values.
        override fun onChanged(t: WhiteNoiseSelect) {
            AppMethodBeat.i(12960)
            onSelected(t)
            AppMethodBeat.o(12960)
        }

        private fun onSelected(whiteNoiseSelect: WhiteNoiseSelect) {
            AppMethodBeat.i(12961)
            ChatRoomDriver.getInstance()?.container?.post {
                AppMethodBeat.i(12959)
                if (selectedEntity != null && selectedEntity?.type != whiteNoiseSelect.type) {
                    selectedEntity?.type = whiteNoiseSelect.type
                    selectedEntity?.resource = whiteNoiseSelect.resource
                    if (whiteNoiseSelect.type != 0) {
                        playResource(whiteNoiseSelect.resource)
                    } else {
                        stopPlayback()
                    }
                    refreshAdapterSelection()
                }
                AppMethodBeat.o(12959)
            }
            AppMethodBeat.o(12961)

        }

    }

    /**
     * 刷新item选择项
     */
    private fun refreshAdapterSelection() {
        AppMethodBeat.i(12962)
        // Marks by type, so every entry whose type matches selectedEntity is shown as selected,
        // then redraws the whole grid.
        for (item in whiteNoiseList) {
            item.select = selectedEntity?.type == item.type
        }
        whitNoiseAdapter.notifyDataSetChanged()
        AppMethodBeat.o(12962)
    }

    /**
     * 关闭预览
     */
    private fun stopPlayback() {
        AppMethodBeat.i(12962)
        // Clearing this first makes any download still in flight skip playback in onLoadSuccess.
        playingResource = null
        ChatRoomDriver.getInstance()?.room?.getPlugin(AudioPlayerPlugin::class.java)?.stop()
        AppMethodBeat.o(12962)
    }

    /**
     * 预览声音
     */
    private fun playResource(resource: String?) {
        AppMethodBeat.i(12964)
        // Set before the download starts. If A is requested and then B, A's late success sees
        // playingResource == B and does nothing, so the last request wins.
        playingResource = resource
        resource?.let {
            PreloadService.getInstance().addTask(object : PreloadTask() {
                // The URL is captured in the task, so each task checks against its own URL and not
                // the field's current value.
                override fun getUrl(): String = it

                override fun getCacheDir() = CacheDirUtil.noiseCacheDir(EnvironmentService.getInstance().getContext())

                override fun onLoadSuccess(localPath: String?) {
                    AppMethodBeat.i(12956)
                    localPath?.let {
                        playingResource?.let { url ->
                            if (url == getUrl()) {
                                ChatRoomDriver.getInstance()?.room?.getPlugin(AudioPlayerPlugin::class.java)?.play(it, IAudioPlayer.PlayPattern.LOCAL)
                                // Player volume is pushed to 100 after each play. Loudness is then
                                // set only by the system music-stream volume that the seek bar
                                // controls.
                                ChatRoomDriver.getInstance()?.room?.getPlugin(AudioPlayerPlugin::class.java)?.setVolume(100)
                            }
                        }
                    }
                    AppMethodBeat.o(12956)
                }

            })
        }
        AppMethodBeat.o(12964)
    }

    /**
     * 保存白噪音选项
     */
    private fun saveSelection() {
        AppMethodBeat.i(12962)
        // An existing WhiteNoiseSelect is changed in place. A new one is provided only when
        // acquire yields null, which means observers of the container may not be told about
        // in-place edits.
        selectedEntity?.let { noiseEntity ->
            ChatRoomDriver.getInstance()?.container?.acquire(WhiteNoiseSelect::class.java)?.apply {
                type = noiseEntity.type
                resource = noiseEntity.resource
                icon = noiseEntity.icon
            }
                    ?: ChatRoomDriver.getInstance()?.container?.provide(WhiteNoiseSelect(noiseEntity.type, noiseEntity.resource, noiseEntity.icon))
            // Sends the chosen type to the server. type!! throws if the pick has no type.
            ChatRoomApi.setRoomScene(
                    ChatRoomDriver.getInstance()
                            ?.getRoomId2(), noiseEntity.type!!
            )
                    .subscribeWith(object : ApiSubscriber<Boolean>() {
                        // The tracking event fires on any response value, true or false. It reads
                        // noiseEntity.name, which stays empty when the default first entry was
                        // never replaced.
                        override fun handleData(data: Boolean) {
                            trackSound(data)
                        }

                        override fun handleError(e: Throwable?) {
                        }

                        private fun trackSound(success: Boolean) {
                            AppMethodBeat.i(12949)
                            val map = HashMap<String, String>()
                            val roomId = ChatRoomDriver.getInstance()?.getRoomId2()
                            map.put("roomId", roomId ?: "")
                            map.put("soundType", noiseEntity.name ?: "")
                            YppTracker.trackClickWithParams("EElementId-C838C83G", "PageId-58F7722D", map)
                            AppMethodBeat.o(12949)
                        }
                    })
        }
        AppMethodBeat.o(12962)
    }

    private fun registerVolumeReceiver() {
        AppMethodBeat.i(12962)
        // A new receiver is created on each call. The old instance has already been unregistered
        // by onPause before onResume comes back here.
        volumeReceiver = VolumeBroadcastReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION")
        context?.registerReceiver(volumeReceiver, intentFilter)
        receiverRegistered = true
        AppMethodBeat.o(12962)

    }

    private fun unregisterVolumeReceiver() {
        AppMethodBeat.i(12962)
        if (receiverRegistered) {
            // Skipped when not registered, because unregisterReceiver throws for a receiver that
            // is not registered.
            context?.unregisterReceiver(volumeReceiver)
        }
        receiverRegistered = false
        AppMethodBeat.o(12962)
    }

    private fun updateVolumeBar() {
        AppMethodBeat.i(12962)
        audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)?.let { volume ->

            if (mRootView.findViewById<SeekBar>(R.id.sbWhiteNoiseVolumeProgress).progress != volume) {
                mRootView.findViewById<SeekBar>(R.id.sbWhiteNoiseVolumeProgress).progress = volume
            }
        }
        AppMethodBeat.o(12962)

    }

    /**
     * 系统音频改变广播类，监听音频改变
     */
    inner class VolumeBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            AppMethodBeat.i(12948)
            if ("android.media.VOLUME_CHANGED_ACTION" == intent?.action) {
                intent?.let {
                    // The stream extra defaults to -1 when absent, so such broadcasts and changes
                    // to other streams are ignored.
                    val streamType = it.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
                    if (streamType == AudioManager.STREAM_MUSIC) {
                        updateVolumeBar()
                    }
                }
            }
            AppMethodBeat.o(12948)
        }

    }

    /**
     * Lazy, so it is built the first time initViews sets it on the RecyclerView, after newInstance
     * has assigned whiteNoiseList.
     */
    private val whitNoiseAdapter: WhitNoiseAdapter by lazy { WhitNoiseAdapter(whiteNoiseList) }

}
