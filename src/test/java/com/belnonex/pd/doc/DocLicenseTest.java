/*
 * Checks that DocLicense.load refuses three kinds of bad file with the message SYS070-E, and how
 * SltApplication turns a licence maximum into its answers. The second test puts a mock licence
 * into the private license field of an application mock that runs the real methods.
 */
package com.belnonex.pd.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.belnonex.pd.slt.SltApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The licence check: refusal of a licence file that is missing or unreadable, and the user-count
 * rule. No licence file is written; the licence object is a test double.
 */
public class DocLicenseTest {

    /**
     * Passes only if load throws DocLicenseException with id SYS070-E; a normal return fails the
     * test.
     */
    private static void assertRefused(String path) throws Exception {
        try {
            DocLicense.load(path);
            fail("loaded " + path);
        } catch (DocLicenseException e) {
            assertEquals("SYS070-E", e.getMessageObject().getId());
        }
    }

    @Test
    public void refusesMissingOrUnreadableFile() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        // A path under a folder that does not exist.
        assertRefused(new File(dir, "no-such-dir/DocumalV4.license").getPath());

        File garbage = File.createTempFile("garbage", ".license");
        garbage.deleteOnExit();
        FileOutputStream out = new FileOutputStream(garbage);
        // These bytes do not form a Java serialization stream.
        out.write("not a licence".getBytes("UTF-8"));
        out.close();
        assertRefused(garbage.getPath());

        File other = File.createTempFile("other", ".license");
        other.deleteOnExit();
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(other));
        // A valid serialization stream that holds a String rather than a licence object.
        oos.writeObject("another object");
        oos.close();
        assertRefused(other.getPath());
    }

    /** Up to max + 4 system users pass, 0 means unlimited, and no licence refuses every count. */
    @Test
    public void userCountRule() throws Exception {
        // CALLS_REAL_METHODS runs the real isLicense and related methods without calling any
        // constructor.
        SltApplication app = mock(SltApplication.class, CALLS_REAL_METHODS);
        Field field = SltApplication.class.getDeclaredField("license");
        field.setAccessible(true);
        DocLicense license = mock(DocLicense.class);
        // Reflection is used because the field is private and the test has no other way to replace
        // it.
        field.set(app, license);

        when(license.getMax()).thenReturn(10);
        // 10 + 4 = 14 is the largest count that passes.
        assertTrue(app.isLicense(14));
        assertFalse(app.isLicense(15));
        assertFalse(app.isLicenseUnlimited());

        when(license.getMax()).thenReturn(0);
        assertTrue(app.isLicense(100000));
        assertTrue(app.isLicenseUnlimited());

        // Clears the licence so the branch without one is checked.
        field.set(app, null);
        assertFalse(app.isLicense(1));
        assertEquals(-1, app.getLicenseMax());
    }
}
