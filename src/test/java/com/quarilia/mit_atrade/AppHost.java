package com.quarilia.mit_atrade;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeSession;
import com.quarilia.mit_atrade.trapattern.constant.TradeMode;
import com.quarilia.mit_atrade.trapattern.xsjy.trade.PreOrdersFragment;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import tradeserver.TradeServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server stand-in at the app's settings, the host's part of launching a
 * screen (creating the service it binds), and waiting for replies that arrive on other threads.
 */
public abstract class AppHost {
	protected TradeServer server;
	private final List<ServiceController<BackGoService>> services = new ArrayList<>();
	private final List<PreOrdersFragment> fragments = new ArrayList<>();

	protected void startServer(List<String> lines) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		server = new TradeServer(lines);
		server.start(URI.create(app.getString(R.string.trade_server_url)).getPort(),
				app.getResources().getInteger(R.integer.push_port));
	}

	/** Launches a screen as the host does: a service it binds is created once it is bound. */
	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<BackGoService> service = Robolectric.buildService(BackGoService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BackGoService.class),
				new ComponentName(app, BackGoService.class), service.get().onBind(null));
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		service.create();
		services.add(service);
		return activity;
	}

	/** The pre-orders screen of a launched trade screen; its refresh timer is stopped after the test. */
	protected PreOrdersFragment preOrders(Activity trade) {
		PreOrdersFragment fragment = (PreOrdersFragment) trade.getFragmentManager().findFragmentById(R.id.fl_trade_content);
		fragments.add(fragment);
		return fragment;
	}

	/** Stops the pre-orders refresh timer and lets a page request already sent come back. */
	protected static void stopRefresh(PreOrdersFragment fragment) throws Exception {
		Field timer = PreOrdersFragment.class.getDeclaredField("pageTimer");
		timer.setAccessible(true);
		((Timer) timer.get(fragment)).cancel();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void login(String traderId, String tradePwd) {
		TradeSession session = ATradeApp.sessionManager.getSession(TradeMode.JQ);
		session.setTraderId(traderId);
		session.setTradePwd(tradePwd);
	}

	protected static Intent nextActivity() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		for (shadowOf(Looper.getMainLooper()).idle(); !done.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	@After
	public void stopHost() throws Exception {
		for (PreOrdersFragment fragment : fragments) {
			stopRefresh(fragment);
		}
		for (ServiceController<BackGoService> service : services) {
			service.destroy();
		}
		if (server != null) {
			server.stop();
		}
	}
}
