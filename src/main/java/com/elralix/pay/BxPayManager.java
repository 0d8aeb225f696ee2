/*
 * Starts payments across several third-party SDKs and reports each outcome to one
 * IPayResultListener through a single shared instance. launchPay registers the instance with
 * EventBus, stores the listener and request model in fields, and dispatches on the channel string
 * to one payWith method. Some channels report their result directly from their SDK callback.
 * Others end in PayUtil.startPayPolling, which is reached from the UnionAlipayResult handler, from
 * the foreground listener, or from an undetermined Douyin result. QQ wallet errors are posted as
 * QQWalletPayEvent on EventBus instead of going to the listener.
 */
package com.elralix.pay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.ss.android.dypay.api.DyPay;
import com.ss.android.dypay.api.IDyPayResultCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.unionpay.UPPayAssistEx;
import com.elralix.pay.entity.AliParser;
import com.elralix.pay.entity.DouyinPayItem;
import com.elralix.pay.entity.PayRequestModel;
import com.elralix.pay.entity.QQWalletPayItem;
import com.elralix.pay.entity.WxPackage;
import com.elralix.pay.event.QQWalletPayEvent;
import com.elralix.pay.event.UnionAlipayResult;
import com.elralix.pay.listener.IPayResultListener;
import com.elralix.pay.util.PayConvertUtil;
import com.elralix.pay.util.PaySorakaUtil;
import com.elralix.pay.util.PayUtil;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.AppUtil;
import com.velvatra.util.log.LogUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付管理类
 */
public class BxPayManager {
    public static final String logTag = BxPayManager.class.getSimpleName();
    /**
     * Overwritten by every launchPay. notifyCancelled and notifyFailed read this field rather than
     * a listener parameter, so calling a payWith method directly relies on launchPay having set it
     * first.
     */
    public IPayResultListener payResultListener;
    public IWXAPI wxApi;
    public IOpenApi openApi;
    /**
     * The last model passed to launchPay; it is null if that call got null. The polling paths read
     * it instead of any channel-specific item.
     */
    public PayRequestModel payModel;
    /**
     * Starts at 1 and increases by one on each QQ wallet request that gets past the availability
     * checks.
     */
    public int serialNumber = 1;
    /**
     * Reset to false just before the unify plugin starts and set to true by the EventBus handler.
     * The foreground listener polls only while it is still false.
     */
    public boolean unionCallbackReceived = false;

    /**
     * Holder idiom: instance is created when Inner is first initialised, on the first getInstance
     * call. The JVM serialises class initialisation, so one instance is built. The constructor
     * needs EnvironmentService's context to be ready by then.
     */
    public static class Inner {
        public static BxPayManager instance = new BxPayManager();

        public static BxPayManager getInstance() {
            return instance;
        }
    }

    public static BxPayManager getInstance() {
        return Inner.getInstance();
    }

    /**
     * Delivered on the main thread, and only after launchPay has registered this object. The flag
     * is set even for a null event so that the foreground listener will not also start polling. A
     * success result starts polling rather than reporting success directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUnionAlipayCallback(UnionAlipayResult event) {
        unionCallbackReceived = true;
        if (event != null && payModel != null) {
            if (event.isSuccess()) {
                PayUtil.startPayPolling(AppLifecycleManager.getInstance().getCurrentActivity(), payModel, payResultListener);
            } else {
                notifyCancelled();
            }
        }
    }

    /**
     * Maps to onPayFailed, the same callback the SDK paths use for a user cancel.
     */
    public final void notifyCancelled() {
        if (payResultListener != null) {
            payResultListener.onPayFailed();
        }
    }

    /**
     * Maps to onPayTimeout, which every path here also uses for failures that are not cancels.
     */
    public final void notifyFailed() {
        if (payResultListener != null) {
            payResultListener.onPayTimeout();
        }
    }

    private BxPayManager() {
        // Created without an app id; registerWxApp registers the id from the payment data before
        // each WeChat request.
        wxApi = WXAPIFactory.createWXAPI(EnvironmentService.getInstance().getContext(), null);
    }

    /**
     * 判断手机QQ是否安装且支持支付
     *
     * @param context 提供上下文，建议传入Activity
     * @param appId
     * @return true表示可用，false表示不可用
     */
    public boolean isQQAvailable(Activity context, String appId) {
        // Both checks go through getOpenApi, so they hit the same cached IOpenApi.
        return getOpenApi(context, appId).isMobileQQInstalled() && getOpenApi(context, appId).isMobileQQSupportApi("pay");

    }

    /**
     * 获取openApi
     *
     * @param context 提供上下文，建议传入Activity
     * @param appId
     * @return
     */
    public final IOpenApi getOpenApi(Activity context, String appId) {
        // Lazily cached: after the first call, the context and appId arguments are ignored and the
        // first instance is returned.
        if (openApi == null) {
            openApi = OpenApiFactory.getInstance(context, appId);
        }
        return openApi;
    }

    /**
     * 发起支付
     *
     * @param payModel 支付数据
     * @param listener 支付结果监听器
     */
    public void launchPay(Activity activity, PayRequestModel payModel, IPayResultListener listener) {
        // EventBus throws if the same subscriber registers twice, so registration happens only on
        // the first launch.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);// 注册到事件主线
        }

        // Both fields are stored before the null check, so a null model also clears the previous
        // payModel.
        payResultListener = listener;
        this.payModel = payModel;

        if (payModel == null) {
            LogUtil.log("launchPay payModel is null");
            if (listener != null) {
                // A null model is reported as a timeout on the passed listener, not a cancel.
                listener.onPayTimeout();
            }
            return;
        }

        LogUtil.info("BxPayManager", "payModel channel=" + payModel.getPayChannel());

        // The constant is on the left, so a null channel falls through every branch. An unknown
        // channel starts nothing and calls no listener method. PCREDIT reuses the Alipay path with
        // the same prepay string.
        if ("ALIPAY".equals(payModel.getPayChannel())) {
            payWithAlipay(activity, payModel.getAlipayPrepay(), listener);
        } else if ("WEIXIN".equals(payModel.getPayChannel())) {
            payWithWechat(payModel.getWeixinPrepay());
        } else if ("UNION_ALIPAY".equals(payModel.getPayChannel())
                || "UNION_WEIXIN".equals(payModel.getPayChannel())) {
            payWithUnifyPay(activity, payModel, listener);
        } else if ("UNION_PAY".equals(payModel.getPayChannel())) {
            payWithUnionPay(activity, payModel, listener);
        } else if ("QQ".equals(payModel.getPayChannel())) {
            payWithQQWallet(activity, payModel);
        } else if ("PCREDIT".equals(payModel.getPayChannel())) {
            payWithAlipay(activity, payModel.getAlipayPrepay(), listener);
        } else if ("DOUYINPAY".equals(payModel.getPayChannel())) {
            payWithDouyin(activity, payModel.getDouyinPayPrepay(), listener);
        }
    }

    /**
     * Single instance shared across payments. The first onForeground after registration removes
     * it, so each registration produces at most one poll. Example: the user leaves for the payment
     * app (onBackground), then returns before any UnionAlipayResult arrives, and polling starts.
     */
    public final AppLifecycleManager.AppStatusListener appStatusListener = new AppLifecycleManager.AppStatusListener() {
        public boolean wasBackground = false;

        @Override
        public void onForeground() {
            if (wasBackground && !unionCallbackReceived) {
                PayUtil.startPayPolling(AppLifecycleManager.getInstance().getCurrentActivity(), payModel, payResultListener);
            }
            AppLifecycleManager.getInstance().removeAppStatusListener(appStatusListener);
        }

        @Override
        public void onBackground() {
            wasBackground = true;
        }

        @Override
        public void onExit() {

        }
    };

    /**
     * 监听应用状态
     */
    public final void registerAppStatusListener() {
        AppLifecycleManager.getInstance().addAppStatusListener(appStatusListener);
    }

    /**
     * 支付宝支付 SDK
     *
     * @param activity
     * @param paySign
     * @param paySDKListener
     */
    public final void payWithAlipay(Activity activity, String paySign, IPayResultListener paySDKListener) {
        LogUtil.debug(logTag, "pay with Ali,paySign:" + paySign);

        // An empty sign goes to notifyFailed, which means onPayTimeout on the stored listener.
        if (TextUtils.isEmpty(paySign)) {
            notifyFailed();
            LuxToast.showToast("请检查参数配置");
            return;
        }

        // PayTask.pay blocks, so it runs on an io thread; the result is observed on the main
        // thread so the listener can touch UI.
        Flowable.<String>create((e) -> runAliPay(activity, paySign, e), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String payStr) {
                        super.onNext(payStr);

                        if (paySDKListener == null) return;

                        // AliParser pulls resultStatus out of the raw result string returned by
                        // PayTask.
                        AliParser parser = new AliParser(payStr);
                        String resultStatus = parser.getResultStatus();
                        if ("9000".equals(resultStatus)) { // 支付成功
                            paySDKListener.onPaySuccess();
                        } else if ("6001".equals(resultStatus)) { // 取消支付
                            paySDKListener.onPayFailed();
                            PaySorakaUtil.INSTANCE.reportEvent("BX_PAY", "ALI_PAY", "支付宝-支付-取消", "paySign: " + paySign + ", payStr: " + payStr);
                        } else {
                            // 其他结果当作超时处理
                            paySDKListener.onPayTimeout();
                            // Any status other than the two above also covers an empty or
                            // unparsable result.
                            PaySorakaUtil.INSTANCE.reportEvent("BX_PAY", "ALI_PAY", "支付宝-支付-失败", "paySign: " + paySign + ", payStr: " + payStr);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Exceptions thrown by runAliPay arrive here and are reported as a
                        // timeout.
                        super.onError(t);
                        if (paySDKListener != null) {
                            paySDKListener.onPayTimeout();
                        }
                        PaySorakaUtil.INSTANCE.reportEvent("BX_PAY", "ALI_PAY", "支付宝-支付-失败", "支付宝 SDK 调用异常：" + t.getMessage());
                    }
                });
    }

    public static void runAliPay(Activity activity, String payInfo, FlowableEmitter e) throws Exception {
        // Returns without emitting or completing, so the subscriber receives nothing and no
        // listener method fires.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PayTask alipay = new PayTask(activity);
        String result = alipay.pay(payInfo, true);
        // Emits exactly one result and then completes.
        e.onNext(result);
        e.onComplete();
    }

    /**
     * 抖音支付
     *
     * @param activity
     * @param model
     * @param paySDKListener
     */
    public final void payWithDouyin(final Activity activity, DouyinPayItem model, IPayResultListener paySDKListener) {
        LogUtil.debug(logTag, "pay with Douyin");
        // A missing or invalid item is reported through notifyFailed before any SDK call.
        if (model == null || !model.isValid()) {
            notifyFailed();
            LuxToast.showToast("请检查参数配置");
            return;
        }
        DyPay dyPay = new DyPay(activity);
        dyPay.pay(model.toPayInfoMap(), new IDyPayResultCallback() {
            @Override
            public void onResult(@NonNull Map<String, String> map) {
                LogUtil.debug(logTag, "payWithDouyin onResult, map: " + map);
                if (paySDKListener == null) {
                    return;
                }
                String resultCodeKey = "resultCode";
                String errorMsg = "errorMsg";
                String resultCode = map.get(resultCodeKey);

                String errorMsgStr = map.get(errorMsg);
                // Maps resultCode "0" to success and "1" to failed. "3" polls when the activity is
                // still usable and otherwise times out. Any other value, including a missing key
                // (null), times out. Example: {resultCode=3} with a destroyed activity gives
                // onPayTimeout and the "延迟失效" report.
                if ("0".equals(resultCode)) {
                    paySDKListener.onPaySuccess();
                } else if ("1".equals(resultCode)) {
                    paySDKListener.onPayFailed();
                    PaySorakaUtil.INSTANCE.reportEvent("BX_PAY", "DOUYIN_PAY", "抖音-支付-取消", "errorMsg: " + errorMsgStr + ", map: " + map);
                } else if ("3".equals(resultCode)) {
                    // 支付结果未确定，轮询查询支付结果
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        // Polls with the payModel field set by launchPay, not with the Douyin
                        // item.
                        PayUtil.startPayPolling(activity, payModel, paySDKListener);
                        PaySorakaUtil.INSTANCE.reportEvent("BX_PAY", "DOUYIN_PAY", "抖音-支付-延迟", "resultCode: " + resultCode + ", errorMsg: " + errorMsgStr + ", map: " + map);
                    } else {
                        paySDKListener.onPayTimeout();
                        PaySorakaUtil.INSTANCE.reportEvent("BX_PAY", "DOUYIN_PAY", "抖音-支付-延迟失效", "resultCode: " + resultCode + ", errorMsg: " + errorMsgStr + ", map: " + map);
                    }
                } else {
                    paySDKListener.onPayTimeout();
                    PaySorakaUtil.INSTANCE.reportEvent("BX_PAY", "DOUYIN_PAY", "抖音-支付-失败", "resultCode: " + resultCode + ", errorMsg: " + errorMsgStr + ", map: " + map);
                }
            }
        }, true);
    }

    /**
     * QQ 钱包支付
     *
     * @param activity
     * @param payModel
     */
    public void payWithQQWallet(Activity activity, PayRequestModel payModel) {
        QQWalletPayEvent errorEvent;
        // 拼 PayApi
        QQWalletPayItem payItem;
        // payItem is assigned inside the condition, so it is non-null after this check.
        if (payModel == null || (payItem = payModel.getQqWalletPayItem()) == null) {
            errorEvent = new QQWalletPayEvent(-1, "支付参数异常");
            EventBus.getDefault().post(errorEvent);
            return;
        }
        if (!isQQAvailable(activity, payItem.appId)) {
            errorEvent = new QQWalletPayEvent();
            // Rechecks which condition failed to choose code -2 or -3. If neither check fails now,
            // the default-constructed event is posted.
            if (!getOpenApi(activity, payItem.appId).isMobileQQInstalled()) { // 未安装 QQ
                errorEvent.retCode = -2;
                errorEvent.retMsg = "QQ 未安装";
            } else if (!getOpenApi(activity, payItem.appId).isMobileQQSupportApi("pay")) { // 版本低于 5.3.0
                errorEvent.retCode = -3;
                errorEvent.retMsg = "QQ 版本低于5.3.0";
            }
            LogUtil.e(logTag, errorEvent.toString());
            EventBus.getDefault().post(errorEvent);
            return;
        }

        PayApi api = new PayApi();
        // The timestamp is in seconds.
        api.timeStamp = System.currentTimeMillis() / 1000L;
        api.callbackScheme = payItem.callbackScheme;
        api.appId = payItem.appId;
        api.nonce = payItem.nonceStr;
        api.tokenId = payItem.prepayId;
        api.bargainorId = payItem.mchId;
        api.sig = payItem.sign;
        api.sigType = payItem.signType;

        api.pubAcc = payItem.pubAcc;
        api.pubAccHint = payItem.pubAccHint;

        // The value is taken before the increment, so the first request sends "1" and the next one
        // sends "2".
        api.serialNumber = serialNumber++ + "";

        // If checkParams fails, the request is never sent and a -1 event is posted instead.
        boolean flag = api.checkParams();// 检查参数是否异常

        if (flag) {
            // 支付调起
            getOpenApi(activity, payItem.appId).execApi(api);
        } else {
            errorEvent = new QQWalletPayEvent(-1, "支付参数异常");
            EventBus.getDefault().post(errorEvent);
        }
    }

    /**
     * 银联和支付宝聚合
     *
     * @param activity
     * @param payModel
     * @param paySDKListener
     */
    public final void payWithUnifyPay(Activity activity, PayRequestModel payModel, IPayResultListener paySDKListener) {
        // 支付宝需要监听 App 状态
        if ("UNION_ALIPAY".equals(payModel.getPayChannel())) {
            // Only UNION_ALIPAY needs the app installed and the foreground listener registered.
            // This happens before the parameter check below.
            if (!AppUtil.isAlipayInstalled(activity)) {
                notifyFailed();
                LuxToast.showToast("请先安装支付宝后完成支付");
                return;
            } else {
                registerAppStatusListener();
            }
        }

        // 聚合 SDK 数据
        if (payModel.getUnionPrepay() == null || TextUtils.isEmpty(payModel.getPayChannel())) {
            notifyFailed();
            LuxToast.showToast("请检查参数配置");
            return;
        }

        UnifyPayRequest payRequest = new UnifyPayRequest();
        payRequest.b = PayConvertUtil.convertChannelCode(payModel.getPayChannel()); // 支付渠道

        // A non-empty qrCode sends the whole union prepay as JSON; otherwise only the nested
        // unionAppPrepay is serialised.
        if (!TextUtils.isEmpty(payModel.getUnionPrepay().qrCode)){
            payRequest.a = JSON.toJSONString(payModel.getUnionPrepay());
        } else {
            if (payModel.getUnionPrepay()!= null) {
                payRequest.a = JSON.toJSONString(payModel.getUnionPrepay().unionAppPrepay);
            }
        }
        // Cleared immediately before launching, so a result event left over from an earlier
        // payment cannot stop the foreground listener from polling.
        unionCallbackReceived = false;
        UnifyPayPlugin.b(activity).f(payRequest);
    }

    /**
     * 银联支付
     *
     * @param activity
     * @param payModel
     * @param paySDKListener
     */
    public final void payWithUnionPay(Activity activity, PayRequestModel payModel, IPayResultListener paySDKListener) {
        // payModel must be non-null; launchPay guarantees this. Only the "tn" entry of
        // unionAppPrepay is passed to the SDK.
        if (payModel.getUnionPrepay() != null && payModel.getUnionPrepay().unionAppPrepay != null) {
            UPPayAssistEx.startPay(activity, "", "",
                    payModel.getUnionPrepay().unionAppPrepay.get("tn"), "00");
        } else {
            LogUtil.log("payWithUnionPay payModel is null");
            PaySorakaUtil.INSTANCE.reportEvent("BX_PAY", "UNION_PAY", "银联-支付-失败", "unionAppPrepay is null");
            if (paySDKListener != null) {
                paySDKListener.onPayTimeout();
            }
        }
    }

    /**
     * 微信支付
     *
     * @param wp
     */
    public final void payWithWechat(WxPackage wp) {
        LogUtil.debug(logTag, "pay with Wx");
        // Checks run in order: data present, app installed, then supported API level. Each failure
        // goes to notifyFailed with its own toast.
        if (wp == null || TextUtils.isEmpty(wp.appId) || wxApi == null) {
            notifyFailed();
            LuxToast.showToast("请检查参数配置");
            return;
        }

        if (!wxApi.isWXAppInstalled()) {
            notifyFailed();
            LuxToast.showToast("请先安装微信后完成支付");
            return;
        }

        // 判断微信 API 是否支持，支持才能下一步，否则支付无任何响应
        if (wxApi.getWXAppSupportAPI() < 570425345) {
            notifyFailed();
            LuxToast.showToast("请升级微信至最新版本后完成支付");
            return;
        }

        // The app id from this payment is registered before sendReq.
        registerWxApp(wp.appId);

        PayReq req = new PayReq();
        req.appId = wp.appId;
        req.partnerId = wp.partnerId;
        req.prepayId = wp.prepayId;
        req.nonceStr = wp.noncestr;
        req.timeStamp = wp.timestamp;
        req.packageValue = wp.packageValue;
        req.sign = wp.sign;
        req.extData = wp.extra;
        wxApi.sendReq(req);
    }

    /**
     * 向微信注册 App ID
     *
     * @param appId
     */
    public final void registerWxApp(String appId) {
        // Recreated if the constructor's instance is null, so registration always has an API
        // object.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(EnvironmentService.getInstance().getContext(), null);
        }
        wxApi.registerApp(appId);
    }
}
