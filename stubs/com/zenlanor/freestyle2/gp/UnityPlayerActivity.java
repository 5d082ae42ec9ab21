// Stand-in for the Unity engine's UnityPlayerActivity: a plain Activity.
package com.zenlanor.freestyle2.gp;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
