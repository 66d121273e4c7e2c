// Stand-in for multi-image-selector's MultiImageSelector (me.nereo.multi_image_selector, not
// served): starts MultiImageSelectorActivity for a result. Only single selection is offered, the
// one mode the app asks for.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

public class MultiImageSelector {

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public MultiImageSelector single() {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MultiImageSelectorActivity.class), requestCode);
    }
}
