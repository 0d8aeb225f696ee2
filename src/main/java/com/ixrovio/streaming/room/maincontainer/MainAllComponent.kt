/*
 * Runs the room's sticker and beauty features. On creation it builds a gift-sticker queue and a
 * faceU sticker loader, and on destruction it releases both. Incoming events are routed to these
 * features: gift stickers are queued, a faceU request fetches the material list and opens a picker
 * whose choices drive the loader, and a beauty request opens a panel unless a link is active. The
 * loader reports ready or failed downloads to whichever dialog the faceUDialog field holds. When a
 * gift sticker ends or a link game ends, the current faceU sticker is shown again unless another
 * sticker takes priority.
 */
package com.ixrovio.streaming.room.maincontainer

import android.text.TextUtils
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkGameEndMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.beauty.dialog.BeautyDialogFactory
import com.ixrovio.beauty.utils.SorakaUtil
import com.ixrovio.livecommon.api.LiveCommonOldApi
import com.ixrovio.streaming.data.bean.FaceUData
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.sticker.LcFaceUDialog
import com.ixrovio.livecommon.sticker.LcFaceULoadTool
import com.ixrovio.livecommon.util.ILcStickerBridge
import com.ixrovio.livecommon.util.LcStringUtils
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.common.tools.StringUtils
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StickerType
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.StmRoomDriver
import com.ixrovio.streaming.room.StmStickerManager
import com.ixrovio.streaming.room.previewcontainer.dialog.HardWareCheckTool
import com.ixrovio.streaming.room.previewcontainer.dialog.adapter.GiftStrickerLoadTool
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.widget.toast.LuxToast
import org.json.JSONException

class MainAllComponent : StmComponent() {

    private var faceULoadTool: LcFaceULoadTool? = null
    private var giftStrickerLoadTool: GiftStrickerLoadTool? = null
    /**
     * Reassigned on each successful material fetch; until then, loader callbacks that report to it
     * do nothing.
     */
    private var faceUDialog: LcFaceUDialog? = null

//********************************** 初始化礼物贴纸和faceU贴纸资源下载工具 **********************************//

    private fun initStrickerTool() {
        // 送礼贴纸下载工具
        giftStrickerLoadTool = GiftStrickerLoadTool()
        // When a gift sticker finishes, the link-PK sticker is handled by event if allowed;
        // otherwise the loader re-applies its current faceU sticker.
        giftStrickerLoadTool!!.setLastStrickerIsPlayEndCallBack(object :
            GiftStrickerLoadTool.LastStrickerIsPlayEndCallBack {
            override fun onPlayEnd() {
                if (StmStickerManager.canShowLinkPkSticker()) {
                    postEvent(LiveEvent.HandleLinkStickerEvent)
                } else {
                    faceULoadTool?.reshowCurrent()
                }
            }
        })
        // faceU贴纸下载工具
        faceULoadTool = LcFaceULoadTool(object : ILcStickerBridge {
            override fun sendSticker(zipFilePath: String?, stickerType: Int, ugcId: Long?) {

                // The sticker is always applied, but use is reported only when a non-empty path
                // and an id are both given.
                SonaSingleton.applySticker(zipFilePath, stickerType)

                if (!TextUtils.isEmpty(zipFilePath) && ugcId != null) {
                    SorakaUtil.reportStickerUse("2", ugcId.toString())
                }
            }

        })

        faceULoadTool!!.stickerCallback = (object : LcFaceULoadTool.ToShowStickerInterface {

            override fun onReady(id: Long, fileMd5: String?) {
                faceUDialog?.markLoaded(id, fileMd5)
            }

            // Progress is ignored, so the dialog learns only of completion or failure.
            override fun onProgress(id: Long, percent: Int, fileMd5: String?) {}

            override fun onLoadFailed(id: Long, fileMd5: String?) {
                faceUDialog?.markLoadFailed(id, fileMd5)
            }
        })

    }

    /**
     * The factory's callback re-runs this method with the same flag, building a fresh panel each
     * time it fires.
     */
    private fun showFaceBeauty(usePriPush: Boolean) {
        val panelDialog = BeautyDialogFactory.createProPanelDialog(
            SonaSingleton.delegate?.createBeautyControlListener(),
            callback = { showFaceBeauty(usePriPush) }
        )
        panelDialog.setDialogListener(object : BaseDialogFragment.DialogListener {
            override fun onInitialized() {
                // While live, private-push mode turns privacy voice on for as long as the panel is
                // open; in preview, the top bar is hidden instead and restored on destroy.
                if (StmRoomDriver.instance.isLiving()) {
                    if (usePriPush) {
                        SonaSingleton.updatePrivacyVoice(true)
                    }
                } else {
                    postEvent(LiveEvent.StmShowHidePreTopEvent(false))
                }
            }

            override fun onDestroy() {
                if (StmRoomDriver.instance.isLiving()) {
                    if (usePriPush) {
                        SonaSingleton.updatePrivacyVoice(false)
                    }
                } else {
                    postEvent(LiveEvent.StmShowHidePreTopEvent(true))
                }
            }
        })
        showOnStmActivity(panelDialog)
    }

    private fun showFaceUDialog() {
        //再次判断已经的摄像头权限
        if (!HardWareCheckTool.hasCameraPermission(hostActivity())) {
            ToastUtil.showToast("请先开启摄像头")
            return
        }

        // The subscription is registered through addToComposite, so it is tracked with the
        // component's other work.
        LiveCommonOldApi.getFaceUMaterialList()
            .subscribeWith(object : XxqResultSubscriber<ArrayList<FaceUData>?>() {
                override fun onSuccesses(faceUDataArrayList: ArrayList<FaceUData>?) {
                    super.onSuccesses(faceUDataArrayList)
                    if (faceUDataArrayList != null) {
                        val tool = faceULoadTool
                        // currentStk pairs a sticker id with a material base name. For example,
                        // current (7, "abc") selects only the item with id 7 whose material base
                        // name is "abc".
                        val currentStk = tool?.getCurrentSticker()

                        //根据本地下载状态设置显示和选中状态
                        for (data in faceUDataArrayList) {
                            val material: String =
                                LcStringUtils.getBaseName(data!!.material) ?: ""
                            if (null != currentStk && currentStk.first == data.id && currentStk.second == material) {
                                data.isSelect = true
                            }
                        }
                        // Download states are written into the list before it is handed to the
                        // dialog.
                        tool?.updateDownloadStates(faceUDataArrayList)
                        // This replaces any earlier reference, so loader callbacks reach the
                        // newest dialog.
                        faceUDialog =
                            LcFaceUDialog.newInstance(faceUDataArrayList, false, object : LcFaceUDialog.CallBackListener {
                                override fun onItemSelected(data: FaceUData?) {
                                    if (data != null) {
                                        faceULoadTool?.loadAndShow(data.id, data.material ?: "")
                                    }
                                }

                                // Deselecting resets the loader, passing whether the current
                                // sticker is a prop sticker.
                                override fun onItemDeselected(data: FaceUData?) {
                                    if (StmStickerManager.isPropSticker()) {
                                        faceULoadTool?.reset(true)
                                    } else {
                                        faceULoadTool?.reset(false)
                                    }
                                }
                            })
                        faceUDialog?.setDialogListener(object : BaseDialogFragment.DialogListener {
                            override fun onInitialized() {
                                // Only the preview state hides and restores the top bar; while
                                // live, opening this dialog leaves it alone.
                                if (!StmRoomDriver.instance.isLiving()) {
                                    postEvent(LiveEvent.StmShowHidePreTopEvent(false))
                                }
                            }

                            override fun onDestroy() {
                                if (!StmRoomDriver.instance.isLiving()) {
                                    postEvent(LiveEvent.StmShowHidePreTopEvent(true))
                                }
                            }
                        })
                        faceUDialog?.let { showOnStmActivity(it) }
                    }
                }

            }).also { addToComposite(it) }
    }

    override fun onCreate() {
        super.onCreate()
        // Both tools exist only after this call; before it, the null-safe calls drop events meant
        // for them.
        initStrickerTool()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both tools are released after the base teardown.
        faceULoadTool?.release()
        giftStrickerLoadTool?.release()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.StmStickerGift) {
            giftStrickerLoadTool?.enqueueSticker(event.stickerMessage)
        } else if (event is LiveEvent.StmShowFaceUDialog) {
            showFaceUDialog()
        } else if (event is LiveEvent.BeautyDialogEvent) {
            // If no MultiLinkData is present, the room counts as not linking and the panel opens.
            val multiLinkData = acquire(MultiLinkData::class.java)
            if (multiLinkData?.isLinking.booleanOrFalse()) {
                LuxToast.show("暂不支持连麦中调整")
                return
            }
            showFaceBeauty(event.usePriPush)
        } else if (event is LiveEvent.RemoveLinkStickerEvent) {
            // Removal goes straight to the sticker manager without touching either load tool.
            StmStickerManager.clearLinkSticker()
        }
    }


    @Throws(JSONException::class)
    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        when (message) {
            is LinkGameEndMessage -> {
                // 当前显示的是送礼贴纸时不恢复faceU贴纸
                if (StmStickerManager.isCurrentSticker(StickerType.GIFT)) {
                    return
                }
                // Re-applies the sticker the loader currently holds, if any.
                faceULoadTool?.reshowCurrent()
            }
        }
    }
}
