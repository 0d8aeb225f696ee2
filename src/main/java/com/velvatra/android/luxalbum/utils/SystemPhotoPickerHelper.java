/*
 * Wraps the system photo picker, which is reached through the android.provider.action.PICK_IMAGES
 * intent. A caller can check that some activity resolves the intent, build the intent with a media
 * type and a selection limit, and turn the returned result intent into a list of URIs. Each method
 * returns a fallback instead of throwing: false, or an empty list.
 */
package com.velvatra.android.luxalbum.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SystemPhotoPickerHelper {

    public static boolean hasStoragePermission() {
        // When the dispatcher reports the call as supported, its result is returned in place of
        // the body and no trace calls run.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 14674, 0);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(7955);
        // Returns the permission library's answer unchanged; nothing here asks for a permission.
        boolean isPermissionNotNeeded = YppPermission.isPermissionNotNeeded();
        AppMethodBeat.o(7955);
        return isPermissionNotNeeded;
    }

    public static boolean isPhotoPickerAvailable(@NonNull Context context) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context}, null, true, 14674, 1);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(7957);
        try {
            // resolveActivity returns null when no installed activity handles the action, and that
            // is read as unavailable.
            boolean available = new Intent("android.provider.action.PICK_IMAGES").resolveActivity(context.getPackageManager()) != null;
            if (!available) {
                LogUtil.log("SystemPhotoPickerHelper", "isPhotoPickerAvailable: false");
            }
            AppMethodBeat.o(7957);
            return available;
        } catch (Exception e) {
            LogUtil.log("SystemPhotoPickerHelper", "isPhotoPickerAvailable failed: " + e.getMessage());
            AppMethodBeat.o(7957);
            return false;
        }
    }

    @NonNull
    public static Intent createPickIntent(int i, boolean z, boolean z2) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Integer(i), new Boolean(z), new Boolean(z2)}, null, true, 14674, 2);
        if (dispatch.isSupported) {
            return (Intent) dispatch.result;
        }
        AppMethodBeat.i(7959);
        Intent intent = new Intent("android.provider.action.PICK_IMAGES");
        if (z2) {
            intent.setType("video/*");
        } else if (z) {
            intent.setType("image/*");
        }
        // A count of 1 or less adds no extras, which leaves the picker in single-selection mode.
        if (i > 1) {
            intent.putExtra("android.provider.extra.PICK_IMAGES_MAX", i);
            intent.putExtra("android.provider.extra.PICK_IMAGES_IN_ORDER", false);
        }
        AppMethodBeat.o(7959);
        return intent;
    }

    @NonNull
    public static List<Uri> parseResultUris(@Nullable Intent intent) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{intent}, null, true, 14674, 3);
        if (dispatch.isSupported) {
            return (List) dispatch.result;
        }
        AppMethodBeat.i(7961);
        if (intent == null) {
            List<Uri> emptyList = Collections.emptyList();
            AppMethodBeat.o(7961);
            return emptyList;
        }
        ArrayList uris = new ArrayList();
        try {
            ClipData clipData = intent.getClipData();
            // Multiple selections arrive as ClipData items, and ClipData is preferred whenever it
            // has at least one item.
            if (clipData == null || clipData.getItemCount() <= 0) {
                // Single selection comes back as the intent data
                if (intent.getData() != null) {
                    uris.add(intent.getData());
                }
            } else {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    // Null items and items without a URI are skipped, so the list can be shorter
                    // than the item count.
                    if (!(item == null || item.getUri() == null)) {
                        uris.add(item.getUri());
                    }
                }
            }
            LogUtil.log("SystemPhotoPickerHelper", "parseResult count=" + uris.size());
        } catch (Exception e) {
            // Clearing drops the URIs gathered before the failure, so callers get all of them or
            // none.
            uris.clear();
            LogUtil.log("SystemPhotoPickerHelper", "parseResult failed: " + e.getMessage());
        }
        AppMethodBeat.o(7961);
        return uris;
    }
}
