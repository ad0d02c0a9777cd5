package com.valneto.yidianzhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application starts through the manifest and points its service address at this machine. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void applicationStartsWithQueueAndServiceUrl() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertNotNull(MyApplication.getHttpQuesues());
        assertEquals("http://127.0.0.1:8089/chargeManApp?service=", app.getServiceURL());
    }
}
