/*
 * Decides whether a prospect can be sent to the DMS. It loads the prospect, finds the process id
 * of its first business-type row whose Tipo is not 'R', applies the submitted address fields and
 * saves them. It then counts the vehicle-of-interest rows of that process. The saved prospect and
 * the count choose the response: an address error, a "no cars" error, a modal to pick among
 * several cars, or a direct submit to the DMS send page.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidarEnvioDMSPage extends CALDEDEXCommonComponents{

    public ValidarEnvioDMSPage(final HttpServletRequest request, final HttpServletResponse response) {
        super(request, response);
        
        int count = 0;
        final Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='"+escapeSql(getParameter("IdProspecto"))+"'");
        
        String idProceso = "";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        // Only the first row's IdProceso is kept. When the query fails or returns nothing,
        // idProceso stays "", and that empty id is passed to the vehicle query below.
        if(connectionManager.executeQuery(getProspectoTipoNegocio(prospectos," And c.Tipo not in('R') ","0"))){
            if(connectionManager.next()){
              idProceso = connectionManager.getString("IdProceso");
            }
        }
        connectionManager.close();
        
        // The addresses are saved before they are validated, so the submitted values are stored
        // even when the address error is shown afterwards.
        updateDirecciones(prospectos);
        prospectos.update();
        
        connectionManager = new ConnectionManager(getServerPoolName());
        // The rows are counted by stepping through the result set. Only 0, 1 and more than 1
        // matter below.
        if(connectionManager.executeQuery(getQueryMultiProductoInteres(idProceso))){
            while(connectionManager.next()){
                count++;
            }
        }
        connectionManager.close();
        
        // The check applies only when the DMS/ValidarDireccion system parameter is exactly "1". It
        // fails when all six home fields are empty, or when all six billing fields are empty.
        // Example: a filled CP with every billing field empty still shows the error.
        if (getParametroDeSistema("DMS", "ValidarDireccion").equals("1")
                        && ((prospectos.getValue("CP").length() == 0 && prospectos.getValue("Calle").length() == 0
                                        && prospectos.getValue("CalleNo").length() == 0
                                        && prospectos.getValue("Estado").length() == 0
                                        && prospectos.getValue("Municipio").length() == 0
                                        && prospectos.getValue("Colonia").length() == 0)
					||
					(prospectos.getValue("CPFacturacion").length() == 0 && prospectos.getValue("CalleFacturacion").length() == 0
							&& prospectos.getValue("CalleNoFacturacion").length() == 0
							&& prospectos.getValue("EstadoFacturacion").length() == 0
							&& prospectos.getValue("MunicipioFacturacion").length() == 0
							&& prospectos.getValue("ColoniaFacturacion").length() == 0)	
					
					)) {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Envio a DMS");
			getResponseScript().addError("Faltan datos de dirección del prospecto");
			getResponseScript().showMessage();
        }else if(count == 0){
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Envio a DMS");
            getResponseScript().addError("No existe autos activos para envio a DMS.");
            getResponseScript().showMessage();
        }else if(count>1){
            // With several vehicles, the user picks one in an 850×400 dialog. The dialog gets the
            // process and prospect ids in its URL.
            getResponseScript().openModalDialog("Autos De Interes", getURL("prospectos/manager/envio/dms/autos.html?IdProceso="+idProceso+"&IdProspecto="+getParameter("IdProspecto")+""), 850, 400);
        }else{
        	// Exactly one vehicle goes straight to the send page, without a selection step.
        	getResponseScript().submit(getURL("prospectos/manager/enviodms.html"),false);
        }
    }
    
    /**
     * Does nothing unless DireccionesValid is present. Home and office fields are replaced by
     * their parameters. Billing fields fall back to the matching home parameter.
     */
    private void updateDirecciones(final Prospectos prospectos){
        //actualización de datos previo a envío a DMS
        if(isValidParameter("DireccionesValid")){
	    	// A stored value is kept only when the parameter is not valid and also equals it. A
	    	// differing parameter, even an invalid one, overwrites the column.
	    	if(isValidParameter("CP") || !getValidParameterEquals(prospectos, "CP", "CP") ){
	    		prospectos.setValue("CP", getParameter("CP"));
	    	}
	        if(isValidParameter("Municipio") || !getValidParameterEquals(prospectos, "Municipio", "Municipio")){
	            prospectos.setValue("Municipio", getParameter("Municipio"));
	        }
	    	// The Colonia column is filled from the ColoniaText parameter, and the comparison also
	    	// uses ColoniaText.
	    	if (isValidParameter("ColoniaText") || !getValidParameterEquals(prospectos, "Colonia", "ColoniaText") ){
	    		prospectos.setValue("Colonia", getParameter("ColoniaText"));
	    	}
	        if(isValidParameter("Ciudad") || !getValidParameterEquals(prospectos, "Ciudad", "Ciudad")){
	            prospectos.setValue("Ciudad", getParameter("Ciudad"));
	        }
	        if(isValidParameter("Estado") || !getValidParameterEquals(prospectos, "Estado", "Estado")){
	            prospectos.setValue("Estado", getParameter("Estado"));
	        }
	        if(isValidParameter("Calle")|| !getValidParameterEquals(prospectos, "Calle", "Calle") ){
	            prospectos.setValue("Calle", getParameter("Calle"));
	        }

        	if (isValidParameter("CalleNo")|| !getValidParameterEquals(prospectos, "CalleNo", "CalleNo")) {
        		prospectos.setValue("CalleNo", getParameter("CalleNo"));
        	}
        	if (isValidParameter("CalleNoInt")|| !getValidParameterEquals(prospectos, "CalleNoInt", "CalleNoInt")) {
        		prospectos.setValue("CalleNoInt", getParameter("CalleNoInt"));
        	}	        
	        if(isValidParameter("CPOficina") || !getValidParameterEquals(prospectos, "CPOficina", "CPOficina")){
	            prospectos.setValue("CPOficina", getParameter("CPOficina"));
	        }
	        if(isValidParameter("MunicipioOficina") || !getValidParameterEquals(prospectos, "MunicipioOficina", "MunicipioOficina")){
	            prospectos.setValue("MunicipioOficina", getParameter("MunicipioOficina"));
	        }
	        if(isValidParameter("ColoniaOficinaText") || !getValidParameterEquals(prospectos, "ColoniaOficina", "ColoniaOficinaText")){
	            prospectos.setValue("ColoniaOficina", getParameter("ColoniaOficinaText"));
	        }
	        if(isValidParameter("CiudadOficina") || !getValidParameterEquals(prospectos, "CiudadOficina", "CiudadOficina")){
	            prospectos.setValue("CiudadOficina", getParameter("CiudadOficina"));
	        }
	        if(isValidParameter("EstadoOficina") || !getValidParameterEquals(prospectos, "EstadoOficina", "EstadoOficina")){
	            prospectos.setValue("EstadoOficina", getParameter("EstadoOficina"));
	        }
	        if(isValidParameter("CalleOficina") || !getValidParameterEquals(prospectos, "CalleOficina", "CalleOficina")){
	            prospectos.setValue("CalleOficina", getParameter("CalleOficina"));
	        }
	        if(isValidParameter("CalleNoOficina") || !getValidParameterEquals(prospectos, "CalleNoOficina", "CalleNoOficina")){
	            prospectos.setValue("CalleNoOficina", getParameter("CalleNoOficina"));
	        }
	        if(isValidParameter("CalleNoIntOficina") || !getValidParameterEquals(prospectos, "CalleNoIntOficina", "CalleNoIntOficina")){
	            prospectos.setValue("CalleNoIntOficina", getParameter("CalleNoIntOficina"));
	        }
	        
	        
	        // Billing fields use their own parameter when it is valid, then the home parameter,
	        // and otherwise stay unchanged. Example: with no CPFacturacion but a CP of "01000",
	        // CPFacturacion becomes "01000".
	        if(isValidParameter("MunicipioFacturacion")){
	            prospectos.setValue("MunicipioFacturacion", getParameter("MunicipioFacturacion"));
	        }else if (isValidParameter("Municipio")){
	        	prospectos.setValue("MunicipioFacturacion", getParameter("Municipio"));
	        }
	        
	        if(isValidParameter("ColoniaFacturacionText")){
	            prospectos.setValue("ColoniaFacturacion", getParameter("ColoniaFacturacionText"));
	        }else if (isValidParameter("Colonia")){
	        	prospectos.setValue("ColoniaFacturacion", getParameter("ColoniaText"));
	        }
	        
	        if(isValidParameter("CiudadFacturacion")){
	            prospectos.setValue("CiudadFacturacion", getParameter("CiudadFacturacion"));
	        }else if (isValidParameter("Ciudad")){
	        	prospectos.setValue("CiudadFacturacion", getParameter("Ciudad"));
	        }
	        
	        if(isValidParameter("EstadoFacturacion")){
	            prospectos.setValue("EstadoFacturacion", getParameter("EstadoFacturacion"));
	        }else if (isValidParameter("Estado")){
	        	prospectos.setValue("EstadoFacturacion", getParameter("Estado"));
	        }

	        if (isValidParameter("CPFacturacion")) {
	        	prospectos.setValue("CPFacturacion", getParameter("CPFacturacion"));
	        }else if (isValidParameter("CP")){
	        	prospectos.setValue("CPFacturacion", getParameter("CP"));
	        }

	        if(isValidParameter("CalleFacturacion")){
	            prospectos.setValue("CalleFacturacion", getParameter("CalleFacturacion"));
	        }else if (isValidParameter("Calle")){
	        	prospectos.setValue("CalleFacturacion", getParameter("Calle"));
	        }

	        if(isValidParameter("CalleNoFacturacion")){
	        	prospectos.setValue("CalleNoFacturacion", getParameter("CalleNoFacturacion"));
	        }else if (isValidParameter("CalleNo")){
	        	prospectos.setValue("CalleNoFacturacion", getParameter("CalleNo"));
	        }

	        if(isValidParameter("CalleNoIntFacturacion")){
	        	prospectos.setValue("CalleNoIntFacturacion", getParameter("CalleNoIntFacturacion"));
	        }else if (isValidParameter("CalleNoInt")){
	        	prospectos.setValue("CalleNoIntFacturacion", getParameter("CalleNoInt"));
	        }
        }
    }
    
    /**
     * Returns false when the stored column is null, so a null column always counts as different
     * and gets overwritten. Otherwise it makes a case-sensitive equals against the parameter.
     */
    private boolean getValidParameterEquals(final Prospectos prospectos, final String column, final String parameter) {
    	boolean ban = false;
    	if (null != prospectos.getValue(column)) {
    		ban = prospectos.getValue(column).equals(getParameter(parameter));
    	}
    	return ban;
    }

    /**
     * Doubles backslashes and single quotes for use inside a quoted SQL literal. A null value
     * becomes the text "null".
     */
    private static String escapeSql(final String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }
}
