/*
 * Process-wide ad list guarded by the class lock, so reads and removals from different threads do
 * not interleave.
 */
package com.garveria.jsz.savepatient.cache;

import com.garveria.jsz.savepatient.entity.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页广告的缓存
 */
public class AdCache {

    private static final List<Ad> ADS = new ArrayList<>();

    // 返回一份拷贝, 调用方可以一边遍历一边 removeAd
    public static synchronized List<Ad> getAds() {
        return new ArrayList<>(ADS);
    }

    public static synchronized void removeAd(Ad ad) {
        // ArrayList.remove matches by equals and drops only the first match.
        ADS.remove(ad);
    }
}
