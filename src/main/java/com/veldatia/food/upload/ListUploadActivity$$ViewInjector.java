/*
 * Binds the list view with id blv_content into ListUploadActivity.blvContent through ButterKnife,
 * failing when the view is missing, and reset clears that field again.
 */
package com.veldatia.food.upload;

import butterknife.ButterKnife;

import com.veldatia.food.R;
import com.veldatia.food.view.BooheeListView;

public class ListUploadActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.veldatia.food.upload.ListUploadActivity target, Object source) {
        target.blvContent = (BooheeListView) finder.findRequiredView(source, R.id.blv_content, "field 'blvContent'");
    }

    public static void reset(com.veldatia.food.upload.ListUploadActivity target) {
        target.blvContent = null;
    }
}
