/*
 * Dialog that uses a given view as its whole content, in a full-width, wrap-height window with a
 * transparent background and the animation style from resources. onCreateView detaches the view
 * from any former parent and returns it. onStart sizes and places the window and blocks cancelling
 * by back press or outside touch.
 */
package com.elralix.zedui.widget.multiselectcard;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.velvatra.tracker.annotation.PageId;

/**
 * 多选卡片窗口
 */
@PageId(name = "PageId-3A9F73HD")
public class MultiSelectFragment extends DialogFragment {

    /**
     * 控制对话框在容器的位置
     */
    private int gravity = Gravity.BOTTOM;

    /**
     * View supplied by the caller that becomes the dialog's content.
     */
    private View anchorView;

    public MultiSelectFragment(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * gravity: 0 居中, 1 顶部, 2 底部
     */
    public MultiSelectFragment(View anchorView, int gravity) {
        AppMethodBeat.i(23485);
        this.anchorView = anchorView;
        // Any value other than 0, 1 or 2 leaves the default bottom gravity.
        switch (gravity) {
            case 0:
                this.gravity = Gravity.CENTER;
                break;
            case 1:
                this.gravity = Gravity.TOP;
                break;
            case 2:
                this.gravity = Gravity.BOTTOM;
                break;
        }
        AppMethodBeat.o(23485);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(23486);
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.MenuDialogStyle_Tran);
        AppMethodBeat.o(23486);
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(23487);
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // This bottom gravity is replaced by the setGravity call below, which applies the gravity
        // field.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(this.gravity);
        window.setWindowAnimations(R.style.MenuDialogAnimation);
        // Both calls run on every start, so the dialog can be closed only through code.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        AppMethodBeat.o(23487);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(23488);
        // A view may have only one parent, so it is removed from its old parent before the dialog
        // attaches it; this lets the same view be shown again after a dismiss.
        if (anchorView.getParent() != null) {
            ((ViewGroup) anchorView.getParent()).removeView(anchorView);
        }
        View anchor = this.anchorView;
        AppMethodBeat.o(23488);
        return anchor;
    }
}
