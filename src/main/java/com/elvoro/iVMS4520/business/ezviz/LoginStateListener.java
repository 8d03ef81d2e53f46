/*
 * The callback through which AccountService listeners learn each new LoginState.
 */
package com.elvoro.iVMS4520.business.ezviz;

/**
 * 萤石帐号登录状态监听器
 */
public interface LoginStateListener
{
	void onLoginStateChanged(LoginState state);
}
