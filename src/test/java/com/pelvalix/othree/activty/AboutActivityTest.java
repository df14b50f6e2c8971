package com.pelvalix.othree.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvalix.othree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    // J12: the version shows and the top bar's button goes back
    @Test
    public void showsVersionAndGoesBack() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.1", activity.version.getText().toString());
        activity.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
