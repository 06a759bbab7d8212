/*
 * Stand-in for the ad service's ad sizes; only the content slot's size is named.
 */
package com.mivorio.dev337735.app661804;

final class AdSize {

	enum Type {
		CONTENT
	}

	private AdSize() {
	}
}
