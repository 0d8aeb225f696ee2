/*
 * Builds centered Android dialogs of three kinds: a two-button confirmation dialog with one or two
 * message lines, a checklist-style tip dialog filled from a ZedPopupWindowModel, and a plain
 * wrapper around any caller view. Every confirmation variant funnels into buildCommitDialog, which
 * inflates the shared layout, hides empty texts and buttons, and wires each button to dismiss and
 * then notify a CallBackListener. The public wrappers then adjust title height, text sizes or
 * colors before calling show(). The tip dialog colors each condition row grey or red and routes
 * clicks through ARouter, and createUnderlinedText underlines its bracketed reminder texts.
 */
package com.elralix.zedui.widget.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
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
 * 通用格式Dialog
 */
public class YuerZedCommonDialogUtil {

    /**
     * Receives the button taps of the confirmation dialog: onCancel comes from tv_cancel and
     * onCommit from tv_commit, each after the dialog has been dismissed.
     */
    public interface CallBackListener {
        void onCancel();

        void onCommit();
    }

    /**
     * Receives the tap on confirm_tv in the tip dialog, after the dialog has been dismissed.
     */
    public interface CallBackOnClickListener {
        void onConfirm();
    }

    /**
     * Passes -1 for both colors, the value buildCommitDialog treats as "keep the layout's colors",
     * so the buttons keep their default look.
     */
    public static Dialog showCommitDialog(Context context, String msg1, String cancel, String commit, CallBackListener callBackListener) {
        AppMethodBeat.i(23734);
        // Each AppMethodBeat.i call in this class is matched by an AppMethodBeat.o call with the
        // same number before the method returns.
        Dialog dialog = showCommitDialogWithColors(context, msg1, cancel, commit, -1, -1, callBackListener);
        AppMethodBeat.o(23734);
        return dialog;
    }

    /**
     * cancelColor and commitColor are color resource ids that are resolved through ResourceUtils;
     * pass -1 to leave a button's color unchanged.
     */
    public static Dialog showCommitDialogWithColors(Context context, String msg1, String cancel, String commit,
                                                    @ColorRes int cancelColor, @ColorRes int commitColor, CallBackListener callBackListener) {
        AppMethodBeat.i(23735);
        Dialog dialog = buildCommitDialog(context, msg1, null, cancel, commit, cancelColor, commitColor, callBackListener);
        dialog.show();
        AppMethodBeat.o(23735);
        return dialog;
    }

    /**
     * Unlike showCommitDialogWithColors, this passes cancelColor and commitColor straight to
     * setTextColor, so they are read as packed ARGB color values, not resource ids. The dialog is
     * shown but not returned, so the caller cannot dismiss it directly.
     */
    public static void showCommitDialogWithHeight(Context context, String msg1, String cancel, String commit, int cancelColor, int commitColor, int height, CallBackListener dialogOnClicked) {
        AppMethodBeat.i(23736);
        Dialog dialog = createCommitDialog(context, msg1, null, cancel, commit, dialogOnClicked);
        RelativeLayout relTitle = dialog.findViewById(R.id.titleLayout);
        ViewGroup.LayoutParams layoutParams = relTitle.getLayoutParams();
        // height is in pixels and replaces the title area's height from the layout; width -1 is
        // MATCH_PARENT.
        layoutParams.height = height;
        layoutParams.width = -1;
        // The changed params must be set back on the view for the new height to apply.
        relTitle.setLayoutParams(layoutParams);

        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvCommit = dialog.findViewById(R.id.tv_commit);
        tvCancel.setTextColor(cancelColor);
        tvCommit.setTextColor(commitColor);
        dialog.show();
        AppMethodBeat.o(23736);
    }

    /**
     * 两行消息的弹窗，可设置各文字颜色与标题高度
     */
    public static void showFourLineDialog(Context context, String msg1, String msg2, String cancel, String commit,
                                          int msg1Color, int msg2Color, int cancelColor, int commitColor, int height, CallBackListener callBackListener) {
        AppMethodBeat.i(23737);
        // msg1 and msg2 both go through the usual empty checks, so an empty msg1 is hidden while
        // an empty msg2 keeps the visibility the layout gives it.
        Dialog dialog = createCommitDialog(context, msg1, msg2, cancel, commit, callBackListener);
        RelativeLayout relTitle = dialog.findViewById(R.id.titleLayout);
        ViewGroup.LayoutParams layoutParams = relTitle.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = -1;
        relTitle.setLayoutParams(layoutParams);

        TextView tv_msg1 = dialog.findViewById(R.id.tv_msg1);
        TextView tv_msg2 = dialog.findViewById(R.id.tv_msg2);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvCommit = dialog.findViewById(R.id.tv_commit);
        // 修改字体
        TextPaint tp = tv_msg1.getPaint();
        // Fake bold is applied on the paint of the first message only, which makes it look like a
        // heading over the second line.
        tp.setFakeBoldText(true);
        // 修改字体大小
        tv_msg1.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_16));
        tv_msg2.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_15));
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_16));
        tvCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_16));

        // All four colors here are packed ARGB values used as they are, with no -1 check, so every
        // color must be supplied.
        tv_msg1.setTextColor(msg1Color);
        tv_msg2.setTextColor(msg2Color);
        tvCancel.setTextColor(cancelColor);
        tvCommit.setTextColor(commitColor);
        dialog.show();
        AppMethodBeat.o(23737);
    }

    /**
     * Builds the dialog without showing it and keeps the layout's button colors, so callers can
     * still change views before they call show().
     */
    private static Dialog createCommitDialog(Context context, String msg1, String msg2, String cancel,
                                             String commit, CallBackListener onClicked) {
        AppMethodBeat.i(23738);
        Dialog dialog = buildCommitDialog(context, msg1, msg2, cancel, commit, -1, -1, onClicked);
        AppMethodBeat.o(23738);
        return dialog;
    }

    private static Dialog buildCommitDialog(Context context, String msg1, String msg2, String cancel, String commit,
                                            @ColorRes int cancelColor, @ColorRes int commitColor, final CallBackListener onClicked) {
        AppMethodBeat.i(23739);
        // The dialog is created but never shown here. Each public caller decides when to call
        // show().
        final Dialog dialog = new Dialog(context, R.style.MenuDialogStyle_Tran);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.yuerui_dialog_common_commit);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        if (win != null) {
            win.setGravity(Gravity.CENTER);
            // The current window attributes are copied first so that only width, height and
            // gravity change. Full width with wrapped height lets the layout's own margins shape
            // the card.
            android.view.WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(win.getAttributes());
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setWindowAnimations(R.style.ZedCenterDialogAnimation);
        }

        TextView tvMsg1 = dialog.findViewById(R.id.tv_msg1);
        TextView tvMsg2 = dialog.findViewById(R.id.tv_msg2);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvCommit = dialog.findViewById(R.id.tv_commit);
        View view = dialog.findViewById(R.id.tv_line);

        // -1 is the "no override" value. Any other value is looked up as a color resource.
        if (cancelColor != -1) {
            tvCancel.setTextColor(ResourceUtils.getColor(cancelColor));
        }
        if (commitColor != -1) {
            tvCommit.setTextColor(ResourceUtils.getColor(commitColor));
        }

        if (!TextUtils.isEmpty(msg1)) {
            tvMsg1.setText(msg1);
            tvMsg1.setVisibility(View.VISIBLE);
        } else {
            tvMsg1.setVisibility(View.GONE);
        }
        // There is no else branch, so an empty msg2 leaves tv_msg2 with whatever visibility the
        // layout declares.
        if (!TextUtils.isEmpty(msg2)) {
            tvMsg2.setText(msg2);
            tvMsg2.setVisibility(View.VISIBLE);
        }
        // show stays true only when both button labels are non-empty. For example, cancel = null
        // and commit = "OK" hides tv_cancel, sets show to false and hides the tv_line divider,
        // leaving a single full-width button.
        boolean show = true;
        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.setText(cancel);
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
            show = false;
        }
        if (!TextUtils.isEmpty(commit)) {
            tvCommit.setText(commit);
            tvCommit.setVisibility(View.VISIBLE);
        } else {
            tvCommit.setVisibility(View.GONE);
            show = false;
        }

        view.setVisibility(show ? View.VISIBLE : View.GONE);

        // Both buttons dismiss before calling back, so the dialog is closed even if the callback
        // opens another screen or throws. A null listener is allowed and only dismisses.
        tvCancel.setOnClickListener(v -> {
            AppMethodBeat.i(23744);
            dialog.dismiss();
            if (onClicked != null) {
                onClicked.onCancel();
            }
            AppMethodBeat.o(23744);
        });
        tvCommit.setOnClickListener(v -> {
            AppMethodBeat.i(23744);
            dialog.dismiss();
            if (onClicked != null) {
                onClicked.onCommit();
            }
            AppMethodBeat.o(23744);
        });
        AppMethodBeat.o(23739);
        return dialog;
    }

    /**
     * 个人名片弹窗
     */
    public static Dialog showPersonTipDialog(Context context, ZedPopupWindowModel model, final CallBackOnClickListener onConfirmJump) {
        AppMethodBeat.i(23740);
        final Dialog dialog = new Dialog(context, R.style.MenuDialogStyle_Tran);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.zed_dialog_person_tip);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        if (win != null) {
            win.setGravity(Gravity.CENTER);
            android.view.WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(win.getAttributes());
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setWindowAnimations(R.style.ZedCenterDialogAnimation);
        }

        TextView fanWordTv = dialog.findViewById(R.id.fan_word_tv);
        TextView diamondWordTv = dialog.findViewById(R.id.diamond_word_tv);
        TextView diamondReminderTv = dialog.findViewById(R.id.diamond_Reminder_tv);
        TextView authCueWordsTv = dialog.findViewById(R.id.authCueWords_tv);
        TextView authReminderTv = dialog.findViewById(R.id.auth_Reminder_tv);
        TextView confirmTv = dialog.findViewById(R.id.confirm_tv);
        ImageView fanIv = dialog.findViewById(R.id.fan_iv);
        ImageView diamondWordIv = dialog.findViewById(R.id.diamond_word_iv);
        ImageView authCueWordsIv = dialog.findViewById(R.id.authCueWords_iv);

        if (!TextUtils.isEmpty(model.fansCountCueWords)) {
            fanWordTv.setText(model.fansCountCueWords);
        }
        // The color is applied even when the cue text is empty, so the layout's default text still
        // takes the condition color.
        fanWordTv.setTextColor(model.fansCountCondition ? context.getResources().getColor(R.color.color_999999) :
                context.getResources().getColor(R.color.color_FF5151));
        fanIv.setImageResource(model.fansCountCondition ? R.drawable.grey_piont : R.drawable.red_piont);


        if (!TextUtils.isEmpty(model.diamondVipCueWords)) {
            diamondWordTv.setText(model.diamondVipCueWords);
        }
        diamondWordTv.setTextColor(model.diamondVipCondition ? context.getResources().getColor(R.color.color_999999) :
                context.getResources().getColor(R.color.color_FF5151));
        diamondWordIv.setImageResource(model.diamondVipCondition ? R.drawable.grey_piont : R.drawable.red_piont);

        diamondReminderTv.setTextColor(model.diamondVipCondition ? context.getResources().getColor(R.color.color_999999) :
                context.getResources().getColor(R.color.color_FF5151));
        // The reminder is wrapped in parentheses before underlining. For example, "go" becomes
        // "(go)", and only "go" is underlined.
        if (!TextUtils.isEmpty(model.diamondVipSchemaReminder)) {
            String diamondVip = "(" + model.diamondVipSchemaReminder + ")";
            diamondReminderTv.setText(createUnderlinedText(diamondVip));
        }

        authCueWordsTv.setTextColor(model.authCondition ? context.getResources().getColor(R.color.color_999999) :
                context.getResources().getColor(R.color.color_FF5151));
        authCueWordsIv.setImageResource(model.authCondition ? R.drawable.grey_piont : R.drawable.red_piont);

        authReminderTv.setTextColor(model.authCondition ? context.getResources().getColor(R.color.color_999999) :
                context.getResources().getColor(R.color.color_FF5151));

        // This only sets the text. The auth row's color was already chosen above from
        // model.authCondition.
        if (!TextUtils.isEmpty(model.authCueWords)) {
            authCueWordsTv.setText(model.authCueWords);
        }
        if (!TextUtils.isEmpty(model.authSchemaReminder)) {
            String authStr = "(" + model.authSchemaReminder + ")";
            authReminderTv.setText(createUnderlinedText(authStr));
        }

        // The auth cue text and the auth reminder both dismiss the dialog and open
        // model.authSchema when it is non-empty. Otherwise the tap only closes the dialog.
        authCueWordsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View view) {
                AppMethodBeat.i(23730);
                dialog.dismiss();
                if (!TextUtils.isEmpty(model.authSchema)) {
                    ARouter.getInstance()
                            .build(model.authSchema)
                            .navigation();
                }
                // The tap is recorded through AutoTrackerHelper after navigation, and it is
                // recorded whether or not a route was opened.
                AutoTrackerHelper.trackViewOnClick(view);
                AppMethodBeat.o(23730);
            }
        });
        authReminderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View view) {
                AppMethodBeat.i(23731);
                dialog.dismiss();
                if (!TextUtils.isEmpty(model.authSchema)) {
                    ARouter.getInstance()
                            .build(model.authSchema)
                            .navigation();
                }
                AutoTrackerHelper.trackViewOnClick(view);
                AppMethodBeat.o(23731);
            }
        });

        // The diamond cue text and the diamond reminder both lead to model.diamondVipSchema. The
        // fans row gets no click handler.
        diamondWordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View view) {
                AppMethodBeat.i(23732);
                dialog.dismiss();
                if (!TextUtils.isEmpty(model.diamondVipSchema)) {
                    ARouter.getInstance()
                            .build(model.diamondVipSchema)
                            .navigation();
                }
                AutoTrackerHelper.trackViewOnClick(view);
                AppMethodBeat.o(23732);
            }
        });
        diamondReminderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View view) {
                AppMethodBeat.i(23733);
                dialog.dismiss();
                if (!TextUtils.isEmpty(model.diamondVipSchema)) {
                    ARouter.getInstance()
                            .build(model.diamondVipSchema)
                            .navigation();
                }
                AutoTrackerHelper.trackViewOnClick(view);
                AppMethodBeat.o(23733);
            }
        });
        // Only the confirm button reports back to the caller. The row clicks above navigate on
        // their own and never call onConfirmJump.
        confirmTv.setOnClickListener(v -> {
            AppMethodBeat.i(23743);
            dialog.dismiss();
            if (onConfirmJump != null) {
                onConfirmJump.onConfirm();
            }
            AppMethodBeat.o(23743);
        });
        AppMethodBeat.o(23740);
        return dialog;
    }

    /**
     * Hosts any caller-built view at full width and wrapped height under the zed_custom_dialog
     * style. The dialog is returned unshown and can be cancelled with back, and outside-touch
     * behavior is left to the style.
     */
    public static Dialog showViewDialog(Context context, View view) {
        AppMethodBeat.i(23741);
        Dialog dialog = new Dialog(context, R.style.zed_custom_dialog);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        AppMethodBeat.o(23741);
        return dialog;
    }

    /**
     * 下划线
     */
    public static SpannableString createUnderlinedText(String content) {
        AppMethodBeat.i(23742);
        SpannableString spanString = new SpannableString(content);
        // The span is added only when the length is at least 3. "(ab)" (length 4) underlines
        // indices 1 to 3, which is "ab". "(a)" underlines "a", and "()" is returned without a
        // span.
        if (content.length() - 1 > 1) {
            // Flag 0 is passed as the span flags, with no inclusive or exclusive mode set.
            spanString.setSpan(new UnderlineSpan(), 1, content.length() - 1, 0);
        }
        AppMethodBeat.o(23742);
        return spanString;
    }
}
