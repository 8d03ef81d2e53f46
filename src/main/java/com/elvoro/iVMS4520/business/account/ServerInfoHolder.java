/*
 * Read-only view of the SDK's ServerInfo: the auth and push addresses, the push HTTP and HTTPS
 * ports, and address and port pairs for two STUN servers and for the TTS and VTM servers. Each
 * getter forwards straight to the wrapped object, which is not checked, so a null one makes every
 * getter throw NullPointerException.
 */
package com.elvoro.iVMS4520.business.account;

import com.hikvision.shipin7sdk.bean.resp.ServerInfo;

/**
 * 服务器信息
 */
public final class ServerInfoHolder
{
	private ServerInfo serverInfo = null;

	public ServerInfoHolder(ServerInfo si)
	{
		serverInfo = si;
	}
	public final String getAuthAddress()
	{
		return serverInfo.getAuthAddr();
	}
	public final String getPushAddress()
	{
		return serverInfo.getPushAddr();
	}
	public final int getPushHttpPort()
	{
		return serverInfo.getPushHttpPort();
	}
	public final int getPushHttpsPort()
	{
		return serverInfo.getPushHttpsPort();
	}
	public final String getStun1Address()
	{
		return serverInfo.getStun1Addr();
	}
	public final int getStun1Port()
	{
		return serverInfo.getStun1Port();
	}
	public final String getStun2Address()
	{
		return serverInfo.getStun2Addr();
	}
	public final int getStun2Port()
	{
		return serverInfo.getStun2Port();
	}
	public final String getTtsAddress()
	{
		return serverInfo.getTtsAddr();
	}
	public final int getTtsPort()
	{
		return serverInfo.getTtsPort();
	}
	public final String getVtmAddress()
	{
		return serverInfo.getVtmAddr();
	}
	public final int getVtmPort()
	{
		return serverInfo.getVtmPort();
	}
}
