/*
 * Drives the verification-code screen: it sends codes, checks an entered code and runs the resend
 * countdown, and publishes each through its own LiveData. sendCode and sendCodeWithFlag post a
 * SendCodeResult that echoes the request parameters. verifyCode posts a CommonResult<String> or
 * signals errorLiveData. startCountdown emits the seconds left once per second. Only one countdown
 * runs at a time, because starting a new one or calling cancelCountdown disposes the current
 * subscriber.
 */
package com.ixrovio.login.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.login.data.api.LoginApi;
import com.ixrovio.login.data.response.SendCodeModel;
import com.ixrovio.login.tools.LoginTools;
import com.ixrovio.network.ApiSubscriber;
import com.mivomex.common.SimpleSubscriber;
import com.elralix.net.exception.ApiException;
import com.elralix.ui.viewmodel.RxViewModel;
import com.velvatra.util.base.ConvertUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class VerificationCodeViewModel extends RxViewModel {


    private MutableLiveData<Long> countdownLiveData;
    private MutableLiveData<SendCodeResult> sendCodeLiveData;
    private MutableLiveData<CommonResult<String>> verifyLiveData;
    private MutableLiveData<Boolean> errorLiveData;
    /**
     * Kept in a field, besides being registered with addDisposable, so that startCountdown or
     * cancelCountdown can stop the current countdown on its own.
     */
    private SimpleSubscriber<Long> countdownSubscriber;

    public VerificationCodeViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(18160);
        countdownLiveData = new MutableLiveData<>();
        sendCodeLiveData = new MutableLiveData<>();
        verifyLiveData = new MutableLiveData<>();
        errorLiveData = new MutableLiveData<>();
        AppMethodBeat.o(18160);
    }

    /**
     * Each call disposes the previous countdownSubscriber before replacing it.
     */
    public void startCountdown(final Long totalTime) {
        AppMethodBeat.i(18161);
        if (countdownSubscriber != null) {
            countdownSubscriber.dispose();
        }
        // intervalRange(1, totalTime, 1, 1, SECONDS) emits 1 up to totalTime, one value per
        // second, starting after one second. For totalTime 60 the mapped values are 59, 58, and so
        // on down to 0, and the 0 arrives after 60 seconds. A null totalTime throws
        // NullPointerException when it is unboxed.
        countdownSubscriber = Flowable.intervalRange(1, totalTime, 1, 1, TimeUnit.SECONDS)
                .map(aLong -> remainingSeconds(totalTime, aLong))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleSubscriber<Long>() {
                    @Override
                    protected void onResult(boolean success, Long data) {
                        AppMethodBeat.i(18148);
                        // The success flag is ignored; each tick replaces the previous value.
                        countdownLiveData.setValue(data);
                        AppMethodBeat.o(18148);
                    }
                });
        addDisposable(countdownSubscriber);
        AppMethodBeat.o(18161);
    }

    /**
     * i is the elapsed time in seconds; returns the remaining seconds
     */
    private static Long remainingSeconds(Long totalTime, Long i) throws Exception {
        AppMethodBeat.i(18166);
        // Unboxes both values and boxes the difference. With totalTime 60 and i 1 it returns 59,
        // and the last tick, i 60, gives 0.
        Long aLong = totalTime - i;
        AppMethodBeat.o(18166);
        return aLong;
    }

    public void sendCode(final FragmentActivity activity, final String phoneNum, final String mode
            , final String bizType, final String validate, final String businessType, final String seccode, final int imageCodeType) {
        AppMethodBeat.i(18162);
        // The phone is formatted for the request, but the raw phoneNum is echoed in the result.
        // forceBind is sent as false, and the FragmentManager and text go to the ApiSubscriber
        // constructor.
        addDisposable(LoginApi.INSTANCE.sendCode(LoginTools.formatPhone((CharSequence) phoneNum), mode, bizType, validate, seccode, imageCodeType, false)
                .subscribeWith(new ApiSubscriber<SendCodeModel>(activity.getSupportFragmentManager(), "验证码获取中…") {

                    @Override
                    protected void onSuccess(SendCodeModel data) {
                        AppMethodBeat.i(18150);
                        // Success carries -1 and an empty message, and exist is read from the
                        // response body.
                        sendCodeLiveData.setValue(new SendCodeResult(true, -1, "", bizType, mode, data.exist, businessType, phoneNum));
                        AppMethodBeat.o(18150);
                    }

                    @Override
                    protected void onApiError(ApiException throwable) {
                        AppMethodBeat.i(18151);
                        // An API error leaves exist null and converts the code string with -1 as
                        // the default.
                        sendCodeLiveData.setValue(new SendCodeResult(false, ConvertUtils.toInt(throwable.getCode(), -1), throwable.getMessage(), bizType, mode, null, businessType, phoneNum));
                        AppMethodBeat.o(18151);
                    }
                }));
        AppMethodBeat.o(18162);
    }

    public void sendCodeWithFlag(final FragmentActivity activity, final String phoneNum, final String mode
            , final String bizType, final String validate, final String businessType, final String seccode, final int imageCodeType, final boolean forceBind) {
        AppMethodBeat.i(18163);
        // Same as sendCode, except that forceBind is sent to the server and also copied into both
        // results.
        addDisposable(LoginApi.INSTANCE.sendCode(LoginTools.formatPhone((CharSequence) phoneNum), mode, bizType, validate, seccode, imageCodeType, forceBind)
                .subscribeWith(new ApiSubscriber<SendCodeModel>(activity.getSupportFragmentManager(), "验证码获取中…") {

                    @Override
                    protected void onSuccess(SendCodeModel data) {
                        AppMethodBeat.i(18153);
                        sendCodeLiveData.setValue(new SendCodeResult(true, -1, "", bizType, mode, data.exist, businessType, phoneNum, forceBind));
                        AppMethodBeat.o(18153);
                    }

                    @Override
                    protected void onApiError(ApiException throwable) {
                        AppMethodBeat.i(18154);
                        sendCodeLiveData.setValue(new SendCodeResult(false, ConvertUtils.toInt(throwable.getCode(), -1), throwable.getMessage(), bizType, mode, null, businessType, phoneNum, forceBind));
                        AppMethodBeat.o(18154);
                    }
                }));
        AppMethodBeat.o(18163);
    }

    public void verifyCode(String phoneNo, String verifyCode, String bizType) {
        AppMethodBeat.i(18164);
        addDisposable(LoginApi.INSTANCE.verifyCode(LoginTools.formatPhone((CharSequence) phoneNo), verifyCode, bizType).subscribeWith(new ApiSubscriber<String>() {
            @Override
            protected void onSuccess(String o) {
                AppMethodBeat.i(18156);
                super.onSuccess(o);
                // The 4-argument constructor leaves businessType null; the string the server
                // returns becomes the result.
                verifyLiveData.setValue(new CommonResult<>(true, o, "", -1));
                AppMethodBeat.o(18156);
            }


            @Override
            protected void onApiError(ApiException throwable) {
                AppMethodBeat.i(18157);
                // Error results carry an empty string rather than null as the payload.
                verifyLiveData.setValue(new CommonResult<>(false, "", throwable.getMessage(), ConvertUtils.toInt(throwable.getCode(), -1)));
                AppMethodBeat.o(18157);
            }

            @Override
            protected void onFailure(Throwable throwable) {

                AppMethodBeat.i(18158);
                super.onFailure(throwable);
                // Other failures go to errorLiveData as false, not to verifyLiveData.
                errorLiveData.setValue(false);
                AppMethodBeat.o(18158);
            }
        }));
        AppMethodBeat.o(18164);
    }


    public void cancelCountdown() {
        AppMethodBeat.i(18165);
        // There is nothing to cancel before the first startCountdown.
        if (countdownSubscriber == null) {
            AppMethodBeat.o(18165);
            return;
        }
        // The field is not cleared, so a later startCountdown disposes it again, which RxJava
        // treats as a no-op. countdownLiveData keeps its last value.
        countdownSubscriber.dispose();
        AppMethodBeat.o(18165);
    }

    public MutableLiveData<Long> getCountdownLiveData() {
        return countdownLiveData;
    }


    public MutableLiveData<CommonResult<String>> getVerifyLiveData() {
        return verifyLiveData;
    }

    public MutableLiveData<SendCodeResult> getSendCodeLiveData() {
        return sendCodeLiveData;
    }

    public MutableLiveData<Boolean> getErrorLiveData() {
        return errorLiveData;
    }

}
