/*
 * Holds the fixed PNG and JPEG start and end bytes that ImageDecoder puts around stored image
 * bodies. It also holds the XOR key, which getKey builds once from a hex string and caches.
 */
package com.fennorix.codec;

public final class Signatures {
	public static final byte[] pngHeader = new byte[] {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0x00, 0x00, 0x00, 0x0D, 'I', 'H', 'D', 'R', 0x00, 0x00};
	public static final byte[] pngTrailer = new byte[] {0x00, 0x00, 0x00, 0x00, 'I', 'E', 'N', 'D', (byte) 0xAE, 'B', 0x60, (byte) 0x82};
	public static final byte[] jpegHeader = new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0x00, 0x10, 'J', 'F', 'I', 'F', 0x00, 0x01};
	public static final byte[] jpegTrailer = new byte[] {(byte) 0xFF, (byte) 0xD9};

	/**
	 * XOR key bytes, decoded once from the hex key string.
	 */
	private static byte[] cachedKey;

	/**
	 * Maps one hex digit, either 0-9 or uppercase A-F, to its value; any other character,
	 * lowercase included, gives 0.
	 */
	private static int hexValue(char v) {
		if (v == '0') return 0;
		else if (v == '1') return 1;
		else if (v == '2') return 2;
		else if (v == '3') return 3;
		else if (v == '4') return 4;
		else if (v == '5') return 5;
		else if (v == '6') return 6;
		else if (v == '7') return 7;
		else if (v == '8') return 8;
		else if (v == '9') return 9;
		else if (v == 'A') return 10;
		else if (v == 'B') return 11;
		else if (v == 'C') return 12;
		else if (v == 'D') return 13;
		else if (v == 'E') return 14;
		else if (v == 'F') return 15;

		return 0;
	}

	public static byte[] getKey() {
		if (cachedKey == null) {
			// Each pair of characters becomes one byte, high digit first, so "3F" gives (3 << 4) +
			// 15 = 63; a final odd character is ignored.
			int keyLength = "XOR_KEY_HEX_PLACEHOLDER".length() >> 1;
			cachedKey = new byte[keyLength];

			for (int i = 0, hi, lo; i < keyLength; ++i) {
				hi = hexValue("XOR_KEY_HEX_PLACEHOLDER".charAt(i << 1)) << 4;
				lo = hexValue("XOR_KEY_HEX_PLACEHOLDER".charAt((i << 1) + 1));
				cachedKey[i] = (byte) (hi + lo);
			}
		}

		return cachedKey;
	}
}
