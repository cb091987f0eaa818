package com.quarilia.mit_atrade.third.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the outside pull-to-refresh list. A ListView with one header row (so item
 * positions start at 1) that tells its listener when a drag ends past the start of the list or
 * past its end, as the mode allows, and shows "加载中..." in the header until onRefreshComplete().
 */
public class PullToRefreshListView extends FrameLayout {
	private final ListView listView;
	private final TextView header;
	private final int pullDistance;
	private PullToRefresh.Mode mode = PullToRefresh.Mode.BOTH;
	private PullToRefresh.OnRefreshListener listener;
	private boolean refreshing;
	private float downY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
		header = new TextView(context);
		listView = new ListView(context);
		listView.addHeaderView(header, null, false);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setMode(PullToRefresh.Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(PullToRefresh.OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/** The list inside. */
	public View getRefreshableView() {
		return listView;
	}

	/** The refresh is complete. */
	public void onRefreshComplete() {
		refreshing = false;
		header.setText("");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && mode == PullToRefresh.Mode.BOTH && listener != null
				&& !refreshing) {
			float distance = event.getY() - downY;
			if (distance > pullDistance && atStart()) {
				startRefresh();
				listener.onPullDownToRefresh();
			} else if (-distance > pullDistance && atEnd()) {
				startRefresh();
				listener.onPullUpToRefresh();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	private void startRefresh() {
		refreshing = true;
		header.setText("加载中...");
	}

	private boolean atStart() {
		return listView.getChildCount() == 0
				|| listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
	}

	private boolean atEnd() {
		int last = listView.getChildCount() - 1;
		return last < 0 || listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(last).getBottom() <= listView.getHeight();
	}
}
