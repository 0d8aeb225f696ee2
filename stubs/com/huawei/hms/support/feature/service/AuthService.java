// Stand-in for Huawei HMS's account AuthService: gives the intent that starts sign-in.
package com.huawei.hms.support.feature.service;

import android.content.Intent;

public interface AuthService {
    Intent getSignInIntent();
}
