/*
 * Started, not bound, service that shows the follow hint as a long toast when the intent's
 * ViewType is 1 and then stops itself at once. START_NOT_STICKY keeps the system from restarting
 * it after it is killed.
 */
package com.jaltelio.QDReader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.jaltelio.QDReader.R;

public class FloatViewService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.getIntExtra("ViewType", 0) == 1) {
            Toast.makeText(this, R.string.follow_hint, Toast.LENGTH_LONG).show();
        }
        stopSelf();
        return START_NOT_STICKY;
    }
}
