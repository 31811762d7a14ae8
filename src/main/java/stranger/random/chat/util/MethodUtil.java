/*
 * Finds an ad unit by name in the cached AdMob or Facebook list, returning the first exact,
 * case-sensitive match, or null when none matches or the list is empty.
 */
package stranger.random.chat.util;

import java.util.List;

import stranger.random.chat.memory_cache.InMemoryCache;
import stranger.random.chat.model.ad.AdUnitDto;

public class MethodUtil {

    public static AdUnitDto getAdFromAdsResponse(String name) {
        return getAdUnit(InMemoryCache.adMobAdUnits, name);
    }

    public static AdUnitDto getFbAdFromAdsResponse(String name) {
        return getAdUnit(InMemoryCache.fbAdUnits, name);
    }

    private static AdUnitDto getAdUnit(List<AdUnitDto> adUnits, String name) {
        for (AdUnitDto adUnit : adUnits) {
            if (adUnit.getName().equals(name)) {
                return adUnit;
            }
        }
        return null;
    }
}
