/*
 * Shows a horizontal row of tags fetched from the server for one food code and lets the user
 * choose up to four of them. newInstance stores the code, and onViewCreated wires the list and the
 * checkbox before it requests the tags. The reply fills tagList, and initData turns it into
 * unchosen TagModel entries that the adapter shares by reference. A tap on a tag flips its chosen
 * flag, unchecks the checkbox and reports the chosen names to the listener given to
 * setTagChangeListener. Checking the checkbox clears every choice instead, and an empty reply
 * hides the tag row and shows the no-tags text.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.camera.TagChangeListener;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoTagFragment extends BaseFragment {

    @InjectView(R.id.tv_no_tags)
    TextView        tvNoTags;
    @InjectView(R.id.ll_tag)
    LinearLayout    llTag;
    @InjectView(R.id.rv_tags)
    RecyclerView    rvMain;
    @InjectView(R.id.cb_select)
    CheckBox        cbSelect;
    /**
     * Source for initData; the models in modelList follow its order.
     */
    private List<String>   tagList   = new ArrayList<>();
    /**
     * The same list object the adapter reads as mTagList, so initData's clear and refill change
     * the adapter's data in place and only need a notify.
     */
    private List<TagModel> modelList = new ArrayList<>();
    private PhotoTagAdapter mAdapter;
    /**
     * Set only by newInstance; loadData sends an empty string when it is null or empty.
     */
    private String mFoodCode;
    /**
     * Receives the chosen tag names. It stays null until setTagChangeListener is called, and until
     * then notifyTagChanged drops each update.
     */
    private TagChangeListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_tag, container, false);
        // Fills the @InjectView fields from this view; initView reads them, so this must run
        // before onViewCreated.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Runs after initView because the reply's initData calls mAdapter.notifyDataSetChanged,
        // which needs the adapter created there.
        loadData();
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvMain.setLayoutManager(linearLayoutManager);
        mAdapter = new PhotoTagAdapter(modelList);
        rvMain.setAdapter(mAdapter);
        cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Only checking the box clears the choices. Unchecking, including the
                // setChecked(false) from clearCheckBox after a tag tap, changes nothing, so a tap
                // does not wipe the tag it just chose.
                if (isChecked) {
                    if (mAdapter != null)
                        mAdapter.clearAllTag();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    private void loadData() {
        String tag = TextUtils.isEmpty(mFoodCode) ? "" : mFoodCode;
        Api.getFoodTags(tag, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                // A missing or empty tags array gives null or an empty list and falls to the else
                // branch.
                List<String> datas = FastJsonUtils.parseList(json.optString("tags"), String.class);
                if (datas != null && datas.size() > 0) {
                    // tagList holds only the latest result. initData rebuilds every model from all
                    // of it, with none chosen.
                    tagList.clear();
                    tagList.addAll(datas);
                    datas.clear();
                    initData();
                } else {
                    // The reply can arrive after onDestroyView has reset the views to null;
                    // returning here avoids touching them.
                    if (llTag == null)
                        return;
                    llTag.setVisibility(View.GONE);
                    tvNoTags.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initData() {
        modelList.clear();
        for (String tag : tagList) {
            modelList.add(new TagModel(tag, false));
        }
        // Redraws every row as unchosen; the listener is not told, so choices reported earlier
        // disappear without a new notifyTagChanged.
        mAdapter.notifyDataSetChanged();
    }

    public void setTagChangeListener(TagChangeListener listener) {
        mListener = listener;
    }

    /**
     * Stores the food code directly on the new instance; loadData reads it once the view is
     * created.
     */
    public static PhotoTagFragment newInstance(String foodCode) {
        PhotoTagFragment fragment = new PhotoTagFragment();
        fragment.mFoodCode = foodCode;
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the four view fields; the adapter and both lists are kept.
        ButterKnife.reset(this);
    }

    /**
     * Called by the adapter with the chosen names in list order; the list can be empty.
     */
    public void notifyTagChanged(List<String> tags) {
        if (mListener != null)
            mListener.onTagsChange(tags);
    }

    public void clearCheckBox() {
        // Fires the checkbox listener with false, which only records the click.
        cbSelect.setChecked(false);
    }

    /**
     * Holder for one tag row, keeping the name text view from item_photo_tag.
     */
    class TagViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTag;

        public TagViewHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag_name);
        }
    }

    /**
     * Draws modelList and flips each TagModel's chosen flag in place on tap, calling back into the
     * fragment for resources, the checkbox and the listener.
     */
    class PhotoTagAdapter extends RecyclerView.Adapter<TagViewHolder> {

        private List<TagModel> mTagList;

        public PhotoTagAdapter(List<TagModel> tagList) {
            mTagList = tagList;
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.item_photo_tag, parent, false);
            TagViewHolder viewHolder = new TagViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final TagViewHolder holder, int position) {
            final TagModel item = mTagList.get(position);
            holder.tvTag.setText(item.tagName);
            // Chosen tags get red text and the red background, the others gray. Both branches set
            // both values because holders are reused across positions.
            if (item.isChoose) {
                holder.tvTag.setTextColor(getResources().getColor(R.color.global_red));
                holder.tvTag.setBackgroundResource(R.drawable.bg_item_food_tag_red_selector);
            } else {
                holder.tvTag.setTextColor(getResources().getColor(R.color.global_gray_light));
                holder.tvTag.setBackgroundResource(R.drawable.bg_item_food_tag_selector);
            }
            // A new click listener is set on each bind, tied to the item at this position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Unchoosing is always allowed; choosing is allowed only while isCanChoose
                    // reports fewer than four chosen. Either change redraws all rows, unchecks the
                    // checkbox and reports the new set.
                    if (item.isChoose) {
                        item.isChoose = !item.isChoose;
                        notifyDataSetChanged();
                        clearCheckBox();
                        refreshData();
                    } else {
                        if (isCanChoose()) {
                            item.isChoose = !item.isChoose;
                            notifyDataSetChanged();
                            clearCheckBox();
                            refreshData();
                        } else {
                            // Message text: at most 4 tags can be chosen.
                            LogUtils.showShort("最多只能选择4个标签哦~");
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTagList.size();
        }

        /**
         * Collects the chosen names in list order and hands them to notifyTagChanged; with none
         * chosen it sends an empty list.
         */
        private void refreshData() {
            List<String> tags = new ArrayList<>();
            for (TagModel tagModel : mTagList) {
                if (tagModel.isChoose) {
                    tags.add(tagModel.tagName);
                }
            }
            notifyTagChanged(tags);
        }

        /**
         * 判断正在被选中的数据是否小于4个
         */
        private boolean isCanChoose() {
            List<String> tags = new ArrayList<>();
            for (TagModel tagModel : mTagList) {
                if (tagModel.isChoose) {
                    tags.add(tagModel.tagName);
                }
            }
            // With 3 chosen this returns true and the tap makes a fourth; with 4 chosen it returns
            // false and the tap only shows the message.
            return tags.size() < 4;
        }

        /**
         * Unchooses every tag, redraws and reports an empty list to the listener.
         */
        public void clearAllTag() {
            for (TagModel model : mTagList) {
                model.isChoose = false;
            }
            notifyDataSetChanged();
            refreshData();
        }
    }

    /**
     * One tag row: its name and whether it is chosen; the adapter changes isChoose directly.
     */
    class TagModel {
        public String  tagName;
        public boolean isChoose;

        public TagModel(String tagName, boolean isChoose) {
            this.tagName = tagName;
            this.isChoose = isChoose;
        }
    }
}
