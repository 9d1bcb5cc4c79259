/*
 * Computes the next occurrence of a 12-hour clock time and schedules a daily repeating wake-up
 * broadcast to AlarmReceiver at that moment. setAlarmTime builds the Calendar that
 * setAlarmEveryDay takes, so callers compute the time first and then pass it in. The Context given
 * at construction is used only when scheduling.
 */
package com.quanelio.collagephoto;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmHelper {
	public Context mContext;
	public AlarmHelper(Context context){
		this.mContext = context;
	}
	
	/**
	 * Hours 1 to 11 set HOUR directly, and an empty pAmOrPm keeps the current AM/PM half. Example:
	 * (7, 30, "pm") called at 20:00 gives 19:30 today, which has already passed, so the result is
	 * 19:30 tomorrow.
	 */
	public Calendar setAlarmTime(int pStartHour, int pStartMinute,
			String pAmOrPm) {
		Calendar calendar = Calendar.getInstance();
		// 12 o'clock maps to hour 0 of the AM/PM half-day
		if (pStartHour == 12)
			calendar.set(Calendar.HOUR, 0);
		else
			calendar.set(Calendar.HOUR, pStartHour);
		calendar.set(Calendar.MINUTE, pStartMinute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Any non-empty value other than "am", in any case, selects PM.
		if (!pAmOrPm.isEmpty())
			if (pAmOrPm.toLowerCase().equals("am"))
				calendar.set(Calendar.AM_PM, Calendar.AM);
			else
				calendar.set(Calendar.AM_PM, Calendar.PM);

		// If the time has already passed today, schedule for tomorrow
		if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
			// Adds one day, so the first trigger is never in the past.
			calendar.setTimeInMillis(calendar.getTimeInMillis()
					+ AlarmManager.INTERVAL_DAY);
		}
		return calendar;
	}
	
	public void setAlarmEveryDay(Calendar calendar){
		Intent i = new Intent(mContext, AlarmReceiver.class);
		// The fixed request code with FLAG_UPDATE_CURRENT makes later calls reuse the same
		// PendingIntent, so the new alarm replaces the earlier one instead of adding a second.
		int requestCode = 101;
		PendingIntent intent = PendingIntent.getBroadcast(mContext, requestCode,
				i, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				(AlarmManager.INTERVAL_DAY), intent);
	}
}
