/*
 * Drives the food tools home screen: it fetches tool categories from the server and builds one
 * titled grid per group, shows banners through BannerHelper, and sends taps to the scan, search,
 * compare, image recognition and diet analysis screens. onViewCreated sets the banner callback,
 * then calls initView, loadData and getBanners in that order, and onResume reloads the analysis
 * status and the saved fan-rights list. A poller built from a weakly held Handler and touchScroll
 * keeps fading a sticky search bar in as the content scrolls past the inline search box, and it
 * keeps going through a fling after the finger lifts. Views are injected in onCreateView and
 * cleared in onDestroyView, which is why asynchronous callbacks check the view fields for null
 * before using them.
 */
package com.veldatia.food.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.BrowserActivity;
import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.FoodApplication;
import com.veldatia.food.FoodCompareActivity;
import com.veldatia.food.FoodSortListActivity;
import com.veldatia.food.R;
import com.veldatia.food.ScannerActivity;
import com.veldatia.food.ScannerCompareActivity;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.bean.BannerHelper;
import com.veldatia.food.bean.IBannerCallback;
import com.veldatia.food.home.activity.FoodRecommendListActivity;
import com.veldatia.food.home.activity.IngredientsCameraActivity;
import com.veldatia.food.model.BHCommonEvent;
import com.veldatia.food.model.BannersResp;
import com.veldatia.food.model.Category;
import com.veldatia.food.model.FanRightInfo;
import com.veldatia.food.model.FoodInfo;
import com.veldatia.food.model.Group;
import com.veldatia.food.model.HomeCategory;
import com.veldatia.food.model.SmartNutritionAnalysis;
import com.veldatia.food.module.DietRecordView3;
import com.veldatia.food.url.DietitianUrlUtils;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ListDataSave;
import com.veldatia.food.util.ListUtil;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.UrlUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.util.permission.PermissionUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.ColumbusApi;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.widgets.HomeBanner;
import com.veldatia.food.widgets.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ToolsFragment extends BaseFragment {
    @InjectView(R.id.ll_content)
    LinearLayout           llContent;
    @InjectView(R.id.srl_refresh)
    SwipeRefreshLayout     srlRefresh;
    @InjectView(R.id.scrollView)
    ScrollView             scrollView;
    @InjectView(R.id.layout_stick_search)
    LinearLayout           layoutStickSearch;
    @InjectView(R.id.tv_search)
    RelativeLayout         tv_search;
    @InjectView(R.id.iv_scan_top)
    ImageView              ivScanTop;
    @InjectView(R.id.view_food_analysis)
    DietRecordView3        view_food_analysis;
    @InjectView(R.id.banner)
    HomeBanner             banner;
    @InjectView(R.id.fl_adv)
    FrameLayout            fl_adv;
    @InjectView(R.id.iv_close)
    ImageView              iv_close;
    /**
     * Loads banners and reports back through the callback set in onViewCreated. One instance lives
     * as long as the fragment.
     */
    private                BannerHelper            bannerHelper      = new BannerHelper();
    /**
     * The last parsed category response; initLayout reads its groups.
     */
    private                HomeCategory            homeCategory;
    /**
     * The number of still checks left before the scroll poller stops. It is set back to 5 whenever
     * the scroll offset changes or a touch ends.
     */
    private                int                     safeCheckNum      = 5;
    /**
     * The delay in ms before the next still check. It grows by 10 after each still check and goes
     * back to 20 only when a touch ends.
     */
    private                int                     safeCheckIntervalTime
                                                                     = 20;
    /**
     * The diet analysis status, set by loadAnalysisStatus and read by toDietRecord. It stays null
     * until the first valid response.
     */
    private                SmartNutritionAnalysis analysis;
    /**
     * The scroll offset seen at the last touch event or poll; updateSearchView compares it with
     * the inline search box.
     */
    private                int                     lastScrollY;
    /**
     * Each message it delivers means only "run touchScroll again"; the message carries no data.
     */
    private                ToolsFragmentHandler    mHander           =
            new ToolsFragmentHandler(this);
    /**
     * The user_key values of saved fan-rights entries flagged isClose. refreshInterestsView
     * rebuilds this list, and the list below, from the saved entries.
     */
    private                List<String>            mFanRightCloseTokens
                                                                     = new ArrayList<>();
    private                List<String>            mFanRightShowCloseTokens
                                                                     = new ArrayList<>();
    private                List<FanRightInfo>      fanRightInfos;

    /**
     * Polls the scroll offset so the sticky bar keeps updating while a fling runs on after the
     * finger lifts. While the offset changes, it polls again every 20 ms. Once the offset holds
     * still, each poll lowers safeCheckNum and adds 10 ms, so from a fresh start the still polls
     * are scheduled at 30, 40, 50 and 60 ms, and the fifth still reading schedules nothing more.
     */
    private void touchScroll() {
        int nowScrollY = scrollView.getScrollY();
        if (lastScrollY != nowScrollY) {
            safeCheckNum = 5;
            lastScrollY = nowScrollY;
            mHander.sendMessageDelayed(mHander.obtainMessage(), 20);
        } else {
            safeCheckNum--;
            safeCheckIntervalTime += 10;
            if (safeCheckNum > 0) {
                mHander.sendMessageDelayed(mHander.obtainMessage(),
                        safeCheckIntervalTime);
            }
        }
        // This runs on every poll, including the last one that schedules nothing, so the bar ends
        // in the right state for the final offset.
        updateSearchView();
    }

    /**
     * Fades the sticky search bar in over the 200 px after the scroll offset passes the top of the
     * inline search box. For example, a top of 300 and an offset of 400 give alpha (400-300)/200 =
     * 0.5, and from offset 500 on the bar is fully opaque. The bar and the top scan icon only take
     * clicks once the bar is fully shown, so taps don't land on a half-visible bar.
     */
    private void updateSearchView() {
        if (lastScrollY >= tv_search.getTop()) {
            if (lastScrollY < tv_search.getTop() + 200) {
                layoutStickSearch.setAlpha(
                        (lastScrollY - tv_search.getTop()) / 200.0f);
                //顶部出现时候不可点击
                layoutStickSearch.setClickable(false);
                ivScanTop.setClickable(false);
            } else {
                //顶部出现并且显示完成时候可点击
                layoutStickSearch.setAlpha(1.0f);
                layoutStickSearch.setClickable(true);
                ivScanTop.setClickable(true);
            }
        } else {
            layoutStickSearch.setAlpha(0);
            //顶部消失时候不可点击
            layoutStickSearch.setClickable(false);
            ivScanTop.setClickable(false);
        }
    }

    /**
     * Holds the fragment weakly so a queued poll message doesn't keep a destroyed fragment
     * reachable. If the reference has been cleared, the message does nothing.
     */
    private static class ToolsFragmentHandler extends Handler {
        WeakReference<ToolsFragment> weakReference;

        ToolsFragmentHandler(ToolsFragment toolsFragment) {
            weakReference = new WeakReference<>(toolsFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ToolsFragment fragment = weakReference.get();
            if (fragment != null) {
                fragment.touchScroll();
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_tools, container, false);
        // Injection must happen before anything reads the view fields; ButterKnife.reset in
        // onDestroyView undoes it.
        ButterKnife.inject(this, view);
        // Registering makes onEventMainThread receive events. onDestroyView unregisters, so each
        // view lifetime registers exactly once.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * The banner position last reported with sign 1; closeBanner closes the banner at this
     * position. It stays 0 until such a report arrives.
     */
    private int advPosition = 0;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback is set before getBanners runs, so the helper's results find it in place.
        // The null checks cover results that arrive after onDestroyView has cleared the fields.
        bannerHelper.setIBannerCallback(new IBannerCallback() {
            @Override
            public void getSign(int sign, int position) {
                if (iv_close == null) return;
                // Sign 1 shows the close button and remembers the position; any other sign hides
                // the button.
                if (sign == 1) {
                    advPosition = position;
                    iv_close.setVisibility(View.VISIBLE);
                } else {
                    iv_close.setVisibility(View.GONE);
                }
            }

            @Override
            public void getBanners(@org.jetbrains.annotations.Nullable List<BannersResp> bannersResp) {
                if (fl_adv == null) return;
                // A null or empty list hides the whole banner container.
                boolean isEmpty = ListUtil.isEmpty(bannersResp);
                if (!isEmpty) {
                    fl_adv.setVisibility(View.VISIBLE);
                } else {
                    fl_adv.setVisibility(View.GONE);
                }
            }
        });
        // The order matters: initView sets the listeners and the sticky bar's starting state
        // before any data loads.
        initView();
        loadData();
        getBanners();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        refreshInterestsView();
        // Both start unclickable to match the sticky bar's hidden state before any scrolling.
        layoutStickSearch.setClickable(false);
        ivScanTop.setClickable(false);
        srlRefresh.setColorSchemeResources(R.color.global_red);
        // Pulling to refresh reloads the categories, until a successful load turns pull-to-refresh
        // off inside loadData.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // Every touch event updates the bar at once. Lifting the finger restarts the poller with a
        // fresh count and interval, so a fling is followed until it settles.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (scrollView != null) {
                    lastScrollY = scrollView.getScrollY();
                    updateSearchView();

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        safeCheckIntervalTime = 20;
                        safeCheckNum = 5;
                        mHander.sendMessageDelayed(mHander.obtainMessage(), 20);
                    }
                }
                // Returning false leaves the event to the ScrollView, so scrolling still works.
                return false;
            }
        });
    }

    /**
     * Reloads the saved fan-rights list and rebuilds both token lists from each entry's isClose
     * and isShowClose flags, so one entry can land in both lists. If getList gives null, the
     * method returns early and the lists keep their previous contents.
     */
    private void refreshInterestsView() {
        fanRightInfos = ListDataSave.getList("fan_rights_list",
                FanRightInfo.class);
        if (mFanRightCloseTokens == null || mFanRightShowCloseTokens == null || fanRightInfos ==
                null) {
            return;
        }
        mFanRightCloseTokens.clear();
        mFanRightShowCloseTokens.clear();
        for (FanRightInfo info : fanRightInfos) {
            if (info.isClose) {
                mFanRightCloseTokens.add(info.user_key);
            }
            if (info.isShowClose) {
                mFanRightShowCloseTokens.add(info.user_key);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume, so state that changed while the fragment was paused, such as
        // login, is picked up on return.
        loadAnalysisStatus();
        refreshInterestsView();

    }

    @OnClick({
            R.id.ll_home_interests, R.id.layout_stick_search, R.id.tv_search, R.id.iv_scan,
            R.id.ll_home_compare, R.id.ll_home_discern, R.id.view_food_analysis,
            R.id.ll_food_list,
            R.id.iv_scan_top, R.id.iv_close, R.id.iv_close_interests
    })
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dispatches by view id. iv_close_interests matches no case, so its taps only reach the
        // tracking call after the switch.
        switch (view.getId()) {
            case R.id.iv_scan:
            case R.id.iv_scan_top:// 扫描条形码
                toScan();
                break;
            case R.id.ll_home_interests:
                SensorsUtils.app_food_item_ck("wx_vectoring");
                BrowserActivity.comeOnBaby(getContext(), "领取粉丝权益",
                        DietitianUrlUtils.FAN_RIGHTS);
                break;
            case R.id.ll_home_compare:// 食物热量比较
                FoodCompareActivity.comeOnBaby(getActivity());
                break;
            case R.id.ll_home_discern:// 图像识别
                toIngredientsCameraActivity();
                break;
            case R.id.view_food_analysis:
                toDietRecord();
                break;
            case R.id.tv_search:
            case R.id.layout_stick_search:// 搜索食物
                SearchActivity.comeOnBaby(getActivity());
                break;
            case R.id.ll_food_list:
                FoodRecommendListActivity.start(getActivity(), "");
                break;
            case R.id.iv_close:
                closeBanner();
                break;
        }
        // This runs for every id after the navigation, so each tap is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Closes the banner at the position last reported with sign 1.
     */
    private void closeBanner() {
        bannerHelper.closeAdv(advPosition);
    }

    /**
     * The scan screen starts only when requestCameraPermission returns true. Its result comes back
     * to onActivityResult under request code 175.
     */
    private void toScan() {
        SensorsUtils.app_food_item_ck("barcode");
        if (PermissionUtils.requestCameraPermission(getActivity())) {
            startActivityForResult(new Intent(getActivity(), ScannerActivity
                    .class), 175);
        }
    }

    /**
     * Logged-out users are sent to AuthActivity instead.
     */
    private void toIngredientsCameraActivity() {
        if (AccountUtils.isLogin()) {
            IngredientsCameraActivity.start(getActivity());
            SensorsUtils.app_food_ingredients_analyze_ck();
        } else {
            AuthActivity.comeOnBaby(getActivity());
        }

    }

    /**
     * Relies on the analysis loaded in onResume, so a logged-in tap does nothing until that
     * response arrives. If an evaluation is required and not yet done, the browser opens
     * getHealthAllTestUrl for paying users and getHealthTestUrl otherwise. In every other case the
     * analysis screen opens.
     */
    private void toDietRecord() {
        if (AccountUtils.isLogin()) {
            if (analysis == null || analysis.data == null) {
                return;
            }
            if (analysis.data.need_completed_evaluation && !analysis.data.has_evaluated) {
                if (analysis.data.isPay()) {
                    BrowserActivity.comeOnBaby(getContext(), DietitianUrlUtils.getHealthAllTestUrl());
                } else {
                    BrowserActivity.comeOnBaby(getContext(), DietitianUrlUtils.getHealthTestUrl());
                }
            } else {
                FoodAnalysisActivity.comeOnBaby(getActivity());
            }
        } else {
            AuthActivity.comeOnBaby(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored. Only request 175, the scanner, is handled, and its
        // barcode arrives in the CODE_DATA extra.
        if (data == null) return;
        if (175 == requestCode) {
            searchFoodWithCode(data.getStringExtra("CODE_DATA"));
        }
    }

    /**
     * Looks the barcode up on the server. The first matching food opens its detail screen, while a
     * null or empty list offers to help add the food. An empty code returns before any loading
     * indicator is shown, and finish dismisses the one shown here.
     */
    private void searchFoodWithCode(final String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        showLoading();
        String url = String.format("/fb/v1/foods/barcode?barcode=%s", code);
        BooheeClient.build("food").get(url, new JsonCallback(getActivity()) {

            @Override
            public void ok(JSONObject response) {
                SensorsUtils.app_food_barcode_result("succeed");
                String foodList = response.optString("foods");
                List<FoodInfo> foodInfos = FastJsonUtils.parseList
                        (foodList, FoodInfo.class);
                if (foodInfos != null && foodInfos.size() > 0) {
                    FoodInfo foodInfo = foodInfos.get(0);
                    // Only the first match is used when several foods come back.
                    DetailInfoActivity.comeOnBaby(getActivity(), foodInfo.code);
                } else {
                    showUploadDialog(code);
                }
            }

            @Override
            public void fail(String msg) {
                LogUtils.showLong(msg);
                SensorsUtils.app_food_barcode_result("failure");
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        }, getActivity());
    }

    /**
     * The negative button has no listener and just closes the dialog. The positive button opens
     * the upload page with the code added as a barcode parameter, or the login screen if the user
     * is signed out.
     */
    private void showUploadDialog(final String code) {
        new AlertDialog.Builder(getActivity()).setMessage("很抱歉，我们没有找到这个食物").setNegativeButton
                ("算了", null).setPositiveButton("帮助完善", new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AccountUtils.isLogin()) {
                    BrowserActivity.comeOnBaby(getActivity(), UrlUtils.urlAppendParams
                            (DietitianUrlUtils.UPLOAD_FOOD_URL, "barcode", code));
                } else {
                    AuthActivity.comeOnBaby(getActivity());
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }

    /**
     * For logged-in users, the diet view loads its own data and a status request runs; the result
     * is kept both here and in FoodApplication.analysis, and it sets the VIP flag from isPay.
     * Logged-out users see the no-login view.
     */
    private void loadAnalysisStatus() {
        if (AccountUtils.isLogin()) {
            view_food_analysis.loadData();
            ColumbusApi.getAnalysisStatus(getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject response) {
                    analysis = SmartNutritionAnalysis.parse(response
                            .toString(), SmartNutritionAnalysis.class);
                    FoodApplication.analysis = analysis;
                    // FoodApplication.analysis is assigned even when parsing gives null, so that
                    // shared copy always holds the latest result. The VIP flag is only changed
                    // when valid data is present.
                    if (analysis == null || analysis.data == null) return;
                    AccountUtils.setVip(analysis.data.isPay());
                }
            });
        } else {
            view_food_analysis.setNoLoginView();
        }
    }

    /**
     * Shows the compare menu as a dropdown under the given view. The window is focusable and
     * outside-touchable with a background drawable set, so a touch outside it closes it.
     */
    private void showPopupWindow(View view) {
        PopupWindow popupWindow = new PopupWindow(getMenuView(), ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAsDropDown(view, 0, 0);
    }


    /**
     * Inflates the menu fresh on each call. One entry starts the scanner compare flow for a
     * result, and the other opens the food compare screen.
     */
    private View getMenuView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_shop_category, null);
        view.findViewById(R.id.tv_scan_compare).setOnClickListener(new View.OnClickListener()
        {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ScannerCompareActivity.startScannerForResult(getActivity(), ScannerCompareActivity.REQUEST_CODE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.tv_food_compare).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                FoodCompareActivity.comeOnBaby(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }


    /**
     * Posts the work so it runs later on the view's message queue, and only if the fragment is
     * visible and resumed at that moment; otherwise nothing is requested. A response with at least
     * one group builds the category sections and turns pull-to-refresh off, so sections are
     * appended to llContent only once. finish stops the spinner.
     */
    private void loadData() {
        if (srlRefresh == null) return;
        srlRefresh.post(new Runnable() {
            @Override
            public void run() {
                if (srlRefresh == null) return;
                if (isVisible() && isResumed()) {
                    srlRefresh.setRefreshing(true);
                    Api.getToolCategories(getActivity(), new JsonCallback(getActivity()) {
                        @Override
                        public void ok(JSONObject response) {
                            super.ok(response);
                            if (srlRefresh == null) return;
                            homeCategory = HomeCategory.parse(response.toString(),
                                    HomeCategory.class);
                            if (homeCategory != null && homeCategory.group != null && homeCategory
                                    .group.size() > 0) {
                                initLayout();
                                srlRefresh.setEnabled(false);
                            }
                        }

                        @Override
                        public void finish() {
                            super.finish();
                            if (srlRefresh == null) return;
                            srlRefresh.setRefreshing(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Walks group_count entries, so it expects group_count not to exceed group.size(); a larger
     * count throws IndexOutOfBoundsException.
     */
    private void initLayout() {
        if (homeCategory == null) return;

        for (int i = 0; i < homeCategory.group_count; i++) {
            initGroup(homeCategory.group.get(i));
        }
    }

    /**
     * Inflates one section for a group. The kinds group, brand and restaurant get fixed
     * string-resource titles; any other kind uses the group's own title, plus a link that appears
     * only when link_url is set. kind and categories must be non-null, because the switch and the
     * loop dereference them. Each category becomes a square flex item that opens the sorted food
     * list for this kind, and the finished section is appended to llContent.
     */
    private void initGroup(final Group group) {
        View categoryView = LayoutInflater.from(getActivity()).inflate(R.layout
                .view_flex_tool_category, null);
        TextView tvTitle = (TextView) categoryView.findViewById(R.id.tv_title);
        TextView tvLink = (TextView) categoryView.findViewById(R.id.tv_link);

        final String kind = group.kind;
        final List<Category> categories = group.categories;
        switch (kind) {
            case "group":
                tvTitle.setText(R.string.main_nav_group);
                break;
            case "brand":
                tvTitle.setText(R.string.main_nav_brand);
                break;
            case "restaurant":
                tvTitle.setText(R.string.main_nav_restaurant);
                break;
            default:
                tvTitle.setText(String.valueOf(group.title));
                if (!TextUtils.isEmpty(group.link_url)) {
                    tvLink.setVisibility(View.VISIBLE);
                    tvLink.setText(group.link_text);
                    tvLink.setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            BrowserActivity.comeOnBaby(getActivity(), group.title, group.link_url);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                break;
        }
        FlexboxLayout fblCategory = (FlexboxLayout) categoryView.findViewById(R.id.fbl_category);
        for (int i = 0; i < categories.size(); i++) {
            // A final local copy, so each item's listener captures its own category.
            final Category mCategory = categories.get(i);
            View categoryItemView = createCategoryItemView(mCategory);
            categoryItemView.setLayoutParams(createFlexLayoutParams());
            categoryItemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    SensorsUtils.app_food_foods_list_view(kind, mCategory.name);
                    FoodSortListActivity.comeOnBaby(getActivity(), kind, mCategory);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            fblCategory.addView(categoryItemView);
        }
        llContent.addView(categoryView);
    }

    /**
     * Inflates one category cell with its name, and starts loading the icon from image_url into
     * it.
     */
    private View createCategoryItemView(Category category) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_flex_category,
                null);
        ImageView ivCategoryImage = (ImageView) itemView.findViewById(R.id.iv_category);
        TextView tvCategoryName = (TextView) itemView.findViewById(R.id.tv_name);
        tvCategoryName.setText(category.name);
        ImageLoader.loadingCategoryIcon(ivCategoryImage, category.image_url);
        return itemView;
    }

    /**
     * Splits the screen width, minus a 36 dip margin converted by dip2px, into three equal square
     * cells. For example, if dip2px gives 108 on a 1080 px wide screen, each cell is (1080-108)/3
     * = 324 px on each side.
     */
    private FlexboxLayout.LayoutParams createFlexLayoutParams() {
        int margin = ViewUtils.dip2px(getActivity(), 36.0f);
        int itemWidth = (ViewUtils.getScreenWidth(getActivity()) - margin) / 3;
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(itemWidth,
                itemWidth);
        return lp;
    }

    /**
     * A static factory; the fragment takes no arguments.
     */
    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    /**
     * Clears the injected fields, unregisters from EventBus and drops all queued poll messages, so
     * touchScroll never runs against cleared views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        if (null != mHander) {
            mHander.removeCallbacksAndMessages(null);
        }
    }

    public void onEventMainThread(BHCommonEvent event) {
        if (!TextUtils.isEmpty(event.event) && event.event.equals("event://dietary_patterns")) {
            AccountUtils.showHomeRecommendGoods(true);
        }
    }

    /**
     * The results reach the callback registered in onViewCreated, which shows or hides the banner
     * container and the close button.
     */
    private void getBanners() {
        bannerHelper.getHomeBanner(getActivity(), banner);
    }
}
