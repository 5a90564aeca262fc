/*
 * Stand-in for the handmark PullToRefresh library (not served by any registry): a ListView that
 * refreshes when pulled down at its top and loads more when pulled up at its end.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. The start loading layout is the list's one header row and the end
 * loading layout its one footer row, so item positions seen by an OnItemClickListener are one
 * more than the adapter positions. Scrolling to the end of the list also loads more.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list takes the list attributes of the layout tag (divider, selector, ...); its id,
     * padding, background and visibility stay with this wrapper.
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = attrs != null ? new ListView(context, attrs) : new ListView(context);
        listView.setId(android.R.id.list);
        listView.setPadding(0, 0, 0, 0);
        listView.setBackground(null);
        listView.setVisibility(View.VISIBLE);
        // Not selectable: taps reach the rows' own click listeners, not onItemClick.
        listView.addHeaderView(mHeaderLayout, null, false);
        listView.addFooterView(mFooterLayout, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && isReadyForPullEnd()
                        && view.getFirstVisiblePosition() > 0) {
                    onScrolledToEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        if (listView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        return first == null || first.getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        if (listView.getLastVisiblePosition() < listView.getCount() - 1) {
            return false;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
