/*
 * Posts notifications that open AppStartActivity when tapped. The shared instance is built lazily
 * from the application context; its constructor stores the context and NotificationManager in
 * static fields and, on Android 8.0 and later, registers the channel group and high-importance
 * channel that showNotification posts into. Each notification takes its id from a static counter.
 */
package com.midenor.lltg.utils.common;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.midenor.lltg.activity.AppStartActivity;
import com.midenor.lltg.application.BaseApplication;
import com.midenor.lltg.utils.LogUtils;

import java.util.Map;

import midenor.tougu.ebook.R;

public class NotificationHelper {

	/**
	 * volatile lets the double-checked lock in getInstance avoid handing out a partly constructed
	 * instance.
	 */
	private volatile static NotificationHelper instance;
	private static Context context;

	private static String groupId = "midenor.tougu.ebook_group_1";
	private static String groupName = "midenor.tougu.ebook_group_1_name";
	private static String channelId = "midenor.tougu.ebook_channel_1";
	private static String channelName = "midenor.tougu.ebook_channel_1_name";
	private static String channelDescription = "midenor.tougu.ebook_channel_1_description";
	/**
	 * Starts at 0 and serves as both the PendingIntent request code and the notification id, so
	 * the first notification uses 0 and the next 1, each kept separate instead of replacing the
	 * last.
	 */
	private static int notificationId;

	private static NotificationManager manager;

	public static NotificationHelper getInstance() {
		if (null == instance) {
			synchronized (NotificationHelper.class) {
				if (null == instance) {
					instance = new NotificationHelper(BaseApplication.getAppContext());
				}
			}
		}

		return instance;
	}

	public NotificationHelper(Context context) {
		NotificationHelper.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Replaces the default names and description with resource text, while groupId and
		// channelId keep their fixed values.
		groupName = context.getResources().getString(R.string.notification_group_name);
		channelName = context.getResources().getString(R.string.notification_group_name);
		channelDescription = context.getResources().getString(R.string.notification_group_name);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createChannelGroup(groupId, groupName);
			createChannel(channelId, groupId, channelName, NotificationManager.IMPORTANCE_HIGH);
		}
	}

	@TargetApi(Build.VERSION_CODES.O) private void createChannelGroup(String groupId, String groupName) {
		NotificationChannelGroup group = new NotificationChannelGroup(groupId, groupName);
		manager.createNotificationChannelGroup(group);
	}

	@TargetApi(Build.VERSION_CODES.O)
	private void createChannel(String channelId, String groupId, String channelName, int importance) {
		NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
		channel.setGroup(groupId);
		channel.setDescription(channelDescription);
		channel.enableLights(true);
		channel.setShowBadge(true);
		manager.createNotificationChannel(channel);
	}

	public void showNotification(String title, String content, Map map, Bundle extras) {
		try {
			Intent intent = new Intent(context, AppStartActivity.class);
			intent.putExtras(extras);
			intent.putExtra("isShowMine", true);
			// FLAG_UPDATE_CURRENT refreshes a matching pending intent's extras, but the
			// per-notification request code keeps earlier intents distinct.
			PendingIntent pendingIntent = PendingIntent.getActivity(BaseApplication.getAppContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			Bitmap largeIconBitmap = BitmapFactory.decodeResource(BaseApplication.getAppContext().getResources(), R.mipmap.ic_launcher);
			// The map must hold a Long under "timestamp"; if it is absent or of another type, the
			// cast throws, the catch below logs it, and nothing is shown.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
					.setContentText(content)//通知的内容
							.setContentTitle(title)//通知的标题
							.setTicker(BaseApplication.getAppContext().getResources().getString(R.string.notification_title))//通知首次出现在通知栏，带上升动画效果的
							.setAutoCancel(true)//点击之后自动取消流程
							.setWhen((long) map.get("timestamp"))//通知发送的时间
							.setContentIntent(pendingIntent)
							.setLargeIcon(largeIconBitmap)//通知栏左边的大图标
							.setGroup("midenor.tougu.ebook")
							.setGroupSummary(false)
							.setPriority(NotificationCompat.PRIORITY_HIGH)
							.setDefaults(NotificationCompat.DEFAULT_ALL);
			builder.setSmallIcon(R.mipmap.ic_launcher);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content).setBigContentTitle(title));
			}
			Notification notification = builder.build();
			// Post-increment: notify uses the current id, then the counter moves on; if anything
			// above throws, it is not advanced.
			manager.notify(notificationId++, notification);
		} catch (Exception e) {
			LogUtils.debug(NotificationHelper.class.getName(), e.getMessage());
		}
	}

	public void cancelAll() {
		// manager is set only in the constructor, so this check makes the call do nothing before
		// any instance exists.
		if (null != manager) {
			manager.cancelAll();
		}
	}
}
