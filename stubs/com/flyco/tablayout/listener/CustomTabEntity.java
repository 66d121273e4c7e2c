// Stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout, not served): one tab's title
// and icons.
package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {

    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
