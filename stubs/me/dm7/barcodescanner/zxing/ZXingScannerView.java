// Stand-in for the dm7 barcode scanner's ZXingScannerView (me.dm7.barcodescanner:zxing), which has
// no continuous mode (setIsContinuous) in its published form. It builds on the served scanner core
// (camera preview and view finder) and decodes each preview frame inside the view finder with ZXing.
// The result handler is called on the camera thread. In continuous mode scanning goes on after a
// hit; otherwise the preview stops and the handler is dropped until it is set again.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import me.dm7.barcodescanner.core.BarcodeScannerView;

public class ZXingScannerView extends BarcodeScannerView {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final MultiFormatReader reader = new MultiFormatReader();
    private volatile ResultHandler resultHandler;
    private volatile boolean continuous;

    public ZXingScannerView(Context context) {
        super(context);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.allOf(BarcodeFormat.class));
        reader.setHints(hints);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setIsContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        ResultHandler handler = resultHandler;
        if (handler == null) {
            return;
        }
        Result result = decode(data, camera);
        if (result != null && !continuous) {
            resultHandler = null;
            stopCameraPreview();
        } else {
            camera.setOneShotPreviewCallback(this);
        }
        if (result != null) {
            handler.handleResult(result);
        }
    }

    private Result decode(byte[] data, Camera camera) {
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            int width = size.width;
            int height = size.height;
            if (getRotationCount() % 2 == 1) {
                data = getRotatedData(data, camera);
                width = size.height;
                height = size.width;
            }
            Rect rect = getFramingRectInPreview(width, height);
            if (rect == null) {
                return null;
            }
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | RuntimeException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
