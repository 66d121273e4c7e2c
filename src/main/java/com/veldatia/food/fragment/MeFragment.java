/*
 * Shows the user's tab: avatar and name, a list of menu rows, and two paid-only rows whose
 * visibility follows the nutrition-analysis status fetched on each resume. onCreateView inflates
 * the layout, binds views through ButterKnife and registers with EventBus, and onDestroyView
 * undoes both. Login, logout and profile-change events redraw the header through refreshLoginUI.
 * One onClick handles every bound view, sending logged-out users to AuthActivity for most rows.
 * The recipe-list and plan rows choose their web page from the hasEvaluated and isPay flags that
 * the status fetch sets.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.BrowserActivity;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.LargeImageActivity;
import com.veldatia.food.MyFavoriteActivity;
import com.veldatia.food.PhotoListActivity;
import com.veldatia.food.ProfileActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.SmartNutritionAnalysis;
import com.veldatia.food.model.event.ClickMeTabEvent;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.model.event.LogoutEvent;
import com.veldatia.food.model.event.ProfileChangeEvent;
import com.veldatia.food.new_app.AppRouter;
import com.veldatia.food.upload.ListUploadActivity;
import com.veldatia.food.url.DietitianUrlUtils;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.ColumbusApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class MeFragment extends BaseFragment {
    @InjectView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @InjectView(R.id.tv_nickname)
    TextView tvNickName;
    @InjectView(R.id.tv_change_profile)
    TextView tvChangeProfile;

    /**
     * Both flags start false and change only in refreshVip after a successful status fetch, so
     * until then the recipe and plan rows lead to the basic health test page.
     */
    private boolean hasEvaluated, isPay;
    /**
     * Latest parsed status, also copied into FoodApplication.analysis for other screens.
     */
    private SmartNutritionAnalysis analysis;
    /**
     * Kept so initView and refreshVip can find the rows and divider lines that have no injected
     * field.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container only supplies layout parameters; the
        // fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_my, container, false);
        // Injection has to happen before initView, because refreshLoginUI writes to the injected
        // fields.
        ButterKnife.inject(this, rootView);
        // Pairs with the unregister in onDestroyView, so event handlers run only while the
        // injected views exist.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @OnClick({R.id.tv_nickname, R.id.tv_change_profile, R.id.view_item_food_upload,
            R.id.view_item_my_favorite, R.id.view_item_photo_list, R.id.iv_setting,
            R.id.civ_avatar, R.id.view_item_recipe_list, R.id.view_item_plan})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.civ_avatar:
                // The avatar opens a full-size view only when logged in with a non-empty avatar
                // URL; otherwise the tap does nothing except get tracked.
                if (AccountUtils.isLogin() && !TextUtils.isEmpty(AccountUtils.getAvatarUrl())) {
                    LargeImageActivity.comeOnBaby(getActivity(), "我的头像", AccountUtils.getAvatarUrl());
                }
                break;
            case R.id.tv_nickname:
                // The nickname works as a login button only while logged out; once logged in it
                // just shows the name.
                if (!AccountUtils.isLogin()) {
                    AuthActivity.comeOnBaby(getActivity());
                }
                break;
            case R.id.tv_change_profile:
                ProfileActivity.comeOnBaby(getActivity());
                break;
            case R.id.iv_setting:
                AppRouter.Companion.toAppSettingActivity(getActivity());
                break;
            case R.id.bt_auth:
                AccountUtils.logout();
                refreshLoginUI();
                break;
            case R.id.view_item_photo_list:
                if (AccountUtils.isLogin()) {
                    PhotoListActivity.comeOnBaby(getActivity());
                } else {
                    AuthActivity.comeOnBaby(getActivity());
                }
                break;
            case R.id.view_item_plan:
                if (AccountUtils.isLogin()) {
                    toHealthReportActivity();
                } else {
                    AuthActivity.comeOnBaby(getActivity());
                }
                break;
            case R.id.view_item_my_favorite:
                if (AccountUtils.isLogin()) {
                    MyFavoriteActivity.comeOnBaby(getActivity());
                } else {
                    AuthActivity.comeOnBaby(getActivity());
                }
                break;
            case R.id.view_item_food_upload:
                if (AccountUtils.isLogin()) {
                    ListUploadActivity.comeOnBaby(getActivity());
                } else {
                    AuthActivity.comeOnBaby(getActivity());
                }
                break;
            case R.id.view_item_recipe_list:
                if (AccountUtils.isLogin()) {
                    toRecipeList();
                } else {
                    AuthActivity.comeOnBaby(getActivity());
                }
                break;
        }
        // Tracking runs after every branch, including taps that led nowhere.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The checks go in order, so hasEvaluated wins over isPay: evaluated opens the recipe list;
     * not evaluated but paid opens the full test; neither opens the basic test.
     */
    private void toRecipeList() {
        if (hasEvaluated) {
            BrowserActivity.comeOnBaby(getActivity(), DietitianUrlUtils.getRecipeList());
        } else if (isPay) {
            BrowserActivity.comeOnBaby(getActivity(), DietitianUrlUtils.getHealthAllTestUrl());
        } else {
            BrowserActivity.comeOnBaby(getActivity(), DietitianUrlUtils.getHealthTestUrl());
        }
    }

    /**
     * Same three-way choice as toRecipeList, with the plan page as the evaluated target.
     */
    private void toHealthReportActivity() {
        if (hasEvaluated) {
            BrowserActivity.comeOnBaby(getActivity(), DietitianUrlUtils.getPlan());
        } else if (isPay) {
            BrowserActivity.comeOnBaby(getActivity(), DietitianUrlUtils.getHealthAllTestUrl());
        } else {
            BrowserActivity.comeOnBaby(getActivity(), DietitianUrlUtils.getHealthTestUrl());
        }
    }

    private void initView() {
        // The header is drawn before the rows are filled in.
        refreshLoginUI();
        // Passing an empty count clears the row's count label.
        initItem(rootView.findViewById(R.id.view_item_photo_list), R.drawable.ic_my_photo,
                R.string.photo_list, "");
        View uploadView = rootView.findViewById(R.id.view_item_food_upload);
        // The count label gets its own listener, so a tap on it opens the upload web page, while a
        // tap elsewhere in the row still goes to onClick and ListUploadActivity.
        uploadView.findViewById(R.id.tv_count).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (AccountUtils.isLogin()) {
                    BrowserActivity.comeOnBaby(getActivity(), DietitianUrlUtils.UPLOAD_FOOD_URL);
                } else {
                    AuthActivity.comeOnBaby(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initItem(rootView.findViewById(R.id.view_item_my_favorite),
                R.drawable.ic_my_collect, R.string.my_collect, "");
        initItem(rootView.findViewById(R.id.view_item_recipe_list), R.drawable.ic_my_recipe,
                R.string.my_recipe_list, "");
        initItem(rootView.findViewById(R.id.view_item_plan), R.drawable.ic_my_plan, R.string
                .my_plan, "");
    }

    private void refreshLoginUI() {
        if (AccountUtils.isLogin()) {
            // Logged in, the name is plain text with no background or padding; logged out, the
            // same view becomes a padded button showing the login label.
            tvNickName.setBackgroundResource(R.color.transparent);
            tvNickName.setText(AccountUtils.getUserName());
            tvNickName.setPadding(0, 0, 0, 0);
            ImageLoader.loadingImage(civAvatar, AccountUtils.getAvatarUrl(),
                    R.drawable.ic_analyse_default);
            tvChangeProfile.setVisibility(View.VISIBLE);
        } else {
            tvNickName.setText(R.string.my_bt_login);
            tvNickName.setBackgroundResource(R.drawable.bg_btn_rect);
            // Applies 4 dp of padding on every side, converted to pixels for the current screen
            // density.
            tvNickName.setPadding(ViewUtils.dip2px(getActivity(), 4), ViewUtils.dip2px(getActivity(), 4), ViewUtils.dip2px(getActivity(), 4), ViewUtils.dip2px(getActivity(), 4));
            ImageLoader.loadingAvatarDefault(civAvatar);
            tvChangeProfile.setVisibility(View.GONE);
        }
    }

    /**
     * Each row layout must contain iv_indicator, tv_indicator and tv_count; a missing one yields
     * null and the setter calls below throw.
     */
    private void initItem(View view, int imgId, int titleId, String count) {
        ImageView ivGoods = (ImageView) view.findViewById(R.id.iv_indicator);
        TextView tvName = (TextView) view.findViewById(R.id.tv_indicator);
        ivGoods.setImageResource(imgId);
        tvName.setText(getString(titleId));

        TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
        tvCount.setText(count);
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread, so these handlers can touch
     * views directly.
     */
    public void onEventMainThread(LoginEvent event) {
        refreshLoginUI();
    }

    public void onEventMainThread(LogoutEvent event) {
        refreshLoginUI();
    }

    public void onEventMainThread(ProfileChangeEvent event) {
        refreshLoginUI();
    }

    public void onEventMainThread(ClickMeTabEvent event) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected fields so the fragment does not hold widgets from the destroyed
        // view.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status is fetched on every resume, so rows and flags update after the user comes
        // back from the pages this tab opens.
        loadAnalysisStatus();
    }

    private void loadAnalysisStatus() {
        // While logged out no request is sent, and the flags and row visibility keep their
        // previous values.
        if (AccountUtils.isLogin()) {
            ColumbusApi.getAnalysisStatus(getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject object) {
                    // FoodApplication.analysis receives whatever parse returns, even null; the VIP
                    // flag and rows change only when the status carries data.
                    analysis = SmartNutritionAnalysis.parse(object.toString(),
                            SmartNutritionAnalysis.class);
                    FoodApplication.analysis = analysis;
                    if (analysis != null && analysis.data != null) {
                        AccountUtils.setVip(analysis.data.isPay());
                        refreshVip(analysis);
                    }
                }
            });
        }
    }

    private void refreshVip(SmartNutritionAnalysis analysis) {
        if (analysis != null && analysis.data != null) {
            isPay = analysis.data.isPay();
            // True when no evaluation is required or one is done; for example
            // need_completed_evaluation true with has_evaluated false gives false, so the recipe
            // row opens a test page.
            hasEvaluated = !analysis.data.need_completed_evaluation || analysis.data.has_evaluated;
            // Each paid-only row is shown or hidden together with its divider line.
            if (isPay) {
                rootView.findViewById(R.id.view_item_recipe_list).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.view_item_plan).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.line_plan).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.line_recipe_list).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.view_item_recipe_list).setVisibility(View.GONE);
                rootView.findViewById(R.id.line_plan).setVisibility(View.GONE);
                rootView.findViewById(R.id.view_item_plan).setVisibility(View.GONE);
                rootView.findViewById(R.id.line_recipe_list).setVisibility(View.GONE);
            }
        }
    }
}
