/*
 * Wraps the SDK's UserDto and forwards its email, index code and phone, which login compares with
 * the stored username.
 */
package com.elvoro.iVMS4520.business.account;

import com.hikvision.shipin7sdk.bean.resp.UserDto;

public final class UserInfoHolder
{
	private UserDto userDto;

	public UserInfoHolder(UserDto user)
	{
		userDto = user;
	}
	public final String getEmail()
	{
		return userDto.getEmail();
	}
	public final String getIndexCode()
	{
		return userDto.getIndexCode();
	}
	public final String getPhone()
	{
		return userDto.getPhone();
	}
}
