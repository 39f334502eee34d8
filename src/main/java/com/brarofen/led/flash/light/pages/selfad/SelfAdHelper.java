/*
 * Sets up one shared ad manager holding five bundled rectangle ads, and shows the self-ad dialog
 * only when a rectangle ad is ready. getAdManager initializes the manager, registers every row of
 * adEntries from the app's assets, preloads and caches the result in adInstance. showSelfAd calls
 * getAdManager first when nothing is cached yet.
 */
package com.brarofen.led.flash.light.pages.selfad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.simplead.AdItem;
import com.simplead.AdManager;
import com.simplead.AdType;

public class SelfAdHelper {
	private static AdManager adInstance;

	/**
	 * Each row holds an app id, an image file name under the selfad asset folder and an MD5 passed
	 * with the image; loadAds reads columns 0, 1 and 2 in that order.
	 */
	static String[][] adEntries = new String[][]{
			{"com.seaworldgame.klondike.solitaire", "klondike-2(md5-378a9ed2395f87ca012d83838b41eea6).rc.jpg", "378a9ed2395f87ca012d83838b41eea6"},
			{"com.shoreline.game.spider.solitaire", "spider-2(md5-8c9a196542142381bc283beeb05d8097).rc.jpg", "8c9a196542142381bc283beeb05d8097"},
			{"com.fruitgames.candy.blast.mania", "sweet-blast(md5-622adfb07d926f37c35d194dbf8bde51).jpg", "622adfb07d926f37c35d194dbf8bde51"},
			{"com.fruitgames.slot.machines", "slots(md5-83650f7a50b707bac81b30f0a17e6e0f).rc.jpg", "83650f7a50b707bac81b30f0a17e6e0f"},
			{"com.crazy.letter.wordsearch", "search(md5-1cc22a819cb5323ccc7bb7872bd06ad9).rc.jpg", "1cc22a819cb5323ccc7bb7872bd06ad9"}
	};


	private static AdItem createAd(String appId, String image, String miniImageMD5) {
		AdItem item = new AdItem(appId, ".");
		item.addImage(image, miniImageMD5, AdType.RECTANGLE);
		return item;
	}

	private static void loadAds(AdManager instance, Context context) {
		for (int i = 0; i < adEntries.length; i++) {
			String appId = adEntries[i][0];
			String image = adEntries[i][1];
			String miniImageMD5 = adEntries[i][2];
			// The file name gets the selfad/ folder prefix, and the asset manager is passed so the
			// manager can read the image.
			instance.addAd(createAd(appId, "selfad/" + image, miniImageMD5), context.getAssets());
		}
	}

	public static AdManager getAdManager(Context context) {
		// Once cached, later calls skip init, loading and preload, so those run once per process.
		if (adInstance != null) {
			return adInstance;
		}
		AdManager instance = AdManager.getInstance();
		instance.init("adhost.example", context, new AdType[]{AdType.RECTANGLE});
		loadAds(instance, context);
		instance.preload(AdType.RECTANGLE);
		adInstance = instance;
		return adInstance;

	}

	public static boolean showSelfAd(Activity context, View.OnClickListener listener) {
		if (adInstance == null) {
			getAdManager(context.getApplicationContext());
		}
		// Until the preloaded rectangle ad reports loaded, the call shows nothing and returns
		// false, so an early call just skips the ad.
		if (!adInstance.isLoaded(AdType.RECTANGLE)) {
			return false;
		}
		SelfAdDialog adDialog = new SelfAdDialog(context, listener);
		adDialog.showDialog();

		return true;
	}
}
