/*
 * Adds nothing to AsteriskCallManager: the constructor and call both pass their arguments
 * unchanged to the parent class, so calls are placed exactly as it places them.
 */
package com.caldedex.web.common.call.alestra;

import com.caldedex.web.common.call.AsteriskCallManager;

public class AlestraCallManager extends AsteriskCallManager {

	public AlestraCallManager(String serverIPAddress, String user,
			String secret, String callerID) {
		super(serverIPAddress, user, secret, callerID);
	}

	@Override
	public boolean call(String extension, String phoneNumber, String callerID) {
		return super.call(extension, phoneNumber, callerID);
	}

}
