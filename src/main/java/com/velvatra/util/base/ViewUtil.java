package com.velvatra.util.base;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description 视界相关工具类
 */

public class ViewUtil {

    /**
     * The view's text without surrounding spaces; "" for no view or text.
     */
    public static String getViewTrimText(TextView view) {
        if (view == null || view.getText() == null) {
            return "";
        }
        return view.getText().toString().trim();
    }

    /**
     * Lays the list out in a line; orientation is RecyclerView.HORIZONTAL or VERTICAL.
     */
    public static void setupRecyclerView(RecyclerView recyclerView, int orientation) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), orientation, false));
    }

    public static void initRecyclerView(RecyclerView recyclerView, int orientation) {
        setupRecyclerView(recyclerView, orientation);
    }
}
