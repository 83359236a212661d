/*
 * Unwraps data that carries the Signatures key. It either rebuilds an image by putting a standard
 * PNG or JPEG header and trailer around a stored body, or XOR-decodes the rest with the repeating
 * key. Input without the key comes back unchanged, and any exception gives null.
 */
package com.fennorix.codec;

import java.io.InputStream;

public final class ImageDecoder {
	private static ImageDecoder instance;

	private ImageDecoder() {}

	/**
	 * Get a singleton instance.
	 *
	 * @return ImageDecoder instance
	 */
	public static ImageDecoder getInstance() {
		// Created lazily without locking; the methods are static, so the instance holds no state.
		if (instance == null) instance = new ImageDecoder();

		return instance;
	}

	public static byte[] decodeStream(InputStream stream) {
		byte[] bytes = null;

		try {
			// Reads only what available() reports, in a single read, then decodes that buffer.
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);

			bytes = decodeBytes(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bytes;
	}

	public static byte[] decodeBytes(byte[] bytes) {
		try {
			int type = 1;
			byte[] key = Signatures.getKey();

			// Each key byte must match at its own or the next position,
			// otherwise the data is returned unchanged.
			for (int i = 0, len = key.length; i < len; ++i) {
				if (bytes[i + 1] != key[i] && bytes[i] != key[i]) {
					type = -1;
					break;
				}
			}

			// The first byte selects the payload: 0 = png body, 1 = jpeg body, other = xor data
			if (type == 1 && bytes[0] != 0) {
				type = (bytes[0] == 1 ? 2 : 0);
			}

			if (type == 0) {
				// The XOR branch drops the first key.length bytes and XORs the rest with the key
				// repeated, so with a 4-byte key, data byte 5 uses key[1].
				byte[] data = new byte[bytes.length - key.length];
				System.arraycopy(bytes, key.length, data, 0, data.length);

				for (int i = 0, j = 0, len = data.length; i < len; ++i) {
					data[i] ^= key[j++];
					if (j == key.length) j = 0;
				}

				bytes = data;
			} else if (type == 1 || type == 2) {
				byte[] header = null;
				byte[] trailer = null;

				if (type == 1) {
					header = Signatures.pngHeader;
					trailer = Signatures.pngTrailer;
				} else if (type == 2) {
					header = Signatures.jpegHeader;
					trailer = Signatures.jpegTrailer;
				}

				// The image branch skips the key and one selector byte. For example, 20 input
				// bytes with a 4-byte key keep 15 body bytes between header and trailer.
				int length = bytes.length - key.length - 1;
				byte[] image = new byte[header.length + length + trailer.length];

				System.arraycopy(header, 0, image, 0, header.length);
				System.arraycopy(bytes, key.length + 1, image, header.length, length);
				System.arraycopy(trailer, 0, image, header.length + length, trailer.length);

				bytes = image;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bytes = null;
		}

		return bytes;
	}
}
