package com.veldatia.food.view;

/**
 * Receives the vertical drags that CoordinatorGridView passes on.
 */
public interface CoordinatorListener {
    boolean isBeingDragged();

    void onSwitch();

    boolean onCoordinateScroll(int x, int y, int deltaX, int deltaY, boolean isTop);
}
