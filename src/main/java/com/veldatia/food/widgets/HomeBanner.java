/*
 * Provides a home-page image carousel whose height is fixed to a set fraction of its width, plus
 * the image loader that fills its pages. The loader draws each banner entry as a rounded image and
 * wires its click. A click first records the banner id and then opens its redirect URL, with a
 * confirm dialog shown first for flagged external links.
 */
package com.veldatia.food.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.veldatia.food.R;
import com.veldatia.food.bean.IBannerCallback;
import com.veldatia.food.model.BannersResp;
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.DetachableClickListener;
import com.veldatia.food.util.image.ImageLoaderProxy;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

public class HomeBanner extends Banner {

    private IBannerCallback callback;

    public HomeBanner(Context context) {
        super(context);
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is always derived from the width, ignoring the height spec. For example, a
        // width of 1080 gives 1080 × 0.249 = 268.9, truncated to 268.
        int height = (int) (width * 0.249f);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec
                .makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public static class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(final Context context, Object path, ImageView imageView) {
            // Only BannersResp items get an image or a click handler; any other path type leaves
            // the ImageView untouched.
            if (path instanceof BannersResp) {
                final BannersResp data = (BannersResp) path;
                ImageLoaderProxy.loadRounded(context, data.getImage_url(), 12, R.color.white, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // sign 1: ask before leaving for a third-party link, unless it is a mini program
                        if (data.getSign() == 1) {
                            // A null redirect URL skips the mini program check and goes on to the
                            // dialog.
                            if (data.getRedirect_url()!=null&&data.getRedirect_url().contains("mini_program")){
                                click(context,data);
                            }else {

                                // The listener is wrapped so that it can be detached from the
                                // dialog later.
                                final DetachableClickListener listener = DetachableClickListener.wrap(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        click(context, data);

                                    }
                                });

                                // The message warns of a jump to a third-party link. The positive
                                // button is labelled "refuse" and only closes the dialog, while
                                // the negative button, labelled "continue", runs the click.
                                AlertDialog dialog = new AlertDialog.Builder(context)
                                        .setMessage("将跳转至第三方链接")
                                        .setPositiveButton("拒绝", null)
                                        .setNegativeButton("继续", listener)
                                        .create();

                                dialog.show();
                                // This runs after show, so the dialog already has a window that
                                // the wrapper can watch for detach.
                                listener.clearOnDetach(dialog);
                            }
                        } else {
                            click(context, data);
                        }
                    }

                    // The click is logged with the banner id before the scheme is handled, so the
                    // dialog path and the direct path record it the same way.
                    private void click(Context context, BannersResp data) {
                        SensorsUtils.click_banner_ID(data.getId());
                        BooHeeScheme.handleScheme(context, data.getRedirect_url());
                    }
                });

            }
        }

        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            return imageView;
        }
    }

    public void setIBannerCallback(IBannerCallback callback) {
        this.callback = callback;
    }

}
