/*
 * Binds a profile header item: it loads a blurred version of the entity's avatar URL into ivAvatar
 * and fills a nine-grid view with the entity's photo-wall URLs. Tapping any grid image forwards
 * the tapped view, the map of generated image views and the URL list to an optional picture
 * listener. Both collections are instance fields shared by every bind of this delegate, so they
 * always reflect the most recent bind. Each AppMethodBeat i/o pair brackets a method body with a
 * matching number.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.interfaces.IPictureClickListener;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.PersonalEntity;
import com.ixrovio.usercenter.data.response.PhotoWallInfo;
import com.mivomex.common.util.ImageLoader;
import com.mivomex.common.view.nineimage.LQRNineGridImageView;
import com.mivomex.common.view.nineimage.LQRNineGridImageViewAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class HeadWallViewHolder implements ItemViewDelegate {

    /**
     * Stays null when the holder comes from create(); onImageClick checks for null, so taps then
     * do nothing.
     */
    private IPictureClickListener clickListener;
    /**
     * Keyed by grid position and filled by generateImageView; it is never cleared, so a later view
     * for the same position replaces the earlier entry.
     */
    private SparseArray<ImageView> imageViews = new SparseArray<>();
    /**
     * Read by the click callback; extractPhotoUrls clears and refills it on each bind, so a click
     * reports the photos of the latest bind.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();

    /**
     * Both constructors are private, so instances come only from the two factory methods below.
     */
    private HeadWallViewHolder() {
        AppMethodBeat.i(15612);
        AppMethodBeat.o(15612);
    }

    private HeadWallViewHolder(IPictureClickListener clickListener) {
        AppMethodBeat.i(15611);
        this.clickListener = clickListener;
        AppMethodBeat.o(15611);
    }

    public static HeadWallViewHolder create() {
        AppMethodBeat.i(15609);
        HeadWallViewHolder holder = new HeadWallViewHolder();
        AppMethodBeat.o(15609);
        return holder;
    }

    public static HeadWallViewHolder createWithListener(IPictureClickListener listener) {
        AppMethodBeat.i(15610);
        HeadWallViewHolder holder = new HeadWallViewHolder(listener);
        AppMethodBeat.o(15610);
        return holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.uc_fragment_photo_wall;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity, int position) {
        AppMethodBeat.i(15615);
        // The item is cast to PersonalEntity, so any other MultiItemEntity type passed here throws
        // ClassCastException.
        bindEntity(baseViewHolder, (PersonalEntity) multiItemEntity, position);
        AppMethodBeat.o(15615);
    }

    public void bindEntity(BaseViewHolder viewHolder, PersonalEntity entity, int position) {
        AppMethodBeat.i(15613);
        ImageView ivAvatar = (ImageView) viewHolder.e(R.id.ivAvatar);
        LQRNineGridImageView nineImage = (LQRNineGridImageView) viewHolder.e(R.id.nineImage);

        // Appends a fixed query string to the avatar URL before loading. If entity.d() is null,
        // the concatenation yields a URL that begins with "null".
        ImageLoader.b(entity.d() + "?imageMogr2/blur/5x5", ivAvatar);

        List<String> imageList = extractPhotoUrls(entity.g());

        // A new grid adapter is created on every bind. It captures this holder's fields, so its
        // callbacks always read the current clickListener, imageViews and photoUrls.
        nineImage.setAdapter(new LQRNineGridImageViewAdapter() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, Object item, int count, int position) {
                AppMethodBeat.i(15607);
                bindImage(context, imageView, (String) item, count, position);
                AppMethodBeat.o(15607);
            }

            protected void bindImage(Context context, ImageView imageView, String url, int count, int position) {
                AppMethodBeat.i(15605);
                ImageLoader.b(url, imageView);
                imageView.setOnClickListener(view -> {
                    onImageClick(view);
                });
                AppMethodBeat.o(15605);
            }

            private void onImageClick(View view) {
                AppMethodBeat.i(15608);
                if (clickListener != null) {
                    // Passes the tapped view together with -1 and null for the second and last
                    // arguments; the shared view map and URL list carry the rest of the context.
                    clickListener.a((ImageView) view, -1, imageViews, photoUrls,
                            null);
                }
                AppMethodBeat.o(15608);
            }

            @Override
            protected ImageView generateImageView(Context context, int position) {
                AppMethodBeat.i(15606);
                ImageView imageView = super.generateImageView(context, position);
                // Records each generated view under its position so the listener can find the
                // other grid images.
                imageViews.put(position, imageView);
                AppMethodBeat.o(15606);
                return imageView;
            }
        });
        nineImage.setImagesData(imageList);
        AppMethodBeat.o(15613);
    }

    @NonNull
    private List<String> extractPhotoUrls(ArrayList<PhotoWallInfo> photoWall) {
        AppMethodBeat.i(15614);
        photoUrls.clear();
        List<String> photoList = new ArrayList<>();
        if (photoWall != null) {
            for (PhotoWallInfo photoWallInfo : photoWall) {
                photoList.add(photoWallInfo.photo);
                photoUrls.add(photoWallInfo.photo);
            }
        }
        AppMethodBeat.o(15614);
        return photoList;
    }
}
