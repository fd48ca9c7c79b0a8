/*
 * An internal enum type in the workflow network package.
 */
package com.ixsafen.android.sdk.workflow.internal.network

internal enum class TaskType
