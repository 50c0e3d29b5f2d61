/*
 * Resets TaskDatabase's static instance field by reflection and reruns AdmApp's storage setup, so
 * the next test gets a new manager.
 */
package database;

import com.cynero.download.AdmApp;

import java.lang.reflect.Field;

/** The download manager is a process-wide singleton: each test starts from a fresh one, set up as AdmApp sets it up. */
public final class FreshTaskDatabase {

    private FreshTaskDatabase() {
    }

    public static void setUp() throws Exception {
        Field field = TaskDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        AdmApp.Companion.getInstance().initStorage();
    }
}
