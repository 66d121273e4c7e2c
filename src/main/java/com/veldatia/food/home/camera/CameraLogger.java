// Stand-in for the log switch of the camera library the app vendors into home.camera (see
// CameraView).
package com.veldatia.food.home.camera;

public class CameraLogger {
    public static final int LEVEL_WARNING = 2;

    private static int sLevel = LEVEL_WARNING;

    /**
     * Messages of this level and above are logged.
     */
    public static void setLogLevel(int level) {
        sLevel = level;
    }

    static boolean isLoggable(int level) {
        return level >= sLevel;
    }
}
