package com.evnetro.kids.diana.fun.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsTheMainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Home", ((Button) activity.findViewById(R.id.btnHome)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageSlider).getVisibility());
        assertNotNull(activity.findViewById(R.id.search_edit));
    }
}
