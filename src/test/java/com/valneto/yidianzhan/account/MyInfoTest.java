/*
 * Checks the profile screen against the server. It tests what the screen shows once the menu has
 * loaded the user, that taps on gender, nickname, email and plate send changes the server keeps,
 * and that the car model picker steps from brands to models and back. profile returns the data
 * part of user/info for a token, so each check can compare the screen, the saved preferences and
 * the server. The picker's result is handed back to the profile with receiveResult.
 */
package com.valneto.yidianzhan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.activities.ChooseCarActivity;
import com.valneto.yidianzhan.activities.MyInfoActivity;
import com.valneto.yidianzhan.activities.MyMenuActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job 6: the profile (user/modify) and the car model picker (vehicle/brand, vehicle/model). */
public class MyInfoTest extends AccountServerTest {

    private static MyInfoActivity open() {
        return Robolectric.buildActivity(MyInfoActivity.class, new Intent()).setup().get();
    }

    private static int image(MyInfoActivity a, int id) {
        // Returns the drawable resource id an ImageView was created from, so an icon can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static JsonObject profile(String token) throws Exception {
        return api("GET", "user/info", null, token).getAsJsonObject("data");
    }

    @Test
    public void theProfileShowsWhatTheMenuLoadedFromTheServer() throws Exception {
        String phone = newUser();
        String token = logIn(phone);
        // Gender and email are set on the server first, so the profile must show values that the
        // screen did not set itself.
        api("PUT", "user/modify", "{\"gender\":1,\"email\":\"li@example.com\"}", token);
        MyMenuActivity menu = Robolectric.buildActivity(MyMenuActivity.class, new Intent()).setup().get();
        // The profile is opened only after the menu shows the phone as the display name.
        waitForText(menu, R.id.displayname, phone);

        MyInfoActivity a = open();
        assertEquals(phone, text(a, R.id.phoneNumber));
        assertEquals(phone, text(a, R.id.displayName));
        assertEquals("li@example.com", text(a, R.id.e_mail));
        // Gender 1 is drawn with the female icons, in both the toggle and the head image.
        assertEquals(R.drawable.sex_woman_blue, image(a, R.id.sex_women));
        assertEquals(R.drawable.menu_woman, image(a, R.id.img_head));
    }

    @Test
    public void genderNicknameEmailAndPlateAreChanged() throws Exception {
        String token = logIn(newUser());
        final MyInfoActivity a = open();
        a.findViewById(R.id.sex_women).performClick();
        waitFor("the female icon", new Callable<Boolean>() {
            public Boolean call() {
                return image(a, R.id.sex_women) == R.drawable.sex_woman_blue;
            }
        });
        // The chosen gender is also saved locally as "1".
        assertEquals("1", prefs().getString("sex", ""));

        a.findViewById(R.id.displayName).performClick();
        typeInDialog("小明");
        waitForText(a, R.id.displayName, "小明");
        a.findViewById(R.id.e_mail).performClick();
        typeInDialog("xm@example.com");
        waitForText(a, R.id.e_mail, "xm@example.com");
        a.findViewById(R.id.car_number_text).performClick();
        typeInDialog("沪B54321");
        waitForText(a, R.id.car_number_text, "沪B54321");
        a.findViewById(R.id.displayName).performClick();
        // A blanks-only nickname is typed last; the checks below show that the server and the
        // screen still hold 小明 afterwards.
        typeInDialog("   ");

        // The profile is fetched after all the edits, so each field reflects the last accepted
        // change.
        JsonObject p = profile(token);
        assertEquals(1, p.get("gender").getAsInt());
        assertEquals("小明", p.get("userName").getAsString());
        assertEquals("xm@example.com", p.get("email").getAsString());
        assertEquals("沪B54321", p.get("vehicleNo").getAsString());
        assertEquals("小明", text(a, R.id.displayName));
        assertEquals("xm@example.com", prefs().getString("mail", ""));
    }

    @Test
    public void theCarModelIsPickedFromABrandAndBackReturnsToTheBrands() throws Exception {
        String token = logIn(newUser());
        MyInfoActivity info = open();
        info.findViewById(R.id.car_text).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ChooseCarActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The picker is built from the intent that the profile screen started for a result.
        ChooseCarActivity car = Robolectric.buildActivity(ChooseCarActivity.class, pick.intent).setup().get();
        final ListView list = (ListView) car.findViewById(R.id.listView_car);
        // The list opens on brands. Tapping row 0 swaps in that brand's models, and the back view
        // returns to the brands without closing the screen.
        waitForRows(list, "比亚迪");
        tapRow(list, 0);
        waitForRows(list, "秦EV");
        car.findViewById(R.id.choose_car_back).performClick();
        waitForRows(list, "比亚迪");
        // Row 1 is the second brand; picking its first model at row 0 closes the picker with a
        // result.
        tapRow(list, 1);
        waitForRows(list, "EV160");
        tapRow(list, 0);
        assertTrue(car.isFinishing());

        // receiveResult delivers the picker's result code and data to the profile, as happens on
        // return.
        shadowOf(info).receiveResult(pick.intent, shadowOf(car).getResultCode(), shadowOf(car).getResultIntent());
        waitForText(info, R.id.car_text, "北汽新能源 EV160");
        // The chosen model is stored on the server as modelSeq 201; locally its name is saved as
        // brand then model.
        assertEquals(201, profile(token).get("modelSeq").getAsInt());
        assertEquals("北汽新能源 EV160", prefs().getString("modelName", ""));
    }

    private static void waitForRows(final ListView list, final String first) throws Exception {
        // Done once the list has rows and its first row's name equals first, which shows that the
        // contents have switched.
        waitFor("rows starting with " + first, new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0 && first.equals(text(list.getChildAt(0), R.id.car_name));
            }
        });
    }

    private static void tapRow(ListView list, int position) {
        // Position is also passed as the item id; child index equals position only while the list
        // is unscrolled.
        list.performItemClick(list.getChildAt(position), position, position);
    }
}
