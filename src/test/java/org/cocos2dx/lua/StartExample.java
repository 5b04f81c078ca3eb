package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import game.example.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		GameServer.start();
		Host.bindPlayBilling(new BillingServiceStandIn());
		ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).create().start().resume();
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		app.pause().stop().destroy();
	}
}
