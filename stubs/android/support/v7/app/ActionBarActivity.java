// Stand-in for the support library's ActionBarActivity, which no registry here serves.
// All that Activity0 calls on it is the platform Activity's.
package android.support.v7.app;

import android.app.Activity;

/**
 * The real class also offers getSupportActionBar.
 */
public class ActionBarActivity extends Activity {
}
