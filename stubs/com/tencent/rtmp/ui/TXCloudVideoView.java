// Stand-in for the Tencent LiteAV SDK's TXCloudVideoView: a plain FrameLayout that the players and rooms render into; it draws no video.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private Object openGLContext;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpenGLContext(Object context) {
        openGLContext = context;
    }

    public Object getOpenGLContext() {
        return openGLContext;
    }

    public void onDestroy() {
        removeAllViews();
    }
}
