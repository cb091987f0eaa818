package appstart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.net.URI;

import tradeserver.TradeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: it starts the trading server stand-in on loopback at the
 * addresses of the app's settings, launches the manifest's launcher activity under Robolectric as the
 * app's host, creates the service that the activity binds once it has bound it (which Robolectric leaves
 * to the host), lets
 * the quote pushes arrive, prints what the screen shows and saves a screenshot to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TradeServer server = new TradeServer(TradeServer.dataLines());
		server.start(URI.create(app.getString(R.string.trade_server_url)).getPort(),
				app.getResources().getInteger(R.integer.push_port));
		ServiceController<BackGoService> service = Robolectric.buildService(BackGoService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BackGoService.class),
				new ComponentName(app, BackGoService.class), service.get().onBind(null));
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
		service.create();
		Activity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.list_view_market);
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (list.getChildCount() > 0 && ShadowDialog.getLatestDialog() != null) {
				break;
			}
		}
		System.out.println("== " + activity.getTitle() + ": " + list.getCount() + " quote rows");
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println(texts(list.getChildAt(i)));
		}
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog: " + shadowOf(dialog).getTitle() + "\n" + texts(dialog.getWindow().getDecorView()));
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: target/app-start.png");
		controller.pause().stop().destroy();
		service.destroy();
		server.stop();
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "  " : "";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
