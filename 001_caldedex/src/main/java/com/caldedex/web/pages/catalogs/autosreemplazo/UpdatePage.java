/*
 * Saves the relation submitted from the edit form by replacing every autosdereemplazo row for
 * IdAuto with the selected values in a single transaction. On success it shows a confirmation and
 * redirects to the index; on failure it shows an error message. When the session is not valid, the
 * constructor adds nothing to the response script.
 */
package com.caldedex.web.pages.catalogs.autosreemplazo;

import com.aire.common.utilities.database.ConnectionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Update Page Class
 * 
 */
public final class UpdatePage extends FormPage {

    /**
     * Creates new UpdatePage Object.
     * 
     */
    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        boolean updated;

        // Nothing is written to the database unless the session is valid.
        if (isValidSession()) {
            /** Updates the replacement autos. */
            updated = getInsertAutoRelacion(getParameter("IdAuto"));

            /** Display the results. */
            if (updated) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Catalogo de Autos");
                getResponseScript().addMessage("Se ha actualizado el auto correctamente.");
                getResponseScript().showMessage();

                getResponseScript().redirect(appURL + "index.html");
            } else {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Catalogo de Autos");
                getResponseScript().addError("Se ha generado un error a la hora de actualizar el auto.");
                getResponseScript().showMessage();
            }
        }
    }

    /*
     * Auto Relacion Method: Updates the Auto information.
     * 
     * @return boolean indicating the operation result.
     */
    private boolean getInsertAutoRelacion(String IdAuto) {

        /** Variables. */
        String[] values;
        String s;
        boolean success = true;
        boolean sentence;

        ConnectionManager connection = getConnectionManager(getServerPoolName());
        ConnectionManager insert = getConnectionManager(getServerPoolName());

        // These are the values of the relation control's destiny list. When the parameter is
        // absent, an empty array is used, so submitting with nothing selected deletes every
        // replacement for the auto.
        values = request.getParameterValues("ColumnsAutoRelacionQuery");
        if (values == null) {
            values = new String[0];
        }
        // The delete and the inserts share one transaction, so a failed insert rolls back the
        // delete as well and the old rows stay.
        connection.beginTransaction();

        if (values == null) {

            sentence = true;

        } else {
            s = "";
            /** Delete old replacement autos */
            success = connection.execute("Delete From " + getBrandDatabase() + ".autosdereemplazo " + "Where IdAuto = '" + escapeSqlLiteral(IdAuto) + "' ;");

            /** Insert new replacement autos */
            for (int i = 0; i < values.length && success; i++) {
                // Each row is (IdAuto, selected auto id) in column order. The loop stops at the
                // first failed execute.
                success = connection.execute("Insert Into " + getBrandDatabase() + ".autosdereemplazo "
                        + "values ('" + escapeSqlLiteral(IdAuto) + "','"
                        + escapeSqlLiteral(values[i]) + "')");
            }

            // Commit happens only if the delete and every insert succeeded; for example, with
            // three selected ids and a failure on the second, the third is never tried and
            // everything is rolled back.
            if (success) {
                connection.commit();
                sentence = true;
            } else {
                connection.rollback();
                sentence = false;
            }

            insert.close();
            connection.close();
        }
        insert.close();
        connection.close();
        return (sentence);
    }

    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
