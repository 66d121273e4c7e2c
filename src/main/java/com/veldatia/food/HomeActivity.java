/*
 * Hosts the main screen: three custom tabs whose positions match the Tabs ordinals and the indexes
 * of mFragments, with one fragment visible at a time in a shared content frame. Selecting a tab
 * logs an event, swaps the visible fragment and sets the title, while only the first tab also
 * carries a touch listener that posts click or double-click events through the EventBus. onCreate
 * must inject views before building tabs, and build tabs before setTabClick. The activity also
 * fetches the signed-in user's profile, opens a scheme passed in the intent, reacts to login
 * events, and offers an API environment picker on shake.
 */
package com.veldatia.food;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.bean.BannerHelper;
import com.veldatia.food.fragment.BaseFragment;
import com.veldatia.food.fragment.MeFragment;
import com.veldatia.food.fragment.NewFeedFragment;
import com.veldatia.food.fragment.ToolsFragment;
import com.veldatia.food.model.SmartNutritionAnalysis;
import com.veldatia.food.model.User;
import com.veldatia.food.model.event.ClickMeTabEvent;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.model.event.TabClickEvent;
import com.veldatia.food.model.event.TabDoubleClickEvent;
import com.veldatia.food.update.UpdateAgent;
import com.veldatia.food.url.DietitianUrlUtils;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.BlackTech;
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.api.ColumbusApi;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.widgets.swipeback.BaseCompatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.seismic.ShakeDetector;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeActivity extends BaseCompatActivity
        implements ShakeDetector.Listener
{

	/**
	 * Each ordinal is used as an index into mFragments and equals the tab position for the same
	 * screen.
	 */
	public static enum Tabs
	{
		TOOLS, FEED, ME
	}

	/**
	 * Tab labels, indexed like mTabsDrawable and by tab position; also passed to setTitle.
	 */
	private final static String[] mTabs = {
			"首页", "逛吃", "我的"
	};

	private final static int[] mTabsDrawable = {
			R.drawable.tab_main_search_selector,
			R.drawable.tab_main_food_selector,
			R.drawable.tab_main_me_selector
	};

	@InjectView(R.id.view_tabs)
	TabLayout viewTabs;

	/**
	 * Filled once in initFragments in Tabs order; TOOLS is added to the frame at start, the others
	 * only on first selection.
	 */
	private List<BaseFragment> mFragments = new ArrayList<>();
	private Handler            mHandler   = new Handler();
	private BannerHelper bannerHelper = new BannerHelper();
	private Activity activity;
	private AlertDialog dialog;
	/**
	 * Kept so its parent, the tab's own view, can be given or stripped of the touch listener.
	 */
	private View mFirstTabView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Pairs with the unregister in onDestroy; it lets onEventMainThread receive LoginEvent.
		EventBus.getDefault()
				.register(this);
		// Must run before initTabs, which adds tabs to viewTabs and would fail on a null field.
		ButterKnife.inject(this);
		activity = this;
		init();
		initTabs();
		initFragments();
		initUserData();
		initShakeDetector();
		setTabClick();
		initData();
	}

	private void initData()
	{
		// Set by the two-argument comeOnBaby; a null or empty value means there is no scheme to
		// open.
		String foodScheme = getIntent().getStringExtra("food_scheme");
		if (TextUtils.isEmpty(foodScheme))
		{
			return;
		}
		BooHeeScheme.handleScheme(this, foodScheme);

	}

	private void initUserData()
	{
		if (AccountUtils.isLogin())
		{
			// Only for a signed-in user: the reply sets the analytics login id and the stored
			// user, and a user without a complete profile is sent to ProfileActivity.
			BooheeClient.build("record")
					.get("/api/v1/users/profile",
							new JsonCallback(activity)
							{
								@Override
								public void ok(JSONObject object)
								{
									super.ok(object);
									User user = User.parse(object.optJSONObject("profile")
											.toString());
									if (user != null)
									{
										SensorsDataAPI.sharedInstance()
												.login(user.distinct_id);
										AccountUtils.setUser(user);
										if (!user.hasProfile())
										{
											ProfileActivity.comeOnBaby(activity);
										}
									}
								}
							}, activity);
		}
	}

	private void init()
	{
		((FoodApplication) getApplication()).setIsMainOpened(true);
		MobclickAgent.onEvent(this, "view_home_page");
		MobclickAgent.onEvent(this, "test_um_update_9.3.8");

		UpdateAgent.update(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault()
				.unregister(this);
		((FoodApplication) getApplication()).setIsMainOpened(false);
	}

	private void initTabs()
	{
		// One color state list shared by every label so the text color follows the tab's selected
		// state.
		ColorStateList colorStateList = getResources().getColorStateList(R.color.tab_main_home_selector);
		for (int i = 0; i < mTabs.length; i++)
		{
			View view = View.inflate(this, R.layout.tab_main_item, null);
			ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			iv_icon.setImageResource(mTabsDrawable[i]);
			TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
			tv_tab.setText(mTabs[i]);
			tv_tab.setTextColor(colorStateList);
			viewTabs.addTab(viewTabs.newTab()
					.setCustomView(view));
			if (i == 0)
			{
				mFirstTabView = view;
			}
		}
	}

	private void setTabClick()
	{
		// The custom view has a parent only once it sits in a tab, so this does nothing if called
		// before initTabs.
		if (mFirstTabView == null || mFirstTabView.getParent() == null)
		{
			return;
		}
		((ViewGroup)mFirstTabView.getParent()).setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// Acts on ACTION_UP only; a second tap soon enough for isFastDoubleClick posts
					// the refresh event instead of the plain click event.
					if (ViewUtils.isFastDoubleClick())
					{
						MobclickAgent.onEvent(activity, "refresh_homepage_doubleclick");
						EventBus.getDefault().post(new TabDoubleClickEvent());

					} else
					{
						EventBus.getDefault().post(new TabClickEvent());

					}
				}
				return true;// 消费该事件
			}
		});
	}

	private void clearTabClick()
	{
		if (mFirstTabView == null || mFirstTabView.getParent() == null)
		{
			return;
		}
		((ViewGroup)mFirstTabView.getParent()).setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return false;
			}
		});
	}

	private void initFragments()
	{
		mFragments.add(ToolsFragment.newInstance());
		mFragments.add(NewFeedFragment.newInstance());
		mFragments.add(MeFragment.newInstance());

		// Only the TOOLS fragment is added up front; switchFragment adds the others when they are
		// first chosen.
		BaseFragment currentFragment = mFragments.get(Tabs.TOOLS.ordinal());
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.frame_content, currentFragment);
		// Unlike commit, this does not throw if the activity state was already saved, but the
		// change can be lost on restore.
		transaction.commitAllowingStateLoss();
		setTitle(mTabs[0]);

		viewTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			@SensorsDataInstrumented
			public void onTabSelected(TabLayout.Tab tab)
			{
				// Position equals the Tabs ordinal: 0 TOOLS, 1 FEED, 2 ME; any other position only
				// reaches the tracking call.
				switch (tab.getPosition())
				{
					case 0:
						MobclickAgent.onEvent(activity, "click_homepage_tab");
						switchFragment(mFragments.get(Tabs.TOOLS.ordinal()));
						setTitle(mTabs[0]);
						setTabClick();

						break;
					case 1:
						MobclickAgent.onEvent(activity, "click_categories_tab");
						switchFragment(mFragments.get(Tabs.FEED.ordinal()));
						setTitle(mTabs[1]);
						clearTabClick();
						break;

					case 2:
						toMyFragment();

						break;
				}
				SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{


			}

			@Override
			public void onTabReselected(TabLayout.Tab tab)
			{

			}
		});
	}

	/**
	 * Reached when tab 2 is selected, whether by a tap or by the LoginEvent handler; it also
	 * broadcasts ClickMeTabEvent to subscribers.
	 */
	private void toMyFragment()
	{
		MobclickAgent.onEvent(activity, "click_me_tab");
		switchFragment(mFragments.get(Tabs.ME.ordinal()));
		setTitle(mTabs[2]);
		clearTabClick();
		EventBus.getDefault()
				.post(new ClickMeTabEvent());
	}


	/**
	 * Hides every other added fragment and shows the target, adding it first if needed, so
	 * fragments keep their state instead of being replaced. Example: the first switch from TOOLS
	 * to ME adds and shows ME, hides TOOLS, and skips FEED because it was never added.
	 */
	private void switchFragment(BaseFragment fragment)
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (BaseFragment item : mFragments)
		{
			if (item == fragment)
			{
				if (!fragment.isAdded())
				{
					transaction.add(R.id.frame_content, fragment);
				}
				transaction.show(fragment);
			} else
			{
				if (item.isAdded())
				{
					transaction.hide(item);
				}
			}
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Clears any activities above an existing HomeActivity in the task, starts it and finishes the
	 * caller.
	 */
	public static void comeOnBaby(Activity activity)
	{
		Intent intent = new Intent(activity, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	public static void comeOnBaby(Activity activity, String scheme)
	{
		Intent intent = new Intent(activity, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Read back by initData when onCreate runs.
		intent.putExtra("food_scheme", scheme);
		activity.startActivity(intent);
		activity.finish();
	}

	private void initShakeDetector()
	{
	}

	@Override
	public void hearShake()
	{
		// Skips a new dialog while one is showing, and any dialog once the activity is finishing,
		// when a window can no longer be shown.
		if (dialog == null || !dialog.isShowing())
		{
			if (!isFinishing())
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("切换环境" + String.format("(当前环境 : %s)", BlackTech.getApiEnvironment()));
				final String[] items = {"PRO", "RC", "QA"};
				builder.setItems(items, new DialogInterface.OnClickListener()
				{
					@Override
					@SensorsDataInstrumented
					public void onClick(DialogInterface dialog, int which)
					{
						// which is an index into items, so the chosen label is stored and then
						// applied by switchApi.
						BlackTech.setApiEnvironment(items[which]);
						BlackTech.switchApi(activity);
						SensorsDataAutoTrackHelper.trackDialog(dialog, which);
					}
				});
				builder.setCancelable(true);
				dialog = builder.create();
				dialog.show();
			}
		}
	}

	private boolean isChecking = false;

	@Override
	public void onResume()
	{
		super.onResume();
		if (AccountUtils.isLogin() && !isChecking)
		{
			isChecking = true;
		}
		// Requested on every resume, not only the first.
		bannerHelper.getOpenScreenBanner(this);
	}

	/**
	 * EventBus runs methods with this name prefix on the main thread, so the tab can be selected
	 * directly.
	 */
	public void onEventMainThread(LoginEvent e)
	{
		if (AccountUtils.isLogin())
		{
			ColumbusApi.getAnalysisStatus(this, new JsonCallback(this)
			{
				@Override
				public void ok(JSONObject jsonObject)
				{
					boolean result;
					SmartNutritionAnalysis analysis = SmartNutritionAnalysis.parse(jsonObject.toString(), SmartNutritionAnalysis.class);
					if (analysis == null)
					{
						return;
					}
					// result is false only when an evaluation is required and not yet done.
					// Example: need_completed_evaluation true, has_evaluated false and isPay true
					// opens the full health test URL; the same with isPay false opens the health
					// test URL; need_completed_evaluation false gives result true and selects tab
					// 2.
					if ((analysis.data.need_completed_evaluation) && !analysis.data.has_evaluated)
					{
						result = false;
					} else
					{
						result = true;
					}
					if (!result && analysis.data.isPay())
					{
						BrowserActivity.comeOnBaby(HomeActivity.this, DietitianUrlUtils.getHealthAllTestUrl());
					} else if (result)
					{
						TabLayout.Tab tab = viewTabs.getTabAt(2);
						// getTabAt returns null when no tab exists at that position.
						if (tab != null)
						{
							tab.select();
						}
					} else
					{
						BrowserActivity.comeOnBaby(HomeActivity.this, DietitianUrlUtils.getHealthTestUrl());
					}
				}
			});
		}
	}
}
