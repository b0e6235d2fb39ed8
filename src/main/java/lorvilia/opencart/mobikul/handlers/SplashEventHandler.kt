package lorvilia.opencart.mobikul.handlers

/** The splash click handler, under the name SplashScreen imports. */
typealias SplashEventHandler = lorvilia.opencart.mobikul.handler.SplashEventHandler
