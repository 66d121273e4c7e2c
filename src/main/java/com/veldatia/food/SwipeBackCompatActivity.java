/*
 * AppCompat toolbar base that hands every dispatched touch to a SwipeBackHelper. It also publishes
 * its create and destroy events on a PublishSubject, so bindToLifecycle can give streams a destroy
 * signal.
 */
package com.veldatia.food;

import android.os.Bundle;
import android.view.MotionEvent;

import com.veldatia.food.util.LifecycleEventKt;
import com.veldatia.food.util.LifecycleTransformer;
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity;
import com.veldatia.food.widgets.swipeback.SwipeBackHelper;

import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

/**
 * 可右滑返回、带 toolbar 的 AppCompat 页面基类。
 */
public class SwipeBackCompatActivity extends BaseToolBarActivity {
    /**
     * A PublishSubject passes only events emitted after a subscription, so a stream bound after
     * onCreate still receives the later ON_DESTROY.
     */
    private final PublishSubject<Integer> mLifecycleSubject = PublishSubject.create();
    private SwipeBackHelper mSwipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackHelper = new SwipeBackHelper(this);
        mLifecycleSubject.onNext(LifecycleEventKt.ON_CREATE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mSwipeBackHelper.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Ends a stream when this page is destroyed, so no answer reaches a destroyed page.
     */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return new LifecycleTransformer<>(mLifecycleSubject.filter(new Predicate<Integer>() {
            @Override
            public boolean test(Integer event) {
                return event == LifecycleEventKt.ON_DESTROY;
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Emitted before super.onDestroy, so bound streams get the destroy signal while the page
        // is still intact.
        mLifecycleSubject.onNext(LifecycleEventKt.ON_DESTROY);
        super.onDestroy();
    }
}
