/*
 * Declares a collapsible view fed with a list of ColumnHeader records and a list of Calendar
 * records. The host can also set the current time, change the selected date or reset the view, and
 * can expand or collapse it and read its heights. ColumnHeader and Calendar are plain holders with
 * getter and setter pairs. Calendar's hour-and-minute setters build a Date from the moment of the
 * call.
 */
package com.valneto.yidianzhan.interfaces;

import java.util.Date;
import java.util.List;

public interface HorizontalChargingAction {
    void expand(boolean animated);

    void collapse(boolean animated);

    boolean isExpanded();

    boolean isCollapsed();

    int getCollapsedHeight();

    int getExpandedHeight();

    int getCurrentHeight();

    /**
     * Takes a whole list at once; a new call hands over a new list rather than adding entries.
     */
    void setColumnHeader(List<ColumnHeader> columnHeader);

    void setCalendar(List<Calendar> calendar);

    void setCurrentTime(Date dateTime);

    void reset();

    void changeSelectedDate(Date selectedDate);

    /**
     * Has no None constant, unlike ChargerListFragmentAction.AC_DC_TYPE, so an unset ColumnHeader
     * type stays null.
     */
    enum ACDCType {
        AC,
        DC,
        ACDC,
    }

    /**
     * Describes one column; type is null and hasGun is false until their setters are called.
     */
    class ColumnHeader {
        private int chongDianZhanId;
        private String chongDianZhanName;
        private int chongDianZhuangId;
        private String chongDianZhuangName;
        private String name;
        private ACDCType type;
        private boolean hasGun;

        public int getChongDianZhanId() {
            return chongDianZhanId;
        }

        public void setChongDianZhanId(int chongDianZhanId) {
            this.chongDianZhanId = chongDianZhanId;
        }

        public String getChongDianZhanName() {
            return chongDianZhanName;
        }

        public void setChongDianZhanName(String chongDianZhanName) {
            this.chongDianZhanName = chongDianZhanName;
        }

        public int getChongDianZhuangId() {
            return chongDianZhuangId;
        }

        public void setChongDianZhuangId(int chongDianZhuangId) {
            this.chongDianZhuangId = chongDianZhuangId;
        }

        public String getChongDianZhuangName() {
            return chongDianZhuangName;
        }

        public void setChongDianZhuangName(String chongDianZhuangName) {
            this.chongDianZhuangName = chongDianZhuangName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ACDCType getType() {
            return type;
        }

        public void setType(ACDCType type) {
            this.type = type;
        }

        public boolean isHasGun() {
            return hasGun;
        }

        public void setHasGun(boolean hasGun) {
            this.hasGun = hasGun;
        }
    }

    /**
     * Inside this interface the name Calendar means this class, not java.util.Calendar, so code
     * that uses both must qualify one of them.
     */
    class Calendar {
        private int chongDianZhanId;
        private String chongDianZhanName;
        private int chongDianZhuangId;
        private String chongDianZhuangName;
        /**
         * Stored exactly as given; nothing here checks it against the list of column headers.
         */
        private int column;
        private Date beginTime;
        private Date endTime;

        public int getChongDianZhanId() {
            return chongDianZhanId;
        }

        public void setChongDianZhanId(int chongDianZhanId) {
            this.chongDianZhanId = chongDianZhanId;
        }

        public String getChongDianZhanName() {
            return chongDianZhanName;
        }

        public void setChongDianZhanName(String chongDianZhanName) {
            this.chongDianZhanName = chongDianZhanName;
        }

        public int getChongDianZhuangId() {
            return chongDianZhuangId;
        }

        public void setChongDianZhuangId(int chongDianZhuangId) {
            this.chongDianZhuangId = chongDianZhuangId;
        }

        public String getChongDianZhuangName() {
            return chongDianZhuangName;
        }

        public void setChongDianZhuangName(String chongDianZhuangName) {
            this.chongDianZhuangName = chongDianZhuangName;
        }

        public int getColumn() {
            return column;
        }

        public void setColumn(int column) {
            this.column = column;
        }

        public Date getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(Date beginTime) {
            this.beginTime = beginTime;
        }

        /**
         * Starts from new Date(), so the day, seconds and milliseconds come from the moment of the
         * call. At 14:05:42, setBeginTime(9, 30) gives today at 09:30:42 in the default time zone.
         */
        public void setBeginTime(int hour, int minute) {
            this.beginTime = new Date();
            this.beginTime.setHours(hour);
            this.beginTime.setMinutes(minute);
        }

        public Date getEndTime() {
            return endTime;
        }

        public void setEndTime(Date endTime) {
            this.endTime = endTime;
        }

        /**
         * Built the same way as setBeginTime(int, int), so both land on the day of the call. An
         * end hour below the begin hour is not moved to the next day.
         */
        public void setEndTime(int hour, int minute) {
            this.endTime = new Date();
            this.endTime.setHours(hour);
            this.endTime.setMinutes(minute);
        }
    }
}
