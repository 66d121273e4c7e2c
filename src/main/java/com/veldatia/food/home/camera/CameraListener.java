// Stand-in for the listener of the camera library the app vendors into home.camera (see
// CameraView).
package com.veldatia.food.home.camera;

public abstract class CameraListener {

    public void onCameraError(CameraException exception) {
    }

    public void onPictureTaken(PictureResult result) {
    }
}
