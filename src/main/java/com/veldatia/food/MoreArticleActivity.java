/*
 * Shows a paged list of food articles from the food service's articles endpoint, ten per page.
 * onCreate sets up the adapter over mDataList, a pull-to-refresh that reloads from the start and a
 * scroll listener that appends the next page, then makes the first request. requestArticle and its
 * callback share mPage and mIsRefreshing: the callback sets the next page from the server's
 * answer, and mIsRefreshing stays true from sending until finish runs.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.adapter.ArticleAdapter;
import com.veldatia.food.model.Article;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoreArticleActivity extends SwipeBackActivity {

    @InjectView(R.id.rv_main)
    RecyclerView rvMain;
    @InjectView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    private RecyclerView.LayoutManager mLayoutManager;
    private ArticleAdapter mAdapter;
    private List<Article> mDataList = new ArrayList<>();
    /**
     * Page for the next request; both the starting value and a refresh use 2, not 1.
     */
    private int mPage = 2;
    /**
     * True while a request is open; the touch listener below swallows list touches while it is
     * set.
     */
    private boolean mIsRefreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_article);
        ButterKnife.inject(this);

        rvMain.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        rvMain.setLayoutManager(mLayoutManager);

        mAdapter = new ArticleAdapter(this, mDataList);
        rvMain.setAdapter(mAdapter);

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestArticle(true);
            }
        });

        rvMain.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestArticle(false);
            }
        });

        // Block touches on the list while a request is running
        rvMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mIsRefreshing) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        requestArticle(true);
    }

    /**
     * A refresh clears the list and redraws it empty before sending; a load-more keeps the current
     * items and asks for mPage. Both show the spinner and set mIsRefreshing, and finish undoes
     * both.
     */
    private void requestArticle(boolean refresh) {
        if (refresh) {
            mPage = 2;
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
        }
        srlRefresh.setRefreshing(true);
        mIsRefreshing = true;

        // %1$d inserts mPage, e.g. page 3 gives ?page=3&per=10.
        BooheeClient.build("food").get(
                String.format("/fb/v1/food_articles?page=%1$d&per=10", mPage),
                new JsonCallback(activity) {
                    @Override
                    public void ok(JSONObject object) {
                        // mPage is taken from the page the server reports, then advanced while it
                        // is within total_pages: page 3 of 5 sets it to 4, and page 5 of 5 sets it
                        // to 6.
                        mPage = object.optInt("page");
                        int total = object.optInt("total_pages");

                        if (mPage <= total) {
                            mPage++;
                        }

                        String articleStr = object.optString("food_articles");
                        // An empty article string returns before notifyDataSetChanged, so the list
                        // stays as it was.
                        if (TextUtils.isEmpty(articleStr)) {
                            return;
                        }
                        List<Article> temp = JSONArray.parseArray(articleStr, Article.class);
                        if (temp != null && temp.size() > 0) {
                            mDataList.addAll(temp);
                            temp.clear();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void finish() {
                        srlRefresh.setRefreshing(false);
                        mIsRefreshing = false;
                    }
                }, activity);
    }

    /**
     * A null context is ignored and no activity is started.
     */
    public static void comeOnBaby(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, MoreArticleActivity.class));
        }
    }
}
