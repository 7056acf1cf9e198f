/*
 * Stand-in for the build-information library the app calls (not Codename One, not served anywhere).
 * b() is called first at start and notes when the app started; a() gives the build information text.
 */
package c.a.a.a;

public class a_2 {
    private static long started;

    public static void b() {
        started = System.currentTimeMillis();
    }

    public static String a() {
        return "Java " + System.getProperty("java.version") + ", " + System.getProperty("os.name")
                + ", started " + new java.util.Date(started);
    }
}
