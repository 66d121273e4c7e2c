/*
 * Callback that receives the tag list whenever it changes.
 */
package com.veldatia.food.camera;

import java.util.List;

public interface TagChangeListener {
    void onTagsChange(List<String> tags);
}
