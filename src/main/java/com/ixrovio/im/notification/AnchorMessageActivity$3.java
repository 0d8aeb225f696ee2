package com.ixrovio.im.notification;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.data.bean.UnionCheckDealResult;
import com.ixrovio.network.XxqResultSubscriber;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Handles the checkUnionInvitation result for one invitation id. The id is stored so the dialog's
 * decision replies to the same invitation.
 */
public class AnchorMessageActivity$3 extends XxqResultSubscriber {
  public final String messageId;

  public final AnchorMessageActivity activity;

  public AnchorMessageActivity$3(final AnchorMessageActivity activity, final String id) {
    super();
    this.activity = activity;
    this.messageId = id;
  }

  public void onResult(UnionCheckDealResult unionCheckDealResult) {
    if (PatchDispatcher.dispatch(new Object[]{unionCheckDealResult}, this, false, 9568, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(11976);
    super.onSuccesses(unionCheckDealResult);
    // A null result counts as not passed, so the message is expired and no dialog opens.
    boolean check = unionCheckDealResult != null && unionCheckDealResult.getPass();
    if (check) {
      UnionAdministerDialog
          .create(unionCheckDealResult, new AnchorMessageActivity$3$1(this))
          .show(activity.getSupportFragmentManager());
    } else {
      AnchorMessageActivity.expireMessageOf(activity, "已失效");
    }
    AppMethodBeat.o(11976);
  }

  @Override
  public void onFailure(@Nullable ResponseResult responseResult) {
    if (PatchDispatcher.dispatch(new Object[]{responseResult}, this, false, 9568, 1).isSupported) {
      return;
    }
    AppMethodBeat.i(11978);
    super.onFailure(responseResult);
    // A null response falls back to the same expired label. Otherwise the server's text is shown.
    String msg = responseResult == null ? "已失效" : responseResult.getMsg();
    AnchorMessageActivity.expireMessageOf(activity, msg);
    AppMethodBeat.o(11978);
  }

  @Override
  public void onSuccesses(Object o) {
    AppMethodBeat.i(11979);
    onResult((UnionCheckDealResult) o);
    AppMethodBeat.o(11979);
  }
}
