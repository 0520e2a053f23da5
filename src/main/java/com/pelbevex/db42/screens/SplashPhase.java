/*
 * Phases SplashScreen steps through, in order, from before asset loading to hand-off.
 */
package com.pelbevex.db42.screens;

enum SplashPhase {
    PRE_ASSETS_LOAD,
    ASSETS_LOAD,
    POST_ASSETS_LOAD,
    SPLASH_END;
}
