// Stand-in for the Tencent LiteAV SDK's TXScreenCapture: holds the activity type that asks for screen capture permission.
package com.tencent.rtmp.video;

import android.app.Activity;

public class TXScreenCapture {
    public static class TXScreenCaptureAssistantActivity extends Activity {
    }
}
