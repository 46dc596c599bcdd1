package com.talvatro.domain.model.player;

public class RegisterPlayerDevice {
	
	public String DeviceToken;
	
	/**
	 * The constructor argument becomes DeviceToken, sent under that exact key.
	 */
	public RegisterPlayerDevice(String appId){
		this.DeviceToken = appId;
	}
}
