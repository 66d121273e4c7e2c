/*
 * Lets the user take a photo or pick one from the album and shows it in CropView. The toolbar's
 * next button crops the square in the frame, saves it to a file and adds SearchDialogFragment with
 * that path. CropView keeps one Matrix from bitmap to view: fit sets the smallest scale that fills
 * the frame, gestures scale and translate the matrix, keepFilled pushes the picture back to cover
 * the frame, and crop maps the frame back through the inverse matrix into bitmap pixels.
 */
package com.veldatia.food.camera;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.fragment.SearchDialogFragment;
import com.veldatia.food.util.FileProviderUtils;
import com.veldatia.food.util.FileUtils;
import com.veldatia.food.util.ImageUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 拍照或从相册选一张照片，裁成正方形，再搜索照片里的食物（SearchDialogFragment）进入编辑。
 */
public class PhotoCropActivity extends CameraBaseActivity implements View.OnClickListener {

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_ALBUM  = 2;
    private static final String CAMERA_PATH = "CAMERA_PATH";

    private CropView mCropView;
    private TextView tvTips;
    /**
     * File the camera app is told to write. It is set before the camera starts, read when the
     * result returns, and kept in the saved state so it survives recreation.
     */
    private String   mCameraPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_crop);
        setToolbarTitle("裁剪照片");
        initToolBar();
        mCropView = (CropView) findViewById(R.id.crop_view);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        if (savedInstanceState != null) {
            // Restored so that a camera result arriving after the activity was rebuilt still knows
            // which file to load.
            mCameraPath = savedInstanceState.getString(CAMERA_PATH);
        }
    }

    private void initToolBar() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_photo_process_toolbar, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END;
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(view, params);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a quick second tap, so the crop is not saved and the search fragment is
                // not added twice.
                if (!ViewUtils.isFastDoubleClick()) {
                    next();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                takePhoto();
                break;
            case R.id.tv_album:
                MultiImageSelector.create().single().start(activity, REQUEST_ALBUM);
                break;
            default:
                break;
        }
    }

    /**
     * The camera app writes the photo into a new file of the picture folder.
     */
    private void takePhoto() {
        File file = new File(FileUtils.getPhotoSavedPath());
        mCameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is handed over as a content Uri from FileProviderUtils, and the grant flags let
        // the camera app write to it and read it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtils.getUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            LogUtils.showShort("没有可以拍照的应用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The photo is read from the path chosen in takePhoto, not from data.
            loadPhoto(mCameraPath);
        } else if (requestCode == REQUEST_ALBUM && data != null) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {
                loadPhoto(paths.get(0));
            }
        }
    }

    private void loadPhoto(String path) {
        // Loads asynchronously. The callback hands the bitmap to CropView, whose setImageBitmap
        // refits it to fill the frame.
        ImageUtils.asyncLoadImage(activity, Uri.fromFile(new File(path)), new ImageUtils.LoadImageCallback() {
            @Override
            public void callback(Bitmap bitmap) {
                if (bitmap == null) {
                    LogUtils.showShort("照片读取失败，请重新选择");
                    return;
                }
                mCropView.setImageBitmap(bitmap);
                tvTips.setText("拖动或双指缩放，方框里的部分就是照片");
            }
        });
    }

    /**
     * Saves the square in the frame and opens the food search over this screen.
     */
    private void next() {
        // crop returns null until a picture is loaded and the view has been laid out; this toast
        // covers that case.
        Bitmap bitmap = mCropView.crop();
        if (bitmap == null) {
            LogUtils.showShort("请先拍照或从相册选一张照片");
            return;
        }
        try {
            // The crop is written to a new file, so SearchDialogFragment receives a path rather
            // than a bitmap.
            String path = ImageUtils.saveToFile(FileUtils.getPhotoSavedPath(), bitmap);
            // Added into fl_search and put on the back stack, so Back removes the search and
            // returns to cropping.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_search, SearchDialogFragment.newInstance(path))
                    .addToBackStack(null)
                    .commit();
        } catch (IOException e) {
            LogUtils.showShort("照片保存失败");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CAMERA_PATH, mCameraPath);
    }

    public static void comeOnBaby(Context context) {
        context.startActivity(new Intent(context, PhotoCropActivity.class));
    }

    /**
     * A square frame over a picture that always fills it; drag to move, pinch to zoom (up to 4
     * times the filling size).
     */
    public static class CropView extends View {
        /**
         * Maps bitmap pixels to view pixels. It only ever holds a uniform scale and a translation,
         * so currentScale can read MSCALE_X alone.
         */
        private final Matrix mMatrix = new Matrix();
        private final ScaleGestureDetector mScaleDetector;
        private Bitmap mBitmap;
        /**
         * Scale at which the bitmap just covers the square; zoom stays between this and 4 times
         * it.
         */
        private float  mMinScale;
        private float  mLastX, mLastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scale = currentScale();
                    // Clamps each step so the resulting scale stays between mMinScale and
                    // 4·mMinScale. With mMinScale 0.5, current scale 1.8 and a pinch factor of
                    // 1.2, the scale would become 2.16, so the factor is cut to 2/1.8 ≈ 1.11 and
                    // the scale ends at 2.0.
                    float factor = Math.max(mMinScale / scale, Math.min(4 * mMinScale / scale, detector.getScaleFactor()));
                    mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    // Scaling about the fingers' focus can pull an edge inside the frame, so the
                    // picture is pushed back.
                    keepFilled();
                    return true;
                }
            });
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is set equal to width, so the view is square whatever height the layout asks
            // for.
            setMeasuredDimension(width, width);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The size is known only from here on. A bitmap set before layout is fitted now,
            // because fit returns early while the width is 0.
            fit();
        }

        public void setImageBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            fit();
        }

        /** Scales the picture to just fill the frame, centred. */
        private void fit() {
            if (mBitmap == null || getWidth() == 0) {
                return;
            }
            // The larger ratio makes the shorter side fill the frame while the other side
            // overflows. A 1000×500 bitmap in a 600 px view gives max(0.6, 1.2) = 1.2, so it draws
            // at 1200×600, and the translate below shifts it by -300 px to centre it.
            mMinScale = Math.max((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            mMatrix.setScale(mMinScale, mMinScale);
            mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * mMinScale) / 2,
                    (getHeight() - mBitmap.getHeight() * mMinScale) / 2);
            invalidate();
        }

        private float currentScale() {
            float[] values = new float[9];
            mMatrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        /** Moves the picture back so that no edge of it shows inside the frame. */
        private void keepFilled() {
            RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(rect);
            // A left edge inside the frame moves to 0; otherwise a right edge short of the width
            // moves out to it. For example, left 20 gives dx -20, and right 580 in a 600 px view
            // gives +20. The same rule holds for top and bottom.
            float dx = rect.left > 0 ? -rect.left : Math.max(0, getWidth() - rect.right);
            float dy = rect.top > 0 ? -rect.top : Math.max(0, getHeight() - rect.bottom);
            mMatrix.postTranslate(dx, dy);
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches are not consumed before a picture is loaded, so they fall through to the
            // parent.
            if (mBitmap == null) {
                return false;
            }
            mScaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // the finger that stays goes on dragging from where it is
                    int stay = event.getActionIndex() == 0 ? 1 : 0;
                    mLastX = event.getX(stay);
                    mLastY = event.getY(stay);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Drags only with a single finger and outside a pinch, so zooming does not
                    // also move the picture.
                    if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                        keepFilled();
                    }
                    // Updated on every move, even during a pinch, so a later drag starts from the
                    // finger's current point without a jump.
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, mMatrix, null);
            }
        }

        /** The part of the picture inside the frame, or null before a picture is set. */
        public Bitmap crop() {
            if (mBitmap == null || getWidth() == 0) {
                return null;
            }
            Matrix inverse = new Matrix();
            mMatrix.invert(inverse);
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            // Maps the whole view back to the bitmap region it shows. At scale 1.2 with translate
            // (-300, 0), the 600 px view covers bitmap x 250–750 and y 0–500.
            inverse.mapRect(rect);
            int left = Math.max(0, Math.round(rect.left));
            int top = Math.max(0, Math.round(rect.top));
            // Rounding can push the square a pixel past the bitmap, so its side is capped by the
            // room left after left and top. In the example above that is min(500, min(750, 500)) =
            // 500.
            int size = Math.min(Math.round(rect.width()), Math.min(mBitmap.getWidth() - left, mBitmap.getHeight() - top));
            // Width and height are equal, which keeps the crop square. The size is at least 1
            // because createBitmap rejects a zero size.
            return Bitmap.createBitmap(mBitmap, left, top, Math.max(1, size), Math.max(1, size));
        }
    }
}
