/*
 * Saves a valuation sent from a mechanical-checklist form and decides where the browser goes next.
 * The constructor looks up the valuation by IdValuacion. When none exists, it builds one from
 * request parameters and session values, inserts it, and inserts a legal checklist tied to the new
 * id. Unless FinalizarValuacion is set, it then sends the browser to the mechanical checklist
 * insert page. When it is set, getValidateInsert must pass every active subcategory first, and
 * otherwise an error message is shown with no navigation. Text values placed in SQL literals in
 * the constructor and in existeCita go through escapeSqlLiteral.
 */
package com.caldedex.web.pages.admin.dashboard.checklistmecanico;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.CheckListLegal;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ValidateInsertPage extends FormPage {

    public ValidateInsertPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);

        Valuacion datos = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());

        // The id is escaped before being wrapped in quotes, so a value such as it's cannot end the
        // literal early.
        datos.search("IdValuacion='" + escapeSqlLiteral(getParameter("IdValuacion")) + "'");

        // Si le trae el IdValuacion, se asigna de una vez   
        String IdValuacion = getParameter("IdValuacion");

        // Only a valuation not yet stored is created; an existing one skips every insert below and
        // goes straight to navigation or validation with the id taken from the request.
        if (datos.isEmpty()) {
            // Prepares datos for an insert from the request before the setValue calls below set
            // each column explicitly.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{datos});

            datos.setValue("IdProspecto", getParameter("IdProspecto"));
            datos.setValue("Observaciones", getParameter("ObservacionesValuacion"));
            // Solicitud takes the current time, while Respuesta starts at the fixed date
            // 1900-01-01 00:00:00; IdStatus, the market and proposed values and Autorizado all
            // start at 0.
            datos.setValue("Solicitud", getCurrentSQLDateTime());
            datos.setValue("Respuesta", "1900-01-01 00:00:00");
            datos.setValue("IdStatus", 0);
            datos.setValue("IdCondicion", getParameter("IdCondicion"));
            datos.setValue("ValorMercado", "0");
            datos.setValue("ValorPropuesto", "0");
            // Distributor and executive come from the current session, not from form fields.
            datos.setValue("IdDistribuidorValuacion", getSessionValue("IdDistribuidor"));
            datos.setValue("IdEjecutivoValuacion", getSessionValue("IdEjecutivo"));
            datos.setValue("PrecioCompra", getParameter("PrecioCompra"));
            // These price fields are unboxed with doubleValue(), so a null returned by
            // getParameterDouble would throw NullPointerException here.
            datos.setValue("PrecioVenta", getParameterDouble("PrecioVenta").doubleValue());
            datos.setValue("PrecioPromedioToma", getParameterDouble("PrecioPromedioToma").doubleValue());
            datos.setValue("NumeroTomasPromedio", getParameter("NumeroTomasPromedio"));
            datos.setValue("DiasPromedioInventario", getParameter("DiasPromedioInventario"));
            datos.setValue("PrecioPagar", getParameterDouble("PrecioPagar").doubleValue());
            datos.setValue("PrecioPactado", getParameterDouble("PrecioPactado").doubleValue());
            datos.setValue("IdMarcaAnterior", getParameter("IdMarcaActual"));
            datos.setValue("IdAutoActual", getParameter("IdAutoActual"));
            datos.setValue("ModeloActual", getParameter("ModeloActual"));
            datos.setValue("IdProductoActual", getParameter("IdProductoActual"));
            datos.setValue("Placas", getParameter("Placas"));
            datos.setValue("IdCondicionMecanica", getParameter("IdCondicionMecanicoGeneral"));
            datos.setValue("IdColor", getParameter("IdColor"));
            datos.setValue("Kilometraje", getParameter("Kilometraje"));
            datos.setValue("NoSerie", getParameter("NoSerie"));
            datos.setValue("Autorizado", "0");
            datos.setValue("IdFormaDeToma", getParameter("IdFormaDeToma"));
            datos.setValue("Cumple", getParameter("Cumple"));
            datos.setValue("IdMarcaAnterior", getParameter("IdMarcaActual"));
            datos.setValue("IdAutoActual", getParameter("IdAutoActual"));
            datos.setValue("ModeloActual", getParameter("ModeloActual"));
            datos.setValue("IdProductoActual", getParameter("IdProductoActual"));
            datos.setValue("IdColor", getParameter("IdColor"));
            datos.setValue("Clasificacion", getParameter("clasificacion"));

            // A failed insert shows an error and returns, so neither the legal checklist nor any
            // navigation follows.
            boolean result = datos.insert(false);

            if (!result) {
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Check List Mecanico");
                getResponseScript().addError("No se pudo guardar la valuacion");
                getResponseScript().showMessage();
                return;
            }


            // The id is read back from datos after the insert, so the legal checklist and both
            // redirect URLs use the stored valuation's id instead of the request value.
            IdValuacion = datos.getValue("IdValuacion");

            /* Se agrega el check list legal */
            CheckListLegal checkListLegal = new CheckListLegal(getDatasource(getServerPoolName()), getDealerDatabase());

            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{checkListLegal});

            // The legal checklist gets its own id from getAsignacionCheckList and is linked to the
            // valuation through IdValuacion.
            String idASignado = getAsignacionCheckList(false);

            checkListLegal.setValue("IdChecklistLegal", idASignado);
            checkListLegal.setValue("IdValuacion", IdValuacion);

            checkListLegal.insert();
            /* Fin del check list legal */
        }

        // When FinalizarValuacion is false, no validation runs and the redirect URL adds
        // checklistMecanico=1.
        if (!getParameterBoolean("FinalizarValuacion")) {

            // Se envia a la pagina de agregar ensaye mecanico
            getResponseScript().submit(getURL("admin/dashboard/checklistmecanico/insert.html?isModalDialog=" + getParameterBoolean("isModalDialog")
                    + "&IdValuacion=" + IdValuacion
                    + "&HistorialValuacion=" + getParameter("HistorialValuacion")
                    + "&checklistMecanico=1"));

        } else {
            // Se valida si se puede mandar la valuacion a legales
            if (getValidateInsert(datos)) {
                // Same page as above but without checklistMecanico=1, reached only after every
                // subcategory passed validation.
                getResponseScript().submit(getURL("admin/dashboard/checklistmecanico/insert.html?isModalDialog=" + getParameterBoolean("isModalDialog")
                        + "&IdValuacion=" + IdValuacion
                        + "&HistorialValuacion=" + getParameter("HistorialValuacion")
                        + ""));
                // Si falta algun dato
            } else {
                // The red labels and error icons set by getValidateInsert remain on the form
                // alongside this message.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Check List Mecanico");
                getResponseScript().addError("Faltan datos requeridos");
                getResponseScript().showMessage();
            }
        }
    }

    /**
     * Permite validar que si se puede mandar a legales
     *
     * @param datos valuacion a validar
     * @return true si no falta ningun dato requerido
     */
    protected boolean getValidateInsert(Valuacion datos) {
        // Starts true and only ever turns false, so the result is true exactly when no subcategory
        // failed a check; an exception is logged through registerError and the value reached so
        // far is returned.
        boolean ban = true;

        try {
            // Permite obtener las categorias
            ConnectionManager ognCategorias = getConnectionManager(getServerPoolName());
            ConnectionManager ognSubcategorias = null;
            StringBuilder query = new StringBuilder();

            // Active categories come from the configuration database, ordered by title, and each
            // one drives a query for its own subcategories.
            query.append("Select IdCategoria, Titulo From ").append(getDataBaseConfiguracion()).append(".Valuacioncategoria Where Activo=1 Order By Titulo");

            if (ognCategorias.executeQuery(query.toString())) {

                while (ognCategorias.next()) {

                    // Permite abrir el detalle
                    ognSubcategorias = getConnectionManager(getServerPoolName());

                    query = new StringBuilder();
                    query.append("Select IdSubcategoria, Titulo, Tipo, IdMarca From ").append(getDataBaseConfiguracion()).append(".Subvaluacioncategoria Where Activo=1 and IdCategoria = '").append(ognCategorias.getString("IdCategoria")).append("' Order By Titulo");

                    if (ognSubcategorias.executeQuery(query.toString())) {
                        while (ognSubcategorias.next()) {

                            // The form sends one parameter per subcategory, named by its
                            // IdSubcategoria, and its label element is that id plus Label; a valid
                            // answer turns the label green.
                            if (isValidParameter(ognSubcategorias.getString("IdSubcategoria"))) {
                                getResponseScript().setStyleTo(ognSubcategorias.getString("IdSubcategoria") + "Label", "color", "green");
                            }

                            // Si no existe el parametro se marca en rojo y se pasa a la siguiente subcategoria
                            if (!isValidParameter(ognSubcategorias.getString("IdSubcategoria"))) {
                                getResponseScript().setStyleTo(ognSubcategorias.getString("IdSubcategoria") + "Label", "color", "red");
                                ban = false;
                                continue;
                            }

                            // se valida la penalizacion
                            if (getParameter("penalizacion" + ognSubcategorias.getString("IdSubcategoria")).equals("") && !getParameter(ognSubcategorias.getString("IdSubcategoria")).equals("1") && !ognSubcategorias.getString("Tipo").equals("2")) {
                                getResponseScript().setStyleTo("penalizacion" + ognSubcategorias.getString("IdSubcategoria") + "State", "display", "block");
                                getResponseScript().setStyleTo("penalizacion" + ognSubcategorias.getString("IdSubcategoria") + "Label", "color", "red");
                                getResponseScript().setAttributeTo("penalizacion" + ognSubcategorias.getString("IdSubcategoria") + "State", "src", getSystemImage("actions/error.png"));
                                ban = false;
                            }

                            // Se valida la observacion
                            if (getParameter("observacion" + ognSubcategorias.getString("IdSubcategoria")).equals("") && !getParameter(ognSubcategorias.getString("IdSubcategoria")).equals("1") && !ognSubcategorias.getString("Tipo").equals("2")) {
                                // The observation is checked by the same rule, independently of
                                // the penalty, so one subcategory can flag both fields at once.
                                getResponseScript().setStyleTo("observacion" + ognSubcategorias.getString("IdSubcategoria") + "State", "display", "block");
                                getResponseScript().setStyleTo("observacion" + ognSubcategorias.getString("IdSubcategoria") + "Label", "color", "red");
                                getResponseScript().setAttributeTo("observacion" + ognSubcategorias.getString("IdSubcategoria") + "State", "src", getSystemImage("actions/error.png"));
                                ban = false;
                            }
                        }
                    }
                    ognSubcategorias.close();
                }
            }
            ognCategorias.close();
        } catch (Exception e) {
            registerError("getInsertCheckList", e);
        }

        return ban;
    }

    /**
     * Indica si el prospecto tiene una cita registrada
     *
     * @param IdProspecto prospecto a consultar
     * @return true si existe una cita
     */
    private boolean existeCita(String IdProspecto) {
        // Joins Seguimientos from the dealer database with tipoactividad from the brand database.
        // It looks for any follow-up of the prospect whose activity type is active and has cita in
        // its name, and one matching row is enough to return true.
        boolean existe = false;
        String query = "SELECT \n"
                + "    ta.IdTipoActividad,\n"
                + "    ta.Nombre,\n"
                + "    s.IdSeguimiento,\n"
                + "    s.IdTipoActividad,\n"
                + "    s.idprospecto\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".Seguimientos s\n"
                + "        LEFT JOIN\n"
                + "    " + getBrandDatabase() + ".tipoactividad ta ON s.IdTipoActividad = ta.IdTipoActividad\n"
                + "WHERE\n"
                + "    ta.Activo = '1'\n"
                + "        AND ta.Nombre LIKE '%cita%'\n"
                + "        AND s.idprospecto = '" + escapeSqlLiteral(IdProspecto) + "';";

        ConnectionManager oge = new ConnectionManager(getServerPoolName());

        if (oge.executeQuery(query)) {
            if (oge.next()) {
                existe = true;
            }
        }

        return existe;
    }

    /**
     * Escapa un valor para usarse dentro de una literal de texto SQL
     *
     * @param value valor a escapar
     * @return valor con comillas y diagonales invertidas escapadas
     */
    private static String escapeSqlLiteral(String value) {
        // A null value comes back as null, which string concatenation then turns into the text
        // null.
        if (value == null) {
            return null;
        }
        // Backslashes and single quotes are both doubled, so C:\x becomes C:\\x and it's becomes
        // it''s, keeping the value inside one quoted literal.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
