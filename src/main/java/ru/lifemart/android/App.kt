/*
 * Application that builds the AppComponent once, at construction, before any activity asks for it.
 */
package ru.lifemart.android

import android.app.Application
import components.AppComponent
import components.DaggerAppComponent
import di.ComponentProvider

class App : Application(), ComponentProvider<AppComponent> {
    override val component: AppComponent = DaggerAppComponent.create()
}
