/*
 * Shows a horizontal strip of filter previews for one image file. The path comes from newInstance,
 * or from the arguments after the fragment is recreated. initView loads a small version of the
 * image asynchronously and only then builds the FilterAdapter from the local filter list, the
 * bitmap and the listener. The listener must be set through setFilterClickListener before the
 * image finishes loading, because it is handed to the adapter at that moment.
 */
package com.veldatia.food.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.adapter.FilterAdapter;
import com.veldatia.food.camera.FilterChangeListener;
import com.veldatia.food.model.FilterEffect;
import com.veldatia.food.util.FilterUtils;
import com.veldatia.food.util.ImageUtils;

import java.util.List;

public class PhotoFilterFragment extends BaseFragment {
    @InjectView(R.id.rv_main)
    RecyclerView rvMain;

    private FilterChangeListener mListener;
    private List<FilterEffect> filters;
    private RecyclerView.LayoutManager manager;
    private String mPath;
    private FilterAdapter mAdapter;
    /**
     * Argument key under which newInstance stores the image path.
     */
    private static final String ARG_PATH = "path";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_filter, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvMain.setLayoutManager(manager);

        filters = FilterUtils.getInst().getLocalFilters();
        // After recreation the field is empty again, so the path is read back from the arguments.
        if (mPath == null && getArguments() != null) {
            mPath = getArguments().getString(ARG_PATH);
        }
        ImageUtils.asyncLoadSmallImage(getActivity(), Uri.parse("file://" + mPath), new ImageUtils.LoadImageCallback() {
            @Override
            public void callback(Bitmap photo) {
                // The bitmap can arrive after onDestroyView has cleared rvMain.
                if (rvMain == null) {
                    return;
                }
                mAdapter = new FilterAdapter(getActivity(), filters, photo, mListener);
                rvMain.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setFilterClickListener(FilterChangeListener listener) {
        mListener = listener;
    }

    /**
     * newInstance sets mPath and keeps it in the arguments so it survives recreation.
     */
    public static PhotoFilterFragment newInstance(String path) {
        PhotoFilterFragment fg = new PhotoFilterFragment();
        fg.mPath = path;
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        fg.setArguments(args);
        return fg;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
