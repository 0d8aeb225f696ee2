/*
 * Shows a modal dialog fragment whose content, buttons and callbacks come from a nested Builder.
 * build() keeps a reference to the Builder and copies its image URL and animation style into the
 * fragment arguments. onCreateView then picks one of three layouts, and onViewCreated passes the
 * view, the builder and this instance, as click listener, to a style from LuxDialogCreateFactory.
 * Each click callback forwards to the matching builder listener and then dismisses. Most methods
 * first ask PatchDispatcher and return its result when it reports isSupported. Every exit path
 * pairs AppMethodBeat.i and AppMethodBeat.o with the same id.
 */
package com.velvatra.lux.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.Lux;
import com.velvatra.lux.R;
import com.velvatra.lux.base.LuxBaseDialogFragment;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.dialog.luxdialog.ILuxDialogClickListener;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogButtonConfig;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogCreateFactory;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogLayoutType;
import com.velvatra.lux.widget.dialog.luxdialog.style.ILuxDialogStyle;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class LuxDialog extends LuxBaseDialogFragment implements DialogInterface, ILuxDialogClickListener {

    /**
     * Set only by the private constructor, so an instance made through the public no-arg
     * constructor keeps this null and falls back to the normal layout.
     */
    public Builder builder;
    /**
     * Written by onCreateView before inflation and read again by onViewCreated to choose the
     * matching style, so the two must run in that order.
     */
    public LuxDialogLayoutType layoutType;

    /**
     * Inflation and setup for this dialog are done in onCreateView and onViewCreated below, not
     * through this id or initViews.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews(@NotNull View view) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 16449, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(62653);
        super.onCreate(savedInstanceState);
        // A non-null state means the fragment was recreated, and the recreated instance has no
        // builder because the Builder is held only in a field and never in the arguments. With no
        // content or listeners to restore, the dialog closes itself.
        if(savedInstanceState!=null){
            //系统销毁重建后直接关闭
            dismiss();
        }
        AppMethodBeat.o(62653);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{inflater, container, savedInstanceState}, this, false, 16449, 0);
        if (dispatch.isSupported) {
            return (View) dispatch.result;
        }
        AppMethodBeat.i(62638);
        View view;
        // The layout choice has a fixed priority: custom view first, then image, then normal. For
        // example, a builder with an empty imageUrl but a placeholderResId of 5 and no custom view
        // gets IMAGE.
        if (builder == null) {
            setLayoutType(LuxDialogLayoutType.NORMAL);
        } else {
            if (builder.customView != null) {
                setLayoutType(LuxDialogLayoutType.CUSTOMEVIEW);
            } else if (!TextUtils.isEmpty(builder.imageUrl) || builder.placeholderResId > 0) {
                setLayoutType(LuxDialogLayoutType.IMAGE);
            } else {
                setLayoutType(LuxDialogLayoutType.NORMAL);
            }
        }
        view = createDialogView(inflater, container, getLayoutType());
        AppMethodBeat.o(62638);
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{view, savedInstanceState}, this, false, 16449, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(62643);
        // The style receives the builder as it stands, which is null for an instance made without
        // a Builder. If the factory returns no style, the view is shown as inflated.
        ILuxDialogStyle style = LuxDialogCreateFactory.createStyle(getLayoutType());
        if (style != null) {
            style.apply(view, builder, this);
        }
        AppMethodBeat.o(62643);
    }

    public final View createDialogView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, LuxDialogLayoutType layoutType) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{inflater, container, layoutType}, this, false, 16449, 1);
        if (dispatch.isSupported) {
            return (View) dispatch.result;
        }
        AppMethodBeat.i(62641);
        View view;
        // The default branch covers enum values without their own case and gives them the normal
        // layout.
        switch (layoutType) {
            case NORMAL:
                view = inflater.inflate(R.layout.lux_dialog_normal_layout, container, false);
                break;
            case IMAGE:
                view = inflater.inflate(R.layout.lux_dialog_image_layout, container, false);
                break;
            case CUSTOMEVIEW:
                view = inflater.inflate(R.layout.lux_dialog_custom_view_layout, container, false);
                break;
            default:
                view = inflater.inflate(R.layout.lux_dialog_normal_layout, container, false);
                break;
        }
        AppMethodBeat.o(62641);
        return view;
    }

    @Override
    public int windowAnimations() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 16449, 7);
        if (dispatch.isSupported) {
            return (Integer) dispatch.result;
        }
        AppMethodBeat.i(62671);
        // Any arguments bundle takes precedence over the base animation. A dialog built with a
        // Builder whose animateStyle was never set returns 0 here, and -1 is returned only when
        // the key is missing from the bundle.
        if (getArguments() != null) {
            int styleRes = getArguments().getInt("animstyle", -1);
            AppMethodBeat.o(62671);
            return styleRes;
        }
        int windowAnimations = super.windowAnimations();
        AppMethodBeat.o(62671);
        return windowAnimations;
    }

    public LuxDialogLayoutType getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(LuxDialogLayoutType layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public void setupWindow(@Nullable Window window) {
        if (PatchDispatcher.dispatch(new Object[]{window}, this, false, 16449, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(62672);
        // A missing window or missing attributes leaves the window untouched. AppMethodBeat.o must
        // still be called before each such early return.
        if (window == null) {
            AppMethodBeat.o(62672);
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            AppMethodBeat.o(62672);
            return;
        }

        // The background dims by half, and the height follows the content while the width comes
        // from getDialogWidth.
        params.dimAmount = 0.5f;
        params.width = getDialogWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        AppMethodBeat.o(62672);
    }


    public final boolean isLandscape() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 16449, 9);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(62674);
        // The value 2 is Configuration.ORIENTATION_LANDSCAPE.
        boolean equals = getResources().getConfiguration().orientation == 2;
        AppMethodBeat.o(62674);
        return equals;
    }


    /**
     * 弹窗宽度按屏宽比例计算，横屏、图片弹窗、普通弹窗比例不同
     */
    public int getDialogWidth() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 16449, 10);
        if (dispatch.isSupported) {
            return ((Integer) dispatch.result).intValue();
        }
        AppMethodBeat.i(62677);
        // Landscape ignores the image. For example, a screen width of 2340 gives (int)(2340 * 0.6)
        // = 1404.
        if (isLandscape()) {
            int o = (int) (LuxScreenUtil.getScreenWidth(Lux.getApplication()) * 0.6);
            AppMethodBeat.o(62677);
            return o;
        }
        Bundle arguments = getArguments();
        // Portrait without an image URL in the arguments, for example 1080 * 0.7866667F = 849.6,
        // gives 849. A dialog showing only a placeholder has no URL here, so it gets this width
        // even though it uses the image layout.
        if (arguments == null || TextUtils.isEmpty(arguments.getString("imageurl"))) {
            int o2 = (int) (((float) LuxScreenUtil.getScreenWidth(Lux.getApplication())) * 0.7866667F);
            AppMethodBeat.o(62677);
            return o2;
        }
        // Portrait with an image URL, for example 1080 * 0.7786667F = 840.96, gives 840.
        int o3 = (int) (((float) LuxScreenUtil.getScreenWidth(Lux.getApplication())) * 0.7786667F);
        AppMethodBeat.o(62677);
        return o3;
    }


    @Override
    public void cancel() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16449, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(62656);
        // DialogInterface.cancel only dismisses here; it does not call the negative listener.
        dismiss();
        AppMethodBeat.o(62656);
    }

    @Override
    public void onConfirmClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 16449, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(62662);
        // The positive listener runs before dismiss and receives BUTTON_POSITIVE. The dialog
        // closes afterwards whether or not a builder or listener exists.
        if (builder != null && builder.mPositiveListener != null) {
            builder.mPositiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
        dismiss();
        AppMethodBeat.o(62662);
    }

    @Override
    public void onDismissClick(View v, LuxDialogDismissEventSource source) {
        if (PatchDispatcher.dispatch(new Object[]{v, source}, this, false, 16449, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(62666);
        if (builder != null) {
            // Each source calls only its own listener. CANCEL passes this dialog and
            // BUTTON_NEGATIVE, while IMAGE and CLOSEICON pass the clicked view. Sources without a
            // case skip straight to dismiss.
            switch (source) {
                case CANCEL:
                    if (builder.mNegativeListener != null) {
                        builder.mNegativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    break;

                case IMAGE:
                    if (builder.mImageListener != null) {
                        builder.mImageListener.onClick(v);
                    }
                    break;
                case CLOSEICON:
                    if (builder.mCloseIconListener != null) {
                        builder.mCloseIconListener.onClick(v);
                    }
                    break;
            }
        }
        dismiss();
        AppMethodBeat.o(62666);
    }

    /**
     * Lux Dialog 配置参数
     */
    public static class Builder implements Serializable {
        /**
         * A public mutable holder for the dialog's configuration. The setters return this so calls
         * can be chained before build or show.
         */
        public DialogInterface.OnClickListener mPositiveListener, mNegativeListener;
        public CharSequence title, message, cancelText;
        @LuxButton.Type
        public int confirmButtonType = 0;
        /**
         * The default confirm label is read from resources when the Builder is constructed.
         */
        public CharSequence confirmText = LuxResourcesKt.getString(R.string.lux_dialog_btn_confirm);
        public View customView;
        public View.OnClickListener mImageListener;
        public View.OnClickListener mCloseIconListener;
        public int animateStyle;
        public boolean isShowCloseIcon = false;
        public boolean hideBottomBtn;
        public String imageUrl;
        public DialogStyle dialogStyle;
        @Nullable
        public LuxDialogButtonConfig confirmButtonConfig;
        @Nullable
        public LuxDialogButtonConfig cancelButtonConfig;
        public boolean fitCenter;
        public int placeholderResId;

        public Builder() {
            AppMethodBeat.i(62596);
            AppMethodBeat.o(62596);
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence confirmText, DialogInterface.OnClickListener mPositiveListener) {
            PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{confirmText, mPositiveListener}, this, false, 16447, 0);
            if (dispatch.isSupported) {
                return (Builder) dispatch.result;
            }
            AppMethodBeat.i(62603);
            // Empty or null text keeps the current label, normally the resource default, but the
            // listener is replaced even when the new one is null.
            if (!TextUtils.isEmpty(confirmText)) {
                this.confirmText = confirmText;
            }
            this.mPositiveListener = mPositiveListener;
            AppMethodBeat.o(62603);
            return this;
        }

        public Builder setPositiveButtonType(@LuxButton.Type int type) {
            this.confirmButtonType = type;
            return this;
        }

        public Builder setCloseIcon(View.OnClickListener listener) {
            this.mCloseIconListener = listener;
            // The close icon is flagged for display even if the listener passed in is null.
            this.isShowCloseIcon = true;
            return this;
        }

        public Builder setNegativeButton(CharSequence cancelText, DialogInterface.OnClickListener mCancelClickListener) {
            this.cancelText = cancelText;
            this.mNegativeListener = mCancelClickListener;
            return this;
        }

        public Builder setImage(String imageUrl, @DrawableRes int placeholderResId, View.OnClickListener listener) {
            PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{imageUrl, new Integer(placeholderResId), listener}, this, false, 16447, 2);
            if (dispatch.isSupported) {
                return (Builder) dispatch.result;
            }
            AppMethodBeat.i(62625);
            // Delegates to the four-argument overload with fitImageSize set to false.
            Builder image = setImage(imageUrl, placeholderResId, listener, false);
            AppMethodBeat.o(62625);
            return image;
        }

        public Builder setCustomView(View customView, boolean hideBottomBtn) {
            this.customView = customView;
            this.hideBottomBtn = hideBottomBtn;
            return this;
        }

        /**
         * 自定义Dialog 视图
         *
         * @param customView   自定义视图
         * @return Builder
         */
        public Builder setCustomView(View customView) {
            // Leaves hideBottomBtn at its current value, which is false unless the two-argument
            // overload set it.
            this.customView = customView;
            return this;
        }

        /**
         * 图片url
         *
         * @param imageUrl     图片Url
         * @param listener     clickListener
         * @param fitImageSize fitImageSize
         * @return Builder
         */
        public Builder setImageUrl(String imageUrl, View.OnClickListener listener, boolean fitImageSize) {
            // Leaves placeholderResId unchanged, so a placeholder set earlier still counts toward
            // choosing the image layout.
            this.imageUrl = imageUrl;
            mImageListener = listener;
            this.fitCenter = fitImageSize;
            return this;
        }

        /**
         * 图片地址
         *
         * @param imageUrl      图片
         * @param placeholderId 占图id
         * @param listener      clickListener
         * @param fitImageSize  fitImageSize
         * @return Builder
         */
        public Builder setImage(String imageUrl, @DrawableRes int placeholderId, View.OnClickListener listener, boolean fitImageSize) {
            this.imageUrl = imageUrl;
            placeholderResId = placeholderId;
            mImageListener = listener;
            fitCenter = fitImageSize;
            return this;
        }

        /**
         * 图片url
         *
         * @param imageUrl   图片Url
         * @param listener   clickListener
         * @return Builder
         */
        public Builder setImageUrl(String imageUrl, View.OnClickListener listener) {
            PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{imageUrl, listener}, this, false, 16447, 1);
            if (dispatch.isSupported) {
                return (Builder) dispatch.result;
            }
            AppMethodBeat.i(62620);
            // Delegates to the three-argument overload with fitImageSize set to false.
            Builder imageUrl2 = setImageUrl(imageUrl, listener, false);
            AppMethodBeat.o(62620);
            return imageUrl2;
        }

        /**
         * Builder Model 转换成Dialog 实例
         *
         * @return Dialog 实例
         */
        public LuxDialog build() {
            PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 16447, 3);
            if (dispatch.isSupported) {
                return (LuxDialog) dispatch.result;
            }
            AppMethodBeat.i(62631);
            // The dialog shares this Builder. Later changes to text or listeners reach the dialog,
            // but changes to imageUrl or animateStyle do not, because those two were already
            // copied into the arguments.
            LuxDialog luxDialog = new LuxDialog(this);
            AppMethodBeat.o(62631);
            return luxDialog;
        }

        /**
         * 弹窗动画
         *
         * @param style 动画
         * @return Builder
         */
        public Builder setAnimateStyle(int style) {
            // Read through the animstyle argument by windowAnimations, where 0 is a valid stored
            // value rather than an absent one.
            this.animateStyle = style;
            return this;
        }

        /**
         * 设置Dialog Style
         */
        public Builder setDialogStyle(DialogStyle dialogStyle) {
            this.dialogStyle = dialogStyle;
            return this;
        }

        /**
         * 设置底部确认按钮排版样式
         */
        public Builder setConfirmButtonConfig(LuxDialogButtonConfig config) {
            this.confirmButtonConfig = config;
            return this;
        }

        /**
         * 设置底部Cancel按钮排版样式
         */
        public Builder setCancelButtonConfig(LuxDialogButtonConfig config) {
            this.cancelButtonConfig = config;
            return this;
        }


        /**
         * 展示Dialog
         *
         * @param fragmentManager FragmentManager
         * @return Dialog 实例
         */
        public LuxDialog show(FragmentManager fragmentManager) {
            PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{fragmentManager}, this, false, 16447, 4);
            if (dispatch.isSupported) {
                return (LuxDialog) dispatch.result;
            }
            AppMethodBeat.i(62634);
            // Each call builds and shows a new dialog instance from the same Builder.
            LuxDialog dialog = build();
            dialog.show(fragmentManager);
            AppMethodBeat.o(62634);
            return dialog;
        }
    }

    /**
     * Dialog 构造方法
     *
     * @param builder 配置参数
     */
    private LuxDialog(Builder builder) {
        AppMethodBeat.i(62649);
        this.builder = builder;
        Bundle bundle = new Bundle();
        // Only these two values go into the arguments. getDialogWidth and windowAnimations read
        // them from the arguments rather than from the builder.
        bundle.putString("imageurl", builder.imageUrl);
        bundle.putInt("animstyle", builder.animateStyle);
        setArguments(bundle);
        AppMethodBeat.o(62649);
    }

    /**
     * The public no-arg constructor satisfies the Fragment requirement for recreation. Instances
     * made this way have no builder, and onCreate dismisses them when state is present.
     */
    public LuxDialog() {

    }

    /**
     * Dialog 样式
     */
    public static final class DialogStyle implements Serializable {
        public int messageGravity;
        public int maxHeight;

        /**
         * Defaults are centred message text and a maximum height of three quarters of the screen
         * height, for example (int)(2340 * 0.75) = 1755.
         */
        public DialogStyle() {
            AppMethodBeat.i(62636);
            this.messageGravity = Gravity.CENTER;
            this.maxHeight = (int) (LuxScreenUtil.getScreenHeight() * 0.75);
            AppMethodBeat.o(62636);
        }
    }
}
