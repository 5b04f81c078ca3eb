/*
 * Wraps the Adjust SDK so the game's Lua side can report login, level, task, payment and network
 * milestones as Adjust events. onCreate must run first: it forwards the launch URI to Adjust,
 * binds the static SharedPreferences files that every static reporter reads and writes, asks the
 * server whether to wipe the daily file, and registers a home-key receiver. Most reporters use the
 * same dedupe pattern: look up a key, and if the stored value differs, fire the event and store
 * the value. Flags in adjust_data persist; flags in today_data last until delete_data clears them.
 */
package com.valvinor.texas.adjust.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.utils.FacebookInterfaces;
import com.valvinor.texas.sdk.HttpGetOrder;
import com.valvinor.texas.sdk.ValvinorSdkOrderInterface;
import com.valvinor.texas.sdk.ValvinorThirdSdk;

import org.cocos2dx.lua.AppActivity;
import org.renmeto.device.DeviceHelper;

public class ValvinorAdjust {
	/**
	 * Holds flags that should never reset, such as per-user login, level milestones and first
	 * purchase per price tier.
	 */
	private static SharedPreferences adjust_data;
	/**
	 * Holds the daily flags; delete_data wipes this file when the server answers "0", so events
	 * gated on it can fire again.
	 */
	private static SharedPreferences today_data;
	private static SharedPreferences home_data;
	/**
	 * Set by Login_compelet and read by send_data; before any login it is null, and string
	 * concatenation then puts the text null into the report URL.
	 */
	private static String UID;
	/**
	 * Set by user_position_state and sent as the state parameter of the home-key report.
	 */
	private static int state;
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Only system-dialog-close broadcasts are registered for, and their reason extra tells
			// a home press from a recent-apps press.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					// 表示按了home键,程序到了后台
					Log.e("process", "表示按了home键,程序到了后台");
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					// 表示长按home键,显示最近使用的程序列表
					Log.e("process", "表示长按home键,显示最近使用的程序列表");
					// Only the recent-apps case sends a report; a plain home press is just logged.
					if (home_report) {
						send_data();
					}
				}
			}
		}
	};
	/**
	 * Read when a broadcast arrives, not when the receiver object is built, so its later
	 * declaration order does not matter.
	 */
	private boolean home_report = true;


	public void onCreate(Activity context) {
		Intent adjust_intent = context.getIntent();
		Uri uri = adjust_intent.getData();
		// Passes the launching intent's data URI, such as a deep link, to Adjust for attribution.
		Adjust.appWillOpenUrl(uri);

		adjust_data = context.getSharedPreferences("Adjust", Activity.MODE_PRIVATE);
		today_data = context.getSharedPreferences("Adjust_today", Activity.MODE_PRIVATE);
		home_data = context.getSharedPreferences("home_data", Activity.MODE_PRIVATE);
		// Runs after the preference fields are assigned, so the server callback can clear
		// today_data safely.
		dele_http();
		// listen for home key presses
		context.registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		home_report = true;

	}
	public void onResume() {
		Log.e("process", " Adjust.onResume");
		Adjust.onResume();
	}

	public void onPause() {
		Log.e("process", "Adjust.onPause");
		Adjust.onPause();
	}

	public void onDestroy(Activity context) {
		// Pairs with the registerReceiver call in onCreate; unregistering a receiver that was
		// never registered throws.
		context.unregisterReceiver(mHomeKeyEventReceiver);
	}
	public void initInterface() {
		AdjustEvent event = new AdjustEvent("5bj3ub");
		Adjust.trackEvent(event);
	}

	/**
	 * Counts down from number to 0 inclusive, so number 2 sends the event three times.
	 */
	private void sendNumber(int number, String eventToken) {
		for (int i = number; i >= 0; i--) {
			AdjustEvent event = new AdjustEvent(eventToken);
			Adjust.trackEvent(event);
		}

	}

	/**
	 * Fires the event only while flag is absent from adjust_data, then stores "1", so each flag
	 * triggers at most once per install.
	 */
	private void sendOnce(String eventToken, String flag) {
		if (adjust_data.getString(flag, "-1").equals("-1")) {
			AdjustEvent event = new AdjustEvent(eventToken);
			Adjust.trackEvent(event);

			SharedPreferences.Editor editor = adjust_data.edit();
			editor.putString(flag, "1");
			editor.commit();

		}

	}

	public static void newPlayerEnd(){
		Log.e("process","newPlayerEnd");
		AdjustEvent event = new AdjustEvent("3aq0nh");
		Adjust.trackEvent(event);
	}
	public static void loginError(){
		Log.e("process","loginError");
		AdjustEvent event = new AdjustEvent("wmbabh");
		Adjust.trackEvent(event);
	}
	public static void Login_compelet(int userid){
		String muserid = ""+userid;
		UID = ""+userid;
		Log.e("process", "Login_compelet=" + muserid);
		// Key is "userid" plus the id and the stored value is the id text, e.g. 42 gives key
		// userid42 with value "42"; a later call reads "42", matches, and skips the event.
		String Newflag = adjust_data.getString("userid" + userid, "-1");
		Log.e("process", "Newflag=" + Newflag);
		if (!Newflag.equals(muserid)) {
			AdjustEvent event = new AdjustEvent("riapps");
			Adjust.trackEvent(event);
			SharedPreferences.Editor editor = adjust_data.edit();
			editor.putString("userid" + userid, userid + "");
			editor.commit();
		}
		// Every login, first or not, continues into the daily login check and then the Facebook
		// check.
		login_todayCompelet(userid);
	}
	public static void login_todayCompelet(int userid){
		String muserid = ""+userid;
		Log.e("process", "login_todayCompelet=" + muserid);
		String Newflag = today_data.getString("login_todayCompelet" + userid, "-1");
		Log.e("process", "Newflag=" + Newflag);
		// Same check as Login_compelet, but in today_data, so it fires once per user until the
		// daily file is cleared.
		if (!Newflag.equals(muserid)) {
			AdjustEvent event = new AdjustEvent("l6pqc2");
			Adjust.trackEvent(event);
			SharedPreferences.Editor editor = today_data.edit();
			editor.putString("login_todayCompelet" + userid, ""+userid);
			editor.commit();
		}
		Facebook_login();
	}

	public static void Facebook_login(){
		if (FacebookInterfaces.FacebookUserid() != null){
			String Newflag = today_data.getString("facebook" + FacebookInterfaces.FacebookUserid(), "-1");
			Log.e("process", "facebook=" + Newflag);
			// Fires once per Facebook id until today_data is cleared; the event after this block
			// fires on every call made while a Facebook id is present.
			if (!Newflag.equals(FacebookInterfaces.FacebookUserid())) {
				AdjustEvent event = new AdjustEvent("oo08vb");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = today_data.edit();
				editor.putString("facebook" + FacebookInterfaces.FacebookUserid(), ""+FacebookInterfaces.FacebookUserid());
				editor.commit();
			}
			AdjustEvent event = new AdjustEvent("g0fam7");
			Adjust.trackEvent(event);
		}else{
			Log.e("process","facebook is not login");
		}

	}

	public static void userLevel(String name, int uid, int level){
		// Every level report first runs the whole login chain, so it can also fire login events.
		Login_compelet(uid);
		Log.e("process", "userLevel"+name+"--"+uid+"--"+level);
		String _uid=""+uid;
		// Only levels 3, 10 and 15 have milestone events; any other level logs and reports nothing
		// further.
		if(level == 3){
			String userid = adjust_data.getString("user3level" + uid, "-1");
			Log.e("process", "save_data 3 userlevel==" + name);
			if (!_uid.equals(userid)) {
				AdjustEvent event = new AdjustEvent("wwaetj");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = adjust_data.edit();
				editor.putString("user3level" + uid, "" + uid);
				editor.commit();
			}
		}else if(level == 10){
			String userid = adjust_data.getString("user10level" + uid, "-1");
			Log.e("process", "save_data 15 userid==" + name);
			if (!_uid.equals(userid)) {
				AdjustEvent event = new AdjustEvent("aoxtgk");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = adjust_data.edit();
				editor.putString("user10level" + uid, "" + uid);
				editor.commit();
			}

		}else if(level == 15){
			String userid = adjust_data.getString("user15level" + uid, "-1");
			Log.e("process", "save_data 15 userid==" + name);
			if (!_uid.equals(userid)) {
				AdjustEvent event = new AdjustEvent("w1lbly");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = adjust_data.edit();
				editor.putString("user15level" + uid, "" + uid);
				editor.commit();
			}
		}
	}

	public static void taskReward(int taskid, int userid){
		Log.e("process", "taskid=="+taskid);
		Log.e("process", "userid=="+userid);
		if(taskid == 801){
			// The card10 key does not include userid, so this event fires once per daily reset no
			// matter which user earns task 801.
			if(today_data.getString("card10", "-1").equals("-1")){
				AdjustEvent event = new AdjustEvent("qnmqrr");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = today_data.edit();
				editor.putString("card10", "1");
				editor.commit();
			}
		}
	}


	public static void payCreditsPeople(String prices, String extraData, int userid){

		// Throws NumberFormatException if prices is not numeric, before any event is sent.
		float price = Float.parseFloat(prices);
		AdjustEvent eventRe = new AdjustEvent("m4eaqr");
		eventRe.setRevenue(price, "USD");
		// The revenue event is sent for every purchase; the tier events below need an exact string
		// match, so "0.990" or an unlisted price gets only this one.
		Adjust.trackEvent(eventRe);


		String userdata = "uid="+userid;

		// Each tier sends three events: a first-ever event through payOnlyOnce, a per-purchase
		// event through payCreditsAmount, and a daily event gated on today_data.
		if (prices.equals("0.99")) {
			Log.e("process", "payCreditsPeople1111111111");
			payOnlyOnce("hghlnz", "first0.99");
			payCreditsAmount("mhxv9h");
			// This tier's key ends in the numeric userid, e.g. extraData0.997, and the stored
			// value is "uid=7".
			String payData = today_data.getString("extraData0.99" + userid, "-1");
			if (!payData.equals(userdata)) {
				Log.e("process", "payCreditsPeople1111111111------------------");
				AdjustEvent event = new AdjustEvent("uh0qbe");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = today_data.edit();
				editor.putString("extraData0.99" + userid, userdata);
				editor.commit();
			}

		} else if (prices.equals("2.99")) {
			payOnlyOnce("3kxeqi", "first2.99");
			payCreditsAmount("dj1wl8");
			// From here on the key ends in the userdata text, e.g. userid 7 gives key
			// extraData2.99uid=7 and value "uid=7".
			String payData = today_data.getString("extraData2.99" + userdata, "-1");
			if (!payData.equals(userdata)) {
				AdjustEvent event = new AdjustEvent("pscmw0");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = today_data.edit();
				editor.putString("extraData2.99" + userdata, userdata);
				editor.commit();
			}
		} else if (prices.equals("9.99")) {
			payOnlyOnce("w4d3n8", "first9.99");
			payCreditsAmount("q7srnw");
			String payData = today_data.getString("extraData9.99" + userdata, "-1");
			if (!payData.equals(userdata)) {
				AdjustEvent event = new AdjustEvent("8g8umx");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = today_data.edit();
				editor.putString("extraData9.99" + userdata, userdata);
				editor.commit();
			}
		} else if (prices.equals("19.99")) {
			payOnlyOnce("k3regp", "first19.99");
			payCreditsAmount("lyttyu");
			String payData = today_data.getString("extraData19.99" + userdata, "-1");
			if (!payData.equals(userdata)) {
				AdjustEvent event = new AdjustEvent("66o8n0");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = today_data.edit();
				editor.putString("extraData19.99" + userdata, userdata);
				editor.commit();
			}
		} else if (prices.equals("49.99")) {
			payOnlyOnce("ojd31l", "first49.99");
			payCreditsAmount("nh941w");
			String payData = today_data.getString("extraData49.99" + userdata, "-1");
			if (!payData.equals(userdata)) {
				AdjustEvent event = new AdjustEvent("4g77bb");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = today_data.edit();
				editor.putString("extraData49.99" + userdata, userdata);
				editor.commit();
			}
		} else if (prices.equals("99.99")) {
			payOnlyOnce("hglivx", "first99.99");
			payCreditsAmount("lyuxcf");
			String payData = today_data.getString("extraData99.99" + userdata, "-1");
			if (!payData.equals(userdata)) {
				AdjustEvent event = new AdjustEvent("32i7pa");
				Adjust.trackEvent(event);
				SharedPreferences.Editor editor = today_data.edit();
				editor.putString("extraData99.99" + userdata, userdata);
				editor.commit();
			}
		}

	}





	public static void payCreditsAmount(String eventToken){
		Log.e("process", "payCreditsAmount");
		AdjustEvent event = new AdjustEvent(eventToken);
		Adjust.trackEvent(event);
	}
	/**
	 * The flag is global, not per user, so the first purchase of a tier on the device fires the
	 * event and later purchases by any user do not.
	 */
	public static void payOnlyOnce(String eventToken, String flag){
		Log.e("process", "payOnlyOnce");
		if (adjust_data.getString(flag, "-1").equals("-1")) {
			Log.e("process", "payOnlyOnce222");
			AdjustEvent event = new AdjustEvent(eventToken);
			Adjust.trackEvent(event);

			SharedPreferences.Editor editor = adjust_data.edit();
			editor.putString(flag, "1");
			editor.commit();

		}
	}
	public static void NetWork_state(int uid){
		Log.e("process", "uid="+uid);
		String userid = today_data.getString("NetWork_state" + uid, "-1");
		Log.e("process", "NetWork_state=="+userid);
		String _uid = ""+uid;
		// Fires once per uid until the daily file is cleared, then always falls through to
		// NetWorkNumber.
		if(!_uid.equals(userid)){
			AdjustEvent event = new AdjustEvent("dtkzdi");
			Adjust.trackEvent(event);
			SharedPreferences.Editor editor = today_data.edit();
			editor.putString("NetWork_state" + uid,"" + uid);
			editor.commit();
			Log.e("process", "trackEvent---------");
		}

		NetWorkNumber();
	}
	/**
	 * Sends an event on every call and keeps no flag.
	 */
	public static void NetWorkNumber(){
		AdjustEvent event = new AdjustEvent("91llir");
		Adjust.trackEvent(event);
		Log.e("process", "NetWorkNumber");



	}
	/**
	 * Clears today_data so every daily gate can fire again, and also clears the "test" preferences
	 * file through the static AppActivity context; commit writes synchronously.
	 */
	public void delete_data(){
		SharedPreferences.Editor editor= today_data.edit();
		editor.clear().commit();

		SharedPreferences mySharedPreferences = AppActivity.context.getSharedPreferences("test", Activity.MODE_PRIVATE);
		editor= mySharedPreferences.edit();
		editor.clear().commit();

	}
	private void send_data(){
		// Sends the latest position state, the device id and the last logged-in UID as query
		// parameters of a GET request.
		String http_url = "http://game.example/pkpoker/mobile/api.php?c=report&state="+state+"&deviceId="
				+ DeviceHelper.GetDeviceId(AppActivity.context)+"&UID="+UID;
		HttpGetOrder.httpGetOrderid(http_url);

	}

	public static void user_position_state(int position){
		Log.e("process", "position=="+position);
		// Only stores the value; nothing is sent until the next recent-apps press triggers
		// send_data.
		state = position;
	}


	// clears the daily data when the server answers "0"
	private void dele_http(){
		String url = "http://game.example/pkpoker/mobile/api.php?c=report&a=getTime";

		ValvinorThirdSdk.ValvinorHttpRequsetString(url, new ValvinorSdkOrderInterface() {
			@Override
			public void HttpGetDataFinish(String data) {
				Log.e("process", "ValvinorHttpRequsetString data=" + data);
				// Any other reply, including an empty string, leaves the daily flags untouched.
				if(data.equals("0")){
					delete_data();
				}

			}
		});


	}




}
