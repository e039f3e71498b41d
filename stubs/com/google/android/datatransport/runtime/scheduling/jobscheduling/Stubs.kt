// Stand-in for datatransport's JobScheduler service (published one lacks the static `a`).
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService

open class JobInfoSchedulerService : JobService() {
    @JvmField val started = mutableListOf<JobParameters?>()
    override fun onStartJob(params: JobParameters?): Boolean { started.add(params); return true }
    override fun onStopJob(params: JobParameters?): Boolean { started.remove(params); return false }
    companion object { @JvmField var a: Int = 0 }
}
