/*
 * Runs screen and system-audio capture through one static instance. startScreenCapture binds
 * ZegoScreenCaptureService, and once the connection is made it launches an assistant activity that
 * asks the user for a MediaProjection. A granted result builds the video and audio capture objects
 * and applies the stored config. The factory setters tie the instance to a publish channel and
 * register the video factory with ZegoExternalVideoCapture. Each failure calls the optional
 * eventHandler and also reports a code to native code with the mThis handle. stopScreenCapture and
 * destroyScreenCapture unbind the service and release the captures and the projection.
 */
package im.zego.internal.screencapture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Window;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.screencapture.ZegoScreenCaptureFactory;

public class ZegoScreenCaptureManager {

    /**
     * Native handle sent with every error report and given to each capture object when it is
     * built; it is static, so setThis on any instance changes it for the whole class.
     */
    static private long mThis;
    private Context context;
    private MediaProjection mediaProjection;
    private ZegoScreenCaptureFactory factory;
    private ZegoAudioCapture audioCapture;
    private ZegoScreenCapture screenCapture;
    private ServiceConnection connection;
    private boolean captureVideo;
    private boolean captureAudio;
    private int sampleRate;
    private int channels;
    /**
     * Set only by setAudioCaptureFactory and cleared by destroyScreenCapture; audio is enabled
     * only while both this and captureAudio are true.
     */
    private boolean sourceAudio;

    private static final ZegoScreenCaptureManager instance = new ZegoScreenCaptureManager();

    /**
     * Stays -1 until a factory setter assigns a channel; the capture objects take whatever value
     * it holds when setMediaProjection builds them.
     */
    private int publishChannel = -1;
    private IZegoScreenCaptureErrorCallback eventHandler;

    public static native void OnScreenCaptureExceptionOccurredNative(long This, int code);

    public static void startScreenCapture(Context context, Boolean captureVideo, Boolean captureAudio, Integer sampleRate, Integer channels) {

        // A non-null projection means capture is already running, so a second start is rejected
        // with code 6 and the stored config is left untouched.
        if (instance.mediaProjection != null) {
            if (instance.eventHandler != null)
                instance.eventHandler.ERROR_CAPTURE_START_REPEATED();
            OnScreenCaptureExceptionOccurredNative(mThis, 6);
            return;
        }

        // The application context is kept because it is later used to bind the service and to
        // start the assistant activity outside any caller activity.
        instance.context = context.getApplicationContext();
        instance.captureVideo = captureVideo;
        instance.captureAudio = captureAudio;
        instance.sampleRate = sampleRate;
        instance.channels = channels;

        instance.startCapture();
    }

    public static void updateScreenCaptureConfig(Boolean captureVideo, Boolean captureAudio, Integer sampleRate, Integer channels) {

        instance.captureVideo = captureVideo;
        instance.captureAudio = captureAudio;
        instance.sampleRate = sampleRate;
        instance.channels = channels;

        // Before permission is granted this reports code 5, but the new values are already stored
        // and get applied once setMediaProjection runs.
        instance.updateMediaConfig();
    }

    public static void stopScreenCapture() {
        instance.stopCapture();
    }

    /**
     * Shows the system screen capture consent dialog and hands any granted projection to the
     * manager; it finishes after every result, whether granted, denied or dropped.
     */
    @TargetApi(21)
    public static class ZegoScreenCaptureAssistantActivity extends Activity {

        private final int REQUEST_CODE = 1001;
        private MediaProjectionManager projectionManager;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            projectionManager = (MediaProjectionManager) this.getSystemService(MEDIA_PROJECTION_SERVICE);
            // get Screen Capture Intent.
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            //start Screen Capture Request.
            startActivityForResult(captureIntent, REQUEST_CODE);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            AppMethodBeat.at(this, hasFocus);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // A null connection means stopCapture released the binding while the dialog was open,
            // so the result is dropped with code 7 even if the user agreed.
            if (instance.connection == null) {
                if (instance.eventHandler != null)
                    instance.eventHandler.ERROR_FOREGROUND_SERVICE();
                OnScreenCaptureExceptionOccurredNative(mThis, 7);
            } else if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // getMediaProjection needs the exact resultCode and data Intent from the consent
                // result.
                MediaProjection mp = projectionManager.getMediaProjection(resultCode, data);
                instance.setMediaProjection(mp);
            } else {
                if (instance.eventHandler != null)
                    instance.eventHandler.ERROR_MEDIA_PROJECTION_PERMISSION_DENIED();
                OnScreenCaptureExceptionOccurredNative(mThis, 4);
            }

            finish();
        }
    }

    @TargetApi(21)
    private void startCapture() {

        // An earlier binding is released first so that only one connection is held at a time.
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }

        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                Intent assistantIntent = new Intent(context, ZegoScreenCaptureAssistantActivity.class);
                // NEW_TASK is required because the launch comes from the application context
                // rather than from an activity.
                assistantIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(assistantIntent);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Fires if the bound service is lost while capture is set up or running, and is
                // reported as the same foreground service error, code 7, that the assistant
                // activity uses.
                if (eventHandler != null)
                    eventHandler.ERROR_FOREGROUND_SERVICE();
                ZegoScreenCaptureManager.OnScreenCaptureExceptionOccurredNative(mThis, 7);
            }
        };

        Intent intent = new Intent(context, ZegoScreenCaptureService.class);
        // BIND_AUTO_CREATE creates the service, whose onBind puts it in the foreground before
        // onServiceConnected opens the consent dialog.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @TargetApi(21)
    private void setMediaProjection(MediaProjection mp) {

        mediaProjection = mp;

        // Each capture object is built once per run and takes the projection, channel, handler and
        // audio format as they stand right now.
        if (screenCapture == null) {
            screenCapture = new ZegoScreenCapture(context, factory, mp, publishChannel, eventHandler);
            screenCapture.setThis(mThis);
        }

        if (audioCapture == null) {
            audioCapture = new ZegoAudioCapture(context, channels, sampleRate, mp, publishChannel, eventHandler);
            audioCapture.setThis(mThis);
        }

        updateMediaConfig();
    }

    private void updateMediaConfig() {
        // Both captures exist only after a granted projection, so any earlier call reports code 5
        // and changes nothing.
        if (audioCapture == null || screenCapture == null) {
            if (eventHandler != null)
                eventHandler.ERROR_NOT_START_CAPTURE();
            OnScreenCaptureExceptionOccurredNative(mThis, 5);
            return;
        }

        // System audio is attempted only on API 29 and above; below that, code 2 is reported but
        // the video config is still applied. For example, captureAudio true with sourceAudio false
        // passes false and keeps audio off.
        if (Build.VERSION.SDK_INT >= 29)
            audioCapture.updateAudioConfig(captureAudio && sourceAudio, sampleRate, channels);
        else {
            if (eventHandler != null)
                eventHandler.ERROR_AUDIO_SYSTEM_NOT_SUPPORTED();
            OnScreenCaptureExceptionOccurredNative(mThis, 2);
        }

        screenCapture.updateVideoConfig(captureVideo);
    }

    @TargetApi(21)
    private void stopCapture() {

        // Unbinding lets the service's onUnbind take down its foreground notification.
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }

        // The captures built on the projection are stopped before the projection itself. Each step
        // is null-guarded, so stopping twice or before any start does nothing.
        if (screenCapture != null) {
            screenCapture.stopCapture();
            screenCapture = null;
        }

        if (audioCapture != null) {
            audioCapture.stopCapture();
            audioCapture = null;
        }

        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    public static void setEventHandler(IZegoScreenCaptureErrorCallback callback) {
        instance.eventHandler = callback;
    }

    public static void setVideoCaptureFactory(Context context, int channelIndex) {

        if (context == null)
            return;

        // Moving to another channel while a projection is live is rejected with code 6; calling
        // again with the same channel is allowed.
        if (instance.mediaProjection != null && instance.publishChannel != channelIndex) {
            if (instance.eventHandler != null)
                instance.eventHandler.ERROR_CAPTURE_START_REPEATED();
            OnScreenCaptureExceptionOccurredNative(mThis, 6);
            return;
        }

        // The existing factory is unregistered from its old channel before it is registered on the
        // new one, so the single factory object serves one channel at a time.
        if (instance.publishChannel != channelIndex) {
            if (instance.factory != null) {
                ZegoExternalVideoCapture.setVideoCaptureFactory(null, instance.publishChannel);
            }
        }

        if (instance.factory == null) {
            instance.factory = new ZegoScreenCaptureFactory(context);
        }

        ZegoExternalVideoCapture.setVideoCaptureFactory(instance.factory, channelIndex);

        instance.context = context.getApplicationContext();
        instance.publishChannel = channelIndex;

        // If capture is already running, the screen capture is stopped and then given the stored
        // config again.
        if (instance.screenCapture != null) {
            instance.screenCapture.stopCapture();
            instance.updateMediaConfig();
        }
    }

    public static void destroyScreenCapture() {
        // Unregisters only from the current channel and keeps the factory object, which a later
        // setVideoCaptureFactory registers again.
        ZegoExternalVideoCapture.setVideoCaptureFactory(null, instance.publishChannel);
        instance.sourceAudio = false;
        instance.stopCapture();
    }

    public static void setAudioCaptureFactory(Context context, int channelIndex, boolean sourceAudio) {

        if (context == null)
            return;

        // Same channel-change guard as setVideoCaptureFactory.
        if (instance.mediaProjection != null && instance.publishChannel != channelIndex) {
            if (instance.eventHandler != null)
                instance.eventHandler.ERROR_CAPTURE_START_REPEATED();
            OnScreenCaptureExceptionOccurredNative(mThis, 6);
            return;
        }

        instance.context = context.getApplicationContext();
        instance.publishChannel = channelIndex;
        instance.sourceAudio = sourceAudio;

        // The config is reapplied only if audio capture already exists; otherwise the new
        // sourceAudio takes effect when setMediaProjection runs.
        if (instance.audioCapture != null) {
            instance.updateMediaConfig();
        }
    }

    public void setThis(long context) {
        this.mThis = context;
    }
}
