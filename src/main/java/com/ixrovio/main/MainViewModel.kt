/*
 * Acts as the main screen's view model: it runs the startup requests, turns their results into
 * queued dialogs, LiveData values and settings in shared managers, and reacts to IM notifications
 * and push schemes. initMainPage is the entry point; it registers the IM observer, loads config,
 * checks the agreement and update state, and requests guide-card conditions. onCleared undoes that
 * registration, clears the push handler that registerPushHandler set, and drops queued dialogs.
 * Each request's subscription is passed to register, either directly or through
 * registerDisposable. The mutable fields activeDialogShown and tabIndex decide whether activity
 * dialogs and new-user dialogs appear.
 */
package com.ixrovio.main

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.ixrovio.application.UniverseInitUtil
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.im.utils.MsgVersionControl
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.basemoments.data.response.YoungUserConfig
import com.ixrovio.basemoments.service.RequestService
import com.ixrovio.config.UniverseConfigService
import com.ixrovio.config.dispatch.ConfigRefreshListener
import com.ixrovio.data.api.AppApi
import com.ixrovio.data.response.AgreementsInfo
import com.ixrovio.data.response.BaseBean
import com.ixrovio.data.response.GuideCardConditionBean
import com.ixrovio.data.response.GuideCardDetailBean
import com.ixrovio.data.response.HomeLivePendantInfo
import com.ixrovio.data.response.NewWatchMiniHomePageInfo
import com.ixrovio.data.response.OutsidePendantBean
import com.ixrovio.dialog.NewUserLeadDialog
import com.ixrovio.dialog.QueueDialogUtil
import com.ixrovio.dialog.UserAgreementDialog
import com.ixrovio.dialog.UserAgreementFirstDialog
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.ixrovio.live.liveroom.bottomcontainer.bottompanel.XYZBottomPanelComponent
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowViewHelper
import com.ixrovio.live.liveroom.corecontainer.core.exit.LiveRoomExitManager
import com.ixrovio.live.pages.api.bean.res.ActiveInfo
import com.ixrovio.live.pages.common.dialog.ActivityDialog
import com.ixrovio.login.data.response.NewUserReceiveInfo
import com.ixrovio.login.dialog.NewUserLeadLiveDialog
import com.ixrovio.login.dialog.OnReceiveClickCallback
import com.ixrovio.login.utils.LoginNewUserLeadUtil
import com.ixrovio.login.utils.LoginUtil
import com.ixrovio.login.utils.YouthContainer
import com.ixrovio.lux.dialog.YouthInfo
import com.ixrovio.lux.dialog.YouthModelDialog
import com.ixrovio.moments.data.DiscoverEvent
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.push.LogUploadManager
import com.ixrovio.push.PushManager
import com.ixrovio.update.UpdaterManager
import com.ixrovio.update.api.UpdateApi
import com.ixrovio.update.api.UpdateModel
import com.ixrovio.userinfo.api.UserApi
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.utils.ContainerSPUtil
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.FollowLimitManager
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.accountservice.AccountService
import com.velvatra.android.gray.GrayPopupManager
import com.velvatra.android.message.notification.IMNotificationManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.commonlib.utils.app.AppUtil
import com.velvatra.configservice.ConfigService
import com.velvatra.configservice.IConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lib.reddot.RedDotManager
import com.velvatra.pushservice.PushSdk
import com.velvatra.pushservice.interfaces.INotificationHandler
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class MainViewModel constructor(application: Application) : RxViewModel(application),
    INotificationHandler {

    private var floatWindowHelper: FloatWindowViewHelper? = null

    private val updateUserInfoType = "1030"  // 更新用户信息
    /**
     * This notification type only triggers the youth-mode redirect when the payload's type field
     * matches the value checked in the observer below.
     */
    private val youthNotifyType = "10200"

    private val typeKey = "type"

    /**
     * Only non-null mini home page responses are posted here, so this path never gives observers a
     * null.
     */
    val watchMiniHomeInfo = MutableLiveData<NewWatchMiniHomePageInfo>()
    /**
     * The type is nullable, but requestGuideCardDetail only posts non-null models.
     */
    val guideCardDetail = MutableLiveData<GuideCardDetailBean?>()
    /**
     * Unlike the other LiveData fields, this one is set to null when the response is null, so
     * observers can clear the pendant.
     */
    val outsidePendant = MutableLiveData<OutsidePendantBean?>()

    /**
     * getActivityDialog sets this to true once it starts showing an activity list; after that it
     * makes no further requests for this instance. Nothing shown here resets it.
     */
    private var activeDialogShown = false

    /**
     * Dispatches custom IM notifications by their type string. Types that match no branch are
     * ignored.
     */
    private val imNotificationObserver = object : IMNotificationManager.IMNotificationObserver {

        override fun onCustomNotificationComing(type: String, data: JSONObject?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(type, data), this, false, 369, 0).isSupported) {
                return
            }
            AppMethodBeat.i(41125)
            when (type) {
                // The numeric type is compared in its string form, so "211" matches here and then
                // reaches subscribers as the integer event 211.
                211.toString() -> {
                    EventBus.getDefault().post(DiscoverEvent(211))
                }
                212.toString() -> {
                    EventBus.getDefault().post(DiscoverEvent(212))
                }
                "monitorPushLog" -> {
                    //push度量日志上报
                    PushManager.receiveMessage(data)
                }
                updateUserInfoType -> {
                    updateUserInfo()
                }
                youthNotifyType -> {
                    // A null payload makes the safe call yield null, so there is no match. Because
                    // == uses equals, only the String "10306" matches; a numeric 10306 in the JSON
                    // would not.
                    if (data?.get(typeKey) == "10306") {
                        YouthContainer.navigationYouthModel()
                        YouthContainer.saveYouthModelStatus(2)
                    }
                }
            }
            AppMethodBeat.o(41125)
        }
    }

    init {
        AppMethodBeat.i(41195)
        AppMethodBeat.o(41195)
    }

    fun doNothing() {}

    /**
     * Runs the main page's startup steps in a fixed order. The update check and gray popup run
     * only when the project boolean setting is false and the channel is not in the disabled list.
     * Crash logs are uploaded only for a logged-in account.
     */
    fun initMainPage(activity: MainActivity) {
        // When the patch dispatcher reports the call as supported, the method returns here and
        // none of the body runs. The other methods begin the same way, and those with a result
        // return the dispatcher's result instead.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 374, 3).isSupported) {
            return
        }
        // AppMethodBeat.i and AppMethodBeat.o are called as a pair around each body. Every early
        // return repeats the o call, so any new return path needs one too.
        AppMethodBeat.i(41153)
        RequestService.updateNetworkState(getApplication<Application>(), 5)
        registerImObserver(true)
        getAppConfig()
        checkAgreement()
        if (!ProjectConfigServiceImpl.getBooleanSetting(false) && !disableCheckUpdate()) {
            checkUpdate(activity)
            checkGrayPopup(activity)
        }
        if (AccountService.getInstance().isLoggedIn()) {
            LogUploadManager.uploadCrashLogs()
        }
        LiveRoomExitManager.refreshInspireRetainInfo()
        requestGuideCardCondition()
        RedDotManager.getInstance().refreshAll()
        AppMethodBeat.o(41153)
    }

    /**
     * 《用户协议》弹窗
     */
    fun checkAgreement() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 374, 16).isSupported) {
            return
        }
        AppMethodBeat.i(41177)
        // The server request is made only when the first-launch agreement dialog has already been
        // handled and the app is in normal mode.
        if (!UserAgreementFirstDialog.isAgreementShown() && UniverseInitUtil.isNormalMode()) {
            register(
                AppApi.getAgreements()
                    .subscribeWith(object :
                        XxqResultSubscriber<AgreementsInfo>() {
                        override fun onSuccesses(model: AgreementsInfo?) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 358, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(41070)
                            super.onSuccesses(model)
                            // A response with no version or no description URL is ignored, so no
                            // dialog is queued.
                            if (model == null || TextUtils.isEmpty(model.version)) {
                                AppMethodBeat.o(41070)
                                return
                            }
                            if (TextUtils.isEmpty(model.depictUrl)) {
                                AppMethodBeat.o(41070)
                                return
                            }
                            // Title and URL are passed through the project config before the
                            // dialog is built, so the dialog shows the mapped values.
                            model.title = ProjectConfigServiceImpl.getAgreementTitle(model.title)
                            model.depictUrl = ProjectConfigServiceImpl.getAgreementUrl(model.depictUrl)

                            // The stored version is written only when the user agrees. Declining
                            // leaves it unchanged, so the dialog is queued again on the next
                            // check. For example, stored "3" and server "4" queue a dialog; after
                            // agreeing, "4" is stored and a later check with "4" queues nothing.
                            if (!TextUtils.equals(ContainerSPUtil.getInstance().mainAgreement, model.version)) {
                                val dialog = UserAgreementDialog.newInstance(
                                    model.title,
                                    model.depictUrl
                                )
                                dialog.setAgreeListener {
                                    run {
                                        AppMethodBeat.i(41067)
                                        ContainerSPUtil.getInstance().setMainAgreement(model.version)
                                        AppMethodBeat.o(41067)
                                    }
                                }
                                // The dialog is queued rather than shown directly, so
                                // QueueDialogUtil decides when it appears relative to the other
                                // dialogs.
                                QueueDialogUtil.enqueueUserAgreementDialog(dialog)
                            }
                            AppMethodBeat.o(41070)
                        }
                    })
            )
        }
        AppMethodBeat.o(41177)
    }

    /**
     * 检查灰度弹窗
     */
    private fun checkGrayPopup(activity: MainActivity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 374, 6).isSupported) {
            return
        }
        AppMethodBeat.i(41162)
        register(GrayPopupManager.requestGrayPopup(activity))
        AppMethodBeat.o(41162)
    }

    /**
     * 请求小主页信息
     */
    fun requestNewWatchMiniHome() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 374, 7).isSupported) {
            return
        }
        AppMethodBeat.i(41163)
        // registerDisposable simply calls register and returns the same disposable, so this
        // behaves the same as the register calls elsewhere.
        registerDisposable(
            AppApi.getNewWatchMiniHomePage()
                .subscribeWith(object : XxqResultSubscriber<NewWatchMiniHomePageInfo>() {

                    override fun onSuccesses(model: NewWatchMiniHomePageInfo?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 359, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(41074)
                        super.onSuccesses(model)
                        if (model == null) {
                            AppMethodBeat.o(41074)
                            return
                        }
                        watchMiniHomeInfo.value = model
                        AppMethodBeat.o(41074)
                    }
                })
        )
        AppMethodBeat.o(41163)
    }

    /**
     * Fetches update info and shows the update dialog only when the server version compares above
     * the installed version name.
     */
    private fun checkUpdate(activity: MainActivity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 374, 8).isSupported) {
            return
        }
        AppMethodBeat.i(41165)
        register(
            UpdateApi.fetchUpdate().subscribeWith(object : XxqResultSubscriber<UpdateModel?>() {
                override fun onSuccesses(model: UpdateModel?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 360, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(41078)
                    if (model == null) {
                        AppMethodBeat.o(41078)
                        return
                    }
                    //服务器版本大于本地版本，才更新
                    val versionName =
                        AppUtil.getVersionName()
                    val version = model.version
                    // Each dot-separated part is compared as a number, so "5.10.0" counts as
                    // newer than "5.9.0".
                    if (version != null && MsgVersionControl.compareVersion(version, versionName) > 0) {
                        // A forced update is shown even if the user chose to ignore this version.
                        if (model.needMustUpdate()) {
                            UpdaterManager.getInstance().showUpdateDialog(activity, model)
                        } else {
                            //如果设置了不再更新，这不弹出更新框
                            val curIgnoreVersion = GeneralPreference.getInstance().getIgnoreVersion() ?: ""
                            if (curIgnoreVersion == model.version) {
                                AppMethodBeat.o(41078)
                                return
                            }
                            UpdaterManager.getInstance().showUpdateDialog(activity, model)
                        }
                        AppMethodBeat.o(41078)
                        return
                    }
                    AppMethodBeat.o(41078)
                }
            })
        )
        AppMethodBeat.o(41165)
    }

    /**
     * Releases what initMainPage and registerPushHandler set up: the IM observer, then the push
     * handler, then the base class cleanup, then any dialogs still queued. The push handler is
     * cleared even if registerPushHandler was never called.
     */
    override fun onCleared() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 374, 2).isSupported) {
            return
        }
        AppMethodBeat.i(41150)
        registerImObserver(false)
        PushSdk.clearNotificationHandler()
        super.onCleared()
        QueueDialogUtil.clearAllDialogs()
        AppMethodBeat.o(41150)
    }

    /**
     *  是否关闭检测版本升级
     */
    private fun disableCheckUpdate(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 374, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(41155)
        val defaultList = ArrayList<String>()
        val channelList = JsonUtil.fromJsonType<ArrayList<String>>(
            ConfigService.getInstance().getString("xxqDisableUpdateChannel", ""),
            object :
                TypeToken<ArrayList<String>>() {}.type
        ) ?: defaultList
        channelList.add("zhibo-honor")
        channelList.add("zhibo-hw")
        channelList.add("zhibo-oppo")
        val boolean = channelList.contains(EnvironmentService.getInstance().getEnvironmentName())
        AppMethodBeat.o(41155)
        return boolean
    }

    /**
     * initMainPage passes true and onCleared passes false, each time with the same observer
     * object, so the two calls match up.
     */
    private fun registerImObserver(register: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(register), this, false, 374, 9).isSupported) {
            return
        }
        AppMethodBeat.i(41166)
        IMNotificationManager.registerObserver(imNotificationObserver, register)
        AppMethodBeat.o(41166)
    }

    fun initApp(frameLayout: FrameLayout) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(frameLayout), this, false, 374, 14).isSupported) {
            return
        }
        AppMethodBeat.i(41174)
        // The subscriber overrides nothing, so the base data result gets only
        // XxqResultSubscriber's default handling.
        register(AppApi.getBaseData().subscribeWith(object : XxqResultSubscriber<BaseBean>() {}))
        AppMethodBeat.o(41174)
    }

    fun refreshFloatWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 374, 15).isSupported) {
            return
        }
        AppMethodBeat.i(41176)
        val appLifecycleManager = AppLifecycleManager.getInstance()
        // The reset happens only while the app is in the foreground, and the safe call makes it a
        // no-op while the helper is null.
        if (appLifecycleManager.isForeground()) {
            floatWindowHelper?.reset()
        }
        AppMethodBeat.o(41176)
    }

    /**
     * This runs when the IM notification of updateUserInfoType arrives. The fetched model is
     * handed to AccountService as-is, with no null check here.
     */
    private fun updateUserInfo() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 374, 10).isSupported) {
            return
        }
        AppMethodBeat.i(41168)
        register(UserApi.fetchUserInfo().subscribeWith(object :
            XxqResultSubscriber<UserInfo?>() {
            override fun onSuccesses(model: UserInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 373, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(41138)
                super.onSuccesses(model)
                AccountService.getInstance().notifyUpdated(model)
                AppMethodBeat.o(41138)
            }
        }))
        AppMethodBeat.o(41168)
    }

    /**
     * Set from outside. getActivityDialog runs only at 0, and the new-user receive dialog on the
     * main page is queued only at 1.
     */
    var tabIndex = 0

    /**
     * Merges the youth info's index page URL with the cached YoungUserConfig JSON, or with a fresh
     * default when the cache can't be parsed. The result is written back to both the info and the
     * cache. For example, with cache "u1" and incoming "", the info gets "u1" and the cache keeps
     * it; with incoming "u2", both become "u2".
     */
    private fun saveYouthConfig(t: YouthInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 374, 18).isSupported) {
            return
        }
        AppMethodBeat.i(41181)
        val config = JsonUtil.fromJsonClass(
            GeneralPreference.getInstance().getString("youngUserConfig", ""),
            YoungUserConfig::class.java
        ) ?: YoungUserConfig()
        // 接口未下发首页地址时沿用本地缓存的地址
        t.indexPageUrl = if (TextUtils.isEmpty(t.indexPageUrl)) config.indexPageUrl else t.indexPageUrl
        config.indexPageUrl = t.indexPageUrl
        GeneralPreference.getInstance().putString("youngUserConfig", JsonUtil.toJsonString(config))
        AppMethodBeat.o(41181)
    }

    /**
     * Requests youth-mode info. Both success and error go on to getActivityDialog, so the activity
     * dialog check follows the youth check whatever the outcome.
     */
    fun getYouthConfig() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 374, 17).isSupported) {
            return
        }
        AppMethodBeat.i(41179)
        register(
            LiveApiNew.fetchYouthInfo()
                .subscribeWith(object :
                    XxqResultSubscriber<YouthInfo?>() {
                    override fun onSuccesses(t: YouthInfo?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 368, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(41118)
                        super.onSuccesses(t)
                        // This is called before the null and show checks, so even a hidden or
                        // missing youth dialog still leads on to the activity dialog request.
                        getActivityDialog()
                        if (t == null || !t.show) {
                            AppMethodBeat.o(41118)
                            return
                        }
                        // The fixed name in the alert text is swapped for a project setting whose
                        // default is that same text, so with no setting the text stays unchanged.
                        t.alertText = t.alertText.replace("比心直播", ProjectConfigServiceImpl.getStringSetting8("比心直播"))
                        // The config is saved before the dialog is built, so the dialog gets the
                        // index URL filled in from the cache.
                        saveYouthConfig(t)
                        val youthInfoDialog = YouthModelDialog.newInstance(t)
                        youthInfoDialog.setDismissListener {}
                        QueueDialogUtil.enqueueYouthModelDialog(youthInfoDialog)
                        AppMethodBeat.o(41118)
                    }

                    override fun reportError(reason: String) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 368, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(41121)
                        super.reportError(reason)
                        getActivityDialog()
                        AppMethodBeat.o(41121)
                    }
                })
        )
        AppMethodBeat.o(41179)
    }


    /**
     * 请求 "引导氛围卡" 的展示条件
     */
    private fun requestGuideCardCondition() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 374, 21).isSupported) {
            return
        }
        AppMethodBeat.i(41186)
        registerDisposable(
            AppApi.getGuideCardCondition().subscribeWith(object : XxqResultSubscriber<GuideCardConditionBean>() {
                override fun onSuccesses(model: GuideCardConditionBean?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 371, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(41128)
                    super.onSuccesses(model)
                    GuideCardManager.guideEnabled = model?.canShow
                    val enterRoomCount = model?.guideCardShowCondition?.enterRoomCount
                    GuideCardManager.threshold = enterRoomCount.intOrDefault(2)
                    val swipeCardCount = model?.guideCardShowCondition?.swipeCardCount
                    GuideCardManager.itemCount = swipeCardCount.intOrDefault(4)
                    AppMethodBeat.o(41128)
                }
            }))
        AppMethodBeat.o(41186)
    }

    /**
     * 请求 "引导氛围卡" 详情
     */
    fun requestGuideCardDetail() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 374, 22).isSupported) {
            return
        }
        AppMethodBeat.i(41188)
        registerDisposable(
            AppApi.getGuideCardDetail().subscribeWith(object : XxqResultSubscriber<GuideCardDetailBean>() {
                override fun onSuccesses(model: GuideCardDetailBean?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 372, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(41133)
                    super.onSuccesses(model)
                    if (model == null) {
                        AppMethodBeat.o(41133)
                        return
                    }
                    guideCardDetail.setValue(model)
                    AppMethodBeat.o(41133)
                }
            }))
        AppMethodBeat.o(41188)
    }

    /**
     * 获取外围挂件信息
     */
    fun requestLivePendant() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 374, 24).isSupported) {
            return
        }
        AppMethodBeat.i(41191)
        register(
            AppApi.getHomeLivePendant()
                .subscribeWith(object :
                    XxqResultSubscriber<HomeLivePendantInfo>() {
                    // A null response posts null instead of keeping the old value, so a stale
                    // pendant is cleared.
                    override fun onSuccesses(model: HomeLivePendantInfo?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 365, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(41101)
                        super.onSuccesses(model)
                        if (model == null) {
                            outsidePendant.value = null
                        } else {
                            outsidePendant.value = model.outsidePendant
                        }
                        AppMethodBeat.o(41101)
                    }
                })
        )
        AppMethodBeat.o(41191)
    }

    /**
     * Returns the disposable it was given so callers can chain the call. On the patch path it
     * returns the dispatcher's result instead.
     */
    fun registerDisposable(disposable: Disposable): Disposable {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(disposable), this, false, 374, 25)
        if (patchResult.isSupported) {
            return patchResult.result as Disposable
        }
        AppMethodBeat.i(41193)
        register(disposable)
        AppMethodBeat.o(41193)
        return disposable
    }

    /**
     * 返回活动列表中最后一个首页或直播间页面
     */
    private fun findTopMainActivity(): Activity? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 374, 23)
        if (patchResult.isSupported) {
            return patchResult.result as Activity?
        }
        AppMethodBeat.i(41189)
        var mainActivity: Activity? = null
        val appLifecycleManager = AppLifecycleManager.getInstance()
        val activityList = appLifecycleManager.getActivityList()
        // The loop keeps overwriting mainActivity, so the last match wins. For a list of
        // [MainActivity, Other, LiveRoomActivity, Other2], it returns the LiveRoomActivity. With
        // no match it returns null.
        for (activity in activityList) {
            if (activity !is MainActivity && activity !is LiveRoomActivity) {
                continue
            }
            mainActivity = activity
        }
        AppMethodBeat.o(41189)
        return mainActivity
    }

    /**
     * 请求活动弹窗
     */
    fun getActivityDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 374, 19).isSupported) {
            return
        }
        AppMethodBeat.i(41183)
        // 已经有活动弹窗展示了就不再展示
        if (!activeDialogShown && tabIndex == 0) {
            register(
                AppApi.getActiveInfoList()
                    .subscribeWith(object :
                        XxqResultSubscriber<List<ActiveInfo>>() {
                        override fun onSuccesses(activeList: List<ActiveInfo>?) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(activeList), this, false, 363, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(41092)
                            super.onSuccesses(activeList)
                            if (activeList == null || activeList.isEmpty()) {
                                AppMethodBeat.o(41092)
                                return
                            }
                            val appLifecycleManager = AppLifecycleManager.getInstance()
                            val top = appLifecycleManager.getTopActivity()
                            // If the top activity is not a FragmentActivity, nothing is shown and
                            // the flag stays false, so a later call requests the list again.
                            if (top is FragmentActivity) {
                                activeDialogShown = true
                                // One dialog is built per entry. Each is queued only when its own
                                // preload callback fires, so the queue order follows the order in
                                // which the preloads finish.
                                for (info in activeList) {
                                    val activityDialog = ActivityDialog.newInstance()
                                    activityDialog.showAfterPreload(top, info) {
                                        run {
                                            QueueDialogUtil.enqueueActivityDialog(activityDialog)
                                        }
                                    }
                                }
                            }
                            AppMethodBeat.o(41092)
                        }
                    })
            )
        }
        AppMethodBeat.o(41183)
    }

    /**
     * Finds the top main or live-room activity once and captures it. All three callbacks below
     * branch on whether it is a LiveRoomActivity. If neither kind of activity exists, only a log
     * line is written.
     */
    fun checkNewUserLead() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 374, 20).isSupported) {
            return
        }
        AppMethodBeat.i(41185)
        val mainActivity = findTopMainActivity()
        if (mainActivity == null) {
            LoginUtil.logMessage("NewUserLeadUtil, check failed, $mainActivity")
            AppMethodBeat.o(41185)
            return
        }
        LoginNewUserLeadUtil.checkAndShowDialog(object : LoginNewUserLeadUtil.OnNewUserLeaderCallback {

            override fun onRewardReceived(model: NewUserReceiveInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 366, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(41111)
                // In a live room, a received reward opens the gift panel through an event.
                // Elsewhere it navigates to the model's scheme URL, but only when both the model
                // and the URL are non-null.
                if (mainActivity is LiveRoomActivity) {
                    LiveHelper.postEvent(LiveEvent.OpenGiftPanelEvent())
                } else if (model != null) {
                    model.schemeUrl?.run {
                        ARouter.getInstance().build(this).navigation()
                    }
                }
                AppMethodBeat.o(41111)
            }

            override fun bindDisposable(disposable: Disposable) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(disposable), this, false, 366, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(41110)
                // Subscriptions are tied to the live-room activity when the lead runs there, and
                // otherwise to this view model.
                if (mainActivity is LiveRoomActivity) {
                    (mainActivity as LiveRoomActivity).register(disposable)
                } else {
                    register(disposable)
                }
                AppMethodBeat.o(41110)
            }

            // In a live room, the dialog is shown right away on that activity's fragment manager.
            // On the main page it is queued, along with the guide-bubble flag, only when tabIndex
            // is 1. In any other case it returns null.
            override fun getReceiveDialog(): OnReceiveClickCallback? {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 366, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as OnReceiveClickCallback?
                }
                AppMethodBeat.i(41107)
                if (mainActivity is LiveRoomActivity) {
                    val lDialog = NewUserLeadLiveDialog()
                    lDialog.show((mainActivity as LiveRoomActivity).supportFragmentManager)
                    AppMethodBeat.o(41107)
                    return lDialog
                }
                if (tabIndex == 1) {
                    val newUserDialog = NewUserLeadDialog()
                    QueueDialogUtil.enqueueNewUserLeadDialog(newUserDialog)
                    XYZBottomPanelComponent.setNeedShowNewGuidBubble(true)
                    AppMethodBeat.o(41107)
                    return newUserDialog
                }
                AppMethodBeat.o(41107)
                return null
            }
        })
        AppMethodBeat.o(41185)
    }

    /**
     * If the unfollow URL is already in config, it is applied at once. Otherwise a one-shot
     * refresh listener is added, but only when the routed config service is a
     * UniverseConfigService. The refresh at the end runs in both cases.
     */
    fun getAppConfig() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 374, 12).isSupported) {
            return
        }
        AppMethodBeat.i(41171)
        // 获取当前配置值
        val unFollowBatchUrl = ConfigService.getInstance().getString("xxqUnFollowBatchUrl", "")
        if (!unFollowBatchUrl.isNullOrEmpty()) {
            // 如果配置不为空，直接设置
            FollowLimitManager.setUnfollowLink(unFollowBatchUrl)
        } else {
            // 监听配置变化
            ARouter.getInstance().navigation(IConfigService::class.java)?.apply {
                if (this is UniverseConfigService) {
                    addRefreshListener("MainViewModel_AppConfig_Tag", object : ConfigRefreshListener {
                        override fun onConfigRefresh(tag: String, configData: JSONObject) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(tag, configData), this, false, 364, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(41097)
                            // When the refreshed data has no URL, the link is left unchanged, but
                            // the listener still removes itself, so later refreshes won't apply a
                            // URL through this path.
                            configData.getString("xxqUnFollowBatchUrl")?.run {
                                FollowLimitManager.setUnfollowLink(this)
                            }
                            // The tag must match the one used in addRefreshListener, or the
                            // listener stays registered.
                            removeRefreshListener("MainViewModel_AppConfig_Tag")
                            AppMethodBeat.o(41097)
                        }
                    })
                }
            }
        }
        // 主动刷新配置, 如果配置发生变化，会进监听回调
        ConfigService.getInstance().refresh()
        AppMethodBeat.o(41171)
    }

    /**
     * Makes this view model the push notification handler until onCleared clears it.
     */
    fun registerPushHandler() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 374, 11).isSupported) {
            return
        }
        AppMethodBeat.i(41170)
        PushSdk.setNotificationHandler(this)
        AppMethodBeat.o(41170)
    }

    override fun handlePushScheme(pushJson: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(pushJson), this, false, 374, 13).isSupported) {
            return
        }
        AppMethodBeat.i(41173)
        // The raw push JSON is logged before the youth-mode check, so it appears in the log even
        // when the push is dropped.
        LogUtil.log("PushIntentService: pushJson = $pushJson")
        //校验是否为青少年模式，青少年模式不接收任何push
        if (YouthContainer.isYouthModel()) {
            YouthContainer.navigationYouthModel()
            AppMethodBeat.o(41173)
            return
        }
        pushJson?.apply {
            PushManager.handlePushExtras(this)
        }
        AppMethodBeat.o(41173)
    }

    fun handleBackPress(
        manager: FragmentManager?,
        isFromBackPress: Boolean,
        function: Function0<Unit>
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(manager, isFromBackPress, function), this, false, 374, 5).isSupported) {
            return
        }
        AppMethodBeat.i(41156)
        // The retain origin fields are set from the default location tab before any check, even
        // when the call doesn't come from a back press.
        LiveRoomExitManager.retainFrom = LocationTabManager.defaultLocationTab.currentBottomIndex.toString()
        LiveRoomExitManager.retainTag = LocationTabManager.defaultLocationTab.categoryId.toString()
        // When isFromBackPress is false, the check is skipped and function runs at once. When the
        // retain check returns true, function is not invoked here; it has already been passed to
        // checkInspireRetain.
        if (isFromBackPress && LiveRoomExitManager.checkInspireRetain(
                manager,
                isFromBackPress,
                false,
                function
            )
        ) {
            AppMethodBeat.o(41156)
            return
        }
        function.invoke()
        AppMethodBeat.o(41156)
    }

}
