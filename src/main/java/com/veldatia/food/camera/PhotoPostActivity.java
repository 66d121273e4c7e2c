/*
 * Screen for publishing a captured photo: it receives an UploadPhoto through the intent and shows
 * the local image with a description box. When the toolbar's publish button is pressed, it uploads
 * the file and then posts the returned key with the photo's metadata to the server. A tap on the
 * image opens it full size. Setup runs only when the extra is present, so later steps rely on
 * mPhoto being non-null.
 */
package com.veldatia.food.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.LargeImageActivity;
import com.veldatia.food.PhotoDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.UploadPhoto;
import com.veldatia.food.util.ImageUtils;
import com.veldatia.food.util.QiniuUtil;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.uploader.QiniuModel;
import com.veldatia.uploader.QiniuUploader;
import com.veldatia.uploader.UploadHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.json.JSONObject;

/**
 * 发布页
 */

public class PhotoPostActivity extends CameraBaseActivity {

    @InjectView(R.id.image)
    ImageView image;
    @InjectView(R.id.et_desc)
    EditText  etDesc;

    private UploadPhoto  mPhoto;
    public static final String UPLOAD_PHOTO = "UPLOAD_PHOTO";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_post);
        ButterKnife.inject(this);
        // comeOnBaby puts the photo under UPLOAD_PHOTO; without it the screen stays bare and no
        // toolbar button exists to trigger post.
        mPhoto =  (UploadPhoto) getIntent().getSerializableExtra(UPLOAD_PHOTO);
        if (mPhoto != null) {
            setToolbarTitle("发布分享");
            initToolBar();
            initView();
        }
    }

    private void initToolBar(){
        // Inflates a custom view, relabels its next button and docks it at the end of the action
        // bar; the listener goes on the whole inflated view, not just the text.
        View view = LayoutInflater.from(this).inflate(R.layout.view_photo_process_toolbar, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_next);
        tv.setText("发布");
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END;
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(view,params);

        view.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View view) {
                        // Skips rapid repeat taps so one press does not start two uploads; the
                        // click is still reported to the tracker afterwards.
                        if (!ViewUtils.isFastDoubleClick()) {
                            post();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
    }

    private void post(){
        // The loading indicator is dismissed in onFinish; postServer starts only from onSuccess
        // and uses just the first uploaded model, since one file path is passed.
        showLoading();
        QiniuUploader.upload(this, QiniuUtil.getFoodUploadPrefix(), new UploadHandler() {
            @Override
            public void onSuccess(List<QiniuModel> models) {
                if (models != null && models.size() > 0) {
                    postServer(models.get(0));
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override public void onError(String msg) {
                // Upload errors are only logged.
                Log.d("onError",msg);
            }
        }, mPhoto.image_url);
    }

    private void postServer(final QiniuModel model){
        // Sends the uploaded file's storage key together with the title, message, tags and food
        // code carried in mPhoto and the text currently in the description box.
        Api.postFoodPhoto(mPhoto.title, model.key, mPhoto.message, etDesc.getText().toString(),
                mPhoto.tags,mPhoto.food_code,activity, new JsonCallback(activity){
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // The detail screen opens with the id from the reply, and then the camera
                        // flow is closed.
                        String foodCardId = object.optString("food_card_id");
                        PhotoDetailActivity.comeOnBaby(PhotoPostActivity.this.activity,foodCardId,true);
                        CameraManager.getInst().close();
                    }
                });
    }

    private void initView() {
        ImageUtils.asyncLoadImage(activity, Uri.parse("file://" + mPhoto.image_url),
                new ImageUtils.LoadImageCallback() {
            @Override public void callback(Bitmap bitmap) {
                image.setImageBitmap(bitmap);
            }
        });
    }


    public static void comeOnBaby(Context context, UploadPhoto photo){
        Intent intent = new Intent(context, PhotoPostActivity.class);
        intent.putExtra(UPLOAD_PHOTO,photo);
        context.startActivity(intent);
    }

    @OnClick(R.id.image)
    public void onClick() {
        // The guard is needed because the binding attaches this listener even when onCreate found
        // no photo.
        if (mPhoto!=null){
            LargeImageActivity.comeOnBaby(this,mPhoto.title,"file://"+mPhoto.image_url);
        }
    }
}
