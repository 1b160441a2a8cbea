/*
 * Receives the push library's callbacks for notifications that arrive or are clicked, for any push
 * type, and handles neither event itself, answering false to both.
 */
package com.velmerel.p2501.androidservice;

import android.content.Context;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // False for every arrival, whatever the push type or message content.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Clicks likewise get false and take no action here.
        return false;
    }
}
