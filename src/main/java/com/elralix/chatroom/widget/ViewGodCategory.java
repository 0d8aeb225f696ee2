/*
 * Shows a row of same-sized images, one per URL, inside a horizontal LinearLayout that this view
 * creates and centres vertically. Item width and height default to a 13 dp dimension and can be
 * overridden by XML attributes. setCategories stores a list and rebuilds the row through
 * refreshViews, which hides the whole view when there is nothing to show.
 */
package com.elralix.chatroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.elralix.chatroom.util.imgload.ImageLoader;

import java.util.ArrayList;

/**
 * description ：父视图是横向线性布局,将相同宽高同等量图片依次摆放
 */
public class ViewGodCategory extends LinearLayout {

    /**
     * Last non-empty list passed to setCategories; refreshViews rebuilds the row from it.
     */
    private ArrayList<String> categories;
    /**
     * Size in pixels of each image, fixed at construction.
     */
    private int itemWidth;
    private int itemHeight;
    private LinearLayout container;


    public ViewGodCategory(Context context) {
        super(context);
        AppMethodBeat.i(10003);
        this.itemWidth = getResources().getDimensionPixelSize(R.dimen.dp_13);
        this.itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_13);
        initViews();
        AppMethodBeat.o(10003);
    }

    public ViewGodCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10004);
        this.itemWidth = getResources().getDimensionPixelSize(R.dimen.dp_13);
        this.itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_13);
        // Attribute values fall back to the 13 dp defaults read just above.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewGodCategory);

        itemWidth = typedArray.getDimensionPixelSize(R.styleable.ViewGodCategory_cat_view_width, itemWidth);
        itemHeight = typedArray.getDimensionPixelSize(R.styleable.ViewGodCategory_cat_view_height, itemHeight);

        initViews();
        typedArray.recycle();
        AppMethodBeat.o(10004);
    }

    private void initViews() {
        AppMethodBeat.i(10005);
        container = new LinearLayout(this.getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        addView(container);
        AppMethodBeat.o(10005);
    }

    public void setCategories(ArrayList<String> categories) {
        AppMethodBeat.i(10006);
        // A null or empty list only removes the images; the stored list and the view's visibility
        // stay as they were.
        if (categories == null || categories.isEmpty()) {
            container.removeAllViews();
            AppMethodBeat.o(10006);
            return;
        }
        this.categories = categories;
        refreshViews();
        AppMethodBeat.o(10006);
    }

    public void refreshViews() {
        AppMethodBeat.i(10005);
        // Old images are cleared first so repeated calls do not append duplicates.
        container.removeAllViews();
        if (categories != null && categories.size() > 0) {
            final float dp = getContext().getResources().getDisplayMetrics().density;
            // One LayoutParams object is shared by all items, so each gets the same size and a 2
            // dp gap on its right: at density 3 that gap is 6 px.
            final LayoutParams params = new LayoutParams(itemWidth, itemHeight);
            params.rightMargin = (int) (dp * 2);
            for (String cat : categories) {
                ImageView item = new ImageView(getContext());
                container.addView(item, params);
                ImageLoader.loadImage((Object) cat, item);
            }
            setVisibility(VISIBLE);
        } else {
            // With no list the whole view is GONE and takes no space.
            setVisibility(GONE);
        }
        AppMethodBeat.o(10005);
    }

}
