/*
 * Shows the meals logged for one day, grouped into six meal cards with per-meal and daily energy
 * totals, and lets the user change day, search for or scan food, and open nutrition pages. The
 * selected day lives in record_on as a yyyy-MM-dd string. Every day change goes through
 * refreshDiet, which empties the six lists and calls getDiets; the response is sorted by time_type
 * in initDietData and drawn by initDietCardView. onResume first loads the paid-analysis status
 * into isPay and then reloads the diets, and a DietEvent posted on EventBus also reloads them. A
 * scanned barcode comes back through onActivityResult, is looked up, and opens an add-food dialog.
 */
package com.veldatia.food;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.fragment.AddDietFragment;
import com.veldatia.food.fragment.BaseDialogFragment;
import com.veldatia.food.fragment.EditDietFragment;
import com.veldatia.food.model.FoodInfo;
import com.veldatia.food.model.RecordFood;
import com.veldatia.food.model.SmartNutritionAnalysis;
import com.veldatia.food.model.event.DietEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.UrlUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.util.permission.PermissionUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.view.DietPopView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.ColumbusApi;
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FoodAnalysisActivity extends BaseToolBarActivity {

    /**
     * The %s in both page addresses is filled with record_on, so each page opens for the day
     * currently selected.
     */
    public static final String URL_NUTRITION = "https://app.example/nutrition?currentDate=%s";
    public static final String URL_WISDOM = "https://app.example/wisdom?currentDate=%s";

    /**
     * These are the time_type codes found on RecordFood records. initDietData matches them
     * exactly, so a record whose time_type is none of these six is never shown.
     */
    public static final int TIME_TYPE_BREAKFAST = 1;
    public static final int TIME_TYPE_LUNCH = 2;
    public static final int TIME_TYPE_DINNER = 3;
    public static final int TIME_TYPE_SNACKS_BREAKFAST = 6;
    public static final int TIME_TYPE_SNACKS_LUNCH = 7;
    public static final int TIME_TYPE_SNACKS_DINNER = 8;

    @InjectView(R.id.ll_record)
    LinearLayout llRecord;
    @InjectView(R.id.ll_card_breakfast)
    LinearLayout ll_card_breakfast;
    @InjectView(R.id.ll_card_snacks_breakfast)
    LinearLayout ll_card_snacks_breakfast;
    @InjectView(R.id.ll_card_lunch)
    LinearLayout ll_card_lunch;
    @InjectView(R.id.ll_card_snacks_lunch)
    LinearLayout ll_card_snacks_lunch;
    @InjectView(R.id.ll_card_dinner)
    LinearLayout ll_card_dinner;
    @InjectView(R.id.ll_card_snacks_dinner)
    LinearLayout ll_card_snacks_dinner;
    @InjectView(R.id.ll_analysis)
    LinearLayout llAnalysis;
    @InjectView(R.id.ll_none)
    LinearLayout llNone;
    @InjectView(R.id.diet_pop_view)
    DietPopView dietPopView;
    @InjectView(R.id.tv_day_calory)
    TextView tvDayCalory;
    @InjectView(R.id.tv_day_calory2)
    TextView tvDayCalory2;
    @InjectView(R.id.ll_pay)
    LinearLayout ll_pay;
    /**
     * Set only from the analysis status response. It stays false until that response arrives, and
     * while false configButton shows the analysis button instead of ll_pay.
     */
    private boolean isPay;
    /**
     * The selected day as yyyy-MM-dd. initDate sets it before initDietView passes it to the pop
     * view, and getDiets compares against it to throw away late responses.
     */
    private String record_on;

    private TextView tv_date;
    private ImageButton iv_previous;
    private ImageButton iv_next;
    /**
     * Milliseconds the today button waits after dismissing the pop view before it reloads today's
     * diets.
     */
    public static final int ANIM_DURATION = 500;

    /**
     * The six lists hold the records of the day now shown. Only initDietData fills them and only
     * clearList empties them.
     */
    private ArrayList<RecordFood> breakfastList = new ArrayList<>();
    private ArrayList<RecordFood> snacksBreakfastList = new ArrayList<>();
    private ArrayList<RecordFood> lunchList = new ArrayList<>();
    private ArrayList<RecordFood> snacksLunchList = new ArrayList<>();
    private ArrayList<RecordFood> dinnerList = new ArrayList<>();
    private ArrayList<RecordFood> snacksDinnerList = new ArrayList<>();

    /**
     * Running energy total across all cards. initDietUI resets it, and initDietCardView adds each
     * record's calory to it.
     */
    private float todayCalory;

    @OnClick({R.id.tv_search, R.id.btn_analysis, R.id.iv_scan, R.id.tv_nutritional_analysis, R.id.tv_dietary_advice})
    public void onClick(View view) {
        // On a fast repeat the click is still reported to analytics, but nothing is opened.
        if (ViewUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        switch (view.getId()) {
            case R.id.tv_search:
                DietSearchActivity.comeOnBaby(activity, record_on);
                break;
            case R.id.btn_analysis:
                MobclickAgent.onEvent(activity, "click_diet_analysis");
                BrowserActivity.comeOnBaby(activity, "饮食分析", UrlUtils.handleUrl(String.format(URL_NUTRITION, record_on)));
                break;
            case R.id.iv_scan:
                SensorsUtils.app_food_item_ck("barcode");
                // The scanner opens only when requestCameraPermission returns true; otherwise this
                // click does nothing more.
                if (PermissionUtils.requestCameraPermission(this)) {
                    MobclickAgent.onEvent(activity, "click_scan");
                    // This request code must match the one onActivityResult checks, or the scan
                    // result is ignored.
                    ScannerActivity.startScannerForResult(activity, 0xaf);
                }
                break;
            case R.id.tv_nutritional_analysis:
                BrowserActivity.comeOnBaby(activity, "营养分析", UrlUtils.handleUrl(String.format(URL_NUTRITION, record_on)));
                break;
            case R.id.tv_dietary_advice:
                BrowserActivity.comeOnBaby(activity, "饮食建议", UrlUtils.handleUrl(String.format(URL_WISDOM, record_on)));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_analysis);
        // The view fields must be bound before initDietView uses dietPopView.
        ButterKnife.inject(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        // initToolsBar must run before initDate, which writes to the tv_date it creates. initDate
        // must run before initDietView, which passes record_on to the pop view.
        initToolsBar();
        initDate();
        initDietView();
    }

    private void initToolsBar() {
        // The header is inflated without a parent; its layout params come from the
        // Toolbar.LayoutParams used when it is added.
        View view = LayoutInflater.from(this).inflate(R.layout.view_diet_top, null);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        iv_previous = (ImageButton) view.findViewById(R.id.iv_previous);
        iv_next = (ImageButton) view.findViewById(R.id.iv_next);
        iv_previous.setOnClickListener(mOnIndicator);
        iv_next.setOnClickListener(mOnIndicator);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Without a toolbar the header is never attached. tv_date and the arrows still exist, so
        // later setText calls on them do not fail.
        if (getToolbar() != null) {
            getToolbar().addView(view, layoutParams);
        }
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the date toggles the calendar pop view.
                if (dietPopView.isShowing()) {
                    dietPopView.dismiss();
                } else {
                    dietPopView.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Diets are reloaded on every resume, once the status call succeeds.
        loadAnalysisStatus();
    }

    private void loadAnalysisStatus() {
        // Runs only for a logged-in user; otherwise neither the status nor the diets are loaded
        // from here.
        if (AccountUtils.isLogin()) {
            ColumbusApi.getAnalysisStatus(this, new JsonCallback(this) {
                @Override
                public void ok(JSONObject object) {
                    // The parsed status is stored in the static FoodApplication.analysis, which
                    // other code can share. isPay changes only when the parse yields data;
                    // otherwise it keeps its earlier value.
                    FoodApplication.analysis = com.veldatia.food.model.SmartNutritionAnalysis.parse(object.toString(), SmartNutritionAnalysis.class);
                    if (FoodApplication.analysis != null && FoodApplication.analysis.data != null) {
                        isPay = FoodApplication.analysis.data.isPay();
                    }
                    // The lists are cleared before the request; initDietUI clears them again
                    // before refilling.
                    clearList();
                    getDiets();
                }
            });
        }
    }

    private void initDietView() {
        dietPopView.init(record_on);
        dietPopView.setOnDateClickListener(new DietPopView.OnDateClickListener() {
            @Override
            public void onDateClick(Date date) {
                // A null date from the pop view is ignored, and the shown day stays as it was.
                if (date != null) {
                    refreshDiet(date);
                }
            }

            @Override
            public void onBottomClick() {
            }
        });
        dietPopView.bt_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dietPopView.isShowing()) {
                    dietPopView.dismiss();
                }
                // The reload to today starts ANIM_DURATION milliseconds after the dismiss call.
                dietPopView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshDiet(new Date());
                    }
                }, ANIM_DURATION);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initDate() {
        // The screen starts on the current day, and the label shows the today text instead of the
        // date string.
        record_on = DateFormatUtils.date2string(new Date(), "yyyy-MM-dd");
        tv_date.setText("今天");
    }

    private View.OnClickListener mOnIndicator = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Date currentDate;
            switch (view.getId()) {
                case R.id.iv_previous:
                    // The previous arrow moves record_on back one day and the next arrow moves it
                    // forward one day; both reload through refreshDiet.
                    currentDate = DateFormatUtils.adjustDateByDay(record_on, -1);
                    refreshDiet(currentDate);
                    break;
                case R.id.iv_next:
                    currentDate = DateFormatUtils.adjustDateByDay(record_on, 1);
                    refreshDiet(currentDate);
                    break;
                default:
                    currentDate = DateFormatUtils.adjustDateByDay(record_on, 0);
                    refreshDiet(currentDate);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };


    private void refreshDiet(Date date) {
        // record_on is updated before getDiets, so both the request and the staleness check use
        // the new day.
        record_on = DateFormatUtils.date2string(date, "yyyy-MM-dd");
        // The label shows the today text when the new day is today, and otherwise the yyyy-MM-dd
        // string.
        tv_date.setText(DateFormatUtils.isToday(record_on) ? "今天" : record_on);
        dietPopView.init(record_on);
        clearList();
        getDiets();
    }

    private void getDiets() {
        showLoading();
        // Snapshot of the day being requested. If the user moves from day A to day B before A's
        // response arrives, ok sees "A" not equal to record_on "B" and returns, so A's records
        // never fill B's cards.
        final String day = record_on;
        Api.getEatings(record_on, activity, new JsonCallback(activity) {

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (!day.equals(record_on)) {
                    return;
                }
                // The response's "data" field is parsed as a list of RecordFood records.
                List<RecordFood> list = FastJsonUtils.parseList(object.optString("data"), RecordFood.class);
                initDietUI(list);
            }

            @Override
            public void finish() {
                // The loading indicator is dismissed when the request finishes, including for a
                // response dropped as stale.
                dismissLoading();
            }
        });
    }

    private void initDietUI(List<RecordFood> list) {
        // The total starts again at zero because each non-empty card adds its records to it.
        todayCalory = 0;
        clearList();
        initDietData(list);
        // Cards are filled with main meals first and snacks after. Each non-empty card rewrites
        // the day-total text with the running sum, so the text is complete only after the last
        // non-empty card. For example, breakfast 300.4 and lunch 500.6 give meal texts 300 and
        // 501, and a day total of 300 after breakfast and 801 after lunch. When every list is
        // empty, no card touches the day-total text.
        initDietCardView(TIME_TYPE_BREAKFAST, breakfastList, ll_card_breakfast);
        initDietCardView(TIME_TYPE_LUNCH, lunchList, ll_card_lunch);
        initDietCardView(TIME_TYPE_DINNER, dinnerList, ll_card_dinner);
        initDietCardView(TIME_TYPE_SNACKS_BREAKFAST, snacksBreakfastList, ll_card_snacks_breakfast);
        initDietCardView(TIME_TYPE_SNACKS_LUNCH, snacksLunchList, ll_card_snacks_lunch);
        initDietCardView(TIME_TYPE_SNACKS_DINNER, snacksDinnerList, ll_card_snacks_dinner);
        // Runs after the cards so that it sees the filled lists.
        refreshAnalysisLayout();
    }

    private void initDietData(List<RecordFood> list) {
        // A null or empty list leaves all six lists empty, which leads to the empty-state layout.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                RecordFood recordFood = list.get(i);
                if (recordFood.time_type == TIME_TYPE_BREAKFAST) {
                    breakfastList.add(recordFood);
                } else if (recordFood.time_type == TIME_TYPE_LUNCH) {
                    lunchList.add(recordFood);
                } else if (recordFood.time_type == TIME_TYPE_DINNER) {
                    dinnerList.add(recordFood);
                } else if (recordFood.time_type == TIME_TYPE_SNACKS_BREAKFAST) {
                    snacksBreakfastList.add(recordFood);
                } else if (recordFood.time_type == TIME_TYPE_SNACKS_LUNCH) {
                    snacksLunchList.add(recordFood);
                } else if (recordFood.time_type == TIME_TYPE_SNACKS_DINNER) {
                    snacksDinnerList.add(recordFood);
                }
            }
        }
    }

    /**
     * Called before every reload so records from the previous day are not drawn again.
     */
    public void clearList(){
        breakfastList.clear();
        lunchList.clear();
        dinnerList.clear();
        snacksBreakfastList.clear();
        snacksLunchList.clear();
        snacksDinnerList.clear();
    }

    /**
     * EventBus calls this method on the main thread for each posted DietEvent, and it reloads the
     * shown day.
     */
    public void onEventMainThread(DietEvent event) {
        clearList();
        getDiets();
    }


    private void refreshAnalysisLayout() {
        // When all six lists are empty, only the empty-state layout is shown and both the pay and
        // analysis layouts are hidden.
        if (breakfastList.size() <= 0
                && lunchList.size() <= 0
                && dinnerList.size() <= 0
                && snacksBreakfastList.size() <= 0
                && snacksLunchList.size() <= 0
                && snacksDinnerList.size() <= 0) {
            llNone.setVisibility(View.VISIBLE);
            ll_pay.setVisibility(View.GONE);
            llAnalysis.setVisibility(View.GONE);
        } else {
            // With at least one record, isPay chooses between the pay layout and the analysis
            // button.
            configButton();
            llNone.setVisibility(View.GONE);
        }
    }

    private void configButton() {
        if (isPay) {
            ll_pay.setVisibility(View.VISIBLE);
            llAnalysis.setVisibility(View.GONE);
        } else {
            ll_pay.setVisibility(View.GONE);
            llAnalysis.setVisibility(View.VISIBLE);
        }
    }

    /**
     * item_ll must contain children with the ids tv_name, tv_calory and ll_list, because the else
     * branch uses them without null checks.
     */
    private void initDietCardView(int dietId, ArrayList<RecordFood> dietList, LinearLayout item_ll) {
        RelativeLayout rl_meal = (RelativeLayout) item_ll.findViewById(R.id.rl_meal);
        TextView tv_name = (TextView) item_ll.findViewById(R.id.tv_name);
        TextView tv_calory = (TextView) item_ll.findViewById(R.id.tv_calory);
        LinearLayout ll_list = (LinearLayout) item_ll.findViewById(R.id.ll_list);
        if (dietList == null || dietList.size() == 0) {
            item_ll.setVisibility(View.GONE);
        } else {
            item_ll.setVisibility(View.VISIBLE);
            // Rows from the previous render are removed before new ones are added, so a refresh
            // does not pile up duplicates.
            ll_list.removeAllViews();
            tv_name.setText(FoodUtils.getDietName(FoodAnalysisActivity.this, dietId));
            float mealCalory = 0;
            if (dietList != null
                    || dietList.size() > 0) {
                for (int i = 0; i < dietList.size(); i++) {
                    final RecordFood recordFood = dietList.get(i);
                    mealCalory += recordFood.calory;
                    todayCalory += recordFood.calory;
                    // The third argument is true only for the last record in this meal.
                    View view = getDietItemView(i, recordFood, i == dietList.size() - 1);
                    if (view != null) {
                        ll_list.addView(view);
                    }
                }
            }
            // The preference chooses only the unit label; both branches show the same rounded
            // number, taken from the same calory values.
            if (PrefUtils.isShowCaloryUnit()) {
                tv_calory.setText(String.format("%s千卡",
                        FoodUtils.showUnitValue("" + Math.round(mealCalory), true)));
                tvDayCalory.setText(String.format("总摄入 : %s千卡",
                        FoodUtils.showUnitValue("" + Math.round(todayCalory), true)));
                tvDayCalory2.setText(String.format("总摄入 : %s千卡",
                        FoodUtils.showUnitValue("" + Math.round(todayCalory), true)));
            } else {
                tv_calory.setText(String.format("%s千焦",
                        FoodUtils.showUnitValue("" + Math.round(mealCalory), true)));
                tvDayCalory.setText(String.format("总摄入 : %s千焦",
                        FoodUtils.showUnitValue("" + Math.round(todayCalory), true)));
                tvDayCalory2.setText(String.format("总摄入 : %s千焦",
                        FoodUtils.showUnitValue("" + Math.round(todayCalory), true)));
            }
        }
    }

    private View getDietItemView(final int index, final RecordFood recordFood, boolean footView) {
        if (recordFood == null) {
            return null;
        }

        // The row is inflated without a parent; the caller adds it to the card's list.
        @SuppressLint("InflateParams") View dietItemView = LayoutInflater.from(this).inflate(R.layout.view_card_item, null);
        final TextView title = (TextView) dietItemView.findViewById(R.id.tv_name);
        final TextView calory = (TextView) dietItemView.findViewById(R.id.tv_calory);
        final TextView tv_unit = (TextView) dietItemView.findViewById(R.id.tv_unit);
        title.setText(recordFood.food_name);
        if (recordFood.unit_name != null) {
            // Gram amounts are shown with no decimals, so 150.0 becomes "150" followed by the
            // unit. Other units append the float as Java prints it, so 1.5 becomes "1.5" followed
            // by the unit.
            if (recordFood.unit_name.equals("克")) {
                tv_unit.setText(String.format("%.0f", recordFood.amount) + recordFood.unit_name);
            } else {
                tv_unit.setText(recordFood.amount + recordFood.unit_name);
            }
        }
        if (PrefUtils.isShowCaloryUnit()) {
            calory.setText(String.format("%s千卡", FoodUtils.showUnitValue("" + Math.round(recordFood.calory), true)));
        } else {
            calory.setText(String.format("%s千焦", FoodUtils.showUnitValue("" + Math.round(recordFood.calory), true)));
        }
        dietItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // index is the record's position in its meal list, not in the whole day.
                EditDietFragment dietFragment = EditDietFragment.newInstance(recordFood.time_type, index, recordFood);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(dietFragment, "editDietFragment");
                // commitAllowingStateLoss lets the dialog open even after the activity has saved
                // its state, though the fragment is then lost on restore.
                transaction.commitAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return dietItemView;
    }

    public static void comeOnBaby(Context context) {
        // A user with no token is sent to the auth screen instead.
        if (TextUtils.isEmpty(AccountUtils.getToken())) {
            context.startActivity(new Intent(context, AuthActivity.class));
        } else {
            context.startActivity(new Intent(context, FoodAnalysisActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result data the method returns early.
        if (data == null) {
            return;
        }
        // Only the scanner's request code is handled; a null CODE_DATA extra is ignored.
        if (requestCode == 0xaf) {
            String code = data.getStringExtra("CODE_DATA");
            if (code != null) {
                searchFoodWithCode(code);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void searchFoodWithCode(final String code) {
        // An empty code starts no lookup.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        MobclickAgent.onEvent(mContext, "click_food_search");
        showLoading();
        Api.getFoodWithBarcode(code, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                foodWithCode(code, object);
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }

            @Override
            public void fail(String message) {
                super.fail(message);
                SensorsUtils.app_food_barcode_result("failure");
            }
        });
    }

    private void foodWithCode(String code, JSONObject object) {
        // Success is reported whenever the lookup returns, even if it found no food.
        SensorsUtils.app_food_barcode_result("succeed");
        List<FoodInfo> foods = FastJsonUtils.parseList(object.optString("foods"), FoodInfo.class);
        // No match, or a first match with an empty code, shows the not-found dialog; otherwise
        // only the first food's code is used.
        if (foods == null || foods.size() == 0) {
            showUploadDialog(code);
        } else {
            FoodInfo record = foods.get(0);
            if (TextUtils.isEmpty(record.code)) {
                showUploadDialog(code);
            } else {
                loadFoodWithCode(record.code);
            }
        }
    }

    private void loadFoodWithCode(String code) {
        // No dialog is added once the activity is finishing.
        if (!isFinishing()) {
            AddDietFragment dietFragment = AddDietFragment.newInstance(record_on, code);
            // When the add dialog reports onFinish, this activity is closed too.
            dietFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {

                @Override
                public void onFinish() {
                    finish();
                }
            });
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dietFragment, "addDietFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    private void showUploadDialog(String code) {
        // The dialog has only a dismiss button and starts no further action.
        new AlertDialog.Builder(this).setMessage("很抱歉，我们没有找到这个食物").setNegativeButton("知道了", null).show();
    }
}
