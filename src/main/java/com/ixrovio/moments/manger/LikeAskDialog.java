/*
 * Shows a dialog that asks the user to spend a number of diamonds to like a moment. The static
 * factories pack the diamond count, moment id and moment type into the fragment arguments, and
 * initViews reads them back to build the styled prompt. Clicks on cancel, confirm and the ask
 * checkbox all go to onViewClicked. Confirm dismisses the dialog, notifies the caller's
 * OnSureListener and stores the checkbox state in GeneralPreference. Cancel logs a tracking event
 * with the moment id and type.
 */
package com.ixrovio.moments.manger;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.moments.R;
import com.ixrovio.moments.R2;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.util.SpanUtils;
import com.mivomex.common.view.BaseDialogFragment;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.base.ScreenUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class LikeAskDialog extends BaseDialogFragment {

    private static final String DIAMOND_KEY = "DIAMOND";
    private static final String FUN_ID_KEY = "FunId";
    private static final String MOMENT_TYPE_KEY = "momentType";

    @BindView(R2.id.tvDiamond)
    TextView tvDiamond;
    @BindView(R2.id.tvDialogAsk)
    TextView tvDialogAsk;

    /**
     * Passes an empty fun id, and createWithFunId in turn passes an empty moment type, so all
     * three factories end in create.
     */
    public static LikeAskDialog createWithDiamond(int diamond) {
        AppMethodBeat.i(8434);
        LikeAskDialog dialog = createWithFunId(diamond, "");
        AppMethodBeat.o(8434);
        return dialog;
    }

    public static LikeAskDialog createWithFunId(int diamond, String funId) {
        AppMethodBeat.i(8435);
        LikeAskDialog dialog = create(diamond, funId, "");
        AppMethodBeat.o(8435);
        return dialog;
    }

    /**
     * Values go into a Bundle set as the fragment arguments, which the system keeps when it
     * recreates the fragment.
     */
    public static LikeAskDialog create(int diamond, String funId, String momentType) {
        AppMethodBeat.i(8436);
        Bundle bundle = new Bundle();
        bundle.putInt(DIAMOND_KEY, diamond);
        bundle.putString(FUN_ID_KEY, funId);
        bundle.putString(MOMENT_TYPE_KEY, momentType);
        LikeAskDialog dialog = new LikeAskDialog();
        dialog.setArguments(bundle);
        AppMethodBeat.o(8436);
        return dialog;
    }

    /**
     * Filled from the arguments in initViews and read only by the cancel tracking event. They stay
     * null if the dialog has no arguments.
     */
    private String dynamicId;
    private String momentType;

    public LikeAskDialog() {
        AppMethodBeat.i(8438);
        AppMethodBeat.o(8438);
    }

    @Override
    protected int getLayoutResId() {
        AppMethodBeat.i(8437);
        int i = R.layout.moments_dialog_like_ask;
        AppMethodBeat.o(8437);
        return i;
    }

    @Override
    protected int getDialogHeight() {
        AppMethodBeat.i(8437);
        // The division happens before the multiplication, so the result is rounded down to a
        // multiple of two: a 2000 px screen gives 2000 / 3 = 666, times 2 = 1332.
        int a = ScreenUtil.getScreenHeight() / 3 * 2;
        AppMethodBeat.o(8437);
        return a;
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(8438);
        // Used only when the dialog has no arguments. With arguments, getInt returns 0 anyway when
        // the key is missing.
        String diamondsNumber = "0";
        Bundle arguments = getArguments();
        if (arguments != null) {
            diamondsNumber = String.valueOf(arguments.getInt(DIAMOND_KEY));
            dynamicId = arguments.getString(FUN_ID_KEY);
            momentType = arguments.getString(MOMENT_TYPE_KEY);
        }
        // One span string is built in order: text, the diamond image, a gap, the number in a
        // larger font and the income colour, another gap, then the closing text. requireNonNull
        // throws if the fragment has no context.
        CharSequence cs = new SpanUtils().append((CharSequence) "花费").appendImage(R.drawable.diamond, 2).appendSpace(6)
                .append((CharSequence) String.valueOf(diamondsNumber)).setFontSize(getResources().getDimensionPixelSize(R.dimen.sp_18)).setForegroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.income_color)).appendSpace(6)
                .append((CharSequence) "为TA点赞")
                .create();
        tvDiamond.setText(cs);
        AppMethodBeat.o(8438);
    }

    @OnClick({R2.id.tvDialogCancel, R2.id.tvDialogSure, R2.id.tvDialogAsk})
    public void onViewClicked(View view) {
        AppMethodBeat.i(8439);
        int id = view.getId();
        // The map can hold null values when the dialog was opened without arguments.
        if (id == R.id.tvDialogCancel) {
            Map<String, String> paras = new HashMap<>(2);
            paras.put("tabType", momentType);
            paras.put("dynamic_id", dynamicId);
            YppTracker.trackEvent("ElementId-CEAH7EGG", paras);
            dismiss();
        } else if (id == R.id.tvDialogSure) {
            // The dialog closes before the listener runs. The checkbox state is stored only when a
            // listener is set.
            dismiss();
            if (sureListener != null) {
                sureListener.onSure();
                GeneralPreference.getInstance().setLikeAskChecked(asked);
            }
        } else if (id == R.id.tvDialogAsk) {
            //切换复选框选中状态
            if (asked) {
                tvDialogAsk.setSelected(false);
                asked = false;
            } else {
                tvDialogAsk.setSelected(true);
                asked = true;
            }
        }
        AppMethodBeat.o(8439);
    }

    /**
     * Checkbox state toggled by taps on tvDialogAsk and mirrored in its selected state. It starts
     * false, so the first tap selects it. It is written to GeneralPreference only on confirm.
     */
    private boolean asked;

    /**
     * Set by the caller before the dialog is shown. Without it, confirm only dismisses the dialog.
     */
    private OnSureListener sureListener;

    public void setSureListener(OnSureListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface OnSureListener {
        void onSure();
    }

}
