/*
 * Drives Host through start, pause, stop and destroy under Robolectric, with Android log calls
 * echoed to standard output.
 */
package org.cocos2dx.lua;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Host.start().pause().stop().destroy();
	}
}
