package com.veldatia.food.camera;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens of the photo flow (crop, process, post), so that the flow can be closed
 * at once when a card is published.
 */
public class CameraManager {

    private static final CameraManager INST = new CameraManager();

    private final List<Activity> mActivities = new ArrayList<>();

    private CameraManager() {
    }

    public static CameraManager getInst() {
        return INST;
    }

    void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every screen of the flow that is still open.
     */
    public void close() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
