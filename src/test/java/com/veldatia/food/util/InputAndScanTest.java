/*
 * Checks NumberUtils and TextUtil on typed input, and round-trips a barcode and a QR code through
 * ZXing. GraphicsMode NATIVE gives Bitmap real pixels, which the decoders need in order to read
 * the drawn images.
 */
package com.veldatia.food.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What users type in (nick names, phone numbers) and the codes read from pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputAndScanTest {

    @Test
    public void nickNamesTakeChineseLettersDigitsAndUnderscore() {
        // A name mixing Chinese letters, Latin letters, an underscore and a digit is accepted. A
        // space, a "!" or an empty name is rejected.
        assertTrue(NumberUtils.isUserName("小明_Tom2"));
        assertFalse(NumberUtils.isUserName("小明 Tom"));
        assertFalse(NumberUtils.isUserName("Tom!"));
        assertFalse(NumberUtils.isUserName(""));
    }

    @Test
    public void phoneNumbersAreElevenDigitMobiles() {
        // An 11-digit number starting with 1 is accepted. Ten digits, or a leading 2, are
        // rejected.
        assertTrue(TextUtil.isPhoneNumber("13812345678"));
        assertFalse(TextUtil.isPhoneNumber("1381234567"));
        assertFalse(TextUtil.isPhoneNumber("23812345678"));
        // isNull also counts a string of only spaces as empty.
        assertTrue(TextUtil.isNull("  "));
    }

    @Test
    public void barcodeIsReadFromAPicture() throws Exception {
        // EAN-13 takes 13 digits, the last being the check digit. The 400×160 module matrix is
        // copied below into opaque black and white pixels.
        BitMatrix matrix = new EAN13Writer().encode("6901234567892", BarcodeFormat.EAN_13, 400, 160);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "barcode.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final AtomicReference<String> got = new AtomicReference<>();
        ZxingDecodeUtils.asyncDecodeWithBitmap(RuntimeEnvironment.getApplication(),
                Uri.parse("file://" + file.getAbsolutePath()), new ZxingDecodeUtils.DecodeCallback() {
                    @Override
                    public void callback(String result) {
                        // A null result is stored as "", so the wait below ends at once and the
                        // assertion shows the miss instead of waiting out the full 10 s.
                        got.set(result == null ? "" : result);
                    }
                });
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 s, idling the main looper between checks so a callback posted to it
        // can run.
        while (got.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("6901234567892", got.get());
    }

    @Test
    public void shareQrCodeReadsBack() {
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xFFFF8800);
        // Draws a 300×300 QR code with a 40×40 solid logo. Reading back the exact text shows the
        // logo leaves the code decodable.
        Bitmap qr = CodeUtils.createImage("https://links.example/api/v1/universal_links?code=food", 300, 300, logo);
        assertNotNull(qr);
        assertEquals("https://links.example/api/v1/universal_links?code=food", ZxingDecodeUtils.decode(qr));
    }
}
