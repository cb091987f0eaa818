package com.quarilia.mit_atrade.third.slideexpandable;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.quarilia.mit_atrade.E429.R;

/**
 * Stand-in for the outside slide-expandable list adapter. It wraps the app's adapter: a click on a
 * row's expandable_toggle_button shows that row's expandable part and hides the one open before; a
 * second click hides it again.
 */
public class SlideExpandableListAdapter implements WrapperListAdapter {
	private final ListAdapter wrapped;
	private int openPosition = -1;

	public SlideExpandableListAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = wrapped.getView(position, convertView, parent);
		View toggle = row.findViewById(R.id.expandable_toggle_button);
		View expandable = row.findViewById(R.id.expandable);
		if (toggle != null && expandable != null) {
			expandable.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
			toggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPosition = openPosition == position ? -1 : position;
					((BaseAdapter) wrapped).notifyDataSetChanged();
				}
			});
		}
		return row;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return wrapped;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrapped.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrapped.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		wrapped.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		wrapped.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return wrapped.isEmpty();
	}
}
