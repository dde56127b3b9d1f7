/*
 * Reloads one prospect from the dealer database using the IdProspecto request parameter. It then
 * rebuilds the telephone input block inside FrameTelephonesDisplay in its Deleting mode. The
 * prospect is searched first so that the rebuilt fragment is drawn from the stored row.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RemoveTelephonesPage extends CALDEDEXCommonComponents{

	public RemoveTelephonesPage(HttpServletRequest request,HttpServletResponse response) {
		super(request,response);
		
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
		// Backslashes and single quotes are doubled so the id stays inside the quoted literal.
		// String.valueOf turns a null parameter into the text "null" instead of throwing.
		prospectos.search("IdProspecto='"+String.valueOf(getParameter("IdProspecto")).replace("\\","\\\\").replace("'","''")+"'");
		
		// The container is emptied before the new fragment is set, so the old telephone block is
		// not left beside the new one.
		getResponseScript().cleanContainer("FrameTelephonesDisplay");
		getResponseScript().setContainerContent("FrameTelephonesDisplay",getInputTelephone(prospectos, CALDEDEXCommonFragments.TelephoneMomentumTypes.Deleting).getContent());
	}

}
