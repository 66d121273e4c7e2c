/*
 * Screen for editing a photo description, opened for a result and returning the text under
 * PARAM_EDIT_TEXT. A text watcher rejects pasted or typed emoji and rolls back any edit that makes
 * the field exceed three lines. Category tabs are built only after an asynchronous category
 * request succeeds, with one PhotoMessageFragment per category. A result is delivered either from
 * the complete menu item or from a PhotoMessageEvent received over EventBus; both paths finish the
 * activity.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.fragment.BaseFragment;
import com.veldatia.food.fragment.PhotoMessageFragment;
import com.veldatia.food.model.PhotoCategory;
import com.veldatia.food.model.event.PhotoMessageEvent;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.NormalPagerSlidingTabStrip;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditPhotoMessageActivity extends SwipeBackCompatActivity {

    @InjectView(R.id.et_desc) EditText etDesc;
    /**
     * Intent extra key used both for the initial text passed in and for the edited text passed
     * back.
     */
    public static final String PARAM_EDIT_TEXT = "PARAM_EDIT_TEXT";
    @InjectView(R.id.sliding_tabs) NormalPagerSlidingTabStrip slidingTabs;
    @InjectView(R.id.viewpager) ViewPager viewpager;

    /**
     * Filled in the same order as categoryList, so a pager position maps to the same index in both
     * lists.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private List<PhotoCategory> categoryList;
    private FragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo_message);
        // Must run before initView, which reads etDesc.
        ButterKnife.inject(this);
        // Needed for onEventMainThread to receive events; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setToolbarTitle("编辑信息");
        initView();
        // The request is asynchronous, so the tabs and pager stay empty until its callback runs.
        loadCategoryTitle();
    }

    private void loadCategoryTitle() {
        Api.getPhotoMessageCategories(activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                // A null parse result skips layout entirely.
                categoryList = FastJsonUtils.parseList(jsonObject.optString("categories"),
                        PhotoCategory.class);
                if (null != categoryList) {
                    initLayout();
                }
            }
        });
    }

    private void initLayout() {
        // An empty category list leaves the pager without an adapter.
        if (categoryList.size() > 0) {
            for (PhotoCategory category : categoryList) {
                PhotoMessageFragment fragment = PhotoMessageFragment.newInstance(category.category);
                fragmentList.add(fragment);
            }
            adapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragmentList,
                    categoryList);
            viewpager.setAdapter(adapter);
            // Setting the limit to the page count keeps every category fragment alive while
            // swiping.
            viewpager.setOffscreenPageLimit(categoryList.size());
            slidingTabs.setViewPager(viewpager);
        }
    }

    private void initView() {
        String text = getIntent().getStringExtra(PARAM_EDIT_TEXT);
        etDesc.setText(text);
        etDesc.addTextChangedListener(new TextWatcher() {
            // Holds the full text as it was before the current change, used to roll back an edit
            // that exceeds three lines.
            private String text;
            private int beforeCursorPosition = 0;// 输入文字之前的光标位置
            private String inputAfterText;
            // Set while the watcher restores text itself, so that the nested callbacks from that
            // setText do not overwrite inputAfterText or re-run the emoji check.
            private boolean resetText = false;

            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
                text = etDesc.getText().toString();
                beforeCursorPosition = etDesc.getSelectionStart();
                if (!resetText) {
                    // Snapshot kept for the emoji rollback; skipped during a reset so the
                    // pre-emoji text survives.
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                if (!resetText) {
                    // A single typed character (count 1) is never checked.
                    if (count >= 2) {
                        //表情符号的字符长度最短为2
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            LogUtils.showShort("抱歉，不支持输入Emoji表情符号");
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            etDesc.setText(inputAfterText);
                            CharSequence text = etDesc.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // Moves the cursor to the end of the restored text.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged( Editable s ) {
                // Detached around the rollback so that setText here does not trigger this watcher
                // again.
                etDesc.removeTextChangedListener(this);
                // If the change pushed the field to four or more lines, the previous text and
                // cursor position are put back.
                if (etDesc.getLineCount() > 3) {
                    etDesc.setText(text);
                    etDesc.setSelection(beforeCursorPosition);
                    LogUtils.showShort("抱歉，最多只能输入3行文字哦~");
                } else {
                    text = etDesc.getText().toString();
                }
                etDesc.addTextChangedListener(this);
            }
        });
    }

    /**
     * Returns true as soon as any char falls outside the ranges accepted by isEmojiCharacter.
     * Surrogate chars (0xD800–0xDFFF) are in none of them, so any character encoded as a surrogate
     * pair, for example U+1F600, counts as a match.
     */
    public static boolean containsEmoji( String source ) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected( MenuItem item ) {
        if (item.getItemId() == R.id.action_complete) {
            // Returns the current field text and finishes the activity.
            setResult(etDesc.getText().toString());
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean __result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return __result;
    }

    /**
     * A null event or an empty message is ignored; any other message becomes the result in place
     * of the field text.
     */
    public void onEventMainThread( PhotoMessageEvent event ) {
        if (event != null && !TextUtils.isEmpty(event.message)) {
            setResult(event.message);

        }
    }

    /**
     * Private overload taking a String; it wraps the message under PARAM_EDIT_TEXT, returns it
     * with RESULT_OK and closes the screen.
     */
    private void setResult( String message ) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_EDIT_TEXT, message);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The caller receives the edited text in onActivityResult under PARAM_EDIT_TEXT with the same
     * requestCode.
     */
    public static void openTextEdit( Activity activity, String text, int requestCode ) {
        Intent intent = new Intent(activity, EditPhotoMessageActivity.class);
        intent.putExtra(PARAM_EDIT_TEXT, text);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 判断字符是否为非Emoji的普通字符
     */
    private static boolean isEmojiCharacter( char codePoint ) {
        // Accepts tab, line feed, carriage return, 0x0 and the char ranges 0x20–0xD7FF and
        // 0xE000–0xFFFD; any other char returns false.
        return (codePoint == 0x0)
                || (codePoint == 0x9)
                || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Shares the activity's fragment and category lists rather than copying them, so both lists
     * must stay the same length.
     */
    class CategoryPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> mFragments;
        private List<PhotoCategory> mCategoryList;

        public CategoryPagerAdapter( FragmentManager fm, List<BaseFragment> mFragments,
                                     List<PhotoCategory> categoryList ) {
            super(fm);
            this.mFragments = mFragments;
            this.mCategoryList = categoryList;
        }

        @Override
        public Fragment getItem( int position ) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle( int position ) {
            // Tab titles come from the category at the same index as the fragment.
            return mCategoryList.get(position).name;
        }
    }
}
