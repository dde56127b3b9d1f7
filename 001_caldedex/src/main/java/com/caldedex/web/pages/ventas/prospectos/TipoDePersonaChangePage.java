/*
 * Redraws the company section, EmpresaDisplay, when the person type changes. The prospect named by
 * IdProspecto is loaded so that its stored Empresa and RFCFacturacion values prefill the fields.
 * Comparing IdTipoPersona with the Prospectos/IdTipoPersonaJuridica system parameter picks one of
 * two branches, which differ only in the last InputText argument and in setRequired on the RFC
 * field. The Corporativo/ValidarExistencia parameter decides whether an RFC input sits beside the
 * company name in a 70%/30% row.
 */
package com.caldedex.web.pages.ventas.prospectos;

import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TipoDePersonaChangePage extends CALDEDEXCommonComponents{

	public TipoDePersonaChangePage(HttpServletRequest request,HttpServletResponse response) {
		super(request,response);
		
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()),getDealerDatabase());
		prospectos.search("IdProspecto='"+String.valueOf(getParameter("IdProspecto")).replace("\\","\\\\").replace("'","''")+"'");
		
		// The container is cleared before either branch sets content, so exactly one new layout is
		// shown.
		getResponseScript().cleanContainer("EmpresaDisplay");
		
		// The match is exact text, so a value of "2" and one of " 2" lead to different branches.
		if(getParametroDeSistema("Prospectos","IdTipoPersonaJuridica").equals(getParameter("IdTipoPersona")))
		{
			// Differs from the InputText in the else branch only in this last argument, true here.
			InputText InputTextEmpresa = new InputText("Empresa","Empresa",100,prospectos.getValue("Empresa"),true);
			// Only the exact string "1" adds the RFC column; any other value renders the company
			// input alone.
			if(getParametroDeSistema("Corporativo","ValidarExistencia").equals("1")){

				Layout datosEmpresa = new Layout();

				datosEmpresa.addRow();

				datosEmpresa.addCol("70%").add(InputTextEmpresa);

				InputText rfcEmpresa = getInputText("RFCEmpresa","RFC Empresa",20,prospectos.getValue("RFCFacturacion"));
				// In this branch the RFC field is marked required.
				rfcEmpresa.setRequired(true);
				datosEmpresa.addCol("30%").add(rfcEmpresa);

				getResponseScript().setContainerContent("EmpresaDisplay",datosEmpresa.getContent());
			}else{
				getResponseScript().setContainerContent("EmpresaDisplay",InputTextEmpresa.getContent());
			}
		}else{
			// Same input as the first branch, but with false as the last argument.
			InputText InputTextEmpresa = new InputText("Empresa","Empresa",100,prospectos.getValue("Empresa"),false);
			if(getParametroDeSistema("Corporativo","ValidarExistencia").equals("1")){

				Layout datosEmpresa = new Layout();

				datosEmpresa.addRow();

				datosEmpresa.addCol("70%").add(InputTextEmpresa);

				InputText rfcEmpresa = getInputText("RFCEmpresa","RFC Empresa",20,prospectos.getValue("RFCFacturacion"));
				// Outside that person type the RFC field is optional.
				rfcEmpresa.setRequired(false);
				datosEmpresa.addCol("30%").add(rfcEmpresa);

				getResponseScript().setContainerContent("EmpresaDisplay",datosEmpresa.getContent());
			}else{		
				getResponseScript().setContainerContent("EmpresaDisplay",InputTextEmpresa.getContent());	
			}
		}
	}
}
