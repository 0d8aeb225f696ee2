/*
 * Builds a share image for a live room and then opens the "/xxqShare/platform" page with it. share
 * shows a cancellable loading dialog and starts a LiveShareManager on the application context.
 * fetchMiniProgramInfo asks AppApi for the room's mini-program data and copies avatar, user name
 * and path into the XxqShareInfo, then composeShareImage loads the background, cover and code
 * images with Glide. createShareImage places the three bitmaps and the title into an inflated
 * layout, draws it onto a bitmap and saves it as a PNG in the cache directory. Each result of the
 * request and of composing ends in one OnGenerateListener call, when a listener is set, followed
 * by release; on failure the page still opens, with no image.
 */
package com.ixrovio.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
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
import com.ixrovio.data.api.AppApi;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.streaming.R;
import com.mivomex.common.util.XxqShareInfo;
import com.mivomex.common.util.fix.FixCrashKtKt;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.toast.LuxToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LiveShareManager {

    /**
     * Set by the constructor, which share gives the application context; release sets it to null.
     */
    public Context context;

    /**
     * Holds both the network request and the image-compose subscription, so one clear in release
     * cancels whichever is still running.
     */
    public final CompositeDisposable disposables;

    /**
     * Receives the single result; may be null, and every caller in this class checks it before
     * use.
     */
    public OnGenerateListener listener;

    public LiveShareManager(Context context) {
        AppMethodBeat.i(34486);
        disposables = new CompositeDisposable();
        this.context = context;
        AppMethodBeat.o(34486);
    }

    public static void share(final Context context, final XxqShareInfo xxqShareInfo, String roomId) {
        // When the patch dispatcher reports the call as supported, the body is skipped; the same
        // guard opens the other methods here that call PatchDispatcher, with a null target for the
        // static ones.
        if (PatchDispatcher.dispatch(new Object[]{context, xxqShareInfo, roomId}, null, true, 82, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(34487);
        // The dialog is shown only after the request has been started at the end of this method,
        // and both listener callbacks dismiss it.
        final Dialog loadingDialog = LuxToast.showLoadingToast2(context, "", false);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);

        // The manager holds the application context for Glide loads and inflation, while the
        // callbacks below use the caller's context for navigation.
        final LiveShareManager manager = new LiveShareManager(context.getApplicationContext());
        // Leaving the wait drops the request, so the share page does not open later.
        loadingDialog.setOnCancelListener(d -> manager.release());
        manager
                .setListener(new OnGenerateListener() {
                    @Override
                    public void onGenerated(XxqShareInfo shareContent) {
                        // shareContent is the same XxqShareInfo passed to share, now carrying the
                        // mini-program fields and the saved image path; it reaches the share page
                        // under the "SHARE_CONTENT" key.
                        if (PatchDispatcher.dispatch(new Object[]{shareContent}, this, false, 79, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(34471);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SHARE_CONTENT", shareContent);
                        ARouter.getInstance()
                                .build("/xxqShare/platform")
                                .withTransition(R.anim.llux_enter_activity_anim, 0)
                                .with(bundle)
                                .navigation(context);
                        FixCrashKtKt.safeDismiss(loadingDialog);
                        AppMethodBeat.o(34471);
                    }

                    @Override
                    public void onFail() {
                        // Failure still opens the share page with the caller's XxqShareInfo, which
                        // already holds the mini-program fields if the request succeeded and only
                        // composing failed.
                        if (PatchDispatcher.dispatch(new Object[0], this, false, 79, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(34472);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SHARE_CONTENT", xxqShareInfo);
                        ARouter.getInstance()
                                .build("/xxqShare/platform")
                                .withTransition(R.anim.llux_enter_activity_anim, 0)
                                .with(bundle)
                                .navigation(context);
                        FixCrashKtKt.safeDismiss(loadingDialog);
                        AppMethodBeat.o(34472);
                    }
                })
                .fetchMiniProgramInfo(xxqShareInfo, xxqShareInfo.getXxqLiveRoomId());
        loadingDialog.show();
        AppMethodBeat.o(34487);
    }

    public void fetchMiniProgramInfo(final XxqShareInfo shareInfo, String roomId) {
        if (PatchDispatcher.dispatch(new Object[]{shareInfo, roomId}, this, false, 82, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(34496);
        // The subscription is kept in disposables, so release, including the one run by a
        // cancelled loading dialog, disposes it and stops these callbacks.
        disposables.add(AppApi.INSTANCE.getMiniProgramInfo(roomId).subscribeWith(new XxqResultSubscriber<MiniProgramInfo>() {
            @Override
            public void onSuccesses(MiniProgramInfo miniProgramInfo) {
                if (PatchDispatcher.dispatch(new Object[]{miniProgramInfo}, this, false, 81, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(34479);
                super.onSuccesses(miniProgramInfo);
                // A null body counts as failure: onFail runs and the manager is released without
                // composing.
                if (miniProgramInfo != null) {
                    shareInfo.setXxqMiniProgramAvatar(miniProgramInfo.avatar);
                    shareInfo.setMiniProgramUserName(miniProgramInfo.userName);
                    shareInfo.setMiniProgramPath(miniProgramInfo.path);
                    // The three fields are set before composing, so they stay on shareInfo even if
                    // composing later fails.
                    startCompose(LiveShareManager.this, shareInfo, miniProgramInfo);
                } else {
                    if (LiveShareManager.getListener(LiveShareManager.this) != null) {
                        LiveShareManager.getListener(LiveShareManager.this).onFail();
                    }
                    LiveShareManager.this.release();
                }
                AppMethodBeat.o(34479);
            }

            @Override
            public void reportError(@NotNull String resultMsg) {
                if (PatchDispatcher.dispatch(new Object[]{resultMsg}, this, false, 81, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(34481);
                // Runs the base handling first, then reports failure and releases, the same end as
                // a null body.
                super.reportError(resultMsg);
                if (LiveShareManager.getListener(LiveShareManager.this) != null) {
                    LiveShareManager.getListener(LiveShareManager.this).onFail();
                }
                LiveShareManager.this.release();
                AppMethodBeat.o(34481);
            }
        }));
        AppMethodBeat.o(34496);
    }

    /**
     * 合成分享图片
     */
    public final void composeShareImage(final XxqShareInfo shareInfo, MiniProgramInfo miniInfo) {
        if (PatchDispatcher.dispatch(new Object[]{shareInfo, miniInfo}, this, false, 82, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(34498);
        // zip waits for all three loads and emits once with them in background, cover, code order,
        // which the handler reads by index 0, 1 and 2; if any load errors, zip errors and the
        // second handler runs. subscribeOn the main thread makes each Glide request start on that
        // thread.
        Disposable disposable = Observable.zip(loadBitmap(context, miniInfo.background), loadBitmap(context, miniInfo.cover), loadBitmap(context, miniInfo.miniProgramCode), (b1, b2, b3) -> toList(b1, b2, b3)).subscribeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            if (PatchDispatcher.dispatch(new Object[]{shareInfo, list}, this, false, 82, 11).isSupported) {
                return;
            }
            AppMethodBeat.i(34505);
            File imgFile = createShareImage(context, shareInfo.getTitle(), (Bitmap) list.get(0),
                    (Bitmap) list.get(1), (Bitmap) list.get(2));

            // createShareImage returns File("") when any bitmap is null, and null when the write
            // fails. Either fails this check, and the share is reported as failed.
            if (imgFile != null && !TextUtils.isEmpty(imgFile.getPath())) {
                shareInfo.setImgFilePath(imgFile.getAbsolutePath());
                if (listener != null) {
                    listener.onGenerated(shareInfo);
                }
                release();
            } else {
                if (listener != null) {
                    listener.onFail();
                }
                release();
            }
            AppMethodBeat.o(34505);
        }, e -> {
            if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 82, 10).isSupported) {
                return;
            }
            AppMethodBeat.i(34503);
            // Reached when any image load fails, since loadBitmap emits an error from
            // onLoadFailed, and also when the success handler above throws.
            if (listener != null) {
                listener.onFail();
            }
            release();
            AppMethodBeat.o(34503);
        });

        // Stored so release, including one triggered by cancelling the loading dialog, can stop
        // loads still in flight.
        disposables.add(disposable);
        AppMethodBeat.o(34498);
    }

    public void release() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 82, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(34501);
        // clear, unlike dispose, disposes the held subscriptions but leaves the container open, so
        // later add calls still track new work.
        if (disposables != null) {
            disposables.clear();
        }
        // release can run more than once, for instance from the dialog's cancel listener after a
        // result has already released the manager; clearing again and nulling again change
        // nothing.
        this.context = null;
        AppMethodBeat.o(34501);
    }

    /**
     * Static accessor through which the anonymous subscriber reads the listener field.
     */
    public static OnGenerateListener getListener(LiveShareManager manager) {
        return manager.listener;
    }

    /**
     * Returns this so share can chain setListener straight into fetchMiniProgramInfo.
     */
    public LiveShareManager setListener(OnGenerateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * One of the two methods is called per finished request or compose when a listener is set,
     * each time followed by release.
     */
    public interface OnGenerateListener {

        void onGenerated(XxqShareInfo shareInfo);

        void onFail();
    }

    /**
     * Static entry point through which the subscriber starts composing on the given manager.
     */
    public static void startCompose(LiveShareManager manager, XxqShareInfo shareInfo, MiniProgramInfo miniInfo) {
        AppMethodBeat.i(34510);
        manager.composeShareImage(shareInfo, miniInfo);
        AppMethodBeat.o(34510);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{drawable}, null, true, 82, 4);
        if (dispatch.isSupported) {
            return (Bitmap) dispatch.result;
        }
        AppMethodBeat.i(34492);
        // Draws the drawable at its intrinsic size. An opacity of -1, PixelFormat.OPAQUE, picks
        // RGB_565 without alpha, and any other opacity gets ARGB_8888. A drawable with no
        // intrinsic size reports -1 and makes createBitmap throw.
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        drawable.draw(new Canvas(createBitmap));
        AppMethodBeat.o(34492);
        return createBitmap;
    }

    /**
     * 生成圆角图片
     */
    public static Bitmap createRoundedBitmap(Bitmap bitmap, int w, int h, int roundPx) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{bitmap, new Integer(w), new Integer(h), new Integer(roundPx)}, null, true, 82, 6);
        if (dispatch.isSupported) {
            return (Bitmap) dispatch.result;
        }
        AppMethodBeat.i(34495);
        if (bitmap == null) {
            NullPointerException nullPointerException = new NullPointerException("Bitmap can't be null");
            AppMethodBeat.o(34495);
            throw nullPointerException;
        }

        final float widthRatio = w * 1.0f / bitmap.getWidth();
        final float heightRatio = h * 1.0f / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(widthRatio, heightRatio);
        //对Bitmap进行剪裁，如果不关注图片的高宽比例，可以注释
        bitmap = centerCrop(bitmap, h, w);
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The output starts fully transparent; the rounded rect painted next acts as the mask.
        canvas.drawARGB(0, 0, 0, 0);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, w, h);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        //设置图像混合重叠部分的表现方式為保留前景图像
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        final Rect src = new Rect(0, 0, w, h);
        canvas.drawBitmap(bitmap, src, src, paint);
        AppMethodBeat.o(34495);
        return output;
    }

    /**
     * 生成分享图片
     */
    public static File createShareImage(final Context c, String desc, Bitmap bg, Bitmap pic, Bitmap qrCode) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{c, desc, bg, pic, qrCode}, null, true, 82, 1);
        if (dispatch.isSupported) {
            return (File) dispatch.result;
        }
        AppMethodBeat.i(34488);
        // Checked before any view work, so a missing image costs no inflation or drawing.
        if (bg == null || pic == null || qrCode == null) {
            File file = new File("");
            AppMethodBeat.o(34488);
            return file;
        }

        // The views are never attached to a window; clRoot's layout width and height must be
        // positive pixel sizes, since they size both the output bitmap and the two EXACTLY measure
        // specs.
        ViewGroup rootView = (ViewGroup) View.inflate(c, R.layout.stm_share_miniprogram_layout, null);
        ConstraintLayout clRoot = rootView.findViewById(R.id.clRoot);
        // RGB_565 has no alpha channel, so the canvas is filled white before the views are drawn.
        Bitmap dstBitmap = Bitmap.createBitmap(clRoot.getLayoutParams().width, clRoot.getLayoutParams().height, Bitmap.Config.RGB_565);

        int measureSpec = View.MeasureSpec.makeMeasureSpec(clRoot.getLayoutParams().width, View.MeasureSpec.EXACTLY);
        int measureSpecH = View.MeasureSpec.makeMeasureSpec(clRoot.getLayoutParams().height, View.MeasureSpec.EXACTLY);

        ImageView ivBg = rootView.findViewById(R.id.ivBg);
        ivBg.setImageBitmap(bg);

        ImageView ivCover = rootView.findViewById(R.id.ivCover);
        // The cover is rounded with an 8 dp radius to its view's size; the icon keeps the drawable
        // already set in the layout, converted by toBitmap and rounded with 12 dp.
        ivCover.setImageBitmap(createRoundedBitmap(pic, ivCover.getLayoutParams().width, ivCover.getLayoutParams().height, QMUIDisplayHelper.dpToPx(8)));
        ImageView ivIcon = rootView.findViewById(R.id.ivIcon);
        ivIcon.setImageBitmap(createRoundedBitmap(toBitmap(ivIcon.getDrawable()), ivIcon.getLayoutParams().width, ivIcon.getLayoutParams().height, QMUIDisplayHelper.dpToPx(12)));

        ImageView imgShareCode = rootView.findViewById(R.id.ivQrCode);
        imgShareCode.setImageBitmap(qrCode);

        TextView tvLiveTitle = rootView.findViewById(R.id.tvLiveTitle);
        tvLiveTitle.setText(desc);
        // Measuring and laying out by hand is needed because the views are never attached; without
        // it they would have zero size and draw nothing.
        rootView.measure(measureSpec, measureSpecH);
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());

        Canvas cas = new Canvas(dstBitmap);
        cas.drawColor(Color.WHITE);
        rootView.draw(cas);
        // The file is named by the current time in milliseconds inside cacheDir/shareImgCache, so
        // each call writes a new file; a null from saveBitmap is passed straight to the caller.
        File file = saveBitmap(dstBitmap, c.getCacheDir().getAbsolutePath() + "/shareImgCache", System.currentTimeMillis() + ".png");
        // Recycled once written, since only the saved file is used afterwards.
        dstBitmap.recycle();
        AppMethodBeat.o(34488);
        return file;
    }

    /**
     * 文件存储
     */
    public static File saveBitmap(Bitmap b, String path, String bitName) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{b, path, bitName}, null, true, 82, 2);
        if (dispatch.isSupported) {
            return (File) dispatch.result;
        }
        AppMethodBeat.i(34490);
        File file = null;
        try {
            File folderFile = new File(path);
            // mkdir creates only the last folder and its result is not checked; if the folder is
            // still missing, FileOutputStream throws and the method returns null.
            if (!folderFile.exists()) {
                folderFile.mkdir();
            }
            // The returned File is null if any exception happens while creating or writing the
            // file.
            file = new File(path, bitName);
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                // The quality value has no effect on PNG, which is lossless; a false return from
                // compress becomes an exception, so it too ends in a null file.
                if (!b.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                    throw new IOException("PNG compress failed");
                }
                bos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        AppMethodBeat.o(34490);
        return file;
    }

    public static Bitmap centerCrop(Bitmap srcBitmap, int desHeight, int desWidth) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{srcBitmap, new Integer(desHeight), new Integer(desWidth)}, null, true, 82, 5);
        if (dispatch.isSupported) {
            return (Bitmap) dispatch.result;
        }
        AppMethodBeat.i(34494);

        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        float scale;
        RectF targetRect;
        // Compares aspect ratios without dividing: srcW/srcH >= desW/desH means the source is
        // relatively wider, so it is scaled to the target height and centred horizontally with its
        // sides cut off. Example: 200x100 into 100x100 gives scale 1, target width 200, left -50,
        // right 150.
        if (srcWidth * desHeight >= srcHeight * desWidth) {
            scale = (float)desHeight / (float)srcHeight;
            float targetWidth = scale * (float)srcWidth;
            float left = 0.5F * ((float)desWidth - targetWidth);
            float right = left + targetWidth;
            targetRect = new RectF(left, 0.0F, right, (float)desHeight);
        } else {
            // A relatively taller source scales to the target width and is centred vertically.
            // Example: 100x200 into 100x100 gives scale 1, top -50, bottom 150.
            scale = (float)desWidth / (float)srcWidth;
            float targetHeight = scale * (float)srcHeight;
            float left = (float)0;
            float top = 0.5F * ((float)desHeight - targetHeight);
            float right = (float)desWidth;
            float bottom = top + targetHeight;
            targetRect = new RectF(left, top, right, bottom);
        }
        // The output keeps the source's config; the null source rect draws the whole source into
        // targetRect, and what falls outside the output bounds is clipped.
        Bitmap dstBitmap = Bitmap.createBitmap(desWidth, desHeight, srcBitmap.getConfig());
        Canvas canvas = new Canvas(dstBitmap);
        canvas.drawBitmap(srcBitmap, (Rect) null, targetRect, (Paint) null);
        AppMethodBeat.o(34494);
        return dstBitmap;
    }

    public static Observable<Bitmap> loadBitmap(final Context context, final String url) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context, url}, null, true, 82, 3);
        if (dispatch.isSupported) {
            return (Observable) dispatch.result;
        }
        AppMethodBeat.i(34491);
        // Nothing loads until subscription, and each subscriber starts its own Glide request. The
        // emitter sends one bitmap and completes, or errors when Glide fails; either is skipped if
        // the subscriber is already disposed.
        Observable observable = Observable.create(emitter -> {
            if (PatchDispatcher.dispatch(new Object[]{context, url, emitter}, null, true, 82, 13).isSupported) {
                return;
            }
            AppMethodBeat.i(34508);
            // The no-argument SimpleTarget requests the image at its original size, so the bitmap
            // is not scaled to any view.
            GlideApp.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource,
                        Transition<? super Bitmap> transition) {
                    if (PatchDispatcher.dispatch(new Object[]{resource, transition}, this, false, 80, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(34473);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(resource);
                        emitter.onComplete();
                    }
                    AppMethodBeat.o(34473);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (PatchDispatcher.dispatch(new Object[]{errorDrawable}, this, false, 80, 1).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(34474);
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Throwable("LiveShareManager bitmap load failed"));
                    }
                    AppMethodBeat.o(34474);
                }
            });
            AppMethodBeat.o(34508);
        });
        AppMethodBeat.o(34491);
        return observable;
    }

    /**
     * Packs the three bitmaps from zip into a raw List in the fixed order background, cover, code;
     * the throws clause matches the combiner function RxJava expects.
     */
    public static List toList(Bitmap bg, Bitmap pic, Bitmap qrCode) throws Exception {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{bg, pic, qrCode}, null, true, 82, 12);
        if (dispatch.isSupported) {
            return (List) dispatch.result;
        }
        AppMethodBeat.i(34506);
        List<Bitmap> list = new ArrayList<>();
        list.add(bg);
        list.add(pic);
        list.add(qrCode);
        AppMethodBeat.o(34506);
        return list;
    }
}
