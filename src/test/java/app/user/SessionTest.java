package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules of the home screen's response cache: a value reads back as it was stored, each key is
 * counted once, and writing past the size limit evicts stored values.
 */
public class SessionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aValueWithLineBreaksReadsBackAsStored() throws Exception {
        Session session = open(1000);
        session.put("text", "line one\nline two\n", 600);
        assertEquals("line one\nline two\n", session.get("text"));
    }

    @Test
    public void anOverwrittenOrRemovedKeyIsCountedOnce() throws Exception {
        Session session = open(1000);
        session.put("key", "abc");
        session.put("key", "abcdef");
        assertEquals(2, session.store.totalCount.get());
        assertEquals(5 + 6, session.store.totalSize.get());

        session.remove("key");
        assertEquals(1, session.store.totalCount.get());
        assertEquals(5, session.store.totalSize.get());
        assertEquals(1, session.store.timestamps.size());
    }

    @Test(timeout = 10000)
    public void aKeyReadButNeverStoredDoesNotStallEviction() throws Exception {
        Session session = open(20);
        assertNull(session.get("never"));
        Thread.sleep(10);
        session.put("first", "123456789012345678");
        Thread.sleep(10);
        session.put("second", "abcdefghijklmnopqr");

        assertNull(session.get("first"));
        assertEquals("abcdefghijklmnopqr", session.get("second"));
    }

    /**
     * A cache whose folder already holds one 5-byte value from an earlier run, written a minute
     * ago; returns once the cache has counted it.
     */
    private Session open(long maxSize) throws IOException, InterruptedException {
        File directory = folder.newFolder();
        File earlier = new File(directory, String.valueOf("earlier".hashCode()));
        try (FileWriter out = new FileWriter(earlier)) {
            out.write("12345");
        }
        earlier.setLastModified(System.currentTimeMillis() - 60000);
        Session session = new Session(directory, maxSize, Integer.MAX_VALUE);
        while (session.store.totalCount.get() == 0) {
            Thread.sleep(5);
        }
        return session;
    }
}
