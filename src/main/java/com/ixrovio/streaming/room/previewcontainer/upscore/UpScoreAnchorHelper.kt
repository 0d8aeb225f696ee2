/*
 * Anchor-side helper for the upgrade-reward carry mode of one category. It fetches the carry info,
 * keeps it in the companion-level `currentInfo`, shows or hides the switch view and refreshes it
 * and any open info panel. Switch clicks and panel actions lead to the up-score gift list, a gift
 * chooser and a pool-config save or delete, after which the shared info is patched in place.
 * Turning the service on goes through `setCarryStatus`, and its failure codes send the flow back
 * to the info panel. Every request is tied to the component's composite through `addDisposable`.
 */
package com.ixrovio.streaming.room.previewcontainer.upscore

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.giftcontainer.playwith.PlayWithChooseGiftDialog
import com.ixrovio.streaming.room.previewcontainer.room.PreviewComponent
import com.ixrovio.streaming.screen.room.container.middlecontainer.upscore.StmUpScoreComponent
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.lux.utils.show
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable

/**
 * 升级打赏的主播端的辅助类
 */
class UpScoreAnchorHelper(
    val component: StmComponent?,
    val switchView: AbsUpScoreView?,
    private val categoryId: Int
) {

    /**
     * Shared by every helper instance and kept after any one is gone. It is written only on a
     * successful fetch with carry mode on, and it is read by the click listener, the panels and
     * the status updates.
     */
    companion object {
        var currentInfo: CarryAnchorSimpleInfo? = null
    }

    /**
     * Set when the info panel opens and cleared by the panel's dismiss listener, so panel updates
     * are skipped while none is shown.
     */
    private var infoPanel: UpScoreInfoPanel? = null

    fun refreshCarryInfo() {
        fetchCarryInfo(true)
    }

    /**
     * Only `refreshCarryInfo` passes true, so only that path attaches the switch click listener.
     * `block` runs only on success with display mode on.
     */
    private fun fetchCarryInfo(displayAccompanyShield: Boolean, block: (() -> Unit)? = null) {
        StreamApi.getCarryAnchorInfo(categoryId)
            .subscribeWith(object : XxqResultSubscriber<CarryAnchorSimpleInfo>() {
                override fun onSuccesses(model: CarryAnchorSimpleInfo?) {
                    super.onSuccesses(model)
                    // A null model or a null or false `displayCarryMode` hides the switch but
                    // leaves the previous `currentInfo` in place.
                    if (model != null && booleanOrFalse(model.displayCarryMode)) {
                        if(displayAccompanyShield){
                            initSwitchViewListener()
                        }
                        currentInfo = model
                        setSwitchViewVisible(true)
                        switchView?.updateInfo(currentInfo)
                        infoPanel?.bindInfo(model)
                        block?.invoke()
                    } else {
                        setSwitchViewVisible(false)
                    }
                }

                override fun reportError(reason: String) {
                    // A request error also only hides the switch, and the cached info stays
                    // unchanged.
                    super.reportError(reason)
                    setSwitchViewVisible(false)
                }
            }).addDisposable()
    }

    private fun initSwitchViewListener() {
        switchView?.setOnSwitchClick {
            // The click uses the first gift whose `mustFillIn()` is true. With no info or no such
            // gift, the toast asks the anchor to check the network and restart the stream.
            val gift =
                currentInfo?.giftInfo?.find { it.mustFillIn() }
            if (gift == null) {
                ToastUtil.showToast("网络错误，检查网络重新开播")
            } else {
                // 加载升级打赏礼物
                loadUpGradeGifts(gift)
            }
        }?.addDisposable()
    }

    fun setSwitchViewVisible(visible: Boolean) {
        switchView?.show(visible)
    }

    /**
     * Ties the subscription to the component's lifetime and returns the receiver for chaining.
     * When `component` is null the disposable is not tracked.
     */
    fun Disposable.addDisposable(): Disposable {
        component?.addToComposite(this)
        return this
    }

    fun openUpScoreInfoPanel(changeUpScoreInfo: Boolean = true) {
        // Without cached info or a component, the panel is not opened at all.
        val info = currentInfo ?: return
        val component = component ?: return

        val panel = UpScoreInfoPanel.newInstance(info, changeUpScoreInfo, categoryId)
        // Assigned before the `isAdded` check, so later binds target this new panel even if it is
        // not shown here.
        infoPanel = panel
        if (panel != null && !panel.isAdded) {
            panel.apply {
                setGiftSelectListener {
                    loadUpGradeGifts(it)
                }
                setCategoryClickListener { categoryId ->
                    openCarryInfoPage(categoryId)
                }
                setOpenListener {
                    checkOpenUpScore()
                }
                setDismissListener {
                    infoPanel = null
                }
                component.showOnStmActivity(this)
                // Only inside `StmUpScoreComponent` is the info re-fetched. The refetch passes
                // false, so it rebinds the open panel without adding another switch listener.
                if (component is StmUpScoreComponent) {
                    fetchCarryInfo(false)
                }
            }
        }
    }

    private fun loadUpGradeGifts(gift: UpScoreGift) {
        StreamApi.getUpScoreGiftList()
            .subscribeWith(object : XxqResultSubscriber<ArrayList<UpScoreGiftList>>() {
                override fun onSuccesses(model: ArrayList<UpScoreGiftList>?) {
                    super.onSuccesses(model)
                    // A null or empty gift list opens nothing, and this is why `openGiftPanel` can
                    // index `model[0]`.
                    if (model == null || model.isEmpty()) {
                        return
                    } else {
                        openGiftPanel(model, gift)
                    }
                }
            }).addDisposable()
    }

    // 保存或删除礼物配置
    private fun saveOrDeleteUpScoreGift(playType: Int, poolId: Int = 0, block: () -> Unit) {
        // Deletion relies on the default pool 0. `block` runs only on success, and failures show a
        // toast because `showErrorToast` is true.
        StreamApi.updatePoolConfig(categoryId, intOrZero(poolId), playType)
            .subscribeWith(object : XxqResultSubscriber<Boolean>(showErrorToast = true) {
                override fun onSuccesses(model: Boolean?) {
                    super.onSuccesses(model)
                    block()
                }
            }).addDisposable()
    }

    private fun openGiftPanel(
        model: ArrayList<UpScoreGiftList>,
        upScoreGift: UpScoreGift
    ) {
        component?.let { component ->
            val panel = PlayWithChooseGiftDialog.newInstance(model[0], upScoreGift).apply {
                setSelectGiftBlock { gift ->
                    saveOrDeleteUpScoreGift(gift.playType, intOrZero(gift.poolId)) {
                        infoPanel?.updateGift(gift)
                        applyFillInGift(gift)
                    }
                }
                setDeleteBlock { playType ->
                    saveOrDeleteUpScoreGift(playType) {
                        infoPanel?.resetGift(playType)
                    }
                }
            }
            component.showOnStmActivity(panel)
        }
    }

    private fun applyFillInGift(upScoreGift: UpScoreGift) {
        // Entries with playType 0 fill the mandatory slot. For example, picking a playType 0 gift
        // with poolId 12 and price 100 gives the mandatory entry giftStatus 1, poolId 12 and price
        // 100, and later switch clicks see that gift.
        currentInfo?.fillInGift = true
        infoPanel?.bindInfo(currentInfo)
        if (upScoreGift.playType == 0) {
            // 遍历找到必填的那项
            val gift = currentInfo?.giftInfo?.find { it.mustFillIn() }
            gift?.giftStatus = 1
            gift?.poolId = upScoreGift.poolId
            gift?.price = upScoreGift.price
            gift?.giftImg = upScoreGift.giftImg

            // 更新
            switchView?.updateInfo(currentInfo)
        }
    }

    private fun openCarryInfoPage(categoryId: String) {
        // The `categoryId` here is the panel's String argument, not the Int from the constructor.
        RouterUtils.openUrlWithParams(currentInfo?.carryInfoUrl, mapOf("categoryId" to categoryId), true)
    }

    private fun notifyServiceStatus(status: Boolean, block: (() -> Unit)?) {
        StreamApi.setCarryStatus(categoryId, status)
            .subscribeWith(object : XxqResultSubscriber<Any>(showErrorToast = true) {
                override fun onSuccesses(model: Any?) {
                    super.onSuccesses(model)
                    // The status is stored as 1 for on and 0 for off. The preview component is
                    // told only when the component is a `PreviewComponent`.
                    currentInfo?.status = if (status) 1 else 0
                    (component as? PreviewComponent)?.updateCarryAccompany(status)
                    switchView?.updateInfo(currentInfo)
                    block?.invoke()
                }

                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                    // Every failure ends with the info panel reopened. "95001" fetches fresh info
                    // first, and "95002" first marks the info as not filled in.
                    when (code) {
                        "95001" -> {
                            // 重新拉取信息后再打开信息面板
                            fetchCarryInfo(false) {
                                openUpScoreInfoPanel()
                            }
                        }
                        "95002" -> {
                            currentInfo?.fillInInfo = false
                            openUpScoreInfoPanel()
                        }
                        else -> {
                            openUpScoreInfoPanel()
                        }
                    }
                }
            }).addDisposable()
    }

    fun onCarryInfoSaved() {
        LogUtil.i("UpScore: H5 carryInfoSaved")
        // Reached after the info has been saved in the web page. It re-fetches without
        // re-attaching the switch listener.
        fetchCarryInfo(false)
    }

    fun checkOpenUpScore() {
        // This is the panel's open action, and the panel is dismissed only once enabling succeeds.
        notifyServiceStatus(true) {
            infoPanel?.dismiss()
        }
    }
}
