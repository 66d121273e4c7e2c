/*
 * Opens the image selector on first creation and passes its pick back to the caller. When the
 * selector returns OK with at least one path, the paths go back as one JSON array string under
 * KEY_RESULT_PICTURES. Any other outcome returns RESULT_CANCELED. The screen finishes as soon as
 * the selector answers, so it shows nothing of its own.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.veldatia.food.widgets.swipeback.BaseActivity;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 从相册选图片：打开图片选择页，把选中图片的路径以 JSON 数组放在 KEY_RESULT_PICTURES 里交回。
 */
public class SelectPictureActivity extends BaseActivity {

    public static final String KEY_RESULT_PICTURES = "KEY_RESULT_PICTURES";
    private static final String KEY_SINGLE = "key_single";
    private static final int REQUEST_ALBUM = 1;

    public static void startWithSelectAlbum(Activity activity, int requestCode, boolean single) {
        Intent intent = new Intent(activity, SelectPictureActivity.class);
        intent.putExtra(KEY_SINGLE, single);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated, so a second selector is not opened over the one
        // already running.
        if (savedInstanceState == null) {
            MultiImageSelector selector = MultiImageSelector.create();
            // Defaults to single selection when the extra is absent, so several pictures are
            // allowed only when the caller passes false.
            if (getIntent().getBooleanExtra(KEY_SINGLE, true)) {
                selector.single();
            }
            selector.start(this, REQUEST_ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> paths = data == null ? null : data.getStringArrayListExtra("select_result");
        if (resultCode == RESULT_OK && paths != null && !paths.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT_PICTURES, JSON.toJSONString(paths)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
