// Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout, not served): told when a
// tab is tapped, and whether it was already the selected one.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
