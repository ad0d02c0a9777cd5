/*
 * Robolectric tests of booking a slot through TimeSelectActivity, built on helpers from
 * MainTestBase such as logIn, startMain, openTimetable, tapBlock, text, tomorrow, book,
 * latestOrder and waitFor. Each test opens the time selection, either from the intent a timetable
 * block produces or through openTimeSelect. It then moves the times with the ruler, the wheel
 * dialogs or a typed value, confirms, and checks the shown fields, the toasts and the order the
 * server stored. The static helpers at the end each drive one widget and then run the main looper
 * so the screen's response is visible to the next assertion.
 */
package com.valneto.yidianzhan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;

import com.google.gson.JsonObject;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChargeManMainActivity;
import com.valneto.yidianzhan.activities.LoginActivity;
import com.valneto.yidianzhan.activities.TimeSelectActivity;
import com.valneto.yidianzhan.interfaces.TimeSelectFragmentAction;
import com.valneto.yidianzhan.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends MainTestBase {

    /** Job 4: a free block of tomorrow opens the time selection; the ruler moves the end; confirm books it. */
    @Test
    public void bookTomorrowsSlotFromTheTimetable() throws Exception {
        String token = logIn(USER);
        ChargeManMainActivity main = startMain();
        openTimetable(main, true);
        Intent pick = tapBlock(main, 0);
        assertEquals(TimeSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The first block belongs to carport 101 of station 1, and the intent carries both ids as
        // int extras.
        assertEquals(101, pick.getIntExtra("ChongDianZhuangId", 0));
        assertEquals(1, pick.getIntExtra("ChongDianZhanId", 0));

        TimeSelectActivity select = Robolectric.buildActivity(TimeSelectActivity.class, pick).setup().get();
        // Advancing the looper clock by a second lets delayed posts that fill the time fields run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The pattern ends in a space, so the day prefix can be joined directly to an HH:mm value.
        String day = new SimpleDateFormat("M/dd ").format(tomorrow());
        assertEquals("最短预约时间：30分钟，最长预约时间：6小时", text(select, R.id.minmax));
        // The initial selection runs from 00:15 to 01:45, which is 90 minutes.
        assertEquals(day + "00:15", text(select, R.id.start));
        assertEquals(day + "01:45", text(select, R.id.stop));
        // The ruler moves the end (it has the focus) by 30 minutes a step.
        moveRuler(select);
        // One ruler step moves the end from 01:45 to 02:15.
        assertEquals(day + "02:15", text(select, R.id.stop));

        String date = new SimpleDateFormat("yyyy年MM月dd日 ").format(tomorrow());
        // confirm returns the dialog message, which repeats both chosen times in a longer date
        // form.
        assertEquals("您选择的预约时间段为" + date + "00点15分到" + date + "02点15分。您确定要预约吗？", confirm(select));
        // Polls until the activity finishes, which happens only after the booking reply has been
        // handled.
        waitFor("booking to finish", finished(select));
        assertEquals(ChargeManMainActivity.APPOINTMENT_SUCCESS, shadowOf(select).getResultCode());
        JsonObject order = latestOrder(token);
        String ymd = new SimpleDateFormat("yyyyMMdd").format(tomorrow());
        // The server stores times as yyyyMMddHHmmss, so 00:15 becomes the suffix 001500.
        assertEquals(ymd + "001500", order.get("planStartTime").getAsString());
        assertEquals(ymd + "021500", order.get("planEndTime").getAsString());
        assertEquals("101", order.get("carportSeq").getAsString());

        // Back on the map the station card closes.
        shadowOf(main).receiveResult(pick, ChargeManMainActivity.APPOINTMENT_SUCCESS, new Intent());
        // Draining the looper lets the main screen handle the result before the card's visibility
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.map_fragment_bottom_layout).getVisibility());
    }

    /** Not logged in, confirm leads to login; logged in, a slot taken meanwhile is refused with the server's message. */
    @Test
    public void bookingNeedsALoginAndShowsTheServersRefusal() throws Exception {
        // No logIn call comes first here, so the confirm below runs without a login.
        ChargeManMainActivity main = startMain();
        openTimetable(main, true);
        Intent pick = tapBlock(main, 1);
        assertEquals(102, pick.getIntExtra("ChongDianZhuangId", 0));
        TimeSelectActivity select = Robolectric.buildActivity(TimeSelectActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        confirm(select);
        // Without a login, confirming starts LoginActivity instead of sending a booking.
        assertEquals(LoginActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());

        logIn(USER);
        String ymd = new SimpleDateFormat("yyyyMMdd").format(tomorrow());
        // Another driver books carport 102 from 01:00 to 03:00 tomorrow, overlapping the default
        // 00:15–01:45 selection, so the server must refuse.
        book(otherDriver(), 102, ymd + "010000", ymd + "030000");
        confirm(select);
        waitForToast("该时段已被预约，请选择其他时间");
        // After the refusal the screen stays open so another time can be chosen.
        assertTrue(!select.isFinishing());
    }

    /** The wheel dialogs set start and end; those are the times booked. */
    @Test
    public void wheelDialogsSetTheBookedTimes() throws Exception {
        String token = logIn(USER);
        ChargeManMainActivity main = startMain();
        openTimetable(main, false);
        TimeSelectActivity select = Robolectric.buildActivity(TimeSelectActivity.class, tapBlock(main, 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The start that the ruler set is kept, so the test can show that the wheel replaced it.
        String ruler = text(select, R.id.start);
        // Hour index 1 is picked on the start wheel and hour index 3 on the end wheel, each with
        // its first minute.
        pickOnWheel(select, R.id.start, 1);
        pickOnWheel(select, R.id.stop, 3);
        assertTrue(!ruler.equals(text(select, R.id.start)));
        SimpleDateFormat shown = new SimpleDateFormat("M/d HH:mm");
        TimeSelectFragmentAction times =
                (TimeSelectFragmentAction) select.getFragmentManager().findFragmentById(R.id.timeselectfragment);
        // The field text and the fragment's begin time must agree once formatted the same way.
        assertEquals(text(select, R.id.start), shown.format(times.getBeginTime()));
        assertEquals(text(select, R.id.stop), shown.format(times.getEndTime()));
        confirm(select);
        waitFor("booking to finish", finished(select));
        JsonObject order = latestOrder(token);
        SimpleDateFormat sent = new SimpleDateFormat("yyyyMMddHHmmss");
        // The stored time is parsed back and reformatted, so the comparison does not depend on how
        // the server wrote it.
        assertEquals(text(select, R.id.start), shown.format(sent.parse(order.get("planStartTime").getAsString())));
        assertEquals(text(select, R.id.stop), shown.format(sent.parse(order.get("planEndTime").getAsString())));
        assertEquals("103", order.get("carportSeq").getAsString());
    }

    /** Between midnight and 05:00 the end's wheel offers every hour up to tomorrow 05:00. */
    @Test
    public void endWheelAfterMidnightReachesFiveTomorrow() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 02:xx.
        int offset = 2 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // An offset below -12 is wrapped by adding 24. If the UTC hour is 23, the offset is -21,
        // which becomes +3, and 23+3 gives 02:xx the next day.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset < -12 ? offset + 24 : offset)));
        // The finally block restores the default zone so that later tests run in the usual zone.
        try {
            // The block covers the whole of tomorrow, 00:00 to 23:59.
            TimeSelectActivity select = openTimeSelect(0, 0, 23, 59);
            pickOnWheel(select, R.id.stop, 27);
            assertEquals(new SimpleDateFormat("M/d ").format(tomorrow()) + "05:00", text(select, R.id.stop));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A start typed into its field is taken in any month, and only while it stays before the end. */
    @Test
    public void typedStartIsTakenOnlyBeforeTheEnd() {
        // A whole-day block on a fixed day, built with the deprecated Date constructor. Only the
        // carport extra is given.
        Intent intent = new Intent().putExtra("minimum", new Date(127, 2, 5, 0, 0))
                .putExtra("maximum", new Date(127, 2, 5, 23, 59)).putExtra("ChongDianZhuangId", 103);
        TimeSelectActivity select = Robolectric.buildActivity(TimeSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText start = (EditText) select.findViewById(R.id.start);
        // Before any typing, the end has its default of 01:45.
        assertEquals("3/05 01:45", text(select, R.id.stop));
        start.setText("3/05 01:00");
        // The DONE action triggers the field's editor listener, which checks the typed start.
        start.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("3/05 01:00", text(select, R.id.start));
        start.setText("3/05 03:00");
        // A start of 03:00 falls after the 01:45 end, so it is rejected, the field goes back to
        // 01:00 and a toast explains why.
        start.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("3/05 01:00", text(select, R.id.start));
        assertEquals("开始时间设置错误，请重新设置，请注意开始时间必须在结束时间之前", ShadowToast.getTextOfLatestToast());
    }

    /** The ruler keeps the booking within 6 hours and within the free block it was opened on. */
    @Test
    public void rulerKeepsToTheLengthLimitAndTheFreeBlock() throws Exception {
        String day = new SimpleDateFormat("M/dd ").format(tomorrow());
        TimeSelectActivity select = openTimeSelect(0, 0, 23, 59);
        // Nine steps move the end from 01:45 to 06:15, which is exactly 6 hours after the 00:15
        // start.
        for (int i = 0; i < 9; i++) {
            moveRuler(select);
        }
        assertEquals(day + "06:15", text(select, R.id.stop));
        // A tenth step pushes the end to 06:45, so the start is moved to 00:45 to keep the booking
        // at 6 hours, with a toast.
        moveRuler(select);
        assertEquals(day + "00:45", text(select, R.id.start));
        assertEquals(day + "06:45", text(select, R.id.stop));
        assertEquals("您的预约时间超过最长预约时间，系统自动为您变更为最长预约时间", ShadowToast.getTextOfLatestToast());

        // A block free until 01:00: the end starts there and cannot pass it.
        select = openTimeSelect(0, 0, 1, 0);
        // When the block ends at 01:00, the end starts at the block's end instead of at 01:45.
        assertEquals(day + "00:15", text(select, R.id.start));
        assertEquals(day + "01:00", text(select, R.id.stop));
        moveRuler(select);
        // The step is refused, so the end stays at 01:00 and a toast says the free block was
        // exceeded.
        assertEquals(day + "01:00", text(select, R.id.stop));
        assertEquals("您的预约时间已经超出可用预约时间段，请重新选择时间段", ShadowToast.getTextOfLatestToast());
    }

    /** The time selection as the timetable opens it for a free block of tomorrow's on carport 103. */
    static TimeSelectActivity openTimeSelect(int fromHour, int fromMinute, int toHour, int toMinute) {
        Calendar c = Calendar.getInstance();
        c.setTime(tomorrow());
        // Seconds and milliseconds are zeroed so the bounds fall on whole minutes.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.HOUR_OF_DAY, fromHour);
        c.set(Calendar.MINUTE, fromMinute);
        // getTime returns a new Date, so moving the same Calendar to the end time afterwards
        // leaves from unchanged.
        Date from = c.getTime();
        c.set(Calendar.HOUR_OF_DAY, toHour);
        c.set(Calendar.MINUTE, toMinute);
        Intent intent = new Intent().putExtra("minimum", from).putExtra("maximum", c.getTime())
                .putExtra("ChongDianZhanId", 1).putExtra("ChongDianZhuangId", 103);
        TimeSelectActivity select = Robolectric.buildActivity(TimeSelectActivity.class, intent).setup().get();
        // The looper clock advances one second so the screen's delayed setup has run before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return select;
    }

    /** One step of the ruler to the left: the focused end moves 30 minutes later. */
    static void moveRuler(TimeSelectActivity select) {
        HorizontalScrollView ruler = (HorizontalScrollView) select.findViewById(R.id.bottomHorizontalScrollView);
        // The new offset is taken from the current one, so repeated calls keep stepping in the
        // same direction.
        ruler.scrollTo(ruler.getScrollX() - 20, 0);
    }

    /** Taps a time field and picks an hour (minute: the first) on its wheel dialog. */
    static void pickOnWheel(TimeSelectActivity select, int field, int hourIndex) {
        select.findViewById(field).performClick();
        // The latest dialog is the one the tap on the field just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView hours = (WheelView) dialog.findViewById(R.id.id_province);
        // The province-id wheel holds the hours.
        hours.setCurrentItem(hourIndex); // ignored past the last hour offered
        // The sure button applies the wheel choice to the field.
        dialog.findViewById(R.id.select_time_sure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the booking button and answers the confirm dialog with 确定. */
    static String confirm(TimeSelectActivity select) {
        select.findViewById(R.id.appointment_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the click, which answers the dialog.
        String message = shadowOf(dialog).getMessage().toString();
        // In this dialog the negative button is the one that confirms the booking.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * Wraps isFinishing for waitFor. It turns true once the screen has called finish after a
     * successful booking.
     */
    static Callable<Boolean> finished(final TimeSelectActivity select) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return select.isFinishing();
            }
        };
    }
}
