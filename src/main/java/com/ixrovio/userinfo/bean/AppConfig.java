/*
 * Serializable holder for app-wide configuration: feature switches, URLs and numeric settings,
 * almost all exposed as public fields. Two switches are private nullable Booleans read through
 * userCommonSignature and userShuMeiDeviceId. Both methods treat an unset value as true, so a
 * config that omits these switches enables both features.
 */
package com.ixrovio.userinfo.bean;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class AppConfig implements Serializable {
    /**
     * Fixed at 1. Adding or removing fields keeps earlier serialized data readable, but changing a
     * field's type breaks compatibility with data already stored.
     */
    private static final long serialVersionUID = 1;
    public boolean annualRankSwitch;
    public String bagDetailUrl;
    public String chatRoomRankList;
    public String chatroomReport;
    public String contactQQ;
    public String contributionListUrl;
    public boolean currencySwitch;
    /**
     * Boxed so that an absent value differs from false; it is read through userShuMeiDeviceId.
     */
    private Boolean deviceIdSwitch;
    public boolean hw_login_switch;
    public String imageQualityReportRule;
    public boolean isOpenKayle;
    public boolean isOpenLiveMonitor;
    public String liveAppealUrl;
    public String liveCoverStandardUrl;
    public String liveDoricAlias;
    public String liveFansGroupUrl;
    public String liveForbidLiveUrl;
    /**
     * Primitive ints stay 0 when not set, unlike the boxed switches, which stay null.
     */
    public int liveMonitorGatherInterval;
    public int liveMonitorReportCount;
    public String liveMyFansGroupUrl;
    public String liveStmChannelChoice;
    public String liveStmPlayWithEdit;
    public boolean nobilitySwitch;
    public boolean noiseReduceSwitch;
    public int onlineCSGray;
    public String onlineCustomerServiceUrl;
    public String performableLiveFansGroupUrl;
    /**
     * Boxed like deviceIdSwitch; userCommonSignature maps null to true.
     */
    private Boolean signatureSwitch;
    public boolean simLoginSwitch;
    public String xxqAnchorActivityUrl;
    public String xxqAnchorTutorialUrl;
    public String xxqDecorateUrl;
    public String xxqDisableDoricBannerBlockList;
    public String xxqHelperLiveAgreementUrl;
    public String xxqLiveAgreementUrl;
    public String xxqLiveCourseUrl;
    public String xxqLogOffUrl;
    public String xxqReportUrl;
    public String xxqShowLiveHelperTab;
    public boolean xxqShowNewLiveEndView;
    public String xxqUnFollowBatchUrl;
    public String xxqUserAgreementUrl;
    public String xxqUserPrivacyAgreementUrl;
    public boolean xxqVoiceLivePushSwHwSwitch;

    public boolean xxqVoiceLivePushSwitch;
    public boolean xxqWechatShareToMiniAppSwitch;

    public boolean userCommonSignature() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13677, 0);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(11860);
        Boolean signatureSwitch = this.signatureSwitch;
        // null gives true, TRUE gives true and FALSE gives false, so only an explicit false turns
        // the feature off.
        boolean booleanValue = signatureSwitch == null ? true : signatureSwitch.booleanValue();
        AppMethodBeat.o(11860);
        return booleanValue;
    }

    public boolean userShuMeiDeviceId() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 13677, 1);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(11862);
        Boolean bool = this.deviceIdSwitch;
        // Same rule as userCommonSignature: an unset value counts as true.
        boolean booleanValue = bool != null ? bool.booleanValue() : true;
        AppMethodBeat.o(11862);
        return booleanValue;
    }
}
