package com.veldatia.food.camera;

import android.os.Bundle;

import com.veldatia.food.widgets.swipeback.BaseToolBarActivity;

/**
 * Base of the photo flow's screens: a toolbar screen that CameraManager can close with the rest of
 * the flow.
 */
public class CameraBaseActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraManager.getInst().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        CameraManager.getInst().removeActivity(this);
        super.onDestroy();
    }
}
