/*
 * Writes one value of each supported type through one clsSharedPreferences instance and reads them
 * back through a second instance, so the values must live in the shared preferences file rather
 * than in the object. It also opens that file directly to show how a double is stored.
 */
package com.melrizo.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class clsSharedPreferencesTest {

    @Test
    public void writesAndReadsBackEachTypeInThePrivateFile() {
        Context cntContext = RuntimeEnvironment.getApplication();
        clsSharedPreferences sprWrite = new clsSharedPreferences(cntContext);
        sprWrite.fncWriteBoolean("bln", true);
        sprWrite.fncWriteString("str", "texto");
        sprWrite.fncWriteInt("int", 42);
        sprWrite.fncWriteDouble("dbl", 3.25);

        clsSharedPreferences sprRead = new clsSharedPreferences(cntContext);
        assertTrue(sprRead.fncReadBoolean("bln", false));
        assertEquals("texto", sprRead.fncReadString("str", ""));
        assertEquals(42, sprRead.fncReadInt("int", 0));
        // Delta 0 works because 3.25 is exact in binary.
        assertEquals(3.25, sprRead.fncReadDouble("dbl", 0), 0);
        // A missing key gives the default back, double included.
        assertEquals(-1.5, sprRead.fncReadDouble("absent", -1.5), 0);

        // Reading the raw file named "LA-Preferences" shows that a double is kept as a long
        // holding its raw bit pattern, since SharedPreferences has no double type.
        SharedPreferences sprFile = cntContext.getSharedPreferences("LA-Preferences", Context.MODE_PRIVATE);
        assertEquals(Double.doubleToRawLongBits(3.25), sprFile.getLong("dbl", 0));
    }
}
