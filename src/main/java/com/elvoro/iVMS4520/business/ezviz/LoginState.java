/*
 * The three states in order: signed out, sign-in under way, signed in.
 */
package com.elvoro.iVMS4520.business.ezviz;

/**
 * Sign-in state of the EZVIZ cloud account.
 */
public enum LoginState {
    EZVIZ_LOGOUT,
    EZVIZ_LOADING,
    EZVIZ_LOGIN
}
