/*
 * Stand-in for the self-promotion ad library (not served here). It keeps the added ads; preload
 * opens their images of a type from the app's assets, and that type is loaded once one of them
 * opens as a picture. The host is only kept: nothing is fetched.
 */
package com.simplead;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {
    private static final AdManager instance = new AdManager();

    private final List<AdItem> items = new ArrayList<>();
    private final Map<AdItem, AssetManager> itemAssets = new HashMap<>();
    private final Map<AdType, List<LoadedAd>> loaded = new EnumMap<>(AdType.class);
    private String host;
    private AdType[] types = new AdType[0];

    static class LoadedAd {
        final String appId;
        final Bitmap image;

        LoadedAd(String appId, Bitmap image) {
            this.appId = appId;
            this.image = image;
        }
    }

    public static AdManager getInstance() {
        return instance;
    }

    public void init(String host, Context context, AdType[] types) {
        this.host = host;
        this.types = types;
    }

    public void addAd(AdItem item, AssetManager assets) {
        items.add(item);
        itemAssets.put(item, assets);
    }

    public void preload(AdType type) {
        if (!Arrays.asList(types).contains(type)) return;
        List<LoadedAd> ads = new ArrayList<>();
        for (AdItem item : items) {
            for (int i = 0; i < item.imagePaths.size(); i++) {
                if (item.imageTypes.get(i) != type) continue;
                try (InputStream in = itemAssets.get(item).open(item.imagePaths.get(i))) {
                    Bitmap image = BitmapFactory.decodeStream(in);
                    if (image != null) ads.add(new LoadedAd(item.appId, image));
                } catch (IOException e) {
                    // an image that does not open is left out
                }
            }
        }
        loaded.put(type, ads);
    }

    public boolean isLoaded(AdType type) {
        List<LoadedAd> ads = loaded.get(type);
        return ads != null && !ads.isEmpty();
    }

    /**
     * The loaded ads of a type take turns; null while none is loaded.
     */
    LoadedAd nextAd(AdType type) {
        if (!isLoaded(type)) return null;
        List<LoadedAd> ads = loaded.get(type);
        LoadedAd ad = ads.remove(0);
        ads.add(ad);
        return ad;
    }
}
