/*
 * Builds the list of debug menu entries from the main_item_text string array and fills in each
 * entry's status text from values saved through DebugSP. getDebugItems parses every entry, drops
 * the first one outside the test environment, then runs the four init methods in order. The first
 * two init methods write to list positions 0 and 1, and the last two search for request codes 4
 * and 11. Each method first offers its arguments to PatchDispatcher and returns its result when
 * isSupported.
 */
package com.velvatra.debug.bean;

import android.content.Context;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debug.R;
import com.velvatra.debug.config.ApiEnv;
import com.velvatra.debug.config.MockStatus;
import com.velvatra.debug.debug.DebugSP;
import com.velvatra.environment.EnvironmentService;

import java.util.ArrayList;
import java.util.List;

public class DebugDataHelper {
    public static List<DebugItem> getDebugItems(Context context) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context}, null, true, 8424, 0);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        // The order of the resource array decides the list positions that the status methods rely
        // on.
        String[] stringArray = context.getResources().getStringArray(R.array.main_item_text);
        ArrayList<DebugItem> arrayList = new ArrayList<>();
        for (String text : stringArray) {
            DebugItem debugItem = new DebugItem();
            // entry format: title#requestCode[#route]
            if (text.contains("#")) {
                // For "Mock#2", split gives ["Mock", "2"], so the title is Mock, requestCode is 2
                // and route stays unset; a third part becomes the route. An entry ending in #
                // throws ArrayIndexOutOfBoundsException, and a non-numeric code throws
                // NumberFormatException.
                String[] split = text.split("#");
                debugItem.title = split[0];
                debugItem.requestCode = Integer.valueOf(split[1]).intValue();
                if (split.length >= 3) {
                    debugItem.route = split[2];
                }
            } else {
                // Entries without # keep DebugItem's own requestCode and route.
                debugItem.title = text;
            }
            // Status starts empty; only the items touched by the init methods get text.
            debugItem.status = "";
            arrayList.add(debugItem);
        }
        if (!EnvironmentService.getInstance().isTestEnvironment()) {
            // Outside the test environment, removing the first entry shifts every later entry down
            // one index before the positional init methods run.
            arrayList.remove(0);
        }
        initApiEnvStatus(arrayList);
        initMockStatus(arrayList);
        initImageMonitorStatus(arrayList);
        initScreenShotStatus(arrayList);
        return arrayList;
    }

    public static void initApiEnvStatus(List<DebugItem> list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, null, true, 8424, 1).isSupported) {
            return;
        }
        // Writes to whichever item sits at index 0; the text is the stored api env string, with
        // ApiEnv.PRO's value as the default. An empty list throws IndexOutOfBoundsException.
        list.get(0).status = DebugSP.get("key_api_env", ApiEnv.PRO.getValue());
    }

    public static void initMockStatus(List<DebugItem> list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, null, true, 8424, 2).isSupported) {
            return;
        }
        // Index 1 gets OPEN or CLOSE text from the key_mock flag, which defaults to false.
        list.get(1).status = (DebugSP.get("key_mock", Boolean.FALSE).booleanValue() ? MockStatus.OPEN : MockStatus.CLOSE).getValue();
    }

    public static boolean initImageMonitorStatus(List<DebugItem> list) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{list}, null, true, 8424, 3);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        for (DebugItem debugItem : list) {
            // Only the first item with code 4 is updated. The returned flag is the stored setting,
            // falling back to whether the environment is a debug build, and it is false when no
            // such item exists.
            if (debugItem.requestCode == 4) {
                boolean booleanValue = DebugSP.get("key_image_monitor", Boolean.valueOf(EnvironmentService.getInstance().isDebug())).booleanValue();
                debugItem.status = (booleanValue ? MockStatus.OPEN : MockStatus.CLOSE).getValue();
                return booleanValue;
            }
        }
        return false;
    }

    public static boolean initScreenShotStatus(List<DebugItem> list) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{list}, null, true, 8424, 4);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        for (DebugItem debugItem : list) {
            // Same search for code 11, using the key_screen_shot flag, which defaults to false.
            if (debugItem.requestCode == 11) {
                boolean booleanValue = DebugSP.get("key_screen_shot", Boolean.FALSE).booleanValue();
                debugItem.status = (booleanValue ? MockStatus.OPEN : MockStatus.CLOSE).getValue();
                return booleanValue;
            }
        }
        return false;
    }
}
