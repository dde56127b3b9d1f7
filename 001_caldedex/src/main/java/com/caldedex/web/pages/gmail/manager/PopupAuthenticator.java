package com.caldedex.web.pages.gmail.manager;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Gives the mail session the user and password of the account that sends or reads the mail.
 */
public class PopupAuthenticator extends Authenticator {

	private final String username;
	private final String password;

	public PopupAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}
}
