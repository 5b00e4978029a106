/*
 * Records an unlock reported by page JavaScript: it sets the given key to true in RulesFilter's
 * unlock map, saves the map through AppSettings and logs a success event under pv.
 */
package com.lorvevia.ergedd.ui.phone.protocol;

import android.content.Context;

import com.lorvevia.ergedd.cooperate.RulesFilter;
import com.lorvevia.ergedd.util.TrackUtil;

import java.util.Map;

import common.AppSettings;

public class WebUnlockListener {
	private Context mContext;
	private String pv;

	public WebUnlockListener(Context mContext, String pv) {
		this.mContext = mContext;
		this.pv = pv;
	}

	@android.webkit.JavascriptInterface
	public void advSuccessCallback(String unlockKey, String extra) {
		// mark the key as unlocked and persist the updated map
		Map<String, Boolean> source = RulesFilter.getInstance().getUnlockMap();
		// Repeating a key only sets it to true again, so duplicate reports change nothing.
		source.put(unlockKey, true);
		AppSettings.getInstance(mContext).setUnlockMap(source);
		TrackUtil.trackEvent(pv, "VipKid_UnLock_Suc");
	}
}
