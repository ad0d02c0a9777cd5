/*
 * Defines a time-picking control that callers drive through setters and read back through getters.
 * The allowed window is set by a maximum length, a minimum step, and minimum and maximum times.
 * The chosen begin and end times come back as Date values. Each time setter has a
 * year/month/day/hour/minute overload and a Date overload, and each returns a boolean. refresh
 * takes an elapsed-real-time value and updates the view, and setFocus toggles focus.
 */
package com.valneto.yidianzhan.interfaces;

import java.util.Date;

public interface TimeSelectFragmentAction {
    // 设置是否获得焦点。
    public void setFocus(boolean hasFocus);

    /**
     * 设置这个控件允许的预约时间的范围
     * 
     * @param interval
     */
    public boolean setMaximumLength(int interval);

    /**
     * 设置这个控件允许的预约时间的范围
     * 
     * @param step
     */
    public boolean setMinimumStep(int step);

    /**
     * 设置这个控件允许的预约时间的范围
     */
    public boolean setMinimumTime(int year, int month, int day, int hour,
            int minute);

    /**
     * 设置这个控件允许的预约时间的范围
     * 
     * @param minimumTime
     */
    public boolean setMinimumTime(Date minimumTime);

    /**
     * 设置这个控件允许的预约时间的范围
     */
    public boolean setMaximumTime(int year, int month, int day, int hour,
            int minute);

    /**
     * 设置这个控件允许的预约时间的范围
     * 
     * @param maximumTime
     */
    public boolean setMaximumTime(Date maximumTime);

    /**
     * 设置开始时间
     */
    public boolean setBeginTime(int year, int month, int day, int hour,
            int minute);

    /**
     * 设置开始时间
     * 
     * @param beginTime
     */
    public boolean setBeginTime(Date beginTime);

    /**
     * 设置结束时间
     */
    public boolean setEndTime(int year, int month, int day, int hour,
            int minute);

    /**
     * 设置结束时间
     * 
     * @param endTime
     */
    public boolean setEndTime(Date endTime);

    /**
     * 调用这个方法更新界面状态。
     * 
     * @param elapsedTime elapsedRealTime
     */
    public void refresh(long elapsedTime);

    /**
     * Returns the chosen start as a Date, the value set through either setBeginTime overload.
     */
    public Date getBeginTime();

    /**
     * Returns the chosen end as a Date, the value set through either setEndTime overload.
     */
    public Date getEndTime();
}
