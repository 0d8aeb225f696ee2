/*
 * Draws an emoji chat message row: the sender name, an emoji that may be an animated GIF, an
 * optional set of result images, and a nine-patch bubble background. Binding first resets the
 * recycled views. It then shows stored results at once, downloads and plays a GIF, or loads a
 * still image. GIF playback and the bubble download finish asynchronously, so each callback
 * compares the position tagged on the image view with its own position and drops stale results.
 * When a GIF with results finishes looping, the message is flagged, so later binds skip the
 * animation and show the results.
 */
package com.elralix.chatroom.ui.msg.viewholder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.im.message.CRoomEmojiMessage;
import com.elralix.chatroom.im.message.CRoomMessage;
import com.elralix.chatroom.util.CacheDirUtil;
import com.elralix.chatroom.util.CommonUtils;
import com.mivomex.common.SimpleSubscriber;
import com.elralix.chatroom.util.imgload.ImageLoader;
import com.elralix.chatroom.widget.MsgListNameView;
import com.elralix.chatroom.widget.SimpleViewGroup;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.mivomex.common.util.ActivityUtils;
import com.velvatra.animation.gif.GifDrawable;
import com.velvatra.preload.PreloadService;
import com.velvatra.preload.PreloadTask;

import java.io.File;
import java.util.List;

public class SimpleRoomEmojiMsgVH implements ItemViewDelegate<MultiItemEntity> {
    /**
     * Factory used by the adapter; the holder keeps no fields, so one instance can serve every row
     * of this type.
     */
    public static SimpleRoomEmojiMsgVH create() {
        AppMethodBeat.i(9616);
        SimpleRoomEmojiMsgVH simpleRoomEmojiMsgVH = new SimpleRoomEmojiMsgVH();
        AppMethodBeat.o(9616);
        return simpleRoomEmojiMsgVH;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_simple_room_emoji_message;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity item, int position) {
        AppMethodBeat.i(9621);
        bindMessage(baseViewHolder, (CRoomMessage) item, position);
        AppMethodBeat.o(9621);
    }

    public void bindMessage(BaseViewHolder holder, CRoomMessage message, int position) {
        AppMethodBeat.i(9617);
        CRoomEmojiMessage emojiMessage = (CRoomEmojiMessage) message;
        MsgListNameView nameView = holder.getView(R.id.nameView);
        nameView.bindAttachment(emojiMessage.getAttachment(), position);
        List<String> resultList = message.getResultList();
        // True for any non-empty result list, including one with a single entry.
        boolean isMultiImg = resultList != null && !resultList.isEmpty();

        ImageView emojiView = holder.getView(R.id.gvEmoji);
        SimpleViewGroup imgGroup = holder.getView(R.id.vgResult);

        // Visibility and the image group are reset first because the views may still hold the
        // previous row's content.
        emojiView.setVisibility(View.INVISIBLE);
        imgGroup.clearItems();
        // Example: three results make the group visible, while one result keeps it GONE, because a
        // single result is later shown in the emoji view.
        imgGroup.setVisibility(isMultiImg && resultList.size() > 1 ? View.VISIBLE : View.GONE);

        // A flagged message has already played its GIF, so its results are shown without replaying
        // the animation.
        if (isMultiImg && message.isFlagged()) {
            // 播放完动画
            showImageResult(resultList, emojiView, imgGroup);
        } else {
            if (ImageLoader.isGifUrl(message.getEmotionUrl())) {
                loadGifEmoji(message, emojiView, imgGroup, position);
            } else {
                // On this path the group is hidden and results are not shown, because only the GIF
                // end callback sets the flag.
                imgGroup.setVisibility(View.GONE);
                emojiView.setVisibility(View.VISIBLE);
                ImageLoader.loadWithPlaceholderArgb(message.getEmotionUrl(), emojiView, R.drawable.chatroom_img_gift_default);
            }
        }
        // The bubble is applied to the emoji view itself on every path, and it rewrites the same
        // position tag the GIF callbacks read.
        loadBackground(message.getBubbleImg(), emojiView, position);
        AppMethodBeat.o(9617);
    }

    private void loadGifEmoji(CRoomMessage message, ImageView emojiView, SimpleViewGroup imgGroup, int position) {
        AppMethodBeat.i(9618);
        // The position tag lets the async callbacks below tell whether this view has since been
        // rebound to another row.
        emojiView.setTag(R.id.chatroom_msg_id, Integer.valueOf(position));
        List<String> resultList = message.getResultList();
        final boolean isMultiImg = resultList != null && !resultList.isEmpty();
        emojiView.setVisibility(View.VISIBLE);
        // Clearing the drawable stops the previous row's GIF from showing while the new one
        // downloads.
        emojiView.setImageDrawable(null);
        // With no URL or a destroyed activity, the view stays visible but empty, and no task is
        // queued.
        if (TextUtils.isEmpty(message.getEmotionUrl()) || ActivityUtils.isActivityDestroyed(emojiView.getContext())) {
            AppMethodBeat.o(9618);
            return;
        }

        // The task names the cache directory and the URL to fetch, and the service reports back
        // through onLoadSuccess with a file path or through onLoadError.
        PreloadService.getInstance().addTask(new PreloadTask() {
            @Override
            public String getCacheDir() {
                AppMethodBeat.i(9610);
                String emojiCacheDir = CacheDirUtil.emojiCacheDir(emojiView.getContext());
                AppMethodBeat.o(9610);
                return emojiCacheDir;
            }

            @Override
            public String getUrl() {
                AppMethodBeat.i(9610);
                String emotionUrl = message.getEmotionUrl();
                AppMethodBeat.o(9610);
                return emotionUrl;
            }

            @Override
            public void onLoadSuccess(String filePath) {
                AppMethodBeat.i(9611);
                super.onLoadSuccess(filePath);
                // 视图已复用到其他位置,忽略结果
                Object tagPos = emojiView.getTag(R.id.chatroom_msg_id);
                // A tag that is not an Integer counts as a match, so only a different integer
                // position cancels the update.
                if (tagPos instanceof Integer && (int) tagPos != position) {
                    AppMethodBeat.o(9611);
                    return;
                }
                GifDrawable drawable = GifDrawable.fromFile(filePath);
                // The GIF stops after 4 loops when results exist and after 3 otherwise; the end
                // callback below relies on this limit being reached.
                drawable.setLoopLimit(isMultiImg ? 4 : 3);

                drawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationStart(Drawable drawable) {
                        AppMethodBeat.i(9609);
                        AppMethodBeat.o(9609);
                    }

                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        AppMethodBeat.i(9609);
                        if (isMultiImg) {
                            // 播放完动画,展示静态多图
                            message.setFlagged(true);
                            // The flag is set before the position check, so a message whose row
                            // was recycled still shows its results directly when bound again.
                            Object currentPos = emojiView.getTag(R.id.chatroom_msg_id);
                            if (!(currentPos instanceof Integer) || (int) currentPos == position) {
                                showImageResult(message.getResultList(), emojiView, imgGroup);
                            }
                        }
                        AppMethodBeat.o(9609);
                    }
                });
                emojiView.setImageDrawable(drawable);
                AppMethodBeat.o(9611);
            }

            @Override
            public void onLoadError(Exception e) {
                AppMethodBeat.i(9612);
                super.onLoadError(e);
                // On failure the default gift image replaces the emoji if the row still shows this position.
                Object tagPos = emojiView.getTag(R.id.chatroom_msg_id);
                if (tagPos instanceof Integer && (int) tagPos != position) {
                    AppMethodBeat.o(9612);
                    return;
                }
                ImageLoader.loadResourceId(R.drawable.chatroom_img_gift_default, emojiView);
                AppMethodBeat.o(9612);
            }

        });
        AppMethodBeat.o(9618);
    }

    /**
     * Shows a single result in the emoji view itself and two or more in the group, hiding the
     * other view; a null or empty list leaves both views untouched.
     */
    private void showImageResult(List<String> resultList, ImageView emojiView, SimpleViewGroup imgGroup) {
        AppMethodBeat.i(9619);
        if (resultList == null || resultList.isEmpty()) {
            AppMethodBeat.o(9619);
            return;
        }
        if (resultList.size() == 1) {
            imgGroup.setVisibility(View.GONE);
            emojiView.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholderArgb(resultList.get(0), emojiView, R.drawable.chatroom_img_gift_default);
        } else {
            emojiView.setVisibility(View.INVISIBLE);
            imgGroup.setVisibility(View.VISIBLE);
            imgGroup.setData(resultList);
        }
        AppMethodBeat.o(9619);
    }

    private void loadBackground(String url, View bubbleView, int position) {
        AppMethodBeat.i(9620);
        // Sets the same tag as loadGifEmoji; both calls act on the same view, so the value does
        // not change within one bind.
        bubbleView.setTag(R.id.chatroom_msg_id, Integer.valueOf(position));
        if (TextUtils.isEmpty(url)) {
            // An empty URL still sets a background, so a recycled row does not keep the previous
            // row's bubble.
            bubbleView.setBackground(CommonUtils.createNinePatchDrawableFromPath(null));
        } else {
            // The downloaded file arrives in onNext, and handleFile applies it only if the view
            // still shows this position.
            ImageLoader.downloadFileFlowable(url)
                    .subscribe(new SimpleSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            AppMethodBeat.i(9615);
                            handleFile((File) o);
                            AppMethodBeat.o(9615);
                        }

                        private void handleFile(File file) {
                            AppMethodBeat.i(9613);
                            super.onNext(file);
                            Object tagPos = bubbleView.getTag(R.id.chatroom_msg_id);
                            if (tagPos instanceof Integer && (int) tagPos != position) {
                                AppMethodBeat.o(9613);
                                return;
                            }
                            bubbleView.setBackground(CommonUtils.createNinePatchDrawableFromPath(file.getAbsolutePath()));
                            AppMethodBeat.o(9613);
                        }

                        @Override
                        public void onError(Throwable t) {
                            AppMethodBeat.i(9614);
                            super.onError(t);
                            Object tagPos = bubbleView.getTag(R.id.chatroom_msg_id);
                            if (tagPos instanceof Integer && (int) tagPos != position) {
                                AppMethodBeat.o(9614);
                                return;
                            }

                            // A failed download falls back to the same null-path background used
                            // for an empty URL.
                            bubbleView.setBackground(CommonUtils.createNinePatchDrawableFromPath(null));
                            AppMethodBeat.o(9614);
                        }
                    });
        }

        AppMethodBeat.o(9620);
    }


}
