/*
 * Saves a survey's operator links by replacing them: it deletes every link row for IdEncuesta,
 * then inserts one row per selected IdOperador value. Nothing runs unless the session is valid,
 * and each outcome is reported as a response-script message.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas.operadores;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.EncuestasOperadores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdatePage extends CALDEDEXCommonPage {

    public UpdatePage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        if (isValidSession()) {
            EncuestasOperadores eOperadores = new EncuestasOperadores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
            // rollBack stays true while all inserts succeed; the first failed insert sets it false
            // and ends the loop, so true here leads to the commit.
            boolean rollBack = true;

            try {
                ConnectionManager cm = getConnectionManager(getBDCPoolName());

                // Deleting first means the links left afterwards are exactly the ones inserted
                // below; if the delete fails, nothing is inserted.
                if (cm.execute("Delete from " + getBDCDatabaseName() + ".encuestasoperadores Where IdEncuesta = '" + toSqlLiteral(getParameter("IdEncuesta")) + "';")) {
                    try {
                        for (int i = 0; i < getParameterValues("IdOperador").length; i++) {
                            // The table is refilled from the request on every pass and IdOperador
                            // is then set to the i-th value, so selected values 4 and 9 produce
                            // two rows.
                            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{eOperadores});
                            eOperadores.setValue("IdOperador", getParameterValues("IdOperador")[i]);

                            if (!eOperadores.insert()) {
                                rollBack = false;
                                break;
                            }
                        }

                        if (rollBack) {
                            // The commit happens only when every insert succeeded; after a failed
                            // insert this branch is skipped and no commit is issued.
                            cm.commit();
                            getResponseScript().addMessage("Registro actualizado correctamente");
                            getResponseScript().showMessage();
                            cm.close();
                        }
                        else {
                            getResponseScript().addMessage("Registro no se inerto correctamente");
                            getResponseScript().showMessage();
                        }
                    }
                    catch (Exception ce) {
                    }

                    cm.close();
                }
                else {
                    getResponseScript().addMessage("Registro no se inerto correctamente");
                    getResponseScript().showMessage();
                }
            }
            catch (Exception e) {
                getResponseScript().addMessage("Registro no se inerto correctamente");
                getResponseScript().showMessage();
            }
        }
    }

    /**
     * Same backslash and quote doubling as the operator form page, with null passed through
     * unchanged.
     */
    private static String toSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
