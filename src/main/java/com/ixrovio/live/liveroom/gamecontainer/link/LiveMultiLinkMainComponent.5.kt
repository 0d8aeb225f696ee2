package com.ixrovio.live.liveroom.gamecontainer.link

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.ViewGroup
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomDriver
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiEntity
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.event.LiveLinkEvent
import com.ixrovio.live.liveroom.gamecontainer.link.util.applySeiData
import com.ixrovio.live.liveroom.gamecontainer.link.util.convertEntity
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.util.LcLinkCommonUtils
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.toJsonString
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

public class LiveMultiLinkMainComponent : LiveComponent() {

    companion object;

    private var multiLinkModel: LinkMultiModel? = null //当前连麦样式信息
    private var multiLinkSEIData: SEIData.AnchorMultiLinkData? = null  //SEI消息到达时，请求未完成，等请求接口完成后合并SEI
    private var requestingMultiLinkInfo = false  //连麦状态是否正在请求

    private fun reqMultiLinkInfo(startLink: Boolean, forceRun: Boolean = false, refreshLayout: Boolean = true, fromRetry: Boolean = false) {
        // && binds tighter than ||, so forceRun only overrides the "already multi-linking" check;
        // an inactive room, a non-living type or being outside the room always skips the request.
        val condition = !LiveRepository.instance.isLiveActive() || !LiveRepository.instance.getLiveTypeEnum().isLiving || !LiveRoomDriver.instance.isInLiveRoom() || isMultiLink() && !forceRun
        LogUtil.i("[LiveRoom][MultiLinkProcess] reqMultiLinkInfo condition${!LiveRepository.instance.isLiveActive()}${!LiveRepository.instance.getLiveTypeEnum().isLiving}${!LiveRoomDriver.instance.isInLiveRoom()}${isMultiLink()}${!forceRun}")
        if (condition) return
        // Drops overlapping calls while a fetch is in flight. The flag is cleared on both the
        // success and error paths, so neither may return before resetting it.
        if (requestingMultiLinkInfo) return


        requestingMultiLinkInfo = true

        LogUtil.i("[LiveRoom][MultiLinkProcess] getMultiLinkInfo")
        val subscribe =
            LiveApiNew.fetchLinkMultiEntity(roomId = LiveRepository.instance.liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<LinkMultiEntity>(loadingDialog = true) {

                    override fun onSuccesses(t: LinkMultiEntity?) {
                        onLinkDataLoaded(t)
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        // Without this reset, a single failed request would block every later
                        // reqMultiLinkInfo call.
                        requestingMultiLinkInfo = false
                        LogUtil.i("[LiveRoom][MultiLinkProcess] getLinkData onNotSuccesses")
                        // On failure the link is ended locally rather than left in a half-started
                        // state.
                        multiLinkEnd(true)
                        EventBus.getDefault().post(LiveLinkEvent())
                    }

                    private fun onLinkDataLoaded(data: LinkMultiEntity?) {
                        EventBus.getDefault().post(LiveLinkEvent())
                        LogUtil.i("[LiveRoom][MultiLinkProcess] getLinkData data ${data?.toJsonString()}")
                        // Cleared before the null check so an empty response does not block every
                        // later request.
                        requestingMultiLinkInfo = false
                        if (data == null) {
                            // A null body is treated the same as the link having ended.
                            multiLinkEnd(true)
                            postEvent(LiveEvent.RequestLayoutEvent)
                            return
                        }
                        multiLinkModel = data.convertEntity()
                        multiLinkModel?.apply {//缓存SEI,有时SEI的到达时机会早于接口返回时机,快速合并SEI基础数据反显
                            applySeiData(multiLinkSEIData)
                        }

                        // Dropped once merged so a stale SEI snapshot is never applied to the
                        // result of a later request.
                        multiLinkSEIData = null

                        // The model is provided before the guide event and multiLinkStart so those
                        // steps read the merged data.
                        multiLinkModel?.apply { provide(this) }
                        //多人连麦新手引导
                        if (data.multiLinkGuideConfig?.needGuide == true) {
                            LogUtil.i("[LiveRoom][MultiLinkProcess] multiLinkGuideConfig data ${data.multiLinkGuideConfig?.toJsonString()}")
                            postEvent(
                                LiveEvent.MultiGuideEvent(
                                    data.multiLinkGuideConfig?.rewardDiamond.intOrZero(),
                                    data.multiLinkGuideConfig?.afterRewardDuration.intOrZero(),
                                    data.multiLinkGuideConfig?.watchDuration.intOrZero()
                                )
                            )
                        }

                        multiLinkStart(startLink, refreshLayout, fromRetry = fromRetry)
                    }

                })
        addToComposite(subscribe)

    }


    /**
     * Leaves exactly the anchor's seat selected. If anchorSeatNo matches no seat, every seat ends
     * up deselected.
     */
    private fun resetSelectAnchor() {
        multiLinkModel?.multiLinkSeatModels?.forEach {
            it.select = multiLinkModel?.anchorSeatNo == it.seatNumber
        }
    }

    /**
     * After a landscape-to-portrait request the callback waits 200 ms for the rotation; if already
     * vertical it runs at once.
     */
    private fun rotationLandScape(callBack: () -> Unit) {
        if (!isVertical) {
            postEvent(LiveEvent.OrientationChangeEvent(sensor = 1))
            //屏幕旋转完成需要一点时间，这里做个延时
            addToComposite(
                runAfterDelay(
                    200,
                    TimeUnit.MILLISECONDS
                ) {
                    callBack.invoke()
                }
            )
        } else {
            callBack.invoke()
        }
    }

    private fun scaleToSmall(scaleValue: Float, toTop: Boolean) {
        LogUtil.i("[LiveRoom][MultiLinkProcess] scaleToSmall step1 scaleValue:$scaleValue")
        val linkMultiSeatContainer =
            getView(R.id.linkMultiSeatContainer) as ViewGroup? ?: return
        val clVideoViewContainer =
            getView(R.id.clVideoViewContainer) as ViewGroup? ?: return
        val linkMultiRemoteViewContainer =
            getView(R.id.linkMultiRemoteView) as ViewGroup? ?: return
        val animPK = getView(R.id.multiPKView) as ViewGroup?

        //连麦视频部分缩放场景
        val animatorSet = AnimatorSet()
        // Pivot at the horizontal screen centre and top edge, so the view shrinks toward the top
        // centre and its top edge stays put.
        linkMultiRemoteViewContainer.pivotX = LuxScreenUtil.getScreenWidth().toFloat() / 2
        linkMultiRemoteViewContainer.pivotY = 0f
        val remoteScaleX = PropertyValuesHolder.ofFloat("scaleX", scaleValue)
        val remoteScaleY = PropertyValuesHolder.ofFloat("scaleY", scaleValue)
        val remoteValueAnim = ObjectAnimator.ofPropertyValuesHolder(
            linkMultiRemoteViewContainer,
            remoteScaleX,
            remoteScaleY
        )

        linkMultiSeatContainer.pivotX = LuxScreenUtil.getScreenWidth().toFloat() / 2
        linkMultiSeatContainer.pivotY = 0f
        val seatScaleX = PropertyValuesHolder.ofFloat("scaleX", scaleValue)
        val seatScaleY = PropertyValuesHolder.ofFloat("scaleY", scaleValue)
        val seatValueAnim = ObjectAnimator.ofPropertyValuesHolder(
            linkMultiSeatContainer,
            seatScaleX,
            seatScaleY
        )

        clVideoViewContainer.pivotX = LuxScreenUtil.getScreenWidth().toFloat() / 2
        clVideoViewContainer.pivotY = 0f
        val clScaleX = PropertyValuesHolder.ofFloat("scaleX", scaleValue)
        val clScaleY = PropertyValuesHolder.ofFloat("scaleY", scaleValue)
        val clVideoViewContainerVA = ObjectAnimator.ofPropertyValuesHolder(
            clVideoViewContainer,
            clScaleX,
            clScaleY
        )

        if (animPK != null) {
            //PK视图随连麦区域缩放同步位移
            val PKOffsetRecoveryToNormal = dpToPx(48f) - LiveSpace.chatBottomSpace

            // The PK view follows the height lost by the link area. With width 1080 and ratio
            // 0.75, the link height truncates to 810; at scale 0.8 the shift is 810 * -0.2 = -162
            // px, plus dpToPx(48) minus chatBottomSpace.
            val PKOffsetTopWhenLinking =
                (((LuxScreenUtil.getScreenWidth() * LcLinkCommonUtils.getLinkRatio())).toInt()) * (scaleValue - 1) + PKOffsetRecoveryToNormal

            // toTop animates from rest to the offset; otherwise from the offset back to 0.
            val startY = toTop.pickValue(0f, PKOffsetTopWhenLinking)
            val endY = toTop.pickValue(PKOffsetTopWhenLinking, 0f)

            val animatorPK = ObjectAnimator.ofFloat(animPK, "translationY", startY, endY)
            animatorSet.playTogether(animatorPK)
        }


        // Set on the whole set, so the PK animation added above also runs for 200 ms.
        animatorSet.setDuration(200)
        animatorSet.playTogether(
            seatValueAnim,
            remoteValueAnim,
            clVideoViewContainerVA
        )
        animatorSet.start()
        LogUtil.i("[LiveRoom][MultiLinkProcess] scaleToSmall [step2] scaleValue:$scaleValue")
    }

    /**
     * Only seats that are occupied and can be rewarded are changed. With selectAll false, only the
     * anchor seat stays selected.
     */
    private fun selectAllSeat(selectAll: Boolean) {
        multiLinkModel?.multiLinkSeatModels?.forEach {
            if (it.realOnSeat() && it.hasCanReward()) {
                it.select = if (selectAll) true else it.seatNumber == multiLinkModel?.anchorSeatNo
                getLiveLinkMultiView()
                    ?.selectSeat(
                        it.seatNumber,
                        isCancel = it.select.booleanOrFalse(),
                        isMultiLink = it.select.booleanOrFalse()
                    )
            }
        }
        updateSelectReward()
    }

    private fun selectAnchorLevelTip(leaveUser: String, defaultUser: String) {
        // The dialog is skipped when the component has no context.
        context?.apply {
            LuxAlertDialog.Builder(this)
                .setMessage("${leaveUser}已下麦，收礼人默认切换为${defaultUser}")
                .setPositiveButton("知道了", null)
                .show()
        }
    }

    private fun selectSeat(event: LiveEvent.MultiLinkSelectSeatEvent) {
        if (!isMultiLink()) return
        val seat =
            multiLinkModel?.multiLinkSeatModels?.firstOrNull { it.seatNumber == event.seatIndex }
        // Returns true for a null seat as well, so the seat?. calls below only ever run on a
        // non-null seat.
        if (tryInterceptSelectSeat(seat)) return

        if (seat?.select.booleanOrFalse()) {
            // At least one seat always stays selected, so there is never an empty receiver list.
            if (getSelectSeatCount() == 1) return
            seat?.select = false
        } else {
            seat?.select = true
        }
        getLiveLinkMultiView()
            ?.selectSeat(
                event.seatIndex,
                isCancel = seat?.select.booleanOrFalse(),
                isMultiLink = seat?.select.booleanOrFalse()
            )
        postEvent(LiveEvent.MultiLinkSelectSeatChangeEvent)
        updateSelectReward()
    }

    private fun showGiftScore() {
        updateRewardValueForLocal()
        checkTopOneChange()
    }

    private fun startTranslationYAnim(toTop: Boolean) {
        val linkMultiSeatContainer =
            getView(R.id.linkMultiSeatContainer) as ViewGroup? ?: return
        val clVideoViewContainer =
            getView(R.id.clVideoViewContainer) as ViewGroup? ?: return
        val linkMultiRemoteViewContainer =
            getView(R.id.linkMultiRemoteView) as ViewGroup? ?: return
        val animDigitalView = getView(R.id.digitalBombView) as ViewGroup?

        //pk部分 distance和缩放动画scaleValue区别底部布局位移距离 一个是整体去掉底部视图距离，一个是去掉留空的距离
        val animPK = getView(R.id.multiPKView) as ViewGroup?


        val distance = -LiveSpace.chatBottomSpace.toFloat()
        val animatorSet = AnimatorSet()
        val fromY = toTop.pickValue(0f, distance)
        val toY = toTop.pickValue(distance, 0f)
        //附加动画放在最后的
        val linkMultiRemoteAnimator =
            ObjectAnimator.ofFloat(linkMultiRemoteViewContainer, "translationY", fromY, toY)
        val linkMultiSeatAnim =
            ObjectAnimator.ofFloat(linkMultiSeatContainer, "translationY", fromY, toY)
        val digitalViewLayoutAnim =
            ObjectAnimator.ofFloat(clVideoViewContainer, "translationY", fromY, toY)

        animatorSet.setDuration(200).playTogether(
                linkMultiSeatAnim,
                digitalViewLayoutAnim,
                linkMultiRemoteAnimator
            )
        animDigitalView?.let {
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(
                    animDigitalView,
                    "translationY",
                    fromY,
                    toY
                )
            )
        }

        // The PK view moves with the others only when getLayoutRatio returns -1f; in any other
        // case it stays in place.
        if (animPK != null && LiveMultiLinkHelper.getLayoutRatio() == -1f) {
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(
                    animPK,
                    "translationY",
                    fromY,
                    toY
                )
            )
        }

        animatorSet.start()

    }

    /**
     * Returns true to block the selection. Checks run in this order: not really seated, the
     * current user's own seat, not rewardable.
     */
    private fun tryInterceptSelectSeat(seat: LinkMultiSeatModel?): Boolean {
        if (!seat?.realOnSeat().booleanOrFalse()) return true

        if (seat?.uid.isCurrentUserId()) {
            LuxToast.showText("不能给自己打赏")
            return true
        }
        if (!seat?.hasCanReward().booleanOrFalse()) {
            LuxToast.showText("仅支持给主播打赏")
            return true
        }
        return false

    }

    private fun upMicUpdateSeatItem(seat: LinkMultiSeatModel) {

        updateItem(3, seat)

        // The seat highlight and on-seat views are only synced while the gift panel is open.
        if (giftPanelShowing()) {
            getLiveLinkMultiView()?.selectSeat(
                seat.seatNumber,
                isCancel = seat.select.booleanOrFalse()
            )
            getLiveLinkMultiView()?.showOnSeatViews(isMicOff = false)
            checkMyselfOnSeat(true)
        }
        // A seat with a null uid is queried with an empty string.
        reqFollowState(listOf(seat.uid.stringOrEmpty()))
        updateSelectReward()
    }
}
