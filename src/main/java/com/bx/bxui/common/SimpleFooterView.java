/*
 * Builds a list footer in its no-more-data state: the loading indicator is hidden and the
 * end-of-list text shows the caller's message.
 */
package com.bx.bxui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bx.bxui.R;

public class SimpleFooterView {

    public static View createFooterView(Context context, ViewGroup viewGroup, String noText) {
        // Uses viewGroup's parent only to resolve layout params and doesn't attach, so the caller
        // must add the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.ptr_load_history, (ViewGroup) viewGroup.getParent(), false);

        View ptrLoadingView = view.findViewById(R.id.ptrLoadingView);
        TextView ptrNoMoreView = (TextView) view.findViewById(R.id.ptrNoMoreTv);
        ptrLoadingView.setVisibility(View.GONE);
        ptrNoMoreView.setText(noText);
        ptrNoMoreView.setVisibility(View.VISIBLE);
        return view;
    }
}
