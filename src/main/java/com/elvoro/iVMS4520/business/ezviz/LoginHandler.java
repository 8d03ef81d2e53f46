package com.elvoro.iVMS4520.business.ezviz;

/**
 * 萤石帐号登录处理
 */
public interface LoginHandler
{
	/**
	 * @param userNameChanged the account differs from the one stored before
	 * @param indexCode       the signed-in account's index code
	 */
	void onLogin(boolean userNameChanged, String indexCode);
}
