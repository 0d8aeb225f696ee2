/*
 * Drives the pre-broadcast preview screen. It wires the preview views' click handlers, loads the
 * anchor's author info, category and certification guide, and guards the start button with a chain
 * of checks before handing off to the subclass's startLive. Starting runs handleStart, then
 * beginLiveEnable (hardware permissions, certification step, required category/cover/title), then
 * checkAuthReq, which asks the server whether a room may be created and shows its popup list one
 * dialog at a time; only a fully walked list with permit true completes the Observable and starts
 * the live. Certification progress is held in dataConvert.previewGuideInfo: fetchFlowGuide
 * refreshes it, and the start checks, the tip click and every resumed Doric panel read it.
 * Companion functions copy a created room's info into shared repositories and services.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.Soraka
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.provideService
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.beauty.utils.PreloadManager
import com.ixrovio.doric.util.showAllowingStateLoss
import com.ixrovio.doric.widget.XxqCustomDoricDialog
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LiveComplianceConfig
import com.ixrovio.live.liveroom.common.data.bean.LiveStickerInfo
import com.ixrovio.live.liveroom.common.data.bean.StreamRoomInfo
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.PreviewRepository
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.AnchorPreferenceRequest
import com.ixrovio.streaming.data.bean.AuthorInfo
import com.ixrovio.streaming.data.bean.CategoryInfo
import com.ixrovio.streaming.data.bean.DialogData
import com.ixrovio.streaming.data.bean.FlowStatus
import com.ixrovio.streaming.data.bean.FlowStep
import com.ixrovio.streaming.data.bean.GuideFlowData
import com.ixrovio.streaming.data.bean.NetErrorExt
import com.ixrovio.streaming.data.bean.PrePermission
import com.ixrovio.streaming.data.bean.PreviewCategoryData
import com.ixrovio.streaming.data.bean.PreviewGuideInfo
import com.ixrovio.streaming.data.bean.RecordLately
import com.ixrovio.streaming.dialog.StmBeginLiveTipDialog
import com.ixrovio.streaming.dialog.StmUploadTipDialog
import com.ixrovio.streaming.module.cover.UploadCoverHelper
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.room.previewcontainer.dialog.HardWareCheckTool
import com.ixrovio.streaming.room.previewcontainer.dialog.PreStmHostDialog
import com.ixrovio.streaming.room.previewcontainer.dialog.WarnCoverDialog
import com.ixrovio.streaming.room.previewcontainer.upscore.UpScoreAnchorHelper
import com.ixrovio.streaming.screen.data.bean.FeatureInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.FragmentResultRouter
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.SimpleObserver
import com.mivomex.common.util.XYZUserInfoService
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.net.bean.ResponseResult
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.configservice.ConfigService
import com.velvatra.lib.reddot.RedDotManager
import com.velvatra.locationservice.Location
import com.velvatra.locationservice.LocationListener
import com.velvatra.locationservice.LocationService
import com.velvatra.lux.utils.show
import com.velvatra.lux.utils.toJson
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.event.EventManager
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * @desc : 房间预览组件
 */
abstract class PreviewComponent : StmComponent() {


    /**
     * Holds title, cover, category and location for the preview, but beginLiveEnable and
     * checkAuthReq look the top view up again through currentView by id instead of using this
     * field.
     */
    var previewTopView: PreviewTopView? = null

    /**
     * Keeps the latest PreviewGuideInfo, which updateGuide stores, and builds the tip, panel and
     * identity models from it; a null model from it means nothing to show.
     */
    internal val dataConvert = StmBeginFlowDataConvert()

    /**
     * Builds the Doric dialog configs by height and shows the channel dialog; initClick gives it
     * the host activity, so it has none before initClick runs.
     */
    internal val flowHelper = StmBeginFlowDoricPanelHelper()

    /**
     * Host fragment for the cover-upload route; openImageSelect stops when it is null, and
     * onDestroy clears it.
     */
    var personalRoomPreviewFragment: PersonalRoomPreviewFragment? = null

    /**
     * Created only by requestTopCarryInfo when the first category id is 2, and replaced on each
     * such call.
     */
    var anchorHelper: UpScoreAnchorHelper? = null
    /**
     * Overwritten from the category info in preCategory and by updateCarryAccompany; checkAuthReq
     * sends the current value with the room-permission check.
     */
    var carryAccompany: Boolean = false

    //主播认证接口返回9011后不再重复请求
    private var requestAnchorAuth: Boolean = false


    /**
     * Compared with the stored last-used live type in isLastStmKind and used as the key for the
     * saved stream quality in getFeatureList.
     */
    abstract val pushType: Int

    /**
     * Sent as the room type to the create-room permission check.
     */
    abstract val pushStmType: Int

    /**
     * Passed as the anchorType extra to the cover-upload route.
     */
    abstract val authorInfoLiveType: Int

    /**
     * Category code. It picks the channel group in fetchCategoryList, is sent to the features and
     * room requests, and value 3 is blocked in handleStart when the beauty library failed to load.
     */
    abstract val pushCate: Int

    /**
     * Matched against tab-select events and passed to the hardware permission check and its
     * failure event.
     */
    abstract val tabIndex: Int

    var currentView: View? = null

    var moreBtn: View? = null

    var startLiveBtn: View? = null

    /**
     * Loading dialog created at most once in requestRoomData and reused on later calls.
     */
    internal var loadView: Dialog? = null

    /**
     * The certification panel that is on screen or was shown last; showAnchorAuthPanel replaces
     * it, and the real-name event and checkFlowStepFinish push fresh models into it.
     */
    internal var anchorAuthPanel: XxqCustomDoricDialog? = null
    private var noSignAgreementPanel: XxqCustomDoricDialog? = null
    private var audioExamPanel: XxqCustomDoricDialog? = null

    /**
     * Listener for the settings dialog. Only index 3 acts, opening the stream quality screen for a
     * result; every other index, including null, is ignored.
     */
    private val clickItem: (Int?, String?) -> Unit = { index: Int?, _: String? ->
        when (index) {

            //画质
            3 -> hostActivity()?.let {
                ARouter.getInstance().build("/live/StreamQualityActivity").navigation(it, 4971)
            }
            else -> {}
        }
    }


    //城市定位
    private val mLocationListener = object : LocationListener {
        // A null or empty location is dropped; otherwise the coordinates are turned into a city
        // through getCity.
        override fun onLocationChanged(location: Location?) {
            if (location != null && !location.isEmpty) {
                val longitude = location.longitude
                val latitude = location.latitude
                getCity(latitude, longitude)
            }
        }
    }


    /**
     * Sends the type, or 0 when it is null, to the server. An explicit false answer lights the
     * settings red dot; true or null leaves it unchanged.
     */
    internal fun reportRedDot(type: Int?) {
        addToComposite(
            StreamApi.checkMessageTypes(arrayListOf(type.intOrZero))
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(t: Boolean?) {
                        super.onSuccesses(t)
                        if (t == false) {
                            RedDotManager.getInstance().setRedDot(settingRedDotId, true)
                        }
                    }
                })
        )
    }

    /**
     * Shows the upload tip only when the latest-record request returns a non-empty record list.
     */
    internal fun checkShowUploadDialog() {
        addToComposite(
            StreamApi.getRecordLately(1)
                .subscribeWith(object : XxqResultSubscriber<RecordLately>() {
                    override fun onSuccesses(t: RecordLately?) {
                        super.onSuccesses(t)
                        if (t != null && !t.recordList.isNullOrEmpty()) {
                            showOnStmActivity(StmUploadTipDialog.newInstance(t))
                        }
                    }
                })
        )
    }

    fun updateCarryAccompany(hasCarry: Boolean) {
        this.carryAccompany = hasCarry
    }

    /**
     * The notice info result is handled entirely by PublishNoticeCallback.
     */
    internal fun toNoticeActivity() {
        addToComposite(LiveApi.getNoticeInfo().subscribeWith(PublishNoticeCallback()))
    }


    /**
     * Open so subclasses can add their own bindings. Every lookup is null-safe, so views that are
     * not set yet get no listener.
     */
    open fun initClick() {

        flowHelper.activity = hostActivity()

        currentView?.findViewById<RelativeLayout>(R.id.anchor_center)?.let { bntAnchorCenter ->
            bntAnchorCenter.setOnClickListener {
                // An empty config value skips navigation, but the first click is still recorded
                // and the event still posted.
                val url = ConfigService.getInstance().getString("xxqAnchorCenterUrl", "")
                if (!TextUtils.isEmpty(url)) {
                    ARouter.getInstance().build(url).navigation()
                }
                val preference = GeneralPreference.getInstance()
                // Only the first click ever is stored and announced; checkAnchorCenterRed reads
                // the same flag to hide the red dot.
                if (!preference.isAnchorCenterClicked()) {
                    GeneralPreference.getInstance().setAnchorCenterClicked(true)
                    postEvent(LiveEvent.StmCenterClickEvent)
                }
            }
        }
        currentView?.findViewById<ImageView>(R.id.btnCloseLive)?.let { btnClose ->
            btnClose.setOnClickListener {
                hostActivity()?.apply {
                    finish()
                }
                YppTracker.trackClick("ElementId-4FD5BC3A", "PageId-G8BC4E34")
            }

        }

        previewTopView?.setOnCoverClickListener {
            openImageSelect()
            YppTracker.trackClick("ElementId-CEA8BC27", "PageId-G8BC4E34")
        }

        previewTopView?.setOnSelectCategoryListener {
            fetchCategoryList()
        }
        // The new setting is saved whether on or off, and a location request is made only when it
        // turns on; unlike loadData, no permission check is made here.
        previewTopView?.setOnSwitchLocationListener {
            showLocation = !showLocation
            GeneralPreference.getInstance().setShowLocation(showLocation)
            if (showLocation) {
                LocationService.getService().requestLocation(mLocationListener)
            }
        }
        currentView?.findViewById<StmPreviewTipView>(R.id.previewTip)?.setTipClickBlock {
            handleTipClick()
        }
        // throttleFirst lets one click through and then drops clicks for 2 seconds. Taps at 0 s, 1
        // s and 2.5 s call getFeatureList at 0 s and 2.5 s only.
        moreBtn?.let { RxView.clicks(it) }?.throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            ?.subscribeBy(onNext = {
                getFeatureList()
            })?.let { addToComposite(it) }

        // Same 2-second throttle, so a double tap cannot start two begin chains at once.
        startLiveBtn?.let { RxView.clicks(it) }?.throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            ?.subscribeBy(onNext = {
                handleStart()

            })?.let { addToComposite(it) }

    }

    /**
     * Restores the location preference first, then loads author info and category. Type -1 stops
     * after the location step, so author info, the red dot and the real-name event are skipped.
     */
    open fun loadData(type: Int, pushTabIndex: Int) {

        val preference = GeneralPreference.getInstance()
        showLocation = preference.isShowLocation()
        // If the saved preference is on but fine-location permission has since been revoked, the
        // preference is reset to false rather than requesting a location.
        if (showLocation) {
            if (YppPermission.checkPermission(
                    hostActivity(), Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                LocationService.getService().requestLocation(mLocationListener)
            } else {
                showLocation = false
                GeneralPreference.getInstance().setShowLocation(showLocation)
            }
        }

        if (type == -1) {
            return
        }

        // pushTabIndex is handed to preCategory as its first-category id. A TV-type push on tab 2
        // whose intent category parses above 0, for example 7, calls preCategory(2, 7). Otherwise
        // the author's own category is used, and 0 makes preCategory return at once.
        previewTopView?.loadAuthorInfo(type) {
            val bean = getIntentData()
            val pushTypeData = bean?.pushType
            if (pushTypeData != null && pushTypeData == PushStmType.tvLiveType() && pushTabIndex == 2 && intOrDefault(
                    bean!!.pushCategoryId,
                    -1
                ) > 0
            ) {
                preCategory(pushTabIndex, bean!!.pushCategoryId.intOrZero)
            } else {
                val categoryId = it.category?.categoryId ?: 0
                preCategory(pushTabIndex, categoryId)
            }
            checkShowGuide(it)
        }
        checkAnchorCenterRed()

        // Acts only while the certification panel is showing, and only when an identity model can
        // be built; onDestroy removes this registration with unregisterAny.
        EventManager.registerEvent("event_realname_verify_success", this, {
            val isShow = anchorAuthPanel?.dialog?.isShowing.booleanOrFalse
            if (!isShow) return@registerEvent

            val model = dataConvert.createIdentityFlowData() ?: return@registerEvent
            anchorAuthPanel?.sendArgsToDoric(model)
        })
    }


    /**
     * After a 9011 failure, later calls skip the request for the rest of this component's life.
     * Success and other failures change nothing here.
     */
    fun checkAnchorAuth() {
        if (requestAnchorAuth) return
        val cateId = previewTopView?.liveCategorie?.firstCategoryId.intOrZero
        val categoryId = previewTopView?.liveCategorie?.categoryId.intOrZero
        addToComposite(
            StreamApi.checkAnchorAuth(cateId, categoryId)
                .subscribeWith(object : XxqResultSubscriber<Any>() {
                    override fun onFailure(t: ResponseResult<Any>?) {
                        super.onFailure(t)
                        if (t?.code == "9011") {
                            requestAnchorAuth = true
                        }
                    }
                })

        )
    }


    private fun fetchCategoryList() {
        // pushCate 2, 3 or 4 becomes the same digit as a string, and any other value falls back to
        // "1". For example, 5 selects the "1" group.
        val categoryId = when (pushCate) {
            2 -> "2"
            3 -> "3"
            4 -> "4"
            else -> "1"
        }
        addToComposite(StreamApi.getPreviewCategories()
            .subscribeWith(object : XxqResultSubscriber<java.util.ArrayList<PreviewCategoryData>>() {
                override fun onSuccesses(t: java.util.ArrayList<PreviewCategoryData>?) {
                    super.onSuccesses(t)
                    // Picks the first group whose bizId matches; with no match or a null list, no
                    // dialog opens.
                    val result = t?.firstOrNull { it.bizId == categoryId } ?: return
                    flowHelper.showChannelDialog(result, pushCate)
                }
            })
        )
    }

    //是否展示定位
    private var showLocation = false

    /**
     * A null city leaves the view as it was. The coordinates are stored in the view with the city,
     * and requestRoomData later sends them in AnchorPreferenceRequest.
     */
    private fun getCity(lat: Double, lon: Double) {
        addToComposite(
            StreamApi.getCityByLocation(lat, lon)
                .subscribeWith(object : XxqResultSubscriber<String>() {
                    override fun onSuccesses(t: String?) {
                        t?.let {
                            previewTopView?.setCityLocation(it, lat, lon)
                        }
                    }
                })
        )
    }


    /**
     * 上次开播类型是否与当前一致
     */
    fun isLastStmKind(): Boolean {
        // False when there is no preference instance or no stored type; otherwise compares the
        // stored type with this component's pushType.
        val pushType = StreamPreference.getInstance()?.getUsedLiveType() ?: return false
        return pushType == this.pushType
    }

    abstract fun perReqIsReady()

    /**
     * Called only from handleStart's onComplete, after the field checks and the whole server popup
     * list have passed.
     */
    abstract fun startLive()

    /**
     * Null title and cover strings are sent as empty strings. Any failure calls back with (null,
     * null), which showPopVOListDialog turns into a "voInfoList size error" because the list and
     * permit are both null. The second callback argument is always null here.
     */
    private fun preRoomData(
        title: String?,
        coverImage: String?,
        coverImgSquare: String?,
        coverImgVertical: String?,
        type: Int,
        coverLiveRiskId: Long,
        coverSquareRiskId: Long,
        coverVerticalRiskId: Long,
        authorTitleLiveRiskId: Long,
        liveCategoriesId: Int,
        backChoiceId: Long,
        carryAccompany: Boolean,
        pushCate: Int,
        callback: (PrePermission?, NetErrorExt?) -> Unit
    ) {
        addToComposite(
            StreamApi.checkCreateRoomPermission(
                title.orEmpty(),
                coverImage.orEmpty(),
                coverImgSquare.orEmpty(),
                coverImgVertical.orEmpty(),
                type,
                coverLiveRiskId,
                coverSquareRiskId,
                coverVerticalRiskId,
                authorTitleLiveRiskId,
                liveCategoriesId,
                backChoiceId,
                carryAccompany, pushCate
            )
                .subscribeWith(
                    object : XxqResultSubscriber<PrePermission>(
                        null,
                        true,
                        null,
                        type == LiveType.VIDEO_LIVE.typeId
                    ) {
                        override fun onSuccesses(t: PrePermission?) {
                            super.onSuccesses(t)
                            callback(t, null)
                        }

                        override fun onFailure(t: ResponseResult<PrePermission>?) {
                            super.onFailure(t)
                            callback(null, null)
                        }
                    }
                )
        )


    }

    /**
     * The warning dialog needs all of these: a popup present, displayPopup set,
     * WarnCoverDialog.shouldShowWarn true, and not a round room. The tracked value is the popup's
     * remindingType.
     */
    private fun checkShowGuide(result: AuthorInfo) {
        val coverInfo = result.popup
        if (coverInfo != null && coverInfo.displayPopup) {
            if (WarnCoverDialog.shouldShowWarn() && !isRoundRoom) {
                showOnStmActivity(WarnCoverDialog.newInstance(coverInfo.title.stringOrEmpty, coverInfo.content))
                YppTracker.trackClickWithParams(
                    "ElementId-9GH52F2B",
                    "PageId-G8BC4E34",
                    mapOf("once_tip" to coverInfo.remindingType.toString())
                )
            }
        }
    }

    /**
     * Checks run in a fixed order: hardware permissions, then certification, then required fields.
     * The first two return at once, while the field check collects every gap into one dialog. Each
     * failure is reported under STM_LIVE_START.
     */
    private fun beginLiveEnable(): Boolean {
        //硬件权限检查
        if (!HardWareCheckTool.hasPermissionsForType(tabIndex, hostActivity())) {
            postEvent(LiveEvent.VerifySystemPermissionEvent(tabIndex))
            Soraka.reportErrorWithExt(
                "STM_LIVE_START",
                "begin_live_enable_failed",
                "开播流程",
                "硬件权限检查失败",
                null
            )
            return false
        }

        if (!checkAnchorCertification()) {
            Soraka.reportErrorWithExt(
                "STM_LIVE_START",
                "begin_live_enable_failed",
                "开播流程",
                "主播资质检查失败",
                null
            )
            return false
        }

        //前置条件检查
        val cateId = currentView?.findViewById<PreviewTopView>(R.id.previewTopView)?.liveCategorie?.categoryId ?: 0
        var cateIdMsg = ""
        if (cateId <= 0) {
            cateIdMsg += "请先完善品类"
        }
        // The vertical cover alone decides whether the cover counts as filled.
        val cover = currentView?.findViewById<PreviewTopView>(R.id.previewTopView)?.coverImageVerticalReq ?: ""
        if (TextUtils.isEmpty(cover)) {
            cateIdMsg += if (cateIdMsg.isEmpty()) "请完善封面" else "、封面"
        }
        val title = currentView?.findViewById<PreviewTopView>(R.id.previewTopView)?.liveTitle ?: ""
        if (TextUtils.isEmpty(title)) {
            cateIdMsg += if (cateIdMsg.isEmpty()) "请完善标题" else "、标题"
        }

        //录屏预览时,需要判断是否完善了接单信息
        val upScoreInfo = UpScoreAnchorHelper.currentInfo
        // Applies only to the screen preview subclass. Order info is demanded when up-score is
        // open and direct opening is not allowed; a null currentInfo counts as neither.
        if (isScreenPreview() && !upScoreInfo?.canDirectOpen().booleanOrFalse && upScoreInfo?.upScoreOpen().booleanOrFalse) {
            cateIdMsg += if (cateIdMsg.isEmpty()) "请完善接单信息" else "、接单信息"
        }


        if (cateIdMsg.isNotEmpty()) {
            showOnStmActivity(StmBeginLiveTipDialog.newInstance("开播失败", cateIdMsg))
            Soraka.reportErrorWithExt(
                "STM_LIVE_START",
                "begin_live_enable_failed",
                "开播流程",
                "必要信息缺失: $cateIdMsg",
                null
            )
        }
        return cateIdMsg.isEmpty()
    }

    //第一步：主播资质检查
    private fun checkAnchorCertification(): Boolean {
        // A missing guide or a finished status lets the start go on. An unfinished guide always
        // blocks: remindingType 0 only shows a toast, the alive-id or real-name step opens the
        // certification panel (or nothing when no model can be built), the exam and agreement
        // steps open their panels, and any other step blocks silently.
        val guideInfo = dataConvert.previewGuideInfo ?: kotlin.run {
            LogUtil.log("PreviewComponent:[checkAnchorCertification] guideInfo is empty")
            return true
        }
        if (!FlowStatus.isUnfinished(guideInfo.status)) return true
        if (guideInfo.remindInfo?.remindingType == 0) {
            LuxToast.showToast("开播失败")
            return false
        }
        when (FlowStep.fromProgress(guideInfo.remindInfo?.progress)) {
            FlowStep.FLOW_STEP_ALIVE_ID, FlowStep.FLOW_STEP_REAL_NAME -> {
                val model = dataConvert.buildFlowData() ?: return false
                showAnchorAuthPanel(model)
            }
            FlowStep.FLOW_STEP_WAIT_EXAM -> {
                showAudioExamPanel(guideInfo.remindInfo?.scheme)
            }
            FlowStep.FLOW_STEP_WAIT_AGREEMENT -> {
                showNoSignAgreementPanel(guideInfo.remindInfo?.scheme)
            }
        }
        return false

    }

    private fun handleStart() {
        // The beauty library failure blocks only pushCate 3; other categories go on to the checks.
        if (PreloadManager.isSoInitFailed() && pushCate == 3) {
            ToastUtil.show("开播资源包更新失败，当前设备无法进行娱乐开播")
            Soraka.reportErrorWithExt(
                "STM_LIVE_START",
                "handle_start_failed",
                "开播流程",
                "美颜资源so库初始化失败",
                null
            )
            return
        }

        if (!beginLiveEnable()) {
            Soraka.reportErrorWithExt(
                "STM_LIVE_START",
                "handle_start_failed",
                "开播流程",
                "开播条件检查失败",
                null
            )
            return
        }
        // Disposing the previous chain first keeps an older popup sequence from completing later
        // and calling startLive a second time.
        beginDis?.dispose()
        // The Boolean type is never emitted with a value. Only onComplete, which starts the live,
        // and onError, which only logs and reports, matter.
        beginDis = Observable.create(ObservableOnSubscribe<Boolean> { checkAuthReq(it) })
            .subscribeWith(object : SimpleObserver<Boolean>() {
                override fun onComplete() {
                    super.onComplete()
                    Soraka.reportErrorWithExt(
                        "STM_LIVE_START",
                        "handle_start_success",
                        "开播流程",
                        "开播条件检查通过",
                        null
                    )
                    startLive()
                    val intent = context?.toActivity()?.intent
                    // bizSource is 0 when the host intent lacks the extra or is unavailable, and
                    // is sent as the "from" tracking value.
                    val bizSource = if (intent?.hasExtra("bizSource").booleanOrFalse) intent?.getIntExtra("bizSource", 0) else 0
                    val params = ArrayMap<String, String>()
                    params["type"] = pushCate.toString()
                    params["from"] = bizSource.toString()
                    YppTracker.trackClickWithParams("ElementId-FH2757CB", "PageId-G8BC4E34", params)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    LogUtil.i("PREVIEW_BEGIN_START error" + e.message)
                    Soraka.reportErrorWithExt(
                        "STM_LIVE_START",
                        "handle_start_error",
                        "开播流程",
                        "权限检查失败: ${e.message}",
                        null
                    )
                }
            })
        beginDis?.let { addToComposite(it) }
    }

    /**
     * Position in the popup list being walked; checkAuthReq resets it to 0 before each walk.
     */
    private var popVOIndex = 0

    /**
     * Shows the server popups one after another. Each dialog's onDestroy advances the index and
     * recurses. For a two-item list with permit true, item 0 shows, then item 1 shows, then index
     * 2 equals the size and the emitter completes. An empty list with permit true completes at
     * once.
     */
    private fun showPopVOListDialog(
        voInfoList: List<DialogData>?,
        pop: Boolean?,
        emitter: ObservableEmitter<Boolean>
    ) {
        if (voInfoList != null && popVOIndex < voInfoList.size) {
            val info = voInfoList[popVOIndex]
            // showType 1 is not a dialog: its h5Schema is opened when present, and the chain ends
            // with an error, so the live does not start.
            if (info.showType == 1) {
                if (!TextUtils.isEmpty(info.h5Schema)) {
                    ARouter.getInstance().build(info.h5Schema).navigation()
                }
                emitter.onError(StreamThrowable(-2, "voInfo showType error"))
                return
            }

            val dialog: BaseDialogFragment = when (info.popupType) {
                // popupType 3 shows the privacy tip text; every other type goes to
                // PreStmHostDialog with the whole item.
                3 -> StmBeginLiveTipDialog.newInstance("如何保护隐私", info.popupMsg)
                else -> PreStmHostDialog.newInstance(info)
            }
            dialog.setDialogListener(object : BaseDialogFragment.DialogListener {
                override fun onDestroy() {
                    popVOIndex++
                    showPopVOListDialog(voInfoList, pop, emitter)
                }

                override fun onNoHint() {
                    if (info.needReport()) {
                        // The no-hint choice is sent to the server only when the item asks for it,
                        // and the result is not observed.
                        addToComposite(StreamApi.setPrePopupNoHint(info.popupType.intOrZero).subscribe())
                    }
                }
            })
            showOnStmActivity(dialog)
        } else {
            // Reaching the end starts the live only when permit is exactly true; false or null
            // ends the chain with an error instead.
            if (pop == true) {
                emitter.onComplete()
            } else {
                emitter.tryOnError(StreamThrowable(-2, "voInfoList size error"))
            }
        }
    }

    private fun checkAuthReq(listener: ObservableEmitter<Boolean>) {
        // Without the top view the chain errors with code -1 before any request is made.
        val view = currentView?.findViewById<PreviewTopView>(R.id.previewTopView) ?: return listener.onError(
            StreamThrowable(-1, "previewTopView is null")
        )
        val liveTitle = view.liveTitle
        val coverImage = view.coverImageReq
        val coverImageSquare = view.coverImageSquareReq
        val coverImageVertical = view.coverImageVerticalReq
        val pushStmType = pushStmType
        val liveCoverRisk = view.authorCoverLiveRiskId
        val liveSquareCoverRisk = view.authorCoverSquareLiveRiskId
        val liveVerticalCoverRisk = view.authorCoverVerticalLiveRiskId
        val authorTitleRisk = view.authorTitleLiveRiskId
        val categoryId = view.liveCategorie?.categoryId ?: 0
        // A missing background choice is sent as 0, and a missing category also as 0.
        val backChoiceId = view.backChoice?.id ?: 0L
        preRoomData(
            title = liveTitle,
            coverImage = coverImage,
            coverImgSquare = coverImageSquare,
            coverImgVertical = coverImageVertical,
            type = pushStmType,
            coverLiveRiskId = liveCoverRisk,
            coverSquareRiskId = liveSquareCoverRisk,
            coverVerticalRiskId = liveVerticalCoverRisk,
            authorTitleLiveRiskId = authorTitleRisk,
            liveCategoriesId = categoryId,
            backChoiceId = backChoiceId,
            carryAccompany = carryAccompany,
            pushCate = pushCate
        ) { prePermission, _ ->
            popVOIndex = 0
            showPopVOListDialog(prePermission?.popupVOList, prePermission?.permit, listener)
        }
    }

    /**
     * Hides the main layout for the duration of the request. reportError shows it again, and a
     * non-null result is cached through cacheRoomInfo before the callback gets it.
     */
    fun reCreate(liveRoomId: String, callback: (StreamRoomInfo) -> Unit) {
        hideStreamMainLayout()
        addToComposite(
            StreamApi.getLiveRoomInfo(liveRoomId).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : XxqResultSubscriber<StreamRoomInfo>() {
                    override fun onSuccesses(t: StreamRoomInfo?) {
                        t?.let {
                            cacheRoomInfo(it)
                            callback.invoke(it)
                        }
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)

                        LogUtil.d("[LiveRoom][RoundRoom] 重新开播接口请求失败")
                        showStreamMainLayout()
                    }
                })
        )
    }

    fun requestRoomData(
        title: String,
        coverImage: String,
        coverImgSquare: String,
        coverImgVertical: String,
        liveType: Int,
        coverLiveRiskId: Long,
        coverSquareRiskId: Long,
        coverVerticalRiskId: Long,
        titleLiveRiskId: Long,
        categoryId: Int,
        backgroundId: Long,
        pushVideoEncoderRate: Int,
        pushType: Int,
        accompany: Boolean,
        pushCate: Int,
        callback: (StreamRoomInfo?, NetErrorExt?) -> Unit
    ) {
        // The loading dialog is built only once per component and only with a context; a call with
        // no context and no earlier dialog shows nothing.
        if (loadView == null && context != null) {
            context?.let { loadView = LuxToast.showLoadingToast2(it, "", false) }
        }
        // Location fields come from whatever the top view holds at call time, filled by getCity
        // when location display is on.
        val request = AnchorPreferenceRequest(
            previewTopView?.showLocation,
            previewTopView?.longitude,
            previewTopView?.latitude,
            previewTopView?.location,
            null
        )
        addToComposite(
            StreamApi.createStreamRoom(
                title,
                coverImage,
                coverImgSquare,
                coverImgVertical,
                liveType,
                coverLiveRiskId,
                coverSquareRiskId,
                coverVerticalRiskId,
                titleLiveRiskId,
                categoryId,
                backgroundId,
                pushVideoEncoderRate,
                accompany,
                pushCate,
                request
            ).subscribeWith(
                // 创建成功后缓存房间信息、回调并通知推流（PushStreamEvent）；失败时回调 null，服务端的提示由它弹出
                RequestRoomDataCallback(this, liveType, callback, pushType, pushCate, categoryId, false, true)
            )
        )
        // Shown after the request is subscribed.
        loadView?.show()
    }

    /**
     * An unfinished guide waiting for the exam opens the exam panel; every other case opens the
     * certification panel, but only when a flow model can be built.
     */
    private fun handleTipClick() {
        val guideInfo = dataConvert.previewGuideInfo
        if (FlowStatus.isUnfinished(guideInfo?.status) && FlowStep.isWaitExam(guideInfo?.remindInfo?.progress)) {
            showAudioExamPanel(guideInfo?.remindInfo?.scheme)
            return
        }
        val model = dataConvert.buildFlowData() ?: return
        showAnchorAuthPanel(model)
    }

    fun checkAnchorCenterRed() {
        val bntAnchorCenter = currentView?.findViewById<View>(R.id.stmBarRedDot)
        // The red dot stays visible until the anchor center has been clicked once, a flag that
        // survives restarts through GeneralPreference.
        bntAnchorCenter?.show(GeneralPreference.getInstance().isAnchorCenterClicked().not())
    }

    private fun showAnchorAuthPanel(model: GuideFlowData) {
        val guideInfo = dataConvert.previewGuideInfo
        // With quick auth on offer, a confirm dialog replaces the Doric panel. If hasQuickAuth is
        // true but biggieQuickAuth is null, nothing is shown at all.
        if (guideInfo?.hasQuickAuth().booleanOrFalse) {
            guideInfo?.biggieQuickAuth?.let { data ->
                LuxAlertDialog.Builder(context)
                    .setTitle(data.title)
                    .setMessage(data.msg)
                    .setNegativeButton(data.cancelButton, null)
                    .setPositiveButton(data.confirmButton) { _, _ ->
                        requestQuickAuth()
                    }
                    .show()
            }
            return
        }
        // The certification panel uses a 476-unit height config and receives the flow model as
        // JSON.
        val config = flowHelper.createDialogConfig(476f)
        anchorAuthPanel = XxqCustomDoricDialog.newInstance("LiveStreamBeginFlow_MainEntry", false, model.toJson(), config)
        // These intents map panel actions to the blocks below: applying to a union, closing the
        // panel, and re-fetching the guide when the wait countdown ends.
        anchorAuthPanel?.registerIntent("ReadyPanelApplyUnionClicked", applyUnionBlock)
        anchorAuthPanel?.registerIntent("ReadyPanelUnionWaiteClicked", closeAuthPanelBlock)
        anchorAuthPanel?.registerIntent("ReadyPanelWaitSecondsEnd", anchorIdentityEndBlock)
        anchorAuthPanel?.lifecycle?.addObserver(DoricPanelLifeCycleImp())
        // The panel field is already replaced even when no fragment manager is available and
        // nothing is shown.
        anchorAuthPanel?.showAllowingStateLoss(currentFragmentManager ?: return, "LiveStreamBeginFlow_MainEntry")
    }

    /**
     * Only a true status re-fetches the guide, which refreshes the tip and stored guide; false or
     * null does nothing.
     */
    private fun requestQuickAuth() {
        addToComposite(
            StreamApi.checkStatus()
                .subscribeWith(object : XxqResultSubscriber<Boolean?>() {
                    override fun onSuccesses(t: Boolean?) {
                        super.onSuccesses(t)
                        if (t.booleanOrFalse) fetchFlowGuide()
                    }
                })
        )
    }

    /**
     * Runs when a Doric panel resumes after its first showing. It re-fetches the guide only while
     * the stored guide is unfinished and on the alive-id or real-name step.
     */
    private fun checkFlowStepFinish() {
        val guideInfo = dataConvert.previewGuideInfo ?: return
        if (!FlowStatus.isUnfinished(guideInfo.status)) return
        when (FlowStep.fromProgress(guideInfo.remindInfo?.progress)) {
            FlowStep.FLOW_STEP_ALIVE_ID, FlowStep.FLOW_STEP_REAL_NAME -> fetchFlowGuide {
                // A finished flow closes both the certification and agreement panels.
                if (FlowStatus.isFinished(it.status)) {
                    anchorAuthPanel?.dismiss()
                    noSignAgreementPanel?.dismiss()
                    return@fetchFlowGuide
                }
                // Moving to the exam step swaps the certification panel for the exam panel, unless
                // an exam panel is already showing.
                if (FlowStep.isWaitExam(it.remindInfo?.progress)) {
                    anchorAuthPanel?.dismiss()
                    if (!audioExamPanel?.dialog?.isShowing.booleanOrFalse) {
                        showAudioExamPanel(it.remindInfo?.scheme)
                    }
                } else {
                    // Otherwise the open panel gets the new model, or is closed when no model can
                    // be built.
                    val model = dataConvert.buildFlowData()
                    if (model == null) {
                        anchorAuthPanel?.dismiss()
                    } else {
                        anchorAuthPanel?.sendArgsToDoric(model)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * A null user is ignored, and the level icon and id are each applied only when present.
     */
    fun updateAnchorInfo(anchorInfo: UserInfo?) {
        anchorInfo ?: return
        anchorInfo.anchorLevelIcon?.let { url ->
            currentView?.findViewById<YppImageView>(R.id.anchor_level)?.load(url)
        }
        anchorInfo.universeNo?.let { id ->
            currentView?.findViewById<TextView>(R.id.anchor_id)?.text = id
        }
    }

    /**
     * Uses the top view's current first and second category ids, 0 when unset. A null result
     * updates nothing and skips the callback.
     */
    fun fetchFlowGuide(successCallBack: ((PreviewGuideInfo) -> Unit)? = null) {
        addToComposite(StreamApi.getPreviewGuide(
            previewTopView?.liveCategorie?.firstCategoryId.intOrZero,
            previewTopView?.liveCategorie?.categoryId.intOrZero
        )
            .subscribeWith(object : XxqResultSubscriber<PreviewGuideInfo>() {
                override fun onSuccesses(t: PreviewGuideInfo?) {
                    super.onSuccesses(t)
                    t ?: return
                    updateGuide(t)
                    successCallBack?.invoke(t)
                }
            })
        )
    }

    private fun updateGuide(guide: PreviewGuideInfo) {
        // The guide must be stored before the tip model is built, because buildPreTipData reads
        // it; a null tip model hides the tip view.
        dataConvert.updateGuideInfo(guide)
        val model = dataConvert.buildPreTipData()
        if (model == null) {
            currentView?.findViewById<StmPreviewTipView>(R.id.previewTip)?.show(false)
        } else {
            currentView?.findViewById<StmPreviewTipView>(R.id.previewTip)?.bindData(model)

        }
    }


    /**
     * The exam panel uses a 260-unit height and gets the scheme under "linkUrl"; its JumpToExam
     * intent opens that link.
     */
    internal fun showAudioExamPanel(examLinkUrl: String?) {
        val params = JSONObject().apply {
            put("linkUrl", examLinkUrl.stringOrEmpty)
        }
        val config = flowHelper.createDialogConfig(260f)
        audioExamPanel = XxqCustomDoricDialog.newInstance("LiveStreamBeginFlow_AudioExamPanel", false, params.toString(), config)
        audioExamPanel?.lifecycle?.addObserver(DoricPanelLifeCycleImp())
        audioExamPanel?.registerIntent("JumpToExam", jumpToExamBlock)
        audioExamPanel?.showAllowingStateLoss(currentFragmentManager ?: return, "LiveStreamBeginFlow_AudioExamPanel")
    }

    /**
     * The agreement panel gets the scheme under "url"; an AnchorSignAgreementEvent closes it in
     * onReceiveEvent.
     */
    private fun showNoSignAgreementPanel(agreementUrl: String?) {
        val params = JSONObject().apply {
            put("url", agreementUrl.stringOrEmpty)
        }
        val config = flowHelper.createDialogConfig(476f)
        noSignAgreementPanel = XxqCustomDoricDialog.newInstance("LiveStreamBeginFlow_AgreementPanel", false, params.toString(), config)
        noSignAgreementPanel?.lifecycle?.addObserver(DoricPanelLifeCycleImp())
        noSignAgreementPanel?.showAllowingStateLoss(currentFragmentManager ?: return, "LiveStreamBeginFlow_AgreementPanel")
    }

    private fun isScreenPreview() = this is ScreenPreviewComponent

    //申请加入公会
    private val applyUnionBlock = { scheme: String? ->
        if (!TextUtils.isEmpty(scheme)) {
            // An empty scheme skips navigation, and the lambda still returns Unit for the intent
            // callback.
            ARouter.getInstance().build(scheme).navigation()
        }
        Unit
    }

    //关闭认证面板
    private val closeAuthPanelBlock: (String?) -> Unit = {
        anchorAuthPanel?.dismiss()
    }

    //跳转考试
    private val jumpToExamBlock = { linkUrl: String? ->
        if (!TextUtils.isEmpty(linkUrl)) {
            ARouter.getInstance().build(linkUrl).navigation()
        }
        Unit
    }

    //认证倒计时结束
    private val anchorIdentityEndBlock = { _: String? ->
        fetchFlowGuide()
        Unit
    }


    /**
     * When the top view allows direct upload, the coroutine path runs with no permission prompt.
     * Otherwise storage permission is requested and, if granted, the cover-upload route opens from
     * the fragment for a result; a denial does nothing.
     */
    private fun openImageSelect() {
        val cateId = previewTopView?.liveCategorie?.firstCategoryId.intOrZero
        if (previewTopView?.canUploadDirectly().booleanOrFalse) {
            uploadCover(cateId)
            return
        }
        val activity = personalRoomPreviewFragment?.activity ?: return
        addToComposite(
            YppPermission.requestStorageNoMedia(activity, "xxqNormal") {
                if (!it) return@requestStorageNoMedia
                FragmentResultRouter
                    .build(personalRoomPreviewFragment!!, "/stream/coverUpload")
                    .withInt("top_category_id", cateId)
                    .withInt("anchorType", authorInfoLiveType)
                    .navigate(1101, null)
            }
        )
    }

    private val uploadCoverHelper = UploadCoverHelper()
    /**
     * Kept so onDestroy can cancel an upload that is still running.
     */
    private var uploadCoverJob: Job? = null

    private fun uploadCover(cateId: Int) {
        val activity = hostActivity() ?: return
        var uploadLoading: Dialog? = null
        // Each step runs in order on the main dispatcher. A null from any step throws through !!,
        // and the handler shows the exception message (or "上传失败") and dismisses the loading
        // dialog. A StreamThrowable with code RESULT_CANCELED or RESULT_FIRST_USER returns
        // silently.
        uploadCoverJob = CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, exception ->
            if (exception is StreamThrowable && (exception.code == Activity.RESULT_CANCELED || exception.code == Activity.RESULT_FIRST_USER)) {
                return@CoroutineExceptionHandler
            }
            LuxToast.showToast(exception.message ?: "上传失败")
            uploadLoading?.dismiss()
        }) {
            val result = uploadCoverHelper.selectSinglePicture(activity)!!
            uploadLoading = LuxToast.showLoading(activity)
            val path = uploadCoverHelper.uploadCover(result.path)!!
            val modifyResult = uploadCoverHelper.coverModify(cateId, path, 2)!!
            uploadLoading?.dismiss()
            // A refused modification leaves the shown cover unchanged; an accepted one sets the
            // local vertical path and the server cover, with the first two paths passed empty.
            if (!modifyResult.notRefuse()) return@launch
            previewTopView?.updateCoverPaths("", "", result.path, modifyResult.coverImage)
        }
    }

    /**
     * cateId is the first-level category and categoryId the second; categoryId 0 is ignored. On
     * success the server's categoryId, falling back to the requested one, drives the carry info;
     * the guide is then refreshed and the subclass hook called.
     */
    fun preCategory(cateId: Int, categoryId: Int) {
        if (categoryId == 0) return
        addToComposite(
            StreamApi.getCategoryInfo(cateId, categoryId)
                .subscribeWith(object : XxqResultSubscriber<CategoryInfo>() {
                    override fun onSuccesses(t: CategoryInfo?) {
                        if (t == null) return
                        // A missing accompany block counts as false, so carryAccompany is reset on
                        // every category load.
                        carryAccompany = t.anchorAccompanyVO?.carryAccompany.booleanOrFalse
                        LogUtil.record("UpScore create streaming carryAccompany: $carryAccompany")
                        previewTopView?.bindCategoryInfo(cateId, categoryId, t)
                        val finalCategoryId = t.categoryId ?: categoryId
                        requestTopCarryInfo(cateId, finalCategoryId)
                        fetchFlowGuide()
                        categoryLoadSuccess(t)
                    }
                })
        )
    }

    /**
     * Hook for subclasses after a category has been bound; empty here.
     */
    open fun categoryLoadSuccess(model: CategoryInfo) {

    }

    private fun requestTopCarryInfo(cateId: Int, categoryId: Int) {
        val upScoreView = previewTopView?.topUpScoreView
        // Only first category 2 gets a fresh helper and a carry-info refresh; every other category
        // hides the up-score view.
        if (cateId == 2) {
            anchorHelper = UpScoreAnchorHelper(this, upScoreView, categoryId)
            anchorHelper?.refreshCarryInfo()
        } else {
            upScoreView?.visibility = View.GONE
        }
    }


    private fun getFeatureList() {
        addToComposite(
            StreamApi.getFeatures(pushCate)
                .subscribeWith(object : XxqResultSubscriber<ArrayList<FeatureInfo>>() {
                    // The dialog is built from the list before the icon change, so it relies on
                    // sharing the same FeatureInfo objects.
                    override fun onSuccesses(t: ArrayList<FeatureInfo>?) {
                        super.onSuccesses(t)
                        val dialog = StmSettingsDialog.newInstance(t)
                        val qualityInfo = StreamingModule.getSavedQuality(pushType)
                        // A saved quality icon replaces the icon of the first feature of type 3;
                        // an empty icon or null list leaves the features as sent.
                        if (!TextUtils.isEmpty(qualityInfo?.iconUrl) && t != null) {
                            val f = t.firstOrNull { it.type == 3 }
                            f?.icon = qualityInfo?.iconUrl
                        }
                        dialog.listener = clickItem
                        showOnStmActivity(dialog)
                    }
                })
        )
    }

    /**
     * Also disables ViewPager swiping, so tabs cannot change while reCreate waits;
     * showStreamMainLayout undoes each step.
     */
    fun hideStreamMainLayout() {
        getView<View>(R.id.bntPanel)?.visibility = View.GONE
        getView<ViewPager2>(R.id.viewPager)?.isUserInputEnabled = false
        getView<View>(R.id.tvComputerTip)?.visibility = View.GONE
        getView<View>(R.id.previewBottomBg)?.show(false)
    }

    fun showStreamMainLayout() {
        getView<View>(R.id.bntPanel)?.visibility = View.VISIBLE
        getView<ViewPager2>(R.id.viewPager)?.isUserInputEnabled = true
        getView<View>(R.id.tvComputerTip)?.visibility = View.VISIBLE
        getView<View>(R.id.previewBottomBg)?.show(true)
    }

    /**
     * Cancels the upload coroutine, drops the fragment, disposes the begin chain and removes the
     * EventManager registration made in loadData.
     */
    override fun onDestroy() {
        super.onDestroy()
        uploadCoverJob?.cancel()
        personalRoomPreviewFragment = null
        beginDis?.dispose()
        EventManager.unregisterAny(this)
    }


    override fun onReceiveEvent(e: LiveEvent) {
        super.onReceiveEvent(e)
        when (e) {
            is LiveEvent.StmOnTabSelectEvent -> {
                // Re-fetches the guide when this component's tab is chosen by the user rather than
                // by a lifecycle change.
                if (e.tab == tabIndex && !e.fromLifeCycle) {
                    fetchFlowGuide()
                }
            }
            is LiveEvent.AnchorSignAgreementEvent -> {
                // Acts only while the agreement panel is attached. If the stored guide was waiting
                // on the agreement, the guide is re-fetched and the start flow retried
                // automatically.
                if (noSignAgreementPanel?.isAdded.booleanOrFalse) {
                    noSignAgreementPanel?.dismiss()
                    noSignAgreementPanel = null
                    val progress = dataConvert.previewGuideInfo?.remindInfo?.progress
                    if (FlowStep.isWaitAgreement(progress)) {
                        fetchFlowGuide { handleStart() }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Each shown panel gets its own instance. The first ON_RESUME is the panel's initial display
     * and is skipped; later resumes, such as returning from a page opened by the panel, re-check
     * the flow step.
     */
    inner class DoricPanelLifeCycleImp : LifecycleObserver {
        var firstResume = true

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (!firstResume) checkFlowStepFinish()
            firstResume = false
        }
    }

    /**
     * Current start chain from handleStart, disposed before a new one begins and in onDestroy.
     */
    private var beginDis: Disposable? = null

    companion object {

        //房间信息缓存-数据
        fun cacheRoomInfo(dataBean: StreamRoomInfo) {
            // Caches the room, then compliance limits, sticker effects, the supplier key, user
            // level info, and finally title and cover.
            LiveRepository.getInstance().setStreamRoomInfo(dataBean)
            cacheComplianceConfig(dataBean)
            cacheStickerInfo(dataBean)
            StreamingModule.setCachedKey(dataBean.supplier)
            cacheUserInfo(dataBean)
            LiveRepository.getInstance().setTitleAndCover(dataBean.title.stringOrEmpty, dataBean.coverImg.stringOrEmpty)
        }

        //房间信息缓存-合规
        fun cacheComplianceConfig(dataBean: StreamRoomInfo) {
            provideService(
                LiveComplianceConfig(dataBean.audienceMaxCount, dataBean.historyMessageMaxCount)
            )
        }

        //房间信息缓存-特效
        fun cacheStickerInfo(dataBean: StreamRoomInfo) {
            provideService(
                LiveStickerInfo(dataBean.anchorStickerEffects, dataBean.anchorStickerBaseImg)
            )
        }

        //房间信息缓存-个人信息
        fun cacheUserInfo(dataBean: StreamRoomInfo) {
            // The level comes from the preview repository's anchorLevel (0 when missing) only when
            // that user exists and CommonUtils allows it; otherwise from the user service with 0
            // as default.
            val tagId = XYZUserInfoService.getNameColor("")
            val level = if (PreviewRepository.instance.userInfo != null && CommonUtils.isLevelFromRepository()) {
                PreviewRepository.instance.userInfo?.anchorLevel.intOrZero
            } else {
                XYZUserInfoService.getLevel(0)
            }
            LiveUserManager.getInstance().updateNobleInfo(level, tagId, dataBean.enterSpecialUrl, true, "")
        }

    }


    /**
     * Red-dot id that reportRedDot lights when the server reports an unchecked message type.
     */
    private val settingRedDotId = "universe.latest.feature"


}
