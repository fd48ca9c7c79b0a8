// Stand-in for Google Play services' com.google.android.gms.tasks.OnTokenCanceledListener (see
// CancellationToken).
package com.google.android.gms.tasks

fun interface OnTokenCanceledListener {
    fun onCanceled()
}
