/*
 * Sends app usage events to AnalyticsLogger.logEvent through static wrappers that build the event
 * name, either fixed or from their argument. The flash open and close events also pass the speed
 * as a "speed" parameter, converted to a string.
 */
package app;

import commonlib.analytics.AnalyticsLogger;

public class EventLogger {

    static public void logAdsAdmob(){
        AnalyticsLogger.logEvent("[Ads][Admob]");
    }

    static public void logEarnAdmob(){
        AnalyticsLogger.logEvent("[earn][Admob]");
    }

    /**
     * The name is built as two bracketed tags, so logAds("Banner") sends "[Ads][Banner]"; by
     * string concatenation a null argument gives "[Ads][null]".
     */
    static public void logAds(String ele){
        AnalyticsLogger.logEvent("[Ads]["+ele+"]");
    }

    static public void logEarn(String ele){
        AnalyticsLogger.logEvent("[earn]["+ele+"]");
    }

    static public void logNoFlashSupport(){
        AnalyticsLogger.logEvent("Device not support flash light");
    }

    static public void logFlashOpen(int speed){
        AnalyticsLogger.logEvent("open flashing", "speed", speed+"");
    }

    static public void logFlashClose(int speed){
        AnalyticsLogger.logEvent("close flashing", "speed", speed+"");
    }

    static public void logMorsePageOpen(){
        AnalyticsLogger.logEvent("open morse page");
    }

    static public void logMorseTranslate(){
        AnalyticsLogger.logEvent("translate content to morse code");
    }

    static public void logScreenLightOpen(){
        AnalyticsLogger.logEvent("open screen light");
    }

    static public void logScreenLightClose(){
        AnalyticsLogger.logEvent("close screen light");
    }

    static public void logUncaught(Thread t, Throwable ex){
    }


    /**
     * The location is appended after a colon, so "main" gives "show admob banner:main".
     */
    public static void logBannerShown(String location) {
        AnalyticsLogger.logEvent("show admob banner:"+location);
    }

    public static void logBannerClicked(String location) {
        AnalyticsLogger.logEvent("click admob banner:"+location);
    }
}
