/*
 * Runs on a thread that AdsAddin.setEntry starts. It sends the game's package name as the
 * "packageName" parameter to a URL held as encoded bytes. HttpUtils hands the reply to
 * owner.callback, which is a ConfigCallback.
 */
package com.fennorix.app.addin.ads;

import com.fennorix.app.entry.Entry;
import com.fennorix.lib.net.HttpUtils;
import com.fennorix.codec.ImageDecoder;

import java.util.HashMap;

final class AdRequestTask implements Runnable {
	final AdsAddin owner;
	final Entry entry;

	AdRequestTask(final AdsAddin owner, final Entry entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public final void run() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("packageName", entry.getGamePackageName());

		// The URL bytes pass through ImageDecoder.decodeBytes, so the address only exists in
		// readable form at run time, built with the key from Signatures.
		byte[] urlBytes = ImageDecoder.getInstance().decodeBytes(new byte[]{(byte) 0xAD, 0x67, (byte) 0xEA, 0x2F, 0x3B, (byte) 0xE6, (byte) 0xE5, (byte) 0xAD, (byte) 0xC5, 0x13, (byte) 0x9E, 0x5F, 0x01, (byte) 0xC9, (byte) 0xCA, (byte) 0xDA,
				(byte) 0xDA, 0x10, (byte) 0xC4, 0x47, 0x48, (byte) 0x81, (byte) 0x84, (byte) 0xC0, (byte) 0xC8, 0x49, (byte) 0x89, 0x40, 0x56, (byte) 0xC8, (byte) 0x86, (byte) 0xC3, (byte) 0x82, 0x06, (byte) 0x8E, 0x42, 0x54,
				(byte) 0x84, (byte) 0xCA, (byte) 0xCC, (byte) 0xC9, 0x49, (byte) 0x9A, 0x47, 0x4B});
		HttpUtils.request(new String(urlBytes), params, owner.callback, false);
	}
}
