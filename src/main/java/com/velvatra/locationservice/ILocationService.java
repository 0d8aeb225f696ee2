/*
 * Location lookup contract, as an ARouter IProvider: read the last fix, request one, and manage
 * LocationListener registrations.
 */
package com.velvatra.locationservice;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ILocationService extends IProvider {
    Location getLastLocation();

    void requestLocation(LocationListener listener);

    void addListener(LocationListener listener);

    void removeListener(LocationListener listener);
}
