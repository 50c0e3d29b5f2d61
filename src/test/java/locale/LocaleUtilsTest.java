/*
 * Checks under Robolectric that applying Locale.TAIWAN to the application context stops following
 * the system language, makes it LocaleUtils' current locale, and makes it the first locale of a
 * context that wrapContext returns.
 */
package locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {

    @Test
    public void chosenLanguageIsKeptAndAppliedToActivityContexts() {
        Context context = RuntimeEnvironment.getApplication();

        assertTrue(LocaleUtils.applyLocale(context, Locale.TAIWAN));

        assertFalse(LocaleUtils.isFollowSystem());
        assertEquals(Locale.TAIWAN, LocaleUtils.getCurrentLocale());
        Context wrapped = LocaleUtils.wrapContext(context);
        assertEquals(Locale.TAIWAN, wrapped.getResources().getConfiguration().getLocales().get(0));
        // Applying the same locale again must return false, so the test treats applyLocale's
        // result as whether anything changed.
        assertFalse(LocaleUtils.applyLocale(context, Locale.TAIWAN));
    }
}
