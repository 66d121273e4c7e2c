package com.veldatia.food.home.camera.helper;

import android.app.Activity;
import android.view.View;

import com.veldatia.uploader.QiniuModel;

import java.util.List;

/**
 * 识别页的辅助类：把上传好的图片交去识别，并管理识别中的动画。
 */
public abstract class BaseDiscernHelper {
    protected Activity mActivity;

    public BaseDiscernHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Sends the uploaded pictures for recognition.
     */
    public abstract void discernPicture(List<? extends QiniuModel> infos, String mealType);

    public abstract void animateStart(View view);

    public abstract void animateStop(View view);

    /**
     * The page is gone: an answer that comes later must not open another page.
     */
    public abstract void setDestory();
}
