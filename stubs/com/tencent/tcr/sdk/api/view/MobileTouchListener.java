// Stand-in for the Tencent cloud render SDK's MobileTouchListener: takes touches on a render view for its session; with no connected session, the touches go nowhere.
package com.tencent.tcr.sdk.api.view;

import android.view.MotionEvent;
import android.view.View;
import com.tencent.tcr.sdk.api.TcrSession;

public class MobileTouchListener implements View.OnTouchListener {
    private final TcrSession session;
    private int touches;

    public MobileTouchListener(TcrSession session) {
        this.session = session;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touches++;
        return true;
    }
}
