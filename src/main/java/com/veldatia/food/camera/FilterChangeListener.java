/*
 * Callback that receives the FilterEffect the user tapped.
 */
package com.veldatia.food.camera;

import com.veldatia.food.model.FilterEffect;

public interface FilterChangeListener {
    void onFilterClick(FilterEffect filterEffect);
}
