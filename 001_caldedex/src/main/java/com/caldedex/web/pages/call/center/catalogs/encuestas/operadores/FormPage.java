/*
 * Builds the pages that link operators to the survey named by the IdEncuesta request parameter.
 * getSummaryView reads the survey title and its operator count, then lists each linked operator
 * with quality and active flag. initForm lays out a two-list relation control:
 * getOperadoresSentence in Source mode fills the list of active operators not yet linked, and
 * Destiny mode fills the list of those already linked. A save button posts the survey id to
 * update.html. Every request value placed in SQL here first passes through toSqlLiteral.
 */
package com.caldedex.web.pages.call.center.catalogs.encuestas.operadores;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCallCenterCommonPage {

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
    }

    public FormPage(HttpServletRequest request, HttpServletResponse response, String appImage, String appTitle) {
        super(request, response, appImage, appTitle);
    }

    /**
     * If getting the connection or running a query throws, the error is only registered and the
     * method returns null, so callers can receive no view at all.
     */
    protected SummaryView getSummaryView() {
        ConnectionManager cm;
        SummaryView summaryView = null;

        try {
            cm = getConnectionManager(getBDCReadOnlyPoolName());

            try {
                String sql = "Select ";
                sql += "  a.Titulo, Count(b.IdOperador) As Total ";
                sql += "From ";
                // The left join keeps a survey that has no operators; Count(b.IdOperador) counts
                // only matched rows, so such a survey yields a row with Total 0 instead of no row.
                sql += "  " + getBDCDatabaseName() + ".Encuestas a Left Join ";
                sql += "  " + getBDCDatabaseName() + ".EncuestasOperadores b ";
                sql += "On ";
                sql += "  a.IdEncuesta = b.IdEncuesta Where ";
                sql += "  a.IdEncuesta = '" + toSqlLiteral(getParameter("IdEncuesta")) + "' ";
                sql += "Group By ";
                sql += "  a.Titulo;";

                // The operator list is queried only when the survey row exists; an unknown
                // IdEncuesta goes to the else branch and gets a placeholder view.
                if (cm.executeQuery(sql) && cm.next()) {
                    summaryView = new SummaryView("SummaryView", "Encuesta: " + cm.getString("Titulo"));

                    summaryView.addPropertyValue("Operadores asociados: ", cm.getString("Total"));

                    sql = "Select ";
                    sql += "  c.IdOperador, ";
                    // The middle name and its trailing space are added only when non-empty, so
                    // Nombre 'Ana', SegundoNombre '', Paterno 'Ruiz', Materno 'Paz' gives 'Ana
                    // Ruiz Paz' with single spaces.
                    sql += "  Concat(d.Nombre, ' ', Case When Length(d.SegundoNombre) > 0 Then Concat(d.SegundoNombre, ' ') Else '' End, d.Paterno, ' ', d.Materno) As Operador, ";
                    sql += "  c.Calidad, ";
                    sql += "  d.Activo ";
                    sql += "From ";
                    sql += "  " + getBDCDatabaseName() + ".Encuestas a, ";
                    sql += "  " + getBDCDatabaseName() + ".EncuestasOperadores b, ";
                    sql += "  " + getBDCDatabaseName() + ".Operadores c, ";
                    sql += "  " + getBDCDatabaseName() + ".Empleados d ";
                    sql += "Where ";
                    sql += "  a.IdEncuesta = b.IdEncuesta And ";
                    sql += "  b.IdOperador = c.IdOperador And ";
                    // Operators and employees share the same id value, which is how each operator
                    // gets a name and an Activo flag.
                    sql += "  c.IdOperador = d.IdEmpleado And ";
                    sql += "  a.IdEncuesta = '" + toSqlLiteral(getParameter("IdEncuesta")) + "' ";
                    sql += "Order By ";
                    sql += "  d.Nombre, d.SegundoNombre, d.Paterno, d.Materno;";

                    if (cm.executeQuery(sql)) {
                        if (cm.next()) {
                            // Each operator opens its own group, and its quality and active flag
                            // are added as properties under that group.
                            do {
                                summaryView.addGroup(cm.getString("Operador"));
                                summaryView.addPropertyValue("Calidad:", cm.getString("Calidad"));
                                summaryView.addPropertyValue("Activo:", cm.getBoolean("Activo") ? "Si" : "No");
                            }
                            while (cm.next());
                        }
                    }
                }
                else {
                    summaryView = new SummaryView("SummaryView", "Encuesta: No existe un registro asociado.");
                }
            }
            catch (Exception ce) {
                registerError("SummaryPage.ConnectionManager", ce);
            }

            // Runs after success and after a caught query error alike; only a failure to obtain
            // the connection skips it.
            cm.close();
        }
        catch (Exception e) {
            registerError("SummaryPage", e);
        }

        return summaryView;
    }

    /**
     * Source and Destiny differ only in the Not before In: Source yields active operators not
     * linked to idEncuesta, Destiny yields active operators already linked. Table names here use
     * the literal sicopbdc schema, unlike getSummaryView.
     */
    protected String getOperadoresSentence(String idEncuesta, CommonConstants.RelationSentenceType type) {
        String sql = "Select ";
        sql += "  b.IdOperador, Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As Operador ";
        sql += "From ";
        sql += "  sicopbdc.Empleados a, sicopbdc.Operadores b ";
        sql += "Where ";
        sql += "  a.IdEmpleado = b.IdOperador And ";
        sql += "  a.Activo <> 0 And ";
        sql += "  " + ((type == CommonConstants.RelationSentenceType.Source) ? "Not " : "") + "b.IdOperador In (";
        sql += "    Select IdOperador From sicopbdc.EncuestasOperadores Where IdEncuesta = '" + toSqlLiteral(idEncuesta) + "'";
        sql += "  ) ";
        sql += "Order By ";
        sql += "  a.Nombre, a.SegundoNombre, a.Materno, a.Paterno;";

        return sql;
    }

    /**
     * Doubles backslashes and single quotes so the value stays inside its quoted literal, e.g.
     * O'Brien becomes O''Brien; a null comes back as null, which string concatenation writes as
     * the text null.
     */
    private static String toSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * The switch has only a default case, so every transaction type gets the same relation form.
     */
    protected void initForm(CommonConstants.TransactionType transactionType) {
        setAplicacion("EncuestasOpeadores");
        setTransaction(transactionType);

        switch (transactionType) {
            default: {
                initApplicationFrame("Encuestas", false, false);

                addForm();
                form.addFrame("Operadores asociados a la encuesta");

                form.addRow();
                form.addCol();

                // The relation field is named IdOperador, the multi-valued parameter that the
                // update page reads back.
                InputRelation ir = getInputRelation("IdOperador", "Disponibles", "Asociados");

                ir.addSourceOptions(getBDCPoolName(), getOperadoresSentence(getParameter("IdEncuesta"), CommonConstants.RelationSentenceType.Source));
                ir.addDestinyOptions(getBDCPoolName(), getOperadoresSentence(getParameter("IdEncuesta"), CommonConstants.RelationSentenceType.Destiny));

                form.add(ir);

                Button b = frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios hechos al registro actual", CommonConstants.ButtonsType.Default);
                // The survey id rides on the button because the update page needs it to delete and
                // rebuild the links.
                b.addParameter("IdEncuesta", getParameter("IdEncuesta"));
                b.submit("onclick", getURL("call/center/catalogs/encuestas/operadores/update.html"));

                frame.add(form);
                setElement(frame);
                break;
            }
        }
    }
}
