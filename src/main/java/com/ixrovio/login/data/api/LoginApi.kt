/*
 * Builds the request bodies for login, registration, verification codes, third-party account
 * binding, profile setup and onboarding popups, and returns each server reply as a Flowable of
 * ResponseResult. Each method asks ApiServiceManager for one of three service interfaces
 * (BXLoginApiService, LoginApiService or LoginApiNewService). It fills a RequestParam builder,
 * passes the built requestBody to a single endpoint method and composes the result with an
 * ioToMain transformer. Phone numbers go through encodeMobile, and sendCode also runs them through
 * normalizeMobile first. Device details travel in the ext field, from buildDeviceInfoMap or
 * getDeviceInfo. The object keeps no state between calls, so the methods can be called in any
 * order.
 */
package com.ixrovio.login.data.api

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Base64
import com.bytedance.hume.readapk.HumeSDK
import com.ishumei.smantifraud.SmAntiFraud
import com.kwai.monitor.payload.TurboHelper
import com.ixrovio.login.data.response.AssociateInfoModel
import com.ixrovio.login.data.response.CodeSmsInfo
import com.ixrovio.login.data.response.CountryResult
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.data.response.MaterialOfLoginPageGetResponse
import com.ixrovio.login.data.response.NewUserLeadInfo
import com.ixrovio.login.data.response.NewUserReceiveInfo
import com.ixrovio.login.data.response.OpenAppPageVO
import com.ixrovio.login.data.response.RefreshToken
import com.ixrovio.login.data.response.SendCodeModel
import com.ixrovio.login.data.response.ThirdPartyAccount
import com.ixrovio.login.data.response.YouthModelInfo
import com.ixrovio.login.viewmodel.RecommendUserInfo
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.util.MD5
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.velvatra.android.deviceinfo.DeviceInfoManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.NetworkUtils
import io.reactivex.Flowable

/**
 * The lint suppression sits on the object, so it covers every member, including the device and
 * network lookups in buildDeviceInfoMap.
 */
@SuppressLint("MissingPermission")
object LoginApi {
    /**
     * 密码登陆
     *
     * @param nationCode +86 传 "86"，非+86 传区域代码（例如：美国是 "1"）
     * @param mobile 手机号码
     * @param password 密码
     * @return responseResult
     */
    fun loginByPassword(
        nationCode: String?,
        mobile: String,
        password: String
    ): Flowable<ResponseResult<LoginResponseModel>> {
        // Only the password login builds a fresh map here for ext; the other login calls pass
        // DeviceInfoManager's map through getDeviceInfo.
        val deviceInfoMap = buildDeviceInfoMap()
        val service = ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
        // A null nationCode falls back to "86". The password is trimmed of leading and trailing
        // characters up to ' ' (spaces, tabs, newlines) before hashing, so " abc\n" and "abc" hash
        // the same. The mobile is Base64-encoded but not normalized, so inner spaces survive.
        val param = RequestParam.paramBuilder()
            .putParam("nationCode", nationCode ?: "86")
            .putParam("mobile", encodeMobile(mobile))
            .putParam("password", MD5.getMD5(password.trim { it <= ' ' }))
            .putParam("deviceId", SmAntiFraud.getDeviceId())
            .putParam("udid", AppUtil.getUniqueDeviceId())
            .putParam("ext",deviceInfoMap)
            .build()
        // The reply is composed with the elralix ioToMain transformer, as in most methods here.
        return service.loginByMobile(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取国家代码
     *
     */
    fun getCountryList(): Flowable<ResponseResult<CountryResult>> {
        val service: BXLoginApiService =
            ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
        // Takes no parameters and sends no request body.
        return service.getCountryCodes().compose(RxSchedulers.ioToMain())
    }

    // 图文验证码校验接口
    fun sendSmsCode(
        nationCode: String?,
        mobile: String,
        verifiCode: String,
        bizType: String,
        mobileEnc: String?
    ): Flowable<ResponseResult<CodeSmsInfo>> {
        val service: BXLoginApiService =
            ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
        // mobileEnc is passed through as given, null included, unlike sendCode, which substitutes
        // "".
        val param = RequestParam.paramBuilder()
            .putParam("nationCode", nationCode ?: "86")
            .putParam("mobile", encodeMobile(mobile))
            .putParam("mobileEnc", mobileEnc)
            .putParam("verifyCode", verifiCode)
            .putParam("bizType", bizType)
            .build()
        // The picture-captcha check goes to checkVerificationCode, and its result comes back as
        // CodeSmsInfo.
        return service.checkVerificationCode(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    fun queryUnionId(unionType: String?): Flowable<ResponseResult<String>> {
        val service: BXLoginApiService =
            ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
        // The body carries only unionType, and it is posted to the service's unbindAccount
        // endpoint.
        val param = RequestParam.paramBuilder()
            .putParam("unionType", unionType)
            .build()
        return service.unbindAccount(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 发送验证码
     * @param nationCode +86 传 "86"，非+86 传区域代码（例如：美国是 "1"）
     * @param mobile
     * @param sendMode
     * @param bizType   业务码 类型
     * @param captchaValid 前置校验图片验证码结果
     * @param unionKey 第三方openid
     * @param unionType 第三方Id 类型
     * @param forceBind 是否强制绑定
     */
    fun sendCode(
        nationCode: String?,
        mobile: String,
        sendMode: String,
        bizType: String,
        captchaValid: String,
        unionKey: String?,
        unionType: String?,
        forceBind: Boolean,
        mobileEnc: String?,
        rid: String?
    ): Flowable<ResponseResult<SendCodeModel>> {
        val service =
            ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
        // This is the only method that normalizes the mobile before Base64. For example, " 138
        // 0013 8000\n" becomes "13800138000", which is 11 bytes and encodes to 16 characters with
        // one '=' pad. Null optional fields get fixed defaults: unionType "0" and unionKey,
        // mobileEnc and rid "". That way those keys always appear in the body.
        val param = RequestParam.paramBuilder()
            .putParam("nationCode", nationCode ?: "86")
            .putParam("mobile", encodeMobile(normalizeMobile(mobile)))
            .putParam("sendMode", sendMode)
            .putParam("bizType", bizType)
            .putParam("deviceId", SmAntiFraud.getDeviceId())
            .putParam("captchaValid", captchaValid)
            .putParam("udid", AppUtil.getUniqueDeviceId())
            .putParam("unionType", unionType ?: "0")
            .putParam("unionKey", unionKey ?: "")
            .putParam("forceBind", forceBind)
            .putParam("mobileEnc", mobileEnc ?: "")
            .putParam("rid", rid ?: "")
            .build()
        return service.sendVerificationCode(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 验证码登录
     * @param nationCode     +86 传 "86"，非+86 传区域代码（例如：美国是 "1"）
     * @param mobile         手机号码
     * @param authToken      验证码
     */
    fun loginByAuthToken(
        nationCode: String?,
        mobile: String,
        authToken: String
    ): Flowable<ResponseResult<LoginResponseModel>> {
        val service =
            ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
        // The mobile argument is sent unchanged under the mobileEnc key, with no encodeMobile
        // call, so callers pass the already-encoded form.
        val param = RequestParam.paramBuilder()
            .putParam("nationCode", nationCode ?: "86")
            .putParam("mobileEnc", mobile)
            .putParam("authToken", authToken)
            .putParam("ext", getDeviceInfo())
            .build()
        return service.loginByCode(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * idtoken登陆
     * @param idToken
     */
    fun loginByIdToken(idToken: String?): Flowable<ResponseResult<LoginResponseModel>> {
        val service =
            ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
        // This uses union type "5" with the idToken as unionKey. Unlike the type 1 and type 2
        // logins, it adds no deviceId or udid.
        val param = RequestParam.paramBuilder()
            .putParam("unionKey", idToken)
            .putParam("unionType", "5")
            .putParam("ext", getDeviceInfo())
            .build()
        return service.loginByUnion(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * unionType=1
     * @param unionKey
     */
    fun loginByUnionTypeOne(unionKey: String?): Flowable<ResponseResult<LoginResponseModel>> {
        val service =
            ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
        // Type 1 and type 2 bodies differ only in the unionType value. Both add the anti-fraud
        // deviceId and the unique device id, and all three union logins share the loginByUnion
        // endpoint.
        val param = RequestParam.paramBuilder()
            .putParam("unionKey", unionKey)
            .putParam("unionType", "1")
            .putParam("deviceId", SmAntiFraud.getDeviceId())
            .putParam("udid", AppUtil.getUniqueDeviceId())
            .putParam("ext", getDeviceInfo())
            .build()
        return service.loginByUnion(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * unionType=2
     * @param unionKey
     */
    fun loginByUnionTypeTwo(unionKey: String?): Flowable<ResponseResult<LoginResponseModel>> {
        val service =
            ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("unionKey", unionKey)
            .putParam("unionType", "2")
            .putParam("deviceId", SmAntiFraud.getDeviceId())
            .putParam("udid", AppUtil.getUniqueDeviceId())
            .putParam("ext", getDeviceInfo())
            .build()
        return service.loginByUnion(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 一键登录
     * @param loginToken
     * @param gyUid
     */
    fun loginByOneClick(
        loginToken: String,
        gyUid: String
    ): Flowable<ResponseResult<LoginResponseModel>> {
        val service =
            ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
        // The one-click token and gyuid are sent with the device ext map to loginByGeetest. No
        // phone number or nation code is included.
        val param = RequestParam.paramBuilder()
            .putParam("token", loginToken)
            .putParam("gyuid", gyUid)
            .putParam("ext", getDeviceInfo())
            .build()
        return service.loginByGeetest(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 绑定一键登录
     * @param loginToken
     * @param gyUid
     * @param unionKey
     * @param unionType
     * @param forceBind
     */
    fun loginByOneClickUnion(
        loginToken: String,
        gyUid: String,
        unionType: String,
        unionKey: String,
        forceBind: Boolean
    ): Flowable<ResponseResult<LoginResponseModel>> {
        val service =
            ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
        // This is the same token and gyuid as loginByOneClick plus the third-party key, type and
        // forceBind flag. It goes to the separate registerByUnionGeetest endpoint.
        val param = RequestParam.paramBuilder()
            .putParam("token", loginToken)
            .putParam("gyuid", gyUid)
            .putParam("unionKey", unionKey)
            .putParam("unionType", unionType)
            .putParam("forceBind", forceBind)
            .putParam("ext", getDeviceInfo())
            .build()
        return service.registerByUnionGeetest(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    //获取推荐名字
    fun queryGenderInfo(gender: String?): Flowable<ResponseResult<String>> {
        // The gender string goes straight to the endpoint method rather than into a request body.
        return ApiServiceManager.getInstance()
            .obtainService(BXLoginApiService::class.java)
            .getRecommendedNicknames(gender).compose(RxSchedulers.ioToMain())
    }

    //获取推荐关注
    fun getRecommendUsers(gender: String?): Flowable<ResponseResult<RecommendUserInfo>> {
        // It is built the same way as queryGenderInfo, but returns RecommendUserInfo.
        return ApiServiceManager.getInstance()
            .obtainService(BXLoginApiService::class.java)
            .getRecommendedUserInfo(gender).compose(RxSchedulers.ioToMain())
    }

    //获取第三方登陆账号
    val thirdPartyAccounts: Flowable<ResponseResult<List<ThirdPartyAccount>>>
        get() = ApiServiceManager.getInstance()
            .obtainService(
                BXLoginApiService::class.java
            )
            .getThirdPartyAccounts().compose(RxSchedulers.ioToMain())

    //第三方登陆注册
    fun registerByUnion(
        mobile: String,
        authToken: String?,
        unionKey: String?,
        unionType: String,
        forceBind: Boolean,
        mobileEnc: String?
    ): Flowable<ResponseResult<LoginResponseModel>> {
        val service =
            ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
        // nationCode is fixed at "86" here whatever the number. The mobile is Base64-encoded
        // without normalizing, and mobileEnc may be null.
        val param = RequestParam.paramBuilder()
            .putParam("nationCode", "86") //countrycode
            .putParam("mobile", encodeMobile(mobile)) //手机号
            .putParam("authToken", authToken)
            .putParam("unionKey", unionKey)
            .putParam("unionType", unionType)
            .putParam("forceBind", forceBind)
            .putParam("mobileEnc", mobileEnc)
            .putParam("ext", getDeviceInfo())
            .build()
        return service.registerByUnion(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    //快速注册
    fun loginByBundleId(bundleId: String?): Flowable<ResponseResult<LoginResponseModel>> {
        val service =
            ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("bundleId", bundleId)
            .build()
        // The body holds only bundleId, and it is posted to exchangeAppToken. A LoginResponseModel
        // comes back, like the other logins.
        return service.exchangeAppToken(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    //校验昵称是否可用
    fun checkNickname(nickname: String): Flowable<ResponseResult<String>> {
        // The nickname check and profile upload use LoginApiService, not BXLoginApiService.
        val service =
            ApiServiceManager.getInstance().obtainService(LoginApiService::class.java)
        // The nickname is sent under the key "username".
        val param = RequestParam.paramBuilder()
            .putParam("username", nickname)
            .build()
        return service.checkUsernameExists(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    //上传头像及用户信息
    fun updateUserInfo(
        avatar: String, nickname: String, birthday: String,
        gender: String
    ): Flowable<ResponseResult<LoginResponseModel>> {
        //上传头像及用户信息
        val service =
            ApiServiceManager.getInstance().obtainService(LoginApiService::class.java)
        // Avatar, nickname (as "username"), birthday and gender go in one body to initUserInfo,
        // and the updated login model comes back.
        val param = RequestParam.paramBuilder()
            .putParam("avatar", avatar)
            .putParam("username", nickname)
            .putParam("birthday", birthday)
            .putParam("gender", gender)
            .build()
        return service.initUserInfo(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    //同意隐私协议
    fun checkVersion(version: Int): Flowable<ResponseResult<Boolean>> {
        val service =
            ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
        // The integer version is the only field, and it is posted to acceptAgreement. The reply is
        // a Boolean.
        val param = RequestParam.paramBuilder()
            .putParam("version", version)
            .build()
        return service.acceptAgreement(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 对手机号进行 Base64 编码
     */
    fun encodeMobile(mobile: String): String {
        // toByteArray uses UTF-8, so non-ASCII characters become several bytes before encoding.
        val valueBytes = mobile.toByteArray()
        // NO_WRAP keeps the output on one line with no line breaks, but with standard '=' padding.
        // For example, "123" becomes "MTIz".
        return Base64.encodeToString(valueBytes, Base64.NO_WRAP)
    }

    /**
     *
     * 过滤掉手机号的空格和换行
     */
    fun normalizeMobile(mobile: String?): String {
        // Null or empty input returns "". Trimming strips only leading and trailing control and
        // space characters, then every inner space is removed. Inner tabs or newlines stay, so
        // "138\t0013" keeps its tab.
        return if (!TextUtils.isEmpty(mobile)) mobile!!.trim { it <= ' ' }.replace(" ", "") else ""
    }

    // 账号关联第三方账号接口
    fun getAssociateInfo(
        unionType: String?,
        unionKey: String?
    ): Flowable<ResponseResult<AssociateInfoModel>> {
        val service =
            ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
        // The body sends the union type and key to the bindAccount endpoint and returns
        // AssociateInfoModel.
        val param = RequestParam.paramBuilder()
            .putParam("unionType", unionType)
            .putParam("unionKey", unionKey)
            .build()
        return service.bindAccount(param.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 刷新token接口
     */
    fun refreshToken(): Flowable<ResponseResult<RefreshToken>> {
        // It sends an empty parameter body to LoginApiNewService.refreshToken.
        return ApiServiceManager.getInstance()
            .obtainService(LoginApiNewService::class.java)
            .refreshToken(RequestParam.paramBuilder().build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取青少年模式信息
     */
    fun getYouthModelInfo(
        uid: String? = UserManager.getUserId2()
    ): Flowable<ResponseResult<YouthModelInfo>> {
        // The default uid is read from UserManager at each call, so omitting it uses whoever is
        // signed in at that moment. The youth-mode call, like both gift-pack calls, uses the
        // mivomex RxSchedulers transformer rather than the elralix one.
        return ApiServiceManager.getInstance()
            .obtainService(LoginApiNewService::class.java)
            .getYouthModelConfig(
                RequestParam
                    .paramBuilder()
                    .putParam("uid", uid)
                    .build()
                    .requestBody
            )
            .compose(com.mivomex.common.util.RxSchedulers.ioToMain())
    }

    /**
     * 首页弹窗信息
     */
    fun getOpenAppPage(): Flowable<ResponseResult<OpenAppPageVO>> {
        // It posts an empty parameter body and returns the popup data as OpenAppPageVO.
        return ApiServiceManager.getInstance()
            .obtainService(LoginApiNewService::class.java)
            .getOpenAppPage(
                RequestParam.paramBuilder().build().requestBody
            ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 领取新用户大礼包
     */
    fun receiveNewUserGiftPack(version: Int): Flowable<ResponseResult<NewUserReceiveInfo>> {
        // Only the integer version is sent, the same shape as getNewUserGiftPackPopup below.
        return ApiServiceManager.getInstance()
            .obtainService(LoginApiNewService::class.java)
            .receiveNewUserGiftPack(
                RequestParam.paramBuilder().putParam("version", version).build().requestBody
            ).compose(com.mivomex.common.util.RxSchedulers.ioToMain())
    }

    /**
     * 获取新用户登录是否展示新人礼袋引导弹窗
     */
    fun getNewUserGiftPackPopup(version: Int): Flowable<ResponseResult<NewUserLeadInfo>> {
        // It returns NewUserLeadInfo, which the caller reads to decide on the gift-pack popup.
        return ApiServiceManager.getInstance()
            .obtainService(LoginApiNewService::class.java)
            .getNewUserGiftPackPopup(
                RequestParam.paramBuilder().putParam("version", version).build().requestBody
            ).compose(com.mivomex.common.util.RxSchedulers.ioToMain())
    }

    /* 登录页素材获取接口 */
    fun getLoginPageMaterial(): Flowable<ResponseResult<MaterialOfLoginPageGetResponse>> {
        // Unlike the other LoginApiNewService calls, this one passes no request body at all.
        return ApiServiceManager.getInstance()
            .obtainService(LoginApiNewService::class.java)
            .getLoginPageMaterial()
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取设备信息
     */
    fun buildDeviceInfoMap(): HashMap<String,Any?> {
        // A new map is built on every call, so callers may change it without affecting later
        // requests. Any of the seven values may be null.
        val deviceInfoMap = HashMap<String,Any?>()
        deviceInfoMap["oaid"] = DeviceInfoManager.oaid
        deviceInfoMap["mac"] = NetworkUtils.getMacAddress()
        deviceInfoMap["androidId"] = AppUtil.getAndroidId()
        // Both channel lookups use the application context held by EnvironmentService.
        deviceInfoMap["mcnTaskId"] = HumeSDK.getChannel(EnvironmentService.getInstance().context)
        deviceInfoMap["mcnTaskIdks"] = TurboHelper.getChannel(EnvironmentService.getInstance().context)
        // The environment name is reported under the key "market".
        deviceInfoMap["market"] = EnvironmentService.getInstance().environmentName
        // device_id comes from DeviceInfoManager, while the deviceId field in the request bodies
        // comes from SmAntiFraud.
        deviceInfoMap["device_id"] = DeviceInfoManager.deviceId
        return deviceInfoMap
    }

    // 设备信息，作为 ext 参数上报
    fun getDeviceInfo(): Map<String, Any?> = DeviceInfoManager.deviceInfo
}
