// Natives stand-in: Gdx2DPixmap decodes images with javax.imageio into a direct RGBA8888 buffer
// (byte order as JNI gives it); drawing into pixmaps is not needed by the game and does nothing.
// AssetManager loads from its own thread, so the state here is thread-safe.
package com.selbetra.host;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;
import javax.imageio.ImageIO;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.graphics.g2d.Gdx2DPixmap", isInAndroidSdk = false)
public class ShadowGdx2DPixmap {
	private static final AtomicLong keys = new AtomicLong();

	/** nativeData receives {key, width, height, format}. */
	@Implementation
	protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len)
			throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
		if (image == null) {
			return null;
		}
		int width = image.getWidth(), height = image.getHeight();
		ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
		for (int argb : image.getRGB(0, 0, width, height, null, 0, width)) {
			pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb)
					.put((byte) (argb >>> 24));
		}
		pixels.flip();
		nativeData[0] = keys.incrementAndGet();
		nativeData[1] = width;
		nativeData[2] = height;
		// Always RGBA8888, unlike libGDX's decoder, which keeps the image's own channel count.
		nativeData[3] = Gdx2DPixmap.GDX2D_FORMAT_RGBA8888;
		return pixels;
	}

	@Implementation
	protected static void free(long pixmap) {
	}

	@Implementation
	protected static void setBlend(int blend) {
	}

	@Implementation
	protected static void setScale(int scale) {
	}
}
