package com.veldatia.food.view;

/**
 * A child of MultipleScrollView tells whether its own content is scrolled to either end.
 */
public interface ChildScrollListener {
    boolean isScrollBottom();

    boolean isScrollTop();
}
