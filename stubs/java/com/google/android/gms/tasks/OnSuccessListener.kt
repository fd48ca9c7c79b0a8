// Stand-in for Google Play services' com.google.android.gms.tasks.OnSuccessListener (see Task).
package com.google.android.gms.tasks

fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult)
}
