// Natives stand-in: the BufferUtils natives that the game reaches, on Java direct buffers.
package com.selbetra.host;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.utils.BufferUtils", isInAndroidSdk = false)
public class ShadowBufferUtils {

	@Implementation
	protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
		return ByteBuffer.allocateDirect(numBytes);
	}

	/**
	 * Frees nothing; the direct buffer is left to the garbage collector.
	 */
	@Implementation
	protected static void freeMemory(ByteBuffer buffer) {
	}

	/** Copies numFloats floats from src[offset] to the start of dst, whatever its position. */
	@Implementation
	protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
		FloatBuffer floats;
		if (dst instanceof ByteBuffer) {
			ByteBuffer bytes = ((ByteBuffer) dst).duplicate().order(((ByteBuffer) dst).order());
			bytes.clear();
			floats = bytes.asFloatBuffer();
		} else {
			floats = ((FloatBuffer) dst).duplicate();
			floats.clear();
		}
		floats.put(src, offset, numFloats);
	}
}
