/*
 * Checks up to six phone parameters and, if all pass, updates the prospect's phones. After a
 * successful update it either navigates the mobile client to the prospect search or reloads and
 * closes the desktop page. A phone that is too short gives a minimum-length message, and a phone
 * that getSearchTelefono rejects gives a not-valid message.
 */
package com.caldedex.web.pages.prospectos.manager;

import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateOnlyTelefonosPage extends CALDEDEXCommonResponse {

    private String mensaje;
    
    public UpdateOnlyTelefonosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        boolean banValidacion=true;
        boolean banValidacionLong= true;
        // Indices 0 to 5 are checked, and missing or invalid parameters are skipped. The length
        // test runs before getSearchTelefono, and the first failure of either test stops the loop.
        for(int i=0; i<6;i++){
            if (isValidParameter("Telefono"+i)) {
                String telefono=getParameter("Telefono"+i);
                // A phone shorter than getNumeracionPais() fails. A phone of exactly that length
                // passes.
                if(telefono.length()<getNumeracionPais()){
                    banValidacionLong = false;
                    break;
                }
                // The loop breaks on false, so this flag is true only if every phone that was
                // checked passed.
                banValidacion= getSearchTelefono(telefono);
                if (!banValidacion) {
                    break;
                }
            }
        }
        
        if(banValidacionLong){ 
            if (banValidacion) {
                Prospectos prospecto=new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospecto.setReferenceDatabase(getBrandDatabase());
                prospecto.search("IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"'");
                initProspectosTelefono(prospecto);
                // A failed update shows a generic error, and no navigation happens.
                if(prospecto.update(false)){
                    if("1".equals(getIsMobile())){
                        getResponseScript().navigateTo(getURL("mobile/prospecto/search.html"));
                    }else{
                        // The session attribute is set before the parent page is reloaded.
                        request.getSession().setAttribute("ReloadRequestDesktop", "1");
                        getResponseScript().reloadRequestDesktopParentPage();
                        getResponseScript().closeRequestDesktopPage();
                    }
                }else{
                    getResponseScript().addError("Error al procesar la petición, el registro no fue actualizado.");
                    getResponseScript().showMessage();
                }
            } else {
            String messageTitle = "Validacion de telefono.";
            mensaje = "Telefono no valido:" + mensaje;
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle(messageTitle);
            getResponseScript().addError(mensaje);
            getResponseScript().showMessage();
            }
        }else {
            String messageTitle = "Validacion de telefono.";
            mensaje = "Telefono no valido, longitud minima de " + getNumeracionPais();
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle(messageTitle);
            getResponseScript().addError(mensaje);
            getResponseScript().showMessage();
        }

    }
    
    /**
     * Backslashes are doubled, then quotes, so O'Brien becomes O''Brien. Null returns null.
     */
    private static String escapeSqlLiteral(String value){
        if(value==null){
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
