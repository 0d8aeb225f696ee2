/*
 * Builds the app's centered confirm dialogs, a tip dialog and custom-view dialogs. Every
 * message/cancel/commit dialog is built by buildCommitDialogWithColors, which inflates the layout,
 * fills or hides each text and wires the button clicks. The public wrappers on top of it set
 * colors, a content height or text sizes, then call show(). createPersonTipDialog,
 * createCustomViewDialog and the private builders return dialogs that are not yet shown. Every
 * method body starts with AppMethodBeat.i and ends with AppMethodBeat.o, using the same id for
 * both.
 */
package com.elralix.zedui.widget.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.util.base.ResourceUtils;

/**
 * Has only static methods and keeps no state between calls; each dialog's click lambdas capture
 * that dialog and its own listener.
 */
public class ZedCommonDialogUtil {

    /**
     * @param context       上下文环境
     * @param msg           提示文案
     * @param cancel        取消按钮文案
     * @param commit        确认按钮文案
     * @param callBackListener 回调接口
     */
    public static Dialog createCommonDialog(Context context, String msg, String cancel, String commit, CallBackListener callBackListener) {
        AppMethodBeat.i(23749);
        // Passing -1 for both colors means no override, so the buttons keep the colors from the
        // layout. The dialog comes back already showing, because the callee calls show().
        Dialog dialog = createCommonDialogWithColors(context,msg,cancel,commit,-1,-1,callBackListener);
        AppMethodBeat.o(23749);
        return dialog;
    }

    /**
     * @param context       上下文环境
     * @param msg           提示文案
     * @param cancel        取消按钮文案
     * @param commit        确认按钮文案
     * @param cancelTextColor 取消按钮颜色
     * @param commitTextColor 确认按钮颜色
     * @param callBackListener 回调接口
     */
    public static Dialog createCommonDialogWithColors(Context context, String msg, String cancel, String commit,@ColorRes int cancelTextColor,@ColorRes int commitTextColor, CallBackListener callBackListener) {
        AppMethodBeat.i(23750);
        // msg2 is null, so the builder hides the second message line.
        Dialog dialog = buildCommitDialogWithColors(context,msg,null,cancel,commit,cancelTextColor,commitTextColor,callBackListener);
        dialog.show();
        AppMethodBeat.o(23750);
        return dialog;
    }

    /**
     * Unlike createCommonDialogWithColors, cancelColor and commitColor are color int values passed
     * straight to setTextColor, not color resource ids. The dialog is shown here and not returned.
     */
    public static void showCommonDialogWithHeight(Context context, String msg, String cancel, String commit,int cancelColor,int commitColor,int height,CallBackListener callBackListener) {
        AppMethodBeat.i(23751);
        // The builder gets -1 colors, so nothing is resolved from resources; the color ints are
        // applied just below instead.
        Dialog dialog = buildCommitDialog(context,msg, null, cancel, commit, callBackListener);
        RelativeLayout rl_content = dialog.findViewById(R.id.titleLayout);
        ViewGroup.LayoutParams params = rl_content.getLayoutParams();
        // height is used as a raw layout value, so it is a pixel size or a LayoutParams constant
        // such as WRAP_CONTENT.
        params.height = height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rl_content.setLayoutParams(params);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvConfirm = dialog.findViewById(R.id.tv_commit);
        tvCancel.setTextColor(cancelColor);
        tvConfirm.setTextColor(commitColor);
        dialog.show();
        AppMethodBeat.o(23751);
    }

    /**
     * Same flow as showCommonDialogWithHeight, plus a bold first message and fixed text sizes. All
     * four color arguments are color ints, not resource ids.
     */
    public static void showStyledCommonDialog(Context context, String msg1,String msg2, String cancel, String commit, int msg1Color,int msg2Color,int cancelColor,int commitColor,int height,CallBackListener callBackListener) {
        AppMethodBeat.i(23752);
        Dialog dialog = buildCommitDialog(context,msg1, msg2, cancel, commit, callBackListener);
        RelativeLayout rl_content = dialog.findViewById(R.id.titleLayout);
        ViewGroup.LayoutParams params = rl_content.getLayoutParams();
        params.height = height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rl_content.setLayoutParams(params);
        TextView tvMsg1 = dialog.findViewById(R.id.tv_msg1);
        TextView tvMsg2 = dialog.findViewById(R.id.tv_msg2);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvConfirm = dialog.findViewById(R.id.tv_commit);
        tvMsg1.getPaint().setFakeBoldText(true);
        // getDimension already returns pixels for the sp resource, so COMPLEX_UNIT_PX keeps the
        // size from being scaled a second time.
        tvMsg1.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_16));
        tvMsg2.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_14));
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_16));
        tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_16));
        tvMsg1.setTextColor(msg1Color);
        tvMsg2.setTextColor(msg2Color);
        tvCancel.setTextColor(cancelColor);
        tvConfirm.setTextColor(commitColor);
        dialog.show();
        AppMethodBeat.o(23752);
    }

    /**
     * @param context       上下文环境
     * @param msg1          提示文案1
     * @param cancel        取消按钮文案
     * @param commit        确认按钮文案
     * @param callBackListener 回调接口
     * @return Dialog
     */
    private static Dialog buildCommitDialog(Context context, String msg1, String msg2, String cancel, String commit, CallBackListener callBackListener) {
        AppMethodBeat.i(23753);
        // -1 for both colors tells the builder to leave the layout's button colors unchanged.
        Dialog dialog = buildCommitDialogWithColors(context, msg1, msg2, cancel, commit, -1, -1, callBackListener);
        AppMethodBeat.o(23753);
        return dialog;
    }

    /**
     * @param context       上下文环境
     * @param msg1          提示文案1
     * @param cancel        取消按钮文案
     * @param commit        确认按钮文案
     * @param callBackListener 回调接口
     * @return Dialog
     */
    private static Dialog buildCommitDialogWithColors(Context context, String msg1, String msg2, String cancel, String commit, @ColorRes int cancelTxtColor, @ColorRes int commitTxtColor, CallBackListener callBackListener) {
        AppMethodBeat.i(23754);
        Dialog dialog = new Dialog(context, R.style.MenuDialogStyle_Tran);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.zed_dialog_common_commit);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // getWindow can return null, so the gravity, size and animation are set only when a window
        // exists.
        Window win = dialog.getWindow();
        if (win != null) {
            win.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // copyFrom keeps the theme's existing window attributes, and only the width (full
            // screen) and height (wrap content) are overridden.
            lp.copyFrom(win.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setWindowAnimations(R.style.ZedCenterDialogAnimation);
        }

        TextView tvMsg1 = dialog.findViewById(R.id.tv_msg1);
        TextView tvMsg2 = dialog.findViewById(R.id.tv_msg2);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvConfirm = dialog.findViewById(R.id.tv_commit);
        View tvLine = dialog.findViewById(R.id.tv_line);

        // -1 keeps the layout color; any other value is treated as a color resource id and
        // resolved through ResourceUtils.getColor.
        if(cancelTxtColor != -1 ){
            tvCancel.setTextColor(ResourceUtils.getColor(cancelTxtColor));
        }

        if(commitTxtColor != -1 ){
            tvConfirm.setTextColor(ResourceUtils.getColor(commitTxtColor));
        }

        // TextUtils.isEmpty is true for both null and "", so either one hides the line with GONE
        // and frees its space.
        if (!TextUtils.isEmpty(msg1)) {
            tvMsg1.setText(msg1);
            tvMsg1.setVisibility(View.VISIBLE);
        } else {
            tvMsg1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(msg2) ) {
            tvMsg2.setText(msg2);
            tvMsg2.setVisibility(View.VISIBLE);
        } else {
            tvMsg2.setVisibility(View.GONE);
        }

        // Whether each button is shown decides the divider. For example, cancel "" and commit "OK"
        // hide cancel, so hasCancel is false and tvLine is hidden, leaving one button.
        boolean hasCancel = true;
        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.setText(cancel);
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
            hasCancel = false;
        }

        boolean hasConfirm = true;
        if (!TextUtils.isEmpty(commit)) {
            tvConfirm.setText(commit);
            tvConfirm.setVisibility(View.VISIBLE);
        } else {
            tvConfirm.setVisibility(View.GONE);
            hasConfirm = false;
        }

        tvLine.setVisibility(hasCancel && hasConfirm ? View.VISIBLE : View.GONE);

        // Each click handler closes the dialog first and then calls the listener.
        tvCancel.setOnClickListener(v -> handleCancelClick(dialog, callBackListener, v));

        tvConfirm.setOnClickListener(v -> handleCommitClick(dialog, callBackListener, v));
        AppMethodBeat.o(23754);
        return dialog;
    }


    /**
     * The listener may be null; the dialog is still dismissed. This handler and handleCommitClick
     * use the same trace id.
     */
    private static void handleCancelClick(Dialog dialog, CallBackListener callBackListener, View v) {
        AppMethodBeat.i(23759);
        dialog.dismiss();
        if (callBackListener != null) {
            callBackListener.onCancel();
        }
        AppMethodBeat.o(23759);
    }

    private static void handleCommitClick(Dialog dialog, CallBackListener callBackListener, View v) {
        AppMethodBeat.i(23759);
        dialog.dismiss();
        if (callBackListener != null) {
            callBackListener.onCommit();
        }
        AppMethodBeat.o(23759);
    }

    /**
     * @param context       上下文环境
     * @param model         dialog数据
     * @param callBackListener 回调接口
     * @return Dialog
     */
    public static Dialog createPersonTipDialog(Context context, ZedPopupWindowModel model, CallBackOnClickListener callBackListener) {
        // model must be non-null because its fields are read directly. Each of the three
        // conditions sets its colors the same way: true picks color_999999 with grey_piont, and
        // false picks color_FF5151 with red_piont.
        AppMethodBeat.i(23755);
        Dialog dialog = new Dialog(context, R.style.MenuDialogStyle_Tran);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.zed_dialog_person_tip);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        if (win != null) {
            win.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(win.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setWindowAnimations(R.style.ZedCenterDialogAnimation);
        }

        TextView fanWordsTv = dialog.findViewById(R.id.fan_word_tv);

        TextView dimondWordsTv = dialog.findViewById(R.id.diamond_word_tv);
        TextView dimondReminderTv = dialog.findViewById(R.id.diamond_Reminder_tv);

        TextView AuthWordsTv = dialog.findViewById(R.id.authCueWords_tv);
        TextView AuthReminderTv = dialog.findViewById(R.id.auth_Reminder_tv);

        TextView confirmTv = dialog.findViewById(R.id.confirm_tv);

        ImageView fanWordsIv = dialog.findViewById(R.id.fan_iv);
        ImageView dimondWordsIv = dialog.findViewById(R.id.diamond_word_iv);
        ImageView AuthWordsIv = dialog.findViewById(R.id.authCueWords_iv);

        // When the model's text is empty, the layout's own text stays in place; only the color and
        // dot change.
        if(!TextUtils.isEmpty(model.fansCountCueWords)){
            fanWordsTv.setText(model.fansCountCueWords);
        }

        fanWordsTv.setTextColor(model.fansCountCondition ? context.getResources().getColor(R.color.color_999999) : context.getResources().getColor(R.color.color_FF5151));
        fanWordsIv.setImageResource(model.fansCountCondition ? R.drawable.grey_piont : R.drawable.red_piont);

        if(!TextUtils.isEmpty(model.diamondVipCueWords)){
            dimondWordsTv.setText(model.diamondVipCueWords);
        }

        dimondWordsTv.setTextColor(model.diamondVipCondition ? context.getResources().getColor(R.color.color_999999) : context.getResources().getColor(R.color.color_FF5151));
        dimondWordsIv.setImageResource(model.diamondVipCondition ? R.drawable.grey_piont : R.drawable.red_piont);

        dimondReminderTv.setTextColor(model.diamondVipCondition ? context.getResources().getColor(R.color.color_999999) : context.getResources().getColor(R.color.color_FF5151));
        if (!TextUtils.isEmpty(model.diamondVipSchemaReminder)){
            // The reminder is wrapped in parentheses and only the part inside is underlined; for
            // example, "abc" becomes "(abc)" with an underline on indices 1 to 4.
            dimondReminderTv.setText(createUnderlinedText("(" + model.diamondVipSchemaReminder + ")"));
        }

        AuthWordsTv.setTextColor(model.authCondition ? context.getResources().getColor(R.color.color_999999) : context.getResources().getColor(R.color.color_FF5151));
        AuthWordsIv.setImageResource(model.authCondition ? R.drawable.grey_piont : R.drawable.red_piont);

        // The auth reminder shares its color with the auth condition, in the same way as the
        // diamond reminder above.
        AuthReminderTv.setTextColor(model.authCondition ? context.getResources().getColor(R.color.color_999999) : context.getResources().getColor(R.color.color_FF5151));

        if(!TextUtils.isEmpty(model.authCueWords)){
            AuthWordsTv.setText(model.authCueWords);
        }

        if (!TextUtils.isEmpty(model.authSchemaReminder)){
            AuthReminderTv.setText(createUnderlinedText("(" + model.authSchemaReminder + ")"));
        }

        // The auth text and the auth reminder both dismiss the dialog and then route to
        // authSchema. Routing is skipped when the schema is empty, but the click is still tracked.
        AuthWordsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v) {
                AppMethodBeat.i(23745);
                dialog.dismiss();
                if (!TextUtils.isEmpty(model.authSchema)) {
                    ARouter.getInstance().build(model.authSchema).navigation();
                }
                AutoTrackerHelper.trackViewOnClick(v);
                AppMethodBeat.o(23745);
            }
        });
        AuthReminderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v) {
                AppMethodBeat.i(23746);
                dialog.dismiss();
                if (!TextUtils.isEmpty(model.authSchema)) {
                    ARouter.getInstance().build(model.authSchema).navigation();
                }
                AutoTrackerHelper.trackViewOnClick(v);
                AppMethodBeat.o(23746);
            }
        });
        // The diamond text and the diamond reminder work the same way, routing to diamondVipSchema
        // instead.
        dimondWordsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v) {
                AppMethodBeat.i(23747);
                dialog.dismiss();
                if (!TextUtils.isEmpty(model.diamondVipSchema)) {
                    ARouter.getInstance().build(model.diamondVipSchema).navigation();
                }
                AutoTrackerHelper.trackViewOnClick(v);
                AppMethodBeat.o(23747);
            }
        });
        dimondReminderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v) {
                AppMethodBeat.i(23748);
                dialog.dismiss();
                if (!TextUtils.isEmpty(model.diamondVipSchema)) {
                    ARouter.getInstance().build(model.diamondVipSchema).navigation();
                }
                AutoTrackerHelper.trackViewOnClick(v);
                AppMethodBeat.o(23748);
            }
        });

        // Only confirm_tv calls the listener; the routing views above never call it.
        confirmTv.setOnClickListener(v -> handleConfirmClick(dialog, callBackListener, v));
        AppMethodBeat.o(23755);
        // Returned without show(), so the caller must show it.
        return dialog;
    }

    private static void handleConfirmClick(Dialog dialog, CallBackOnClickListener callBackListener, View v) {
        AppMethodBeat.i(23758);
        dialog.dismiss();
        if (callBackListener != null) {
            callBackListener.onConfirm();
        }
        AppMethodBeat.o(23758);
    }

    public static Dialog createCustomViewDialog(Context mContext, View view) {
        AppMethodBeat.i(23756);
        // Uses the zed_custom_dialog style with no window tweaks. The view gets full width and
        // wraps its height, and the dialog is returned unshown.
        Dialog customDialog = new Dialog(mContext, R.style.zed_custom_dialog);
        customDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Back can cancel the dialog; touch-outside behavior is not set here, so it is left to the
        // style or the Dialog default.
        customDialog.setCancelable(true);
        AppMethodBeat.o(23756);
        return customDialog;
    }

    /**
     * 为文案添加下划线，首尾字符（括号）除外
     *
     * @param phone 带括号的文案
     */
    public static SpannableString createUnderlinedText(String phone) {
        AppMethodBeat.i(23757);
        SpannableString content = new SpannableString(phone);
        // A span is added only when at least one character lies between the first and the last.
        // "(a)" has length 3, so 2 > 1 and index 1 to 2 is underlined; "()" has length 2, so 1 > 1
        // fails and no span is added.
        if((phone.length() - 1) > 1){
            content.setSpan(new UnderlineSpan(), 1, phone.length() - 1, 0);
        }
        AppMethodBeat.o(23757);
        return content;
    }

    /**
     * onCancel and onCommit run only from the two buttons, after the dismiss. Back or an outside
     * touch closes the dialog without calling either, since no cancel listener is set.
     */
    public interface CallBackListener {
        void onCancel();
        void onCommit();
    }

    /**
     * onConfirm runs only when confirm_tv is clicked, after the dialog is dismissed.
     */
    public interface CallBackOnClickListener {
        void onConfirm();
    }
}
