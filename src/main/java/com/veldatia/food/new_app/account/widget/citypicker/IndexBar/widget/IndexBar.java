/*
 * Side index of letters for a list of CityBean rows. getIndexTag gives each row's letter, and
 * SuspensionDecoration uses the same method, so the bar and the group titles agree. A touch is
 * mapped to an evenly spaced slot. onIndexPressed then shows that letter in the optional hint view
 * and scrolls the optional LinearLayoutManager to the first row with it. setNeedRealIndex must
 * come before setmSourceDatas, because only setmSourceDatas rebuilds the letter list.
 */
package com.veldatia.food.new_app.account.widget.citypicker.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.new_app.account.model.city.CityBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The letter index at the side of the city picker. Touching a letter shows it large in the hint
 * view and scrolls the list to the first entry of that letter. A name's letter is the first
 * letter of its pinyin ("#" when there is none).
 */
public class IndexBar extends View {
    private static final String[] ALL_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * The first character (in pinyin order) of each initial; I, U and V begin no pinyin syllable.
     */
    private static final String PINYIN_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /**
     * Holds one boundary character per letter of PINYIN_LETTERS, at the same index; getIndexTag
     * compares against them with a Chinese collator, so their order must follow that collation.
     */
    private static final String PINYIN_BOUNDS  = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts as all 27 entries including "#", and stays so unless real-index mode replaces it.
     */
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(ALL_INDEX));
    private List<CityBean> mSourceDatas;
    private boolean isNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setColor(0xFF6366B0);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The first letter of the name's pinyin, e.g. "中国 +86" gives "Z".
     */
    public static String getIndexTag(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        String first = name.substring(0, 1);
        char c = Character.toUpperCase(first.charAt(0));
        // ASCII names are decided without the collator: "abc" gives "A" and "1" gives "#".
        if (c < 128) {
            return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        // A character that collates before the first boundary gets "#".
        if (collator.compare(first, PINYIN_BOUNDS.substring(0, 1)) < 0) {
            return "#";
        }
        // Scanning down from the last boundary returns the letter of the greatest boundary not
        // above the character; one between the third and fourth boundaries gives "C".
        for (int i = PINYIN_BOUNDS.length() - 1; i >= 0; i--) {
            if (collator.compare(first, PINYIN_BOUNDS.substring(i, i + 1)) >= 0) {
                return PINYIN_LETTERS.substring(i, i + 1);
            }
        }
        return "#";
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    /**
     * True: show only the letters the data has.
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setmSourceDatas(List<CityBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        if (isNeedRealIndex) {
            // Letters are kept in first-appearance order, so the bar follows the data's order, and
            // a list sorted by letter gives a sorted bar; this mode needs a non-null list.
            List<String> letters = new ArrayList<>();
            for (CityBean bean : sourceDatas) {
                String tag = getIndexTag(bean.countryName);
                if (!letters.contains(tag)) {
                    letters.add(tag);
                }
            }
            mIndexDatas = letters;
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndexDatas.isEmpty()) {
            return;
        }
        // Each letter gets an equal slot of the padded height; 540 px with no padding and 27
        // letters gives 20 px.
        float gap = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Shifting by half of ascent plus descent centres each glyph vertically in its slot.
        float baseline = gap / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, getPaddingTop() + gap * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mIndexDatas.isEmpty()) {
                    return true;
                }
                float gap = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
                // Uses the same slot height as onDraw; with 20 px slots, a touch at y = 45 gives
                // index 2, "C".
                int index = (int) ((event.getY() - getPaddingTop()) / gap);
                // Clamps so dragging above or below the bar still picks the first or last letter.
                index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
                onIndexPressed(mIndexDatas.get(index));
                return true;
            // Up, cancel and other actions hide the hint; returning true for every event keeps the
            // gesture's later events coming here.
            default:
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    private void onIndexPressed(String letter) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(VISIBLE);
            mPressedShowTextView.setText(letter);
        }
        // The hint still shows when no list or layout manager is attached; only scrolling is
        // skipped.
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        // Scrolls to the first matching row only; a letter with no rows leaves the list where it
        // is.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (letter.equals(getIndexTag(mSourceDatas.get(i).countryName))) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
