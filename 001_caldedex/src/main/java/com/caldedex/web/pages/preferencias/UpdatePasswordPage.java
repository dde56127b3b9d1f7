/*
 * Changes the logged-in user's password in two user tables: one reached through the BDC pool and
 * one in the distributor database on the server pool. Both rows are looked up by the session's
 * IdUsuario. The typed current password is checked against the decrypted stored one, and the new
 * password against its confirmation and a strength rule. The same encrypted value is then written
 * to both tables, and each failed check shows its own error.
 */
package com.caldedex.web.pages.preferencias;

import com.caldedex.web.common.database.sicopbdc.Usuarios;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePasswordPage extends FormPage {
    /**
	 * Constructor
	 * @param request
	 * @param response
	 */
	public UpdatePasswordPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		
        if(isValidSession()) {
            String actual = getParameter("PasswordActual");
            String pass = getParameter("Password");
            String confirmacion = getParameter("Confirmacion");

            // Both table objects are loaded before any check so that, once the checks pass, both
            // rows can be updated together.
            Usuarios usuario = new Usuarios(getDatasource(getBDCPoolName()),getBDCDatabaseName());
            usuario.search("IdUsuario = '" + getSessionValue("IdUsuario") + "'");            
            com.caldedex.web.common.database.caldedex.distribuidor.Usuarios usuariosBD = new com.caldedex.web.common.database.caldedex.distribuidor.Usuarios(getDatasource(getServerPoolName()), getDatabaseName());
            usuariosBD.search("IdUsuario = '" + getSessionValue("IdUsuario") + "'");

            // Decrypts the stored password and compares it with the typed current password
            // exactly, including case.
            if (decrypt(usuario.getValue("Password")).equals(actual)){
                // Rule: equal to the confirmation, 8 to 20 characters, and at least one uppercase
                // letter, one lowercase letter and one digit (ASCII ranges). For example, Abcdefg1
                // passes, while abcdefg1 fails for lacking an uppercase letter.
                if (pass.equals(confirmacion) && pass.length() <= 20 && pass.length() >= 8 && pass.matches(".*[A-Z].*") && pass.matches(".*[a-z].*") && pass.matches(".*[0-9].*")){
                    usuario.setValue("Password",encrypt(pass));
                    // Copies the value already encrypted for the first table rather than
                    // encrypting again, so both tables store identical text.
                    usuariosBD.setValue("Password",usuario.getValue("Password"));
                    // The dialog closes and the redirect runs only when both updates succeed. If
                    // the first update fails, && skips the second.
                    if(usuario.update(false) && usuariosBD.update(false)) {
                        getResponseScript().hideModalDialog();

                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Cambiar Password");
                        getResponseScript().addMessage("La contraseña se ha actualizado correctamente.");
                        getResponseScript().showMessage();

                        getResponseScript().redirect("preferencias/index.html");
                    }
                }
                else{
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Cambiar Password");
                    getResponseScript().addError("La contraseña no cumple con las políticas de seguridad, la contraseña y el email no pueden ser iguales, debe de tener una longitud de entre 8 y 20 caracteres, incluir numeros, minusculas y mayusculas. Favor de verificar.");
                    getResponseScript().showMessage(); 
                }
            }
            else{
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Cambiar Password");
                getResponseScript().addError("La contraseña actual no es correcta. Favor de verificar.");
                getResponseScript().showMessage();
            }
        }
    }
	
}
