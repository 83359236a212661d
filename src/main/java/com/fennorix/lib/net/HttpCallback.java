package com.fennorix.lib.net;

/**
 * <h1>HttpCallback Class</h1>
 * <p>
 * Gets the outcome of HttpUtils.request.
 */
public interface HttpCallback {
	/**
	 * @param mask    1 when the server answered 200, 0 on any failure.
	 * @param content The response body with mask 1, else null.
	 */
	void onResult(int mask, String content);
}
