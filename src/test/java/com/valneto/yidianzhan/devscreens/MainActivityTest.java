/*
 * Checks MainActivity and RestApiTestActivity against the stub server that StandInServerTest
 * provides. Each screen's answer callback is overridden in a subclass that stores the response, so
 * a test can wait on that field. The main screen test confirms that its fragments stay empty until
 * a delayed event fills them and the getGroupList answer arrives. The REST screen test checks a
 * successful answer, then stops the server to check the error toast, and restarts the server in a
 * finally block so later tests still have it.
 */
package com.valneto.yidianzhan.devscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valneto.stubserver.StubServer;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.StandInServerTest;
import com.valneto.yidianzhan.activities.MainActivity;
import com.valneto.yidianzhan.rest.beans.TestRequestBean;
import com.valneto.yidianzhan.rest.beans.TestResponseBean;
import com.valneto.yidianzhan.rest.tests.RestApiTestActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MainActivity and RestApiTestActivity: the test event and the test REST call (getGroupList). */
public class MainActivityTest extends StandInServerTest {

    /** The screens' answer callbacks are empty; these record what reaches them. */
    public static class ObservedMainActivity extends MainActivity {
        /**
         * This field is set by the callback and read by the waitFor conditions; it stays null
         * until an answer arrives.
         */
        TestResponseBean answer;

        @Override
        public void onTestRestApiResponse(long callSequence, TestRequestBean request, TestResponseBean response,
                Object param) {
            answer = response;
        }
    }

    public static class ObservedRestApiTestActivity extends RestApiTestActivity {
        TestResponseBean answer;

        @Override
        public void onTestRestApiResponse(long callSequence, TestRequestBean request, TestResponseBean response,
                Object param) {
            answer = response;
        }
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void tenSecondsAfterStartMidAndBottomShowTheMessageAndTheServerAnswers() throws Exception {
        // The intent names the declared screen, while Robolectric instantiates the observing
        // subclass.
        final ObservedMainActivity a = Robolectric.buildActivity(ObservedMainActivity.class,
                intent(MainActivity.class)).setup().get();
        assertEquals("", text(a, R.id.midfragment));
        assertEquals("", text(a, R.id.botfragment));
        long started = System.currentTimeMillis();

        waitFor("the getGroupList answer", new Callable<Boolean>() {
            public Boolean call() {
                return a.answer != null;
            }
        });
        // More than 9 s must pass before the answer arrives, which shows the call came from the
        // delayed event rather than at start.
        assertTrue(System.currentTimeMillis() - started > 9000);
        assertEquals("ha ha", text(a, R.id.midfragment));
        assertEquals("ha ha", text(a, R.id.botfragment));
    }

    @Test
    public void restApiTestScreenGetsItsAnswerOrShowsTheError() throws Exception {
        final ObservedRestApiTestActivity a = Robolectric.buildActivity(ObservedRestApiTestActivity.class,
                intent(RestApiTestActivity.class)).setup().get();
        waitFor("the getGroupList answer", new Callable<Boolean>() {
            public Boolean call() {
                return a.answer != null;
            }
        });
        // A successful call shows no toast, which lets the failure case below use any toast as its
        // signal.
        assertNull(ShadowToast.getLatestToast());

        // Without the server the call fails and the error is shown as a toast.
        StubServer.stop();
        try {
            final ObservedRestApiTestActivity b = Robolectric.buildActivity(ObservedRestApiTestActivity.class,
                    intent(RestApiTestActivity.class)).setup().get();
            waitFor("an error toast", new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.getLatestToast() != null;
                }
            });
            // On failure the answer callback is never reached, so the field stays null.
            assertNull(b.answer);
        } finally {
            StubServer.start(StubServer.DEFAULT_PORT);
        }
    }
}
