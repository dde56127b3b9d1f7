/*
 * Toggles a promotional message between active and inactive; it does not remove the row. It loads
 * the row by the IdMensaje parameter, flips activo, and writes the row back when the session is
 * valid. The response script then shows success and redirects to the list, or shows an error. With
 * an invalid session nothing is written and no message is set.
 */
package com.caldedex.web.pages.catalogs.mensajePromocional;

import com.caldedex.web.common.database.sicopbdc.MensajePromocional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeletePage extends FormPage {

    public DeletePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        MensajePromocional mPromocional = new MensajePromocional(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
        // The lookup runs before the session check. IdMensaje is escaped, so a quote in it stays
        // inside the literal.
        mPromocional.search("idmensaje = '" + escapeSqlLiteral(this.getParameter("IdMensaje")) + "'");

        if (this.isValidSession()) {
            // Only the exact string "1" counts as active. Any other value, including "0", becomes
            // 1, so repeated requests alternate between block and unblock.
            if (mPromocional.getValue("activo").equals("1")) {
                mPromocional.setValue("activo", 0);
            } else {
                mPromocional.setValue("activo", 1);
            }

            mPromocional.getUpdateSentences();

            if (mPromocional.update(false)) {
                this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle(FormPage.appTitle);
                this.getResponseScript().addMessage("El menaje Promocional se ha borrado correctamente.");
                this.getResponseScript().showMessage();
                this.getResponseScript().redirect(FormPage.appURL + "index.html");
            } else {
                this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle(FormPage.appTitle);
                this.getResponseScript().addError("Error al eliminar el mensaje promocional.");
                this.getResponseScript().showMessage();
            }
        }
    }
}
