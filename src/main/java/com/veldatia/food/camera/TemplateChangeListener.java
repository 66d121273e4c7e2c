package com.veldatia.food.camera;

import com.veldatia.food.model.PhotoTemplate;

public interface TemplateChangeListener {
    /**
     * The first template of the list, applied once the list has loaded.
     */
    void onDefaultTemplateLoad(PhotoTemplate template);

    void onTemplateClick(PhotoTemplate template);
}
