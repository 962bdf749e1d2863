/*
 * Stand-in for the maker's push SDK (served nowhere; its push server can't be had): logs the
 * registration it would make and does nothing else.
 */
package fr.fenvitix.library.sdkDigiPush;

import android.content.Context;
import android.util.Log;

public class DigiPush {

    public DigiPush(Context context, String appId, boolean debug) {
        Log.i("DigiPush", "register app_id=" + appId + " debug=" + debug);
    }
}
