/*
 * Turns matching clipboard text into a live-room share dialog. getPopClipText reads the first
 * clipboard item and returns it only when it contains a fixed marker substring, clearing the
 * clipboard so the same text is not handled twice. showShareFromClipboard then requests clipboard
 * permission, looks up share info for the text through LiveApi, and enqueues a ShareLiveRoomDialog
 * through QueueDialogUtil. The dialog is skipped when the top activity is already a
 * LiveRoomActivity showing that same room.
 */
package com.ixrovio.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.dialog.QueueDialogUtil;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.common.LiveRepository;
import com.ixrovio.live.liveroom.common.data.api.LiveApi;
import com.ixrovio.live.pages.common.dialog.LiveRoomShareInfoEntity;
import com.ixrovio.live.pages.common.dialog.ShareLiveRoomDialog;
import com.ixrovio.network.XxqResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ClipHelper {
    public static void showShareFromClipboard(final FragmentActivity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, null, true, 89, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(34541);
        // Reading the clipboard here also clears it when the text matches, so the text is consumed
        // even if permission is later denied or the lookup fails.
        final String text = getPopClipText(activity);
        // Null covers an empty clipboard, text without the marker, and a read error. In all of
        // these cases no permission request is made.
        if (text == null) {
            AppMethodBeat.o(34541);
            return;
        }
        YppPermission.instance.requestClipboard(activity, "xxqNormal", new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean granted) {
                PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{granted}, this, false, 88, 0);
                if (patchResult.isSupported) {
                    return (Unit) patchResult.result;
                }
                AppMethodBeat.i(34533);
                // Only a granted result leads to the network lookup. A denial does nothing
                // further, and the clipboard stays cleared.
                if (granted) {
                    LiveApi.instance.getLiveRoomShareInfo(text)
                            .subscribeWith(new XxqResultSubscriber<LiveRoomShareInfoEntity>() {
                                @Override
                                public void onSuccesses(LiveRoomShareInfoEntity liveRoomShareInfoEntity) {
                                    AppMethodBeat.i(34528);
                                    handleShareInfo(liveRoomShareInfoEntity);
                                    AppMethodBeat.o(34528);
                                }

                                private void handleShareInfo(LiveRoomShareInfoEntity liveRoomShareInfoEntity) {
                                    if (PatchDispatcher.dispatch(new Object[]{liveRoomShareInfoEntity}, this, false, 87, 0).isSupported) {
                                        return;
                                    }
                                    AppMethodBeat.i(34526);
                                    super.onSuccesses(liveRoomShareInfoEntity);
                                    // The top activity is read when the response arrives rather
                                    // than using the activity passed in, so the orientation change
                                    // and the room check apply to whatever is on top at that
                                    // moment.
                                    Activity act = AppLifecycleManager.getInstance().getTopActivity();
                                    if (act == null || liveRoomShareInfoEntity == null) {
                                        AppMethodBeat.o(34526);
                                        return;
                                    }
                                    // Inside a live room, a share for the room already open is
                                    // dropped, while a different room still gets the dialog.
                                    if (act instanceof LiveRoomActivity) {
                                        if (LiveRepository.Companion.getInstanceLazy().getLiveRoomId().equals(liveRoomShareInfoEntity.getLiveRoomId())) {
                                            AppMethodBeat.o(34526);
                                            return;
                                        }
                                    }
                                    // 横屏时先切回竖屏再弹出分享弹窗
                                    if (act.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                                        // Only plain landscape is switched to portrait. Other
                                        // fixed orientations are left as they are, as is the
                                        // unspecified case.
                                        if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                        }
                                    }
                                    ShareLiveRoomDialog myLiveRoomDialog = ShareLiveRoomDialog.Companion.newInstance(liveRoomShareInfoEntity);
                                    // The dialog is enqueued instead of shown directly, so when it
                                    // appears is left to QueueDialogUtil.
                                    QueueDialogUtil.INSTANCE.enqueueShareLiveRoomDialog(myLiveRoomDialog);
                                    AppMethodBeat.o(34526);
                                }
                            });
                }
                AppMethodBeat.o(34533);
                return null;
            }
        });
        AppMethodBeat.o(34541);
    }

    public static String getPopClipText(Context context) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context}, null, true, 89, 0);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(34539);
        String result = null;
        try {
            // Any exception raised while reading, such as one from a missing clipboard service, is
            // logged, and the method returns null.
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm.getPrimaryClip();
            // The text of the first item is checked before conversion, so empty or null text
            // returns null without calling toString.
            if (clip == null || clip.getItemAt(0) == null || TextUtils.isEmpty(clip.getItemAt(0).getText())) {
                AppMethodBeat.o(34539);
                return null;
            }
            String cb = clip.getItemAt(0).getText().toString();

            // Only text containing the fixed marker is accepted. The clip is then replaced with
            // empty plain text, so a later read hits the empty check above and returns null.
            if (cb.contains("stp=05193E31B7BE2C7A")) {
                cm.setPrimaryClip(ClipData.newPlainText(null, ""));
                result = cb;
            }
        } catch (Exception e) {
            LogUtil.error("getPopClip", e.getMessage());
        }
        AppMethodBeat.o(34539);
        return result;
    }
}
