/*
 * Base delegate for chat message rows. It binds one IMMessageWrapper into the shared
 * im_msg_item_base layout and leaves the bubble content layout to subclasses. convert calls
 * bindMessage, which caches the message, context and row views in fields. inflateContent then
 * places the subclass content on the sender's side, and bindViews fills the avatar, time, read
 * label and send status. Every field is overwritten on each bind, so the cached views refer to the
 * row bound last, and the helper methods rely on bindMessage having run first.
 */
package com.ixrovio.im.session.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.Option;
import com.ixrovio.im.R;
import com.ixrovio.im.msg.IMMessageWrapper;
import com.ixrovio.im.msg.msg.MessageStatus;
import com.ixrovio.im.session.MessageAdapter;
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView;
import com.ixrovio.userinfo.provider.UserManager;
import com.mivomex.common.util.PhotoUtils;
import com.mivomex.common.util.TimeUtil;
import com.mivomex.common.util.XYZUserInfoService;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.LuxAvatarView;

public abstract class BaseMsgViewHolder implements ItemViewDelegate<IMMessageWrapper> {
    public Context context;
    /**
     * Holds the message from the latest bind. isReceived reads it, so it must be set before any
     * side-dependent helper runs.
     */
    public IMMessageWrapper message;
    public FrameLayout contentContainer; // 内容容器
    public TextView timeView;// 消息时间显示
    public LuxAvatarView leftAvatar; // 左侧头像
    public LuxAvatarView rightAvatar; // 右侧头像
    public XxqAvatarDecorationView avatarDecoration;
    public View alertView; // 消息发送错误状态提示
    public ProgressBar progressBar; // 消息发送中...
    public TextView nicknameView; // 昵称
    public LinearLayout nameLayout;//名字条

    public TextView alreadyReadView;//已读标签

    // 标识当前绑定该BaseMsgViewHolder的BaseViewHolder
    public BaseViewHolder viewHolder;
    /**
     * Supplies isTimeShown to bindTime. It is set only in the constructor.
     */
    public MessageAdapter adapter;

    public final void inflateContent(BaseViewHolder viewHolder) {
        if (PatchDispatcher.dispatch(new Object[] {viewHolder}, this, false, 9597, 1).isSupported) {
            return;
        }
        contentContainer = viewHolder.getView(R.id.message_item_content);
        // 只在内容为空时填充内容布局
        if (contentContainer.getChildCount() == 0) {
            // A recycled row keeps the content inflated earlier, so each subclass must use a
            // single content layout for every row it binds.
            int layoutResId = getContentLayoutId();
            View.inflate(context, layoutResId, contentContainer);
        }

        LinearLayout nameContainer = viewHolder.getView(R.id.message_item_body);
        // Received messages put the bubble at index 0 of the body row, sent ones at index 3. For
        // example, for a sent message whose child 3 is not the container, the container is removed
        // and re-added at 3.
        int index = isReceived() ? 0 : 3;
        View view = nameContainer.getChildAt(index);
        if (view != contentContainer) {
            // 消息体的气泡内容frame
            nameContainer.removeView(contentContainer);
            nameContainer.addView(contentContainer, index);

        }

        // Center alignment is checked first, so a centered subclass ignores the message direction.
        if (isCenterAligned()) {
            setGravity(nameContainer, Gravity.CENTER);
        } else if (isReceived()) { // 对方发送的消息，方向在左
            setGravity(nameContainer, Gravity.START);
        } else { // 我发送的消息，方向在右
            setGravity(nameContainer, Gravity.END);
        }
    }

    /**
     * Returns the layout inflated into the content container. It is used only while the container
     * has no children.
     */
    public abstract int getContentLayoutId();

    /**
     * Subclasses return true for centered rows. This also hides both avatars in bindAvatar.
     */
    public boolean isCenterAligned() {
        return false;
    }


    /**
     * Reads the cached message, so it requires bindMessage to have set that field.
     */
    public boolean isReceived() {
        PatchResult result = PatchDispatcher.dispatch(new Object[] {}, this, false, 9597, 5);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return message.isReceivedMessage();
    }

    public BaseMsgViewHolder( MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, IMMessageWrapper message, int absolutePosition) {
        bindMessage(viewHolder, message, absolutePosition);
    }

    /**
     * Order matters: the view fields are looked up before inflateContent and bindViews, which read
     * them. Only the left avatar and the alert icon get click listeners on the holder.
     */
    public void bindMessage(BaseViewHolder viewHolder, IMMessageWrapper message, int absolutePosition) {
        if (PatchDispatcher.dispatch(new Object[] {viewHolder, message, new Integer(absolutePosition)}, this, false, 9597, 0).isSupported) {
            return;
        }
        this.message = message;

        context = viewHolder.itemView.getContext();
        this.viewHolder = viewHolder;

        timeView = viewHolder.getView(R.id.message_item_time);
        leftAvatar = viewHolder.getView(R.id.message_item_portrait_left);
        rightAvatar = viewHolder.getView(R.id.message_item_portrait_right);
        alertView = viewHolder.getView(R.id.message_item_alert);
        progressBar = viewHolder.getView(R.id.message_item_progress);
        nicknameView = viewHolder.getView(R.id.message_item_nickname);
        contentContainer = viewHolder.getView(R.id.message_item_content);
        nameLayout = viewHolder.getView(R.id.message_item_name_layout);
        alreadyReadView = viewHolder.getView(R.id.textViewAlreadyRead);
        avatarDecoration = viewHolder.getView(R.id.viewDecoration);

        inflateContent(viewHolder);

        viewHolder.addOnClickListener(R.id.message_item_portrait_left);
        viewHolder.addOnClickListener(R.id.message_item_alert);

        bindViews(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_msg_item_base;
    }


    //-----------绑定控件------------------------------------

    public final void bindViews(IMMessageWrapper message) {
        if (PatchDispatcher.dispatch(new Object[] {message}, this, false, 9597, 2).isSupported) {
            return;
        }
        // Status is bound last, so for failed or sending messages the read label is hidden again
        // after hideAlreadyRead.
        bindAvatar(message);
        bindTime(message);
        hideAlreadyRead();
        bindStatus(message);
    }

    /**
     * 绑定头像
     */
    public final void bindAvatar(IMMessageWrapper message) {
        if (PatchDispatcher.dispatch(new Object[] {message}, this, false, 9597, 4).isSupported) {
            return;
        }
        // The avatar on the sender's side is chosen and the opposite one is always hidden.
        // Centered rows hide both.
        LuxAvatarView portraitView = isReceived() ? leftAvatar : rightAvatar;
        View nonPortraitView = isReceived() ? rightAvatar : leftAvatar;
        nonPortraitView.setVisibility(View.GONE);
        if (isCenterAligned()) {
            portraitView.setVisibility(View.GONE);
        } else {
            portraitView.setVisibility(View.VISIBLE);
            // 加载
            String avatarUrl = "";
            String avatarFrame = "";
            // When isRefreshToken is true for the sender uid, the avatar and frame come from
            // XYZUserInfoService instead of from the message.
            if (UserManager.isRefreshToken(message.getUid())) {
                avatarUrl = XYZUserInfoService.INSTANCE.getAvatar("");
                avatarFrame = XYZUserInfoService.INSTANCE.getAvatarFrame("");
            } else {
                avatarUrl = message.getAvatar();
                avatarFrame = message.getAvatarFrame();
            }
            Option option = Option.memory("onlyUseFile");

            // Loads the thumbnail form of the chosen avatar URL, with the memory option set to the
            // current time.
            portraitView.setLoopCount(-1).setOption(option, System.currentTimeMillis()).setDecodeArgb(true).loadString(PhotoUtils.getThumbnailUrl(avatarUrl));

            // The decoration is shown only for a non-empty frame. alignWithAvatar gets 1 in the
            // XYZUserInfoService case and 0 otherwise, matching the source of the avatar.
            if (!TextUtils.isEmpty(avatarFrame)) {

                if (UserManager.isRefreshToken(message.getUid())) {
                    avatarDecoration.alignWithAvatar(portraitView, 1);
                } else {
                    avatarDecoration.alignWithAvatar(portraitView, 0);
                }
                avatarDecoration.loadString(avatarFrame);
                avatarDecoration.setVisibility(View.VISIBLE);
            } else {
                avatarDecoration.setVisibility(View.GONE);
            }
        }
    }

    public final void setGravity(View view, int gravity) {
        if (PatchDispatcher.dispatch(new Object[] {view, new Integer(gravity)}, this, false, 9597, 6).isSupported) {
            return;
        }
        // The cast requires the view to have FrameLayout.LayoutParams. The gravity is written into
        // the existing params object in place.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = gravity;
    }

    /**
     * 隐藏已读标签
     */
    public final void hideAlreadyRead() {
        if (PatchDispatcher.dispatch(new Object[] {}, this, false, 9597, 8).isSupported) {
            return;
        }
        // The label is left hidden for both received and sent messages.
        alreadyReadView.setVisibility(View.GONE);
        if (isReceived()) {
            return;
        }
        alreadyReadView.setVisibility(View.GONE);
    }

    /**
     * 绑定消息状态 - 如：发送中、发送失败等
     */
    public final void bindStatus(IMMessageWrapper message) {
        if (PatchDispatcher.dispatch(new Object[] {message}, this, false, 9597, 3).isSupported) {
            return;
        }
        // The status must be non-null, because switching on a null enum throws. fail shows the
        // alert and sending shows the progress bar, and both hide the read label. Any other status
        // hides the alert and progress bar and leaves the read label as it was.
        MessageStatus status = message.getMsgStatus();
        switch (status) {
            case fail:
                alreadyReadView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                alertView.setVisibility(View.VISIBLE);
                break;
            case sending:
                alreadyReadView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                alertView.setVisibility(View.GONE);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 绑定消息时间
     */
    public final void bindTime(IMMessageWrapper message) {
        if (PatchDispatcher.dispatch(new Object[] {message}, this, false, 9597, 7).isSupported) {
            return;
        }
        // The adapter decides per message whether a timestamp appears. The text is set again on
        // every bind, so a recycled row never shows the previous time.
        if (adapter.isTimeShown(message)) {
            timeView.setVisibility(View.VISIBLE);
            String time = TimeUtil.formatRelativeTime(message.getMessageTime(), false);
            timeView.setText(time);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

}
