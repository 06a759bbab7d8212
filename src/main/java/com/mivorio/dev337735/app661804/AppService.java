/*
 * Keeps one instance in a nested Holder, built on Holder's first initialisation; it holds no
 * state.
 */
package com.mivorio.dev337735.app661804;

/**
 * A single instance, pre-constructed by MivorioApplication.
 */
final class AppService {

	static final class Holder {
		static final AppService INSTANCE = new AppService();
	}

	private AppService() {
	}
}
