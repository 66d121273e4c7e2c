/*
 * Holds one tab's label and the description that getSelected returns when that tab is centered.
 */
package com.veldatia.food.widgets.tablayout;

public class TabModel {
    //tabName 为 tab 显示文字，tabDes 为对应描述
    public String tabName;
    public String tabDes;

    public TabModel(String tabName, String tabDes) {
        this.tabName = tabName;
        this.tabDes = tabDes;
    }
}
