/*
 * Both methods ignore their arguments, while the real SDK keeps the key and uses the activity to
 * load ads.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

/**
 * Stand-in for the AdBuddiz ad SDK, which no registry serves. It takes the publisher key and the
 * request to cache ads as the game makes them; no ad is fetched or shown.
 */
public final class AdBuddiz {

	private AdBuddiz() {
	}

	public static void setPublisherKey(final String pPublisherKey) {
	}

	public static void cacheAds(final Activity pActivity) {
	}
}
