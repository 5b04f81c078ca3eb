/*
 * Robolectric tests of the Adjust event rules: which tokens are tracked only once per user, once
 * per server day, or on every call, how the hands-played count is saved and reset when the server
 * starts a new day, and the report sent to the server on a recent-apps press.
 */
package com.valvinor.texas.adjust.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import com.valvinor.texas.ValvinorPlayGameTime;

import game.example.GameServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValvinorAdjustTest {
	/**
	 * Returns only the events tracked while the call ran. It counts the log entries before the
	 * call and slices the fresh list after it.
	 */
	private static List<String> tracked(Runnable call) {
		int before = Host.adjustEvents().size();
		call.run();
		List<String> events = Host.adjustEvents();
		return events.subList(before, events.size());
	}

	@Test
	public void eventsOncePerUserOrOnceADay() throws Exception {
		Host.start();
		assertTrue(tracked(() -> ValvinorAdjust.Login_compelet(7)).containsAll(Arrays.asList("riapps", "l6pqc2")));
		// A second login by the same user tracks neither of the first login's tokens.
		assertTrue(Collections.disjoint(tracked(() -> ValvinorAdjust.Login_compelet(7)), Arrays.asList("riapps", "l6pqc2")));
		assertTrue(tracked(() -> ValvinorAdjust.userLevel("ann", 7, 3)).contains("wwaetj"));
		assertTrue(tracked(() -> ValvinorAdjust.userLevel("ann", 7, 10)).contains("aoxtgk"));
		assertTrue(tracked(() -> ValvinorAdjust.userLevel("ann", 7, 15)).contains("w1lbly"));
		// Level 3 is tracked only the first time, even after higher levels have been reported.
		assertTrue(Collections.disjoint(tracked(() -> ValvinorAdjust.userLevel("ann", 7, 3)), Arrays.asList("wwaetj")));
		assertEquals(Arrays.asList("qnmqrr"), tracked(() -> ValvinorAdjust.taskReward(801, 7)));
		assertEquals(Arrays.asList(), tracked(() -> ValvinorAdjust.taskReward(801, 7)));
		assertEquals(Arrays.asList("dtkzdi", "91llir"), tracked(() -> ValvinorAdjust.NetWork_state(7)));
		// The first network-state call tracks two tokens; later calls track only the second one.
		assertEquals(Arrays.asList("91llir"), tracked(() -> ValvinorAdjust.NetWork_state(7)));
		// Every payment tracks revenue, 0.99 as a float widened to double; the first payment also
		// tracks three more tokens, and the next one only one of them.
		assertEquals(Arrays.asList("m4eaqr 0.9900000095367432 USD", "hghlnz", "mhxv9h", "uh0qbe"),
				tracked(() -> ValvinorAdjust.payCreditsPeople("0.99", "", 7)));
		assertEquals(Arrays.asList("m4eaqr 0.9900000095367432 USD", "mhxv9h"),
				tracked(() -> ValvinorAdjust.payCreditsPeople("0.99", "", 7)));
	}

	@Test
	public void serverNewDayClearsDailyDataAndHandsPlayed() throws Exception {
		Host.start();
		ValvinorAdjust.Login_compelet(7);
		ValvinorPlayGameTime.save_data("5", 7);
		// Relaunching against the same server day keeps the saved count of 5 and does not repeat
		// the daily login token.
		Host.launch();
		assertEquals("5", ValvinorPlayGameTime.read_data());
		assertTrue(Collections.disjoint(tracked(() -> ValvinorAdjust.Login_compelet(7)), Arrays.asList("l6pqc2")));

		// Restarting the game server is what makes the next launch see a new day.
		GameServer.start();
		Host.launch();
		assertEquals("0", ValvinorPlayGameTime.read_data());
		List<String> events = tracked(() -> ValvinorAdjust.Login_compelet(7));
		// On the new day the count is reset to "0" and the daily token comes back, while the
		// once-per-user token does not.
		assertTrue(events.contains("l6pqc2") && !events.contains("riapps"));
	}

	@Test
	public void longHomePressReportsToTheServer() throws Exception {
		AppActivity app = Host.start().get();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "d3v1ce");
		ValvinorAdjust.Login_compelet(9);
		ValvinorAdjust.user_position_state(4);
		// A close-system-dialogs broadcast with reason recentapps triggers the report.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		// The server's reply, logged by HttpGetOrder, echoes the position state 4, the ANDROID_ID
		// and the logged-in UID 9.
		Host.waitFor(() -> Host.logged("process", "httpGetOrderid data=report state=4 deviceId=d3v1ce UID=9"));
	}

	@Test
	public void handsPlayedAreSavedAndMilestonesReportedOnce() throws Exception {
		Host.start();
		// Saving 3, 8 and 15 each tracks the milestone token once; repeating 3 or moving to 16
		// tracks nothing, yet 16 is still saved.
		assertEquals(Arrays.asList("d3h53j"), tracked(() -> ValvinorPlayGameTime.save_data("3", 7)));
		assertEquals(Arrays.asList(), tracked(() -> ValvinorPlayGameTime.save_data("3", 7)));
		assertEquals(Arrays.asList("d3h53j"), tracked(() -> ValvinorPlayGameTime.save_data("8", 7)));
		assertEquals(Arrays.asList("d3h53j"), tracked(() -> ValvinorPlayGameTime.save_data("15", 7)));
		assertEquals(Arrays.asList(), tracked(() -> ValvinorPlayGameTime.save_data("16", 7)));
		assertEquals("16", ValvinorPlayGameTime.read_data());
		assertEquals(Arrays.asList("4gmi7j"), tracked(ValvinorPlayGameTime::login_ok));
	}
}
