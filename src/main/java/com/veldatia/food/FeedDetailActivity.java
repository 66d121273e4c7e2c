/*
 * Shows one feed article: the URL from the launching intent loads in a web view, while the feed id
 * and type fetch feed info that drives the collect button, the goods link and a list of related
 * items below the page. onCreate reads the extras and then runs initView before loadData; an empty
 * URL closes the screen instead. A successful loadData triggers initCollect, which fetches the
 * user's collect status into feedLikeInfo and then draws it. It also triggers initFeedNews, which
 * fills the bottom view and sizes it for the two-part scroll view. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, so a LoginEvent can refresh the collect
 * status. The goods list reaches FeedListActivity through PrefUtils rather than through the
 * intent.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.adapter.FeedListAdapter;
import com.veldatia.food.model.FeedInfo;
import com.veldatia.food.model.FeedLikeInfo;
import com.veldatia.food.model.FeedNews;
import com.veldatia.food.model.event.FeedFavoriteEvent;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MobUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.view.FeedBottomView;
import com.veldatia.food.view.FeedDetailWebView;
import com.veldatia.food.view.MultipleScrollView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class FeedDetailActivity extends SwipeBackCompatActivity {
    public static final String FEED_URL  = "FEED_URL";
    public static final String FEED_ID   = "FEED_ID";
    public static final String FEED_TYPE = "FEED_TYPE";

    @InjectView(R.id.wv_content)
    FeedDetailWebView   webView;
    @InjectView(R.id.rl_goods)
    RelativeLayout      rlGoods;
    @InjectView(R.id.pb_loading)
    ProgressBar         mProgressBar;
    @InjectView(R.id.iv_collect)
    ImageView           ivCollect;
    @InjectView(R.id.tv_collect)
    TextView            tvCollect;
    @InjectView(R.id.fbv_view)
    FeedBottomView      fbvView;
    @InjectView(R.id.msv_view)
    MultipleScrollView  mScrollView;
    /**
     * mUrl, feedId and feedType come from the intent extras. feedInfo stays null until loadData
     * succeeds, and feedLikeInfo stays null until a logged-in status fetch succeeds; collectFeed
     * and share do nothing while these are null.
     */
    private String      mUrl;
    private int         feedId;
    private String      feedType;
    private FeedInfo    feedInfo;
    private FeedLikeInfo feedLikeInfo;

    /**
     * These match the values of user_like_status, and collectFeed also sends them as the requested
     * option.
     */
    public static final int FEED_UNCOLLECT = 0;
    public static final int FEED_COLLECT   = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // This must follow setContentView, because the finder looks up the ids in the layout that
        // call inflates.
        ButterKnife.inject(this);
        // It is paired with the unregister in onDestroy and lets onEventMainThread receive
        // LoginEvent.
        EventBus.getDefault().register(this);
        mUrl = getIntent().getStringExtra(FEED_URL);
        // A missing id defaults to 0, and loadData then skips the fetch.
        feedId = getIntent().getIntExtra(FEED_ID, 0);
        feedType = getIntent().getStringExtra(FEED_TYPE);
        // With no URL the screen closes before initView, so the web view is never set up or
        // loaded.
        if (!TextUtils.isEmpty(mUrl)) {
            setToolbarTitle("资讯详情");
            initView();
            loadData();
        } else {
            finish();
        }
    }

    @OnClick({
            R.id.rl_goods,
            R.id.rl_share,
            R.id.rl_collect
    })
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A fast repeat tap is still tracked, but the switch is skipped; the tracking call runs on
        // both paths.
        if (ViewUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.rl_goods:
                MobclickAgent.onEvent(activity, "click_foodlink_btn");
                FeedListActivity.comeOnBaby(activity);
                break;
            case R.id.rl_share:
                MobclickAgent.onEvent(activity, "share_feed_article_v2_1");
                share();
                break;
            case R.id.rl_collect:
                // Collecting requires login. Otherwise the auth screen opens, and the LoginEvent
                // that may follow reloads the status through onEventMainThread.
                if (AccountUtils.isLogin()) {
                    MobclickAgent.onEvent(activity, "collect_feed_article_v2_1");
                    collectFeed();
                } else {
                    AuthActivity.comeOnBaby(activity);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initView() {
        // JavaScript and DOM storage are enabled for the article page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString());
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for an empty URL leaves that navigation to the WebView itself.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                // http and https links load in this same view. Any other scheme goes to
                // BooHeeScheme with this activity as context. Returning true in both cases stops
                // the WebView from navigating on its own.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    BooHeeScheme.handleScheme(FeedDetailActivity.this, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is shown on each progress update and hidden once progress reaches 100.
                // onPageStarted and onPageFinished toggle it as well.
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        if (webView != null && !TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        }
        // Links the page as the top child and the related-items view as the bottom child.
        // initFeedNews later sets the bottom height.
        mScrollView.setTopChild(webView);
        mScrollView.setBottomChild(fbvView);
    }

    private void loadData() {
        // Without a type or a non-zero id there is no feed info. Collect and share then do
        // nothing, the goods row keeps its layout visibility, and setBottomViewHeight is never
        // called.
        if (TextUtils.isEmpty(feedType) || feedId == 0) {
            return;
        }
        showLoading();
        Api.getFeedInfo(feedId, feedType, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                feedInfo = FeedInfo.parse(object.toString(), FeedInfo.class);
                if (feedInfo != null) {
                    initCollect();
                    initFeedNews();
                    // When the feed has goods links, the whole response JSON is stored in prefs,
                    // replacing any earlier list. FeedListActivity later reads its food_links
                    // array.
                    if (feedInfo.food_link_count > 0) {
                        PrefUtils.clearFoodList();
                        PrefUtils.setFoodList(object.toString());
                        rlGoods.setVisibility(View.VISIBLE);
                    } else {
                        rlGoods.setVisibility(View.GONE);
                    }
                }
            }

            @Override public void fail(String msg) {
                super.fail(msg);
                // On failure the goods entry is hidden, so it cannot open an empty list.
                rlGoods.setVisibility(View.GONE);
            }

            @Override public void finish() {
                super.finish();
                // This dismisses the loading indicator that showLoading raised above.
                dismissLoading();
            }
        });
    }

    private void initFeedNews() {
        if (feedInfo != null && feedInfo.related_items != null && feedInfo.related_items.size() > 0) {
            // The height adds 200dp for each multi-image item and 140dp for each other item, plus
            // 50dp for the bottom view's own area. For one multi-image and one single-image item
            // that is 200 + 140 + 50 dp, each converted to px on its own.
            int height = 0;
            for (final FeedNews item : feedInfo.related_items) {
                View view;
                view = generateNewsItem(item);
                fbvView.addView(view);
                // content type 2 uses the taller multi-image layout
                if (item.content_type == FeedListAdapter.FEED_MORE_IMAGE) {
                    height += ViewUtils.dip2px(activity, 200);
                } else {
                    height += ViewUtils.dip2px(activity, 140);
                }
            }
            mScrollView.setBottomViewHeight(height + ViewUtils.dip2px(activity, 50));
        } else {
            // With no related items, only the 50dp area is reserved.
            mScrollView.setBottomViewHeight(ViewUtils.dip2px(activity, 50));
        }
    }

    private View generateNewsItem(final FeedNews item) {
        View view;
        // No-image, single-image and video items use the normal layout. Every other content type,
        // including multi-image, uses the three-image layout.
        if (item.content_type == FeedListAdapter.FEED_NONE_IMAGE
                || item.content_type == FeedListAdapter.FEED_SINGLE_IMAGE
                || item.content_type == FeedListAdapter.FEED_VIDEO) {
            view = LayoutInflater.from(this).inflate(R.layout.item_feed_normal, null);
            ImageView ivImage = (ImageView) view.findViewById(R.id.iv_feed_image);
            ImageView ivVideo = (ImageView) view.findViewById(R.id.iv_video);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_feed_title);
            TextView tvSource = (TextView) view.findViewById(R.id.tv_source);
            TextView tvWatch = (TextView) view.findViewById(R.id.tv_feed_watch);
            tvTitle.setText(item.title);
            tvWatch.setText(item.tail);
            tvSource.setText(item.source);
            // Only the first image is shown; without any image the view is hidden.
            if (item.images != null && item.images.size() > 0) {
                ivImage.setVisibility(View.VISIBLE);
                ImageLoader.loadingFoodIcon(ivImage, item.images.get(0));
            } else {
                ivImage.setVisibility(View.GONE);
            }
            if (item.content_type == FeedListAdapter.FEED_VIDEO) {
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the video mark but keeps its space in the layout, unlike GONE.
                ivVideo.setVisibility(View.INVISIBLE);
            }
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.item_feed_image, null);
            LinearLayout llImages = (LinearLayout) view.findViewById(R.id.ll_images);
            ImageView ivLeft = (ImageView) view.findViewById(R.id.iv_image_left);
            ImageView ivCenter = (ImageView) view.findViewById(R.id.iv_image_center);
            ImageView ivRight = (ImageView) view.findViewById(R.id.iv_image_right);
            ImageView ivVideo = (ImageView) view.findViewById(R.id.iv_video);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_feed_title);
            TextView tvSource = (TextView) view.findViewById(R.id.tv_source);
            TextView tvWatch = (TextView) view.findViewById(R.id.tv_feed_watch);
            tvTitle.setText(item.title);
            tvWatch.setText(item.tail);
            tvSource.setText(item.source);
            if (item.content_type == FeedListAdapter.FEED_VIDEO) {
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                ivVideo.setVisibility(View.INVISIBLE);
            }
            // The image strip needs at least three images. With fewer the whole strip is hidden,
            // and images past the third are ignored.
            if (item.images != null && item.images.size() > 2) {
                llImages.setVisibility(View.VISIBLE);
                ImageLoader.loadingFoodIcon(ivLeft, item.images.get(0));
                ImageLoader.loadingFoodIcon(ivCenter, item.images.get(1));
                ImageLoader.loadingFoodIcon(ivRight, item.images.get(2));
            } else {
                llImages.setVisibility(View.GONE);
            }
        }
        // Tapping a related item opens another detail screen, with the item's type as the feed
        // type and its link as the URL. An empty link is refused by comeOnBaby.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                comeOnBaby(activity, item.item_id, item.type, item.link);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return view;
    }

    private void collectFeed() {
        if (feedLikeInfo == null || feedInfo == null) {
            return;
        }
        // It requests the opposite of the current status: a status of 1 sends 0, and any other
        // value sends 1.
        final int option = feedLikeInfo.user_like_status == FEED_COLLECT ? FEED_UNCOLLECT : FEED_COLLECT;
        showLoading();
        Api.postArticlesStatus(feedLikeInfo.type, feedLikeInfo.item_id, option, activity, new JsonCallback(activity) {
            @Override public void ok(JSONObject object) {
                super.ok(object);
                // After the server accepts, the local status is flipped rather than fetched again.
                // The button is redrawn, and a FeedFavoriteEvent is posted for other subscribers.
                changeCollectStatus();
                initFeedLike();
                EventBus.getDefault().post(new FeedFavoriteEvent());
            }

            @Override public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }


    private void changeCollectStatus() {
        if (feedLikeInfo != null) {
            if (feedLikeInfo.user_like_status == FEED_COLLECT) {
                feedLikeInfo.user_like_status = FEED_UNCOLLECT;
            } else {
                feedLikeInfo.user_like_status = FEED_COLLECT;
            }
        }
    }

    private void initFeedLike() {
        // This needs a non-null feedLikeInfo; both callers check for it before calling.
        if (feedLikeInfo.user_like_status == FEED_COLLECT) {
            ivCollect.setBackgroundResource(R.drawable.ic_news_keep_heighlight);
            tvCollect.setText("已收藏");
        } else {
            ivCollect.setBackgroundResource(R.drawable.ic_news_keep_default);
            tvCollect.setText("收藏");
        }
    }


    private void initCollect() {
        // When logged out nothing is fetched, so feedLikeInfo stays null and the button keeps its
        // layout state.
        if (!AccountUtils.isLogin()) return;
        Api.getArticlesStatus(feedInfo.type, feedInfo.item_id, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                feedLikeInfo = FastJsonUtils.fromJson(object, FeedLikeInfo.class);
                if (feedLikeInfo != null) {
                    initFeedLike();
                }
            }
        });
    }

    private void share() {
        if (feedInfo != null) {
            String coverPic;
            String feedContent;
            // A fixed cover image is used when the feed has no background.
            if (TextUtils.isEmpty(feedInfo.background)) {
                coverPic = "http://pp.myapp.com/ma_icon/0/icon_11527117_1463277605/256";
            } else {
                coverPic = feedInfo.background;
            }
            feedContent = feedInfo.content;

            MobUtils.onKeyShare(FeedDetailActivity.this, feedInfo.title, feedContent, feedInfo.share_link, coverPic);
        }
    }


    @Override
    public void onPause() {
        // The null check matters because onDestroy sets webView to null.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (webView != null) {
            webView.stopLoading();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is detached from its parent before destroy, and the field is then nulled so
            // the onPause and onStop checks skip it.
            ViewGroup vg = (ViewGroup) webView.getParent();
            vg.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread. After a login the collect status is fetched
     * again, but only once feed info has loaded, since initCollect reads its type and id.
     */
    public void onEventMainThread(LoginEvent event) {
        if (feedInfo != null) {
            initCollect();
        }
    }

    /**
     * Starts the screen without a new task.
     */
    public static void comeOnBaby(Context context, int feedId, String feedType, String url) {
        comeOnBaby(context, false, feedId, feedType, url);
    }

    public static void comeOnBaby(Context context, boolean isNewTask, int feedId, String feedType, String url) {
        // A non-empty URL is required, because onCreate finishes the screen without one.
        if (context == null || TextUtils.isEmpty(url)) {
            LogUtils.showLong(context.getString(R.string.error_parameter));
            return;
        }

        Intent intent = new Intent(context, FeedDetailActivity.class);

        if (isNewTask) {
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These keys are the ones onCreate reads. feedId and feedType may be left unset, in which
        // case only the page loads.
        intent.putExtra(FEED_ID, feedId);
        intent.putExtra(FEED_URL, url);
        intent.putExtra(FEED_TYPE, feedType);
        context.startActivity(intent);
    }
}
