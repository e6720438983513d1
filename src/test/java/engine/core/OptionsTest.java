/*
 * Checks how Options stores values under Option keys and builds a digest from them. get falls back
 * to the option's default, and equality goes by key alone. updateDigest passes each entry through
 * its option's updater in the map's own order, whatever the insertion order. Runs under
 * Robolectric so Android framework classes work in a JVM test.
 */
package engine.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /** Writes the key and then the value into the digest, so the order of entries shows. */
    static final Option.CacheKeyUpdater<String> WRITE_BOTH = (keyBytes, value, digest) -> {
        digest.update(keyBytes);
        digest.update(value.getBytes(StandardCharsets.UTF_8));
    };

    /**
     * Uses a fresh SHA-256 instance on each call, so two calls on equal options yield equal
     * arrays.
     */
    static byte[] digestOf(Options options) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        options.updateDigest(digest);
        return digest.digest();
    }

    @Test
    public void getReturnsSetValueOrTheOptionDefault() {
        Option<Integer> size = Option.keyAndValue("size", 10);
        Option<String> name = Option.keyOnly("name");
        Options options = new Options();

        // No value is set yet: size gives its default 10, while the key-only name has no default
        // and gives null.
        assertEquals(Integer.valueOf(10), options.get(size));
        assertNull(options.get(name));

        // set returns the same Options, so the calls chain, and size now reads 20, not its
        // default.
        options.set(size, 20).set(name, "a");
        assertEquals(Integer.valueOf(20), options.get(size));
        assertEquals("a", options.get(name));

        // A putAll copy must be equal and hash alike, so equality depends on the stored entries.
        Options copy = new Options();
        copy.putAll(options);
        assertEquals(options, copy);
        assertEquals(options.hashCode(), copy.hashCode());
    }

    @Test
    public void optionsAreEqualByKeyAlone() {
        Option<Integer> a = Option.keyAndValue("k", 1);
        // Different default and updater but the same key: the two options still count as the same
        // key, so either one finds the other's entry.
        Option<Integer> b = Option.of("k", 2, Option.emptyUpdater());
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, Option.keyAndValue("other", 1));

        assertEquals(new Options().set(a, 5), new Options().set(b, 5));
        assertFalse(new Options().set(a, 5).equals(new Options().set(a, 6)));
    }

    @Test
    public void digestFollowsMapOrderAndSkipsKeyOnlyUpdaters() throws Exception {
        Option<String> first = Option.of("first", "x", WRITE_BOTH);
        Option<String> second = Option.of("second", "x", WRITE_BOTH);
        Options options = new Options().set(first, "1").set(second, "2");

        MessageDigest expected = MessageDigest.getInstance("SHA-256");
        // The expected bytes walk the map by index, key bytes then value bytes for each entry, as
        // WRITE_BOTH writes them.
        for (int i = 0; i < options.values.size(); i++) {
            expected.update(options.values.keyAt(i).getKeyBytes());
            expected.update(((String) options.values.valueAt(i)).getBytes(StandardCharsets.UTF_8));
        }
        assertArrayEquals(expected.digest(), digestOf(options));
        // The map keeps its own order, so the same entries give the same cache key.
        assertArrayEquals(digestOf(options), digestOf(new Options().set(second, "2").set(first, "1")));
        assertFalse(java.util.Arrays.equals(digestOf(options),
                digestOf(new Options().set(first, "1").set(second, "3"))));

        // The test expects a key-only option to add no bytes, so the digest equals the SHA-256 of
        // empty input.
        Option<String> keyOnly = Option.keyOnly("quiet");
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(),
                digestOf(new Options().set(keyOnly, "v")));
    }
}
