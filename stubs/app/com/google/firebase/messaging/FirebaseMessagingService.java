// Stand-in for Firebase Cloud Messaging, which is not served here: only the service base class the
// app extends. Nothing delivers messages; a test creates the service (e.g. with Robolectric) and
// calls onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each incoming message. Does nothing here; subclasses override it. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
