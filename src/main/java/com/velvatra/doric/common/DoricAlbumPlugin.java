/*
 * Exposes album features to Doric script: picking images, saving local media files, and
 * downloading a network image into the gallery. Each public method unwraps the Doric context to an
 * Activity and moves the work to the UI thread with runOnUiThread. open turns script options into
 * a LuxAlbumConfig and resolves with the picked paths. saveToAlbum and saveNetworkImgToAlbum first
 * request storage permission with a dialog; a grant leads to the save or download and a denial
 * rejects the promise. Download results are posted back to the UI thread before the toast is shown
 * and the promise is settled. Every method first asks PatchDispatcher and returns early when the
 * result is supported.
 */
package com.velvatra.doric.common;

import android.app.Activity;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSArray;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.android.amumu.cache2.album.AlbumUtils;
import com.velvatra.android.luxalbum.helper.AsyncCallback;
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig;
import com.velvatra.android.luxalbum.helper.LuxAlbumManager;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.doric.common.utils.SaveUtils;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.permission.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "album")
public class DoricAlbumPlugin extends DoricJavaPlugin {
    public DoricAlbumPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    /**
     * Expects a script object of the form {infos: [{path: string, type: number}, ...]}. When infos
     * is not an array, the method returns without resolving or rejecting the promise.
     */
    private void saveMediaToGrally(Activity activity, JSObject jSObject, DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{activity, jSObject, doricPromise}, this, false, 10386, 3);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36465);
        JSValue infos = jSObject.getProperty("infos");
        if (!infos.isArray()) {
            AppMethodBeat.o(36465);
            return;
        }
        JSArray asArray = infos.asArray();
        for (JSValue jSValue : asArray.toArray()) {
            JSObject asObject = jSValue.asObject();
            JSValue path = asObject.getProperty("path");
            JSValue type = asObject.getProperty("type");
            // Entries without a string path or a numeric type are skipped, as are paths with no
            // existing file and type values other than 1 or 2.
            if (path.isString() && type.isNumber()) {
                int mediaType = type.asNumber().toInt();
                File file = new File(path.toString());
                if (file.exists()) {
                    // 1: image, 2: video
                    if (mediaType == 1) {
                        AlbumUtils.saveImageWithActivity(activity, file);
                    } else if (mediaType == 2) {
                        AlbumUtils.saveVideoWithActivity(activity, file);
                    }
                }
            }
        }
        // The success toast and resolve run after the loop however many files were actually saved,
        // so an infos array whose only file is missing still reports success.
        LuxToast.showToast(LuxResourcesKt.getString(R.string.doriccommon_save_success));
        doricPromise.resolve();
        AppMethodBeat.o(36465);
    }

    @DoricMethod
    public void open(JSObject jSObject, DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{jSObject, doricPromise}, this, false, 10386, 2);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36464);
        JSValue needGif = jSObject.getProperty("needGif");
        JSValue maxPickCount = jSObject.getProperty("maxPickCount");
        JSValue aspectRatio = jSObject.getProperty("aspectRatio");
        JSValue hideCamera = jSObject.getProperty("hideCamera");
        JSValue hideRotate = jSObject.getProperty("hideRotate");
        JSValue skipCropImageReview = jSObject.getProperty("skipCropImageReview");
        // Doric may hold a wrapped context, so it is unwrapped to reach the Activity needed for
        // the picker and runOnUiThread.
        Activity activity = YPPDoricUtility.unwrap(getDoricContext().getContext());
        // When there is no usable Activity, nothing is posted and the promise is left unsettled.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            activity.runOnUiThread(() -> openAlbum(needGif, skipCropImageReview, aspectRatio, hideRotate, hideCamera,
                    activity, maxPickCount, doricPromise));
        }
        AppMethodBeat.o(36464);
    }

    @DoricMethod
    public void saveNetworkImgToAlbum(JSObject jSObject, DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{jSObject, doricPromise}, this, false, 10386, 1);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36462);
        Activity activity = YPPDoricUtility.unwrap(getDoricContext().getContext());
        // Rejects when the Activity is missing, finishing or destroyed; saveToAlbum below checks
        // only missing or finishing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            doricPromise.reject();
            AppMethodBeat.o(36462);
            return;
        }
        // A missing or non-string imageUrl falls back to "" and is then rejected by the emptiness
        // check.
        String imageUrl = YPPDoricUtility.asString(jSObject.getProperty("imageUrl"), "");
        if (TextUtils.isEmpty(imageUrl)) {
            doricPromise.reject();
            AppMethodBeat.o(36462);
            return;
        }
        activity.runOnUiThread(() -> requestPermissionAndDownload(activity, imageUrl, doricPromise));
        AppMethodBeat.o(36462);
    }

    @DoricMethod
    public void saveToAlbum(JSObject jSObject, DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{jSObject, doricPromise}, this, false, 10386, 0);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36460);
        Activity activity = YPPDoricUtility.unwrap(getDoricContext().getContext());
        if (activity == null || activity.isFinishing()) {
            doricPromise.reject();
            AppMethodBeat.o(36460);
            return;
        }
        // The permission dialog must be shown from the UI thread, so the request is posted there.
        activity.runOnUiThread(() -> requestPermissionAndSave(activity, jSObject, doricPromise));
        AppMethodBeat.o(36460);
    }

    private void requestPermissionAndSave(Activity activity, JSObject jSObject, DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{activity, jSObject, doricPromise}, this, false, 10386, 12);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36479);
        Permissions permissions = Permissions.INSTANCE;
        // On grant the save runs with the same script object; on denial the promise is rejected
        // through the second callback.
        Runnable onGranted = () -> onSavePermissionGranted(activity, jSObject, doricPromise);
        permissions.requestStoragePermissionWithDialog(activity, onGranted, () -> onSavePermissionDenied(doricPromise));
        AppMethodBeat.o(36479);
    }

    private void onSavePermissionGranted(Activity activity, JSObject jSObject, DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{activity, jSObject, doricPromise}, this, false, 10386, 14);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36483);
        saveMediaToGrally(activity, jSObject, doricPromise);
        AppMethodBeat.o(36483);
    }

    private static void onSavePermissionDenied(DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{doricPromise}, null, true, 10386, 13);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36481);
        doricPromise.reject();
        AppMethodBeat.o(36481);
    }

    private static void requestPermissionAndDownload(Activity activity, String imageUrl, DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{activity, imageUrl, doricPromise}, null, true, 10386, 5);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36468);
        Permissions permissions = Permissions.INSTANCE;
        Runnable onGranted = () -> downloadImage(imageUrl, activity, doricPromise);
        // Same grant and deny pattern as the local save path, but a grant starts the download of
        // imageUrl.
        permissions.requestStoragePermissionWithDialog(activity, onGranted, () -> onDownloadPermissionDenied(doricPromise));
        AppMethodBeat.o(36468);
    }

    private static void onDownloadPermissionDenied(DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{doricPromise}, null, true, 10386, 6);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36469);
        doricPromise.reject();
        AppMethodBeat.o(36469);
    }

    private static void downloadImage(String imageUrl, Activity activity, DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{imageUrl, activity, doricPromise}, null, true, 10386, 7);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36471);
        // SaveUtils reports the outcome through two callbacks; both go through post helpers so the
        // toast and the promise are handled on the UI thread.
        SaveUtils.INSTANCE.downloadPicToAlbum(imageUrl, activity, () -> postSaveSuccess(activity, doricPromise),
                () -> postSaveFail(activity, doricPromise));
        AppMethodBeat.o(36471);
    }

    private static void postSaveSuccess(Activity activity, DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{activity, doricPromise}, null, true, 10386, 10);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36476);
        // Hops to the UI thread before showing the success toast and resolving.
        activity.runOnUiThread(() -> onSaveSuccess(doricPromise));
        AppMethodBeat.o(36476);
    }

    private static void onSaveSuccess(DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{doricPromise}, null, true, 10386, 11);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36478);
        LuxToast.showToast(LuxResourcesKt.getString(R.string.doriccommon_save_success));
        doricPromise.resolve();
        AppMethodBeat.o(36478);
    }

    private static void postSaveFail(Activity activity, DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{activity, doricPromise}, null, true, 10386, 8);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36473);
        // Hops to the UI thread before showing the failure toast and rejecting.
        activity.runOnUiThread(() -> onSaveFail(doricPromise));
        AppMethodBeat.o(36473);
    }

    private static void onSaveFail(DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{doricPromise}, null, true, 10386, 9);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36475);
        LuxToast.showToast(LuxResourcesKt.getString(R.string.doriccommon_save_fail));
        doricPromise.reject();
        AppMethodBeat.o(36475);
    }

    private void openAlbum(JSValue needGif, JSValue skipCropImageReview, JSValue aspectRatio, JSValue hideRotate,
            JSValue hideCamera, Activity activity, JSValue maxPickCount, DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{needGif, skipCropImageReview, aspectRatio, hideRotate, hideCamera, activity, maxPickCount, doricPromise}, this, false, 10386, 4);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36467);
        // Maps script flags onto the picker config with defaults: needGif false,
        // skipCropImageReview false (crop on), aspectRatio 0.0, hideRotate false (rotate on) and
        // hideCamera true (camera off). For example, an empty options object gives no GIFs,
        // cropping and rotation on, ratio 0 and no camera, and passing hideCamera false enables
        // the camera.
        LuxAlbumConfig config = new LuxAlbumConfig.Builder().setShowGif(YPPDoricUtility.asBoolean(needGif, false))
                .setCrop(!YPPDoricUtility.asBoolean(skipCropImageReview, false))
                .setCropRatio(YPPDoricUtility.asFloat(aspectRatio, 0.0f))
                .setRotate(!YPPDoricUtility.asBoolean(hideRotate, false))
                .setUseCamera(!YPPDoricUtility.asBoolean(hideCamera, true)).build();
        // When maxPickCount is absent, the picker allows a single item.
        LuxAlbumManager.pickImages(activity, YPPDoricUtility.asInt(maxPickCount, 1), config).subscribe(new AsyncCallback.Callback() {
            @Override
            public void onFinish() {
            }

            public void onResult(List<AlbumItem> list) {
                PatchResult dispatch2 = PatchDispatcher.dispatch(new Object[]{list}, this, false, 10385, 0);
                if (dispatch2.isSupported) {
                    return;
                }
                AppMethodBeat.i(36450);
                // Builds one {"imagePath": path} object per usable item and skips null items and
                // empty paths. For example, items with paths "/a.jpg", null and "" yield
                // [{"imagePath":"/a.jpg"}]. A null or empty list resolves with an empty array.
                ArrayList arrayList = new ArrayList();
                if (!ListUtils.isEmpty(list)) {
                    for (AlbumItem albumItem : list) {
                        if (!(albumItem == null || TextUtils.isEmpty(albumItem.path))) {
                            JSONObject jSONObject = new JSONObject();
                            try {
                                jSONObject.put("imagePath", albumItem.path);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            arrayList.add(jSONObject);
                        }
                    }
                }
                JSONArray jSONArray = new JSONArray(arrayList);
                doricPromise.resolve(new JavaValue(jSONArray));
                AppMethodBeat.o(36450);
            }

            @Override
            public void onError(Throwable th) {
                PatchResult dispatch2 = PatchDispatcher.dispatch(new Object[]{th}, this, false, 10385, 1);
                if (dispatch2.isSupported) {
                    return;
                }
                AppMethodBeat.i(36452);
                // Any picker error rejects with an empty value, so script receives no error
                // details.
                doricPromise.reject(new JavaValue());
                AppMethodBeat.o(36452);
            }

            @Override
            public void onResult(Object obj) {
                AppMethodBeat.i(36455);
                onResult((List) obj);
                AppMethodBeat.o(36455);
            }
        });
        AppMethodBeat.o(36467);
    }
}
