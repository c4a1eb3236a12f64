/*
 * Converts epoch times to labels. Static helpers compute live match minutes, dates offset by whole
 * days and the device's GMT offset. The shared instance formats seconds by pattern and turns a
 * time difference into relative text, using localized strings and the device's date and time
 * formats. The instance reuses one SimpleDateFormat, one Date and two Calendars across calls, so a
 * pattern set in one call stays for the next. release clears these and the static reference, so
 * the next getInstance builds a fresh instance.
 */
package com.belvalio.app.livescore.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;

import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeHelper {
	private SimpleDateFormat simpleDateFormat;
	private Date date;
	private String just_now,min_before,hour,today_at,yesterday_at;
	private Format formatTime;
	private Format formatDate;
	private Calendar  calendarCurrent, calendarReceive;
	private static TimeHelper timeHelper;

	public static synchronized TimeHelper getInstance(){
		if(timeHelper == null){
			timeHelper = new TimeHelper();
		}
		return timeHelper;
	}

	/**
	 * Reads strings and formats from AppController's context, which must exist before the first
	 * getInstance call.
	 */
	private TimeHelper(){
		simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy, HH:mm", Locale.getDefault());
		date = new Date();

		Context context = AppController.getInstance().getContext();
		just_now = context.getString(R.string.text_lable_just_now);
		min_before = context.getString(R.string.text_lable_min_before);
		hour = context.getString(R.string.text_lable_hour);
		today_at = context.getString(R.string.text_label_today_at);
		yesterday_at = context.getString(R.string.text_label_yesterday_at);

		formatTime = DateFormat.getTimeFormat(context);
		formatDate = DateFormat.getDateFormat(context);
		calendarCurrent = Calendar.getInstance();
		calendarReceive = Calendar.getInstance();
	}
	/**
	 * Counts whole minutes since IC0 + IC1, starting from 1: 0 to 59 s gives 1 and 60 s gives 2.
	 * Values over 120 are returned as 90, while 120 itself passes through unchanged.
	 */
	public static int getCurrentTimeHiep1(long timeCurrent, long IC0, long IC1){
		int time = (int) (Math.floor((timeCurrent - (IC0 + IC1)) / 60) + 1);
		return time > 120 ? 90 : time;
	}

	/**
	 * Reuses the shared Date and formatter, so the pattern applied here stays on simpleDateFormat
	 * afterwards.
	 */
	public String converSecondToTime(long timeStampSecond, String pattern){
		date.setTime(timeStampSecond*1000L);
		simpleDateFormat.applyPattern(pattern);
		return simpleDateFormat.format(date);
	}

	/**
	 * Same count as the first-half helper, but measured from IC0 + IC1 + IC2 and then shifted by
	 * SoPhut1Hiep, with the same cap for results above 120.
	 */
	public static int getCurrentTimeHiep2(long timeCurrent, long IC0, long IC1, long IC2, long SoPhut1Hiep){
		int time = (int) (Math.floor((timeCurrent - (IC0 + IC1 + IC2)) / 60) + 1 + SoPhut1Hiep);
		return time > 120 ? 90 : time;
	}
	/**
	 * Returns milliseconds since the epoch; match-minute callers divide this by 1000.
	 */
	public static long getTimeCurrent(){
		Calendar calendarCurrent = Calendar.getInstance();
		return calendarCurrent.getTimeInMillis();
	}


	//Get date by given date interval
	public static String getDateByGivenDateInterval(String pattern, int interval){
		@SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
		Calendar calendarDate = Calendar.getInstance();
		// Positive intervals move forward by days and negative ones move back, so -1 gives
		// yesterday's date at the current time.
		calendarDate.add(Calendar.DATE, interval);
		return dateFormat.format(calendarDate.getTime());
	}

	//Get date by given date interval
	public static Date getDateByGivenDateInterval(int interval){
		Calendar calendarDate = Calendar.getInstance();
		calendarDate.add(Calendar.DATE, interval);
		return calendarDate.getTime();
	}

	public static String getGMT() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
		Date currentLocalTime = calendar.getTime();
		// This formatter uses the default time zone, not the calendar's GMT zone, so the result is
		// the device's offset in Z form, for example +0700.
		@SuppressLint("SimpleDateFormat") SimpleDateFormat date = new SimpleDateFormat("Z", Locale.getDefault());
		return date.format(currentLocalTime);
	}



	//Hàm convert time dạng long milisecond sang dạng tự nhiên
	public String convertTimeToTimeNatural(long timeCurrent, long timeReceive){
		long ms = timeCurrent - timeReceive;
		String convertString;
		// The same-day test compares the two dates as formatted strings, so only equality matters
		// here.
		long difWithToDay = formatDate.format(timeCurrent).compareTo(formatDate.format(timeReceive));
		if(difWithToDay == 0){
			long minute = TimeUnit.MILLISECONDS.toMinutes(ms);
			long hour_ = TimeUnit.MILLISECONDS.toHours(ms);
			// Example: a gap of 2 h 35 min gives hour_ 2 and minute 155, so min is 35 and the text
			// joins 2, hour, 35 and min_before. Same-day gaps of 6 h or more show today_at
			// followed by the time.
			if(hour_ == 0){
				if(minute < 1)
					convertString = just_now;
				else convertString = minute + min_before;
			}else if(hour_ > 0){
				if(hour_ < 6){
					long min =minute- TimeUnit.HOURS.toMinutes(hour_);
					convertString = hour_ + hour + min + min_before;
				}
				else convertString = today_at + formatTime.format(timeReceive);
			}else {
				// Reached only when hour_ is negative, that is, when timeReceive is at least an
				// hour after timeCurrent. Gaps of less than an hour into the future truncate to
				// hour_ 0 and give just_now.
				convertString = null;
			}
		}else{
			// Moving the current calendar back one day and matching year and day of year detects
			// yesterday, including across a year boundary.
			calendarCurrent.setTimeInMillis(timeCurrent);
			calendarCurrent.add(Calendar.DATE, -1);
			calendarReceive.setTimeInMillis(timeReceive);
			if(calendarCurrent.get(Calendar.YEAR) == calendarReceive.get(Calendar.YEAR) && calendarCurrent.get(Calendar.DAY_OF_YEAR)== calendarReceive.get(Calendar.DAY_OF_YEAR)){
				convertString = yesterday_at + formatTime.format(timeReceive);
			}else {
				// Resets the pattern, because converSecondToTime may have left a different one on
				// the shared formatter.
				simpleDateFormat.applyPattern("dd/MM/yyyy, HH:mm");
				convertString = simpleDateFormat.format(timeReceive);
			}
		}

	return convertString;
	}
	/**
	 * After this call the instance's fields are null, so the instance must not be used again;
	 * getInstance then returns a new one.
	 */
	public void release(){
		calendarReceive = null;
		calendarCurrent = null;
		formatDate = null;
		formatTime = null;
		simpleDateFormat = null;
		date = null;
		just_now = null;
		min_before = null;
		hour = null;
		today_at = null;
		yesterday_at = null;
		timeHelper = null;
	}

}
