/*
 * Adapts a plain title to the tab library's CustomTabEntity interface.
 */
package com.veldatia.food.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A feed category's tab: a title without icons.
 */
public class FeedTabEntity implements CustomTabEntity {

    private String title;

    public FeedTabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        // Both icon getters return 0, which is not a drawable resource id, so the tab gives no
        // icons and shows its title only.
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
