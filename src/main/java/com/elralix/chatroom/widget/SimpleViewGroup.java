/*
 * Rebuilds a horizontal row of images from a list of URLs, one ImageView per entry in list order,
 * each loaded through ImageLoader with a placeholder. setData picks one item width for the whole
 * row from the list size before adding the images, so every image in a row has the same size.
 */
package com.elralix.chatroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.util.imgload.ImageLoader;

import java.util.List;

/**
 * 横向排列图像的自定义ViewGroup，超过3张时缩小每张的宽度
 *
 */
public class SimpleViewGroup extends LinearLayout {

    /**
     * Width in px for images added by addImage; it is chosen in setData, so images are only added
     * after setData has set it.
     */
    private int itemWidth;

    public SimpleViewGroup(Context context) {
        super(context);
        AppMethodBeat.i(9971);
        setOrientation(LinearLayout.HORIZONTAL);
        AppMethodBeat.o(9971);
    }

    public SimpleViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9972);
        setOrientation(LinearLayout.HORIZONTAL);
        AppMethodBeat.o(9972);
    }

    /**
     * Previous images are removed first. More than 3 entries use the dp_18 width and 3 or fewer
     * the dp_30 width: 4 URLs give four narrow images, 3 give three wide ones. An empty list
     * leaves the row empty; items must not be null.
     */
    public void setData(List<String> items) {
        AppMethodBeat.i(9973);
        removeAllViews();
        if (items.size() > 3) {
            itemWidth = getResources().getDimensionPixelSize(R.dimen.dp_18);
        } else {
            itemWidth = getResources().getDimensionPixelSize(R.dimen.dp_30);
        }

        for (int i = 0; i < items.size(); i++) {
            addImage(items.get(i));
        }
        AppMethodBeat.o(9973);
    }

    public void clearItems() {
        AppMethodBeat.i(9974);
        removeAllViews();
        AppMethodBeat.o(9974);
    }

    private void addImage(String urlStr) {
        AppMethodBeat.i(9975);
        ImageView image = new ImageView(getContext());
        // Height is always the dp_30 dimension, whatever width was chosen for the row.
        image.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, getResources().getDimensionPixelSize(R.dimen.dp_30)));
        ImageLoader.loadWithPlaceholderArgb(urlStr, image, R.drawable.chatroom_poker_default);
        addView(image);
        AppMethodBeat.o(9975);
    }
}
