/*
 * Serializable record of one prospect's id and two addresses, kept in the session list.
 */
package com.caldedex.web.pages.email.prospectos;

import java.io.Serializable;

public class ProspectosEmail implements Serializable {

	public String IdProspecto;
	public String email;
	public String emailOficina;
	
}
