// Stand-in for JPush Android (cn.jpush.android) (not served by any registry reachable here), written for this app's calls.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push service the app subclasses; with no push server here it offers no binding. */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
