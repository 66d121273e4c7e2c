// Stand-in for the picture result of the camera library the app vendors into home.camera (see
// CameraView): the bytes of a taken picture, written to a file on request.
package com.veldatia.food.home.camera;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureResult {
    private final byte[] data;

    PictureResult(byte[] data) {
        this.data = data;
    }

    /**
     * Writes the picture to the file off the main thread, then hands the file (null if writing
     * failed) to the callback on the main thread.
     */
    public void toFile(final File file, final FileCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File result = file;
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    result = null;
                }
                final File written = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFileReady(written);
                    }
                });
            }
        }).start();
    }

    public interface FileCallback {
        void onFileReady(@Nullable File file);
    }
}
