// Stand-in for android.support.v4.app.FragmentActivity (com.android.support:support-fragment),
// which this AndroidX build does not put on the class path. Glide 3.7's RequestManagerRetriever
// names it in an instanceof check and passes it on as an android.app.Activity, so loading and
// verifying Glide needs the class to exist and extend Activity. No object of this class is ever
// made here: the app's activities are AndroidX ones, which Glide treats as plain Activities.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
