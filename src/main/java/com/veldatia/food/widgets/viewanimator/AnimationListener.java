/*
 * Two single-method callbacks, one for an animation's start, one for its stop.
 */
package com.veldatia.food.widgets.viewanimator;

public class AnimationListener {

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}
