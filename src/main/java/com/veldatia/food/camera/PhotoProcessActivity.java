/*
 * Lets the user refine a captured food photo with a filter, a framing template and tags, then
 * renders the result and hands it on for posting. onCreate binds the views, sets up the toolbar,
 * reads the path, code and name extras, and loads the image into both a GPUImage and the preview
 * before attaching three tool fragments to a tab bar. The fragments call back into this activity:
 * filter choices re-render the bitmap on worker threads, template choices restyle the date,
 * description and tag rows, and tag changes rebuild the tag chips. The description can also be
 * edited in another screen, whose result returns through onActivityResult. The toolbar button
 * snapshots llPhoto to a file and passes its path, with the name, code, tags and description, to
 * PhotoPostActivity.
 */
package com.veldatia.food.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.EditPhotoMessageActivity;
import com.veldatia.food.R;
import com.veldatia.food.fragment.PhotoFilterFragment;
import com.veldatia.food.fragment.PhotoTagFragment;
import com.veldatia.food.fragment.PhotoTemplateFragment;
import com.veldatia.food.model.FilterEffect;
import com.veldatia.food.model.PhotoTemplate;
import com.veldatia.food.model.TabEntity;
import com.veldatia.food.model.UploadPhoto;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.FileUtils;
import com.veldatia.food.util.GPUImageFilterTools;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ImageUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.ViewUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * 图片二次处理，使用滤镜、模板、标签
 */
public class PhotoProcessActivity extends CameraBaseActivity implements FilterChangeListener, TemplateChangeListener,
        TagChangeListener {

    /**
     * Request code for the description editor started from onClick; onActivityResult applies the
     * returned text only for this code.
     */
    public static final int EDIT_REQUEST_CODE = 0x01;

    /**
     * Intent extra keys written by comeOnWithCode and read back in initView.
     */
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String FOOD_NAME = "FOOD_NAME";
    public static final String FOOD_CODE = "FOOD_CODE";

    private String mPath;
    private String mFoodCode;
    private String mFoodName;

    @InjectView(R.id.fl_tools)
    FrameLayout flTools;
    @InjectView(R.id.ctl_tab)
    CommonTabLayout ctlTab;
    @InjectView(R.id.image_view)
    ImageView mImageView;
    @InjectView(R.id.rl_template)
    RelativeLayout rlTemplate;
    @InjectView(R.id.iv_photo_bg)
    ImageView ivPhotoBg;
    @InjectView(R.id.tv_photo_date)
    TextView tvPhotoDate;
    @InjectView(R.id.tv_photo_desc)
    TextView tvPhotoDesc;
    @InjectView(R.id.tv_photo_name)
    TextView tvPhotoName;
    @InjectView(R.id.rl_tags)
    LinearLayout rlTags;
    @InjectView(R.id.ll_tag_layout)
    LinearLayout llTagLayout;
    @InjectView(R.id.ll_photo)
    LinearLayout llPhoto;

    /**
     * These three arrays are matched by index (0 filter, 1 template, 2 tags), the same order in
     * which initTab adds the fragments.
     */
    private String[] mTitles = {"滤镜", "模板", "标签"};
    private ArrayList<Fragment> mToolFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int[] mIconUnselectIds = {R.drawable.ic_filter_default, R.drawable.ic_template_default, R.drawable
            .ic_tag_default};
    private int[] mIconSelectIds = {R.drawable.ic_filter_selected, R.drawable.ic_template_selected, R.drawable
            .ic_tag_selected};

    private GPUImage mGpuImage;
    /**
     * Incremented for each filter choice; a finished render reaches the preview only if its number
     * is still the latest.
     */
    private int mFilterSeq;

    /**
     * Last list reported by the tag fragment; it stays null until onTagsChange runs and is passed
     * as is into the upload model.
     */
    private List<String> mTagList;
    /**
     * Text returned by the editor; when non-empty it takes priority over a template's default
     * message.
     */
    private String mMessage;            //描述

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_process);
        // Views must be bound before initView and initTab use them, and initView must run before
        // initTab because it reads the path and food code that initTab passes to the fragments.
        ButterKnife.inject(this);

        setToolbarTitle("编辑食物");
        initToolBar();

        initView();
        initTab();
    }

    private void initView() {
        mGpuImage = new GPUImage(activity);

        int width = ViewUtils.getScreenWidth(activity);
        // The height also uses the screen width, so the preview is a square as wide as the screen.
        int height = ViewUtils.getScreenWidth(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        mImageView.setLayoutParams(params);

        int templateWidth = ViewUtils.getScreenWidth(activity);
        // The template strip is screen-wide and 30 percent as tall; for example, 1080 px wide
        // gives 324 px high.
        int templateHeight = (int) (ViewUtils.getScreenWidth(activity) * 0.3);
        LinearLayout.LayoutParams templateParams = new LinearLayout.LayoutParams(templateWidth, templateHeight);
        rlTemplate.setLayoutParams(templateParams);

        mPath = getIntent().getStringExtra(IMAGE_PATH);
        mFoodCode = getIntent().getStringExtra(FOOD_CODE);
        mFoodName = getIntent().getStringExtra(FOOD_NAME);

        if (!TextUtils.isEmpty(mPath)) {
            // The extra is a plain file path, so it is turned into a file URI here. The same
            // bitmap feeds GPUImage for later filtering and the preview.
            ImageUtils.asyncLoadImage(activity, Uri.parse("file://" + mPath), new ImageUtils.LoadImageCallback() {
                @Override
                public void callback(Bitmap bitmap) {
                    mGpuImage.setImage(bitmap);
                    mImageView.setImageBitmap(bitmap);
                }
            });
        }
        tvPhotoName.setText(mFoodName);
    }

    private void initTab() {
        // Each fragment reports back through the listener set on it, and they are added in tab
        // order.
        PhotoFilterFragment filterFragment = PhotoFilterFragment.newInstance(mPath);
        filterFragment.setFilterClickListener(this);
        mToolFragments.add(filterFragment);

        PhotoTemplateFragment templateFragment = PhotoTemplateFragment.newInstance();
        templateFragment.setTemplateListener(this);
        mToolFragments.add(templateFragment);

        PhotoTagFragment tagFragment = PhotoTagFragment.newInstance(mFoodCode);
        tagFragment.setTagChangeListener(this);
        mToolFragments.add(tagFragment);

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        // The tab bar shows these fragments inside fl_tools as tabs are selected.
        ctlTab.setTabData(mTabEntities, this, R.id.fl_tools, mToolFragments);
    }

    private void initToolBar() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_photo_process_toolbar, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar
                .LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END;
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The custom view sits at the end of the action bar and acts as the next button.
        getSupportActionBar().setCustomView(view, params);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Repeated quick taps are ignored so that only one save thread starts; the click
                // is tracked either way.
                if (!ViewUtils.isFastDoubleClick()) {
                    next();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Renders the photo area to a file off the main thread, then builds the upload model back on
     * the main thread. On an empty path nothing follows; on an IOException a short message is
     * shown. The screen stays open either way.
     */
    private void next() {
        new Thread() {
            @Override
            public void run() {
                // The whole llPhoto view is drawn into the bitmap, not only the filtered image.
                Bitmap bitmap = ImageUtils.getBitmapByView(llPhoto);
                try {
                    final String imgPath = ImageUtils.saveToFile(FileUtils.getPhotoSavedPath(), bitmap);
                    if (!TextUtils.isEmpty(imgPath)) {
                        // generateModel reads a view and starts another screen, so it is posted
                        // back to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                generateModel(imgPath);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed write only shows a short message, so the user can tap next
                            // again.
                            LogUtils.showShort("照片保存失败");
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * The description is whatever tvPhotoDesc shows, so it may be a template's default message
     * rather than user text. The tags may be null if no tag change has come in.
     */
    private void generateModel(String image_url) {
        UploadPhoto photo = new UploadPhoto();
        photo.title = mFoodName;
        photo.food_code = mFoodCode;
        photo.image_url = image_url;
        photo.tags = mTagList;
        photo.message = tvPhotoDesc.getText().toString();
        PhotoPostActivity.comeOnBaby(activity, photo);
    }

    /**
     * IMAGE_PATH：图片路径
     * FOOD_CODE：食物的code
     * FOOD_NAME：食物名称
     */
    public static void comeOnWithCode(Context context, String path, String foodCode, String foodName) {
        Intent intent = new Intent(context, PhotoProcessActivity.class);
        intent.putExtra(IMAGE_PATH, path);
        intent.putExtra(FOOD_CODE, foodCode);
        intent.putExtra(FOOD_NAME, foodName);
        context.startActivity(intent);
    }

    @Override
    public void onFilterClick(final FilterEffect filterEffect) {
        // The filter is set and the bitmap rendered on a worker thread, one at a time; only the
        // latest selection is shown on the main thread.
        final int seq = ++mFilterSeq;

        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap;
                // Locking on mGpuImage keeps one thread from swapping the filter while another
                // renders, so each bitmap matches its own filter.
                synchronized (mGpuImage) {
                    mGpuImage.setFilter(GPUImageFilterTools.createFilterForType(activity, filterEffect.getType()));
                    bitmap = mGpuImage.getBitmapWithFilterApplied();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, choices A then B get seq 1 and 2; if A's render finishes
                        // after B was chosen, 1 != 2 and that bitmap is dropped.
                        if (seq == mFilterSeq) {
                            mImageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void onDefaultTemplateLoad(PhotoTemplate template) {
        // The fragment's first template and later picks both go through the same styling.
        initTemplate(template);
    }

    @Override
    public void onTemplateClick(PhotoTemplate template) {
        initTemplate(template);
    }

    private void initTemplate(PhotoTemplate template) {
        // A null template leaves the strip unchanged.
        if (template != null) {
            // Any failure, such as an unparsable color, stops the rest of the styling and is only
            // logged, which can leave the strip partly updated.
            try {
                ImageLoader.loadingImage(ivPhotoBg, template.image_url, R.drawable.ic_scan_white);

                String date = DateFormatUtils.date2string(new Date(), "yyyy/MM/dd");
                tvPhotoDate.setText(date);
                tvPhotoDate.setGravity(getTextGravity(template.date_position));
                // Template colors hold hex digits without a hash, so one is prefixed before
                // parsing.
                tvPhotoDate.setTextColor(Color.parseColor("#" + template.date_color));
                tvPhotoDate.getPaint().setFakeBoldText(template.data_bold);
                RelativeLayout.LayoutParams dateParams = (RelativeLayout.LayoutParams) tvPhotoDate.getLayoutParams();
                // Vertical positions are fractions of the strip height: a height of 324 and
                // date_height 0.2 give a 64 px top margin. Before layout, getHeight() is 0, so all
                // margins become 0.
                dateParams.topMargin = (int) (rlTemplate.getHeight() * template.date_height);

                // A description the user already entered survives template switches; otherwise the
                // template's default text is shown.
                if (TextUtils.isEmpty(mMessage)) {
                    tvPhotoDesc.setText(template.default_message);
                } else {
                    tvPhotoDesc.setText(mMessage);
                }
                tvPhotoDesc.setGravity(getTextGravity(template.message_position));
                tvPhotoDesc.setTextColor(Color.parseColor("#" + template.message_color));
                tvPhotoDesc.getPaint().setFakeBoldText(template.message_bold);
                RelativeLayout.LayoutParams messageParams = (RelativeLayout.LayoutParams) tvPhotoDesc.getLayoutParams();
                messageParams.topMargin = (int) (rlTemplate.getHeight() * template.message_height);

                RelativeLayout.LayoutParams tagsParams = (RelativeLayout.LayoutParams) rlTags.getLayoutParams();
                tagsParams.topMargin = (int) (rlTemplate.getHeight() * template.tag_height);
                rlTags.setGravity(getTextGravity(template.tag_position));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Maps a template position to a gravity; any string other than left, center or right falls
     * back to center.
     */
    private int getTextGravity(String gravity) {
        if (gravity.equals("left")) {
            return Gravity.LEFT;
        } else if (gravity.equals("center")) {
            return Gravity.CENTER;
        } else if (gravity.equals("right")) {
            return Gravity.RIGHT;
        }
        return Gravity.CENTER;
    }

    @Override
    public void onTagsChange(List<String> tags) {
        // Stored before the UI rebuild so that next() sends the latest list, even an empty one.
        mTagList = tags;

        // The chips are rebuilt from scratch on each call, and a null or empty list just leaves
        // the row empty.
        llTagLayout.removeAllViews();
        if (tags != null && tags.size() > 0) {
            for (String tag : tags) {
                //设置标签UI
                TextView textView = new TextView(activity);
                textView.setGravity(Gravity.CENTER);
                textView.setText(tag);
                textView.setTextColor(getResources().getColor(R.color.global_gray_light));
                // The size is set in pixels converted from 13 dp, so it does not follow the system
                // font scale.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dip2px(activity, 13));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                                .WRAP_CONTENT);
                // An 8 dp left margin spaces the chips apart, and the same 8 dp pads each side of
                // the text.
                params.setMargins(ViewUtils.dip2px(activity, 8), 0, 0, 0);
                textView.setLayoutParams(params);

                textView.setPadding(ViewUtils.dip2px(activity, 8), 0, ViewUtils.dip2px(activity, 8), 0);
                textView.setBackgroundResource(R.drawable.bg_item_food_tag_selector);
                textView.setSingleLine(true);

                llTagLayout.addView(textView);
            }
        }
    }

    @OnClick(R.id.rl_template)
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_template:
                // The current text, default or edited, is passed to the editor, and the result
                // returns under EDIT_REQUEST_CODE.
                EditPhotoMessageActivity.openTextEdit(activity, tvPhotoDesc.getText().toString(), EDIT_REQUEST_CODE);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null data are checked; the result code is not.
        if (EDIT_REQUEST_CODE == requestCode) {
            if (data != null) {
                mMessage = data.getStringExtra("PARAM_EDIT_TEXT");
                // An empty result clears the text, and since mMessage is then empty, the next
                // template shows its default message again.
                if (!TextUtils.isEmpty(mMessage)) {
                    tvPhotoDesc.setText(mMessage);
                } else {
                    tvPhotoDesc.setText("");
                }
            }
        }
    }
}
