// Stand-in for the camera error of the camera library the app vendors into home.camera (see
// CameraView).
package com.veldatia.food.home.camera;

public class CameraException extends RuntimeException {
    public static final int REASON_FAILED_TO_CONNECT = 1;

    private final int reason;

    public CameraException(int reason) {
        super("camera error " + reason);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
