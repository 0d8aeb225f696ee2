/*
 * Gathers the arguments for the verification-code screen and turns them into an Intent aimed at
 * VerificationCodeActivity. Callers get a Builder from newBuilder, chain the setters, and call
 * build, which copies every value into an immutable-by-API instance. From there, start launches
 * the screen and createIntent returns the Intent. Both go through putExtras, so the extra keys
 * below are the contract with the receiving screen. Neither does anything without a context.
 */
package com.ixrovio.login.tools;

import android.content.Context;
import android.content.Intent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.login.ui.VerificationCodeActivity;

public class VerificationJumpBuilder {

    private Context context;
    private String phone;
    private String bizType;
    private String businessType;
    private Boolean accountExist;
    private String countDownMsg;
    private String bindMobileToken;
    private boolean forceBindState;

    /**
     * 用户获取验证码业务类型key
     */
    public final static String KEY_BUSINESS_TYPE = "business_type";

    /**
     * Each of these keys, together with KEY_BUSINESS_TYPE, KEY_BIND_MOBILE_TOKEN and
     * KEY_FORCE_BIND_STATE, is written once by putExtras.
     */
    public final static String KEY_SEND_CODE_PHONE = "sendcode_phone";
    public final static String KEY_SEND_CODE_BIZ_TYPE = "sendcode_biztype";
    public final static String KEY_SEND_CODE_ACCOUNT_EXIST = "sendcode_account_exist";
    public final static String KEY_SEND_CODE_COUNT_DOWN_MSG = "sendcode_countDownMsg";

    /**
     * 用户绑定手机号携带的token
     */
    public final static String KEY_BIND_MOBILE_TOKEN = "bind_mobile_token";

    /**
     * 是否强制绑定手机号
     */
    public final static String KEY_FORCE_BIND_STATE = "force_bind_state";

    /**
     * Any setter left uncalled leaves its field null, or false for forceBindState. That value is
     * then carried into the Intent unchanged.
     */
    public static final class Builder {
        private Context context;
        private String phone;
        private String bizType;
        private String businessType;
        private Boolean accountExist;
        private String countDownMsg;
        private String bindMobileToken;
        private boolean forceBindState;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * 手机号
         *
         * @param phone
         * @return
         */
        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * 短信类型
         *
         * @param bizType
         * @return
         */
        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        /**
         * 用户获取验证码时的业务类型
         *
         * @param businessType
         * @return
         */
        public Builder setBusinessType(String businessType) {
            this.businessType = businessType;
            return this;
        }

        /**
         * 账号是否存在
         *
         * @param accountExist
         * @return
         */
        public Builder setAccountExist(Boolean accountExist) {
            this.accountExist = accountExist;
            return this;
        }

        /**
         * 倒计时文案
         *
         * @param countDownMsg
         * @return
         */
        public Builder setCountDownMsg(String countDownMsg) {
            this.countDownMsg = countDownMsg;
            return this;
        }

        /**
         * 绑定手机号携带的token
         *
         * @param bindMobileToken
         * @return
         */
        public Builder setBindMobileToken(String bindMobileToken) {
            this.bindMobileToken = bindMobileToken;
            return this;
        }
        /**
         * 是否强制绑定手机号
         *
         * @param forceBindState
         * @return
         */
        public Builder setForceBindState(boolean forceBindState) {
            this.forceBindState = forceBindState;
            return this;
        }

        /**
         * The Builder can be reused. Later setter calls do not affect instances already built,
         * because the constructor copies the fields.
         */
        public VerificationJumpBuilder build() {
            AppMethodBeat.i(17989);
            VerificationJumpBuilder verificationJumpBuilder = new VerificationJumpBuilder(this);
            AppMethodBeat.o(17989);
            return verificationJumpBuilder;
        }
    }

    private VerificationJumpBuilder(Builder bd) {
        AppMethodBeat.i(17990);
        context = bd.context;
        phone = bd.phone;
        bizType = bd.bizType;
        businessType = bd.businessType;
        accountExist = bd.accountExist;
        countDownMsg = bd.countDownMsg;
        bindMobileToken = bd.bindMobileToken;
        forceBindState = bd.forceBindState;
        AppMethodBeat.o(17990);
    }

    public static Builder newBuilder() {
        AppMethodBeat.i(17991);
        Builder builder = new Builder();
        AppMethodBeat.o(17991);
        return builder;
    }

    /**
     * A null context makes this return quietly without launching anything.
     */
    public void start() {
        AppMethodBeat.i(17992);
        if (context == null) {
            AppMethodBeat.o(17992);
            return;
        }
        Intent intent = new Intent();
        // The Intent carries no flags, so how it launches depends on the kind of context passed to
        // setContext.
        putExtras(context, phone, bizType, businessType, intent, accountExist, countDownMsg,bindMobileToken,forceBindState);
        context.startActivity(intent);
        AppMethodBeat.o(17992);
    }

    /**
     * The result is null when no context was set, so callers must check it before use.
     */
    public Intent createIntent() {
        AppMethodBeat.i(17993);
        if (context == null) {
            AppMethodBeat.o(17993);
            return null;
        }
        Intent intent = new Intent();
        putExtras(context, phone, bizType, businessType, intent, accountExist, countDownMsg,bindMobileToken,forceBindState);
        AppMethodBeat.o(17993);
        return intent;
    }

    private static void putExtras(Context context, String phone, String bizType, String businessType, Intent intent,
                                  Boolean accountExist, String countDownMsg,String bindMobileToken,boolean forceBindState) {
        AppMethodBeat.i(17994);
        // The explicit class target makes the context required, which is why both public entry
        // points check it first.
        intent.setClass(context, VerificationCodeActivity.class);
        intent.putExtra(KEY_SEND_CODE_PHONE, phone);
        intent.putExtra(KEY_SEND_CODE_BIZ_TYPE, bizType);
        intent.putExtra(KEY_BUSINESS_TYPE, businessType);
        // The boxed Boolean resolves to the putExtra(String, Serializable) overload rather than
        // the boolean one, so a null accountExist is stored as null instead of throwing on
        // unboxing.
        intent.putExtra(KEY_SEND_CODE_ACCOUNT_EXIST, accountExist);
        intent.putExtra(KEY_BIND_MOBILE_TOKEN, bindMobileToken);
        intent.putExtra(KEY_SEND_CODE_COUNT_DOWN_MSG, countDownMsg);
        intent.putExtra(KEY_FORCE_BIND_STATE, forceBindState);
        AppMethodBeat.o(17994);
    }
}
