// Stand-in for the app's update check. The service that tells about newer versions of the app
// is not rebuilt, so the check always finds the running version current and shows nothing.
package com.veldatia.food.update;

import android.app.Activity;

public class UpdateAgent {

    /**
     * Checks for a newer version of the app; none is ever offered.
     */
    public static void update(Activity activity) {
    }
}
