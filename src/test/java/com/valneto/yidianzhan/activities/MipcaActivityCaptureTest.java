/*
 * Checks that the QR scanner decodes a real code from a camera preview frame. The test reads the
 * camera that MipcaActivityCapture opened, builds an NV21 frame at that camera's preview size with
 * nv21Frame, and feeds it through Robolectric's camera shadow. It then pumps the main looper until
 * the activity finishes and checks that the result intent carries the encoded text.
 */
package com.valneto.yidianzhan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** A camera frame holding a real QR code comes back as the scanner's result. */
@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

    @Test
    public void qrCodeInPreviewFrameIsReturnedAsResult() throws Exception {
        MipcaActivityCapture activity =
                Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        // The camera is a private field of the activity, so the test reads it by reflection.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        assertNotNull("the scanner opens the camera", camera);

        String text = "CS-0001-02";
        // The frame is built at the preview size the camera reports, so its byte layout matches
        // what the decoder expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21Frame(text, size.width, size.height));

        // The frame is decoded on a worker thread; the result arrives on the main looper.
        long deadline = System.currentTimeMillis() + 10000;
        // The loop polls every 20 ms for up to 10 s. Idling the main looper each time lets the
        // posted decode result run.
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue("the scanner finishes after a decode", activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(text, shadow.getResultIntent().getExtras().getString("result"));
    }

    /** An NV21 frame: the QR code in the middle of a white luma plane, neutral chroma. */
    private static byte[] nv21Frame(String text, int width, int height) throws Exception {
        // The code is drawn at half the shorter side; for example, a 640x480 preview gives 240.
        int side = Math.min(width, height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luma plane followed by interleaved chroma at half that size. At
        // 640x480 this is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 235 is white in video-range luma, and 128 in the chroma bytes means no colour.
        Arrays.fill(frame, 0, width * height, (byte) 235);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // The offsets centre the code; for example, (640 - 240) / 2 = 200 columns in from the
        // left.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Dark modules get luma 16, video-range black, at row (top + y) and column
                    // (left + x) of the luma plane.
                    frame[(top + y) * width + left + x] = (byte) 16;
                }
            }
        }
        return frame;
    }
}
