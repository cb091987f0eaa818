package com.quarilia.mit_atrade.third.pulltorefresh;

/**
 * Stand-in for the outside pull-to-refresh library's mode and listener types. Only the members
 * the app uses.
 */
public final class PullToRefresh {

	/** Which pulls the list answers. */
	public enum Mode {
		BOTH, DISABLED
	}

	/** Told when the list is pulled past its start or past its end. */
	public interface OnRefreshListener {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}
}
