/*
 * The whole panel is built in code. initViews lays out a header with arrows, a weekday row, a 6×7
 * grid of day cells and a bottom bar. fillMonth repaints the grid from two calendars: mMonth for
 * the month on show and mSelected for the highlight. Each day cell carries its Date as its view
 * tag, so a click reads the tag, moves the selection, repaints and then calls the listener. show
 * and dismiss slide the panel by its own height, and isShowing records the state asked for last,
 * so a roll-up that ends after a new show does not hide the panel.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ViewUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 饮食记录的日历弹出框：一个月的日期表，可翻月；点一天即回调这一天并收起，底部有“今天”按钮和收起条。
 * It starts hidden; show() opens it.
 */
public class DietPopView extends LinearLayout {
    /**
     * Length in milliseconds of both the drop-down slide and the roll-up slide.
     */
    private static final long   ANIM_DURATION = 500;
    /**
     * The weekday headers start on Sunday, which matches the grid offset that fillMonth measures
     * from Calendar.SUNDAY.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * The "today" button; its click is handled by the page.
     */
    public TextView bt_today;
    private TextView mTitle;
    /**
     * Six rows of seven cells are enough for any month. A 31-day month that starts on Saturday has
     * offset 6 and needs 6 + 31 = 37 cells.
     */
    private final TextView[] mDays = new TextView[42];
    private OnDateClickListener mListener;
    /**
     * The selected day, and the first day of the month on show.
     */
    private final Calendar mSelected = Calendar.getInstance();
    /**
     * Only its year and month matter between calls, because fillMonth resets its day to the 1st.
     */
    private final Calendar mMonth = Calendar.getInstance();
    /**
     * Set at once by show and dismiss, before their animations finish. The end action of dismiss
     * reads it.
     */
    private boolean isShowing;

    public interface OnDateClickListener {
        void onDateClick(Date date);

        void onBottomClick();
    }

    public DietPopView(Context context) {
        this(context, null);
    }

    public DietPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A clickable panel takes taps on its empty parts, so they do not reach the views beneath
        // it.
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
        setClickable(true);
        initViews();
        // The panel stays hidden until show. init must run after initViews because fillMonth
        // writes into mTitle and mDays.
        setVisibility(GONE);
        // Today's date is formatted and then parsed back, so the first selection goes through the
        // same path as a call to init from the page.
        init(DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"));
    }

    private void initViews() {
        int padding = ViewUtils.dip2px(getContext(), 12);
        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        // Weights of 1:5:1 give the arrows narrow cells at the sides and give the title the
        // middle.
        TextView previous = cell("‹", 1);
        mTitle = cell("", 5);
        TextView next = cell("›", 1);
        header.addView(previous);
        header.addView(mTitle);
        header.addView(next);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 44)));
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls over the year, so going back from January shows December of
                // the year before. The selection does not move.
                mMonth.add(Calendar.MONTH, -1);
                fillMonth();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMonth.add(Calendar.MONTH, 1);
                fillMonth();
            }
        });

        LinearLayout week = new LinearLayout(getContext());
        for (String day : WEEK) {
            TextView tv = cell(day, 1);
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.global_gray_light));
            week.addView(tv);
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 32)));

        // Cells are indexed row*7+col, so index 0 is the Sunday cell of the first row.
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                final TextView tv = cell("", 1);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank cells are disabled and have a null tag, and onDayClick also
                        // returns when the tag is null.
                        onDayClick((Date) v.getTag());
                    }
                });
                mDays[row * 7 + col] = tv;
                line.addView(tv);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 40)));
        }

        LinearLayout bottom = new LinearLayout(getContext());
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(padding, 0, padding, 0);
        // The wrap_content params given when the button is added replace these, so the button
        // keeps its text width and the close label takes the rest of the row.
        bt_today = cell("今天", 0);
        bt_today.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        bt_today.setPadding(padding, 0, padding, 0);
        TextView close = cell("收起", 1);
        close.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        close.setTextColor(ContextCompat.getColor(getContext(), R.color.global_gray_light));
        bottom.addView(bt_today, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        bottom.addView(close);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 44)));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close label hides the panel before it tells the listener. The today button
                // gets no handler here.
                dismiss();
                if (mListener != null) {
                    mListener.onBottomClick();
                }
            }
        });
    }

    private TextView cell(String text, float weight) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.global_gray_dark));
        // A width of 0 with a weight shares out the row width by weight. Callers may replace these
        // params when they add the cell.
        tv.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, weight));
        return tv;
    }

    /**
     * Selects the day (yyyy-MM-dd) and shows its month.
     */
    public void init(String date) {
        // If parsing yields null, the call changes neither the selection nor the month on show.
        Date day = DateFormatUtils.string2date(date, "yyyy-MM-dd");
        if (day == null) {
            return;
        }
        mSelected.setTime(day);
        mMonth.setTime(day);
        fillMonth();
    }

    private void fillMonth() {
        // Moving to the 1st makes the weekday below that of the month's first day, and the clone
        // starts from that day.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mTitle.setText(DateFormatUtils.date2string(mMonth.getTime(), "yyyy年M月"));
        // For example, a month that starts on a Wednesday gives offset 4 - 1 = 3, so cells 0 to 2
        // are blank and cell 3 shows day 1.
        int offset = mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The copy is cloned so that setting each cell's day leaves mMonth on the 1st.
        Calendar day = (Calendar) mMonth.clone();
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < mDays.length; i++) {
            TextView tv = mDays[i];
            // With offset 3 in a 30-day month, cell 32 shows day 30 and cells 33 to 41 are blank.
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                tv.setText("");
                tv.setTag(null);
                tv.setBackgroundColor(Color.TRANSPARENT);
                tv.setEnabled(false);
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            tv.setText(String.valueOf(dayOfMonth));
            // getTime returns a new Date on each call, so each cell keeps its own date even though
            // day is reused.
            tv.setTag(day.getTime());
            tv.setEnabled(true);
            // The selected day takes precedence over today: it gets a filled rounded mark and
            // white text. Today, when it is not selected, gets primary-coloured text only.
            if (sameDay(day, mSelected)) {
                GradientDrawable mark = new GradientDrawable();
                mark.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                mark.setCornerRadius(ViewUtils.dip2px(getContext(), 4));
                int inset = ViewUtils.dip2px(getContext(), 4);
                // The 4dp inset on every side keeps the mark inside the cell instead of filling
                // it.
                tv.setBackground(new InsetDrawable(mark, inset));
                tv.setTextColor(Color.WHITE);
            } else {
                tv.setBackgroundColor(Color.TRANSPARENT);
                tv.setTextColor(ContextCompat.getColor(getContext(), sameDay(day, today)
                        ? R.color.colorPrimary : R.color.global_gray_dark));
            }
        }
    }

    /**
     * The year together with the day of the year identifies a calendar day, and the time of day is
     * ignored.
     */
    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private void onDayClick(Date date) {
        if (date == null) {
            return;
        }
        // The selection is updated and repainted before dismiss, so the new day is marked while
        // the panel rolls up and when it next opens.
        mSelected.setTime(date);
        fillMonth();
        dismiss();
        if (mListener != null) {
            mListener.onDateClick(date);
        }
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        mListener = listener;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Drops the calendar down from the top.
     */
    public void show() {
        isShowing = true;
        setVisibility(VISIBLE);
        // This stops a running roll-up, and its end action then does not run.
        animate().cancel();
        // The slide starts one full height above, out of view, and moves to 0. Before the first
        // layout, getHeight is 0 and the panel appears without sliding.
        setTranslationY(-getHeight());
        animate().translationY(0).setDuration(ANIM_DURATION).start();
    }

    public void dismiss() {
        isShowing = false;
        animate().cancel();
        animate().translationY(-getHeight()).setDuration(ANIM_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps a panel that show has reopened in the meantime from being hidden.
                        if (!isShowing) {
                            setVisibility(GONE);
                        }
                    }
                }).start();
    }
}
