/*
 * Checks the New Year button's visibility on the days at each edge of its window. It does this by
 * pinning Calendar.getInstance to a fixed noon date while the home screen is built.
 */
package com.renlazo.businesscardmaker;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NewYearButtonTest {
    /**
     * The date is made before the static mock exists, because once stubbed getInstance returns it.
     * CALLS_REAL_METHODS keeps the other Calendar statics real. The activity is built inside the
     * try because the mock ends when the block closes.
     */
    private int visibilityOn(int month, int day) {
        Calendar date = Calendar.getInstance();
        date.set(2027, month, day, 12, 0);
        try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
            clock.when(Calendar::getInstance).thenReturn(date);
            PosterMakerHomeActivity home = Robolectric.buildActivity(PosterMakerHomeActivity.class).setup().get();
            return home.findViewById(R.id.btnNewYearDesign).getVisibility();
        }
    }

    @Test
    public void showsFromTheFirstOfDecemberToTheFourteenthOfJanuary() {
        assertEquals(View.GONE, visibilityOn(Calendar.NOVEMBER, 30));
        assertEquals(View.VISIBLE, visibilityOn(Calendar.DECEMBER, 1));
        assertEquals(View.VISIBLE, visibilityOn(Calendar.JANUARY, 14));
        assertEquals(View.GONE, visibilityOn(Calendar.JANUARY, 15));
    }
}
