/*
 * Binds a SystemNoticeInfo item to the notification row layout for a multi-type list adapter.
 * convert fills the title, formatted time, highlighted content and circular avatar on every bind.
 * For the two union types it also shows the invite row and sets up the confirm and reject buttons
 * from the item's confirm state. Taps are not handled here: convert only registers the avatar and
 * both button ids with the holder, so the adapter reports them. Each method opens with
 * AppMethodBeat.i and closes with AppMethodBeat.o, using the same number.
 */
package com.ixrovio.im.session.viewholder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.data.bean.SystemNoticeInfo;
import com.ixrovio.im.helper.ContentLightUtil;
import com.mivomex.common.util.ImageLoader;
import com.mivomex.common.util.TimeUtil;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;

public class NoticeInviteViewHolder implements ItemViewDelegate<SystemNoticeInfo> {

    /**
     * Only these two type strings make the confirm/reject row visible; any other type, including
     * null, hides it.
     */
    public static final String UNION_INVITE_TYPE = "UNION_INVITE";
    public static final String UNION_APPLY_TYPE = "UNION_APPLY";

    /**
     * Values read from getConfirmState(); any value other than these two counts as still pending
     * and takes the default branch.
     */
    private static final int CONFIRMED_STATE = 1;
    private static final int REJECTED_STATE = 2;


    public static NoticeInviteViewHolder create() {
        AppMethodBeat.i(16852);
        NoticeInviteViewHolder instance = new NoticeInviteViewHolder();
        AppMethodBeat.o(16852);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_item_notification;
    }

    @Override
    public void convert(BaseViewHolder helper, SystemNoticeInfo multiItem, int position) {
        AppMethodBeat.i(16853);
        TextView tvCreateTime = helper.getView(R.id.tvCreateTime);
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvContent = helper.getView(R.id.tvContent);
        LinearLayoutCompat llInvite = helper.getView(R.id.llInvite);
        TextView tvConfirm = helper.getView(R.id.tvConfirm);
        TextView tvReject = helper.getView(R.id.tvReject);
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);

        // Calling equals on the constant means a null type does not throw; it falls to the else
        // branch and hides the row.
        if (UNION_INVITE_TYPE.equals(multiItem.getType()) || UNION_APPLY_TYPE.equals(multiItem.getType())) {
            llInvite.setVisibility(View.VISIBLE);
            updateConfirmButtons(multiItem, tvConfirm, tvReject);
        } else {
            llInvite.setVisibility(View.GONE);
        }

        tvTitle.setText(multiItem.getTitle());
        tvCreateTime.setText(TimeUtil.formatTime(multiItem.getCreateTime(),false));
        // The highlighted text is rebuilt on every bind, so a recycled row never keeps the
        // previous item's content.
        tvContent.setText(ContentLightUtil.INSTANCE.highlightNotifyContents(multiItem.getContent(),multiItem.getHighlightedText()));
        //可点击
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        ImageLoader.loadCircleImage(multiItem.getSenderAvatar(),ivAvatar);
        // Registers these ids with the holder so taps reach the adapter's child-click handling;
        // the same three ids are registered on every bind, whatever the type.
        helper.addOnClickListener(R.id.ivAvatar);
        helper.addOnClickListener(R.id.tvReject);
        helper.addOnClickListener(R.id.tvConfirm);
        AppMethodBeat.o(16853);
    }

    private void updateConfirmButtons(SystemNoticeInfo multiItem, TextView tvConfirm, TextView tvReject) {
        AppMethodBeat.i(16854);
        switch (multiItem.getConfirmState()) {
            // Final confirmed state: only the disabled confirm button stays visible, now showing
            // the done label.
            case CONFIRMED_STATE:
                tvConfirm.setEnabled(false);
                tvReject.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.VISIBLE);
                tvConfirm.setText("已确认");
                break;
            // Final rejected state mirrors the confirmed case: only the disabled reject button
            // stays visible, showing its done label.
            case REJECTED_STATE:
                tvReject.setEnabled(false);
                tvReject.setText("已拒绝");
                tvReject.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.GONE);
                break;
            // The pending branch sets enabled, visibility and text on both buttons, so a recycled
            // row that last showed a final state goes back to the two active buttons.
            default:
                tvConfirm.setEnabled(true);
                tvConfirm.setVisibility(View.VISIBLE);
                tvConfirm.setText("确认");
                tvReject.setEnabled(true);
                tvReject.setVisibility(View.VISIBLE);
                tvReject.setText("拒绝");
                break;
        }
        AppMethodBeat.o(16854);
    }
}
