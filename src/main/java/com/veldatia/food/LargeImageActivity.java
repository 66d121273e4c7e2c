/*
 * Full-screen image viewer: onCreate sets the title only when one was passed, loads the image
 * through ImageLoader with img_photo_default as its default image, and closes when the image is
 * tapped. comeOnBaby packs the title and url into the intent.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veldatia.food.util.ImageLoader;

/**
 * 大图：一张图片铺满屏幕，点图片返回。The url may be a web or a file:// address.
 */
public class LargeImageActivity extends SwipeBackActivity {

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_IMAGE_URL = "key_image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image);
        String title = getIntent().getStringExtra(KEY_TITLE);
        // An empty or missing title keeps the screen's default title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        ImageView ivImage = (ImageView) findViewById(R.id.iv_image);
        // The url goes to ImageLoader unchanged, together with img_photo_default as the default
        // image.
        ImageLoader.loadingImage(ivImage, getIntent().getStringExtra(KEY_IMAGE_URL), R.drawable.img_photo_default);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void comeOnBaby(Context context, String title, String imageUrl) {
        Intent intent = new Intent(context, LargeImageActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_IMAGE_URL, imageUrl);
        context.startActivity(intent);
    }
}
