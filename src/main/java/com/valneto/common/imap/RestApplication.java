/*
 * Application class: onCreate stores the running instance in a static field and then initialises
 * the map SDK with this context. Its static getServerTime methods read the Date header from a
 * request to the service URL plus "list". The blocking request runs on a worker thread while a
 * Timer runs a timeout. Each request is tagged with a sequence number, so callers can match
 * callbacks to calls. The timeout task and the worker share a TimerWrapper flag, and the worker
 * drops its result once the flag is set. Protected helpers build, shift, compare and format
 * Calendar values.
 */
package com.valneto.common.imap;

import com.baidu.mapapi.SDKInitializer;
import com.baosight.imap.rest.client.RestApp;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RestApplication extends RestApp {
    /**
     * Set only in onCreate; until then getTimerWrapper returns null and both getServerTime methods
     * return -1 without starting anything.
     */
    private static RestApplication restApplication = null;
    /**
     * Timeout in milliseconds, read when each request schedules its Timer.
     */
    private static long timeout = 5000;
    /**
     * Incremented under the class lock and shared by both getServerTime variants, so the first
     * request gets 1.
     */
    private static long callSequence = 0;

    /**
     * One instance per request, shared by that request's timeout task and worker thread; once set,
     * the worker stops delivering its result.
     */
    public class TimerWrapper{
        private boolean timerTrigged = false;

        public boolean isTimerTrigged() {
            return timerTrigged;
        }

        public void setTimerTrigged(boolean timerTrigged) {
            this.timerTrigged = timerTrigged;
        }

    }

    /**
     * A TimerWrapper needs an enclosing instance, so this returns null until onCreate has run.
     */
    public static TimerWrapper getTimerWrapper(){
        TimerWrapper wrapper = null;
        if (restApplication != null){
            wrapper = restApplication.new TimerWrapper();
        }
        return wrapper;
    }


    /**
     * Formats year, month and day with Chinese unit characters, then 24-hour time with
     * milliseconds, for example "… 14:03:07.045".
     */
    protected String   getNowTimeString(Date when)
    {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss.SSS", Locale.CHINA) ;
        return sd.format(when);
    }

    /**
     * Called on a background thread: the Timer thread for a timeout, the worker thread for a
     * result.
     */
    public interface GetServerTimeCallback{
        void onGetServerTime(long sequence,Date serverTime);
        void onGetServerTimeout(long sequence);
    }

    /**
     * The static instance is assigned before super.onCreate runs; the SDK is initialised after it.
     */
    @Override
    public void onCreate() {
        restApplication = this;
        super.onCreate();

        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(this);
    }


    /**
     * Returns the new sequence number, or -1 with no callback at all when the application has not
     * been created yet. serverTime passed to onGetServerTime is null if the fetch failed.
     */
    public static long getServerTime(final GetServerTimeCallback callback){
        long callSequence = -1;
        if (restApplication != null){
            synchronized (RestApplication.class) {
                RestApplication.callSequence = RestApplication.callSequence + 1;
                callSequence = RestApplication.callSequence;
            }
            final Timer timer = new Timer();
            final TimerWrapper wrapper = getTimerWrapper();
            final long sequence = callSequence;

            // After timeout ms, marks the wrapper first so the worker drops a later result, then
            // stops the Timer and reports the timeout.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    wrapper.setTimerTrigged(true);
                    timer.cancel();
                    if (callback != null){
                        callback.onGetServerTimeout(sequence);
                    }
                }
            },timeout);

            // Runs the blocking network call off the caller's thread.
            new Thread(){
                @Override
                public void run() {
                    Date serverTime = restApplication.getServerTime();
                    // A result is delivered only if the timeout has not yet been flagged;
                    // otherwise it is dropped.
                    if (! wrapper.isTimerTrigged()){
                        try{
                            // Cancelling stops the pending timeout task; any exception here or in
                            // purge is ignored so the callback still runs.
                            timer.cancel();
                        } catch (Exception e){
                        }
                        try{
                            timer.purge();
                        } catch (Exception e){
                        }
                        if (callback != null){
                            callback.onGetServerTime(sequence,serverTime);
                        }
                    }
                }
            }.start();
        }
        return callSequence;
    }


    /**
     * Returns the current day at 00:00:00.000 in the default time zone.
     */
    protected Calendar getDay0_0(){
        Calendar destCalendar = Calendar.getInstance();
        destCalendar.set(Calendar.HOUR_OF_DAY,0);
        destCalendar.set(Calendar.MINUTE, 0);
        destCalendar.set(Calendar.SECOND, 0);
        destCalendar.set(Calendar.MILLISECOND, 0);
        return destCalendar;
    }
    /**
     * Calendar.add carries into the date, so 23:00 plus 2 hours becomes 01:00 on the next day.
     */
    protected void addHours(Calendar destCalendar,int hours){
        destCalendar.add(Calendar.HOUR_OF_DAY,hours);
    }
    protected void addMinutes(Calendar destCalendar,int minutes){
        destCalendar.add(Calendar.MINUTE,minutes);
    }
    /**
     * Copies the date through the minute from srcCalendar and zeroes seconds and milliseconds;
     * other fields of destCalendar, such as its time zone, are kept.
     */
    protected void copyDate(Calendar srcCalendar, Calendar destCalendar){
        destCalendar.set(Calendar.YEAR, srcCalendar.get(Calendar.YEAR));
        destCalendar.set(Calendar.MONTH, srcCalendar.get(Calendar.MONTH));
        destCalendar.set(Calendar.DAY_OF_MONTH, srcCalendar.get(Calendar.DAY_OF_MONTH));
        destCalendar.set(Calendar.HOUR_OF_DAY, srcCalendar.get(Calendar.HOUR_OF_DAY));
        destCalendar.set(Calendar.MINUTE, srcCalendar.get(Calendar.MINUTE));
        destCalendar.set(Calendar.SECOND, 0);
        destCalendar.set(Calendar.MILLISECOND, 0);
    }
    /**
     * month is 1-based here and converted to Calendar's 0-based value, so month 3 is stored as
     * MONTH 2 (March).
     */
    protected void setDate(Calendar destCalendar,int year,int month,int date,int hour,int minute){
        destCalendar.set(Calendar.YEAR,year);
        destCalendar.set(Calendar.MONTH, month-1);
        destCalendar.set(Calendar.DAY_OF_MONTH, date);
        destCalendar.set(Calendar.HOUR_OF_DAY, hour);
        destCalendar.set(Calendar.MINUTE, minute);
        destCalendar.set(Calendar.SECOND, 0);
        destCalendar.set(Calendar.MILLISECOND, 0);
    }
    /**
     * No zero padding: 9:05 on month 1, day 7 gives "year/1/7 9:5".
     */
    public String getTimeString(Calendar begin){
        int year = begin.get(Calendar.YEAR);
        int month = begin.get(Calendar.MONTH)+1;
        int day = begin.get(Calendar.DAY_OF_MONTH);
        int hour = begin.get(Calendar.HOUR_OF_DAY);
        int minute = begin.get(Calendar.MINUTE);
        return year+"/"+month+"/"+day+" "+hour+":"+minute;
    }

    // 获取网站服务器时间
    protected Date getServerTime() {
        try {
            // "list" is appended directly to getServiceURL(), so that URL needs its trailing
            // separator.
            URL url = new URL(getServiceURL() + "list");
            URLConnection uc = url.openConnection();//生成连接对象
            uc.connect(); //发出连接
            // URLConnection.getDate returns 0 when there is no Date header, which yields the epoch
            // instead of null.
            long when = uc.getDate() ; //取得网站日期时间
            return new Date(when);
        }catch (MalformedURLException e){
            e.printStackTrace() ;
        }catch (IOException e){
            e.printStackTrace() ;
        }
        // Reached only on a malformed URL or an I/O failure.
        return null;
    }


    /**
     * Whole minutes since the epoch, truncated: 119999 ms gives 119 s, which gives 1 minute.
     */
    private long getAbsMinute(Calendar begin) {
        long milliseconds = begin.getTimeInMillis();
        long seconds = milliseconds / 1000;
        long minutes = seconds / 60;
        return minutes;
    }
    // 返回 end - begin 的时间，单位为分
    // 如果返回值是负数，则表示 end < begin
    protected int getMinutes(Calendar begin, Calendar end){
        // Returns -1 whenever begin is after end, whatever the actual gap; equal times give 0.
        if (begin.after(end)) {
            return -1;
        }
        // Subtracts truncated minute counts, so 10:00:59 to 10:01:00 counts as 1 minute.
        long res = getAbsMinute(end) - getAbsMinute(begin);
        return (int) res;
    }

    /**
     * With addday the result is "3/05 09:07": the month is not padded, while the day, hour and
     * minute are.
     */
    protected String formatDate(Calendar calendar, boolean addday){
        String msg = "";
        if (addday){
            msg+=""+(calendar.get(Calendar.MONTH)+1)+"/"+
                    String.format("%02d",calendar.get(Calendar.DAY_OF_MONTH))+
                    " ";
        }
        msg += String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY))  +":"+
                String.format("%02d",calendar.get(Calendar.MINUTE));
        return msg;
    }

    /**
     * Same as formatDate except that a newline, not a space, separates the date from the time.
     */
    protected String formatDate2(Calendar calendar, boolean addday){
        String msg = "";
        if (addday){
            msg+=""+(calendar.get(Calendar.MONTH)+1)+"/"+
                    String.format("%02d",calendar.get(Calendar.DAY_OF_MONTH))+
                    "\n";
        }
        msg += String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY))  +":"+
                String.format("%02d",calendar.get(Calendar.MINUTE));
        return msg;
    }
    /**
     * Calendar variant of GetServerTimeCallback; the calendar is null when the fetch failed.
     */
    public interface GetServerDateTimeCallback{
        void onGetServerTime(long sequence,Calendar calendar);
        void onGetServerTimeout(long sequence);
    }

    /**
     * Same sequence, timeout and worker flow as the Date variant. The only difference is that a
     * successful time is wrapped in a Calendar in the default time zone.
     */
    public static long getServerTime(final GetServerDateTimeCallback callback){
        long callSequence = -1;
        if (restApplication != null){
            synchronized (RestApplication.class) {
                RestApplication.callSequence = RestApplication.callSequence + 1;
                callSequence = RestApplication.callSequence;
            }
            final Timer timer = new Timer();
            final TimerWrapper wrapper = getTimerWrapper();
            final long sequence = callSequence;

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    wrapper.setTimerTrigged(true);
                    timer.cancel();
                    if (callback != null){
                        callback.onGetServerTimeout(sequence);
                    }
                }
            },timeout);

            Thread thread = new Thread(){
                @Override
                public void run() {
                    Date serverTime = restApplication.getServerTime();
                    if (! wrapper.isTimerTrigged()){
                        try{
                            timer.cancel();
                        } catch (Exception e){
                        }
                        try{
                            timer.purge();
                        } catch (Exception e){
                        }
                        if (callback != null){
                            // A failed fetch still reports through onGetServerTime, with a null
                            // calendar, not through onGetServerTimeout.
                            if (serverTime != null){
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(serverTime.getTime());
                                callback.onGetServerTime(sequence, calendar);
                            } else {
                                callback.onGetServerTime(sequence, null);
                            }

                        }
                    }
                }
            };
            thread.start();
        }
        return callSequence;
    }

    /**
     * Compares year, month and day, each read in that calendar's own time zone; the time of day is
     * ignored.
     */
    protected boolean isSameDay(Calendar day1,Calendar day2){
        int year1 = day1.get(Calendar.YEAR);
        int month1 = day1.get(Calendar.MONTH)+1;
        int date1 = day1.get(Calendar.DAY_OF_MONTH);
        int year2 = day2.get(Calendar.YEAR);
        int month2 = day2.get(Calendar.MONTH)+1;
        int date2 = day2.get(Calendar.DAY_OF_MONTH);
        return (year1 == year2 && month1 == month2 && date1 == date2);
    }

    public static long getTimeout() {
        return timeout;
    }

    /**
     * Affects only requests started after the change; Timers already scheduled keep their delay.
     */
    public static void setTimeout(long timeout) {
        RestApplication.timeout = timeout;
    }

}
