package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Start-up data and stored uploads. */
public final class Data {

    /** uploaded files by path (served under /api/file/...) */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    static void seed() {
    }
}
