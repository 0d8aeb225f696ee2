/*
 * Shows a confirmation dialog for giving up a live-room admin role under a given user name.
 * newInstance stores the name in the arguments, and initView2 reads it back to build the styled
 * prompt. onViewClicked handles both buttons. Confirm runs the listener set through
 * setOnSureListener and then closes the dialog, while cancel only closes it. The dialog width is
 * scaled from the screen width.
 */
package com.ixrovio.usercenter.personal.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.util.UcCommonUtils;
import com.mivomex.common.util.ResourceUtil;
import com.mivomex.common.util.SpanUtils;
import com.mivomex.common.view.BaseDialogFragment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ScreenUtil;

public class CanelAdminDialogFragment extends BaseDialogFragment {


    @BindView(R2.id.contentTv)
    TextView contentTv;

    /**
     * May stay null, in which case confirming only dismisses the dialog.
     */
    public OnSureListener sureListener;

    public static CanelAdminDialogFragment newInstance(String userName) {
        // When the dispatcher reports the call as supported, its result is returned and the rest
        // of the method is skipped; every method here follows this pattern.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{userName}, null,
                true, 8568, 0);
        if (result.isSupported) {
            return (CanelAdminDialogFragment) result.result;
        }
        // Each AppMethodBeat.i is matched by an AppMethodBeat.o with the same number before the
        // method returns.
        AppMethodBeat.i(70563);
        Bundle bundle = new Bundle();
        bundle.putString("username", userName);
        CanelAdminDialogFragment fragment = new CanelAdminDialogFragment();
        fragment.setArguments(bundle);
        AppMethodBeat.o(70563);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.uc_dialog_cancel_admin;
    }

    @Override
    public int getDialogWidth() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8568, 1);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(70564);
        // 270 of a 375-wide design, scaled to the screen width
        int width = ScreenUtil.getScreenWidth() * 270 / 375;
        AppMethodBeat.o(70564);
        return width;
    }

    @Override
    public void initView2() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8568, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(70566);
        Bundle bundle = getArguments();
        // With no arguments the name is empty. If the arguments lack "username", String.valueOf
        // turns the null into the text "null" before truncation.
        String name = UcCommonUtils.truncateText(bundle != null ? String.valueOf(bundle.getString("username")) : "");
        // The prompt is the fixed prefix, then the name, then the fixed suffix. The size and
        // colour calls are chained right after the name.
        SpanUtils span = new SpanUtils().append("确认卸任").
                append(name).setFontSize(getResources().getDimensionPixelSize(R.dimen.sp_12)).
                setForegroundColor(ResourceUtil.getColor(R.color.lux_c40)).
                append("的直播间房管身份吗？");
        contentTv.setText(span.create());
        AppMethodBeat.o(70566);
    }

    public void setOnSureListener(OnSureListener l) {
        this.sureListener = l;
    }


    @OnClick({R2.id.cancelTv, R2.id.enterTv})
    public void onViewClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false,
                8568, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(70569);
        int id = view.getId();
        if (id == R.id.cancelTv) {
            dismiss();
        } else if (id == R.id.enterTv) {
            // The field is read once into a local so that the null check and the call see the same
            // listener.
            OnSureListener listener = this.sureListener;
            if (listener != null) {
                listener.onSure();
            }
            // Dismissal happens after the listener has run, whether or not a listener was set.
            dismiss();
        }
        AppMethodBeat.o(70569);
    }

    public interface OnSureListener {
        void onSure();
    }
}
