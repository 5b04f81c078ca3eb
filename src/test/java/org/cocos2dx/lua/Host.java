/*
 * Test helper shared by the Robolectric tests. It starts the test GameServer, routes the billing
 * bind to a given binder, launches AppActivity and waits for its startup HTTP reply, and reads Lua
 * bridge calls, Adjust events and other output back from the captured log.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import game.example.GameServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class Host {
	/**
	 * Makes the billing bind intent used by ValvinorIabHelper connect to the given binder instead
	 * of a real service.
	 */
	public static void bindPlayBilling(IBinder binder) {
		Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(billing,
				new ComponentName("com.android.vending", "InAppBillingService"), binder);
	}

	public static ActivityController<AppActivity> start() throws Exception {
		return start(new BillingServiceStandIn());
	}

	public static ActivityController<AppActivity> start(IBinder billing) throws Exception {
		GameServer.start();
		// With a null binder nothing answers the bind, so billing setup never finishes.
		if (billing != null) {
			bindPlayBilling(billing);
		}
		return launch();
	}

	public static ActivityController<AppActivity> launch() throws Exception {
		// Counts matching log lines before launch so the wait below needs a new reply, not one
		// left over from an earlier launch.
		int replies = count("process", "ValvinorHttpRequsetString data=");
		ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
		waitFor(() -> count("process", "ValvinorHttpRequsetString data=") > replies);
		return app;
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 1000 times with 10 ms sleeps, about 10 seconds in all.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Idling the main looper runs callbacks that background threads posted, such as HTTP
			// replies.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more so that success on the last poll still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	public static boolean logged(String tag, String text) {
		return count(tag, text) > 0;
	}

	public static int count(String tag, String text) {
		return (int) logs(tag).stream().filter(msg -> msg.contains(text)).count();
	}

	/**
	 * Lua bridge calls are read from the log under the bridge's tag, in the order they were
	 * logged.
	 */
	public static List<String> lua() {
		return logs("Cocos2dxLuaJavaBridge");
	}

	public static List<String> adjustEvents() {
		List<String> events = new ArrayList<>();
		for (String msg : logs("Adjust")) {
			// Only trackEvent lines count, with the prefix stripped; other Adjust log lines such
			// as onPause are skipped.
			if (msg.startsWith("trackEvent ")) {
				events.add(msg.substring("trackEvent ".length()));
			}
		}
		return events;
	}

	/**
	 * Picks up the next screen that was started for a result, builds it from that intent, lets the
	 * action act on it, then hands its result code and intent back to the starting activity and
	 * idles the main looper.
	 */
	public static <T extends Activity> T runForResult(Activity from, Class<T> screenClass, ScreenAction<T> action) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		T screen = Robolectric.buildActivity(screenClass, started.intent).setup().get();
		action.run(screen);
		shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	public interface ScreenAction<T> {
		void run(T screen);
	}
}
