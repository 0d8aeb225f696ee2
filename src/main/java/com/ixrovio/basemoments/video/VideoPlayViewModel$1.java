package com.ixrovio.basemoments.video;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.data.response.BaseBean;
import com.ixrovio.network.XxqResultSubscriber;
import com.mivomex.common.toastview.SnackBarUtil;
import com.velvatra.avenger.base.PatchDispatcher;

import org.jetbrains.annotations.Nullable;

/**
 * viewModel must be assigned before any callback, because both handlers reach donateResult through
 * it.
 */
public class VideoPlayViewModel$1 extends XxqResultSubscriber {
    public VideoPlayViewModel viewModel;

    public void onDonated(BaseBean baseBean) {
        if (PatchDispatcher.dispatch(new Object[]{baseBean}, this, false, 10122, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(17332);
        super.onSuccesses(baseBean);
        SnackBarUtil.showErrorToast("打赏成功");
        VideoPlayViewModel.donateResultOf(viewModel).setValue(true);
        AppMethodBeat.o(17332);
    }

    @Override
    public void onSuccesses(Object o) {
        AppMethodBeat.i(17337);
        onDonated((BaseBean) o);
        AppMethodBeat.o(17337);
    }

    @Override
    public void onFailure(@Nullable String code, @Nullable String content) {
        if (PatchDispatcher.dispatch(new Object[]{code, content}, this, false, 10122, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(17335);
        super.onFailure(code, content);
        // Only code "8500" publishes false. Other failures, including a null code, leave
        // donateResult unchanged.
        if (TextUtils.equals(code, "8500")) {
            VideoPlayViewModel.donateResultOf(viewModel).setValue(false);
        }
        AppMethodBeat.o(17335);
    }
}
