/*
 * Robolectric tests for Utils covering stream copying, mapping resource names to ids, and a
 * first-run check that resets when the installed version code changes.
 */
package com.jalnotec.vademecummexico.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalnotec.vademecummexico.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void copyStreamCopiesAllBytesAndReportsReadErrors() {
        byte[] data = new byte[3000];
        // A fixed seed makes the 3000 random bytes repeat across runs, so any failure reproduces.
        new Random(1).nextBytes(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Utils.CopyStream(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());
        // A stream whose every read throws IOException checks that CopyStream surfaces it as a
        // RuntimeException.
        assertThrows(RuntimeException.class, () -> Utils.CopyStream(new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException();
            }
        }, out));
    }

    @Test
    public void getResIdsFromNamesKeepsOrderAndGivesZeroForUnknown() {
        // Results keep input order: a known qualified name maps to its id, an unknown name to 0.
        assertArrayEquals(new int[] {android.R.id.text1, 0},
                Utils.getResIdsFromNames(new String[] {"android:id/text1", "no_such_id"}));
    }

    @Test
    public void isFirstExecutionOncePerVersionCode() throws Exception {
        // Only the first call per version code reports true; later calls report false.
        assertTrue(Utils.isFirstExecution());
        assertFalse(Utils.isFirstExecution());
        assertFalse(Utils.isFirstExecution());
        PackageManager pm = App.getContext().getPackageManager();
        PackageInfo info = pm.getPackageInfo(App.getContext().getPackageName(), 0);
        // Raising the version code and reinstalling through the Robolectric shadow makes the next
        // check a first run again.
        info.versionCode++;
        shadowOf(pm).installPackage(info);
        assertTrue(Utils.isFirstExecution());
    }
}
