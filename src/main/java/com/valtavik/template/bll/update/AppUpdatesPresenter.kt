/*
 * Presenter contract where views attach and detach and an update check runs against a context.
 */
package com.valtavik.template.bll.update

import android.content.Context
import com.valtavik.template.presentation.update.AppUpdatesPresenterView

interface AppUpdatesPresenter {
    fun becomeVisible(view: AppUpdatesPresenterView)

    fun noLongerVisible(view: AppUpdatesPresenterView)

    fun checkForUpdates(context: Context)
}
