package com.elralix.ui.widget.refresh;

import android.view.View;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * The material progress spinner of a refresh footer, drawn for the view that shows it.
 */
public class MaterialProgressDrawable extends CircularProgressDrawable {

    public MaterialProgressDrawable(View parent) {
        super(parent.getContext());
        setStyle(CircularProgressDrawable.DEFAULT);
    }
}
