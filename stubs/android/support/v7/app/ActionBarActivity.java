// Stand-in for appcompat-v7's ActionBarActivity, which no reachable registry serves: the
// framework theme draws the action bar, so this is a plain FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
}
