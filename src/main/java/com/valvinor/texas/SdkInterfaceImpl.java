/*
 * Connects the Cocos2d-x Lua game to Android payment and social SDKs: Facebook login, Google Play
 * billing, Fortumo and MyCard top-ups, Adjust tracking, toasts and opening a web page. Static
 * entry points and the interface callbacks post numbered Messages to one static Handler built in
 * initHandler, and its handleMessage starts the matching SDK call. Results go back to Lua by
 * calling Lua global functions on the GL thread through runOnGLThread. Google purchase data is
 * kept in the "order" SharedPreferences and MyCard results in "MycardOrder", so either can be sent
 * to Lua again later. texasActivity and handler start null, so initInterface and initHandler must
 * both run before any static entry point.
 */
package com.valvinor.texas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.utils.FacebookInterfaces;
import com.facebook.utils.FacebookRequests;
import com.valvinor.fortumo.pay.ValvinorFortumoPayActivity;
import com.valvinor.texas.adjust.sdk.ValvinorAdjust;
import com.valvinor.texas.iab.Base64;
import com.valvinor.texas.iab.IGooglePlayPaymentCallback;
import com.valvinor.texas.iab.impl.ValvinorIabHelper;
import com.valvinor.texas.interfaces.ValvinorJSCallGooglePlayInterface;
import com.valvinor.texas.interfaces.ValvinorJSGetTokenInterface;
import com.valvinor.texas.interfaces.SDKInterface;
import com.valvinor.texas.sdk.ValvinorSdkOrderInterface;
import com.valvinor.texas.sdk.ValvinorThirdSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Const;
import org.cocos2dx.lua.DeviceInfo;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.mycard.paymentsdk.MyCardSDK;
import tw.com.mycard.paymentsdk.baseLib.Config;

/**
 * Nearly all state is static and shared by every instance, so whichever instance last ran
 * initInterface and initHandler supplies the activity and the handler that every static method
 * uses.
 */
public class SdkInterfaceImpl implements SDKInterface, ValvinorJSCallGooglePlayInterface, ValvinorJSGetTokenInterface{
	
	
	/**
	 * myCard_Splist fills these from URL parameters, and the HANDLER_MYCARD_PAY case reads them.
	 * SanboxMode goes through Boolean.parseBoolean, so any value other than a case-insensitive
	 * "true", including the empty default, means false.
	 */
	private String AuthCode = "";
	private String	SanboxMode = "";
	/**
	 * Google play product sku index:
	 * 0 --> chip_6   99.99
	 * 1 --> chip_5   49.99
	 * 2 --> chip_4   19.99
	 * 3 --> chip_3   9.99
	 * 4 --> chip_2   2.99
	 * 5 --> chip_1   0.99
	 * 6 --> coin_6   99.99
	 * 7 --> coin_5   49.99
	 * 8 --> coin_4   19.99
	 * 9 --> coin_3   9.99
	 * 10 --> coin_2  2.99
	 * 11 --> coin_1  0.99
	 */
	private static String[] skus = new String[] { "chip_6", "chip_5", "chip_4", "chip_3", "chip_2", "chip_1",
			"coin_6", "coin_5", "coin_4", "coin_3", "coin_2", "coin_1" };
	
	private static String[] prices = new String[] { "99.99", "49.99", "19.99", "9.99", "2.99", "0.99",
			"99.99", "49.99", "19.99", "9.99", "2.99", "0.99" };


	/**
	 * pay_google_goods sets this to the raw 1-based index it was given, and
	 * paySuccessFullyCallBack reads it. It stays -1 until the first call.
	 */
	private static int m_curr_sku_index = -1;
	/**
	 * Each value is a msg.what for handleMessage. Codes 8 and 9 have no case there, so a message
	 * carrying either one falls through the switch and does nothing.
	 */
	private static final int HANDLE_ALI_PAY=1;
	private static final int HANDLE_TEXAS_LOGIN=2;
	private static final int HANDLER_GOOGLE_PLAY_PAY = 3;
	private static final int HANDLER_GOOGLE_PAY_FROM_WEB = 4;
	private static final int HANDLER_SHOW_TOAST = 5;
	private static final int HANDLER_FOTUMO_PAY = 6;
	private static final int HANDLE_MLHW_OPEN_URL = 7;
	private static final int HANDLER_SHARE_LINK = 8;
	private static final int HANDLER_INVITE_FREINDS = 9;
	private static final int HANDLER_MYCARD_PAY = 10;
	protected static final int HANDLER_GOOGLE_PLAY_ORDER = 12;
	private static final int HANDLER_GOOGLE_PLAY_FAIL = 13;
	/**
	 * initInterface sets this activity and initHandler creates this handler. Both are static so
	 * that static entry points can reach them without an instance.
	 */
	private static Activity texasActivity = null;
	private static Handler handler=null;
	/**
	 * This caches the "MycardOrder" SharedPreferences file. Several methods assign it on first
	 * use, and they all assign the same file.
	 */
	private static SharedPreferences settings;
	/**
	 * submitdata sets userid, and the Google success callback passes it to ValvinorAdjust.
	 * androidOrderHandler sets muid and mproductid, and the HANDLER_GOOGLE_PLAY_ORDER case uses
	 * them afterwards.
	 */
	private static int userid;
	private static int muid;
	private static int mproductid;
	/**
	 * These hold the context of the latest purchase. The purchase callback in initInterface reads
	 * ap_price and _extraData later, so starting a second purchase before the first result arrives
	 * replaces the values the first one will report.
	 */
	public static String pay_sku;
	public static String ap_price;
	public static String _extraData;
	public FacebookRequests fbrequset;
	public ValvinorAdjust _adjust;

	/**
	 * A Handler built with no arguments binds to the Looper of the calling thread, so every case
	 * below runs on that thread. Call this on the UI thread before anything sends a message.
	 */
	public void initHandler()
    {
    	handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case HANDLE_ALI_PAY:
					{
						Log.e("process", "HANDLE_ALI_PAY");
						break;
					}
					case HANDLE_TEXAS_LOGIN:
					{
						FacebookInterfaces.shareInterface().login(texasActivity);
						break;
					}
					case HANDLER_GOOGLE_PLAY_PAY:
					{
						// msg.obj is the two-element array built by pay_google_goods: info[0] is
						// the extra data with the nonce appended, and info[1] is the index as
						// text.
						String[] info = (String[])msg.obj;
						Log.v(Const.LOGTAG, "productId=" + info[0] + ", info=" + info[1]);
						// info[1] is 1-based. For example "3" gives skuIndex 2, skus[2] is chip_4,
						// and get_price returns "19.99". Only 1 to 12 fall inside skus, and
						// non-numeric text throws NumberFormatException.
						int skuIndex = Integer.parseInt(info[1]) - 1;
						String extraData = info[0];
						// The extra data is stored here because the purchase callback in
						// initInterface hands it to ValvinorAdjust once the result arrives.
						_extraData = extraData;
						Log.i("GoogleIABPay",
								"SkuIndex is "+skuIndex+"sku = "+skus[skuIndex]);
						ap_price = get_price(skus[skuIndex]);
						Log.e("process","ap_price==" + ap_price);
						
						if (!ValvinorIabHelper.instance().isSetupDone())
						{
							Log.i("GoogleIABPay", "is not ready");
							showToast(texasActivity.getResources().getString(R.string.unsupport_google_payment), 5);
						}
						else
						{
							ValvinorIabHelper.instance().startEnterPurchaseFlow(skus[skuIndex], extraData);
						}
						break;	
					}
					case HANDLER_GOOGLE_PAY_FROM_WEB:
					{
						// callGoogleIAB supplies this GooglePayInfo. It already holds a SKU
						// string, so no index lookup is needed here.
						GooglePayInfo infos = (GooglePayInfo)msg.obj;
						ValvinorIabHelper.instance().startEnterPurchaseFlow(infos.sku, infos.extraData);
						break;
					}
					case HANDLER_SHOW_TOAST:
					{
						// arg1 carries the duration given to showToast and goes straight to
						// Toast.makeText. A null obj shows nothing.
						if (msg.obj != null)
						{
							String cont = msg.obj.toString();
							int duration = msg.arg1;
							Toast toast = Toast.makeText(texasActivity, cont, duration);
							toast.show();
						}
						break;
					}
					case HANDLER_FOTUMO_PAY:
					{
						// serviceid, pyid and appsecret are fields of the instance that ran
						// initHandler. fortumo_Splist sets them before it posts this message.
						Intent intent = new Intent(texasActivity, ValvinorFortumoPayActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("serviceid", serviceid);
						bundle.putString("pyid", pyid);
						bundle.putString("appsecret",appsecret);
						intent.putExtras(bundle);
						texasActivity.startActivity(intent);
						break;
					}
					
					case HANDLER_MYCARD_PAY:
					{	// 我的卡充值入口
						MyCardSDK sdkPay=new MyCardSDK(texasActivity);
 
						// The stored value is anything other than the "error" default only after
						// saveMycardOrder has run and before removeMycardOrder clears it. In that
						// case no new payment starts, and the dialog's OK button resends the saved
						// order to Lua.
						settings = texasActivity.getSharedPreferences("MycardOrder", Activity.MODE_PRIVATE);
						String mycardRecoder = settings.getString("MycardOrder", "error");
						Log.e("process","mycardRecoder==" + mycardRecoder);
						if(mycardRecoder.equals("error"))
						{
							Log.e("process","StartPayActivityForResult");
							// activityResultHandler picks up the outcome under
							// MyCardSDK.REQUEST_CODE.
							sdkPay.StartPayActivityForResult(Boolean.parseBoolean(SanboxMode),AuthCode);
						}
						else
						{
							AlertDialog.Builder orderdlg=new AlertDialog.Builder(texasActivity);
			            	orderdlg.setTitle("System");
			            	orderdlg.setMessage("Orders already exist");
			            	orderdlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {  
			    				@Override  
			    				public void onClick(DialogInterface dialog, int which) { 
			    					readMycardOrde();
			    				}  
			    			}); 
			    			
			            	orderdlg.show();  
							
						}
						break;
					}
								
					case HANDLE_MLHW_OPEN_URL:
					{
						// This opens a fixed page with an ACTION_VIEW intent. startActivity throws
						// ActivityNotFoundException when no app can handle it.
						Intent httpIntent = new Intent();
		    			httpIntent.setAction(Intent.ACTION_VIEW);
		    			Uri content_url = Uri.parse("https://www.facebook.com/PocketPokerapp/");
		    			Log.e("FBLike","FBLike url=" + content_url);
		    			httpIntent.setData(content_url);
		    			texasActivity.startActivity(httpIntent);
						break;
					}
					case HANDLER_GOOGLE_PLAY_ORDER:
					{
						// msg.obj is the server order id text from androidOrderHandler. For
						// example, muid 7, reply "1234" and mproductid 3 give
						// "uid=7&orderid=1234". pay_google_goods then appends the nonce and
						// notificationId and posts HANDLER_GOOGLE_PLAY_PAY, which buys chip_4, so
						// each order passes through the handler twice.
						String orderid =  msg.obj.toString();
						String extraDataPay = "uid=" + muid + "&orderid=" + orderid;
						Log.e("process","extraDataPay" + extraDataPay);
						pay_google_goods(extraDataPay, mproductid);
						break;
					}
					// androidOrderHandler posts this when the mapped product id falls outside 1 to
					// 15. The pay limit is lifted so that Lua can try again.
					case HANDLER_GOOGLE_PLAY_FAIL:
						Toast.makeText(texasActivity, "Payment invalid", Toast.LENGTH_LONG).show();
						closeAndroidPayLimit();
						break;
				}
			}
		};
    }
	
		/**
		 * This skips logOut when the Facebook SDK has not been initialized, so logging out before
		 * login setup does not call into the SDK.
		 */
		public static void logout() {
			Log.e("process","logout");
			if (FacebookSdk.isInitialized()){
				FacebookInterfaces.shareInterface().logOut();
			}
		}
	    /**
	     * The result is the text "false", not a boolean, because Lua receives it as a string.
	     */
	    public static String luaPressBack()
	    {
	    	return "false";
	    }
		
		public static void openUrl(){
			handler.sendEmptyMessage(HANDLE_MLHW_OPEN_URL);
		}
	

	
	@Override
	public void initInterface(Activity context) {
		// texasActivity has to be set first, because the IAB callback and the handler cases read
		// it.
		texasActivity = context;
		fbrequset = new FacebookRequests(context);
		fbrequset.prepare();
		_adjust = new ValvinorAdjust();
		_adjust.onCreate(context);
		_adjust.initInterface();
		
		ValvinorThirdSdk.ValvinorInit(context);
		  ValvinorIabHelper.instance().initHelper(context, new IGooglePlayPaymentCallback() {

			@Override
			public void getPayData(final String purchaseData, final String sign) {
				// purchaseData carries the purchase data on success. Only the literal "error"
				// marks a failure, and that also lifts the Lua-side pay limit.
				if (purchaseData.equals("error")) {
					Toast.makeText(texasActivity, "Payment invalid", Toast.LENGTH_LONG).show();
					closeAndroidPayLimit(); 
				} else {
						/*** 		保存二次校验重要信息												***/
						saveAndroidOrder(sign,purchaseData);
						Log.e("googlePaySuccessCallback","googlePaySuccessCallback--error=" + purchaseData);
						Log.e("googlePaySuccessCallback","googlePaySuccessCallback--sign=" + sign);

						ValvinorAdjust.payCreditsPeople("" + ap_price, _extraData, userid);
						
						// This builds the same {"data","sign"} shape that AndroidOrderRepair
						// sends, so google_play_order_request receives one format from both the
						// live path and the repair path.
						JSONObject json = new JSONObject();
						try {
							json.put("data", purchaseData);
							json.put("sign", sign);
						} catch (Exception e) {
							Log.e(Const.LOGTAG,""+e.getMessage());
						}
						
					    final String jsondata = json.toString();
						// Lua is called on the Cocos2d-x GL thread, so the call is queued there
						// and not made from the thread running this callback.
						AppActivity.context.runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								
								Log.e("googlePaySuccessCallback","googlePaySuccessCallback--callLuaGlobalFunctionWithString=");
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("google_play_order_request", jsondata);
								
							}
						});
				}
			}
		  }, true);
		
		
		
	}
	
	/**
	 * The callback id is stored in loginLuaFunc and also travels in msg.arg1. The login itself
	 * runs on the handler's thread.
	 */
	public static  void texasThirdPartyLoginHandle(int loginCallBack)
	{
		loginLuaFunc = loginCallBack;
		Log.e("process", "texasThirdPartyLoginHandle");
		 Message msg = new Message();
       msg.what = HANDLE_TEXAS_LOGIN;
       msg.arg1 = loginCallBack;
       handler.sendMessage(msg);
	}
	
	/**
	 * Only uid is kept. The Google success path later reports it to ValvinorAdjust.
	 */
	public static void submitdata(String name, int uid, int level)
	{
		userid = uid;
	}
	
	/**
	 * 发起支付
	 * @param extraData 附加数据
	 * @param skuIndex
	 */
	public static void pay_google_goods(String extraData, int skuIndex)
	{
		// For example, "uid=7&orderid=1234" with skuIndex 3 becomes
		// "uid=7&orderid=1234&nonce=<random long>&notificationId=<app id>". The nonce comes from
		// SecureRandom.nextLong and can be negative.
		Message msg = new Message();
		msg.what = HANDLER_GOOGLE_PLAY_PAY;

		String[] info = { extraData, "" + skuIndex };
		info[0] += "&nonce=" + new SecureRandom().nextLong();
		info[0] += "&notificationId=" + DeviceInfo.get_app_id();
		msg.obj = info;
		handler.sendMessage(msg);
		// The message is handled later on the handler's thread, so setting this after sendMessage
		// still comes before the purchase starts.
		m_curr_sku_index = skuIndex;
		
	}
	
	public static void paySuccessFullyCallBack()
	{
		Log.e("TexasPoker", "paySuccessFullyCallBack");
		
		if (m_curr_sku_index >= 12)
		{ 
		}
		
	}
	
	private static void close_mall_charge()
	{
		
		AppActivity.context.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				Log.e("process","close_mall_charge");
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("close_charge_dialog", null);
			}
		});
	}
	
	/**
	 * The Google failure paths call this: an "error" purchase result, a product id outside 1 to
	 * 15, and an order id reply that is not a positive integer. It passes an empty string to the
	 * Lua global androidClosePayLimit.
	 */
	public static void closeAndroidPayLimit(){
		AppActivity.context.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.e("process","androidClosePayLimit--androidClosePayLimit=");
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("androidClosePayLimit", "");
			}
		});
	}
	
	/**
	 * This method reads only commonOrderUrl, productId and uid. For example, productId "23" maps
	 * to 3, the server reply "1234" becomes an order, and the purchase goes ahead for chip_4.
	 */
	public static void androidOrderHandler(String smsOrderUrl, String commonOrderUrl, String productId, int pric, String desc, int chipType, int uid)
	{
		Log.e("process","androidOrderHandler");
		muid = uid;
		// Integer.parseInt throws NumberFormatException if productId is not a number. Only mapped
		// ids 1 to 15 continue. Anything else shows "Payment invalid", closes the pay limit and
		// requests no order.
		mproductid = getIndex(Integer.parseInt(productId));
		if (mproductid >= 16 || mproductid <= 0){
			handler.sendEmptyMessage(HANDLER_GOOGLE_PLAY_FAIL);
		}
		else{
		// The reply is handed back through handler and not acted on directly, so the purchase
		// starts on the handler's thread whichever thread delivers HttpGetDataFinish.
		ValvinorThirdSdk.ValvinorHttpRequsetOrderid(commonOrderUrl, new ValvinorSdkOrderInterface() {

			@Override
			public void HttpGetDataFinish(String data) {
				// The server reply must be a plain integer order id. Any other reply, or a value of
				// 0 or below, closes the pay limit and starts no purchase.
				int orderid = 0;
				try {
					orderid = Integer.parseInt(data);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (orderid <= 0) {
					closeAndroidPayLimit();
				} else {
					Message msg = new Message();
					// The reply text goes on as received. Parsing it only checks that it is a
					// positive integer.
					msg.obj = data;
					msg.what = HANDLER_GOOGLE_PLAY_ORDER;
					handler.sendMessage(msg);
				}
				
			}
		});
		}
		
	}
	
	/**
	 * Game ids 21 to 26 map to 1 to 6 (chip SKUs). Both 31 to 36 and 11 to 16 map to 7 to 12 (coin
	 * SKUs). For example, 35 gives 11, then skus[10] is coin_2 at "2.99". Any other id comes back
	 * unchanged: 5 stays 5, and 40 stays 40, which androidOrderHandler then rejects.
	 */
	private static int getIndex(int gid)
	{
		int mIndex = gid;
		if (gid == 21) {
			mIndex = 1;
		} else if (gid == 22) {
			mIndex = 2;
		} else if (gid == 23) {
			mIndex = 3;
		} else if (gid == 24) {
			mIndex = 4;
		} else if (gid == 25) {
			mIndex = 5;
		} else if (gid == 26) {
			mIndex = 6;
		} else if (gid == 31) {
			mIndex = 7;
		} else if (gid == 32) {
			mIndex = 8;
		} else if (gid == 33) {
			mIndex = 9;
		} else if (gid == 34) {
			mIndex = 10;
		} else if (gid == 35) {
			mIndex = 11;
		} else if (gid == 36) {
			mIndex = 12;
		} else if (gid == 16){
			mIndex = 12;
		} else if (gid == 15){
			mIndex = 11;
		} else if (gid == 14){
			mIndex = 10;
		} else if (gid == 13){
			mIndex = 9;
		} else if (gid == 12){
			mIndex = 8;
		} else if (gid == 11){
			mIndex = 7;
		}
		Log.e("process","mIndex==" + mIndex);
		return mIndex;
	}

	@Override
	public void onStart(Activity context) {

	}

	/**
	 * initInterface creates _adjust, so these lifecycle hooks need initInterface to have run
	 * first.
	 */
	@Override
	public void onDestroy(Activity context) {
		_adjust.onDestroy(context);
	}

	@Override
	public void onPause(Activity context) {
		_adjust.onPause();
		Log.e("process", "onPause(Activity context)--test");
	}

	@Override
	public void onResume(Activity context) {
		_adjust.onResume();
	}

	@Override
	public void onStop(Activity context) {
		
	}



	@Override
	public void onSNewIntent(Intent intent) {
	}

	@Override
	public boolean onPressBack() {
		return false;
	}

	@Override
	public void activityResultHandler(int requestCode, int resultCode, android.content.Intent data)
	{
		// Every result goes to Facebook first, whatever its request code. The Google and MyCard
		// checks below run after it.
		FacebookInterfaces.shareInterface().activityResultHandler(requestCode, resultCode, data);
		Log.i("Test","Call this...");
		//google iap call back
		if (resultCode == Activity.RESULT_OK)
		{
			Log.v(Const.LOGTAG,"onActivityResult");
			// On RESULT_OK only PURCHASE_REQUEST_CODE is handled here. Other request codes pass on
			// to the MyCard check.
			switch(requestCode)
			{
				// PURCHASE_REQUEST_CODE is the Google purchase flow, handed to ValvinorIabHelper on
				// both OK and cancel.
				case ValvinorIabHelper.PURCHASE_REQUEST_CODE:
				{
					Log.i("IabPurchaseFlow", "IabPhrchaseFlow return RESULT_OK");
					ValvinorIabHelper.instance().handleActivityResult(requestCode, resultCode, data);
				}
			}
		}
		else if (resultCode == Activity.RESULT_CANCELED)
		{
			Log.i("MainActivity", "Activity.RESULT_CANCELED");
			if (requestCode == ValvinorIabHelper.PURCHASE_REQUEST_CODE)
			{
				ValvinorIabHelper.instance().handleActivityResult(requestCode, resultCode, data);
				Log.i("IabPurchaseFlow", "IabPhrchaseFlow return RESULT_CANCELED");
				// After a cancelled purchase, this asks the system to stop the service matching
				// the Play billing bind action in that package.
				Intent intent = new Intent();
				intent.setAction("com.android.vending.billing.InAppBillingService.BIND");
				intent.setPackage("com.android.vending");
				texasActivity.stopService(intent);
			}
		}
		//android 我的卡
		Log.e("mycardsdksample onActivityResult", "Start");
		// MyCardSDK.REQUEST_CODE is the MyCard result. This check runs independently of the Google
		// branches above.
		if(requestCode == MyCardSDK.REQUEST_CODE){
			String returnCode;
			String payResult;
			JSONObject js=null;
	         // Only RESULT_OK parses the JSON found under Config.PaySDK_Result. A JSONException
	         // leaves js null.
	         if(Activity.RESULT_OK == resultCode){
	        	 
	     		Log.e("mycardsdksample onActivityResult", "Activity.RESULT_OK");
	             try {
					js =new JSONObject( data.getStringExtra(Config.PaySDK_Result));
					 returnCode = js.optString("returnCode");
					if (returnCode == "1") { 
						payResult=js.optString("payResult");
						//success
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 

	            

	         }else {
	        	 Toast.makeText(texasActivity, "Payment invalid!", Toast.LENGTH_LONG).show();
	         }

	         // js is still null after a cancel or a parse failure, and then nothing is saved or
	         // sent. Otherwise the whole result JSON is Base64-encoded from its default-charset
	         // bytes, saved, and passed to the Lua global myCard_order_request.
	         if (js == null) {
	        	 Log.e("process", "支付数据无效");
	        	 return;
	         }else{
	        	final String encodeData = js.toString();
	        	Log.e("process","encodeData==" + encodeData);
	        	final String jsondata =  Base64.encode(encodeData.getBytes());
	        	
		       saveMycardOrder(jsondata);
		         AppActivity.context.runOnGLThread(new Runnable() {
		 			
		 			@Override
		 			public void run() {
		 				Log.e("process","myCard_order_request--myCard_order_request=");
		 				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("myCard_order_request", jsondata);
		 			}
		 		});
	         }
		}
		Log.e("mycardsdksample onActivityResult", "End");
	}
	
	/**
	 * commit writes synchronously. While this value exists, HANDLER_MYCARD_PAY shows the "Orders
	 * already exist" dialog and does not start a new payment.
	 */
	private void saveMycardOrder(String order){
		Log.e("process","saveMycardOrder");
		settings = texasActivity.getSharedPreferences("MycardOrder", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("MycardOrder", order);
        editor.commit();
	}
	
	/**
	 * The value is copied into this static field before posting, and the Runnable reads it on the
	 * GL thread. If nothing is saved, Lua receives "error".
	 */
	private static String MycardOrder;
	public static void readMycardOrde(){
		Log.e("process","readMycardOrde");
		if (settings == null) {
			settings = texasActivity.getSharedPreferences("MycardOrder", Activity.MODE_PRIVATE);
		}
		MycardOrder = settings.getString("MycardOrder", "error");
		Log.e("process","readMycardOrde==" + MycardOrder);
		AppActivity.context.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.e("process","myCard_order_request--myCard_order_request=");
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("myCard_order_request", MycardOrder);
			}
		});
	}
	
	/**
	 * clear() empties the whole "MycardOrder" file, and after that HANDLER_MYCARD_PAY starts new
	 * payments again.
	 */
	public static void removeMycardOrder(){
		Log.e("process","removeMycardOrder");
		if (settings == null) {
			settings = texasActivity.getSharedPreferences("MycardOrder", Activity.MODE_PRIVATE);
		}
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
	}

	/**
	 * Routing uses substring matching. DoFortumo is checked first, so a URL containing both
	 * markers goes to Fortumo, and a URL with neither is ignored.
	 */
	@Override
	public void get_jsp_dataUrl(String url) {
		Log.e("process","url==" + url);
		if(url.contains("Do=DoFortumo")){
			fortumo_Splist(url);
		}
		else if(url.contains("Do=DoMycard")){
			Log.e("process","url==" + url);
			myCard_Splist(url);
		}
		
	}



	private String serviceid = "";
	private String appsecret = "";
	private String pyid = "";
	/**
	 * The whole URL is decoded before it is split, so an encoded %26 inside a value also splits
	 * parameters. Keys match with contains, and the value is the text between the first and second
	 * '=': "AuthCode=ab=cd" yields "ab". A key missing from the URL leaves its earlier value in
	 * place.
	 */
	private void myCard_Splist(String url){
		Log.e("process","myCard_Splist==" + url);
		String VU_URL = null;
		try {
			// UTF-8 is a charset every Java runtime must support, so the catch is not reached and
			// VU_URL is set.
			VU_URL = URLDecoder.decode(url,"UTF-8");
			Log.e("process","openWebCharge--url" + URLDecoder.decode(url,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String [] urlParams = VU_URL.split("\\&");
		int len = urlParams.length;
		for (int i = 0; i < len; i++)
		{
			Log.e("process","vu----onResume--url=" + i + "==" + urlParams[i]);
			String[] params = urlParams[i].split("=");
			if (params.length > 1)
			{
				if (params[0].contains("AuthCode"))
				{
					AuthCode = params[1];
				}
				
				if (params[0].contains("SandBoxMode"))
				{
					SanboxMode = params[1];
				}
			}
		}
		
		handler.sendEmptyMessage(HANDLER_MYCARD_PAY);
		
	}
	/**
	 * This parses like myCard_Splist. For example, "serviceid=s1&productname=p1&appsecret=k" gives
	 * serviceid "s1", pyid "p1" and appsecret "k", which the HANDLER_FOTUMO_PAY case then puts in
	 * the intent.
	 */
	public void fortumo_Splist(String url){
		String VU_URL = null;
		try {
			VU_URL = URLDecoder.decode(url,"UTF-8");
			Log.e("process","openWebCharge--url" + URLDecoder.decode(url,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String [] urlParams = VU_URL.split("\\&");
		int len = urlParams.length;
		for (int i = 0; i < len; i++)
		{
			Log.e("process","vu----onResume--url=" + i + "==" + urlParams[i]);
			String[] params = urlParams[i].split("=");
			if (params.length > 1)
			{
				if (params[0].contains("serviceid"))
				{
					serviceid = params[1];
				}
				if (params[0].contains("appsecret"))
				{
					appsecret = params[1];
				}
				if (params[0].contains("productname"))
				{
					pyid = params[1];
				}
			}
		}
		Log.e("process", "serviceid=" + serviceid);
		Log.e("process", "pyid=" + pyid);
		Log.e("process", "appsecret=" + (appsecret.isEmpty() ? "" : "***"));
		handler.sendEmptyMessage(HANDLER_FOTUMO_PAY);
	}

	
		/**
		 * The message is posted and not shown directly, so showToast can be called from any
		 * thread. The toast then appears on the handler's thread.
		 */
		public static void showToast(String msg, int duration)
		{
			Message message = new Message();
			message.arg1 = duration;
			message.obj = msg;
			message.what = HANDLER_SHOW_TOAST;
			
			handler.sendMessage(message);
		}

		
		/**
		 * This holds the last callback id passed to texasThirdPartyLoginHandle.
		 */
		public static int loginLuaFunc;
		
		
		
		/**
		 * Unknown SKUs return "". For example, "coin_3" gives "9.99" and "chip_7" gives "".
		 */
		public String get_price(String sku)
		{
		String price = "";
		if (sku.equals("chip_1"))
			price = "0.99";
		else if (sku.equals("chip_2"))
			price = "2.99";
		else if (sku.equals("chip_3"))
			price = "9.99";
		else if (sku.equals("chip_4"))
			price = "19.99";
		else if (sku.equals("chip_5"))
			price = "49.99";
		else if (sku.equals("chip_6"))
			price = "99.99";
		else if (sku.equals("coin_1"))
			price = "0.99";
		else if (sku.equals("coin_2"))
			price = "2.99";
		else if (sku.equals("coin_3"))
			price = "9.99";
		else if (sku.equals("coin_4"))
			price = "19.99";
		else if (sku.equals("coin_5"))
			price = "49.99";
		else if (sku.equals("coin_6"))
			price = "99.99";
		
		return price;
		}
		
		public static void send_sucess_pay()
		{
			Log.e("process","send_sucess_pay");
		}

		@Override
		public void callGoogleIAB(String sku, String extraData)
		{

			Log.e("process", "callGoogleIAP");
			Log.e("process","sku="+sku);
			Log.e("process", "extraData="+extraData);
			
			pay_sku = sku;
			ap_price = get_price(sku);
			_extraData = extraData;
			Log.e("process","ap_price=" + ap_price);
			
			
			 // A return of 1 means an earlier Google purchase is saved but unconfirmed. Lua is
			 // then asked to check it, and no new purchase starts.
			 if (checkRepairOrder() == 1){
			 }
			 else{
			
			if (!ValvinorIabHelper.instance().isSetupDone())
			{
				showToast(texasActivity.getResources().getString(R.string.unsupport_google_payment), 5);
			}
			else
			{
				GooglePayInfo info = new GooglePayInfo();
				info.sku = sku;
				info.extraData = extraData;
				
				Message msg = new Message();
				msg.obj = info;
				msg.what = HANDLER_GOOGLE_PAY_FROM_WEB;
				// The purchase flow starts about one second later on the handler's thread, using
				// the SKU string as given.
				handler.sendMessageDelayed(msg, 1000);
				
			}
			 }
			
		}
		
		/**** Stores the last Google Play purchase so it can be re-verified later ****/
		public static void  saveAndroidOrder( String sign,String purchaseData) {
			
			// commit writes synchronously. The read-back that follows only logs the stored values.
			SharedPreferences orderRepair = AppActivity.context.getSharedPreferences("order", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor1 = orderRepair.edit();
			editor1.putString("payToken", sign);
			editor1.putString("payData", purchaseData);
			
			editor1.commit();
			
			
			String payToken = orderRepair.getString("payToken", "error");
			String payData = orderRepair.getString("payData", "error");
			Log.e("process","payToken111111==" + payToken);
			Log.e("process","payData==" + payData);
			
		}

		/**
		 * This empties the whole "order" file. After that checkRepairOrder returns 0 and
		 * AndroidOrderRepair sends nothing.
		 */
		public static void  ClearAndroidOrderRepair() {
			
			SharedPreferences orderRepair = AppActivity.context.getSharedPreferences("order", Activity.MODE_PRIVATE);
			orderRepair.edit().clear().commit();
			Log.e("process","ClearAndroidOrderRepair");
			
			
			String payToken = orderRepair.getString("payToken", "error");
			String payData = orderRepair.getString("payData", "error");
			Log.e("process","payToken111111==" + payToken);
			Log.e("process","payData==" + payData);
		}
		
		/**
		 * This resends the saved purchase in the same JSON shape as the live success path. A saved
		 * sign that is literally "error" counts as nothing saved.
		 */
		public static void AndroidOrderRepair(){
			Log.e("process","AndroidOrderRepair-------" + texasActivity);
			SharedPreferences orderRepair = AppActivity.context.getSharedPreferences("order", Activity.MODE_PRIVATE);
			
			Log.e("process","AndroidOrderRepair999");
			String payToken = orderRepair.getString("payToken", "error");
			String payData = orderRepair.getString("payData", "error");
			Log.e("process","payToken222222==" + payToken);
			Log.e("process","payData==" + payData);
							
			if(!payToken.equals("error")){
								
				JSONObject json = new JSONObject();
				try {
					json.put("data", payData);
					json.put("sign", payToken);
				} catch (Exception e) {
					Log.e(Const.LOGTAG,""+e.getMessage());
				}
										
				final String jsondata = json.toString();
				AppActivity.context.runOnGLThread(new Runnable() {
										
					@Override
					public void run() {
					
						Log.e("googlePaySuccessCallback","googlePaySuccessCallback--AndroidOrderRepair=");
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("google_play_order_request", jsondata);
										
					}
				});
			}
		}
		/**
		 * The result is 1 when a payToken is stored, and in that case the Lua global
		 * OrderRepairCheckAndroid is queued with a null argument. Otherwise the result is 0.
		 */
		public int checkRepairOrder() {
			
			int i = 0;
			Log.e("process","checkRepairOrder");
			SharedPreferences orderRepair = AppActivity.context.getSharedPreferences("order", Activity.MODE_PRIVATE);
			String payToken = orderRepair.getString("payToken", "error");
			Log.e("process","checkRepairOrder payToken== " + payToken);
				if(!payToken.equals("error"))
				{
					AppActivity.context.runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
						
							Log.e("googlePaySuccessCallback","googlePaySuccessCallback--checkRepairOrder=");
							Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("OrderRepairCheckAndroid", null);
							
						}
					});
					
					i = 1;
				}
				return i;
			}

}
