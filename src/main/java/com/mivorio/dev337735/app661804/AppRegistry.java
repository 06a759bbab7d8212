/*
 * Its one instance is built when the nested Holder class is first initialised; it holds no state.
 */
package com.mivorio.dev337735.app661804;

/**
 * A single instance, pre-constructed by MivorioApplication.
 */
final class AppRegistry {

	static final class Holder {
		static final AppRegistry INSTANCE = new AppRegistry();
	}

	private AppRegistry() {
	}
}
