/*
 * Checks a prospect's document number (the RFC parameter) and answers the page with a script. It
 * shows a duplicate message when the number already exists in the dealer's Prospectos table.
 * Otherwise it validates the number's format against TipoDocumento. On success it writes the
 * number back into the RFC control. The titulo and mensaje fields start as the duplicate text, and
 * isValidDocumento overwrites them before they are shown for a format error.
 */
package com.caldedex.web.pages.prospectos.cotizacion.peru;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidDuplicadoPage extends CALDEDEXCommonComponents {

    /**
     * Field initializers run after super(req,resp) returns, so the RFC parameter can already be
     * read here.
     */
    String mensaje = "EL NO. DOCUMENTO: "+ getParameter("RFC") +" ya existe en la base de datos.";
    String titulo = "Prospectos duplicados";

    public ValidDuplicadoPage(HttpServletRequest req, HttpServletResponse resp){
        super(req,resp);

        // The database lookup runs before the RFC check; a duplicate found without a valid RFC
        // parameter falls through to the format check.
        if(getValidDuplicado() && isValidParameter("RFC")){
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle(titulo);
            getResponseScript().addInfo(mensaje);
            getResponseScript().showMessage();
        }else{
            if(isValidDocumento()){
                getResponseScript().setControlValue("RFC", getParameter("RFC"));
            }else{
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle(titulo);
                getResponseScript().addInfo(mensaje);
                getResponseScript().showMessage();
            }
        }
    }

    /**
     * True when at least one prospect row has exactly this RFC; the connection is closed on every
     * path.
     */
    private boolean getValidDuplicado(){
        boolean ban = false;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        if(connectionManager.executeQuery("Select RFC From " + getDealerDatabase() + ".Prospectos Where RFC='"+ escapeSql(getParameter("RFC"))+"'")){
            if(connectionManager.next()){
                ban = true;
            }
        }
        connectionManager.close();
        return ban;
    }

    /**
     * Returns null for null. Doubles each backslash and each single quote so the value stays
     * inside a quoted SQL literal: O'Brien becomes O''Brien.
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }


    /**
     * A missing TipoDocumento, or a type other than 1 to 6, passes. Type 1 needs exactly 8 numeric
     * characters. Type 2 needs exactly 11 numeric characters. Types 3 to 6 need a length from 6 to
     * 11 inclusive, so "ABC12" fails and "ABC123" passes.
     */
    private boolean isValidDocumento(){
        boolean ban = true;

        if(isValidParameter("TipoDocumento")){
            titulo = "Validacion de Documento";
            switch (getParameterInteger("TipoDocumento")){
                case 1: if(isNumber(getParameter("RFC"))){
                    if(getParameter("RFC").length() != 8){
                        ban = false;
                        mensaje = "Documento invalido, el documento tiene que contener 8 caracteres.";
                    }
                }else{
                    ban = false;
                    mensaje = "Documento invalido, el documento debe de der numerico.";
                }
                    break;
                case 2: if(isNumeric(getParameter("RFC"))){
                    if(getParameter("RFC").length() != 11){
                        ban = false;
                        mensaje = "Documento invalido, el documento tiene que contener 11 caracteres.";
                    }
                }else{
                    ban = false;
                    mensaje = "Documento invalido, el documento debe de der numerico.";
                }
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                        if(getParameter("RFC").length() < 6 || getParameter("RFC").length() > 11){
                            ban = false;
                            mensaje = "Documento invalido, el documento tiene que contener un minimo de 6 caracteres y un maximo de 11 caracteres.";
                        }
                    break;
            }
        }
        return ban;
    }

}
