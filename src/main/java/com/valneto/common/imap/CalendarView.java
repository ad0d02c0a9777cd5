/*
 * Draws a timetable grid inside a RelativeLayout: one horizontal line per hour from a begin hour
 * through hour 24, plus TextView blocks placed in columns between a start and an end time.
 * addCalendar turns hours and minutes into pixel offsets with getY, builds the block's TextView in
 * initCalendar and keeps the block in calendarList. onMeasure sizes the grid to the column count
 * times the column width by the row count times the row height plus two row paddings, and onLayout
 * places lines, blocks and a closing line through layout(). setBeginHour must run before the first
 * layout pass, and row height, padding and column count should be set before blocks are added,
 * because a block's offsets are fixed when it is added. setScroll pairs the scroll views that hold
 * this grid with outside scroll views so that their offsets follow each other.
 */
package com.valneto.common.imap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valneto.yidianzhan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The View listener interfaces are registered on the scroll views passed to setScroll; their
 * bodies do nothing and return false, so those views keep handling their own events.
 */
public class CalendarView extends RelativeLayout implements View.OnClickListener, View.OnDragListener, View.OnFocusChangeListener, View.OnGenericMotionListener, View.OnHoverListener, View.OnKeyListener, View.OnLongClickListener, CalendarViewAction {

    /**
     * Log tag shared by onLayout, calculateColumnWidth and the dump methods.
     */
    private static final String TAG = "[BS]CalendarView";
    private CalendarViewListener calendarViewListener = null;
    private int calendarIcon = R.drawable.button_on;
    /**
     * Drawable given to every time-line view and to the closing line, but it is read only when
     * initTimeLine first creates them, so a later change leaves existing lines unchanged.
     */
    private int timeLineIcon = R.drawable.bottom_tab_bg;
    /**
     * Thickness in pixels; calculateRowBoundary spans middle minus to middle plus (timeLineHeight
     * - 1) / 2, so the default 5 gives a line from middle - 2 to middle + 2.
     */
    private int timeLineHeight = 5;
    /**
     * The two values the touch listeners write into scroll view tags: false means the next touch
     * on that view is mirrored to its partner, true means the next touch is not mirrored and the
     * tag is reset.
     */
    private Boolean mirrorNextTouch = false;
    private Boolean skipNextTouch = true;
    /**
     * Top padding in pixels given to every block TextView on each layout pass.
     */
    private int textPaddingTop = 0;

    /**
     * When false, the closing line below the last hour shrinks to a one-pixel view at its left end
     * instead of spanning the grid.
     */
    private boolean addbottomline = false;

    /**
     * No constructor creates the time lines or the closing line; setBeginHour does, and every
     * layout pass positions the closing line, so setBeginHour has to be called before the view is
     * laid out.
     */
    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 总共列数
    private int columnsCount = 0;
    // 总共行数
    private int rowsCount = 0;

    // 每行像素
    private int rowHeight = 0;
    // 列宽
    private int columnWidth = 0;
    // 每列之间的缝隙
    private int columnPadding = 0;
    /**
     * Next id handed out by the addCalendar overload without an id; removeAllCalendar resets it to
     * 0.
     */
    private int defaultIndex = 0;

    /**
     * Lists filled by addColumn, addRow and addCalendar(Calendar); the drawing and layout code
     * reads only calendarList and timeLine, not these.
     */
    private List<Column> ColumnLister = new ArrayList<Column>();
    private List<Calendar> CalendarLister = new ArrayList<Calendar>();

    /**
     * Hour drawn at y = 0; getY subtracts it from each block's hour.
     */
    private int beginHour = 0;

    // 所有的签到
    private List<Calendar> calendarList = new ArrayList<Calendar>();

    // 横向滚动条容器
    private CalendarView.OnHTouchListener onHTouchListener = null;
    private CalendarView.OnH2TouchListener onH2TouchListener = null;

    // 所有行
    private List<Row> timeLineRowsList = new ArrayList<Row>();

    // 最多几列，默认5列
    private int maxColumnsOnScreen = 5;
    // 是否需要均分，默认不均分，均分的话不足5列则均分，超过则不均分
    private boolean useEqualColumnWidth = false;

    // FrameLayout的区域
    private Rect frameBoundary = new Rect();

    // 纵向滚动条容器
    private CalendarView.OnVTouchListener onVTouchListener = null;
    private CalendarView.OnV2TouchListener onV2TouchListener = null;

    /**
     * Calendar is an inner class, so outside code needs an instance of this view to create one;
     * the result has no TextView and is not shown until it is passed in through setCalendarList.
     */
    public Calendar newCalendar(int column, int beginY, int endY, String text) {
        return new Calendar(column, beginY, endY, text);
    }

    /**
     * Adds 0.5 before truncating so positive values round to nearest: 31 px at density 2 gives
     * 15.5 + 0.5 = 16 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 10 dp at density 1.5 gives 15 + 0.5, truncated to 15 px.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Adds or subtracts 0.5 by sign so negative values also round away from zero: -3 px at density
     * 2 gives -1.5 - 0.5 = -2, where px2dip would give -1.
     */
    public static int convertPxOrDip(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int dip = (int) ((px >= 0 ? 1 :  - 1) * 0.5f + (px / scale));
        return dip;
    }


    /**
     * Same sign-aware rounding towards pixels: -3 dp at density 1.5 gives -4.5 - 0.5 = -5 px.
     */
    public static int convertDipOrPx(Context context, int dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int pd = (int) ((dip >= 0 ? 1 :  - 1) * 0.5f + dip * scale);
        return pd;
    }

    /**
     * Uses scaledDensity, so the user's font-size setting enlarges the result along with screen
     * density.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Inverse of sp2px, with the same half-up rounding for positive values.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Returns today's date in the default time zone with the given hour and minute and zero
     * seconds; because java.util.Calendar is lenient by default, hour 24 rolls over to the next
     * day's 00:00.
     */
    private java.util.Calendar getDate(int hour, int minute) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.HOUR_OF_DAY, hour);
        cal.set(java.util.Calendar.MINUTE, minute);
        cal.set(java.util.Calendar.SECOND, 0);
        cal.set(java.util.Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Maps a time to a y offset from the top line: rowHeight * (hour - beginHour) + rowHeight *
     * minute / 60. With rowHeight 60 and beginHour 8, 9:30 gives 60 + 30 = 90. The product is
     * taken before the division, so rowHeight 50 and 10 minutes give 500 / 60 = 8.
     */
    private int getY(java.util.Calendar calendarDate, boolean end) {
        int hour = calendarDate.get(java.util.Calendar.HOUR_OF_DAY);
        int minute = calendarDate.get(java.util.Calendar.MINUTE);
        // A midnight end time, including the rolled-over 24:00 from getDate, counts as hour 24 so
        // the block reaches the bottom line.
        if (end) {
            if (hour == 0 && minute == 0) {
                hour = 24;
            }
        } else {
            // A midnight start maps to the top line whatever beginHour is.
            if (hour == 0 && minute == 0) {
                return 0;
            }
        }
        int row = hour - getBeginHour();
        // Hours before beginHour have no row and yield -1.
        if (row < 0) {
            return -1;
        }
        return getRowHeight() * row + getRowHeight() * minute / 60;
    }

    @Override
    public void removeAllCalendar() {
        // Ids restart at 0 so the next auto-numbered block gets id 0 again.
        defaultIndex = 0;
        int len = calendarList.size();
        for (int i = 0; i < len; i++) {
            Calendar cal = calendarList.get(i);
            // Entries without a block or without a view are skipped; only views are taken off the
            // layout before the list is emptied.
            if (cal != null) {
                TextView view = cal.getTextView();
                if (view != null) {
                    removeView(view);
                }
            }
        }
        calendarList.clear();
    }

    /**
     * One block in the grid: a column index, top and bottom offsets in pixels measured from the
     * first time line, label text, and the view, bounds and times filled in later by this view.
     */
    public class Calendar {

        /**
         * Passed to CalendarViewListener.onCalendarClick when the block's view is tapped.
         */
        private int id = 0;
        private int column = 0;
        private int beginY = 0;
        private int endY = 0;
        private String text = "";

        private RelativeLayout.LayoutParams layoutParams;
        private ImageView imageView;
        /**
         * Written by calculateBoundary on each layout pass; null until the first pass.
         */
        private Rect boundary;
        private TextView textView;

        /**
         * Set by addCalendar and read only by dump to print HH:mm.
         */
        private java.util.Calendar beginTime;
        private java.util.Calendar endTime;

        /**
         * Used by initCalendar as the TextView background when the view is first built.
         */
        private int backgroundImage = R.drawable.button_on;


        public Calendar(int column, int beginY, int endY, String text) {
            this.column = column;
            this.beginY = beginY;
            this.endY = endY;
            this.text = text;
        }

        public int getColumn() {
            return column;
        }

        public void setColumn(int column) {
            this.column = column;
        }

        public int getBeginY() {
            return beginY;
        }

        public void setBeginY(int beginY) {
            this.beginY = beginY;
        }

        public int getEndY() {
            return endY;
        }

        public void setEndY(int endY) {
            this.endY = endY;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        protected ImageView getImageView() {
            return imageView;
        }

        protected void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        protected RelativeLayout.LayoutParams getLayoutParams() {
            return layoutParams;
        }

        protected void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
        }

        protected Rect getBoundary() {
            return boundary;
        }

        protected void setBoundary(Rect boundary) {
            this.boundary = boundary;
        }

        protected TextView getTextView() {
            return textView;
        }

        protected void setTextView(TextView textView) {
            this.textView = textView;
        }

        protected java.util.Calendar getBeginTime() {
            return beginTime;
        }

        protected void setBeginTime(java.util.Calendar beginTime) {
            this.beginTime = beginTime;
        }

        protected java.util.Calendar getEndTime() {
            return endTime;
        }

        protected void setEndTime(java.util.Calendar endTime) {
            this.endTime = endTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBackgroundImage() {
            return backgroundImage;
        }

        public void setBackgroundImage(int backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        /**
         * Formats the time as 24-hour HH:mm; a null time or a formatting error gives an empty
         * string.
         */
        private String getTime(java.util.Calendar cal) {
            String time = "";

            if (cal != null) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
                    time = sdf.format(cal.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return time;
        }

        /**
         * Builds one line per block and sends it both to the Android log and to
         * IMapFragment.dumpToFile.
         */
        public void dump() {
            String content = "";

            // [1]Column:3, (11:45 - 11:50), test
            // [2]Column:3, (11:30 - 11:34), 1h
            content += "[" + id + "]";
            content += "Column:" + column;
            content += ", (" + getTime(beginTime);
            content += " - " + getTime(endTime) + ")";
            content += ", " + text;

            Log.i(TAG, content);
            IMapFragment.dumpToFile(content);
        }
    }

    /**
     * Plain holder of a name and id; the grid does not read it when drawing.
     */
    public class Column {
        private String name;
        private int id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Plain holder of a name and id, separate from the ImageViews in timeLine.
     */
    public class Row {
        private String name;
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    // 绑定滚动条 view
    // 支持绑定 HorizontalScrollView，ScrollView
    @Override
    public boolean setScroll(FrameLayout view) {
        boolean result = false;

        // ScrollView and HorizontalScrollView are sibling FrameLayout classes, so at most one
        // branch runs; any other FrameLayout gets no listeners and false is returned.
        if (view instanceof android.widget.ScrollView) {

            view.setOnClickListener(this);
            view.setOnDragListener(this);
            view.setOnFocusChangeListener(this);
            view.setOnGenericMotionListener(this);
            view.setOnHoverListener(this);
            view.setOnKeyListener(this);
            view.setOnLongClickListener(this);

            // The result is true only when this view's own parents form a matching ScrollView to
            // pair with.
            result = bindVerticalScrollBar((android.widget.ScrollView) view);
        } else if (view instanceof android.widget.HorizontalScrollView) {

            view.setOnClickListener(this);
            view.setOnDragListener(this);
            view.setOnFocusChangeListener(this);
            view.setOnGenericMotionListener(this);
            view.setOnHoverListener(this);
            view.setOnKeyListener(this);
            view.setOnLongClickListener(this);

            result = bindHorizontalScrollBar((android.widget.HorizontalScrollView) view);
        }

        return result;
    }

    // 绑定横向滚动条
    private boolean bindHorizontalScrollBar(android.widget.HorizontalScrollView view) {
        // Finds the HorizontalScrollView that holds this grid, either the direct parent or, when
        // the parent is a ScrollView, the grandparent, and pairs it with the given view. Any other
        // parent chain leaves everything unbound and returns false.
        boolean result = false;
        if (view != null) {

            // 查找父节点
            ViewParent myparent = this.getParent();
            if (myparent instanceof android.widget.ScrollView) {
                // 父节点为ScrollView时，绑定其外层的HorizontalScrollView
                ViewParent myparent2 = myparent.getParent();
                if (myparent2 instanceof android.widget.HorizontalScrollView) {
                    android.widget.HorizontalScrollView h2 = (android.widget.HorizontalScrollView) myparent2;
                    bind(h2, view);
                    result = true;
                }
            } else if (myparent instanceof android.widget.HorizontalScrollView) {
                android.widget.HorizontalScrollView h2 = (android.widget.HorizontalScrollView) myparent;
                bind(h2, view);
                result = true;
            }
        }
        return result;
    }

    private boolean bindVerticalScrollBar(android.widget.ScrollView view) {
        // Mirror of bindHorizontalScrollBar for vertical scrolling: the ScrollView holding the
        // grid is the parent, or the grandparent when the parent is a HorizontalScrollView.
        boolean result = false;
        if (view != null) {

            // 查找父节点
            ViewParent myparent = this.getParent();
            if (myparent instanceof android.widget.HorizontalScrollView) {
                // 父节点为HorizontalScrollView时，绑定其外层的ScrollView
                ViewParent myparent2 = myparent.getParent();
                if (myparent2 instanceof android.widget.ScrollView) {
                    android.widget.ScrollView h2 = (android.widget.ScrollView) myparent2;
                    bind(h2, view);
                    result = true;
                }
            } else if (myparent instanceof android.widget.ScrollView) {
                android.widget.ScrollView h2 = (android.widget.ScrollView) myparent;
                bind(h2, view);
                result = true;
            }
        }
        return result;
    }

    /**
     * The Sync* path is taken only when both views are of the Sync type. Otherwise the plain path
     * mirrors positions through touch listeners, and a later bind replaces the stored listeners.
     */
    private void bind(android.widget.HorizontalScrollView h, android.widget.HorizontalScrollView view) {
        // h is the scroll view that holds this grid and view is the caller's partner; each touch
        // listener reads one and moves the other, so the argument order decides which way offsets
        // are copied.
        if (h != null && view != null) {
            this.onHTouchListener = new CalendarView.OnHTouchListener(h, view);
            this.onH2TouchListener = new CalendarView.OnH2TouchListener(h, view);

            // 滚动同步
            if (h instanceof SyncHorizontalScrollView && view instanceof SyncHorizontalScrollView) {
                ((SyncHorizontalScrollView) h).sync((SyncHorizontalScrollView) view);
            } else {
                h.setOnTouchListener(this.onHTouchListener);
                view.setOnTouchListener(this.onH2TouchListener);
            }
        }
    }

    private void bind(android.widget.ScrollView h, android.widget.ScrollView view) {
        // Same pairing for vertical scroll views; a touch on either side copies scrollY to the
        // other.
        if (h != null && view != null) {
            this.onVTouchListener = new CalendarView.OnVTouchListener(h, view);
            this.onV2TouchListener = new CalendarView.OnV2TouchListener(h, view);

            // 滚动同步
            if (h instanceof SyncVerticalScrollView && view instanceof SyncVerticalScrollView) {
                ((SyncVerticalScrollView) h).sync((SyncVerticalScrollView) view);
            } else {
                h.setOnTouchListener(this.onVTouchListener);
                view.setOnTouchListener(this.onV2TouchListener);
            }
        }
    }


    /**
     * Adds 1.0 before truncating, so the result rounds up and exact values grow by one: 10 dp at
     * density 2 gives 21 px.
     */
    public static int dip2px2(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 1.0f);
    }

    /**
     * Likewise rounds up by one: 30 px at density 2 gives 15 + 1 = 16 dp.
     */
    public static int px2dip2(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 1.0f);
    }

    /**
     * Adds or subtracts 1.0 by sign before truncating: 10 dp at density 2 gives 21 px and -10
     * gives -21.
     */
    public static int convertDpOrPx(Context context, int dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int pd = (int) ((dip >= 0 ? 1 :  - 1) * 1.0f + dip * scale);
        return pd;
    }

    /**
     * Sign-aware version of px2dip2: 30 px at density 2 gives 16 dp and -30 gives -16.
     */
    public static int convertPxOrDp(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int dip = (int) ((px >= 0 ? 1 :  - 1) * 1.0f + px / scale);
        return dip;
    }

    /**
     * Same plus-one rounding with scaledDensity, so user font scaling applies.
     */
    public static int sp2px2(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 1.0f);
    }

    public static int px2sp2(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 1.0f);
    }

    public int getColumnsCount() {
        return columnsCount;
    }

    //设置列数
    @Override
    public void setColumnsCount(int columnsCount) {
        // Only stored; the width follows at the next measure, and addCalendar checks new blocks
        // against it at once.
        this.columnsCount = columnsCount;
    }

    public void addColumn(Column object) {
        ColumnLister.add(object);
    }

    public void removeColumn(Column object) {
        ColumnLister.remove(object);
    }

    public void addRow(Row object) {
        timeLineRowsList.add(object);
    }

    public void removeRow(Row object) {
        timeLineRowsList.remove(object);
    }

    /**
     * Blocks stored here get no TextView and are never laid out; use the time-based addCalendar
     * overloads or setCalendarList to show one.
     */
    public void addCalendar(Calendar object) {
        CalendarLister.add(object);
    }

    public void removeCalendar(Calendar object) {
        CalendarLister.remove(object);
    }

    public int getRowsCount() {
        return rowsCount;
    }

    /**
     * setBeginHour overwrites this value with 24 - beginHour.
     */
    public void setRowsCount(int rowsCount) {
        this.rowsCount = rowsCount;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    //设置每行高度
    @Override
    public void setRowHeight(int rowHeight) {
        // Leaves rowPadding unchanged, unlike setRowHeight(float), which sets both.
        this.rowHeight = rowHeight;
    }

    @Override
    public int getColumnWidth() {
        return columnWidth;
    }

    /**
     * Overwritten by calculateColumnWidth whenever the grid sits inside a HorizontalScrollView.
     */
    protected void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    /**
     * Returns the live list, so changes made through it bypass initCalendar and the removal of
     * views.
     */
    public List<Calendar> getCalendarList() {
        return calendarList;
    }

    /**
     * Holds only the time lines currently shown: the first rowsCount + 1 views of the pool.
     */
    protected List<ImageView> getTimeLine() {
        return timeLine;
    }

    protected void setTimeLine(List<ImageView> timeLine) {
        this.timeLine = timeLine;
    }

    /**
     * One listener shared by every block view; it finds the block through the view's tag.
     */
    private CalendarView.OnCalendarClickListener onCalendarClickListener = new CalendarView.OnCalendarClickListener();

    /**
     * Logs the block text, then reports only the block's id to the listener, if one is set.
     */
    private void onCalendarClick(Calendar calendar) {
        Log.i(TAG, calendar.getText());
        if (this.calendarViewListener != null) {
            int id = calendar.getId();
            this.calendarViewListener.onCalendarClick(id);
        }
    }

    public int getBeginHour() {
        return beginHour;
    }

    @Override
    public void setBeginHour(int beginHour) {
        // Example: beginHour 8 gives rowsCount 16 and 17 visible lines, from 8:00 down to 24:00.
        // The pool holds 25 lines, so beginHour must lie between 0 and 24; blocks already added
        // keep offsets computed with the old begin hour.
        this.beginHour = beginHour;
        this.rowsCount=24-beginHour;
        // Cleared first because initTimeLine appends the visible lines to this list.
        timeLine.clear();
        initTimeLine();
    }

    /**
     * These text settings are copied into a block's TextView only when initCalendar creates it;
     * changing them later does not restyle existing blocks.
     */
    private int calendarTextColor = Color.BLACK;//calendar文字颜色
    private float calendarTextSize = 20;
    private int calendarTextSizeUnit = TypedValue.COMPLEX_UNIT_DIP;
    private Typeface calendarTextFont = Typeface.DEFAULT;
    private int calendarTextFontStyle = Typeface.NORMAL;
    private int calendarTextAlign = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

    public int getCalendarTextColor() {
        return calendarTextColor;
    }

    /**
     * 获取 Calendar 文本大小单位， 默认 TypedValue.COMPLEX_UNIT_DIP，
     *
     * @return 范围 (TypedValue.COMPLEX_UNIT_xxx, ...)
     */
    public int getCalendarTextSizeUnit() {
        return calendarTextSizeUnit;
    }

    /**
     * 设置 Calendar 文本大小单位，
     *
     * @param calendarTextSizeUnit 范围 TypedValue.COMPLEX_UNIT_* (TypedValue.COMPLEX_UNIT_PX, TypedValue.COMPLEX_UNIT_DIP, ...)
     */
    public void setCalendarTextSizeUnit(int calendarTextSizeUnit) {
        this.calendarTextSizeUnit = calendarTextSizeUnit;
    }

    /**
     * 获取 Calendar 文本大小，默认 20
     *
     * @return the calendar text size
     */
    public float getCalendarTextSize() {
        return calendarTextSize;
    }

    /**
     * 获取 Calendar 文本字体，默认 Typeface.DEFAULT
     *
     * @return 文本字体
     */
    public Typeface getCalendarTextFont() {
        return calendarTextFont;
    }

    /**
     * 设置 Calendar 文本字体，默认 Typeface.DEFAULT
     *
     * @param calendarTextFont 例如Typeface.DEFAULT
     */
    public void setCalendarTextFont(Typeface calendarTextFont) {
        this.calendarTextFont = calendarTextFont;
    }

    /**
     * 获取 Calendar 文本类型， 默认 Typeface.NORMAL
     *
     * @return 文本类型
     */
    public int getCalendarTextFontStyle() {
        return calendarTextFontStyle;
    }

    /**
     * 设置 Calendar 文本类型， 默认 Typeface.NORMAL
     *
     * @param calendarTextFontStyle Typeface.NORMAL, 等
     */
    public void setCalendarTextFontStyle(int calendarTextFontStyle) {
        this.calendarTextFontStyle = calendarTextFontStyle;
    }

    public int getCalendarTextAlign() {
        return calendarTextAlign;
    }

    /**
     * 设置 Calendar 文本居中等， 默认 Gravity.TOP | Gravity.CENTER_HORIZONTAL
     *
     * @param calendarTextAlign Gravity 取值
     */
    @Override
    public void setCalendarTextAlign(int calendarTextAlign) {
        this.calendarTextAlign = calendarTextAlign;
    }

    /**
     * 设置 Calendar 文本字体和类型
     *
     * @param calendarTextFont 例如Typeface.DEFAULT
     */
    @Override
    public void setCalendarTextFont(Typeface calendarTextFont, int calendarTextFontStyle) {
        this.calendarTextFont = calendarTextFont;
        this.calendarTextFontStyle = calendarTextFontStyle;
    }

    /**
     * 设置文本大小，默认 TypedValue.COMPLEX_UNIT_DIP
     *
     * @param calendarTextSizeUnit 范围 TypedValue.COMPLEX_UNIT_*, 例如TypedValue.COMPLEX_UNIT_PX,TypedValue.COMPLEX_UNIT_DIP
     * @param calendarTextSize     the calendar text size
     */
    @Override
    public void setCalendarTextSize(int calendarTextSizeUnit, float calendarTextSize) {
        this.calendarTextSizeUnit = calendarTextSizeUnit;
        this.calendarTextSize = calendarTextSize;
    }

    /**
     * Places every visible time line, then every block, then the closing line, using setMargins
     * for later RelativeLayout passes and a direct layout call so the views move in the current
     * pass. It finally reports the grid size to the listener.
     */
    private void layout() {
        // 时间线
        int len1 = timeLine.size();
        for (int r = 0; r < len1; r++) {
            ImageView view = timeLine.get(r);
            if (view != null) {
                // 计算区域
                Rect boundary = calculateRowBoundary(this.frameBoundary, r);

                // The cast holds because addView with a width and height gives RelativeLayout its
                // own default LayoutParams type.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                lp.width = boundary.width();
                lp.height = boundary.height();

                // Every child is shifted down by rowPadding, which leaves that much room above the
                // first line and, with the doubled padding in the height, below the last.
                lp.topMargin = boundary.top + rowPadding;
                lp.leftMargin = boundary.left;
                lp.bottomMargin = 0;
                lp.rightMargin = 0;

                view.setPadding(0, 0, 0, 0);

                lp.setMargins(boundary.left, boundary.top + rowPadding, 0, 0);
                view.layout(boundary.left, boundary.top + rowPadding, boundary.right, boundary.bottom + rowPadding);

                // 将该view放到前端
                view.bringToFront();
            }
        }

        // 所有签到

        int len2 = calendarList.size();
        for (int c = 0; c < len2; c++) {
            Calendar timetable = calendarList.get(c);
            // A block whose view is null is skipped and keeps no updated boundary.
            TextView view = timetable.getTextView();
            if (view != null) {
                // 计算区域
                Rect boundary = calculateBoundary(this.frameBoundary, timetable);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                lp.width = boundary.width();
                lp.height = boundary.height();

                lp.topMargin = boundary.top + rowPadding;
                lp.leftMargin = boundary.left;
                lp.bottomMargin = 0;
                lp.rightMargin = 0;

                view.setPadding(0, textPaddingTop, 0, 0);

                lp.setMargins(boundary.left, boundary.top + rowPadding, 0, 0);
                view.layout(boundary.left, boundary.top + rowPadding, boundary.right, boundary.bottom + rowPadding);

                // 将该view放到前端
                view.bringToFront();
            }
        }

        // Row index len1 is rowsCount + 1, which takes the out-of-range branch of
        // calculateRowBoundary. With rowsCount 16, rowHeight 50, rowPadding 25 and line height 5:
        // middle = 16 * 50 + 25 = 825, spanning 823 to 825; shifted by rowPadding, it lies at 848
        // to 850, the bottom edge of an 850-pixel grid.
        Rect boundary = calculateRowBoundary(this.frameBoundary, len1);
        // Without a bottom line the rectangle is cut to one pixel square at its bottom-left
        // corner.
        if (addbottomline == false) {
            boundary.top = boundary.bottom - 1;
            boundary.right = boundary.left + 1;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        lp.width = boundary.width();
        lp.height = boundary.height();

        lp.topMargin = boundary.top + rowPadding;
        lp.leftMargin = boundary.left;
        lp.bottomMargin = 0;
        lp.rightMargin = 0;

        bottomView.setPadding(0, 0, 0, 0);

        lp.setMargins(boundary.left, boundary.top + rowPadding, 0, 0);
        bottomView.layout(boundary.left, boundary.top + rowPadding, boundary.right, boundary.bottom + rowPadding);

        // Same formulas as onMeasure and getCalendarWidth/getCalendarHeight.
        int totalx = getColumnsCount() * getColumnWidth();
        int totaly = getRowsCount() * getRowHeight() + getRowPadding() * 2;

        // Called on every layout pass, changed or not.
        if (this.calendarViewListener != null) {
            this.calendarViewListener.onSizeChange(totalx, totaly);
        }
    }

    // 时间线的下、右边距分别取 bottomMargin、rightMargin
    protected void layout(int bottomMargin, int rightMargin) {
        // 时间线
        int len1 = timeLine.size();
        // Runs the same steps as layout(), apart from the margin values set on the time-line
        // params before setMargins.
        for (int row = 0; row < len1; row++) {
            ImageView view = timeLine.get(row);
            if (view != null) {
                // 计算区域
                Rect boundary = calculateRowBoundary(this.frameBoundary, row);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                lp.width = boundary.width();
                lp.height = boundary.height();

                lp.topMargin = boundary.top + rowPadding;
                lp.leftMargin = boundary.left;
                lp.bottomMargin = bottomMargin;
                lp.rightMargin = rightMargin;

                view.setPadding(0, 0, 0, 0);

                lp.setMargins(boundary.left, boundary.top + rowPadding, 0, 0);
                view.layout(boundary.left, boundary.top + rowPadding, boundary.right, boundary.bottom + rowPadding);

                // 将该view放到前端
                view.bringToFront();
            }
        }

        // 所有签到

        int len2 = calendarList.size();
        for (int c = 0; c < len2; c++) {
            Calendar timetable = calendarList.get(c);
            TextView view = timetable.getTextView();
            if (view != null) {
                // 计算区域
                Rect boundary = calculateBoundary(this.frameBoundary, timetable);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                lp.width = boundary.width();
                lp.height = boundary.height();

                lp.topMargin = boundary.top + rowPadding;
                lp.leftMargin = boundary.left;
                lp.bottomMargin = 0;
                lp.rightMargin = 0;

                view.setPadding(0, textPaddingTop, 0, 0);

                lp.setMargins(boundary.left, boundary.top + rowPadding, 0, 0);
                view.layout(boundary.left, boundary.top + rowPadding, boundary.right, boundary.bottom + rowPadding);

                // 将该view放到前端
                view.bringToFront();
            }
        }

        Rect boundary = calculateRowBoundary(this.frameBoundary, len1);
        if (addbottomline == false) {
            boundary.top = boundary.bottom - 1;
            boundary.right = boundary.left + 1;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        lp.width = boundary.width();
        lp.height = boundary.height();

        lp.topMargin = boundary.top + rowPadding;
        lp.leftMargin = boundary.left;
        lp.bottomMargin = 0;
        lp.rightMargin = 0;

        bottomView.setPadding(0, 0, 0, 0);

        lp.setMargins(boundary.left, boundary.top + rowPadding, 0, 0);
        bottomView.layout(boundary.left, boundary.top + rowPadding, boundary.right, boundary.bottom + rowPadding);

        int totalx = getColumnsCount() * getColumnWidth();
        int totaly = getRowsCount() * getRowHeight() + getRowPadding() * 2;

        if (this.calendarViewListener != null) {
            this.calendarViewListener.onSizeChange(totalx, totaly);
        }
    }

    // layoutTimeLines 为 true 时才布局时间线，时间线的上、下内边距分别取 t、b
    protected void layout(boolean layoutTimeLines, int t, int b) {
        // 时间线
        int len1 = timeLine.size();
        // Runs the same steps as layout(), apart from the vertical padding t and b on each time
        // line.
        for (int r = 0; r < len1; r++) {
            ImageView view = timeLine.get(r);
            // When layoutTimeLines is false the time lines keep their previous bounds; only blocks
            // and the closing line are moved.
            if (layoutTimeLines) {
                // 计算区域
                Rect boundary = calculateRowBoundary(this.frameBoundary, r);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                lp.width = boundary.width();
                lp.height = boundary.height();

                lp.topMargin = boundary.top + rowPadding;
                lp.leftMargin = boundary.left;
                lp.bottomMargin = 0;
                lp.rightMargin = 0;

                view.setPadding(0, t, 0, b);

                lp.setMargins(boundary.left, boundary.top + rowPadding, 0, 0);
                view.layout(boundary.left, boundary.top + rowPadding, boundary.right, boundary.bottom + rowPadding);

                // 将该view放到前端
                view.bringToFront();
            }
        }

        // 所有签到

        int len2 = calendarList.size();
        for (int c = 0; c < len2; c++) {
            Calendar timetable = calendarList.get(c);
            TextView view = timetable.getTextView();
            if (view != null) {
                // 计算区域
                Rect boundary = calculateBoundary(this.frameBoundary, timetable);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                lp.width = boundary.width();
                lp.height = boundary.height();

                lp.topMargin = boundary.top + rowPadding;
                lp.leftMargin = boundary.left;
                lp.bottomMargin = 0;
                lp.rightMargin = 0;

                view.setPadding(0, textPaddingTop, 0, 0);

                lp.setMargins(boundary.left, boundary.top + rowPadding, 0, 0);
                view.layout(boundary.left, boundary.top + rowPadding, boundary.right, boundary.bottom + rowPadding);

                // 将该view放到前端
                view.bringToFront();
            }
        }

        Rect boundary = calculateRowBoundary(this.frameBoundary, len1);
        if (addbottomline == false) {
            boundary.top = boundary.bottom - 1;
            boundary.right = boundary.left + 1;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        lp.width = boundary.width();
        lp.height = boundary.height();

        lp.topMargin = boundary.top + rowPadding;
        lp.leftMargin = boundary.left;
        lp.bottomMargin = 0;
        lp.rightMargin = 0;

        bottomView.setPadding(0, 0, 0, 0);

        lp.setMargins(boundary.left, boundary.top + rowPadding, 0, 0);
        bottomView.layout(boundary.left, boundary.top + rowPadding, boundary.right, boundary.bottom + rowPadding);

        int totalx = getColumnsCount() * getColumnWidth();
        int totaly = getRowsCount() * getRowHeight() + getRowPadding() * 2;

        if (this.calendarViewListener != null) {
            this.calendarViewListener.onSizeChange(totalx, totaly);
        }
    }


    // 自动分配 id
    public Calendar addCalendar(int column, int beginHour, int beginMinute, int endHour, int endMinute, String text, int backgroundImage) {
        // The id is taken before validation, so a rejected block still uses one: if the first call
        // returns null, the next accepted block gets id 1.
        int id = defaultIndex;
        defaultIndex++;
        return addCalendar(id, column, beginHour, beginMinute, endHour, endMinute, text, backgroundImage);
    }

    /**
     * Working list of visible lines; rebuilt by setBeginHour.
     */
    private List<ImageView> timeLine = new ArrayList<ImageView>();

    /**
     * Creates a pool of 25 line views once, enough for beginHour 0, then on every call shows the
     * first rowsCount + 1 and hides the rest. Each call appends to timeLine, so callers clear that
     * list first, as setBeginHour does.
     */
    private void initTimeLine() {
        if (allTimelines == null) {
            allTimelines = new ImageView[25];
            for (int i = 0; i < 25; i++) {
                ImageView iv = new ImageView(getContext());
                iv.setImageResource(timeLineIcon);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                // Added at 1 by 1 pixel; layout() gives the real size.
                addView(iv, 1, 1);
                allTimelines[i] = iv;
            }
        }

        for(int i=0; i<getRowsCount()+1; i++){
            ImageView timeLine = allTimelines[i];
            timeLine.setVisibility(View.VISIBLE);
            this.timeLine.add(timeLine);
        }
        for(int i=getRowsCount()+1; i<25; i++){
            ImageView timeLine = allTimelines[i];
            timeLine.setVisibility(View.GONE);
        }
        // The closing line is created once and reused across begin-hour changes.
        if (bottomView == null) {
            bottomView = new ImageView(getContext());
            bottomView.setImageResource(timeLineIcon);
            bottomView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(bottomView, 1, 1);
        }
    }
    /**
     * Null until the first setBeginHour call.
     */
    private ImageView[] allTimelines = null;

    private ImageView bottomView = null;

    /**
     * Builds a view only for a block that has none, so passing the same blocks again does not add
     * duplicates. The tag links the view back to the block for the shared click listener.
     */
    private void initCalendar(Calendar calendar) {
        // Button
        if (calendar != null) {
            TextView view = calendar.getTextView();
            if (view == null) {
                TextView tmp = new TextView(this.getContext());
                tmp.setBackgroundResource(calendar.getBackgroundImage());
                tmp.setText(calendar.getText());
                tmp.setTag(calendar);
                tmp.setOnClickListener(this.onCalendarClickListener);

                LayoutParams lp = (LayoutParams) tmp.getLayoutParams();

                tmp.setTextColor(calendarTextColor);//设置calendar文字颜色
                tmp.setTextSize(this.calendarTextSizeUnit, this.calendarTextSize);
                tmp.setTypeface(this.calendarTextFont, this.calendarTextFontStyle);
                tmp.setGravity(this.calendarTextAlign);

                // Added at 1 by 1 pixel; the block's real bounds come from the next layout pass.
                addView(tmp, 1, 1);

                calendar.setTextView(tmp);
                calendar.setLayoutParams(lp);
            }
        }
    }

    /**
     * The given list itself is kept, not a copy, and a view is built for each of its entries that
     * has none yet. The views of blocks that the new list drops are taken off this layout.
     */
    public void setCalendarList(List<Calendar> calendarList) {
        // contains relies on equals, which Calendar does not override, so a block is kept only if
        // the same instance appears in the new list.
        for (Calendar old : this.calendarList) {
            if (old != null && old.getTextView() != null && !calendarList.contains(old)) {
                removeView(old.getTextView());
            }
        }
        this.calendarList = calendarList;
        int len = calendarList.size();
        for (int i = 0; i < len; i++) {
            Calendar calendar = calendarList.get(i);
            initCalendar(calendar);
        }
    }

    // 布局大小改变
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super runs first so RelativeLayout places children by their params, and layout() then
        // moves them directly.
        super.onLayout(changed, l, t, r, b);

        String content = "\r\nCalendar("
                + l + "," + t
                + ")-("
                + r + "," + b
                + ")"
                + "[" + changed + "]";

        Log.i(TAG, content);
        IMapFragment.dumpToFile(content);

        // FrameLayout的区域
        this.frameBoundary.left = l;
        this.frameBoundary.top = t;
        this.frameBoundary.right = r;
        this.frameBoundary.bottom = b;

        ViewParent parent = getParent();
        // Inside a HorizontalScrollView the column width is recomputed from that view's width. For
        // example, width 1000 with 8 columns and at most 5 per screen gives columns of 200 and a
        // grid width of 1600.
        if(parent instanceof HorizontalScrollView){
            HorizontalScrollView horizon = (HorizontalScrollView)parent;
            int width = horizon.getMeasuredWidth();
            calculateColumnWidth(width);

            int newwidth = getColumnWidth() * getColumnsCount();
            int newHeight = getRowsCount() * getRowHeight() + getRowPadding() * 2;
            // When the computed size differs from the current bounds, laying this view out at the
            // new size makes the framework call onLayout again, where the sizes match; the
            // grandparent is then asked for a new layout pass.
            if (newwidth != this.frameBoundary.width() || newHeight != this.frameBoundary.height()) {
                layout(l, t, l + newwidth, t + newHeight);
                parent = parent.getParent();
                parent.requestLayout();
            }
        }
        // Runs on every call, whether or not the size was corrected.
        layout();
    }

    // 仅按左右边界布局，上下边界取 0
    protected void onLayout(boolean changed, int l, int r) {
        String content = "\r\nCalendar("
                + l + ",0"
                + ")-("
                + r + ",0"
                + ")"
                + "[" + changed + "]";

        Log.i(TAG, content);
        IMapFragment.dumpToFile(content);

        // FrameLayout的区域
        this.frameBoundary.left = l;
        this.frameBoundary.top = 0;
        this.frameBoundary.right = r;
        this.frameBoundary.bottom = 0;

        ViewParent parent = getParent();
        if(parent instanceof HorizontalScrollView){
            HorizontalScrollView horizon = (HorizontalScrollView)parent;
            int width = horizon.getMeasuredWidth();
            calculateColumnWidth(width);

            int newwidth = getColumnWidth() * getColumnsCount();
            int newHeight = getRowsCount() * getRowHeight() + getRowPadding() * 2;
            if (newwidth != this.frameBoundary.width() || newHeight != this.frameBoundary.height()) {
                layout(l, 0, l + newwidth, newHeight + 0);
                parent = parent.getParent();
                parent.requestLayout();
            }
        }
        layout();
    }

    // 仅按上下边界布局，左右边界取 0
    protected void onLayout(int t, int b) {
        String content = "\r\nCalendar(0,"
                + t
                + ")-(0,"
                + b
                + ")"
                + "[]";

        Log.i(TAG, content);
        IMapFragment.dumpToFile(content);

        // FrameLayout的区域
        this.frameBoundary.left = 0;
        this.frameBoundary.top = t;
        this.frameBoundary.right = 0;
        this.frameBoundary.bottom = b;

        ViewParent parent = getParent();
        if(parent instanceof HorizontalScrollView){
            HorizontalScrollView horizon = (HorizontalScrollView)parent;
            int width = horizon.getMeasuredWidth();
            calculateColumnWidth(width);

            int newwidth = getColumnWidth() * getColumnsCount();
            int newHeight = getRowsCount() * getRowHeight() + getRowPadding() * 2;
            if (newwidth != this.frameBoundary.width() || newHeight != this.frameBoundary.height()) {
                layout(0, t, newwidth + 0, t + newHeight);
                parent = parent.getParent();
                parent.requestLayout();
            }
        }
        layout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        ViewParent parent = getParent();
        if(parent instanceof HorizontalScrollView){
            HorizontalScrollView horizon = (HorizontalScrollView)parent;
            int width = horizon.getMeasuredWidth();

            // 重新计算列宽
            calculateColumnWidth(width);
        }


        // 高度：无论怎样，始终为 每行高在乘以总行数加上最上面和最下面的缝隙
        int w = getColumnWidth() * getColumnsCount();
        // With 3 columns, a parent width of 1000 and at most 5 per screen, columns are 333 wide
        // and the width is 999.
        int h = getRowsCount() * getRowHeight() + getRowPadding() * 2;

        setMeasuredDimension(w, h);
    }

    /**
     * Same computation as calculateColumnWidth(int), taking the width from a rectangle.
     */
    private void calculateColumnWidth(Rect rect) {
        int width = rect.width();

        // 缩放为 maxColumnsOnScreen 列
        int cols = getColumnsCount();
        if (cols > maxColumnsOnScreen) {
            cols = maxColumnsOnScreen;
        }
        int column = width;
        if (cols > 0) {
            column = width / cols;
        }

        // 列之间的缝隙
        {
            columnPadding = userSettingColumnPadding;
        }

        // 是否均分
        {
            if (this.useEqualColumnWidth) {
                if (cols > 0 && cols < maxColumnsOnScreen) {
                    int columnEx = width / maxColumnsOnScreen;
                    int realwidth = columnEx - userSettingColumnPadding * 2;
                    columnPadding = (column - realwidth) / 2;
                }
            }
        }

        setColumnWidth(column);
        Log.i(TAG, "Column Width : " + column);
    }

    /**
     * Divides the width by the column count, capped at maxColumnsOnScreen; with no columns one
     * column spans the whole width. With maxColumnsOnScreen 0 the cap gives 0, so each column also
     * gets the full width.
     */
    private void calculateColumnWidth(int fwidth) {
        int width = fwidth;

        // 缩放为 maxColumnsOnScreen 列
        int cols = getColumnsCount();
        if (cols > maxColumnsOnScreen) {
            cols = maxColumnsOnScreen;
        }
        int column = width;
        if (cols > 0) {
            column = width / cols;
        }

        // 列之间的缝隙
        {
            columnPadding = userSettingColumnPadding;
        }

        // 是否均分
        {
            if (this.useEqualColumnWidth) {
                // Equal-width mode keeps blocks as wide as with a full screen of columns. Width
                // 1000, 2 columns, at most 5, user padding 10: column 500, columnEx 200, realwidth
                // 180, columnPadding 160, so each block is 500 - 320 = 180 wide.
                if (cols > 0 && cols < maxColumnsOnScreen) {
                    int columnEx = width / maxColumnsOnScreen;
                    int realwidth = columnEx - userSettingColumnPadding * 2;
                    columnPadding = (column - realwidth) / 2;
                }
            }
        }

        setColumnWidth(column);
        Log.i(TAG, "Column Width : " + column);
    }

    //计算向上行高
    private Rect calculateRowBoundary(Rect boundary, int row) {

        // 计算行高
        int middle = row * getRowHeight();
        //防止最后一行越界，由于控件的高度已经算了头部尾部各增加了单行高度的一半，所以后面的行只能少算单行高度的一半
        if (row > this.getRowsCount()) {
            // Only the closing line's index, rowsCount + 1, lands here; it is put rowPadding below
            // the last hour line and ends at that point rather than extending past it.
            middle = (row - 1) * getRowHeight();
            middle += getRowPadding();
        }
        int delta = (this.timeLineHeight - 1) / 2;


        Rect rc = new Rect();
        rc.left = boundary.left;
        rc.top = middle - delta;
        rc.right = boundary.right;
        rc.bottom = middle + delta;
        //防止最后一行越界
        if (row > this.getRowsCount()) {
            rc.bottom = middle;
        }
        return rc;
    }

    // 计算所在列，起始Y/结束Y对应的四角，并返回矩形区域
    private Rect calculateBoundary(Rect boundary, Calendar calendar) {

        // 计算左右区域
        Rect rc = new Rect();

        // 计算四角
        rc.left = this.columnWidth * calendar.getColumn();
        rc.top = calendar.getBeginY();
        rc.right = this.columnWidth * (calendar.getColumn() + 1);
        rc.bottom = calendar.getEndY();

        // 添加间隙
        rc.left = rc.left + columnPadding;
        rc.right = rc.right - columnPadding;

        // 保存区域
        calendar.setBoundary(rc);

        return rc;
    }

    private class OnCalendarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Views without a Calendar tag are ignored, so nothing is reported for them.
            if (v instanceof TextView) {
                TextView timetable = (TextView) v;
                Object tag = timetable.getTag();
                if (tag instanceof Calendar) {
                    Calendar schedule = (Calendar) tag;
                    onCalendarClick(schedule);
                }
            }
        }
    }

    /**
     * Copies the horizontal offset of the scroll view holding the grid to its partner. Before
     * copying it marks the partner with skipNextTouch, so the partner's own listener skips
     * mirroring once and does not send the offset back.
     */
    private class OnHTouchListener implements View.OnTouchListener {

        private HorizontalScrollView h1 = null;
        private HorizontalScrollView h2 = null;

        OnHTouchListener(HorizontalScrollView h1, HorizontalScrollView h2) {
            this.h1 = h1;
            this.h2 = h2;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // mirrorNextTouch and skipNextTouch are the false and true values written into the
            // scroll views' tags. A view with no Boolean tag counts as false.
            Boolean tag = CalendarView.this.mirrorNextTouch;
            Object obj = this.h1.getTag();
            if (obj instanceof Boolean) {
                tag = (Boolean) obj;
            }
            // The tag is reset on every event, so a skip mark lasts for exactly one touch event.
            this.h1.setTag(CalendarView.this.mirrorNextTouch);

            if (tag == false) {
                this.h2.setTag(CalendarView.this.skipNextTouch);
                int x = this.h1.getScrollX();
                this.h2.setScrollX(x);
            }

            boolean clicked = false;

            if (clicked) {
                v.performClick();
            }
            // Returning false lets the scroll view handle the event and keep scrolling.
            return false;
        }
    }

    /**
     * Reverse direction of OnHTouchListener: a touch on the partner view copies its scrollX to the
     * view holding the grid.
     */
    private class OnH2TouchListener implements View.OnTouchListener {

        private HorizontalScrollView h1 = null;
        private HorizontalScrollView h2 = null;

        OnH2TouchListener(HorizontalScrollView h1, HorizontalScrollView h2) {
            this.h1 = h1;
            this.h2 = h2;
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {

            Boolean tag = CalendarView.this.mirrorNextTouch;
            Object obj = h2.getTag();
            if (obj instanceof Boolean) {
                tag = (Boolean) obj;
            }
            h2.setTag(CalendarView.this.mirrorNextTouch);

            if (tag == false) {
                h1.setTag(CalendarView.this.skipNextTouch);
                int x = h2.getScrollX();
                h1.setScrollX(x);
            }

            boolean clicked = false;

            if (clicked) {
                v.performClick();
            }
            return false;
        }
    }

    /**
     * Vertical counterpart of OnHTouchListener, copying scrollY from the ScrollView holding the
     * grid to its partner.
     */
    private class OnVTouchListener implements View.OnTouchListener {

        private ScrollView h1 = null;
        private ScrollView h2 = null;

        OnVTouchListener(ScrollView h1, ScrollView h2) {
            this.h1 = h1;
            this.h2 = h2;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            Boolean tag = CalendarView.this.mirrorNextTouch;
            Object obj = this.h1.getTag();
            if (obj instanceof Boolean) {
                tag = (Boolean) obj;
            }
            this.h1.setTag(CalendarView.this.mirrorNextTouch);

            if (tag == false) {
                this.h2.setTag(CalendarView.this.skipNextTouch);
                int y = this.h1.getScrollY();
                this.h2.setScrollY(y);
            }

            boolean clicked = CalendarView.this.mirrorNextTouch;

            if (clicked) {
                v.performClick();
            }
            return false;
        }
    }

    /**
     * Vertical counterpart of OnH2TouchListener, copying the partner's scrollY to the ScrollView
     * holding the grid.
     */
    private class OnV2TouchListener implements View.OnTouchListener {

        private ScrollView h1 = null;
        private ScrollView h2 = null;

        public OnV2TouchListener(ScrollView h1, ScrollView h2) {
            this.h1 = h1;
            this.h2 = h2;
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {

            Boolean tag = CalendarView.this.mirrorNextTouch;
            Object obj = this.h2.getTag();
            if (obj instanceof Boolean) {
                tag = (Boolean) obj;
            }
            this.h2.setTag(CalendarView.this.mirrorNextTouch);

            if (tag == false) {
                this.h1.setTag(CalendarView.this.skipNextTouch);
                int y = this.h2.getScrollY();
                this.h1.setScrollY(y);
            }

            boolean clicked = CalendarView.this.mirrorNextTouch;

            if (clicked) {
                v.performClick();
            }
            return false;
        }
    }

    public  int getTextPaddingTop() {
        return textPaddingTop;
    }

    // 文本顶部的内边距
    @Override
    public  void setTextPaddingTop(int textPaddingTop) {
        // Value in pixels; it takes effect on the next layout pass.
        this.textPaddingTop = textPaddingTop;
    }

    @Override
    public void setTextPaddingTop(float paddingTopDp) {

        Context context = this.getContext();
        // 4 dp at density 2.5 gives 10 + 0.5, truncated to 10 px.
        int px = dip2px(context, paddingTopDp);
        this.textPaddingTop = px;
    }

    /**
     * Last padding given through setColumnPadding; calculateColumnWidth restores columnPadding
     * from it on each pass, because equal-width mode overwrites columnPadding.
     */
    private int userSettingColumnPadding = 0;

    public int getColumnPadding() {
        return columnPadding;
    }

    public int getRowPadding() {
        return rowPadding;
    }

    @Override
    public void setRowPadding(int rowPadding) {

        // Space above the first line and below the last; it adds twice its value to the grid
        // height.
        this.rowPadding = rowPadding;
    }

    @Override
    public void setColumnPadding(int columnPadding) {
        // The working value is replaced by the next calculateColumnWidth run, which starts again
        // from the stored user value.
        this.columnPadding = columnPadding;
        this.userSettingColumnPadding = columnPadding;
    }

    // 最上面和最下面的缝隙
    private int rowPadding = 0;

    public CalendarViewListener getCalendarViewListener() {
        return calendarViewListener;
    }

    @Override
    public void setCalendarViewListener(CalendarViewListener calendarViewListener) {
        // Receives block clicks by id and the grid size after every layout pass.
        this.calendarViewListener = calendarViewListener;
    }

    public int getCalendarIcon() {
        return calendarIcon;
    }

    @Override
    public void setCalendarIcon(int calendarIcon) {
        this.calendarIcon = calendarIcon;
    }

    public int getTimeLineIcon() {
        return timeLineIcon;
    }

    public void setTimeLineIcon(int timeLineIcon) {
        this.timeLineIcon = timeLineIcon;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returning false leaves the drag event to the scroll view it was registered on.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    public int getTimeLineHeight() {
        return timeLineHeight;
    }

    /**
     * Read on each layout pass, so the new thickness shows after the next layout.
     */
    public void setTimeLineHeight(int timeLineHeight) {
        this.timeLineHeight = timeLineHeight;
    }


    @Override
    public void setTimeLineIcon(int timeLineIcon, int timeLineHeight) {
        // Height first, then icon; the icon reaches only line views that have not been created
        // yet.
        setTimeLineHeight(timeLineHeight);
        setTimeLineIcon(timeLineIcon);
    }

    @Override
    public void setCalendarTextColor(int calendarId, int calendarTextColor) {

    }
    @Override
    public void setCalendarTextColor(int calendarTextColor) {
        this.calendarTextColor = calendarTextColor;
    }

    // calendarId, int calendarTextSizeUnit, float calendarTextSize
    @Override
    public void setCalendarTextSize(int calendarId, int calendarTextSizeUnit, float calendarTextSize) {

    }

    // calendarId, Typeface calendarTextFont, int calendarTextFontStyle
    @Override
    public void setCalendarTextFont(int calendarId, Typeface calendarTextFont, int calendarTextFontStyle) {

    }

    // calendarId, int calendarTextAlign
    @Override
    public void setCalendarTextAlign(int calendarId, int calendarTextAlign) {

    }

    // int calendarId
    @Override
    public Calendar findCalendar(int calendarId) {
        return null;
    }

    // int calendarId, Calendar calendar
    @Override
    public boolean modifyCalendar(int calendarId, Calendar calendar) {
        return false;
    }

    public boolean isAddbottomline() {
        return addbottomline;
    }

    /**
     * Read during layout, so the change shows after the next layout pass.
     */
    public void setAddbottomline(boolean addbottomline) {
        this.addbottomline = addbottomline;
    }

    public List<Calendar> getCalendarLister() {
        return CalendarLister;
    }

    public void setCalendarLister(List<Calendar> calendarLister) {
        CalendarLister = calendarLister;
    }

    public List<Column> getColumnLister() { return ColumnLister; }

    public void setColumnLister(List<Column> columnLister) {
        ColumnLister = columnLister;
    }

    public List<Row> getTimeLineRosList() {
        return timeLineRowsList;
    }

    public void setTimeLineRosList(List<Row> timeLineRosList) {
        this.timeLineRowsList = timeLineRosList;
    }

    //设置一屏最多几列,默认5列
    @Override
    public void setMaxColumnOnScreen(int maxColumnsOnScreen) {
        // Used the next time the column width is computed, not at once.
        this.maxColumnsOnScreen = maxColumnsOnScreen;
    }

    //设置是否需要把列均分,默认不均分,均分的话不足5列则均分,超过则不均分
    @Override
    public void setEqualColumnWidth(boolean useEqualColumnWidth) {
        // Read the next time the column width is computed.
        this.useEqualColumnWidth = useEqualColumnWidth;
    }

    /**
     * Milliseconds since the epoch, truncated down to whole minutes.
     */
    private long getAbsMinute(java.util.Calendar cal) {
        final int THOUSAND = 1000;
        final int SIXTY = 60;

        long mill = cal.getTimeInMillis();
        long seconds = mill / THOUSAND;
        long minutes = seconds / SIXTY;
        return minutes;
    }

    /**
     * Returns -1 when begin is after end, otherwise the minutes between them; getDate zeroes
     * seconds, so 9:15 to 11:00 gives exactly 105.
     */
    private int getMinutes(java.util.Calendar begin, java.util.Calendar end) {
        int ret = -1;
        if (begin.after(end)) {
            ret = -1;
        } else {
            long e = getAbsMinute(end);
            long b = getAbsMinute(begin);
            long abs = e - b;
            ret = (int) abs;
        }
        return ret;
    }

    // id, column, beginHour, beginMinute, endHour, endMinute, background
    // 文本为时长，例如 "2h"、"1.5h"
    @Override
    public Calendar addCalendar(int id, int column, int beginHour, int beginMinute, int endHour, int endMinute, int backgroundImage) {

        // 列号是否有效
        if (column >= getColumnsCount()) {
            // A column at or past columnsCount gives null and creates no view.
            return null;
        }


        // A start before beginHour is clamped to beginHour:00: with beginHour 8, a 7:30 to 9:00
        // request becomes 8:00 to 9:00 with text "1h".
        int minHour = getBeginHour();
        if (beginHour < minHour) {
            beginHour = minHour;
            beginMinute = 0;
        }

        // Compared after clamping; an end in the same hour but earlier minute is caught by the
        // before check below.
        if (endHour < beginHour) {
            return null;
        }

        java.util.Calendar begin = getDate(beginHour, beginMinute);
        java.util.Calendar end = getDate(endHour, endMinute);
        // Equal times pass and make a zero-height block with text "0h"; an end hour of 24 rolls to
        // the next day, so it passes too.
        if (end.before(begin)) {
            return null;
        }

        String inter = "";
        {
            // Whole hours print without decimals: 120 minutes gives "2h". Otherwise one decimal is
            // used: 90 gives "1.5h" and 100 gives 1.67, shown as "1.7h"; Locale.CHINA keeps '.' as
            // the separator.
            int minutes = getMinutes(begin, end);
            int hours = minutes / 60;
            if (hours * 60 == minutes) {
                inter = hours + "h";
            } else {
                int minute = minutes - hours * 60;
                float h = (float) minute / 60;
                h = hours + h;
                inter = String.format(Locale.CHINA, "%.1f", h);
                inter = inter + "h";
            }
        }

        // With rowHeight 60 and beginHour 8, 9:00 to 10:30 gives beginY 60 and endY 150.
        int beginY = getY(begin, false);
        int endY = getY(end, true);
        Calendar calendar = new Calendar(column, beginY, endY, inter);
        calendar.setId(id);
        calendar.setBackgroundImage(backgroundImage);
        calendar.setBeginTime(begin);
        calendar.setEndTime(end);
        initCalendar(calendar);
        // The view exists but is positioned only on the next layout pass, so call refresh after
        // adding blocks.
        calendarList.add(calendar);
        return calendar;
    }

    @Override
    public Calendar addCalendar(int id, int column, int beginHour, int beginMinute, int endHour, int endMinute, String text, int backgroundImage) {

        // 列号是否有效
        if (column >= getColumnsCount()) {
            // Same checks as the duration overload, but the caller's text is shown as given.
            return null;
        }


        int minHour = getBeginHour();
        if (beginHour < minHour) {
            beginHour = minHour;
            beginMinute = 0;
        }

        if (endHour < beginHour) {
            return null;
        }

        java.util.Calendar begin = getDate(beginHour, beginMinute);
        java.util.Calendar end = getDate(endHour, endMinute);
        if (end.before(begin)) {
            return null;
        }


        int beginY = getY(begin, false);
        int endY = getY(end, true);
        Calendar calendar = new Calendar(column, beginY, endY, text);
        calendar.setId(id);
        calendar.setBackgroundImage(backgroundImage);
        calendar.setBeginTime(begin);
        calendar.setEndTime(end);
        initCalendar(calendar);
        calendarList.add(calendar);
        return calendar;
    }

    // id, column, beginHour, beginMinute, endHour, endMinute
    @Override
    public Calendar addCalendar(int id, int column, int beginHour, int beginMinute, int endHour, int endMinute, String text) {

        // Default block background, the same drawable as the Calendar field default.
        int backgroundImage = R.drawable.button_on;
        return addCalendar(id, column, beginHour, beginMinute, endHour, endMinute, text, backgroundImage);
    }


    @Override
    public int getCalendarWidth() {
        // Same width formula as onMeasure, using the column width from the latest measure.
        int newwidth = getColumnWidth() * getColumnsCount();
        return newwidth;
    }

    @Override
    public int getCalendarHeight() {
        int newHeight = getRowsCount() * getRowHeight() + getRowPadding() * 2;
        return newHeight;
    }

    /**
     * Half the row height is converted, then doubled, so the row height stays even and rowPadding
     * is exactly half a row. Example: 25 at density 2 gives 25 px, rowHeight 50 and rowPadding 25.
     */
    @Override
    public void setRowHeight(float rowHeightDp) {
        float dipValue = rowHeightDp / 2.0f;
        Context context = this.getContext();
        int px = dip2px(context, dipValue);

        setRowHeight(px * 2);
        setRowPadding(px);
    }

    @Override
    public void setColumnPadding(float columnPaddingDp) {

        Context context = this.getContext();
        // 5 dp at density 3 gives 15 + 0.5, truncated to 15 px, stored both as the working and the
        // user padding.
        int px = dip2px(context, columnPaddingDp);
        setColumnPadding(px);
    }

    @Override
    public void setCalendarTextSize(float fontsize) {
        // Switches to scaled pixels, so the user's font-size setting affects block text; only
        // blocks created afterwards use it.
        this.calendarTextSizeUnit = TypedValue.COMPLEX_UNIT_SP;
        this.calendarTextSize = fontsize;
    }

    @Override
    public void dump() {
        // Writes a header line with the item count, grid size and begin hour, then one line per
        // block via Calendar.dump.
        String now = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA)).format(new Date());
        String content = "Calendar has "
                + calendarList.size()
                + " items, Columns:"
                + getColumnsCount()
                + ", Rows:"
                + getRowsCount()
                + ", Begin:"
                + getBeginHour()
                + ":00"
                + "[" + now + "]";
        Log.i(TAG, content);
        IMapFragment.dumpToFile(content);

        for (int i = 0; i < calendarList.size(); i++) {
            Calendar cal = calendarList.get(i);
            cal.dump();
        }
    }

    @Override
    public void refresh() {
        // Triggers measure and onLayout, which recompute column width and reposition every line
        // and block.
        requestLayout();
    }

}
