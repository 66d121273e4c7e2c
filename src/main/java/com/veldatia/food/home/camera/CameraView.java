// Stand-in for the camera view of the camera library the app vendors into home.camera (the
// library's sources are not in the project). The camera is a device this stand-in does not drive:
// it shows a dark preview area, and asking it to take a picture reports a CameraException
// (failed to connect) to the listeners, so the page tells the user; picking a picture from the
// album works as usual.
package com.veldatia.food.home.camera;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.veldatia.food.home.camera.controls.Audio;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout implements LifecycleObserver {
    private final List<CameraListener> mListeners = new ArrayList<>();
    private LifecycleOwner mLifecycleOwner;
    private Audio mAudio = Audio.OFF;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * The listeners are dropped when the owner is destroyed.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(this);
        }
        mLifecycleOwner = owner;
        owner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onOwnerDestroy() {
        mListeners.clear();
        mLifecycleOwner.getLifecycle().removeObserver(this);
        mLifecycleOwner = null;
    }

    public void addCameraListener(CameraListener listener) {
        mListeners.add(listener);
    }

    public void setAudio(Audio audio) {
        mAudio = audio;
    }

    public boolean isTakingPicture() {
        return false;
    }

    /**
     * There is no camera to take the picture with: the listeners get a failed-to-connect error.
     */
    public void takePictureSnapshot() {
        if (CameraLogger.isLoggable(CameraLogger.LEVEL_WARNING)) {
            Log.w("CameraView", "no camera device, audio " + mAudio);
        }
        final CameraException exception = new CameraException(CameraException.REASON_FAILED_TO_CONNECT);
        post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : new ArrayList<>(mListeners)) {
                    listener.onCameraError(exception);
                }
            }
        });
    }
}
