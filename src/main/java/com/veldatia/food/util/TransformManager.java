/*
 * Picks one of three ViewPager page transformers at random on each call. Each transformer receives
 * a page's position relative to the current page: 0 is centred, -1 is one page to the left and 1
 * is one page to the right.
 */
package com.veldatia.food.util;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.Random;

/**
 * Page transitions for the home sliders.
 */
public class TransformManager {

    private static final Random RANDOM = new Random();

    public static ViewPager.PageTransformer getRandomTransform() {
        // nextInt(3) yields 0, 1 or 2 evenly, so each transformer has a one in three chance.
        switch (RANDOM.nextInt(3)) {
            case 0:
                return new ZoomOutTransformer();
            case 1:
                return new DepthTransformer();
            default:
                return new FadeTransformer();
        }
    }

    /** Side pages shrink and fade while they move away. */
    private static class ZoomOutTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Scale falls with distance but never below 0.85: position 0.1 gives 0.9, and position
            // 0.5 gives 0.85.
            float scale = Math.max(0.85f, 1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            // Maps scale 0.85–1 onto alpha 0.5–1. Position 0.1 gives scale 0.9 and alpha 0.5 +
            // 0.05/0.15 × 0.5 ≈ 0.67; pages more than one page away are hidden.
            page.setAlpha(Math.abs(position) > 1 ? 0 : 0.5f + (scale - 0.85f) / 0.15f * 0.5f);
        }
    }

    /** The leaving page stays put and sinks back while the next one slides over it. */
    private static class DepthTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // The page at or left of centre moves normally; pages beyond ±1 are also reset and
            // made transparent.
            if (position <= 0 || position > 1) {
                page.setAlpha(position < -1 || position > 1 ? 0 : 1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else {
                page.setAlpha(1 - position);
                // Translating by -width × position cancels the pager's own scroll, so the page
                // stays in place; at position 0.5 a 1080 px page moves by -540.
                page.setTranslationX(page.getWidth() * -position);
                // Scale runs from 1.0 at position 0 to 0.75 at position 1; at 0.5 it is 0.875.
                float scale = 0.75f + 0.25f * (1 - position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }

    /** Pages cross-fade in place. */
    private static class FadeTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position <= -1 || position >= 1) {
                page.setAlpha(0);
                // Translation is reset so that a page leaving the range keeps no offset.
                page.setTranslationX(0);
            } else {
                page.setAlpha(1 - Math.abs(position));
                // The same counter-translation keeps both pages stacked in place while their
                // alphas cross.
                page.setTranslationX(page.getWidth() * -position);
            }
        }
    }
}
