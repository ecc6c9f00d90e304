/*
 * Checks that a tap on the customer service screen's third phone row starts a dial intent whose
 * tel: URI holds the number shown in that row.
 */
package com.midenor.lltg.activity;

import android.content.Intent;
import android.widget.TextView;

import com.midenor.lltg.AppTestCase;

import org.junit.Test;

import midenor.tougu.ebook.R;

import static org.junit.Assert.assertEquals;

public class CustomerServiceActivityTest extends AppTestCase {

    @Test
    public void tappingAPhoneRowDialsItsNumber() {
        // nothing in the app starts this screen
        CustomerServiceActivity screen = launch(CustomerServiceActivity.class, new Intent(app, CustomerServiceActivity.class)).get();
        // The number is read from the view rather than written into the test, so the expected URI
        // follows whatever text the layout shows.
        String number = ((TextView) screen.findViewById(R.id.phone3)).getText().toString();
        screen.findViewById(R.id.phone3_layout).performClick();
        Intent dial = nextStarted(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }
}
