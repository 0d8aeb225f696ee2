/*
 * Implemented by activities that hand out their H5ActivityDelegate.
 */
package com.velvatra.android.h5container.widget;

import com.velvatra.android.h5container.H5ActivityDelegate;

public interface IH5Activity {

    H5ActivityDelegate getActivityDelegate();
}
