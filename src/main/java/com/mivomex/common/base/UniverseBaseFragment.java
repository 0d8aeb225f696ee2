/*
 * Deprecated fragment base that fills the toolbar in its own layout with a title and, when asked,
 * a back arrow whose click calls onBackPressed. On destroy it applies MemLeakUtil's input-method
 * leak handling to the fragment's context after the parent teardown.
 */
package com.mivomex.common.base;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mivomex.common.R;
import com.mivomex.common.util.fix.MemLeakUtil;
import com.elralix.ui.base.BaseFragment;

@Deprecated
public abstract class UniverseBaseFragment extends BaseFragment {

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    @Override
    public void setTitle2(String titleName) {
        // Always asks for the back arrow, so the navigation click routes to onBackPressed.
        setTitleWithBack(titleName, true);
    }

    @Override
    @Deprecated
    public void setTitleWithBack(String titleName, boolean hasBack) {
        // getView is null before the view is created or after it is destroyed, so the call then
        // changes nothing.
        View rootView = getView();
        if (rootView != null) {
            Toolbar toolBar = rootView.findViewById(R.id.toolbar);
            if (toolBar != null) {
                if (hasBack) {
                    toolBar.setNavigationIcon(R.drawable.ic_arrow_nav);
                    toolBar.setNavigationOnClickListener(this::onNavigationClick);
                }
                // Elevation is cleared whether or not a back arrow was added.
                toolBar.setElevation(0);
                TextView textViewTitle = toolBar.findViewById(R.id.txv_title);
                textViewTitle.setText(titleName);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemLeakUtil.INSTANCE.fixInputMethodLeak(getContext());
    }
}
