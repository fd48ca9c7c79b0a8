/*
 * A single-method integer source, so a lambda can supply the numbers.
 */
package com.cylanix.android.awwebview.tools

fun interface IRandomNumberFactory {
    fun get(): Int
}
