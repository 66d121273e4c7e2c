/*
 * Food search screen: onCreate reads the mode, type and return flag from the intent, wires the
 * search key, the search, back and clear-history buttons, and shows the saved history. search
 * trims the query, writes it back into the field, closes the keyboard, hides the history and swaps
 * in a SearchFoodFragment built with the mode, type and query. Back may first launch the app's
 * home screen.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.fragment.SearchFoodFragment;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.widgets.swipeback.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 搜索食物：输入框和最近搜过，结果由 SearchFoodFragment 显示，每次搜索换一个新的结果页。
 * In COMPARE_MODE the result page hands the picked food to the compare screen and closes this one.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Mode and type are read once in onCreate and handed unchanged to every result page.
     */
    public static final String KEY_MODE = "key_mode";
    public static final String KEY_TYPE = "key_type";
    /**
     * The home-screen widget (FoodSearchWidgetProvider) opens this screen with false.
     */
    public static final String KEY_NOT_RETURN_MAIN = "key_not_return_main";

    private EditText etSearch;
    private LinearLayout llHistory;
    private LinearLayout llHistoryContent;
    private String mMode;
    private String mType;
    /**
     * False when the home-screen widget opened this screen: going back then opens the app's home screen.
     */
    private boolean notReturnMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mMode = getIntent().getStringExtra(KEY_MODE);
        mType = getIntent().getStringExtra(KEY_TYPE);
        // Defaults to true, so only a launcher that passes false changes the back behaviour.
        notReturnMain = getIntent().getBooleanExtra(KEY_NOT_RETURN_MAIN, true);
        etSearch = (EditText) findViewById(R.id.et_search);
        llHistory = (LinearLayout) findViewById(R.id.ll_history);
        llHistoryContent = (LinearLayout) findViewById(R.id.ll_history_content);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves every
                // other action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        onBackPressed();
                        break;
                    case R.id.tv_search:
                        search(etSearch.getText().toString());
                        break;
                    case R.id.tv_clear_history:
                        // showHistory then redraws the panel from the stored history, which hides
                        // the panel once that history is empty.
                        PrefUtils.clearSearchHistory();
                        showHistory();
                        break;
                }
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(onClickListener);
        findViewById(R.id.tv_search).setOnClickListener(onClickListener);
        findViewById(R.id.tv_clear_history).setOnClickListener(onClickListener);
        showHistory();
        MobclickAgent.onEvent(this, "view_search");
    }

    private void search(String query) {
        // Trimming first makes a query of only spaces count as empty, so "  " shows the
        // empty-query message and searches nothing.
        query = query.trim();
        if (TextUtils.isEmpty(query)) {
            LogUtils.showShort(R.string.search_empty_query);
            return;
        }
        etSearch.setText(query);
        // Puts the cursor at the end of the trimmed text, which also applies when a history tap
        // filled the field.
        etSearch.setSelection(query.length());
        KeyBoardUtils.closeKeyboard(this, etSearch);
        llHistory.setVisibility(View.GONE);
        // replace drops the previous result page, so only one sits in the container.
        // commitAllowingStateLoss lets a search go through even after the state was saved, where
        // commit would throw; that page is then not restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                SearchFoodFragment.newInstanceWithSearchMode(mMode, mType, query))
                .commitAllowingStateLoss();
    }

    /**
     * Newest query first; a tap searches it again.
     */
    private void showHistory() {
        List<String> history = PrefUtils.getSearchHistory();
        // An empty history hides the whole panel.
        llHistory.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        llHistoryContent.removeAllViews();
        // query is final, so each item's listener searches its own entry.
        for (final String query : history) {
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_history,
                    llHistoryContent, false);
            item.setText(query);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(query);
                }
            });
            llHistoryContent.addView(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (!notReturnMain) {
            // Opens the app's launcher screen first, then super closes this one, so a search
            // opened from the widget leads back into the app.
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
        super.onBackPressed();
    }

    public static void comeOnBaby(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * mode "COMPARE_MODE" picks a food for the compare screen; type keeps the search to foods of
     * the type already being compared.
     */
    public static void comeOnBabyWithMode(String mode, String type, Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(KEY_MODE, mode);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }
}
