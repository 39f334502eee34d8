/*
 * Stand-in for the self-promotion ad library (not served here): one promoted app with its images,
 * each an asset path of one ad type. The md5 that comes with an image is kept, not checked.
 */
package com.simplead;

import java.util.ArrayList;
import java.util.List;

public class AdItem {
    final String appId;
    final String title;
    final List<String> imagePaths = new ArrayList<>();
    final List<String> imageMd5s = new ArrayList<>();
    final List<AdType> imageTypes = new ArrayList<>();

    public AdItem(String appId, String title) {
        this.appId = appId;
        this.title = title;
    }

    public void addImage(String path, String md5, AdType type) {
        imagePaths.add(path);
        imageMd5s.add(md5);
        imageTypes.add(type);
    }
}
