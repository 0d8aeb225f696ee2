/*
 * Location helpers that go through the Context held by EnvironmentService. One checks whether the
 * GPS provider is on, and two open system settings screens, one for location sources and one for
 * this app's details page. The class cannot be instantiated. Each static method first passes its
 * call to PatchDispatcher.dispatch and uses that outcome when isSupported is set.
 */
package com.velvatra.util.base;

import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;

public class LocationUtils {
    public LocationUtils() {
        AppMethodBeat.i(84344);
        // The constructor always throws; AppMethodBeat.o is called before the throw, so the i and
        // o calls still match.
        UnsupportedOperationException e = new UnsupportedOperationException("u can't instantiate me...");
        AppMethodBeat.o(84344);
        throw e;
    }

    public static boolean isGpsEnabled() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], (Object)null, true, 17631, 0);
        if (patchResult.isSupported) {
            return ((Boolean)patchResult.result).booleanValue();
        } else {
            AppMethodBeat.i(84346);
            LocationManager lm = (LocationManager)EnvironmentService.getInstance().getContext().getSystemService("location");
            // Nothing here is caught: if getSystemService returns null, isProviderEnabled throws
            // NullPointerException to the caller.
            boolean enabled = lm.isProviderEnabled("gps");
            AppMethodBeat.o(84346);
            return enabled;
        }
    }

    public static void openLocationSettings() {
        if (PatchDispatcher.dispatch(new Object[0], (Object)null, true, 17631, 3).isSupported) {
            return;
        } else {
            AppMethodBeat.i(84355);

            try {
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity be called from a Context that is not
                // an Activity; any exception, such as having no matching settings screen, is
                // printed and dropped.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                EnvironmentService.getInstance().getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppMethodBeat.o(84355);
        }
    }

    public static void openAppSettings() {
        if (PatchDispatcher.dispatch(new Object[0], (Object)null, true, 17631, 4).isSupported) {
            return;
        } else {
            AppMethodBeat.i(84357);

            try {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "package:" URI naming this app's own package picks its page among the
                // application details screens.
                intent.setData(Uri.fromParts("package", EnvironmentService.getInstance().getContext().getPackageName(), (String)null));
                EnvironmentService.getInstance().getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppMethodBeat.o(84357);
        }
    }
}
