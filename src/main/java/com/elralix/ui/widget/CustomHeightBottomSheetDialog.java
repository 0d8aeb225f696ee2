/*
 * A BottomSheetDialog whose window height and sheet peek height can be set in pixels, and which
 * dismisses itself when the sheet is swiped to hidden. Callers set height and peekHeight before
 * onCreate; onCreate then applies the peek height, the window height and the state callback in
 * that order. Each step that needs the sheet's BottomSheetBehavior gets it from
 * getBottomSheetBehavior, which looks up the sheet view once and caches the result in behavior. A
 * height or peek height of zero or less leaves the base class's own setting in place.
 */
package com.elralix.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 底部 bottom sheet 样式可定义高度的 Dialog
 */
public class CustomHeightBottomSheetDialog extends BottomSheetDialog {

    /**
     * Both default to 0, which the apply methods treat as not set.
     */
    public int height, peekHeight;
    public boolean created;
    public Window window;
    public BottomSheetBehavior behavior;

    public final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    // empty
                }

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (PatchDispatcher.dispatch(new Object[]{bottomSheet, new Integer(newState)}, this, false, 15931, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(57050);
                    // 监听 bottom sheet 的状态，在状态为隐藏时，关闭弹窗并重置为收起状态
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Besides dismissing, the sheet is moved back to collapsed so its behavior
                        // is not left in the hidden state.
                        CustomHeightBottomSheetDialog.this.dismiss();

                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    AppMethodBeat.o(57050);
                }
            };

    public CustomHeightBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
        AppMethodBeat.i(57062);
        window = getWindow();
        AppMethodBeat.o(57062);
    }

    /**
     * 获取 Bottom sheet behavior，已获取时返回缓存
     */
    public final BottomSheetBehavior getBottomSheetBehavior() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 15932, 5);
        if (dispatch.isSupported) {
            return (BottomSheetBehavior) dispatch.result;
        }
        AppMethodBeat.i(57100);
        if (behavior != null) {
            AppMethodBeat.o(57100);
            return behavior;
        }
        // design_bottom_sheet is the sheet container in the Material library's dialog layout;
        // while it is absent null is returned and nothing is cached, so a later call can look
        // again.
        View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            AppMethodBeat.o(57100);
            return null;
        }
        behavior = BottomSheetBehavior.from(bottomSheet);
        AppMethodBeat.o(57100);
        return behavior;
    }

    public final void addBottomSheetCallback() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 15932, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(57103);
        // getBottomSheetBehavior fills the behavior field as a side effect, which the call inside
        // the branch relies on.
        if (getBottomSheetBehavior() != null) {
            // 监听滑动收起状态，当状态为 hidden 时，触发 dialog 隐藏
            behavior.setBottomSheetCallback(bottomSheetCallback);
        }
        AppMethodBeat.o(57103);
    }

    /**
     * 设置窗口高度
     */
    public final void applyWindowHeight() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 15932, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(57093);
        if (height <= 0) {
            AppMethodBeat.o(57093);
            return;
        }

        // Width matches the parent and height is the pixel count, e.g. height 800 gives an 800px
        // window held at the bottom by the gravity below.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        window.setGravity(Gravity.BOTTOM);
        AppMethodBeat.o(57093);
    }

    /**
     * 设置 Dialog peek height
     */
    public final void applyPeekHeight() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 15932, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(57092);
        if (peekHeight <= 0) {
            AppMethodBeat.o(57092);
            return;
        }

        if (getBottomSheetBehavior() != null) {
            behavior.setPeekHeight(peekHeight);
        }
        AppMethodBeat.o(57092);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 15932, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(57072);
        // The heights and callback are applied after the base onCreate, so they take effect over
        // the base class's setup.
        super.onCreate(savedInstanceState);
        created = true;
        applyPeekHeight();
        applyWindowHeight();
        addBottomSheetCallback();
        AppMethodBeat.o(57072);
    }

}
