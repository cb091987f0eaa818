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
 * Stand-in for the outside pull-to-refresh list, under the obfuscated names the app calls. A
 * ListView with one header row (so item positions start at 1) that tells its listener when a
 * drag ends past the start of the list (l.e.a()) or past its end (l.e.b()), as the mode allows,
 * and shows "加载中..." in the header until o() says the refresh is complete.
 */
public class PullToRefreshListView extends FrameLayout {
	private final ListView listView;
	private final TextView header;
	private final int pullDistance;
	private l.b mode = l.b.BOTH;
	private l.e listener;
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

	public void a(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void a(l.b mode) {
		this.mode = mode;
	}

	public void a(l.e listener) {
		this.listener = listener;
	}

	public void a(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/** The list inside. */
	public View i() {
		return listView;
	}

	/** The refresh is complete. */
	public void o() {
		refreshing = false;
		header.setText("");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && mode == l.b.BOTH && listener != null
				&& !refreshing) {
			float distance = event.getY() - downY;
			if (distance > pullDistance && atStart()) {
				startRefresh();
				listener.a();
			} else if (-distance > pullDistance && atEnd()) {
				startRefresh();
				listener.b();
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
