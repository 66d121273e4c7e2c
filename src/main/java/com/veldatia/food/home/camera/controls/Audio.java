// Stand-in for the audio setting of the camera library the app vendors into home.camera (see
// CameraView).
package com.veldatia.food.home.camera.controls;

public enum Audio {
    OFF
}
