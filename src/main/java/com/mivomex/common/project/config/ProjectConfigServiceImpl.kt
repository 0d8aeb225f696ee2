/*
 * Wraps whatever IProjectConfigService implementation ARouter can find and answers each interface
 * call through it, returning the caller's argument when none is found. The lookup runs once, when
 * the object is first touched, and its result is held in the mutable service field, which is
 * static to Java through @JvmField and which every delegating method reads, so assigning it
 * changes all later answers. Each override follows one shape: check service for null, then forward
 * the same argument and return the provider's answer, with nullable strings falling back to the
 * argument. Methods not declared in the interface either forward to an existing interface method
 * (the two aliases) or return their argument unchanged.
 */
package com.mivomex.common.project.config

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.alibaba.android.arouter.launcher.ARouter

object ProjectConfigServiceImpl : IProjectConfigService {


    // 由 ARouter 提供的实现，找不到时各方法直接返回传入的默认值
    @JvmField
    var service = ARouter.getInstance().navigation(IProjectConfigService::class.java)


    /**
     * Does nothing; the provider lookup happens in the service initializer instead, so calling
     * init neither triggers it nor repeats it.
     */
    override fun init(context: Context?) {

    }

    /**
     * The package name sent to H5 pages; no provider overrides it, so the caller's default is
     * returned.
     */
    fun getPackageName(defPackage: String): String {
        return defPackage
    }

    /**
     * Whether the live room hides its watermark; no provider overrides it, so the caller's default
     * is returned.
     */
    fun isWatermarkHidden(def: Boolean): Boolean {
        return def
    }

    /**
     * Whether the live room's more panel hides its share and help-center items; no provider
     * overrides them, so the caller's default is returned.
     */
    fun isShareHidden(def: Boolean): Boolean = def

    /**
     * Like the flags above, isBannerHidden is not an interface method, so service is never
     * consulted and def comes back unchanged.
     */
    fun isBannerHidden(def: Boolean): Boolean = def

    /**
     * Returns defRes untouched without resolving it against resources, so an id of 0 comes back as
     * 0 and no lookup can fail here.
     */
    fun resolveBackgroundRes(defRes: Int): Int = defRes

    fun isHelpCenterHidden(def: Boolean): Boolean = def

    fun isPayChannelHidden(def: Boolean): Boolean = def

    /**
     * The Doric bundle url, bundle name and page alias of a panel (the user centre's); no provider
     * overrides them, so the caller's default is returned.
     */
    fun getBundleUrl(def: String): String = def

    /**
     * Together with getBundleUrl and getPageAlias, hands back the caller's string as is; none of
     * the three is forwarded to service.
     */
    fun getBundleName(def: String): String = def

    fun getPageAlias(def: String): String = def

    /**
     * Whether the wallet hides its recharge button and its income panel; no provider overrides
     * them, so the caller's default is returned.
     */
    fun isRechargeHidden(def: Boolean): Boolean = def

    fun isIncomeHidden(def: Boolean): Boolean = def

    /**
     * Whether recharge offers Alipay channels only; no provider overrides it, so the caller's
     * default is returned.
     */
    fun isAlipayOnly(def: Boolean): Boolean = def

    /**
     * Whether the profile page hides its publish button, playback tab, emotion label and star
     * label; no provider overrides them, so the caller's default is returned.
     */
    fun hidePublishEntry(def: Boolean): Boolean = def

    fun hidePlaybackTab(def: Boolean): Boolean = def

    fun hideEmotionLabel(def: Boolean): Boolean = def

    fun hideStarLabel(def: Boolean): Boolean = def

    /**
     * Template for every boolean override below: service is read, and if it is non-null its answer
     * replaces b outright; otherwise b is returned. With b = true, no provider gives true, while a
     * provider answering false gives false whatever b was.
     */
    override fun getBooleanSetting1(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting1(b)
        return b
    }

    override fun getBooleanSetting2(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting2(b)
        return b
    }

    /**
     * getBooleanSetting3 on the provider also backs getBooleanSettingAlias further down, so a
     * provider's answer here applies to both.
     */
    override fun getBooleanSetting3(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting3(b)
        return b
    }

    /**
     * Int overrides forward the id unchanged and return the provider's answer as is; nothing here
     * checks that the returned id names a string resource, so a provider can swap the default for
     * any id.
     */
    override fun getIntSetting1(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting1(defRes)
        return defRes
    }

    override fun getIntSetting2(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting2(defRes)
        return defRes

    }

    override fun getBooleanSetting4(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting4(b)
        return b
    }

    override fun getBooleanSetting5(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting5(b)
        return b
    }

    override fun getBooleanSetting6(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting6(b)
        return b
    }

    override fun getBooleanSetting7(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting7(b)
        return b
    }

    override fun getStringSetting1(default: String): String {
        // String overrides keep the same check-then-forward order; the elvis hands back default
        // whenever the provider's call yields null.
        if (service != null) return service!!.getStringSetting1(default)?:default
        return default
    }

    override fun getBooleanSetting8(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting8(b)
        return b
    }

    override fun getBooleanSetting9(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting9(b)
        return b
    }

    override fun getStringSetting2(default: String): String {
        if (service != null) return service!!.getStringSetting2(default)?:default
        return default
    }

    override fun getBooleanSetting10(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting10(b)
        return b
    }

    override fun getStringSetting3(default: String): String {
        if (service != null) return service!!.getStringSetting3(default)?:default
        return default
    }

    override fun getStringSetting4(default: String): String {
        if (service != null) return service!!.getStringSetting4(default)?:default
        return default
    }

    override fun getIntArraySetting(default: IntArray): IntArray {
        // With no provider, the caller gets back the very array it passed, so writing into the
        // result also changes the caller's own array.
        if (service != null) return service!!.getIntArraySetting(default)?:default
        return default
    }

    override fun getIntSetting3(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting3(defRes)
        return defRes
    }

    override fun getStringSetting5(default: String?): String? {
        // Nullable variant: a null answer from the provider falls back to default, so the result
        // is null only when both are null. For example, a provider answering null with default "a"
        // gives "a".
        if (service != null) return service!!.getStringSetting5(default)?:default
        return default
    }

    override fun getIntSetting4(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting4(defRes)
        return defRes
    }

    override fun getIntSetting5(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting5(defRes)
        return defRes
    }

    override fun getBooleanSetting11(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting11(b)
        return b
    }

    override fun getStringSetting6(default: String): String {
        if (service != null) return service!!.getStringSetting6(default)?:default
        return default
    }

    override fun getStringSetting7(default: String): String {
        if (service != null) return service!!.getStringSetting7(default)?:default
        return default
    }

    override fun getBooleanSetting12(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting12(b)
        return b

    }

    override fun getIntSetting6(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting6(defRes)
        return defRes

    }

    override fun getBooleanSetting13(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting13(b)
        return b

    }

    override fun getStringSetting8(default: String): String {
        if (service != null) return service!!.getStringSetting8(default)?:default
        return default
    }

    override fun getBooleanSetting14(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting14(b)
        return b
    }

    override fun getIntSetting7(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting7(defRes)
        return defRes

    }

    override fun getStringSetting9(default: String): String {
        if (service != null) return service!!.getStringSetting9(default)?:default
        return default
    }

    override fun getStringSetting10(default: String): String {
        if (service != null) return service!!.getStringSetting10(default)?:default
        return default
    }

    override fun getStringSetting11(default: String): String {
        if (service != null) return service!!.getStringSetting11(default)?:default
        return default
    }

    override fun getStringSetting12(default: String?): String? {
        // Same fallback as getStringSetting5: a null from the provider is replaced by default,
        // which may itself be null.
        if (service != null) return service!!.getStringSetting12(default)?:default
        return default
    }

    override fun getBooleanSetting15(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting15(b)
        return b

    }

    override fun getIntSetting8(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting8(defRes)
        return defRes
    }

    override fun getBooleanSetting16(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting16(b)
        return b

    }

    override fun getBooleanSetting17(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting17(b)
        return b
    }

    override fun getIntSetting9(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting9(defRes)
        return defRes
    }

    override fun getBooleanSetting18(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting18(b)
        return b

    }

    override fun getStringSetting13(default: String): String {
        if (service != null) return service!!.getStringSetting13(default)?:default
        return default

    }

    override fun getStringSetting14(default: String): String {
        if (service != null) return service!!.getStringSetting14(default)?:default
        return default
    }

    override fun getBooleanSetting19(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting19(b)
        return b

    }

    /**
     * Neither the parameter nor the result is annotated here or in the interface, so any Int
     * passes through unchecked.
     */
    override fun getIntSetting10(defRes: Int): Int {

        if (service != null) return service!!.getIntSetting10(defRes)
        return defRes
    }

    override fun getBooleanSetting20(b: Boolean): Boolean {

        if (service != null) return service!!.getBooleanSetting20(b)
        return b
    }

    override fun getStringSetting15(default: String): String {

        if (service != null) return service!!.getStringSetting15(default)?:default
        return default
    }

    override fun getStringSetting16(default: String): String {

        if (service != null) return service!!.getStringSetting16(default)?:default
        return default
    }

    fun getBooleanSettingAlias(b: Boolean): Boolean {

        // Not an interface method: when a provider exists, the answer is whatever it gives for
        // getBooleanSetting3 with this b, so changing that provider method changes both. Without a
        // provider it echoes its own b.
        if (service != null) return service!!.getBooleanSetting3(b)
        return b
    }

    fun getIntSettingAlias(defRes : Int) : Int{
        // Likewise forwards to the provider's getIntSetting13, so with a provider present it
        // returns what getIntSetting13(defRes) would return.
        if (service != null) return service!!.getIntSetting13(defRes)
        return defRes
    }

    override fun getBooleanSetting21(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting21(b)
        return b

    }

    override fun getIntSetting11(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting11(defRes)
        return defRes
    }

    override fun getIntSetting12(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting12(defRes)
        return defRes
    }

    /**
     * Also read by getIntSettingAlias, so a provider's change here affects that alias too.
     */
    override fun getIntSetting13(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting13(defRes)
        return defRes
    }

    override fun getIntSetting14(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting14(defRes)
        return defRes

    }

    override fun getBooleanSetting22(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting22(b)
        return b

    }

    override fun getIntSetting15(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting15(defRes)
        return defRes
    }

    override fun getIntSetting16(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting16(defRes)
        return defRes
    }

    override fun getBooleanSetting23(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting23(b)
        return b
    }

    override fun getBooleanSetting24(b: Boolean): Boolean {
        if (service != null) return service!!.getBooleanSetting24(b)
        return b
    }

    override fun getStringSetting17(default: String): String {
        if (service != null) return service!!.getStringSetting17(default)?:default
        return default

    }

    override fun getIntSetting17(defRes: Int): Int {
        if (service != null) return service!!.getIntSetting17(defRes)
        return defRes

    }

    override fun getStringSetting18(default: String?): String? {
        // Last nullable string setting, using the same null fallback as getStringSetting5 and
        // getStringSetting12.
        if (service != null) return service!!.getStringSetting18(default)?:default
        return default
    }

    /*
     * The settings below are not declared in IProjectConfigService, so no provider can supply
     * them and each returns the caller's default.
     */

    // 启动页底部 logo
    fun getIntSetting(@DrawableRes defRes: Int): Int = defRes

    // 关闭启动页动态配置
    fun isLaunchConfigDisabled(b: Boolean): Boolean = b

    // 关闭检查更新和灰度弹窗
    fun getBooleanSetting(b: Boolean): Boolean = b

    /**
     * Because this takes String?, a null default comes back as null and callers must handle it,
     * unlike getUserAgreementUrl and getPrivacyPolicyUrl, which take and return non-null strings.
     */
    fun getAgreementTitle(default: String?): String? = default

    fun getAgreementUrl(default: String?): String? = default

    fun getUserAgreementUrl(default: String): String = default

    fun getPrivacyPolicyUrl(default: String): String = default

    /**
     * The return annotations on this and the following resource getters only inform lint; the
     * value is the caller's id, returned unchanged.
     */
    @DrawableRes
    fun getAgreeBackgroundRes(@DrawableRes defRes: Int): Int = defRes

    @ColorRes
    fun getAgreeTextColorRes(@ColorRes defRes: Int): Int = defRes

    /**
     * These three flags echo b; none of them consults service.
     */
    fun isWechatLoginHidden(b: Boolean): Boolean = b

    fun isQqLoginHidden(b: Boolean): Boolean = b

    fun isHwLoginHidden(b: Boolean): Boolean = b

    // 登录页提示文案
    fun isLoginTipHidden(b: Boolean): Boolean = b

    @ColorRes
    fun getThemeColorRes(@ColorRes defRes: Int): Int = defRes

    @DrawableRes
    fun getTopRightLogoRes(@DrawableRes defRes: Int): Int = defRes

    // assets 下的文件名
    fun getProjectAsset(default: String): String = default

    // 陪玩礼物价格标签
    fun didcriIconFixSetting(b: Boolean): Boolean = b

    /**
     * Returns default unchanged, as does backgroundPurpleSetting; no parsing or validation of the
     * string happens here.
     */
    fun backgroundRedSetting(default: String): String = default

    fun backgroundPurpleSetting(default: String): String = default

    // 设置页用户协议文案
    fun resolveStringRes(defRes: Int): Int = defRes

    /**
     * Echoes b. Since these methods are not in the interface, giving them provider support would
     * mean declaring them in IProjectConfigService and forwarding through service like the
     * overrides above.
     */
    fun isEnabled(b: Boolean): Boolean = b

    /**
     * Final resource echo: the id passed in is the id returned, with no resource lookup.
     */
    @ColorRes
    fun resolveColorRes(@ColorRes defRes: Int): Int = defRes
}
