/*
 * Fills the feedback form one field at a time and clicks submit after each step. The main looper
 * is idled after each click, so the tip has been posted before the test reads it. With only the
 * content filled, the missing-field tip shows and the screen stays open; once the contact field is
 * filled too, the success tip shows and the screen finishes.
 */
package com.pelvalix.othree.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.pelvalix.othree.Host;
import com.pelvalix.othree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    // Both fields are needed; then a success tip and the screen closes
    @Test
    public void submitNeedsBothFields() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etContent)).setText("很好用");
        activity.findViewById(R.id.btnSubmit).performClick();
        // Runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先填写意见或者联系方式", Host.dialogText());
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.etphonenum)).setText("13800000000");
        activity.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提交成功", Host.dialogText());
        assertTrue(activity.isFinishing());
    }
}
