// Stand-in for android.support.v4.app.Fragment (com.android.support:support-fragment), which this
// AndroidX build does not put on the class path. Glide 3.7's SupportRequestManagerFragment extends
// it, and the JVM loads that class while verifying RequestManagerRetriever, so the class must
// exist. No object of it is ever made here: the app's fragments are AndroidX ones.
package android.support.v4.app;

public class Fragment {
}
