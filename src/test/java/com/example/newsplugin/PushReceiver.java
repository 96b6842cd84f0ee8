/*
 * Records every broadcast it receives in one shared static list, in arrival order, so tests can
 * inspect which intents reached it.
 */
package com.example.newsplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** The receiver the test plugin apk (src/test/resources/newsplugin) declares. */
public class PushReceiver extends BroadcastReceiver {
    public static final List<Intent> RECEIVED = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        RECEIVED.add(intent);
    }
}
