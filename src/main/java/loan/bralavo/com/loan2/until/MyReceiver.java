/*
 * Handles JPush broadcasts by opening MainActivity when the user taps a pushed notification; every
 * other broadcast action is ignored.
 */
package loan.bralavo.com.loan2.until;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import loan.bralavo.com.loan2.dao.ConfigDao;
import loan.bralavo.com.loan2.ui.MainActivity;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            if (ConfigDao.getInstance().isConfig()) {
                Intent myintent = new Intent(context, MainActivity.class);
                // NEW_TASK is needed because a receiver's Context is not an Activity;
                // EXCLUDE_FROM_RECENTS keeps the launched task out of the recent-apps list.
                myintent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myintent);
            } else {
                Intent myintent = new Intent(context, MainActivity.class);
                myintent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myintent);
            }
        }
    }
}
