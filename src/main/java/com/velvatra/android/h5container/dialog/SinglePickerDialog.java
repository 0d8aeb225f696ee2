/*
 * Bottom dialog with one wheel over a string list passed in the arguments, drawn with
 * DatePickerAdapter. On confirm, the string under the wheel goes to the listener and the dialog
 * closes. With no items, confirm closes the dialog without calling the listener.
 */
package com.velvatra.android.h5container.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.view.BaseDialogFragment;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;
import com.velvatra.h5container.R;
import com.velvatra.util.base.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SinglePickerDialog extends BaseDialogFragment {
    /**
     * Arguments key for the string list given to newInstance.
     */
    private static final String KEY_SINGLE_PICKER = "singlePicker";
    private OnSelectDataListener listener;
    /**
     * Null when the arguments hold no list under the key; onConfirm checks for this.
     */
    private List<String> items;
    private WheelVerticalView wheel;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. Input comes
     * from newInstance's arguments.
     */
    public SinglePickerDialog() {
        AppMethodBeat.i(22095);
        AppMethodBeat.o(22095);
    }

    /**
     * 工厂方法，创建相应的fragment
     */
    public static SinglePickerDialog newInstance(ArrayList<String> data) {
        // The list goes into the arguments so it survives the fragment being recreated.
        AppMethodBeat.i(22094);
        SinglePickerDialog dialog = new SinglePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_SINGLE_PICKER, data);
        dialog.setArguments(bundle);
        AppMethodBeat.o(22094);
        return dialog;
    }


    @Override
    public void onStart() {
        // Sizes the window to full screen width and a third of screen height. If the window is
        // null, the layout is left as is.
        AppMethodBeat.i(22095);
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            AppMethodBeat.o(22095);
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = getDimAmount();
        dialogWindow.setGravity(getGravity());
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.addFlags(getWindowFlags());
        dialogWindow.setWindowAnimations(R.style.BottomEnterAnimation);
        lp.width = ScreenUtil.getScreenWidth(getContext());
        lp.height = ScreenUtil.getScreenHeight(getContext()) / 3;
        dialogWindow.setAttributes(lp);

        AppMethodBeat.o(22095);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_single_picker;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(22095);
        // The lambda consumes only the search key. Every other key is handled normally.
        getDialog().setOnKeyListener((DialogInterface.OnKeyListener) (dialog, keyCode, event) -> isSearchKey(dialog, keyCode, event));

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getStringArrayList gives null when the key is missing.
            items = arguments.getStringArrayList(KEY_SINGLE_PICKER);
        } else {
            items = new ArrayList<>();
        }
        rootView.findViewById(R.id.tvCancel).setOnClickListener(view -> onCancel(view));
        rootView.findViewById(R.id.tvSure).setOnClickListener(view -> onConfirm(view));
        wheel = rootView.findViewById(R.id.wvSinglePicker);
        // The adapter treats a null list as 0 rows, so a missing list shows an empty wheel.
        DatePickerAdapter typeAdapter = createAdapter(items);
        // No starting position is set, so the wheel opens at its own default.
        wheel.setViewAdapter(typeAdapter);
        AppMethodBeat.o(22095);
    }

    private void onCancel(View view) {
        AppMethodBeat.i(22097);
        dismiss();
        AppMethodBeat.o(22097);
    }

    /**
     * 构建Adapter
     */
    private DatePickerAdapter createAdapter(List<String> values) {
        AppMethodBeat.i(22096);
        DatePickerAdapter adapter = new DatePickerAdapter(mContext, values);
        AppMethodBeat.o(22096);
        return adapter;
    }

    /**
     * 确认事件
     */
    private void onConfirm(View view) {
        AppMethodBeat.i(22097);
        // An empty or null list closes the dialog without calling the listener, which avoids
        // indexing into nothing.
        if (items == null || items.isEmpty()) {
            dismiss();
            AppMethodBeat.o(22097);
            return;
        }
        // The wheel position indexes directly into items.
        String selectedType = items.get(wheel.getCurrentItem());
        if (listener != null) {
            listener.onDataSelected(selectedType);
        }
        dismiss();
        AppMethodBeat.o(22097);
    }


    /**
     * The listener is held only in this field, so a recreated dialog has none until it is set
     * again.
     */
    public void setOnSelectDataListener(OnSelectDataListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }


    /**
     * Receives the exact string taken from the list.
     */
    public interface OnSelectDataListener {
        void onDataSelected(String selectedType);
    }


    /**
     * Returning true consumes the search key. False lets the dialog handle every other key.
     */
    private static boolean isSearchKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) return true;
        return false;
    }
}
