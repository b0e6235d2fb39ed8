/*
 * Adds helpers to activities, fragments, lists, preferences and messages. Where Java callers need
 * it, a static form under its own JVM name forwards to the extension. Activity starts build an
 * Intent and let the caller's lambda configure it. They then call startActivityForResult when a
 * request code is given, else startActivity, and the transition variant also sets the animation.
 * Fragment adds go through performTransaction, which commits one transaction per call.
 */
package lorvilia.opencart.mobikul.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/**
 * The fragment goes on the back stack under its tag, so Back removes it again; a null tag gives a
 * nameless back-stack entry.
 */
fun AppCompatActivity.addFragment(containerId: Int, fragment: Fragment, tag: String?) {
    supportFragmentManager.performTransaction {
        it.add(containerId, fragment, tag)
        it.addToBackStack(tag)
    }
}

/**
 * Only data is read: true when its error field is 1, false otherwise, including when data is null,
 * so the nullable result is never actually null.
 */
fun <M : BaseModel> M?.hasError(data: M?): Boolean? {
    return data?.error == 1
}

/**
 * Same rule as hasError, applied to the fault field.
 */
fun <M : BaseModel> M?.hasFault(data: M?): Boolean? {
    return data?.fault == 1
}

// The static forms below are called with the receiver as the first argument; their JVM names
// differ from the extensions', which have the same parameters on the JVM.
@JvmName("hasErrorOf")
fun <M : BaseModel> hasError(model: M?, data: M?): Boolean = data?.error == 1

@JvmName("hasFaultOf")
fun <M : BaseModel> hasFault(model: M?, data: M?): Boolean = data?.fault == 1

fun <K : AppCompatActivity> K.startActivityWithTransition(cls: Class<*>,
                                                          action: Intent.() -> Unit = {},
                                                          requestCode: Int? = null) {
    val mIntent = Intent(this, cls).apply { action(this) }

    // let returns Unit, never null, so the run branch starts normally only when requestCode is
    // null.
    requestCode?.let {
        startActivityForResult(mIntent, it)
    } ?: run {
        startActivity(mIntent)
    }

    // Matching is by substring of the full class name: any class containing ViewProductSimple's
    // simple name, e.g. ViewProductSimpleDetail, slides up, and all others fade. The call follows
    // the start so it applies to this launch.
    if (cls.name.contains(ViewProductSimple::class.simpleName.toString())) {
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    } else {
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

}

// Two static forms, so that a trailing lambda is the action.
@JvmName("startActivityWithTransitionOf")
fun startActivityWithTransition(activity: AppCompatActivity, cls: Class<*>, action: Intent.() -> Unit = {}) {
    activity.startActivityWithTransition(cls, action)
}

@JvmName("startActivityWithTransitionForResult")
fun startActivityWithTransition(activity: AppCompatActivity, cls: Class<*>, action: Intent.() -> Unit, requestCode: Int?) {
    activity.startActivityWithTransition(cls, action, requestCode)
}

/**
 * Starts cls like startActivityWithTransition, without a transition.
 */
fun launchActivity(activity: Activity, cls: Class<*>, action: Intent.() -> Unit = {}, requestCode: Int? = null) {
    val mIntent = Intent(activity, cls).apply { action(this) }
    requestCode?.let {
        activity.startActivityForResult(mIntent, it)
    } ?: run {
        activity.startActivity(mIntent)
    }
}

/**
 * Always starts without a request code.
 */
fun Activity.launchActivity(cls: Class<*>, action: Intent.() -> Unit = {}) {
    launchActivity(this, cls, action, null)
}

fun openActivity(activity: Activity, cls: Class<*>) {
    activity.startActivity(Intent(activity, cls))
}

fun <C : Activity> C.logDebug(message: Any?) {
    // The message is built but not written anywhere.
    javaClass.simpleName
    "========>$message"
}

@JvmName("logDebugOf")
fun logDebug(activity: Activity, message: Any?) {
    activity.logDebug(message)
}

fun Activity.editSharedPreferences(name: String, action: SharedPreferences.Editor.() -> Unit) {
    // The first apply is Kotlin's scope function running action on the editor; the second is
    // Editor.apply, which saves all edits together without waiting for the disk write.
    this.getSharedPreferences(name, Context.MODE_PRIVATE).edit().apply {
        action()
    }.apply()
}

@JvmName("editSharedPreferencesOf")
fun editSharedPreferences(activity: Activity, name: String, action: SharedPreferences.Editor.() -> Unit) {
    activity.editSharedPreferences(name, action)
}

fun RecyclerView.setGridLayout(mContext: Context, spanCount: Int) {
    // Nested scrolling is off, so the list does not dispatch nested scroll events to a scrolling
    // parent.
    isNestedScrollingEnabled = false
    layoutManager = GridLayoutManager(mContext, spanCount)
}

fun RecyclerView.setLinearLayout(mContext: Context, orientation: Int) {
    isNestedScrollingEnabled = false
    // Items follow the given orientation and are not reversed.
    layoutManager = LinearLayoutManager(mContext, orientation, false)
}

@JvmName("setLinearLayoutOf")
fun setLinearLayout(recyclerView: RecyclerView, mContext: Context, orientation: Int) {
    recyclerView.setLinearLayout(mContext, orientation)
}

fun <T : AppCompatActivity> T.setupToolbar(toolbar: Toolbar?, title: String?, showBack: Boolean) {
    setSupportActionBar(toolbar)
    // The title goes to the toolbar's own TextView with id title. Without that view, nothing is
    // shown. The action bar's own title (the app's label) is not shown beside it.
    toolbar?.findViewById<TextView?>(R.id.title)?.text = title
    toolbar?.findViewById<TextView?>(R.id.title)?.typeface = ResourcesCompat.getFont(this, R.font.cairo_black)
    supportActionBar?.setDisplayShowTitleEnabled(false)
    // showBack only toggles whether the up arrow is displayed.
    supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
}

@JvmName("setupToolbarOf")
fun setupToolbar(activity: AppCompatActivity, toolbar: Toolbar?, title: String?, showBack: Boolean) {
    activity.setupToolbar(toolbar, title, showBack)
}

fun Activity.showSnackbar(msg: String, length: Int, action: (Snackbar.() -> Unit) = {}) {
    // The activity must have a content view; the !! throws otherwise.
    val snackView: Snackbar = Snackbar.make(findViewById<View>(android.R.id.content)!!, msg, length)
    snackView.action()
    // The caller's setup runs first. The view's params are then cast to FrameLayout.LayoutParams,
    // so its parent must use them, and the snackbar is centred with 30-pixel top and bottom
    // margins.
    val layoutParams = snackView.view.layoutParams as FrameLayout.LayoutParams
    layoutParams.gravity = Gravity.CENTER
    layoutParams.topMargin = 30
    layoutParams.bottomMargin = 30
    snackView.view.layoutParams = layoutParams
    snackView.show()
}

/**
 * A null action shows the snackbar with no setup of the caller's.
 */
@JvmName("showSnackbarOf")
fun showSnackbar(activity: Activity, msg: String, length: Int, action: (Snackbar.() -> Unit)? = {}) {
    activity.showSnackbar(msg, length, action ?: {})
}

fun Activity.showToast(msg: String?) {
    // Always shown with the long duration.
    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
}

@JvmName("showToastOf")
fun showToast(activity: Activity, msg: String?) {
    activity.showToast(msg)
}

/**
 * Inline, so action runs in the caller's frame; commit() schedules the transaction rather than
 * running it at once.
 */
inline fun FragmentManager.performTransaction(action: (FragmentTransaction) -> Unit) {
    beginTransaction().apply {
        action(this)
    }.commit()
}
