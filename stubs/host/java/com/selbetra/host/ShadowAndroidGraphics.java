// Device stand-in: libGDX's AndroidGraphics without a GL thread. Robolectric cannot reach EGL, so
// OpenGL ES 2.0 is taken as present, and pause/destroy return at once instead of waiting for a
// GL thread that never runs here; GameHost plays that thread.
package com.selbetra.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void pause() {
	}

	@Implementation
	protected void destroy() {
	}
}
