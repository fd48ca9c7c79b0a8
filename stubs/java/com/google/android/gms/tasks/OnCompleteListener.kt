// Stand-in for Google Play services' com.google.android.gms.tasks.OnCompleteListener (see Task).
package com.google.android.gms.tasks

fun interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}
