/*
 * Adds coins to the credits count in the private Wallet preferences, starting from 0 when it is
 * unset, and commits the new total synchronously.
 */
package com.valvinor.fortumo.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Wallet {
	public static void addCredits(Context context, int coins) {
		SharedPreferences wallet = context.getSharedPreferences("Wallet", Context.MODE_PRIVATE);
		int credits = wallet.getInt("credits", 0) + coins;
		wallet.edit().putInt("credits", credits).commit();
		Log.e("process", "Wallet credits=" + credits);
	}
}
