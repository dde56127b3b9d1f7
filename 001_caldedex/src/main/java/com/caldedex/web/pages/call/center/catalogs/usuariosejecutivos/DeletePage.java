package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Bloquea o desbloquea al ejecutivo (IdEjecutivo) que muestra erase.html: invierte el Activo de su usuario en la base
 * del distribuidor y en la del BDC (un usuario bloqueado no puede iniciar sesion) y el de su ejecutivo del BDC, que lee el listado.
 */
public class DeletePage extends FormPage
{
    public DeletePage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        if(isValidSession())
        {
            String idEjecutivo = getParameter("IdEjecutivo");
            List<String> row = queryFirstRow(getServerPoolName(), "Select Activo From " + getDatabaseName() + ".Usuarios Where IdUsuario = ?", idEjecutivo);
            if(row == null)
            {
                getResponseScript().addError("Error al procesar la petición, el ejecutivo no existe.");
                getResponseScript().showMessage();
                return;
            }
            boolean activo = "1".equals(row.get(0)) || "true".equalsIgnoreCase(row.get(0));
            int nuevo = activo ? 0 : 1;
            if(executeSentence(getServerPoolName(), "Update " + getDatabaseName() + ".Usuarios Set Activo = ? Where IdUsuario = ?", nuevo, idEjecutivo)
                && executeSentence(getBDCPoolName(), "Update " + getBDCDatabaseName() + ".Usuarios Set Activo = ? Where IdUsuario = ?", nuevo, idEjecutivo)
                && executeSentence(getBDCPoolName(), "Update " + getBDCDatabaseName() + ".Ejecutivos Set Activo = ? Where IdEjecutivo = ?", nuevo, idEjecutivo))
            {
                getResponseScript().addMessage(activo ? "Ejecutivo bloqueado correctamente." : "Ejecutivo desbloqueado correctamente.");
                getResponseScript().redirect("call/center/catalogs/usuariosejecutivos/index.html");
            }
            else
            {
                getResponseScript().addError("Error al procesar la petición, el registro no fue actualizado.");
            }
            getResponseScript().showMessage();
        }
    }
}
