/*
 * A single call that leaves the app; what it does is up to the implementer.
 */
package com.elvoro.iVMS4520.ui.control.main;

/**
 * Given to every tab fragment so it can log out of the app.
 */
public interface LogoutCallback {
    void logout();
}
