package fr.fenvitix.claramorgane.livewallpaper.horoscope;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings: the sign, as "signe" in the preferences the renderer listens to.
 */
public class Settings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(AppConstants.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.settings);
    }
}
