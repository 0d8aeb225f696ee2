package com.elralix.net.retrofit;

import androidx.annotation.Nullable;

import com.elralix.net.exception.ApiException;

import java.util.List;

/**
 * What the app hands the network module in ApiServiceManager.init: identity, token, debug and
 * mock switches, and the error and toast hooks.
 */
public interface BaseApiConfig {

    boolean isDebug();

    String getAccessToken(String applicationId);

    int getAppId();

    String userId();

    boolean openCat();

    boolean openMock();

    String mockUrl();

    String getUDID();

    /**
     * Paths whose requests and responses LogInterceptor does not log; null for none.
     */
    List<String> getLogBlackList();

    String getPackageName();

    String getChannel();

    /**
     * Called by ResponseFunc for every result whose code is not a success code.
     */
    void onResponseError(ApiException apiException);

    void showToast(@Nullable String message);
}
