/*
 * Stand-in for the ad service's view holder; it holds nothing, since no ad is shown.
 */
package com.mivorio.dev337735.app661804;

final class ViewHelper {

	private ViewHelper() {
	}
}
