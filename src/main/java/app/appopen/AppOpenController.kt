package app.appopen

import ads3.AppOpenAdController

/** The app-open ad controller as its load and full-screen callbacks see it. */
abstract class AppOpenController : AppOpenAdController()
