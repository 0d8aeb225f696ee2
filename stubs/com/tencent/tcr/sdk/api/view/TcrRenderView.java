// Stand-in for the Tencent cloud render SDK's TcrRenderView: the view a session's video shows in; with no stream here it stays empty and reports no frame.
package com.tencent.tcr.sdk.api.view;

import android.content.Context;
import android.widget.FrameLayout;
import com.tencent.tcr.sdk.api.TcrSession;

public class TcrRenderView extends FrameLayout {
    private final TcrSession session;
    private final TcrRenderViewType type;
    private Observer observer;
    private float frameCallbackFps;

    public enum TcrRenderViewType {
        SURFACE,
        TEXTURE
    }

    public interface Observer {
        void onFirstFrameRendered();

        void onFrame(android.graphics.Bitmap bitmap);
    }

    public TcrRenderView(Context context, TcrSession session, TcrRenderViewType type) {
        super(context);
        this.session = session;
        this.type = type;
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    public void setEnableFrameCallback(float fps) {
        frameCallbackFps = fps;
    }

    public void release() {
        observer = null;
        removeAllViews();
    }
}
