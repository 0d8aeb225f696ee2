// Stand-in for Huawei HMS's HUAWEI ID sign-in: no HMS Core exists here, so sign-in always ends as a failed task with NOT_AVAILABLE.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.feature.service.AuthService;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthManager {
    /** Status code of this stand-in: HUAWEI ID sign-in is not available. */
    public static final int NOT_AVAILABLE = -1;
    /** Action of the sign-in intent; nothing on this device answers it. */
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.signIn";

    public static AuthService getService(final Activity activity, HuaweiIdAuthParams params) {
        return () -> new Intent(ACTION_SIGN_IN).setPackage(activity.getPackageName());
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        return Task.failure(new ApiException(NOT_AVAILABLE, "HUAWEI ID sign-in not available"));
    }
}
