/*
 * Robolectric tests that load the app's compiled manifest and resources in a simulated Android
 * runtime and check them against expected values: the application label, icons and theme, what the
 * splash theme keeps from and adds to the app theme, the React Native and Expo settings, and that
 * every generated drawable, mipmap and raw id resolves back to its own field name and opens.
 */
package app.pelrarel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources resources = app.getResources();

  @Test
  public void applicationTakesItsIdentityFromTheManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals("Pelrarel", info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void splashScreenThemeAddsItsBackgroundToAppTheme() {
    int[] attrs = {
      android.R.attr.colorPrimary, android.R.attr.editTextBackground, android.R.attr.windowBackground
    };
    Resources.Theme theme = resources.newTheme();
    theme.applyStyle(R.style.AppTheme, true);
    // Indices follow the order of attrs: 0 is colorPrimary, 1 is editTextBackground, 2 is
    // windowBackground, and 0 is the fallback when an attribute is unresolved.
    TypedArray appTheme = theme.obtainStyledAttributes(attrs);
    assertEquals(resources.getColor(R.color.colorPrimary, null), appTheme.getColor(0, 0));
    assertEquals(R.drawable.rn_edit_text_material, appTheme.getResourceId(1, 0));

    // The splash style is layered onto the same theme, so attributes it does not set keep their
    // AppTheme values, which is why indices 0 and 1 are checked again.
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    TypedArray splash = theme.obtainStyledAttributes(attrs);
    assertEquals(resources.getColor(R.color.colorPrimary, null), splash.getColor(0, 0));
    assertEquals(R.drawable.rn_edit_text_material, splash.getResourceId(1, 0));
    assertEquals(R.color.splashscreen_background, splash.getResourceId(2, 0));
  }

  @Test
  public void reactNativeAndExpoSettings() {
    assertEquals(8081, resources.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("localhost", resources.getString(R.string.react_native_dev_server_ip));
    assertEquals("contain", resources.getString(R.string.expo_splash_screen_resize_mode));
  }

  @Test
  public void everyBundledAssetOpensUnderItsOwnName() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class, R.raw.class}) {
      for (Field field : type.getDeclaredFields()) {
        // R fields are static int ids, so no instance is needed.
        int id = field.getInt(null);
        assertEquals(field.getName(), resources.getResourceEntryName(id));
        // Raw resources are byte streams rather than drawables, so they are only opened, and each
        // stream is closed after the check.
        if (type == R.raw.class) {
          try (InputStream in = resources.openRawResource(id)) {
            assertNotNull(in);
          }
        } else {
          // The field name is the failure message, naming the drawable that did not load.
          assertNotNull(field.getName(), app.getDrawable(id));
        }
      }
    }
  }
}
