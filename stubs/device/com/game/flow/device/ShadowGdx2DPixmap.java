/*
 * Stand-in for libGDX's native image decoder (Gdx2DPixmap) under Robolectric: PNG and JPEG are
 * decoded with javax.imageio into RGBA8888 pixels, and blank pixmaps are plain direct buffers.
 * nativeData gets what the native code fills in: a handle, width, height and format.
 */
package com.game.flow.device;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Gdx2DPixmap.class, isInAndroidSdk = false)
public class ShadowGdx2DPixmap {
	private static final int[] BYTES_PER_PIXEL = {0, 1, 2, 3, 4, 2, 2};
	private static long nextHandle = 1;

	@Implementation
	protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
		BufferedImage image;
		try {
			image = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
		} catch (IOException e) {
			return null;
		}
		if (image == null)
			return null;
		int width = image.getWidth(), height = image.getHeight();
		ByteBuffer pixels = allocate(nativeData, width, height, Gdx2DPixmap.GDX2D_FORMAT_RGBA8888);
		for (int argb : image.getRGB(0, 0, width, height, null, 0, width))
			pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
		pixels.flip();
		return pixels;
	}

	@Implementation
	protected static ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
		return allocate(nativeData, width, height, format);
	}

	private static synchronized ByteBuffer allocate(long[] nativeData, int width, int height, int format) {
		nativeData[0] = nextHandle++;
		nativeData[1] = width;
		nativeData[2] = height;
		nativeData[3] = format;
		return ByteBuffer.allocateDirect(width * height * BYTES_PER_PIXEL[format]).order(ByteOrder.nativeOrder());
	}
}
