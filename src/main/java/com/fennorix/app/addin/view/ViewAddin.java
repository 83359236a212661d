package com.fennorix.app.addin.view;

import android.view.View;

import com.fennorix.app.addin.BaseAddin;

/**
 * <h1>ViewAddin Class</h1>
 * <p>
 * Each view addin can implement ViewAddin interface.
 *
 */
public abstract class ViewAddin extends BaseAddin {
	/**
	 * Try to load a AD if the addin want to present the AD.
	 *
	 * @param placement The position which AD want to present.
	 */
	public abstract void loadAd(String placement);

	/**
	 * Get the view that the game will present.
	 *
	 * @return The view which contained in the addin.
	 */
	public abstract View getView();
}
