/*
 * Static constants shared by the app: a store link, the preferences file name that the wallpaper
 * service opens, preference keys and billing settings.
 */
package fr.fenvitix.claramorgane.livewallpaper.horoscope;

public class AppConstants {

    /* Google play */
    public static final String LINK = "https://play.google.com/store/apps/details?id=fr.fenvitix.claramorgane.livewallpaper.meteo";

    /* Shared Pref */
    public static final String SHARED_PREFS_NAME = "app_horoscope";
    public static final String KEY_PREF_NB_START = "nb_start";
    /**
     * Same string as the key the renderer reads to unlock random clips.
     */
    public static final String KEY_PREF_BILLING = "billing";
    public static final int NB_START_PREF = 5;
    public static final String ID_PRODUCT = "clara.premium";
    public static final String KEY_PUBLIC_BILLING = "YOUR_BILLING_PUBLIC_KEY";

    public static final boolean BILLING_DISABLE = false;

}
