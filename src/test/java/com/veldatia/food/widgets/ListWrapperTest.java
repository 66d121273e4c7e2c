/*
 * Checks two RecyclerView adapter wrappers against Rows, a minimal inner adapter. Its item count
 * is set directly, and it records the last position it was asked to bind. The wrappers are driven
 * by calling their adapter methods by hand with a plain FrameLayout as parent, so no RecyclerView
 * or layout pass is involved.
 */
package com.veldatia.food.widgets;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veldatia.food.ui.adapter.base.LoadMoreRcvAdapterWrapper;
import com.veldatia.food.widgets.loadmoreui.LoadMoreUIHandle.LoadStatus;
import com.veldatia.food.widgets.rcv.ExRcvAdapterWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The list wrappers: header and footer rows around the items, and the load-more footer's states. */
@RunWith(RobolectricTestRunner.class)
public class ListWrapperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Set by each test; raising it after wrapping shows how the footer reacts to the inner
         * list's size.
         */
        int count;
        /**
         * The last position the wrapper passed on to bind; -1 until anything is bound.
         */
        int bound = -1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bound = position;
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void theWrapperPutsTheHeaderFirstAndTheFooterLastAndShiftsTheItems() {
        Rows rows = new Rows();
        rows.count = 3;
        ExRcvAdapterWrapper<String> wrapper = new ExRcvAdapterWrapper<>(rows);
        wrapper.setHeaderView(new View(context));
        wrapper.setFooterView(new View(context));
        // Three items plus one header and one footer give five rows.
        assertEquals(5, wrapper.getItemCount());
        // The header and footer report their own view types, 99930 and 99931, which differ from
        // the inner adapter's default type.
        assertEquals(99930, wrapper.getItemViewType(0));
        assertEquals(99931, wrapper.getItemViewType(4));
        RecyclerView.ViewHolder holder = wrapper.onCreateViewHolder(new FrameLayout(context), 0);
        // Wrapped position 3 is inner position 2, because the header takes position 0.
        wrapper.onBindViewHolder(holder, 3);
        assertEquals(2, rows.bound);
        // Removing the footer lowers the count by one while the header stays.
        wrapper.removeFooterView();
        assertEquals(4, wrapper.getItemCount());
    }

    @Test
    public void theLoadMoreFooterFollowsItsStatesAndHidesOnAnEmptyList() {
        Rows rows = new Rows();
        LoadMoreRcvAdapterWrapper wrapper = new LoadMoreRcvAdapterWrapper(rows, context);
        // The footer starts in LOAD, and loadFail and noMore switch it to the matching states.
        assertEquals(LoadStatus.LOAD, wrapper.getStatus());
        wrapper.loadFail();
        assertEquals(LoadStatus.LOAD_FAIL, wrapper.getStatus());
        wrapper.noMore();
        assertEquals(LoadStatus.NO_MORE, wrapper.getStatus());

        // Passing the footer's view type, 99931, creates the load-more footer row.
        RecyclerView.ViewHolder footer = wrapper.onCreateViewHolder(new FrameLayout(context), 99931);
        // With an empty inner list the footer is hidden. Once the inner count becomes 2, binding
        // it again at position 2 shows it.
        wrapper.onBindViewHolder(footer, 0);
        assertEquals(View.GONE, footer.itemView.getVisibility());
        rows.count = 2;
        wrapper.onBindViewHolder(footer, 2);
        assertEquals(View.VISIBLE, footer.itemView.getVisibility());
    }
}
