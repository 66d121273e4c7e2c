/*
 * A drop-down panel that lists sort types in a grid. show slides it down from minus its height to
 * 0, and dismiss slides it back up and then sets it to GONE. The bottom shadow is dimmed only
 * after show ends and cleared while dismissing. Picking an item reports the chosen SortType and a
 * bottom click to the listener, highlights the item and dismisses the panel. Tapping the shadow
 * dismisses the panel and reports only the bottom click. The registered OnSortClickListener is the
 * only way results leave this view.
 */
package com.veldatia.food.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.adapter.SimpleBaseAdapter;
import com.veldatia.food.model.SortType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FoodSortView extends LinearLayout {

    public static final int ANIM_DURATION = 500;

    @InjectView(R.id.list)
    GridView list;
    @InjectView(R.id.bottom_shadow)
    View bottomShadow;

    private Context mContext;
    private OnSortClickListener sortClickListener;

    /**
     * This is the same list object the adapter reads. setTypeList changes it in place, so the
     * adapter sees the new items after notifyDataSetChanged.
     */
    private List<SortType> sortTypeList = new ArrayList<>();

    /**
     * Kept so that show can cancel a dismiss that is running and isShowing can treat the panel as
     * hidden while it slides away.
     */
    private ObjectAnimator dismissAnim;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView
            .OnItemClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without a listener, an item tap is only tracked. The selection is not changed and
            // the panel stays open.
            if (sortClickListener != null) {
                sortClickListener.onSortItemClick(sortTypeList.get(position));
                sortClickListener.onBottomClick();
                adapter.setSelected(position);
                adapter.notifyDataSetChanged();
                dismiss();
            }

            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    private IngredientAdapter adapter;

    public FoodSortView(Context context) {
        this(context, null);
    }

    public FoodSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_food_sort, this);
        ButterKnife.inject(this);
        initListener();
        // initListener and initData both use the list view, so they must run after inject.
        // initData creates the adapter that setTypeList and setSelectIndex rely on.
        initData();
    }

    private void initListener() {
        list.setOnItemClickListener(itemClickListener);
        bottomShadow.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                if (sortClickListener != null) {
                    sortClickListener.onBottomClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initData() {
        adapter = new IngredientAdapter(getContext(), sortTypeList);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    class IngredientAdapter extends SimpleBaseAdapter<SortType> {
        /**
         * −1 means no item is highlighted.
         */
        private int selected = -1;

        public IngredientAdapter(Context context, List<SortType> data) {
            super(context, data);
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public int getSelected() {
            return selected;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {

            TextView textView = (TextView) holder.getView(R.id.tv_title);
            // An empty or null name leaves this cell's text unset.
            if (!TextUtils.isEmpty(data.get(position).name)) {
                textView.setText(data.get(position).name);
            }

            // Only the selected position is drawn in red, and every other cell is drawn dark gray.
            if (selected == position) {
                textView.setTextColor(getResources().getColor(R.color.global_red));
            } else {
                textView.setTextColor(getResources().getColor(R.color.global_gray_dark));
            }
            return convertView;
        }

        @Override
        public int getItemResource() {
            return R.layout.item_food_sort;
        }
    }

    public void setTypeList(List<SortType> typeList) {
        sortTypeList.clear();
        // The selection index is not reset, so after a new list it may highlight a different item
        // or none. A null typeList throws at addAll.
        sortTypeList.addAll(typeList);
        adapter.notifyDataSetChanged();
    }

    public void setSelectIndex(int index) {
        if (adapter != null) {
            adapter.setSelected(index);
            adapter.notifyDataSetChanged();
        }
    }

    public void show() {
        // Cancelling an Animator also calls onAnimationEnd, so the dismiss listener sets the panel
        // to GONE. isShowing then returns false, and the code below shows it again.
        if (dismissAnim != null && dismissAnim.isStarted()) {
            dismissAnim.cancel();
        }
        if (isShowing()) {
            return;
        }
        setVisibility(VISIBLE);
        // Starts one panel height above its place, as given by food_sort_view_height, and slides
        // down to 0.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "translationY",
                new float[]{-getContext().getResources().getDimension(R.dimen
                        .food_sort_view_height), 0});
        anim.setDuration(ANIM_DURATION);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                bottomShadow.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                bottomShadow.setBackgroundColor(getResources().getColor(R.color
                        .twenty_percent_black));
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        anim.start();
    }

    public boolean isShowing() {
        // The panel counts as showing only when it is visible and no dismiss animation has
        // started.
        return getVisibility() == View.VISIBLE && (dismissAnim == null || !dismissAnim.isStarted());
    }

    public void dismiss() {
        // There is no state check, so calling dismiss on a hidden panel runs the slide again and
        // leaves it GONE.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "translationY",
                new float[]{0, -getContext().getResources().getDimension(R.dimen
                        .food_sort_view_height)});
        dismissAnim = anim;
        anim.setDuration(ANIM_DURATION);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                bottomShadow.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                bottomShadow.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Becoming GONE at the end is what makes isShowing false once the dismiss has
                // finished.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        anim.start();
    }


    public interface OnSortClickListener {
        void onBottomClick();

        void onSortItemClick(SortType sortType);
    }

    public void setOnSortClickListener(OnSortClickListener sortClickListener) {
        this.sortClickListener = sortClickListener;
    }
}
