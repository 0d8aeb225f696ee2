/*
 * Renders an image message scaled to fit a 150dp by 60dp box. bindMessage picks a display source
 * and a click target from the attachment, or from the wrapper's ImageContent when there is no
 * IMessage. It loads the source through loadImage, which scales the size with adjustSize and
 * setViewSize and then requests a resized URL. It also starts an attachment download when only the
 * remote URL is known. Clicks go to the optional IPictureLargeListener, and while the message is
 * sending a loading layout shows the progress text.
 */
package com.ixrovio.im.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.helper.IPictureLargeListener;
import com.ixrovio.im.msg.IMMessageWrapper;
import com.ixrovio.im.msg.msg.MessageStatus;
import com.ixrovio.im.msg.msg.content.ImageContent;
import com.ixrovio.im.session.MessageAdapter;
import com.mivomex.common.util.BitmapDecoder;
import com.mivomex.common.util.ImageSize;
import com.mivomex.common.util.PhotoUtils;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.IFileAttachment;
import com.velvatra.imservice.attchment.IImageAttachment;
import com.velvatra.imservice.constant.AttachStatusEnum;
import com.velvatra.util.base.ScreenUtil;

public class MsgViewHolderImage extends BaseMsgViewHolder {

    /**
     * Receives picture clicks; when it is null, clicks on the image do nothing.
     */
    public IPictureLargeListener listener;

    public MsgViewHolderImage(MessageAdapter adapter, IPictureLargeListener listener) {
        super(adapter);

        this.listener = listener;
    }

    /**
     * Width bound for scaled images, 150dp in pixels; at a density of 3 this is 450 px.
     */
    public static int getMaxWidth() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 9601, 9);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(12964);
        int px = ScreenUtil.dp2px(150.0f);
        AppMethodBeat.o(12964);
        return px;
    }

    /**
     * Height bound for scaled images, 60dp in pixels; at a density of 3 this is 180 px.
     */
    public static int getMaxHeight() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 9601, 10);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(12967);
        int px = ScreenUtil.dp2px(60.0f);
        AppMethodBeat.o(12967);
        return px;
    }

    /**
     * Installed by bindClickListener; it forwards the image view and the bound string to the
     * listener, and the clicked view itself is not passed on.
     */
    private void onPictureClick(ImageView imageView, String str, View view) {
        if (PatchDispatcher.dispatch(new Object[]{imageView, str, view}, this, false, 9601, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(12972);
        IPictureLargeListener iPictureLargeListener = this.listener;
        if (iPictureLargeListener != null) {
            iPictureLargeListener.onPictureClick(imageView, str);
        }
        AppMethodBeat.o(12972);
    }

    public static MsgViewHolderImage create(MessageAdapter adapter, IPictureLargeListener iPictureLargeListener) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{adapter, iPictureLargeListener}, null, true, 9601, 1);
        if (result.isSupported) {
            return (MsgViewHolderImage) result.result;
        }
        AppMethodBeat.i(12943);
        MsgViewHolderImage msgViewHolderImage = new MsgViewHolderImage(adapter, iPictureLargeListener);
        AppMethodBeat.o(12943);
        return msgViewHolderImage;
    }


    @Override
    public void bindMessage(BaseViewHolder baseViewHolder, IMMessageWrapper messageWrapper, int pos) {
        if (PatchDispatcher.dispatch(new Object[]{baseViewHolder, messageWrapper, new Integer(pos)}, this, false, 9601, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(12948);
        super.bindMessage(baseViewHolder, messageWrapper, pos);
        YppImageView imageView = (YppImageView) baseViewHolder.getView(R.id.message_item_image_body);
        LinearLayout progressBar = (LinearLayout) baseViewHolder.getView(R.id.llLoading);
        TextView progressTv = (TextView) baseViewHolder.getView(R.id.message_item_image_progress);
        ImageSize imageSize;
        String url = null;
        String path = null;
        String thumb = null;
        IMessage message = messageWrapper.getMessage();
        // With an IMessage, the attachment supplies the remote URL, local path and thumbnail;
        // without one, only the ImageContent path and size are known, and url and thumb stay null.
        if (null != message) {
            IImageAttachment imageAttachment = (IImageAttachment) message.getAttachment();
            url = imageAttachment.getUrl();
            path = imageAttachment.getPath();
            thumb = imageAttachment.getThumbPath();
            imageSize = new ImageSize(imageAttachment.getWidth(), imageAttachment.getHeight());
        } else {
            ImageContent imageContent = (ImageContent) messageWrapper.getMessageContent();
            path = imageContent.getPath();
            imageSize = new ImageSize(imageContent.getWidth(), imageContent.getHeight());
        }
        // Display prefers the local file, then the thumbnail, then the remote URL; for example, an
        // empty path and a thumb of "t.jpg" load the thumbnail and skip the download.
        if (!TextUtils.isEmpty(path)) {
            loadImage(path, imageSize, imageView);
        } else if (!TextUtils.isEmpty(thumb)) {
            loadImage(thumb, imageSize, imageView);
        } else {
            loadImage(url, imageSize, imageView);
            // A download is requested only when neither a local path nor a thumbnail exists and
            // the attach status is transferred or def.
            if (message != null && (message.getAttachStatus() == AttachStatusEnum.transferred || message.getAttachStatus() == AttachStatusEnum.def)) {
                downloadAttachment(message);
            }
        }
        // The click target uses the reverse priority, remote URL first, so the listener gets the
        // URL whenever one exists; when all three are empty, no listener is bound here.
        if (!TextUtils.isEmpty(url)) {
            bindClickListener(url, imageView);
        } else if (!TextUtils.isEmpty(path)) {
            bindClickListener(path, imageView);
        } else if (!TextUtils.isEmpty(thumb)) {
            bindClickListener(thumb, imageView);
        }
        MessageStatus status = messageWrapper.getMsgStatus();
        // Hides the progressBar field held by the base holder; the local loading layout below is
        // shown or hidden separately based on status.
        this.progressBar.setVisibility(View.GONE);
        // Only the sending state reads the progress text, which comes from the wrapper's
        // ImageContent.
        if (status == MessageStatus.sending) {
            ImageContent imageContent = (ImageContent) messageWrapper.getMessageContent();
            progressTv.setText(imageContent.getImgProgress());
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        AppMethodBeat.o(12948);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.im_msg_item_image;
    }

    /**
     * The lambda captures the chosen string, and setting it replaces any listener set earlier on
     * the same view.
     */
    public final void bindClickListener(String bindPath, ImageView imageView) {
        if (PatchDispatcher.dispatch(new Object[]{bindPath, imageView}, this, false, 9601, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(12950);
        imageView.setOnClickListener(view -> onPictureClick(imageView, bindPath, view));
        AppMethodBeat.o(12950);
    }

    /**
     * Only file attachments are handed to the IM service's message manager, with the flag passed
     * as true.
     */
    public final void downloadAttachment(IMessage iMessage) {
        if (PatchDispatcher.dispatch(new Object[]{iMessage}, this, false, 9601, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(12951);
        if (iMessage.getAttachment() != null && (iMessage.getAttachment() instanceof IFileAttachment)) {
            // 图片下载
            IMService.getInstance().getMessageManager().downloadAttachment(iMessage, true);
        }
        AppMethodBeat.o(12951);
    }

    /**
     * Only http and https strings are rewritten, by PhotoUtils.resizeUrl using the already scaled
     * size; local paths pass through unchanged, and empty input returns "". Both exits call
     * AppMethodBeat.o with the same id passed to i.
     */
    public final String getResizedUrl(String str, ImageSize imageSize) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{str, imageSize}, this, false, 9601, 8);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12961);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(12961);
            return "";
        }
        String resizeUrl = str.startsWith("http://") || str.startsWith("https://") ? PhotoUtils.resizeUrl(str, imageSize.getWidth(), imageSize.getHeight()) : str;
        AppMethodBeat.o(12961);
        return resizeUrl;
    }

    /**
     * Order matters here: adjustSize rewrites imageSize in place, so both the override size and
     * the resized URL use the scaled dimensions rather than the original ones.
     */
    public final void loadImage(String str, ImageSize imageSize, YppImageView imageView) {
        if (PatchDispatcher.dispatch(new Object[]{str, imageSize, imageView}, this, false, 9601, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(12953);
        // The corner radius for the loaded image comes from the margin_five dimension.
        int dimension = (int) context.getResources().getDimensionPixelOffset(R.dimen.margin_five);
        adjustSize(imageSize, imageView);
        if (!TextUtils.isEmpty(str)) {
            String resizedUrl = getResizedUrl(str, imageSize);
            imageView.setOverrideSize(imageSize.getWidth(), imageSize.getHeight()).setPlaceholderRes(R.drawable.img_loading).setRadius(dimension).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop()).loadString(resizedUrl);
        } else {
            imageView.setImageResource(R.drawable.img_loading);
        }
        AppMethodBeat.o(12953);
    }

    /**
     * Scales the source size against getMaxWidth and getMaxHeight through
     * BitmapDecoder.getScaledSize, applies the result to the view, and writes it back into
     * imageSize, which loadImage relies on afterward.
     */
    public final void adjustSize(ImageSize imageSize, ImageView imageView) {
        if (PatchDispatcher.dispatch(new Object[]{imageSize, imageView}, this, false, 9601, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(12955);
        ImageSize scaledSize = BitmapDecoder.getScaledSize(imageSize.getWidth(), imageSize.getHeight(), getMaxWidth(), getMaxHeight());
        setViewSize(scaledSize.getWidth(), scaledSize.getHeight(), imageView);
        imageSize.setWidth(scaledSize.getWidth());
        imageSize.setHeight(scaledSize.getHeight());
        AppMethodBeat.o(12955);
    }

    /**
     * Reuses the view's current layout params and sets them back, so the new width and height
     * apply on the next layout pass.
     */
    public final void setViewSize(int width, int height, View view) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(width), new Integer(height), view}, this, false, 9601, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(12958);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        AppMethodBeat.o(12958);
    }
}
