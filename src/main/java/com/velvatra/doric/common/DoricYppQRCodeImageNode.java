/*
 * Doric image node named QRCodeImage that draws the blended qrString as a two-color QR code
 * bitmap. build creates the ImageView and registers a layout listener that runs once and encodes
 * qrString at the laid-out size. When that size is zero, the listener uses a square with the
 * screen width as its side. blend stores the string and encodes at once only when the view already
 * has a non-zero size. createImage does the encoding with ZXing and returns null for empty text or
 * an encoding failure, and that null is passed to setImageBitmap as it is.
 */
package com.velvatra.doric.common;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.Hashtable;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ImageNode;
import pub.doric.utils.DoricUtils;

/**
 * @comment 生成二维码的native组件
 **/
@DoricPlugin(name = "QRCodeImage")
public class DoricYppQRCodeImageNode extends ImageNode {
    /**
     * The bitmap is built on the first layout pass, and built again when a value is blended
     * after the view has a size.
     */
    private String qrString;

    public DoricYppQRCodeImageNode(DoricContext context) {
        super(context);
    }

    /**
     * Encodes contentStr with ZXing's QRCodeWriter using UTF-8, error-correction level H and a
     * margin of 0. It then copies the bit matrix into an ARGB_8888 bitmap of exactly width by
     * height. Returns null for null or empty text and when encoding throws WriterException.
     */
    public static Bitmap createImage(String contentStr, int width, int height) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{contentStr, new Integer(width), new Integer(height)}, null, true, 10453, 2);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        AppMethodBeat.i(38010);
        if (TextUtils.isEmpty(contentStr)) {
            AppMethodBeat.o(38010);
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new QRCodeWriter().encode(contentStr, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row: the cell at (x, y) goes to index y * width + x, so
            // with width 3 the cell (1, 1) lands at index 4.
            int[] pixels = new int[(width * height)];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set matrix bits get one color value and clear bits get the other, so every
                    // pixel is one of exactly two colors.
                    if (bitMatrix.get(x, y)) {
                        pixels[(y * width) + x] = -16777216;
                    } else {
                        pixels[(y * width) + x] = -1;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            AppMethodBeat.o(38010);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            AppMethodBeat.o(38010);
            return null;
        }
    }

    @Override
    public void blend(ImageView imageView, String name, JSValue jsValue) {
        if (PatchDispatcher.dispatch(new Object[]{imageView, name, jsValue}, this, false, 10453, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(38009);
        switch (name) {
            case "qrString":
                if (jsValue.isString()) {
                    qrString = jsValue.asString().value();
                    // Before the first layout the size is zero, so only the field is stored, and
                    // the layout listener later encodes it from that field.
                    if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                        // The view's pixel size is passed through DoricUtils.px2dp before
                        // encoding, so the bitmap is built at the converted size and CENTER_CROP
                        // scales it to the view.
                        imageView.setImageBitmap(createImage(qrString, (int) DoricUtils.px2dp((float) imageView.getWidth()), (int) DoricUtils.px2dp((float) imageView.getHeight())));
                    }
                    break;
                }
                break;
            default:
                super.blend(imageView, name, jsValue);
                break;
        }
        AppMethodBeat.o(38009);
    }

    @Override
    public ImageView build() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 10453, 0);
        if (proxy.isSupported) {
            return (ImageView) proxy.result;
        }
        AppMethodBeat.i(38007);
        final ImageView imageView2 = new AppCompatImageView(getContext());
        // CENTER_CROP fills the view with the bitmap, and setAdjustViewBounds lets the view's
        // bounds follow the drawable's aspect ratio.
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView2.setAdjustViewBounds(true);
        // The QR bitmap is generated once the view has been laid out and its size is known
        imageView2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 10452, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(38005);
                // The listener removes itself on its first call, so it generates the bitmap only
                // once.
                imageView2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = DoricYppQRCodeImageNode.this.mView.getWidth();
                int height = DoricYppQRCodeImageNode.this.mView.getHeight();
                // A zero width or height falls back to a square whose side is the screen width,
                // converted with px2dp in the same way.
                if (width == 0 || height == 0) {
                    imageView2.setImageBitmap(DoricYppQRCodeImageNode.createImage(DoricYppQRCodeImageNode.this.qrString, (int) DoricUtils.px2dp((float) DoricUtils.getScreenWidth()), (int) DoricUtils.px2dp((float) DoricUtils.getScreenWidth())));
                } else {
                    imageView2.setImageBitmap(DoricYppQRCodeImageNode.createImage(DoricYppQRCodeImageNode.this.qrString, (int) DoricUtils.px2dp((float) width), (int) DoricUtils.px2dp((float) height)));
                }
                AppMethodBeat.o(38005);
            }
        });
        AppMethodBeat.o(38007);
        return imageView2;
    }
}
