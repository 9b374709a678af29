package me.gkd.xs.base

import android.app.Application

/**
 * The application, for code that has no Context of its own. App sets it first thing in onCreate.
 */
lateinit var appContext: Application
