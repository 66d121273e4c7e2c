/*
 * Checks that the application Robolectric creates from the manifest is a FoodApplication and that
 * AppBuild.getApplication() and FoodApplication.instance both hand back that same object.
 */
package com.veldatia.food;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.veldatia.food.app.AppBuild;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoodApplicationTest {

    @Test
    public void theManifestsApplicationStartsAndIsHandedBack() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FoodApplication);
        assertSame(RuntimeEnvironment.getApplication(), AppBuild.getApplication());
        assertSame(RuntimeEnvironment.getApplication(), FoodApplication.instance);
        // assertSame: the version name must be the very BuildConfig string, not merely an equal
        // one.
        assertSame(BuildConfig.VERSION_NAME, AppBuild.getVersionName());
    }
}
