/*
 * Four refresh states, from pulling and release through refreshing to done.
 */
package com.elvoro.iVMS4520.ui.component;

enum RefreshState {
	PULL_REFRESH, RELEASE_REFRESH, REFRESHING, DONE;
}
