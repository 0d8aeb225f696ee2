/*
 * Builds a share poster for a live room and then opens the share page. share copies the room's
 * share data into a UniverseShareBean, shows a cancelable loading dialog and calls
 * requestMiniProgramInfo. A successful reply fills the bean, and composeShareImage loads three
 * images through Glide in parallel and zips them. createShareImage then draws them into an
 * offscreen layout and saves the result as a PNG in the cache. onShareReady receives the bean with
 * the image file, while each failure calls onShareFailed. All subscriptions sit in one
 * CompositeDisposable, which release clears while also dropping the context.
 */
package com.ixrovio.streaming.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.imageloader.glide.GlideApp;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixrovio.live.liveroom.common.data.bean.LiveShareData;
import com.ixrovio.network.ApiSubscriber;
import com.ixrovio.streaming.R;
import com.velvatra.lux.widget.toast.LuxToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LiveShareManager {


    /**
     * Holds the application context passed in by share. release sets it to null.
     */
    private Context context;
    /**
     * Holds the network request and the image zip, so release can cancel whichever one is still
     * running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private OnGenerateListener listener;

    public LiveShareManager(Context context) {
        AppMethodBeat.i(14);
        this.context = context;
        AppMethodBeat.o(14);
    }

    /**
     * 点击分享
     */
    public static void share(Context context, LiveShareData shareData, String shareSource) {
        AppMethodBeat.i(15);
        // Loading dialog. It can be cancelled by back or by an outside touch, which stops the work
        // through the cancel listener below.
        final Dialog dialog = LuxToast.showLoadingToast2(context, "", false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        UniverseShareBean shareBean = new UniverseShareBean();
        shareBean.setShareIcon(shareData.getShareIcon());
        shareBean.setAnchorUid(shareData.getAnchorUid());
        shareBean.setShareSource(shareSource);
        shareBean.setShareTitle(shareData.getShareTitle());
        shareBean.setShareDescription(shareData.getShareDesc());
        shareBean.setShareWebPageUrl(shareData.getShareUrl());

        // Loading and drawing use the application context, while navigation in the callbacks still
        // uses the caller's context.
        final LiveShareManager manager = new LiveShareManager(context.getApplicationContext());
        // Leaving the wait drops the request, so the share page does not open later.
        dialog.setOnCancelListener(d -> manager.release());
        manager
                .setListener(new OnGenerateListener() {
                    @Override
                    public void onShareReady(UniverseShareBean shareBean) {
                        AppMethodBeat.i(6);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SHARE_CONTENT", shareBean);
                        ARouter.getInstance()
                                .build("/share/platform")
                                .withTransition(R.anim.live_enter_activity_anim, 0)
                                .with(bundle).navigation(context);
                        dialog.dismiss();
                        AppMethodBeat.o(6);
                    }

                    @Override
                    public void onShareFailed() {
                        AppMethodBeat.i(7);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SHARE_CONTENT", shareBean);
                        ARouter.getInstance()
                                .build("/share/platform")
                                .withTransition(R.anim.live_enter_activity_anim, 0)
                                .with(bundle).navigation(context);
                        dialog.dismiss();
                        AppMethodBeat.o(7);
                    }
                })
                .requestMiniProgramInfo(shareBean, shareData.getLiveRoomId());

        // Shown after the request has started. Both callbacks dismiss it.
        dialog.show();

        AppMethodBeat.o(15);
    }

    /**
     * 生成分享图片
     *
     * @param context          上下文
     * @param title            直播间名称
     * @param bgBitmap         背景图片
     * @param coverBitmap      封面图片
     * @param miniProgramImage 小程序码
     */
    private static File createShareImage(Context context, String title, Bitmap bgBitmap, Bitmap coverBitmap, Bitmap miniProgramImage) {
        AppMethodBeat.i(16);
        // If any image is missing, the method returns before any view is inflated or drawn.
        if (bgBitmap == null || coverBitmap == null || miniProgramImage == null) {
            File emptyFile = new File("");
            AppMethodBeat.o(16);
            return emptyFile;
        }

        // Inflated with no parent, so it is never attached to a window. The explicit measure and
        // layout further down are what give it a size before draw.
        ViewGroup rootView = (ViewGroup) View.inflate(context, R.layout.stm_share_miniprogram_layout, null);

        ConstraintLayout clRoot = rootView.findViewById(R.id.clRoot);

        // The root's layout params must be fixed pixel sizes, because they become the bitmap size
        // and the EXACTLY measure specs directly. RGB_565 has no alpha, so the white fill below
        // gives unpainted areas a white background.
        Bitmap result = Bitmap.createBitmap(clRoot.getLayoutParams().width, clRoot.getLayoutParams().height, Bitmap.Config.RGB_565);
        int widthMeasure = View.MeasureSpec.makeMeasureSpec(clRoot.getLayoutParams().width, View.MeasureSpec.EXACTLY);
        int heightMeasure = View.MeasureSpec.makeMeasureSpec(clRoot.getLayoutParams().height, View.MeasureSpec.EXACTLY);

        ((ImageView) rootView.findViewById(R.id.ivBg)).setImageBitmap(bgBitmap);

        ImageView coverImageView = rootView.findViewById(R.id.ivCover);
        // The cover is scaled to fill the view's declared size, centre cropped and given 8 dp
        // rounded corners.
        coverImageView.setImageBitmap(cropRoundedBitmap(coverBitmap,
                coverImageView.getLayoutParams().width,
                coverImageView.getLayoutParams().height,
                QMUIDisplayHelper.dpToPx(8)));

        // The icon comes from the drawable already set in the layout and is rounded the same way,
        // with 12 dp corners.
        Drawable drawable = ((ImageView) rootView.findViewById(R.id.ivIcon)).getDrawable();
        Bitmap bitmap = drawableToBitmap(drawable);
        bitmap = cropRoundedBitmap(bitmap, ((ImageView) rootView.findViewById(R.id.ivIcon)).getLayoutParams().width, ((ImageView) rootView.findViewById(R.id.ivIcon)).getLayoutParams().height, QMUIDisplayHelper.dpToPx(12));
        ((ImageView) rootView.findViewById(R.id.ivIcon)).setImageBitmap(bitmap);

        ((ImageView) rootView.findViewById(R.id.ivQrCode)).setImageBitmap(miniProgramImage);
        ((TextView) rootView.findViewById(R.id.tvLiveTitle)).setText(title);

        rootView.measure(widthMeasure, heightMeasure);
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        Canvas canvas = new Canvas(result);
        canvas.drawColor(0xFFFFFFFF);
        // Draws the whole laid-out view tree into the result bitmap.
        rootView.draw(canvas);

        // The file name is the current time in milliseconds, so each call writes a new file in the
        // cache subfolder.
        File file = saveBitmap(result, context.getCacheDir().getAbsolutePath() + "/shareImgCache", System.currentTimeMillis() + ".png");
        // Once the pixels are in the file, the bitmap is recycled to free its memory.
        result.recycle();
        AppMethodBeat.o(16);
        return file;
    }

    /**
     * Writes bm as a lossless PNG into dirPath/picName; PNG ignores the quality of 100. mkdir
     * creates only the last directory level, so its parent must exist. Errors are printed, not
     * thrown, and give null.
     */
    public static File saveBitmap(Bitmap bm, String dirPath, String picName) {
        AppMethodBeat.i(17);
        File saveFile = null;
        try {
            File fileDir = new File(dirPath);
            if (!fileDir.exists()) {
                fileDir.mkdir();
            }
            saveFile = new File(dirPath, picName);

            try (FileOutputStream fos = new FileOutputStream(saveFile);
                 BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                // 以 PNG 格式写入文件
                if (!bm.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                    throw new IOException("PNG compress failed");
                }
                bos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            saveFile = null;
        }
        AppMethodBeat.o(17);
        return saveFile;
    }


    /**
     * The Observable is cold: Glide starts a request each time it is subscribed. It emits one
     * bitmap and then completes, or it fails with an error.
     */
    public static Observable<Bitmap> loadBitmap(Context context, String url) {
        AppMethodBeat.i(18);
        Observable<Bitmap> observable = Observable.create(emitter -> {
            fetchBitmap(context, url, emitter);
        });
        AppMethodBeat.o(18);
        return observable;
    }

    private static void fetchBitmap(Context context, String url, ObservableEmitter<Bitmap> emitter) throws Exception {
        AppMethodBeat.i(28);
        // Glide calls these target callbacks on the main thread. The isDisposed checks stop a
        // subscription cancelled by release from receiving events.
        GlideApp.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                AppMethodBeat.i(10);
                onBitmapReady(resource, transition);
                AppMethodBeat.o(10);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                AppMethodBeat.i(9);
                if (!emitter.isDisposed()) {
                    emitter.onError(null);
                }
                AppMethodBeat.o(9);
            }

            // Plain helper called from onResourceReady, not a Glide override.
            public void onBitmapReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                AppMethodBeat.i(8);
                if (!emitter.isDisposed()) {
                    emitter.onNext(bitmap);
                    emitter.onComplete();
                }
                AppMethodBeat.o(8);
            }
        });
        AppMethodBeat.o(28);
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        AppMethodBeat.i(19);
        // The drawable must report an intrinsic size, because the bitmap is created at that size.
        // A drawable that is not opaque gets ARGB_8888, so its transparency is kept.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        AppMethodBeat.o(19);
        return bitmap;
    }

    /**
     * 按比例缩放铺满目标尺寸并居中裁切图片
     *
     * @param srcBitmap    原图
     * @param targetHeight 目标高度
     * @param targetWidth  目标宽度
     * @return 裁剪完成的图片
     */
    public static Bitmap centerCrop(final Bitmap srcBitmap, int targetHeight, int targetWidth) {
        AppMethodBeat.i(20);
        // Parameters come height first, then width, which is the order cropRoundedBitmap uses when
        // it calls this method.
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();

        float scaleX = targetWidth / (float) srcWidth;
        float scaleY = targetHeight / (float) srcHeight;
        // Taking the larger scale makes the image cover the target on both axes. For example, a
        // 200x100 source into 100x100 gives scaleX 0.5 and scaleY 1.0, so the scale is 1.0. The
        // drawn rect is then 200x100 at left -50, and 50 px are cut from each side.
        float scale = Math.max(scaleX, scaleY);

        float newWidth = scale * srcWidth;
        float newHeight = scale * srcHeight;

        float left = (targetWidth - newWidth) / 2;
        float top = (targetHeight - newHeight) / 2;
        float right = left + newWidth;
        float bottom = top + newHeight;
        RectF rectF = new RectF(left, top, right, bottom);

        Bitmap dest = Bitmap.createBitmap(targetWidth, targetHeight, srcBitmap.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(srcBitmap, null, rectF, null);
        AppMethodBeat.o(20);
        return dest;
    }

    /**
     * Returns a width by height ARGB bitmap with corners of the given radius, filled by the
     * centre-cropped source. A null bitmap throws NullPointerException.
     */
    private static Bitmap cropRoundedBitmap(Bitmap bitmap, int width, int height, int radius) {
        AppMethodBeat.i(21);
        if (bitmap == null) {
            NullPointerException nullPointerException = new NullPointerException("Bitmap can't be null");
            AppMethodBeat.o(21);
            throw nullPointerException;
        }

        float scaleWidth = (width * 1.0f) / bitmap.getWidth();
        float scaleHeight = (height * 1.0f) / bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);

        // Centre cropping first makes the source exactly width by height, so the src rect below
        // covers all of it.
        bitmap = centerCrop(bitmap, height, width);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final RectF rectF = new RectF(0, 0, width, height);
        // This opaque rounded rectangle on the transparent canvas acts as the mask.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps bitmap pixels only where the mask was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        final Rect src = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmap, src, src, paint);

        AppMethodBeat.o(21);
        return output;
    }


    /**************************
     *
     *   调接口获取开始加载小程序码
     * *****/

    public void requestMiniProgramInfo(UniverseShareBean universeShareBean, String liveRoomId) {
        AppMethodBeat.i(22);
        // The request is added to disposables, so release cancels it if it is still in flight.
        Disposable disposable = ShareApi.fetchMiniProgramInfo(liveRoomId)
                .subscribeWith(new ApiSubscriber() {
                    @Override
                    public void onSuccess(Object object) {
                        AppMethodBeat.i(13);
                        // onSuccess receives an Object, so the cast relies on the reply type of
                        // fetchMiniProgramInfo.
                        handleMiniProgramInfo((MiniProgramInfo) object);
                        AppMethodBeat.o(13);
                    }

                    protected void handleMiniProgramInfo(MiniProgramInfo miniProgramInfo) {
                        AppMethodBeat.i(11);
                        super.onSuccess(miniProgramInfo);
                        if (miniProgramInfo != null) {
                            // Fields copied here reach the share page even if the poster later
                            // fails to draw.
                            universeShareBean.setShareCover(miniProgramInfo.avatar);
                            universeShareBean.setMiniProgramUserName(miniProgramInfo.userName);
                            universeShareBean.setMiniProgramPath(miniProgramInfo.path);
                            composeShareImage(universeShareBean, miniProgramInfo);
                        } else {
                            // A null reply is treated like a network error: the listener is told
                            // the share failed, and the manager releases.
                            if (listener != null) {
                                listener.onShareFailed();
                            }
                            release();
                        }
                        AppMethodBeat.o(11);
                    }

                    @Override
                    public void onErrorExtra(Throwable t) {
                        AppMethodBeat.i(12);
                        super.onErrorExtra(t);
                        if (listener != null) {
                            listener.onShareFailed();
                        }
                        release();
                        AppMethodBeat.o(12);
                    }
                });
        disposables.add(disposable);
        AppMethodBeat.o(22);
    }


    private void composeShareImage(final UniverseShareBean universeShareBean, MiniProgramInfo miniProgramInfo) {
        AppMethodBeat.i(23);
        // zip emits once, after each of the three loads has emitted. If any load fails, the others
        // are cancelled and onError runs.
        Disposable disposable = Observable.zip(
                loadBitmap(context, miniProgramInfo.background),
                loadBitmap(context, miniProgramInfo.cover),
                loadBitmap(context, miniProgramInfo.miniProgramCode),
                (Function3<Bitmap, Bitmap, Bitmap, List>) (Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3) -> {
                    AppMethodBeat.i(27);
                    // List order is background, cover, code, which matches how onBitmapsReady
                    // passes them to createShareImage.
                    List<Bitmap> list = new ArrayList<>();
                    list.add(bitmap);
                    list.add(bitmap2);
                    list.add(bitmap3);
                    AppMethodBeat.o(27);
                    return list;
                }
        ).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (List list) -> onBitmapsReady(universeShareBean, list),
                        (Throwable e) -> onError(e));
        disposables.add(disposable);
        AppMethodBeat.o(23);
    }

    private void onBitmapsReady(UniverseShareBean universeShareBean, List list) throws Exception {
        AppMethodBeat.i(26);
        File result = createShareImage(context, universeShareBean.getShareTitle(), (Bitmap) list.get(0), (Bitmap) list.get(1), (Bitmap) list.get(2));
        // Only a poster with a non-empty path is reported as ready; otherwise the share fails.
        if (result != null && !TextUtils.isEmpty(result.getPath())) {
            universeShareBean.setShareImageFile(result);
            if (listener != null) {
                listener.onShareReady(universeShareBean);
            }
            release();
        } else {
            onError(null);
        }
        AppMethodBeat.o(26);
    }

    /**
     * The throwable is ignored. Each failure reports onShareFailed and then releases.
     */
    private void onError(Throwable e) throws Exception {
        AppMethodBeat.i(25);
        if (listener != null) {
            listener.onShareFailed();
        }
        release();
        AppMethodBeat.o(25);
    }

    public interface OnGenerateListener {
        void onShareReady(UniverseShareBean universeShareBean);

        void onShareFailed();
    }

    /**
     * Returns this so that share can chain the request call.
     */
    public LiveShareManager setListener(OnGenerateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * clear disposes the held subscriptions and leaves the container able to take new ones. It
     * runs on success, on each failure path and when the loading dialog is cancelled.
     */
    public void release() {
        AppMethodBeat.i(24);
        if (disposables != null) {
            disposables.clear();
        }
        context = null;
        AppMethodBeat.o(24);
    }


}
