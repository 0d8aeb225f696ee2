/*
 * Delivers device locations from the AMap client to registered listeners and keeps the last good
 * one. startLocation, guarded by lock and the locating flag, runs one client session at a time.
 * onLocationChanged copies the coordinates, asks AmapApi for the address, and calls
 * dispatchLocation on success, error or failure alike. dispatchLocation notifies listeners, saves
 * and reports results with error code 0 or logs others, then stops the client once both listener
 * sets are empty.
 */
package com.velvatra.amap;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.amap.network.AmapApi;
import com.velvatra.amap.network.model.AddressInfo;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.locationservice.ILocationService;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationListener;
import com.velvatra.util.log.LogUtil;

import java.util.HashSet;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/amap/location")
public class AmapLocationServiceImp implements ILocationService, AMapLocationListener
{
  /**
   * Cached last good location; null until getLastLocation loads it from storage or a dispatch with
   * error code 0 sets it.
   */
  public Location                   location;
  /**
   * Persistent listeners, kept across deliveries until removeListener or stopLocation.
   */
  public HashSet<LocationListener>  listeners;
  // Listeners notified once and then removed
  public HashSet<LocationListener>  pendingListeners;

  @Nullable
  public AMapLocationClient         locationClient;

  public AMapLocationSP             locationSP;
  /**
   * Set under lock when the client starts and cleared when a fix arrives or the client is stopped; while true,
   * startLocation does nothing.
   */
  public volatile boolean           locating;
  /**
   * Makes the check and set of locating atomic with client start, so concurrent startLocation
   * calls cannot both start the client.
   */
  public final Object               lock;

  public AmapLocationServiceImp()
  {
    AppMethodBeat.i(19886);
    listeners = new HashSet<LocationListener>();
    pendingListeners = new HashSet<LocationListener>();
    locationSP = new AMapLocationSP();
    locating = false;
    lock = new Object();
    AppMethodBeat.o(19886);
  }

  @Override
  public void init(Context context)
  {
  }

  /**
   * Drops the listener from both sets, then stops the client if neither set has anyone left.
   */
  @Override
  public void removeListener(LocationListener listener)
  {
    if (PatchDispatcher.dispatch(new Object[] { listener }, this, false, 15769, 2).isSupported) return;
    AppMethodBeat.i(19896);
    if (listener == null)
    {
      AppMethodBeat.o(19896);
      return;
    }
    listeners.remove(listener);
    pendingListeners.remove(listener);
    stopIfIdle();
    AppMethodBeat.o(19896);
  }

  /**
   * Registers a one-shot listener and starts a single-result run; if a run is already active, the
   * listener waits for that run's result instead.
   */
  @Override
  public void requestLocation(LocationListener listener)
  {
    if (PatchDispatcher.dispatch(new Object[] { listener }, this, false, 15769, 3).isSupported) return;
    AppMethodBeat.i(19898);
    if (listener == null)
    {
      AppMethodBeat.o(19898);
      return;
    }
    pendingListeners.add(listener);
    startLocation(true);
    AppMethodBeat.o(19898);
  }

  /**
   * Does not start the client, so this listener hears only runs started by other calls.
   */
  @Override
  public void addListener(LocationListener listener)
  {
    if (PatchDispatcher.dispatch(new Object[] { listener }, this, false, 15769, 12).isSupported) return;
   AppMethodBeat.i(19932);
    if (listener == null)
    {
      AppMethodBeat.o(19932);
      return ;
    }
    listeners.add(listener);
    AppMethodBeat.o(19932);
  }

  /**
   * Loads the cached location lazily from storage; if storage has nothing usable, it starts a
   * one-shot run and still returns at once, at worst a new empty Location, never null.
   */
  @Override
  public Location getLastLocation()
  {
    PatchResult patchDispacth = PatchDispatcher.dispatch(new Object[0], this, false, 15769, 0);
    if (patchDispacth.isSupported) return (Location) patchDispacth.result;
    AppMethodBeat.i(19889);
    if (location == null)
    {
      location = locationSP.getLocation();

      // An empty stored Location stays cached in the field, so later calls return it without
      // starting another run until a dispatch replaces it.
      if (location == null || location.isEmpty())
      {
        startLocation(true);
      }
    }
    if (location == null)
    {
      location = new Location();
    }
    Location location = this.location;
    AppMethodBeat.o(19889);
    return location;
  }

  /**
   * Runs after each removal and dispatch, and tears the client down only when both listener sets
   * are empty.
   */
  public final void stopIfIdle()
  {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 15769, 9).isSupported) return;
    AppMethodBeat.i(19920);
    if (listeners.isEmpty() && pendingListeners.isEmpty())
    {
      stopLocation();
    }
    AppMethodBeat.o(19920);
  }

  /**
   * Turns an AMap GPS status code from 0 to 4 into a Chinese-language explanation for the error
   * report; any other code gets a generic failure message.
   */
  public final String getGpsStatusMessage(int gpsStatus)
  {
    switch (gpsStatus)
    {
    case 0:
    {
      return "GPS状态正常";
    }
    case 1:
    {
      return "手机中没有GPS Provider，无法进行GPS定位";
    }
    case 2:
    {
      return "GPS关闭，建议开启GPS，提高定位质量";
    }
    case 3:
    {
      return "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
    }
    case 4:
    {
      return "没有GPS定位权限，建议开启gps定位权限";
    }
    default:
    {
      return "定位错误";
    }
    }
  }

  /**
   * Clears locating first, so a new startLocation may run while the address lookup for this result
   * is still pending.
   */
  @Override
  public void onLocationChanged(AMapLocation aMapLocation)
  {
    if (PatchDispatcher.dispatch(new Object[] { aMapLocation }, this, false, 15769, 6).isSupported) return;
    AppMethodBeat.i(19912);
    synchronized (lock)
    {
      locating = false;
    }
    final Location location = new Location(aMapLocation);
    location.setLatitude(aMapLocation.getLatitude());
    location.setLongitude(aMapLocation.getLongitude());
    location.setErroCode(aMapLocation.getErrorCode());
    // Listeners are notified on all three outcomes, so a failed address lookup still delivers the
    // coordinates, only without address fields.
    AmapApi.fetchAddressInfo(location).subscribe(new ResultSubscriber<AddressInfo>()
    {

      @Override
      public void onSuccess(AddressInfo data)
      {
        PatchResult patchDispacth = PatchDispatcher.dispatch(new Object[] { data }, this, false, 15768, 0);
        if (patchDispacth.isSupported) return;
        AppMethodBeat.i(19873);
        super.onSuccess(data);
        location.setCountry(data.getCountry());
        location.setProvince(data.getProvince());
        // Falls back to the simple city name when the full one is empty.
        location.setCity(TextUtils.isEmpty(data.getCity()) ? data.getSimpleCity() : data.getCity());
        location.setDistrict(data.getDistrict());
        notifyLocation(AmapLocationServiceImp.this, location, aMapLocation);
        AppMethodBeat.o(19873);
      }

      @Override
      public void onError(@NotNull Throwable error)
      {
        PatchResult patchDispacth = PatchDispatcher.dispatch(new Object[] { error }, this, false, 15768, 2);
        if (patchDispacth.isSupported) return;
        AppMethodBeat.i(19879);
        super.onError(error);
        notifyLocation(AmapLocationServiceImp.this, location, aMapLocation);
        AppMethodBeat.o(19879);
      }

      @Override
      public void onFailure(@Nullable ResponseResult r)
      {
        PatchResult patchDispacth = PatchDispatcher.dispatch(new Object[] { r }, this, false, 15768, 1);
        if (patchDispacth.isSupported) return;
        AppMethodBeat.i(19877);
        super.onFailure(r);
        notifyLocation(AmapLocationServiceImp.this, location, aMapLocation);
        AppMethodBeat.o(19877);
      }

    });
    AppMethodBeat.o(19912);
  }

  /**
   * Sets high-accuracy mode with address and cache on and GPS-first off, and isOnceLocation picks
   * one result or continuous updates; if MapHelper returns null, locationClient stays null and
   * startLocation does nothing.
   */
  public final void createLocationClient(boolean isOnceLocation)
  {
    if (PatchDispatcher.dispatch(new Object[] { new Boolean(isOnceLocation) }, this, false, 15769, 5).isSupported) return;
    AppMethodBeat.i(19908);
    AMapLocationClientOption option = new AMapLocationClientOption();
    option.setNeedAddress(true);
    option.setGpsFirst(false);
    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    option.setLocationCacheEnable(true);
    option.setOnceLocation(isOnceLocation);
    locationClient = MapHelper.INSTANCE.createLocationClient();
    if (locationClient != null)
    {
      locationClient.setLocationOption(option);
      locationClient.setLocationListener(this);
    }
    AppMethodBeat.o(19908);
  }

  public final void dispatchLocation(Location location, AMapLocation aMapLocation)
  {
    if (PatchDispatcher.dispatch(new Object[] { location, aMapLocation }, this, false, 15769, 7).isSupported) return;
    AppMethodBeat.i(19915);
    // Persistent listeners hear every result, good or failed, before any pending listener does.
    for (LocationListener listener : new HashSet<LocationListener>(listeners))
    {
      listener.onLocationChanged(location);
    }
    // A copy is walked, so listeners may change either set from their callbacks.
    Iterator<LocationListener> iterator = new HashSet<LocationListener>(pendingListeners).iterator();
    while (iterator.hasNext())
    {
      LocationListener listener = iterator.next();
      listener.onLocationChanged(location);
      // Removing each pending listener after its callback means a requestLocation caller gets one
      // result.
      pendingListeners.remove(listener);
    }
    // Only error code 0 updates storage, the cached field and the server report; a failed result
    // reaches listeners but keeps the last good location.
    if (aMapLocation.getErrorCode() == 0)
    {
      locationSP.saveLocation(location);
      this.location = location;
      uploadLocation(location);
    }
    else
    {
      logLocationError(aMapLocation);
    }
    // Pending listeners were just removed, so the client is destroyed unless a persistent listener
    // remains.
    stopIfIdle();
    AppMethodBeat.o(19915);
  }

  public boolean isLocating()
  {
    return locating;
  }

  /**
   * Destroys the client, clears locating and empties both listener sets, so persistent listeners
   * must register again after a stop.
   */
  public final void stopLocation()
  {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 15769, 10).isSupported) return;
    AppMethodBeat.i(19923);
    if (locationClient != null)
    {
      locationClient.onDestroy();
      locationClient = null;
    }
    synchronized (lock)
    {
      locating = false;
    }
    listeners.clear();
    pendingListeners.clear();
    AppMethodBeat.o(19923);
  }

  public void uploadLocation(Location location)
  {
    if (PatchDispatcher.dispatch(new Object[] { location }, this, false, 15769, 4).isSupported) return;
    AppMethodBeat.i(19903);
    AmapApi.reportLocation(location).subscribe(new ResultSubscriber());
    AppMethodBeat.o(19903);
  }

  /**
   * Builds a multi-line report of error code, info, detail and GPS status, sends it through Soraka
   * and logs it; any exception is caught and printed, so dispatch carries on.
   */
  public final void logLocationError(AMapLocation aMapLocation)
  {
    if (PatchDispatcher.dispatch(new Object[] { aMapLocation }, this, false, 15769, 8).isSupported) return;

    AppMethodBeat.i(19918);
    if (aMapLocation == null)
    {
      AppMethodBeat.o(19918);
      return;
    }

    try
    {
      StringBuffer sb = new StringBuffer();
      sb.append("定位失败" + "\n");
      sb.append("错误码:" + aMapLocation.getErrorCode() + "\n");
      sb.append("错误信息:" + aMapLocation.getErrorInfo() + "\n");
      sb.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
      sb.append("* GPS状态：");
      sb.append(getGpsStatusMessage(aMapLocation.getLocationQualityReport().getGPSStatus()));
      sb.append("\n");
      sb.append("****************");
      sb.append("\n");

      Soraka.INSTANCE.reportInfoWithContent("LOCATION", "location_error", "定位失败", sb.toString());

      //定位错误记录日志
      LogUtil.i(sb.toString());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    AppMethodBeat.o(19918);
  }

  /**
   * A client is created only when none exists, so isOnceLocation applies only to a new client and
   * an existing one keeps its mode.
   */
  public final void startLocation(boolean isOnceLocation)
  {
    if (PatchDispatcher.dispatch(new Object[] { new Boolean(isOnceLocation) }, this, false, 15769, 11).isSupported) return;
    AppMethodBeat.i(19926);
    synchronized (lock)
    {
      if (isLocating())
      {
        AppMethodBeat.o(19926);
        return;
      }
      if (locationClient == null)
      {
        createLocationClient(isOnceLocation);
      }
      if (locationClient != null)
      {
        // Set inside the lock before starting, and onLocationChanged clears it under the same
        // lock, so an immediate result cannot be overwritten by this assignment.
        locating = true;
        locationClient.startLocation();
      }
    }
    AppMethodBeat.o(19926);
  }

  /**
   * Static bridge used by the address-lookup callbacks; its first parameter is the service
   * instance, not a location.
   */
  public static void notifyLocation(AmapLocationServiceImp location, Location data, AMapLocation aMapLocation)
  {
    AppMethodBeat.i(19936);
    location.dispatchLocation(data, aMapLocation);
    AppMethodBeat.o(19936);
  }

}
