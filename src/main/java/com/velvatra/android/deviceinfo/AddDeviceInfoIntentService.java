/*
 * Decides off the main thread whether to upload device information and with which event type.
 * triggerDeviceInfoUpload starts this IntentService with a cold-start flag; onHandleIntent then
 * reads the stored upload state and id-change checks from PromotionManager and calls its upload.
 * Both entry points skip their body when the dispatcher reports the call supported.
 */
package com.velvatra.android.deviceinfo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.environment.EnvironmentService;

public class AddDeviceInfoIntentService extends IntentService {
    /**
     * Extra key carrying isInitCall from the starter to the handler.
     */
    private static String KEY_IS_COLD = "key_is_cold";

    public AddDeviceInfoIntentService() {
        super("AddDeviceInfoIntentService");
    }

    /**
     * Any Throwable from getting the context or starting the service is printed and swallowed, so
     * the caller sees no failure and that trigger simply uploads nothing.
     */
    public static void triggerDeviceInfoUpload(boolean isInitCall) {
        if (!PatchDispatcher.dispatch(new Object[]{new Boolean(isInitCall)}, null, true, 15569, 0).isSupported) {
            AppMethodBeat.i(17079);
            try {
                Context context = EnvironmentService.getInstance().getContext();
                Intent intent = new Intent(context, AddDeviceInfoIntentService.class);
                intent.putExtra(KEY_IS_COLD, isInitCall);
                context.startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(17079);
        }
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (!PatchDispatcher.dispatch(new Object[]{intent}, this, false, 15569, 1).isSupported) {
            AppMethodBeat.i(17083);
            // A null intent leaves isCold false.
            boolean isCold = false;
            try {
                if (intent != null) {
                    isCold = intent.getBooleanExtra(KEY_IS_COLD, false);
                }
                boolean uploadSuccess = PromotionManager.isUploadSuccess();
                boolean isNewMatch = PromotionManager.isOaidChanged() || PromotionManager.isSmidChanged();
                // Event type 1 when no upload has ever succeeded; after a success, 3 on a cold
                // trigger or 2 otherwise, but only if the OAID or the SmAntiFraud id differs from
                // the stored one. Example: stored success, changed OAID, isCold true sends 3;
                // stored success and no change sends nothing.
                if (uploadSuccess && isNewMatch) {
                    PromotionManager.uploadDeviceInfo(isCold ? 3 : 2);
                } else if (!uploadSuccess) {
                    PromotionManager.uploadDeviceInfo(1);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(17083);
        }
    }
}
