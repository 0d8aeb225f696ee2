/*
 * Opens the back camera on a full-screen SurfaceView, feeds each preview frame to a QR decoder and
 * finishes with the first decoded text. The camera's life follows the surface and the activity:
 * surfaceCreated and onResume open it, while surfaceDestroyed and onPause release it through
 * releaseCamera, which nulls the field so a later open is possible. The scanned flag stops further
 * frames once a result has been set.
 */
package com.velvatra.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Scans a QR code with the camera preview. The decoded text goes back under EXTRA_RESULT with the
 * result code RESULT_CODE; without a camera the screen closes with RESULT_CANCELED.
 */
public class ScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final int RESULT_CODE = 161;
    public static final String EXTRA_RESULT = "result";

    public Camera camera;
    public final QRCodeReader reader = new QRCodeReader();
    public boolean scanned;
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
        surfaceHolder = surfaceView.getHolder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the surface can still be valid, so surfaceCreated is not called again;
        // this reopens the camera by hand in that case.
        if (camera == null && surfaceHolder != null && surfaceHolder.getSurface() != null
                && surfaceHolder.getSurface().isValid()) {
            surfaceCreated(surfaceHolder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() gives null when the device has no back camera; that and any failure in
            // the preview setup end the screen as cancelled.
            camera = Camera.open();
            if (camera == null) {
                throw new IllegalStateException("no camera");
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (scanned || data == null) {
            return;
        }
        // Only the first width × height bytes of the frame, the luminance plane of the default
        // preview format, are read, with no crop and no mirroring.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Set before finish so frames still arriving are dropped by the check at the top.
            scanned = true;
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT, result.getText());
            setResult(RESULT_CODE, intent);
            finish();
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
        } finally {
            // The reader is reset after every frame, found or not, so no state from one attempt
            // carries into the next.
            reader.reset();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    public void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping so no frame is delivered for a camera that
            // is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
