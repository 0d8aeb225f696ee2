/*
 * Binds and unbinds the fragment's four annotated views. The constructor looks up each id in
 * source and assigns the view to the matching field; a missing view, or one of the wrong type,
 * makes the lookup fail. unbind clears those fields once.
 */
package com.elralix.zedui.widget.pubover;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elralix.zedui.R;

public class YuerHomePubOverFragment_ViewBinding implements Unbinder {
    private YuerHomePubOverFragment target;

    @UiThread
    public YuerHomePubOverFragment_ViewBinding(YuerHomePubOverFragment target, View source) {
        // The target is kept so that unbind can clear the fields of the same fragment later.
        this.target = target;

        target.mRealtimeBlurView = Utils.findRequiredView(source, R.id.blur_view, "field 'mRealtimeBlurView'");
        target.moodLt = Utils.findRequiredViewAsType(source, R.id.mood_lt, "field 'moodLt'", LinearLayout.class);
        target.dubLt = Utils.findRequiredViewAsType(source, R.id.dub_lt, "field 'dubLt'", LinearLayout.class);
        target.amwayLt = Utils.findRequiredViewAsType(source, R.id.amway_lt, "field 'amwayLt'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YuerHomePubOverFragment target = this.target;
        // target is nulled before the fields are cleared, so a second unbind call throws instead
        // of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRealtimeBlurView = null;
        target.moodLt = null;
        target.dubLt = null;
        target.amwayLt = null;
    }
}
