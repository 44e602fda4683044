/*
 * Inflates every generated view-binding class against a live Activity with the app theme and fails
 * on the first one that throws. Classes are found by listing the databinding source folder and
 * loading the class of each file name, then calling its static inflate(LayoutInflater) by
 * reflection.
 */
package fi.dallatra.ah.taxi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Every layout inflates through its view-binding class: each bound view is there, with its type. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    @Test
    public void everyLayoutBindsItsViews() throws Exception {
        // an Activity inflates the framework <fragment> tags too
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        // A relative path, so it resolves against the working directory. The test must run from
        // the module root or names is null.
        File dir = new File("src/main/java/fi/dallatra/ah/taxi/databinding");
        String[] names = dir.list();
        assertNotNull(names);
        int bound = 0;
        for (String name : names) {
            // Assumes every file in the folder is "<ClassName>.java"; any other file name fails
            // the class lookup.
            Class<?> c = Class.forName("fi.dallatra.ah.taxi.databinding." + name.replace(".java", ""));
            Method inflate = c.getMethod("inflate", LayoutInflater.class);
            try {
                assertNotNull(name, ((androidx.viewbinding.ViewBinding) inflate.invoke(null, inflater)).getRoot());
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the failure names the layout and shows the
                // inflation error itself.
                throw new AssertionError(name + ": " + e.getCause(), e.getCause());
            }
            bound++;
        }
        // Requires at least 113 bindings, so an empty or partial folder listing cannot pass.
        assertTrue(bound >= 113);
    }
}
