/*
 * Checks ImageDecoder on inputs built as one selector byte, then Signatures' key, then a payload.
 * Selector 0 rebuilds a PNG and 1 a JPEG by wrapping the payload in Signatures' header and
 * trailer; another selector gives a repeating-key XOR. Input that does not carry the key comes
 * back unchanged.
 */
package com.fennorix.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * On data the test makes with the key as Signatures gives it.
 */
public class ImageDecoderTest {
	private static final byte[] KEY = Signatures.getKey();

	/** The selector byte, the key, then the payload. */
	private static byte[] encoded(int selector, byte[] payload) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(selector);
		out.writeBytes(KEY);
		out.writeBytes(payload);
		return out.toByteArray();
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) out.writeBytes(part);
		return out.toByteArray();
	}

	@Test
	public void imagesAreRebuiltAroundTheirBody() {
		byte[] body = {9, 8, 7};
		// The same body comes back inside PNG framing for selector 0 and JPEG framing for 1,
		// through the instance and stream entry points.
		assertArrayEquals(concat(Signatures.pngHeader, body, Signatures.pngTrailer), ImageDecoder.getInstance().decodeBytes(encoded(0, body)));
		assertArrayEquals(concat(Signatures.jpegHeader, body, Signatures.jpegTrailer), ImageDecoder.decodeStream(new ByteArrayInputStream(encoded(1, body))));
	}

	@Test
	public void otherSelectorIsXorPayloadAndUnknownDataIsUnchanged() {
		byte[] bytes = encoded(7, new byte[] {0x55, 0x66});
		byte[] expected = new byte[bytes.length - KEY.length];
		// Recomputed rather than written out: from the offset equal to the key's length, each byte
		// is XORed with the key, cycling through it.
		for (int i = 0; i < expected.length; ++i) expected[i] = (byte) (bytes[KEY.length + i] ^ KEY[i % KEY.length]);
		assertArrayEquals(expected, ImageDecoder.decodeBytes(bytes));

		byte[] plain = "plain data, not encoded".getBytes();
		// Data without the key passes through as is.
		assertArrayEquals(plain, ImageDecoder.decodeBytes(plain));
	}

	@Test
	public void inputShorterThanTheKeyGivesNull() {
		// A single byte gives null.
		assertNull(ImageDecoder.decodeBytes(new byte[] {0}));
	}
}
