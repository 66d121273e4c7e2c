/*
 * Barcode scanner that returns the first non-blank code to its caller. A ZXingScannerView added at
 * runtime fills fl_scanner, its camera runs only between onResume and onPause, and each decoded
 * result reaches returnCode on the main thread. The album button opens the picture picker instead,
 * and ZxingDecodeUtils decodes the first picked image into the same returnCode. returnCode sets
 * RESULT_OK with the trimmed code and finishes.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.google.zxing.Result;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.ZxingDecodeUtils;
import com.veldatia.food.widgets.swipeback.BaseActivity;

import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * 扫描条形码：相机取景，或从相册选一张图片识别。The code goes back to the caller in CODE_DATA.
 */
public class ScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    public static final String CODE_DATA = "CODE_DATA";
    /**
     * Request code for the album picker; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int CODE_SELECT_IMAGE = 191;

    /**
     * Created in onCreate, so onResume and onPause can use it without null checks.
     */
    private ZXingScannerView mScannerView;

    /**
     * Does nothing for a context that is no Activity, which could not receive the result.
     */
    public static void startScannerForResult(Context context, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(context, ScannerActivity.class), requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        mScannerView = new ZXingScannerView(this);
        ((FrameLayout) findViewById(R.id.fl_scanner)).addView(mScannerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_album) {
                    SelectPictureActivity.startWithSelectAlbum(activity, CODE_SELECT_IMAGE, true);
                } else {
                    finish();
                }
            }
        };
        findViewById(R.id.ll_back).setOnClickListener(onClickListener);
        findViewById(R.id.tv_album).setOnClickListener(onClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is attached before the camera starts, so the first decoded result has
        // somewhere to go.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground; onResume starts it again.
        mScannerView.stopCamera();
    }

    /**
     * Called by the scanner on its camera thread.
     */
    @Override
    public void handleResult(final Result rawResult) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                returnCode(rawResult.getText());
            }
        });
    }

    private void returnCode(String code) {
        // A blank code is ignored and the screen stays open; otherwise surrounding spaces are
        // trimmed, so " AB12 " is returned as "AB12".
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CODE_DATA, code.trim()));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CODE_SELECT_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picker returns a JSON array of file paths as a single string.
        List<String> paths = JSON.parseArray(data.getStringExtra(SelectPictureActivity.KEY_RESULT_PICTURES), String.class);
        if (paths == null || paths.isEmpty()) {
            return;
        }
        ZxingDecodeUtils.asyncDecodeWithBitmap(this, Uri.parse("file://" + paths.get(0)),
                new ZxingDecodeUtils.DecodeCallback() {
                    @Override
                    public void callback(String result) {
                        if (TextUtils.isEmpty(result)) {
                            LogUtils.showShort(R.string.scan_no_code);
                            return;
                        }
                        returnCode(result);
                    }
                });
    }
}
