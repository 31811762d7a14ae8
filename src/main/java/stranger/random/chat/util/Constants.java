package stranger.random.chat.util;

public class Constants {

    /**
     * Key of an int in the default shared preferences; 0 when absent.
     */
    public static final String INTERSTITIAL_AD_COUNT_KEY = "interstitial_ad_count";
    // The app's server, on this machine.
    public static String SERVER_URL = "http://localhost:8080/";
}
