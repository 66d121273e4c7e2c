/*
 * Accumulates styled text in one SpannableStringBuilder. append records where the new piece
 * starts, and setBold or setForegroundColor then cover the text from that start to the current
 * end. create returns the live builder, so calls made after create still change the returned text.
 */
package com.veldatia.food.util;

import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text piece by piece: each setter styles the piece appended last.
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Start offset of the last appended piece; before any append it is 0.
     */
    private       int                    start;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setBold() {
        return setSpan(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setForegroundColor(@ColorInt int color) {
        return setSpan(new ForegroundColorSpan(color));
    }

    public SpannableStringBuilder create() {
        return builder;
    }

    private SpanUtils setSpan(Object span) {
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over later appends. For example,
        // append("12"), setBold(), then append(" kcal") makes only "12" bold.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
