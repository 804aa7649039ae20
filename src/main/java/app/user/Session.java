/*
 * Session objects are shared through a static map keyed by directory and process id, and each owns
 * a DiskLruStore. That store keeps one file per key, named by the key's hash, and tracks total
 * size, file count and last-use times, evicting the oldest file when a limit would be passed. A
 * put removes the old file, writes the new text and then registers the file. A get touches the
 * file, reads all of it, and deletes it if its expiry header shows it has lapsed. The store's
 * totals start at zero and are filled by a background scan, so limits checked before that scan
 * ends use partial totals.
 */
package app.user;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * File-backed key/value cache; values may carry an expiry time.
 */
public class Session {
    /**
     * Keys are an absolute directory path followed by "_" and the process id, so each process and
     * each directory gets its own Session.
     */
    public static Map<String, Session> instances = new HashMap<>();
    public DiskLruStore store;

    public Session(File directory, long maxBytes, int maxFileCount) {
        // The directory must already exist or be creatable; otherwise construction fails with a
        // RuntimeException.
        if ((directory.exists() || directory.mkdirs())) {
            store = new DiskLruStore(directory, maxBytes, maxFileCount);
        } else {
            throw new RuntimeException("can't make dirs in " + directory.getAbsolutePath());
        }
    }

    /**
     * Open session in specific cache directory
     *
     * @return instance
     */
    public static Session open(Context context, String cacheName) {
        // The size cap is 50,000,000 bytes, and Integer.MAX_VALUE leaves the file count
        // effectively unlimited.
        return getInstance(new File(context.getCacheDir(), cacheName), 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    public static Session openCache(Context context, String cacheName) {
        return open(context, cacheName);
    }

    public static Session getInstance(File directory, long maxBytes, int maxFileCount) {
        // Concatenating the File uses its path, which equals getAbsolutePath() for an absolute
        // file, so this lookup key matches the key stored below.
        String key = directory.getAbsoluteFile() + processKey();
        Session instance = instances.get(key);
        if (instance == null) {
            instance = new Session(directory, maxBytes, maxFileCount);
            instances.put(directory.getAbsolutePath() + processKey(), instance);
        }
        return instance;
    }

    public static String processKey() {
        // For example pid 1234 gives "_1234".
        return '_' + Integer.toString(android.os.Process.myPid());
    }

    public void clear() {
        DiskLruStore.clearAll(store);
    }

    public String get(String key) {
        // Touching first makes a read count as recent use for eviction. A missing file cannot be
        // touched, so reading an absent key adds no timestamp.
        File f = DiskLruStore.getOrTouchFile(store, key);
        if (f.exists()) {
            BufferedReader in = null;
            boolean expired = false;
            try {
                in = new BufferedReader(new FileReader(f));
                StringBuilder text = new StringBuilder();
                char[] buffer = new char[1024];
                int readed;
                while ((readed = in.read(buffer)) != -1) {
                    text.append(buffer, 0, readed);
                }
                String data = text.toString();
                // An expired value returns null here, and the finally block deletes the file only
                // after the reader has been closed.
                if (ExpiryUtil.isExpired(data)) {
                    expired = true;
                    return null;
                } else {
                    return ExpiryUtil.unwrap(data);
                }
            } catch (IOException e) {
                // A read error falls through to the final null, as a missing key does.
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (expired) {
                    remove(key);
                }
            }
        }
        return null;
    }

    /**
     * Put value in file
     */
    public void put2(String key, String val) {
        // The old file is dropped first, so the store's totals count each key once.
        remove(key);
        // getFile does not touch the timestamp; trackFile sets it once the write is done.
        File f = DiskLruStore.getFile(store, key);
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(f), 1024);
            out.write(val);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // This runs whether or not the write succeeded, so the counters and eviction see
            // whatever length the file ends up with.
            DiskLruStore.trackFile(store, f);
        }
    }

    /**
     * 写入Value
     *
     * @param expiryInSeconds 有效时长（秒）
     */
    public void putWithExpiry(String key, String val, int expiryInSeconds) {
        // The stored text becomes the expiry header followed by the value; get removes the header
        // again.
        put2(key, ExpiryUtil.wrapValue(expiryInSeconds, val));
    }

    public void put(String key, String val) {
        put2(key, val);
    }

    public void put(String key, String val, int expiryInSeconds) {
        putWithExpiry(key, val, expiryInSeconds);
    }

    public boolean remove(String key) {
        // Returns false when no file was deleted, for example when the key was never stored.
        return DiskLruStore.removeFile(store, key);
    }

    /**
     * Expiry header format: the 13-digit current time in milliseconds, '-', the lifetime in
     * seconds, then one space before the value. For "hello" with 60 seconds the stored text is
     * "<13 digits>-60 hello": byte 13 is '-' and the first space is at index 16.
     */
    public static class ExpiryUtil {
        /**
         * 为value添加一个时间戳，计算方式是MS 13位
         *
         * @param valueString 字符串形式的value
         * @return 带有时间戳的字符串形式的value
         */
        public static String wrapValue(int expire, String valueString) {
            return prependTimestamp(expire, valueString);
        }

        public static boolean isExpired(String storedValue) {

            return isExpiredText(storedValue);
        }

        /**
         * 去掉value携带的时间戳
         *
         * @param valueString 携带有时间戳的字符串形式的value
         * @return 去掉时间戳的源value
         */
        public static String unwrap(String valueString) {
            return stripTimestamp(valueString);
        }


        /**
         * Everything up to and including the first space is dropped, but only when hasHeader
         * accepts the text. Text without a header comes back unchanged, and null comes back as
         * null. A plain value that happens to match the header shape is stripped as well.
         */
        public static String stripTimestamp(String storedValue) {
            String unwrap = storedValue;
            if (storedValue != null) {
                byte[] data = storedValue.getBytes();
                if (hasHeader(data)) {
                    unwrap = storedValue.substring(storedValue.indexOf(' ') + 1, storedValue.length());
                }
            }
            return unwrap;

        }

        /**
         * Works like Arrays.copyOfRange: when to runs past the end the copy is padded with zero
         * bytes, and from greater than to throws.
         */
        public static byte[] copyRange(byte[] original, int from, int to) {
            int newLength = to - from;
            if (newLength >= 0) {
                byte[] copy = new byte[newLength];
                System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
                return copy;
            } else {
                throw new IllegalArgumentException(from + " > " + to);
            }
        }

        /**
         * For a 60-second lifetime this yields "<current millis>-60 ".
         */
        public static String timestampPrefix(int expireInSeconds) {
            String timestamp = System.currentTimeMillis() + "";
            while (timestamp.length() < 13)
                timestamp = "" + timestamp;
            String timestampPrefix = timestamp + "-" + expireInSeconds + " ";
            return timestampPrefix;
        }

        /**
         * Returns the 13 timestamp bytes and the bytes from index 14 up to the first space; for
         * "<13 digits>-60 hello" the second part is "60". Text without a header gives null.
         */
        public static String[] splitHeader(byte[] data) {
            String s[] = null;
            if (hasHeader(data)) {
                s = new String[2];
                byte[] base = copyRange(data, 0, 13);
                s[0] = new String(base);

                base = copyRange(data, 14, indexOfChar(data, ' '));
                s[1] = new String(base);
            }
            return s;
        }

        /**
         * A header needs more than 15 bytes, '-' at index 13, and a first space after index 14, so
         * the lifetime has at least one digit.
         */
        public static boolean hasHeader(byte[] data) {
            if (data != null && data.length > 15) {
                if (data[13] == '-' && indexOfChar(data, ' ') > 14) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        /**
         * Returns the first matching index, or -1 when the byte does not occur.
         */
        public static int indexOfChar(byte[] arr, char target) {
            int index = -1;
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] == target) {
                    index = i;
                    break;
                }
            }
            return index;
        }

        public static boolean isExpiredText(String storedValue) {
            return isExpiredBytes(storedValue.getBytes());
        }

        /**
         * Values without a header never expire. Header fields that are not digits make
         * Long.valueOf throw NumberFormatException, and get does not catch it.
         */
        public static boolean isExpiredBytes(byte[] storedValue) {
            String[] s = splitHeader(storedValue);
            if (s != null && s.length == 2) {
                String timestamp = s[0];
                while (timestamp.startsWith("0")) {
                    timestamp = timestamp.substring(1, timestamp.length());
                }
                long ts = Long.valueOf(timestamp);
                long lifetimeSeconds = Long.valueOf(s[1]);
                // For timestamp T and 60 seconds, the value is expired once the clock passes T +
                // 60000 ms.
                if (System.currentTimeMillis() > ts + lifetimeSeconds * 1000) {
                    return true;
                }
            }
            return false;
        }


        public static String prependTimestamp(int expireInSeconds, String valueString) {
            return timestampPrefix(expireInSeconds) + valueString;
        }

    }

    /**
     * Tracks the files of one directory: running totals of size and count, plus each file's
     * last-use time, which evictOldest uses to pick a victim.
     */
    public class DiskLruStore {
        public final AtomicInteger totalCount;
        public final AtomicLong totalSize;
        public final int maxCount;
        public final long maxSize;
        /**
         * The map is synchronized for single calls, but iterating it still needs a lock on the
         * map, which evictOldest takes.
         */
        public final Map<File, Long> timestamps =
                Collections.synchronizedMap(new HashMap<File, Long>());
        public File directory;


        public DiskLruStore(File directory, long maxSize, int maxCount) {
            this.directory = directory;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            totalCount = new AtomicInteger();
            scanExistingFiles();
        }


        /**
         * 扫描存在的文件
         */
        public final void scanExistingFiles() {
            // The scan runs on its own thread so construction does not block on disk. The totals
            // are assigned with set() when it ends, replacing whatever puts added while it ran.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = directory.listFiles();
                    if (files != null) {
                        int _totalSize = 0;
                        int _totalCount = 0;
                        for (File file : files) {
                            _totalSize += DiskLruStore.sizeOf(DiskLruStore.this, file);
                            _totalCount++;
                            DiskLruStore.getTimestamps(DiskLruStore.this).put(file, file.lastModified());
                        }
                        DiskLruStore.getTotalSize(DiskLruStore.this).set(_totalSize);
                        DiskLruStore.getTotalCount(DiskLruStore.this).set(_totalCount);
                    }
                }
            }).start();
        }

        /**
         * These static methods only forward to the instance methods below; getFile, unlike
         * getOrTouchFile, leaves timestamps unchanged.
         */
        public static File getFile(DiskLruStore store, String key) {
            return store.fileFor(key);
        }

        public static boolean removeFile(DiskLruStore store, String key) {
            return store.deleteFileFor(key);
        }

        public static void clearAll(DiskLruStore store) {
            store.deleteAllFiles();
        }

        public static long sizeOf(DiskLruStore store, File file) {
            return store.sizeOfFile(file);
        }

        public static Map<File, Long> getTimestamps(DiskLruStore store) {
            return store.timestamps;
        }

        public static AtomicLong getTotalSize(DiskLruStore store) {
            return store.totalSize;
        }

        public static AtomicInteger getTotalCount(DiskLruStore store) {
            return store.totalCount;
        }

        public static void trackFile(DiskLruStore store, File file) {
            store.trackNewFile(file);
        }

        public static File getOrTouchFile(DiskLruStore store, String key) {
            return store.touchFile(key);
        }

        /**
         * 获取文件的大小
         *
         * @param f 需要获取的文件
         * @return 文件的大小
         */
        public final long sizeOfFile(File f) {
            return f.length();
        }

        /**
         * 删除目录下的所有文件
         */
        public final void deleteAllFiles() {
            // In-memory timestamps and the size total are cleared before the files are deleted;
            // individual delete failures are ignored.
            timestamps.clear();
            totalSize.set(0);
            File files[] = directory.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }

        /**
         * 更新文件的更新时间
         *
         * @return 对应存储的文件
         */
        public final File touchFile(String key) {
            File file = fileFor(key);
            Long currentTime = System.currentTimeMillis();
            // setLastModified fails for a file that does not exist, so only real files get a
            // timestamp entry.
            if (file.setLastModified(currentTime)) {
                timestamps.put(file, currentTime);
            }
            return file;
        }

        /**
         * 获取键值对应的文件
         *
         * @param key 用于查找的键值
         * @return 对应的文件
         */
        public final File fileFor(String key) {
            // The name is the decimal hashCode of the key; for example "a" gives file "97". Keys
            // with equal hashes, such as "Aa" and "BB" (both 2112), share one file.
            String filename = key.hashCode() + "";
            return new File(directory, filename);
        }

        /**
         * 把文件加入集合，如果超过限制大小清除最老的文件（基于插入时间）
         *
         * @param file 加入集合当文件
         */
        public final void trackNewFile(File file) {
            // The oldest files are evicted until one more file fits under maxCount, and each
            // eviction lowers the count by one.
            while (totalCount.get() + 1 > maxCount) {
                long sizeDeleted = DiskLruStore.this.evictOldest();
                totalSize.addAndGet(-sizeDeleted);
                totalCount.addAndGet(-1);
            }
            totalCount.addAndGet(1);
            long fileSize = DiskLruStore.this.sizeOfFile(file);

            // The oldest files are then evicted until the new file's length fits under maxSize;
            // the count is not lowered in this loop.
            while (totalSize.get() + fileSize > maxSize) {
                long sizeDeleted = DiskLruStore.this.evictOldest();
                totalSize.addAndGet(-sizeDeleted);
            }

            totalSize.addAndGet(fileSize);

            Long currentTime = System.currentTimeMillis();
            // Stamping the new file last makes it the youngest, so it is the final candidate for
            // eviction.
            file.setLastModified(currentTime);
            timestamps.put(file, currentTime);
        }

        /**
         * 删除对应的key的文件
         */
        public final boolean deleteFileFor(String key) {
            // The touch happens before the delete, and the length is read before it, because a
            // deleted file reports length 0. The totals change only if the delete succeeded.
            File file = touchFile(key);
            long fileSize = sizeOfFile(file);
            boolean deleted = file.delete();
            if (deleted) {
                timestamps.remove(file);
                totalSize.addAndGet(-fileSize);
                totalCount.addAndGet(-1);
            }
            return deleted;
        }

        /**
         * 清除最早存入的文件
         *
         * @return 被清除的文件大小
         */
        public final long evictOldest() {
            // An empty map evicts nothing and reports 0 bytes freed.
            if (timestamps.isEmpty()) {
                return 0;
            }
            Set<Map.Entry<File, Long>> timestampsSet = timestamps.entrySet();
            long oldestUsage = 0;
            File oldestFile = null;
            synchronized (timestamps) {
                for (Map.Entry<File, Long> entry : timestampsSet) {
                    // A linear scan keeps the smallest timestamp; on a tie the entry seen first
                    // wins.
                    if (oldestFile == null) {
                        oldestFile = entry.getKey();
                        oldestUsage = entry.getValue();
                    } else {
                        Long entryValue = entry.getValue();
                        if (entryValue < oldestUsage) {
                            oldestFile = entry.getKey();
                            oldestUsage = entryValue;
                        }
                    }
                }
            }

            // The length is read before deleting, and it is returned even if the delete fails, in
            // which case the timestamp entry stays.
            long fileSize = sizeOfFile(oldestFile);
            if (oldestFile.delete()) {
                timestamps.remove(oldestFile);
            }
            return fileSize;
        }

    }

}
