/*
 * Shows a recorded voice clip that the user can play, delete or publish as a moment with text,
 * location and topic. Launch extras are injected before the superclass onCreate runs. initData
 * first lets a stored local record fill the text, location, topic and voice parameters. Only if
 * voice parameters then exist does it wire the playback, delete and publish handlers. Publishing
 * hands an upload entity to the publish manager and closes the page; deleting removes the stored
 * record and the audio file, then opens the recording page.
 */
package com.ixrovio.moments.publishfun

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.basemoments.data.RecordVoiceEntity
import com.ixrovio.basemoments.data.response.MomentsUploadEntity
import com.ixrovio.basemoments.manager.AudioPlayerManager
import com.ixrovio.basemoments.manager.PublishMomentsManager
import com.ixrovio.lego.entity.XxqPublishMomentsImageEntity
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.moments.R
import com.mivomex.common.database.DatabaseHelper
import com.mivomex.common.database.LocalFunInfo
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.base.JsonUtil
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.moments_activity_publish_voice.*
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField
import kotlin.math.roundToInt

/**
 * 发布语音的页面
 */
@Route(path = "/moments/publishVoice")
class PublishVoicePathActivity : BasePublishFunActivity() {

    //语音播放管理
    private var audioPlayerManager: AudioPlayerManager? = null

    /**
     * Filled from the "voiceParams" extra, and replaced in setDefaultData when a local record
     * exists.
     */
    @Autowired(name = "voiceParams")
    @JvmField
    var voiceParams: RecordVoiceEntity? = null

    /**
     * Parsed from the "localFun" string extra; when it is present, its fields take precedence over
     * the injected ones.
     */
    @Autowired(name = "localFun")
    @JvmField
    var localFunInfo: LocalFunInfo? = null

    override fun initData() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9448, 1).isSupported) {
            return
        }
        AppMethodBeat.i(7410);
        setDefaultData()
        // With no voice parameters the page gets no player and no click handlers, so tapping
        // delete or publish does nothing.
        voiceParams?.let {
            topicId = it.topicId
            IconFontUtils.applyIconFontRes(tvVoiceTag, R.string.moments_voice_tag)
            IconFontUtils.applyIconFont(tvDelete)
            // The duration is divided by 1000 and shown with an s suffix.
            tvVoiceDuration.text = "${it.voiceDuration / 1000}s"
            audioPlayerManager = AudioPlayerManager(object : AudioPlayerManager.OnAudioProgressListener {
                override fun onPreparing() {

                }

                override fun onProgress(curProgress: Float, currentMs: Int) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(curProgress, currentMs), this, false, 9441, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(7381);
                    // The float progress is rounded to the nearest whole step, so 42.6 becomes 43.
                    pbVoice.progress = curProgress.roundToInt()
                    tvVoiceDuration.text = "$currentMs s"
                    // At zero progress the loading spinner replaces the time text; any positive
                    // progress swaps them back.
                    if (curProgress > 0) {
                        tvVoiceDuration.visibility = View.VISIBLE
                        pbVoiceLoading.visibility = View.GONE
                    } else {
                        tvVoiceDuration.visibility = View.GONE
                        pbVoiceLoading.visibility = View.VISIBLE
                    }
                    AppMethodBeat.o(7381);
                }

            })

            pbVoice.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 9442, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(7384);
                    // Passes the file path and the duration converted to Int, both read from the
                    // current voiceParams at tap time.
                    audioPlayerManager!!.playAudio(voiceParams!!.voiceFilePath, voiceParams!!.voiceDuration.toInt())
                    AppMethodBeat.o(7384);
                }
            })

            tvDelete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 9443, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(7387);
                    showDeleteDialog()
                    AppMethodBeat.o(7387);
                }
            })

            // throttleFirst keeps the first tap and drops any others within 500 ms, so rapid
            // tapping publishes once. Playback is stopped before the upload starts. The
            // subscription is handed to the inherited register method.
            register(RxView.clicks(tvPublish).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(o), this, false, 9444, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(7389);
                    audioPlayerManager!!.stopAudio()
                    publish()
                    AppMethodBeat.o(7389);
                }
            }))
        }
        AppMethodBeat.o(7410);
    }

    override fun getLayoutRes(): Int {
        return R.layout.moments_activity_publish_voice
    }

    /**
     * Sets the edit text with the cursor at its end, plus the location, topic id and voice
     * parameters parsed from the record's JSON. voiceEntity is then copied from voiceParams
     * whether or not a record existed, so it is null when neither source supplied one.
     */
    private fun setDefaultData() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9448, 2).isSupported) {
            return
        }
        AppMethodBeat.i(7412);
        localFunInfo?.let {
            etSign.setText(it.funContent)
            etSign.setSelection(etSign.text!!.length)

            ifPublishLocation.setContentText(it.location)
            location.address = it.location
            topicId = it.funTopicId
            // Replaces whatever voiceParams was injected with the value parsed from the record.
            voiceParams = JsonUtil.fromJsonType(it.voiceParams, object : TypeToken<RecordVoiceEntity>() {}.type)
        }
        voiceEntity = voiceParams
        AppMethodBeat.o(7412);
    }

    private fun showDeleteDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9448, 3).isSupported) {
            return
        }
        AppMethodBeat.i(7414);
        // Created when the dialog is built and captured by the confirm handler.
        val database = DatabaseHelper()
        LuxAlertDialog.Builder(this)
                .setTitle(getString(R.string.moments_remove_audio_text))
                .setNegativeButton(getString(R.string.moments_cancel_text), DismissDialogClickListener)
                .setPositiveButton(getString(R.string.moments_remove_ext), object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(di, i), this, false, 9447, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(7402);
                        val file = File(voiceParams!!.voiceFilePath)
                        // The stored record for this user and fun type is removed before the file
                        // deletion is even attempted.
                        database.deleteLocalFun(AccountService.getInstance().userId, funType)
                        // Navigation to the recording page (carrying the current topic id) and
                        // finishing happen only when the file is actually deleted. Otherwise the
                        // record is already gone, but the page stays open.
                        if (file.delete()) {
                            ARouter.getInstance().build("/momments/recordVoice")
                                    .withLong("topicId", topicId).navigation()
                            finish()
                        }
                        AppMethodBeat.o(7402);
                    }
                }).show()
        AppMethodBeat.o(7414);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 9448, 0).isSupported) {
            return
        }
        AppMethodBeat.i(7406);
        // Injection runs before super.onCreate, so the fields are already set when anything in the
        // superclass's onCreate reads them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(7406);
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9448, 5).isSupported) {
            return
        }
        AppMethodBeat.i(7724);
        // The player exists only if initData created one, which needs voice parameters.
        audioPlayerManager?.release()
        super.onDestroy()
        AppMethodBeat.o(7724);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 9448, 8).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * 发表
     */
    private fun publish() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9448, 4).isSupported) {
            return
        }
        AppMethodBeat.i(7723);
        val content = etSign.text.toString()
        var address = location.address

        // The placeholder "no address" text is swapped for an empty string so it is not uploaded
        // as an address.
        if (getString(R.string.moments_not_address_text) == address) address = ""
        val imageEntity = XxqPublishMomentsImageEntity(XxqPublishMomentsImageEntity.voiceType())
        imageEntity.setDrawableRes(R.drawable.moments_publish_voice)
        voiceParams?.let {
            // Carries the topic id (null without a topic), content, address, coordinates and the
            // voice image entity, with the voice parameters in the last slot.
            val uploadEntity = MomentsUploadEntity(topic?.id, content, address, 4, location.latitude, location.longitude, imageEntity, null, null, null, it)
            PublishMomentsManager.instance.uploadVoice(uploadEntity)
        }
        // The page closes even when voiceParams is null and nothing was uploaded.
        finishWithPreviousActivity()
        AppMethodBeat.o(7723);
    }
}
