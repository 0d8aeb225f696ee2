/*
 * Persists one Location as a JSON string under a single key of a CommonSPService store, converting
 * through SPLocation in both directions. saveLocation overwrites the previous value and
 * getLocation reads it back.
 */
package com.velvatra.amap;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.locationservice.Location;
import com.velvatra.storage.cache.CommonSPService;
import com.velvatra.util.base.JsonUtil;

public class AMapLocationSP
{

  public final CommonSPService storage;

  public AMapLocationSP()
  {
    AppMethodBeat.i(19861);
    this.storage = new CommonSPService("ypp_velvatra_location_sp");
    AppMethodBeat.o(19861);
  }

  public Location getLocation()
  {
    PatchResult patchDispacth = PatchDispatcher.dispatch(new Object[0], this, false, 15767, 1);
    if (patchDispacth.isSupported) return (Location) patchDispacth.result;
    AppMethodBeat.i(19868);
    // A missing key yields the empty default, so a store that was never written gives a new empty
    // Location instead of null.
    String gsonValue = this.storage.get("sp_key_location_amap_gson", "");
    if (TextUtils.isEmpty(gsonValue))
    {
      Location location = new Location();
      AppMethodBeat.o(19868);
      return location;
    }
    SPLocation spLocation = (SPLocation) JsonUtil.fromJsonNullSafe(gsonValue, SPLocation.class);
    // Unlike the empty case, a stored value that does not parse into SPLocation makes this method
    // return null, so callers must handle both an empty Location and null.
    if (spLocation == null)
    {
      AppMethodBeat.o(19868);
      return null;
    }
    Location location = spLocation.buildLocation();
    AppMethodBeat.o(19868);
    return location;
  }

  public void saveLocation(Location location)
  {
    if (PatchDispatcher.dispatch(new Object[] { location }, this, false, 15767, 0).isSupported) return;
    AppMethodBeat.i(19864);
    SPLocation spLocation = new SPLocation();
    spLocation.buildFromLocation(location);
    this.storage.put("sp_key_location_amap_gson", JsonUtil.toJsonString(spLocation));
    AppMethodBeat.o(19864);
  }

}
