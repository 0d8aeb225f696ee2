/*
 * Single callback that reports a tapped image with its position, the sibling image views, and the
 * small and large URL lists.
 */
package com.ixrovio.basemoments.interfaces;

import android.util.SparseArray;
import android.widget.ImageView;

import java.util.List;

public interface IPictureClickListener {

    /**
     * 点击图片接口
     */
    void onPictureClick(ImageView v, int position, SparseArray<ImageView> views, List<String> smallImageUrls, List<String> bigImageUrls);
}
