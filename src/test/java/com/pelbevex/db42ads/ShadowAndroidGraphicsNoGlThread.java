/*
 * Robolectric shadow that swaps four AndroidGraphics methods for a fixed answer or an empty body,
 * so a JVM test can build the libGDX Android backend and run it through pause, resume and destroy
 * with no GL context; Robolectric applies it only where a test lists it among its shadows.
 */
package com.pelbevex.db42ads;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the GL device only: EGL is native and absent under Robolectric, so checkGL20 says
 * ES 2.0 is there; pause/resume/destroy skip the handshake with a GL thread that never gets a
 * surface (the real ones wait for it for ever). The backend then never calls the game listener.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphicsNoGlThread {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void pause() {}

	@Implementation
	protected void resume() {}

	@Implementation
	protected void destroy() {}
}
