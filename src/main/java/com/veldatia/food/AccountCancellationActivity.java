/*
 * Reuses BrowserActivity's screen, except that initViews does nothing here, and finishes itself
 * when a FinishActivityToLoginEvent is received on the main thread.
 */
package com.veldatia.food;

import android.os.Bundle;

import com.veldatia.food.model.event.FinishActivityToLoginEvent;

public class AccountCancellationActivity extends BrowserActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
    }

    public void onEventMainThread(FinishActivityToLoginEvent event) {
        finish();
    }
}
