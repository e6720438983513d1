/*
 * Checks that FileUtils.md5 writes each byte as two uppercase hex digits: the digest of the bytes
 * "27" begins with a byte below 0x10, whose leading 0 must be kept.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtilsTest {

    @Test
    public void md5KeepsTheLeadingZeroOfItsFirstByte() throws Exception {
        File file = File.createTempFile("md5", ".txt");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("27".getBytes("UTF-8"));
        }
        assertEquals("02E74F10E0327AD868D138F2B4FDD6F0", FileUtils.md5(file));
    }
}
