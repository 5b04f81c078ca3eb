/*
 * Stores a played-game count in the "test" SharedPreferences and reports an Adjust event once per
 * user when the count is 3, 8 or 15. save_data writes the count and, at a threshold, checks a
 * per-user marker key, tracks the event and writes the marker, committing everything together at
 * the end. read_data returns the stored count, and login_ok tracks a login event. Every method
 * that reads preferences needs AppActivity.context to be set.
 */
package com.valvinor.texas;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import org.cocos2dx.lua.AppActivity;

public class ValvinorPlayGameTime {
	public static void save_data(String time, int userid) {
		String my_userid = "" + userid;
		SharedPreferences mySharedPreferences = AppActivity.context
				.getSharedPreferences("test", Activity.MODE_PRIVATE);
		// 1把值保存起来
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("time", time);
		Log.e("process", "save_data=" + time);
		// A non-numeric time throws here before commit, so the pending "time" value is lost as
		// well.
		int m_time = Integer.parseInt(time);
		// ---------------------------------------上报数据------------------------------------------
		if (m_time == 3) {
			String userid1 = mySharedPreferences.getString("user3id" + userid,
					"-1");
			Log.e("process", "save_data userid==" + userid1);
			if (!userid1.equals(my_userid)) {
				Log.e("process", "数据上报玩3局牌");
				// All three thresholds track the same event token.
				AdjustEvent adjustEvent = new AdjustEvent("d3h53j");
						Adjust.trackEvent(adjustEvent);
				editor.putString("user3id" + userid, "" + userid);
			}

		} else if (m_time == 8) {
			String userid1 = mySharedPreferences.getString("user8id" + userid,
					"-1");
			Log.e("process", "save_data 8userid ==" + userid1);
			if (!userid1.equals(my_userid)) {
				Log.e("process", "数据上报玩8局牌");
				AdjustEvent adjustEvent = new AdjustEvent("d3h53j");
				Adjust.trackEvent(adjustEvent);
				editor.putString("user8id" + userid, "" + userid);
			}

		} else if (m_time == 15) {
			String userid1 = mySharedPreferences.getString("user15id" + userid,
					"-1");
			Log.e("process", "save_data 15 userid==" + userid1);
			if (!userid1.equals(my_userid)) {
				Log.e("process", "数据上报玩15局牌");
				AdjustEvent adjustEvent = new AdjustEvent("d3h53j");
						Adjust.trackEvent(adjustEvent);
				editor.putString("user15id" + userid, "" + userid);
			}

		}
		// ---------------------------------------上报数据------------------------------------------
		String userid1 = mySharedPreferences.getString("user3id" + userid, "-1");
		Log.e("process", "save_data userid==" + userid1);

		String userid2 = mySharedPreferences.getString("user8id" + userid,
				"-1");
		Log.e("process", "save_data 8userid ==" + userid2);

		String userid3 = mySharedPreferences.getString("user15id" + userid,
				"-1");
		Log.e("process", "save_data 15 userid==" + userid3);

		// commit writes synchronously, saving the count and any new marker at the same time.
		editor.commit();

	}

	public static String read_data() {

		SharedPreferences mySharedPreferences = AppActivity.context
				.getSharedPreferences("test", Activity.MODE_PRIVATE);
		// 1读出保存的值
		String timevalue = mySharedPreferences.getString("time", "0");
		// The value is parsed and re-formatted, so "007" comes back as "7", and a missing key
		// gives "0".
		int time = Integer.parseInt(timevalue);
		Log.e("process", "read_data=" + time);
		return "" + time;

	}
	 /**
	  * Tracks a separate Adjust event on every call, with no per-user check.
	  */
	 public  static   void login_ok(){
		 Log.e("process", "login_ok");
			AdjustEvent adjustEvent = new AdjustEvent("4gmi7j");
					Adjust.trackEvent(adjustEvent);	

	 }
	 

}
