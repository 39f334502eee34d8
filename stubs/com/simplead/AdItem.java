/*
 * Stand-in for the self-promotion ad library (not served here): one promoted app with its images,
 * each an asset path of one ad type. The md5 that comes with an image
 * and the second constructor argument are not used.
 */
package com.simplead;

import java.util.ArrayList;
import java.util.List;

public class AdItem {
    final String appId;
    final List<String> imagePaths = new ArrayList<>();
    final List<AdType> imageTypes = new ArrayList<>();

    public AdItem(String appId, String title) {
        this.appId = appId;
    }

    public void addImage(String path, String md5, AdType type) {
        imagePaths.add(path);
        imageTypes.add(type);
    }
}
