// Stand-in for Google Play services' com.google.android.gms.tasks.Task (see
// FusedLocationProviderClient): a task that is already complete with its result, so each listener
// is called as it is added.
package com.google.android.gms.tasks

class Task<TResult> internal constructor(private val result: TResult) {

    fun addOnSuccessListener(listener: OnSuccessListener<in TResult>): Task<TResult> {
        listener.onSuccess(result)
        return this
    }

    fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult> {
        listener.onComplete(this)
        return this
    }
}
