/*
 * Sets this fragment's element to the contact-medium frame, built from a prospects table on the
 * distributor database that is passed in without a prior search.
 */
package com.caldedex.web.pages.fragments;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PrivacidadFragments extends CALDEDEXCommonComponents {

	
	public PrivacidadFragments(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		setElement(addFrameMedioContacto(new Prospectos(getDatasource(getServerPoolName()),getDatabaseDistribuidor())));
		
	}
}
