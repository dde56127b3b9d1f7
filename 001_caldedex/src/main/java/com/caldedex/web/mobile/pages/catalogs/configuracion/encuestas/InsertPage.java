/*
 * Builds a new mobile survey from the question list kept in the session attribute "Preguntas".
 * When that list has entries, it deletes the question rows matching the request's IdPregunta,
 * inserts one survey row, then inserts one question row per list entry, linked to the survey's
 * IdEncuestas. In a valid session it shows a success message and redirects to the survey index
 * only if the survey insert, every question insert and a final survey update all succeed.
 * Otherwise it shows an error. The connection opened for the delete is closed at the end of the
 * constructor.
 */
package com.caldedex.web.mobile.pages.catalogs.configuracion.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.EncuestasMobile;
import com.caldedex.web.common.database.caldedex.distribuidor.EncuestasPreguntasMobile;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class InsertPage extends FormPage {

    /**
     * Survey row written by the constructor; it stays null when the session list is empty, and the
     * result check relies on that case being caught earlier in the condition.
     */
    EncuestasMobile encuestasmobile;

    public InsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        Boolean guardo = false;
        Boolean guardo1 = true;
        ArrayList<ConfiguracionEncuestasLista> cart;
        // With no "Preguntas" attribute the list is empty, so no rows are deleted or inserted and
        // a valid session always ends with the error message.
        if (request.getSession().getAttribute("Preguntas") == null) {
            cart = new ArrayList<ConfiguracionEncuestasLista>();

        } else {
            cart = (ArrayList<ConfiguracionEncuestasLista>) request.getSession().getAttribute("Preguntas");
        }

        ConnectionManager command;
        command = new ConnectionManager(getServerPoolName());

        if (cart.size() > 0) {
            // Runs before any insert, so the rows written below cannot be removed by this delete;
            // the request value goes through escapeLiteral because it is concatenated into a
            // quoted literal.
            command.execute("Delete From " + getDealerDatabase() + ".encuestaspreguntasmobile Where IdPregunta='" + escapeLiteral(getParameter("IdPregunta")) + "'");

            encuestasmobile = new EncuestasMobile(getDatasource(getServerPoolName()), getDealerDatabase());
            encuestasmobile.addRow();
            encuestasmobile.setValue("IdEncuestas", "");
            encuestasmobile.setValue("IdCreado", getSessionValue("IdUsuario"));
            // Called after addRow and the first values, and before the explicit setValue calls
            // that follow, so those later values are the ones left in the row for the columns they
            // name.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{encuestasmobile});
            encuestasmobile.setValue("IdModulo", getParameter("IdModulo"));
            encuestasmobile.setValue("Nombre", getParameter("Nombre"));
            encuestasmobile.setValue("Descripcion", getParameter("DescripcionEncuesta"));
            encuestasmobile.setValue("Registro", getCurrentSQLDateTime());
            encuestasmobile.setValue("Modificado", getCurrentSQLDateTime());
            encuestasmobile.setValue("IdModificado", getSessionValue("IdUsuario"));
            encuestasmobile.setValue("Activo", "1");
            guardo = encuestasmobile.insert(false);

            EncuestasPreguntasMobile encuestaspreguntasmobile;
            for (ConfiguracionEncuestasLista item : cart) {
                ConfiguracionEncuestasLista datos = item;

                encuestaspreguntasmobile = new EncuestasPreguntasMobile(getDatasource(getServerPoolName()), getDealerDatabase());
                encuestaspreguntasmobile.addRow();
                encuestaspreguntasmobile.setValue("IdPregunta", "");
                encuestaspreguntasmobile.setValue("IdCreado", getSessionValue("IdUsuario"));
                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{encuestaspreguntasmobile});
                // Reads IdEncuestas from the survey table after its insert, so every question row
                // carries the same survey id as the row inserted just above.
                encuestaspreguntasmobile.setValue("IdEncuestas", encuestasmobile.getValue("IdEncuestas"));
                encuestaspreguntasmobile.setValue("Nombre", datos.Pregunta);
                encuestaspreguntasmobile.setValue("Descripcion", datos.Descripcion);
                encuestaspreguntasmobile.setValue("IdStatus", datos.Status);
                encuestaspreguntasmobile.setValue("IdTipoActividadDetalle", datos.ActividadDetalle);
                encuestaspreguntasmobile.setValue("Registro", getCurrentSQLDateTime());
                encuestaspreguntasmobile.setValue("Modificado", getCurrentSQLDateTime());
                encuestaspreguntasmobile.setValue("IdModificado", getSessionValue("IdUsuario"));
                encuestaspreguntasmobile.setValue("Activo", "1");
                // The insert is evaluated before the && so every entry is still inserted after an
                // earlier failure, while guardo1 turns false for good once any insert returns
                // false.
                guardo1 = encuestaspreguntasmobile.insert(false) && guardo1;
            }
        }

        if (isValidSession()) {
            saveConfiguracionEncuestaLista();
            // Short-circuit order matters: when guardo is false (empty list or failed insert),
            // update is never called, so the null survey field is never dereferenced.
            if (guardo && guardo1 && encuestasmobile.update(false)) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Encuesta Mobile");
                getResponseScript().addMessage("Se ha actualizado correctamente.");
                getResponseScript().showMessage();
                getResponseScript().redirect("mobile/catalogs/configuracion/encuestas/index.html");
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Encuesta Mobile");
                getResponseScript().addError("Error al actualizar.");
                getResponseScript().showMessage();
            }
        }
        command.close();

    }

    public void saveConfiguracionEncuestaLista() {
    }

    /**
     * Doubles backslashes and single quotes so a value fits inside a single-quoted SQL literal,
     * e.g. O'Neil becomes O''Neil; null becomes the empty string.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
