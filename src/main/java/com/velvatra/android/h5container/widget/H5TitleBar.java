/*
 * Wraps an inflated H5Toolbar in a FrameLayout and exposes title-bar operations for the H5
 * container, mostly by forwarding them to that toolbar. Each constructor calls initView, which
 * inflates the layout and wires the left button to the host Activity's back handling, so the
 * toolbar field is normally set before any other method runs. The right button can show an
 * icon-font glyph looked up from a type key through TypeIcon, an image loaded through the image
 * loader module, or plain text. The chosen type is remembered so setTitleBarType can set the glyph
 * again after switching between the pure and normal color schemes.
 */
package com.velvatra.android.h5container.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.module.H5ImageLoaderModule;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.h5container.R;

public class H5TitleBar extends FrameLayout {

    /**
     * Found in the inflated layout by id; the forwarding methods dereference it without a null
     * check.
     */
    public H5Toolbar toolbar;

    /**
     * Type key from the last call to either right-button update method; setTitleBarType uses it to
     * look the right glyph up again.
     */
    public String rightIconType;

    /**
     * Stored from the last argument of either update method.
     */
    public String rightIconParam;

    public H5TitleBar(Context context) {
        // initView runs after super, so the toolbar exists once the constructor returns.
        super(context);
        AppMethodBeat.i(56540);
        initView(context);
        AppMethodBeat.o(56540);
    }

    public H5TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(56541);
        initView(context);
        AppMethodBeat.o(56541);
    }

    public H5TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(56542);
        initView(context);
        AppMethodBeat.o(56542);
    }

    public void initView(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 13976, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(56543);
        // Inflating with this view as root and attachToRoot true adds the layout as children,
        // which is what lets findViewById on this view find the toolbar.
        LayoutInflater.from(context).inflate(R.layout.h5titlebar, this, true);
        toolbar = (H5Toolbar) findViewById(R.id.toolbar);
        bindLeftButtonListener();
        AppMethodBeat.o(56543);
    }

    public void bindLeftButtonListener() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13976, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(56546);
        // The left button acts as back: a click calls onBackPressed only when the context is an
        // Activity, and does nothing for any other context, including one that merely wraps an
        // Activity.
        this.toolbar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 13975, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(56536);
                if (H5TitleBar.this.getContext() instanceof Activity) {
                    ((Activity) H5TitleBar.this.getContext()).onBackPressed();
                }
                AppMethodBeat.o(56536);
            }
        });
        AppMethodBeat.o(56546);
    }

    public void updateRightButton(String str, String str2, String str3) {
        if (PatchDispatcher.dispatch(new Object[]{str, str2, str3}, this, false, 13976, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(56548);
        this.rightIconParam = str3;
        this.rightIconType = str;
        // A type key that TypeIcon knows always wins and shows a glyph; otherwise the image is
        // loaded only when both the image source and the param are non-empty. Example: an unknown
        // type with image source "a.png" but an empty param leaves the button untouched.
        Integer iconRes = TypeIcon.getIconRes(str);
        if (iconRes != null) {
            setRightButtonText(iconRes.intValue());
        } else if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3)) {
            setRightButtonImage(str2);
        }
        AppMethodBeat.o(56548);
    }

    public void updateRightButtonWithFallback(String str, String str2, String str3, String str4) {
        if (PatchDispatcher.dispatch(new Object[]{str, str2, str3, str4}, this, false, 13976, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(56552);
        this.rightIconParam = str4;
        this.rightIconType = str;
        // Same priority as updateRightButton, but with a text fallback: a glyph for a known type,
        // else the image source in the third argument, else the second argument as literal text.
        // The fourth argument only fills rightIconParam and does not gate the image.
        Integer iconRes = TypeIcon.getIconRes(str);
        if (iconRes != null) {
            setRightButtonText(iconRes.intValue());
        } else if (!TextUtils.isEmpty(str3)) {
            setRightButtonImage(str3);
        } else if (!TextUtils.isEmpty(str2)) {
            setRightButtonText(str2);
        }
        AppMethodBeat.o(56552);
    }

    /**
     * Assigning text also forces the right button visible, so a hidden button reappears whenever
     * it is given text.
     */
    private void setRightButtonText(String str) {
        if (PatchDispatcher.dispatch(new Object[]{str}, this, false, 13976, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(56553);
        this.toolbar.setRightButtonText(str);
        this.toolbar.setRightButtonVisible(true);
        AppMethodBeat.o(56553);
    }

    private void setRightButtonText(@StringRes int i) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(i)}, this, false, 13976, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(56554);
        this.toolbar.setRightButtonText(i);
        this.toolbar.setRightButtonVisible(true);
        AppMethodBeat.o(56554);
    }

    /**
     * Shows a drawable resource on the right button and likewise forces it visible.
     */
    private void setRightButtonImage(@DrawableRes int i) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(i)}, this, false, 13976, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(56557);
        this.toolbar.setRightButtonImage(i);
        this.toolbar.setRightButtonVisible(true);
        AppMethodBeat.o(56557);
    }

    private void setRightButtonImage(String str) {
        if (PatchDispatcher.dispatch(new Object[]{str}, this, false, 13976, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(56558);
        // The image view is made visible before loading, so if no image loader module is
        // registered it stays visible with whatever it showed before. The loader receives
        // R.drawable.h5_title_more as its third argument.
        this.toolbar.setRightButtonImageVisible(true);
        H5ImageLoaderModule imageLoaderModule = H5Manager.getImageLoaderModule();
        if (imageLoaderModule != null) {
            imageLoaderModule.loadImage(this.toolbar.getRightButtonImage(), str, R.drawable.h5_title_more);
        }
        AppMethodBeat.o(56558);
    }

    public int getCurrentType() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 13976, 16);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(56562);
        // The toolbar's immersion type: setTitleBarType sets it to 1 for pure and 0 otherwise, and
        // H5TitleBarHelper.setTitleBarVisible reads it to choose the content's top margin.
        int currentType = this.toolbar.getCurrentType();
        AppMethodBeat.o(56562);
        return currentType;
    }

    public int getToolbarHeight() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 13976, 15);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(56561);
        int toolbarHeight = this.toolbar.getToolbarHeight();
        AppMethodBeat.o(56561);
        return toolbarHeight;
    }

    public void setCloseButtonListener(View.OnClickListener onClickListener) {
        if (PatchDispatcher.dispatch(new Object[]{onClickListener}, this, false, 13976, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(56560);
        // The close button is the toolbar's second left button.
        this.toolbar.setLeftButton2Listener(onClickListener);
        AppMethodBeat.o(56560);
    }

    /**
     * Shows or hides only the close button; the back button is unaffected.
     */
    public void setCloseButtonVisible(boolean z) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(z)}, this, false, 13976, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(56556);
        this.toolbar.setLeftButton2Visible(z);
        AppMethodBeat.o(56556);
    }

    public void setRightButtonListener(View.OnClickListener onClickListener) {
        if (PatchDispatcher.dispatch(new Object[]{onClickListener}, this, false, 13976, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(56559);
        this.toolbar.setRightButtonListener(onClickListener);
        AppMethodBeat.o(56559);
    }

    /**
     * Changes visibility only; the right button's text or image is not touched here.
     */
    public void setRightButtonVisible(boolean z) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(z)}, this, false, 13976, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(56555);
        this.toolbar.setRightButtonVisible(z);
        AppMethodBeat.o(56555);
    }

    public void setTitle(String str) {
        if (PatchDispatcher.dispatch(new Object[]{str}, this, false, 13976, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(56545);
        this.toolbar.setTitle(str);
        AppMethodBeat.o(56545);
    }

    public void setTitleBarType(String str) {
        if (PatchDispatcher.dispatch(new Object[]{str}, this, false, 13976, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(56547);
        // "pure" selects immersion type 1 with light button colors. Any other value, including
        // null, selects type 0, whose button colors follow the global mode: light when the mode is
        // 0, dark otherwise.
        if (TextUtils.equals(str, "pure")) {
            this.toolbar.setImmersionType(1);
            this.toolbar.setLeftButtonColor(H5Toolbar.getImmersionLightButtonColor());
            this.toolbar.setLeftButton2Color(H5Toolbar.getImmersionLightButtonColor());
            this.toolbar.setRightButtonColor(H5Toolbar.getImmersionLightButtonColor());
        } else {
            this.toolbar.setImmersionType(0);
            if (!(H5Toolbar.getMode() == 0)) {
                this.toolbar.setLeftButtonColor(H5Toolbar.getImmersionDarkButtonColor());
                this.toolbar.setLeftButton2Color(H5Toolbar.getImmersionDarkButtonColor());
                this.toolbar.setRightButtonColor(H5Toolbar.getImmersionDarkButtonColor());
            } else {
                this.toolbar.setLeftButtonColor(H5Toolbar.getImmersionLightButtonColor());
                this.toolbar.setLeftButton2Color(H5Toolbar.getImmersionLightButtonColor());
                this.toolbar.setRightButtonColor(H5Toolbar.getImmersionLightButtonColor());
            }
        }
        // After the colors change, each button's glyph is set again from TypeIcon: back, close,
        // and the remembered right type. A key with no icon resource leaves that button's text as
        // it was.
        Integer backIconRes = TypeIcon.getIconRes(TypeIcon.backKey);
        if (backIconRes != null) {
            this.toolbar.setLeftButtonText(backIconRes.intValue());
        }
        Integer closeIconRes = TypeIcon.getIconRes(TypeIcon.closeKey);
        if (closeIconRes != null) {
            this.toolbar.setLeftButton2Text(closeIconRes.intValue());
        }
        Integer rightIconRes = TypeIcon.getIconRes(this.rightIconType);
        if (rightIconRes != null) {
            this.toolbar.setRightButtonText(rightIconRes.intValue());
        }
        AppMethodBeat.o(56547);
    }

    public String getRightIconType() {
        return this.rightIconType;
    }

    public H5Toolbar getToolbar() {
        return this.toolbar;
    }
}
