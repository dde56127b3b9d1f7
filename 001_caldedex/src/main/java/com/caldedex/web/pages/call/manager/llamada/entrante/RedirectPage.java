/*
 * Collects the MDM parameters of an incoming call into a DataMDM, runs ProcessPage's processData
 * on it and then drives the client from the response script. That script reloads the parent
 * desktop page, closes the request page, opens the BDC contact console, hides the modal dialog and
 * shows one outcome message.
 */
package com.caldedex.web.pages.call.manager.llamada.entrante;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectPage extends FormPage{
	
	
	public RedirectPage(HttpServletRequest request, HttpServletResponse response){
		super(request,response);
        
		// Each DataMDM field is taken from the request parameter of the matching name.
		DataMDM dataMDM = new DataMDM();
		
		dataMDM.setMdmId(getParameter("mdmId"));
		dataMDM.setIdDistribuidorMDM(getParameter("idDistribuidorMDM"));
		dataMDM.setIdMarcaMDM(getParameter("idMarcaMDM"));
		dataMDM.setTelefonoMDM(getParameter("telefonoMDM"));
		dataMDM.setNombreMDM(getParameter("nombreMDM"));
		dataMDM.setSegundonombreMDM(getParameter("segundonombreMDM"));
		dataMDM.setPaternoMDM(getParameter("paternoMDM"));
		dataMDM.setMaternoMDM(getParameter("maternoMDM"));
		dataMDM.setMailMDM(getParameter("mailMDM"));
		
		ProcessPage process = new ProcessPage(request,response);
		// The message shown below is chosen from getTipo when the record was saved.
		boolean saved = process.processData(dataMDM);
		
        getResponseScript().reloadRequestDesktopParentPage();
        getResponseScript().closeRequestDesktopPage();
        
        // Defines a function that submits a request for the BDC console page and calls it at once.
        getResponseScript().executeJavaScript(
        "function openWindowConsolaContacto() {\n"        		   
        + "\ntop.createRequest(window, this, true, null, 0)." 
        + "submit('/8.0/workspace/call/center/consola/openconsolabdc.html');"
        + "}"
        + "openWindowConsolaContacto() ;");    
        
        getResponseScript().hideModalDialog();
        
        // The default case is reached when the record was not saved.
        switch (saved ? process.getTipo() : 0){
            // 1 means the MDM id matched an existing prospect and a survey row was added; 2 means
            // a new prospect was created.
            case 1:
            	getResponseScript().cleanMessage();
                getResponseScript().addMessage("Encuesta generada correctamente");
                getResponseScript().showMessage();
                break;
            case 2:
            	getResponseScript().cleanMessage();
                getResponseScript().addMessage("Prospecto guardado correctamente");
                getResponseScript().showMessage();
                break;
            default:
            	getResponseScript().cleanMessage();
                getResponseScript().addMessage("Error al guardar registro");
                getResponseScript().showMessage();
                break;
        }
       
	}

}
