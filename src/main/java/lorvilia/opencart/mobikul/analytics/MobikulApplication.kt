package lorvilia.opencart.mobikul.analytics

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.helper.NetworkSchedulerService

/**
 * The application (the manifest's android:name). It names the home screen that the splash opens
 * with cached home data, and at its start schedules NetworkSchedulerService, which tells the user
 * when the connection comes and goes.
 */
class MobikulApplication : Application() {
    val mainActivity: Class<*>? = MainActivity::class.java

    override fun onCreate() {
        super.onCreate()
        val job = JobInfo.Builder(0, ComponentName(this, NetworkSchedulerService::class.java))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build()
        (getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(job)
    }
}
