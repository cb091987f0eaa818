package com.quarilia.mit_atrade.third.pulltorefresh;

/**
 * Stand-in for the outside pull-to-refresh library's mode and listener types, under the obfuscated
 * names the app calls. Only the members the app uses.
 */
public final class l {

	/** Which pulls the list answers. */
	public enum b {
		BOTH, DISABLED
	}

	/** Told when the list is pulled: a() past its start, b() past its end. */
	public interface e {
		void a();

		void b();
	}
}
