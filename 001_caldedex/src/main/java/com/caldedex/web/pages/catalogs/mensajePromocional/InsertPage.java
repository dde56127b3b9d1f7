/*
 * Saves a new promotional message posted by the form, then its activity row. The message is filled
 * from request parameters and inserted, and the activity row is inserted only if that succeeds,
 * using the new IdMensaje. The page answers with a script message: success redirects to the list,
 * and any failure shows an error.
 */
package com.caldedex.web.pages.catalogs.mensajePromocional;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.sicopbdc.MensajePromocional;
import com.caldedex.web.common.database.sicopbdc.MensajePromocionalActividades;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        // An invalid session also fails this one test, so it too gets the blank-title error.
        if (this.isValidSession() && !this.getParameter("titulo").trim().equals("")) {
            MensajePromocional mPromocional = new MensajePromocional(
                    this.getDatasource(this.getServerPoolName()),
                    this.getDealerDatabase());

            this.initTableWithRequest(CommonConstants.TransactionType.Insert,
                    new Table[] { mPromocional });

            mPromocional.setValue("tipo", this.getParameter("tipo"));
            mPromocional.setValue("titulo", this.getParameter("titulo").trim());
            // The email body takes priority. contenido_correo is used when it is neither null nor
            // empty; otherwise the SMS textarea contenido_mensaje is used. For example, an SMS
            // submission with an empty editor stores the textarea text.
            mPromocional.setValue("contenido_mensaje", !"".equals(this.getParameter("contenido_correo"))
                    && this.getParameter("contenido_correo") != null ? this.getParameter("contenido_correo") :
                    this.getParameter("contenido_mensaje"));
            // New messages always start active.
            mPromocional.setValue("activo", 1);
            mPromocional.setValue("idauto", this.getParameter("idAuto"));
            mPromocional.setValue("orden", this.getParameter("orden"));
            mPromocional.setValue("dia", this.getParameter("dia"));

            boolean b = false;

            // The activity insert needs the IdMensaje read back from the record after this insert,
            // so it runs only if this one returned true. The two inserts are separate, so a failed
            // second insert still leaves the message row.
            b = mPromocional.insert(false);
            if (b) {
                b = this.insertMensajePromocionalActividades(mPromocional.getValue("IdMensaje"),
                        this.getParameter("IdTipoActividad"), this.getParameter("IdTipoActividadDetalle"),this.getParameter("IdStatus"));
            }

            if (b) {
                this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle(FormPage.appTitle);
                this.getResponseScript().addMessage("Se ha insertado el mensaje promocional correctamente.");
                this.getResponseScript().showMessage();
                this.getResponseScript().redirect(FormPage.appURL + "index.html");
            } else {
                this.getResponseScript().cleanMessage();
                this.getResponseScript().setMessageTitle(FormPage.appTitle);
                this.getResponseScript().addError("Se ha generado un error a la hora de insertar el mensaje promocional.");
                this.getResponseScript().showMessage();
            }
        } else {
            this.getResponseScript().cleanMessage();
            this.getResponseScript().setMessageTitle(FormPage.appTitle);
            this.getResponseScript().addError("El Título no puede ir en blanco.");
            this.getResponseScript().showMessage();
        }
    }

    /**
     * Inserts one activity row by running escaped SQL on the server pool. Any exception is logged
     * through registerError and false is returned. Each value is escaped before quoting, so
     * IdTipoActividad O'X is stored exactly as written.
     */
    private boolean insertMensajePromocionalActividades(String IdMensaje, String IdTipoActividad,
            String IdTipoActividadDetalle,String idStatus) {
        boolean b = false;

        MensajePromocionalActividades mpa=new MensajePromocionalActividades(getDatasource(getServerPoolName()), this.getDealerDatabase());

        this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { mpa });

        try {
            ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());

            String sql = "Insert Into " + this.getDealerDatabase() + ".MensajePromocionalActividades(idmensaje,"
                    + " IdTipoActividad, IdTipoActividadDetalle,idStatus) "
                    + "Values('" + escapeSqlLiteral(IdMensaje) + "', '" + escapeSqlLiteral(IdTipoActividad) + "', '"
                    + escapeSqlLiteral(IdTipoActividadDetalle) + "','" + escapeSqlLiteral(idStatus) + "')";

            b = connection.execute(sql);

            connection.close();
        } catch (Exception e) {
            this.registerError("InsertPage.ConnectionManager", e);
        }

        return (b);
    }
}
