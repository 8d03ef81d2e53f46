/*
 * Posts a status-bar notification built from a DownloadTask. Tapping the notification opens
 * LoadingActivity with the task's fields as intent extras. The shared instance takes the
 * application context and the NotificationManager when it is first created, so CustomApplication
 * must be initialized before the first getInstance call.
 */
package com.elvoro.iVMS4520.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.entity.DownloadTask;
import com.elvoro.iVMS4520.ui.control.loading.LoadingActivity;

import java.util.Random;

public final class NotificationHelper {
    /**
     * Seeded with the start time. The one generator supplies both the PendingIntent request codes
     * and the notification ids.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    private static NotificationHelper instance = null;
    private Context context;
    private NotificationManager notificationManager;

    private NotificationHelper() {
        this.context = CustomApplication.getInstance().getApplicationContext();
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }

        return instance;
    }

    public final void showNotification(DownloadTask task) {
        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        // 5 combines DEFAULT_SOUND (1) and DEFAULT_LIGHTS (4). Flag 16 is FLAG_AUTO_CANCEL, so the
        // notification is removed when tapped.
        notification.defaults = 5;
        notification.flags |= 16;
        notification.when = System.currentTimeMillis();
        notification.tickerText = task.getFileName();
        Intent intent = new Intent(this.context, LoadingActivity.class);
        // Each task field is copied into an extra under a fixed key. The keys follow the receiving
        // screen's names, not the getter names.
        intent.putExtra("is_from_notification", true);
        intent.putExtra("notification_device_serial", task.getAddress());
        intent.putExtra("notification_device_name", task.getUsername());
        intent.putExtra("notification_channel_number", task.getPort());
        intent.putExtra("notification_alarm_output_number", task.getRetryCount());
        intent.putExtra("notification_channel_name", task.getStoragePath());
        intent.putExtra("notification_message_type", task.getFileName());
        intent.putExtra("notification_message_type_index", task.getStatus());
        intent.putExtra("notification_message_app_time", task.getEndTime());
        intent.putExtra("notification_message_device_time", task.getStartTime());
        intent.putExtra("notification_version", task.getDeviceId());
        intent.putExtra("notification_alarmarea_no", task.getPriority());
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this.context, random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String appLabel = CustomApplication.getInstance().getAppInfo().getProductName();
        notification.setLatestEventInfo(this.context, appLabel, task.getFileName(), pendingIntent);
        // A random id keeps a new notification from replacing an earlier one, unless two ids
        // happen to match.
        this.notificationManager.notify(random.nextInt(), notification);
    }
}
