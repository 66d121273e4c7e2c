/*
 * Each ViewAnimator is one group of the chain: its AnimationBuilders collect ObjectAnimators, and
 * the builders' setting calls write duration, repeat count, interpolator and listeners onto that
 * group. thenAnimate links a new group through next and prev, and the builders it returns point at
 * the new group. start() walks prev back to the first group, which builds one AnimatorSet from all
 * its builders' animators; when that set ends it calls the group's stop listener and starts the
 * next group, so the groups run one after another.
 */
package com.veldatia.food.widgets.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Chains view property animations:
 * {@code ViewAnimator.animate(a).scale(0, 1).andAnimate(b).alpha(0, 1).duration(500).thenAnimate(c)
 * .rotation(0, 360).start()}. The steps of one animate / andAnimate group run together; a
 * thenAnimate group starts when the one before it ends. Duration, repeat count, interpolator and
 * the start / stop listeners belong to the group they are set on.
 */
public class ViewAnimator {
    /**
     * Used, in milliseconds, when no duration call is made on the group.
     */
    private static final long DEFAULT_DURATION = 3000;

    private final List<AnimationBuilder> animationList = new ArrayList<>();
    private long duration = DEFAULT_DURATION;
    /**
     * 0 plays each animator once.
     */
    private int repeatCount = 0;
    private Interpolator interpolator;
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;
    private ViewAnimator prev;
    private ViewAnimator next;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addAnimationBuilder(views);
    }

    private AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        animationList.add(builder);
        return builder;
    }

    /**
     * A group holds one next link, so a second call on the same group replaces it.
     */
    private AnimationBuilder thenAnimate(View... views) {
        ViewAnimator nextAnimator = new ViewAnimator();
        nextAnimator.prev = this;
        this.next = nextAnimator;
        return nextAnimator.addAnimationBuilder(views);
    }

    /**
     * Built only at start time, so settings made on any builder of the group before start apply to
     * all its animators.
     */
    private AnimatorSet createAnimatorSet() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder builder : animationList) {
            for (Animator animator : builder.animators) {
                // ObjectAnimator is a ValueAnimator, so each property animator repeats by the
                // group's count.
                if (animator instanceof ValueAnimator) {
                    ((ValueAnimator) animator).setRepeatCount(repeatCount);
                }
                animators.add(animator);
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // The set's duration replaces each child animator's own duration.
        set.setDuration(duration);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
                if (next != null) {
                    // Cleared before next.start(), which would otherwise walk back through prev
                    // and start this group again instead of the next one.
                    next.prev = null;
                    next.start();
                }
            }
        });
        return set;
    }

    /**
     * Starts the first group of the chain.
     */
    public ViewAnimator start() {
        // A builder's start() reaches the group it belongs to, often the last: for a, then b, then
        // c, starting from c goes c to b to a, and a's set starts. Once a chain has run, the later
        // groups' prev links are cleared, so starting the returned animator again plays only its
        // own group.
        if (prev != null) {
            prev.start();
        } else {
            createAnimatorSet().start();
        }
        return this;
    }

    public static class AnimationBuilder {
        private final ViewAnimator viewAnimator;
        private final View[] views;
        private final List<Animator> animators = new ArrayList<>();

        AnimationBuilder(ViewAnimator viewAnimator, View... views) {
            this.viewAnimator = viewAnimator;
            this.views = views;
        }

        /**
         * One ObjectAnimator per view and property; a single value animates from the property's
         * current value, two or more run through them in order.
         */
        private AnimationBuilder property(String propertyName, float... values) {
            for (View view : views) {
                animators.add(ObjectAnimator.ofFloat(view, propertyName, values));
            }
            return this;
        }

        public AnimationBuilder translationX(float... x) {
            return property("translationX", x);
        }

        public AnimationBuilder translationY(float... y) {
            return property("translationY", y);
        }

        public AnimationBuilder alpha(float... alpha) {
            return property("alpha", alpha);
        }

        /**
         * Both axes get the same values.
         */
        public AnimationBuilder scale(float... scale) {
            property("scaleX", scale);
            return property("scaleY", scale);
        }

        public AnimationBuilder rotation(float... rotation) {
            return property("rotation", rotation);
        }

        /**
         * Slides each view up into place from one view height below, fading it in.
         */
        public AnimationBuilder slideBottom() {
            for (View view : views) {
                // The height is read when this is called; a view not yet laid out has height 0, so
                // it only fades.
                animators.add(ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0));
                animators.add(ObjectAnimator.ofFloat(view, "alpha", 0, 1));
            }
            return this;
        }

        /**
         * Stored on the group, so it covers every builder of that group; the last call before
         * start wins.
         */
        public AnimationBuilder duration(long duration) {
            viewAnimator.duration = duration;
            return this;
        }

        /**
         * -1 repeats forever.
         */
        public AnimationBuilder repeatCount(int repeatCount) {
            viewAnimator.repeatCount = repeatCount;
            return this;
        }

        public AnimationBuilder interpolator(Interpolator interpolator) {
            viewAnimator.interpolator = interpolator;
            return this;
        }

        public AnimationBuilder onStart(AnimationListener.Start startListener) {
            viewAnimator.startListener = startListener;
            return this;
        }

        public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
            viewAnimator.stopListener = stopListener;
            return this;
        }

        /**
         * Adds views animated together with this group.
         */
        public AnimationBuilder andAnimate(View... views) {
            // The new builder shares this group and its settings.
            return viewAnimator.addAnimationBuilder(views);
        }

        /**
         * Adds views animated after this group ends.
         */
        public AnimationBuilder thenAnimate(View... views) {
            // The returned builder belongs to the new group, so setting calls after it apply
            // there, not to this group.
            return viewAnimator.thenAnimate(views);
        }

        public ViewAnimator start() {
            return viewAnimator.start();
        }
    }
}
