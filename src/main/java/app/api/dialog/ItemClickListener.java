/*
 * Turns a tap on an ActionSheetApi menu entry into a "success" reply whose data carries the tapped
 * position.
 */
package app.api.dialog;

import android.content.DialogInterface;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.api.ui.ActionSheetApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作菜单选项的点击监听
 */
public class ItemClickListener implements DialogInterface.OnClickListener {

    public final ActionSheetApi actionSheetApi;

    public ItemClickListener(LoadingOverlay overlay, ActionSheetApi api) {
        AppMethodBeat.i(15835);
        this.actionSheetApi = api;
        AppMethodBeat.o(15835);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppMethodBeat.i(15838);
        try {
            JSONObject resp = new JSONObject();
            // which is the entry's index in ActionSheetApi.items, so tapping the third entry sends
            // {"tapIndex":2}.
            resp.put("tapIndex", which);
            actionSheetApi.callback("success", resp);
        } catch (JSONException e) {
            // A JSONException is only printed, and then no reply is sent for the tap.
            e.printStackTrace();
        }
        AppMethodBeat.o(15838);
    }

}
