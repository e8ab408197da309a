// Device stand-in: a GL20/GL10 that draws nothing. It only reports shaders compiled and programs
// linked, so that libGDX's SpriteBatch and ShaderProgram can be built, and gives textures a
// non-zero name, so that disposing one releases it.
package com.selbetra.host;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.opengles.GL10;

final class NoGL {
	private NoGL() {
	}

	static GL20 create() {
		return (GL20) Proxy.newProxyInstance(NoGL.class.getClassLoader(),
				new Class<?>[] {GL20.class, GL10.class}, (proxy, method, args) -> {
					switch (method.getName()) {
					case "glCreateShader":
					case "glCreateProgram":
					case "glGenTexture":
						// Every object gets name 1; real GL gives each one a distinct name.
						return 1;
					case "glGetShaderiv":
					case "glGetProgramiv":
						int name = (Integer) args[1];
						if (name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS) {
							((IntBuffer) args[2]).put(0, 1);
						}
						return null;
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					default:
						Class<?> type = method.getReturnType();
						return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false
								: type == float.class ? (Object) 0f : type == String.class ? "" : null;
					}
				});
	}
}
