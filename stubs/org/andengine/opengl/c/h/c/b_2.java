// Stand-in for the 2D engine's atlas region factory (not the engine itself): only the members this app calls.
package org.andengine.opengl.c.h.c;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class b_2 {

	private static final byte[] PNG_SIGNATURE = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' };

	private b_2() {
	}

	/**
	 * Returns a region covering the whole asset image, placed at (x, y) in the atlas. The asset is
	 * opened to read its size from the PNG header; a missing asset or one that is not a PNG throws
	 * IOException.
	 */
	public static org.andengine.opengl.c.j.d_2 a(a_2 atlas, Context context, String assetPath, int x, int y)
			throws IOException {
		int[] size = readPngSize(context, assetPath);
		if (size == null) {
			throw new IOException("Not a PNG asset: " + assetPath);
		}
		return new org.andengine.opengl.c.j.d_2(atlas, x, y, size[0], size[1]);
	}

	/** Width and height from the PNG IHDR chunk, or null if the asset is not a PNG. */
	private static int[] readPngSize(Context context, String assetPath) throws IOException {
		byte[] header = new byte[24];
		int count = 0;
		InputStream in = context.getAssets().open(assetPath);
		try {
			while (count < header.length) {
				int read = in.read(header, count, header.length - count);
				if (read < 0) {
					break;
				}
				count += read;
			}
		} finally {
			in.close();
		}
		if (count < header.length) {
			return null;
		}
		for (int i = 0; i < PNG_SIGNATURE.length; i++) {
			if (header[i] != PNG_SIGNATURE[i]) {
				return null;
			}
		}
		return new int[] { readInt(header, 16), readInt(header, 20) };
	}

	private static int readInt(byte[] bytes, int offset) {
		return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
				| ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
	}
}
