/*
 * Stand-in for the device-information library the app calls (not Codename One, not served anywhere).
 * b() gives the device's model string; on this host that is the operating system and machine.
 */
package b.b.a;

public class a_2 {
    public static String b() {
        return System.getProperty("os.name") + " " + System.getProperty("os.arch");
    }
}
