/*
 * Screen for picking a place near the device. On start it asks for location permission. When
 * permission is granted, LocationService reports a position to locationListener, which starts an
 * asynchronous POI search around it, and onPoiSearched turns the results into LocationInfo rows in
 * the locations list shown by LocationAdapter. A POI whose title equals the address passed to
 * start is preselected; otherwise a "no address" entry placed first is selected. Tapping a row
 * marks it selected and returns it to the caller through setResult before the screen finishes.
 */
package com.ixrovio.moments.location;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.moments.R;
import com.ixrovio.moments.data.response.LocationInfo;
import com.mivomex.common.base.UniverseBaseActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationListener;
import com.velvatra.locationservice.LocationService;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.permission.YppPermission;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Route(path = "/moments/location")
public class LocationActivity extends UniverseBaseActivity implements PoiSearch.OnPoiSearchListener {

    @BindView(7237)
    RecyclerView rlvLocationList;

    @BindView(6904)
    XxqLuxToolbar luxToolbar;
    /**
     * The adapter is given this very list, so rows change by mutating it and then calling
     * notifyDataSetChanged.
     */
    public List<LocationInfo> locations;

    public LocationAdapter locationAdapter;
    public LocationListener locationListener;
    /**
     * Row returned to the caller. It is set on item click and also replaced by addNoAddressItem.
     */
    public LocationInfo selectedLocation;
    /**
     * Address string passed in by start. A POI whose title equals it is preselected.
     */
    public String initialAddress;

    /**
     * The listener is built once so that the same instance goes to requestLocation and later to
     * removeListener in onDestroy.
     */
    public LocationActivity() {
        AppMethodBeat.i(2498);
        this.locationListener = new LocationListener() {
            @Override // com.velvatra.locationservice.LocationListener
            public final void onLocationChanged(Location location) {
                LocationActivity.this.onLocationChanged(location);
            }
        };
        AppMethodBeat.o(2498);
    }

    /**
     * Launches the picker for a result with request code 10005. The initial address goes under the
     * same "LOCATION_ADDRESS" key that the result later uses for a LocationInfo.
     */
    public static void start(Activity activity, String str) {
        if (PatchDispatcher.dispatch(new Object[]{activity, str}, null, true, 9247, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2499);
        Intent intent = new Intent(activity, LocationActivity.class);
        intent.putExtra("LOCATION_ADDRESS", str);
        activity.startActivityForResult(intent, 10005);
        AppMethodBeat.o(2499);
    }

    @Override
    public int getLayoutId() {
        return R.layout.moments_activity_location_list;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9247, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(2500);
        // The left item goes back; the right item runs onRefreshClick, which asks for a new
        // location fix.
        this.luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                LocationActivity.this.onBackClick(view);
            }
        })).addRightItem(new ToolbarItem(0, "\u5237\u65b0").setTextColor(ContextCompat.getColor(this, R.color.lux_c40)).setClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                LocationActivity.this.onRefreshClick(view);
            }
        })).setTitleBold(true).setTitleText("\u5730\u7406\u4f4d\u7f6e");
        // This is null when the extra is missing, and then no POI title can match, so nothing is
        // preselected.
        this.initialAddress = getIntent().getStringExtra("LOCATION_ADDRESS");
        this.locations = new ArrayList();
        // The adapter exists before the permission request starts, so it is ready when search
        // results arrive.
        this.locationAdapter = new LocationAdapter(this.locations);
        this.rlvLocationList.setAdapter(this.locationAdapter);
        this.locationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override // com.elralix.ui.recycleview.BaseQuickAdapter.OnItemClickListener
            public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                LocationActivity.this.onLocationItemClick(baseQuickAdapter, view, i);
            }
        });
        requestLocationPermission();
        AppMethodBeat.o(2500);
    }

    private void onBackClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 9247, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(2515);
        onBackPressed();
        AppMethodBeat.o(2515);
    }

    /**
     * Refresh goes through stopLocating, whose body asks LocationService for a new fix with the
     * same listener, which leads to another POI search.
     */
    private void onRefreshClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 9247, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(2514);
        stopLocating();
        AppMethodBeat.o(2514);
    }

    /**
     * Keeps exactly one row selected: it clears all flags, flags the tapped row, redraws the list,
     * then finishes with that row as the result. i must be a valid index into locations.
     */
    private void onLocationItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (PatchDispatcher.dispatch(new Object[]{baseQuickAdapter, view, new Integer(i)}, this, false, 9247, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(2513);
        clearSelection();
        this.selectedLocation = this.locations.get(i);
        this.selectedLocation.setSelected(true);
        this.locationAdapter.notifyDataSetChanged();
        finishWithResult();
        AppMethodBeat.o(2513);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(z)}, this, false, 9247, 13).isSupported) {
            return;
        }
        super.onWindowFocusChanged(z);
        AppMethodBeat.at(this, z);
    }

    /**
     * The callback receives whether permission was granted, and only true triggers a location
     * request; on denial the list stays empty. The returned Disposable, when not null, is handed
     * to register from the base activity.
     */
    public final void requestLocationPermission() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9247, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(2504);
        Disposable requestLocation = YppPermission.INSTANCE.requestLocation(this, "xxqNormal", new Function1<Boolean, Unit>() {
            public Unit onPermissionGranted(Boolean bool) {
                PatchResult result = PatchDispatcher.dispatch(new Object[]{bool}, this, false, 9246, 0);
                if (result.isSupported) {
                    return (Unit) result.result;
                }
                AppMethodBeat.i(2496);
                if (bool.booleanValue()) {
                    LocationService.getService().requestLocation(LocationActivity.this.locationListener);
                }
                AppMethodBeat.o(2496);
                return null;
            }

            @Override // kotlin.jvm.functions.Function1
            public Unit invoke(Boolean bool) {
                AppMethodBeat.i(2497);
                Unit onPermissionGranted = onPermissionGranted(bool);
                AppMethodBeat.o(2497);
                return onPermissionGranted;
            }
        });
        if (requestLocation != null) {
            register(requestLocation);
        }
        AppMethodBeat.o(2504);
    }

    /**
     * Result code -1 is Activity.RESULT_OK. With no selection, a new LocationInfo carrying the "no
     * address" string is returned instead of null.
     */
    public final void finishWithResult() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9247, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(2501);
        if (this.selectedLocation == null) {
            this.selectedLocation = new LocationInfo();
            this.selectedLocation.setAddress(getString(R.string.moments_not_address_text));
        }
        Intent intent = new Intent();
        intent.putExtra("LOCATION_ADDRESS", this.selectedLocation);
        setResult(-1, intent);
        finish();
        AppMethodBeat.o(2501);
    }

    private void onLocationChanged(Location location) {
        if (PatchDispatcher.dispatch(new Object[]{location}, this, false, 9247, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(2516);
        // Null or empty locations are ignored. Otherwise a POI query with page size 20 is bounded
        // to a circle of radius 1000 around the coordinates and run asynchronously, with this
        // activity receiving onPoiSearched. If PoiSearch throws AMapException, the search is
        // skipped and the list keeps its rows.
        if (location != null && !location.isEmpty()) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            PoiSearch.Query query = new PoiSearch.Query("", "", "");
            query.setPageSize(20);
            try {
                PoiSearch poiSearch = new PoiSearch(this, query);
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));
                poiSearch.setOnPoiSearchListener(this);
                poiSearch.searchPOIAsyn();
            } catch (AMapException e) {
            }
        }
        AppMethodBeat.o(2516);
    }

    public final void stopLocating() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9247, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(2506);
        // Asks for a location again with the shared listener, so each call leads to a new POI
        // search once a fix arrives.
        LocationService.getService().requestLocation(this.locationListener);
        AppMethodBeat.o(2506);
    }

    public final void clearSelection() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9247, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(2502);
        // Resets the flag on every row, including the "no address" entry.
        for (LocationInfo locationInfo : this.locations) {
            locationInfo.setSelected(false);
        }
        AppMethodBeat.o(2502);
    }

    // The "no address" entry is selected only when no search result matched the initial address.
    public final void addNoAddressItem(List<LocationInfo> list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, this, false, 9247, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(2510);
        boolean hasSelected = false;
        Iterator<LocationInfo> iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            } else if (iterator.next().isSelected()) {
                hasSelected = true;
                break;
            }
        }
        // The new entry becomes selectedLocation, replacing any earlier value.
        this.selectedLocation = new LocationInfo();
        this.selectedLocation.setAddress(getString(R.string.moments_not_address_text));
        this.selectedLocation.setSelected(!hasSelected);
        // The entry is added to locations, not to list. When onPoiSearched calls this on an
        // emptied locations list, the entry therefore comes first, before addAll appends the POIs.
        this.locations.add(this.selectedLocation);
        AppMethodBeat.o(2510);
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9247, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(2512);
        // Detaches the listener handed to requestLocation before the activity goes away.
        LocationService.getService().removeListener(this.locationListener);
        super.onDestroy();
        AppMethodBeat.o(2512);
    }

    @Override // com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (PatchDispatcher.dispatch(new Object[]{poiResult, new Integer(i)}, this, false, 9247, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(2508);
        // A non-success code or a missing result leaves the current rows as they are.
        if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois() == null) {
            AppMethodBeat.o(2508);
            return;
        }
        ArrayList<PoiItem> pois = poiResult.getPois();
        List list = new ArrayList();
        String matchedTitle = "";
        // POIs with empty titles are dropped. Only the first POI whose title equals initialAddress
        // is flagged: after it, matchedTitle holds that title, so repeats fail the first check.
        // For example, titles A, B, A with initial address A flag only the first A.
        for (PoiItem poiItem : pois) {
            String title = poiItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.setLatitude(latLonPoint.getLatitude());
                locationInfo.setLongitude(latLonPoint.getLongitude());
                if (!matchedTitle.equals(title) && title.equals(this.initialAddress)) {
                    locationInfo.setSelected(true);
                    matchedTitle = title;
                }
                locationInfo.setAddress(title);
                list.add(locationInfo);
            }
        }
        // Trace: with new POIs, the old rows are cleared, the "no address" entry is added first,
        // then the POIs follow. With no POIs and existing rows, nothing changes. With no POIs and
        // no rows, only the selected "no address" entry appears.
        if (!list.isEmpty()) {
            this.locations.clear();
        }
        if (this.locations.isEmpty()) {
            addNoAddressItem(list);
        }
        this.locations.addAll(list);
        this.locationAdapter.notifyDataSetChanged();
        AppMethodBeat.o(2508);
    }

    @Override // com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }
}
