/*
 * Renders the quality report inside the filter page's iframe. The constructor turns the request's
 * filter parameters into SQL condition fragments and runs the statement from getSentence on a BDC
 * pool connection. When that succeeds, it adds a summary of the chosen criteria plus a detail
 * table with one row per result record. Each detail row also calls getQuejaUrgente for a complaint
 * or urgent label, and getEncuestasRecords, which opens its own connection, so a report runs one
 * extra query per row. getEncuestasGrabaciones returns one column of a record's recording,
 * preferring the one whose start matches a given minute.
 */
package com.caldedex.web.pages.call.center.reports.calidad;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage
{

    /**
     * Does all the work at construction: it reads parameters, queries, builds the views and adds
     * them to document. Errors are logged through registerError instead of propagating.
     */
    public ResultsPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);
        //Llamado a los estilos y los scripts de las graficas
        addLink(getStyle("tableview.css"));
        addLink(getStyle("grid.css"));
        addLink(getStyle("form.css"));
        addLink(getStyle("master.css"));

        addScriptReference(getURL("amcharts/amcharts.js"));
        addScriptReference(getURL("amcharts/pie.js"));

        // Every filter starts empty, and getSentence appends it as nothing; a set filter becomes a
        // fragment beginning with And, so it can follow the fixed join conditions directly. inicio
        // and fin differ: they are always placed in the Between clause.
        String inicio = "";
        String fin = "";
        String marca = "";
        String distribuidor = "";
        String encuesta = "";
        String status = "";
        String prefijo = "";
        Layout layout = new Layout();
        HTMLTd td = new HTMLTd("", className + "linkvalue");
        try
        {
            // The inner try lets the close below run even when building the report fails; the
            // outer try catches a failure to obtain the connection itself.
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            try
            {
                //Recepcion de datos
                //    marca
                if (isValidParameter("IdMarca"))
                {
                    // With IdMarca 007 this yields And a.IdMarca = '007'; the value goes through
                    // escapeSql before being put inside the quotes.
                    marca = "  And  a.IdMarca = '" + escapeSql(getParameter("IdMarca")) + "'  ";
                }

                //    distribuidor
                if (isValidParameter("IdDistribuidor"))
                {
                    distribuidor = "  And  a.IdDistribuidor = '" + escapeSql(getParameter("IdDistribuidor")) + "'  ";
                }

                //    encuesta
                if (isValidParameter("IdEncuesta"))
                {
                    encuesta = "  And  a.IdEncuesta = '" + escapeSql(getParameter("IdEncuesta")) + "'  ";
                }
                //Fecha

                if (isValidParameter("InicioYear") && isValidParameter("InicioMonth") && isValidParameter("InicioDay"))
                {
                    // The start is built as year-month-day 00:00 and the end as year-month-day
                    // 23:59, so the end day is covered up to its last minute. Month and day are
                    // used as sent, and a missing part leaves that date empty.
                    inicio = escapeSql(getParameter("InicioYear")) + "-" + escapeSql(getParameter("InicioMonth")) + "-" + escapeSql(getParameter("InicioDay")) + " 00:00";
                }
                if (isValidParameter("FinYear") && isValidParameter("FinMonth") && isValidParameter("FinDay"))
                {
                    fin = escapeSql(getParameter("FinYear")) + "-" + escapeSql(getParameter("FinMonth")) + "-" + escapeSql(getParameter("FinDay")) + " 23:59";
                }
                // Code 1 keeps records with Status CL whose Calidad is IC or II, and code 2 those
                // with Calidad SP. Any other value adds no condition; these codes match the status
                // options in FormPage.
                if (isValidParameter("IdStatus"))
                {
                    if (getParameter("IdStatus").equals("1"))
                    {

                        status = " And a.Status In ('CL') And a.Calidad In ('IC','II')  ";
                    }
                    else if (getParameter("IdStatus").equals("2"))
                    {

                        status = " And a.Status In ('CL') And a.Calidad In ('SP')  ";
                    }
                    else
                    {
                        status = "";
                    }
                }
                // Prefix codes search for a word anywhere in ObservacionesCallcenter with LIKE,
                // for example code 2 keeps rows whose observations contain Comparando; other codes
                // add nothing.
                if (isValidParameter("IdPrefijo"))
                {
                    if (getParameter("IdPrefijo").equals("1"))
                    {
                        prefijo = " And a.ObservacionesCallcenter Like '%Interesado%'   ";
                    }
                    else if (getParameter("IdPrefijo").equals("2"))
                    {
                        prefijo = " And a.ObservacionesCallcenter Like '%Comparando%'   ";
                    }
                    else if (getParameter("IdPrefijo").equals("3"))
                    {
                        prefijo = " And a.ObservacionesCallcenter Like '%Rechazo%'  ";
                    }
                    else
                    {
                        prefijo = "";
                    }
                }

                // The page gets a report only when the query succeeds; a failed query leaves just
                // the stylesheets and scripts.
                if (connection.executeQuery(getSentence(marca, distribuidor, encuesta, inicio, fin, status, prefijo)))
                {
                    // The summary repeats the parameter tests above to describe the filters. Each
                    // chosen id is shown with its name, looked up through FormPage on a fresh
                    // connection.
                    SummaryView summary = new SummaryView("ReporteDeCalidad", "Reporte de calidad");
                    summary.addGroup("Criterios de filtrado");

                    //Marca
                    if (isValidParameter("IdMarca"))
                    {
                        summary.addPropertyValue("IdMarca:", getParameter("IdMarca"));
                        summary.addPropertyValue("Marca:", getMarcaEncuestas(getParameter("IdMarca")));
                    }
                    else
                    {
                        summary.addPropertyValue("Marca:", "TODAS LAS MARCAS");
                    }

                    //Distribuidor
                    if (isValidParameter("IdDistribuidor"))
                    {
                        summary.addPropertyValue("IdDistribuidor:", getParameter("IdDistribuidor"));
                        summary.addPropertyValue("Distribuidor:", getDistribuidor(getParameter("IdDistribuidor")));
                    }
                    else
                    {
                        summary.addPropertyValue("Distribuidor:", "TODOS LOS DISTRIBUIDORES");
                    }
                    //Encuesta
                    if (isValidParameter("IdEncuesta"))
                    {
                        summary.addPropertyValue("IdEncuesta:", getParameter("IdEncuesta"));
                        summary.addPropertyValue("Encuesta:", getEncuestas(getParameter("IdEncuesta")));

                    }
                    else
                    {
                        summary.addPropertyValue("Encuesta:", "TODAS LAS ENCUESTAS");
                    }
                    //Status
                    if (isValidParameter("IdStatus"))
                    {
                        // These labels mirror the status mapping above, so the two chains must
                        // change together; an unknown code shows an empty label.
                        if (getParameter("IdStatus").equals("1"))
                        {
                            summary.addPropertyValue("Status:", "Calificados");
                        }
                        else if (getParameter("IdStatus").equals("2"))
                        {
                            summary.addPropertyValue("Status:", "Sin Posibilidad");
                        }
                        else
                        {
                            summary.addPropertyValue("Status:", "");
                        }
                    }
                    else
                    {
                        summary.addPropertyValue("Status:", "TODOS LOS STATUS");
                    }
                    if (isValidParameter("IdPrefijo"))
                    {
                        //Prefijo
                        if (getParameter("IdPrefijo").equals("1"))
                        {
                            summary.addPropertyValue("Prefijo:", "Interesado");
                        }
                        else if (getParameter("IdPrefijo").equals("2"))
                        {
                            summary.addPropertyValue("Prefijo:", "Comparando");
                        }
                        else if (getParameter("IdPrefijo").equals("3"))
                        {
                            summary.addPropertyValue("Prefijo:", "Rechazo");
                        }
                        else
                        {
                            summary.addPropertyValue("Prefijo:", "");
                        }
                    }
                    else
                    {
                        summary.addPropertyValue("Prefijo:", "TODOS LOS PREFIJOS");
                    }

                    // The dates are shown as getParameterDate returns them for the same Inicio and
                    // Fin names used in the query.
                    summary.addPropertyValue("Fecha de Inicio:", getParameterDate("Inicio"));
                    summary.addPropertyValue("Fecha de Fin:", getParameterDate("Fin"));

                    // Fecha de la solicitud.
                    summary.addPropertyValue("Fecha de Solicitud:", getCurrentDateTimeText());
                    // layout holds only the summary; the detail table is added later inside the
                    // summary's Calidad group, so it shows below the criteria.
                    layout.addRow();
                    layout.addCol().add(summary);
                    summary.addGroup("Calidad");

                    // Tabla para los resultados
                    TableView view = new TableView("DetallesCalidad");
                    // The order of addColumn calls fixes columns 0 to 19, and the loop below
                    // writes values by position. Adding or moving a column means changing both
                    // lists in the same order.
                    view.addRow();
                    //ID
                    view.addColumn("IdDetalleEncuesta", "IdEncuestas", 10.0, CommonConstants.AlignType.Left);
                    //Marca
                    view.addColumn("Marca", "Marca", 20.0, CommonConstants.AlignType.Left);
                    //Distribuidor
                    view.addColumn("IdDistribuidor", "IdDistribuidor", 20.0, CommonConstants.AlignType.Left);
                    view.addColumn("Distribuidor", "Distribuidor", 20.0, CommonConstants.AlignType.Left);
                    //Encuestas
                    view.addColumn("IdEncuesta", "IdEncuesta", 20.0, CommonConstants.AlignType.Left);
                    view.addColumn("Encuesta", "Encuesta", 20.0, CommonConstants.AlignType.Left);
                    //Ejcutivo
                    view.addColumn("IdEjecutivo", "IdEjecutivo", 20.0, CommonConstants.AlignType.Left);
                    view.addColumn("Ejecutivo", "Ejecutivo", 20.0, CommonConstants.AlignType.Left);
                    //Prospecto
                    view.addColumn("IdProspecto", "IdProspecto", 20.0, CommonConstants.AlignType.Left);
                    view.addColumn("Prospecto", "Prospecto", 20.0, CommonConstants.AlignType.Left);
                    //Automovil
                    view.addColumn("Auto", "Auto", 20.0, CommonConstants.AlignType.Left);

                    //Producto
                    view.addColumn("Producto", "Producto", 20.0, CommonConstants.AlignType.Left);
                    //Inicio
                    view.addColumn("Inicio", "Inicio", 20.0, CommonConstants.AlignType.Left);
                    //Fin
                    view.addColumn("Fin", "Fin", 20.0, CommonConstants.AlignType.Left);
                    //Duracion
                    view.addColumn("Duracion", "Duracion", 20.0, CommonConstants.AlignType.Left);
                    //Observaciones

                    view.addColumn("ObservacionesCallcenter", "ObservacionesCallcenter", 20.0, CommonConstants.AlignType.Left);

                    //Queja/Urgente queja y Urgente
                    view.addColumn("QuejaUrgente", "Queja/Urgente", 20.0, CommonConstants.AlignType.Left);

                    view.addColumn("Status", "Status", 20.0, CommonConstants.AlignType.Left);
                    view.addColumn("Calidad", "Calidad", 20.0, CommonConstants.AlignType.Left);
                    //Grabaciones
                    view.addColumn("Grabaciones", "Grabaciones", 20.0, CommonConstants.AlignType.Left);

                    // Each result record adds a row, and c restarts at 0 so values land in columns
                    // 0 to 19 in header order.
                    while (connection.next())
                    {
                        int c = 0;
                        view.addRow();

                        view.setValue(c++, connection.getString("IdDetalleEncuesta"));
                        view.setValue(c++, connection.getString("Marca"));
                        view.setValue(c++, connection.getString("IdDistribuidor"));
                        view.setValue(c++, connection.getString("Distribuidor"));
                        view.setValue(c++, connection.getString("IdEncuesta"));
                        view.setValue(c++, connection.getString("Encuesta"));
                        view.setValue(c++, connection.getString("IdEjecutivo"));
                        view.setValue(c++, connection.getString("Ejecutivo"));
                        view.setValue(c++, connection.getString("IdProspecto"));
                        // The Prospecto column is filled from NombreCompleto.
                        view.setValue(c++, connection.getString("NombreCompleto"));
                        view.setValue(c++, connection.getString("Auto"));
                        view.setValue(c++, connection.getString("Producto"));
                        view.setValue(c++, connection.getString("Inicio"));
                        view.setValue(c++, connection.getString("Fin"));
                        view.setValue(c++, connection.getString("Duracion"));
                        view.setValue(c++, connection.getString("ObservacionesCallcenter"));

                        // The Queja and Urgente flags are read as booleans and turned into a label
                        // with evaluation text; a row with neither flag gets an empty cell.
                        view.setValue(c++, getQuejaUrgente(connection.getBoolean("Queja"), connection.getBoolean("Urgente"), connection.getString("IdDetalleEncuesta")));
                        view.setValue(c++, connection.getString("Status"));
                        view.setValue(c++, connection.getString("Calidad"));

                        // The last cell holds a nested table of this record's recordings, fetched
                        // by a separate query for each row.
                        view.setValue(c++, getEncuestasRecords(connection.getString("IdDetalleEncuesta")));
                    }
                    Layout detail = new Layout();

                    detail.addRow();
                    detail.addCol().add(view);
                    summary.add(detail);
                    // document receives the layout only after the loop completes, so an exception
                    // while reading rows drops the whole report.
                    document.add(layout);
                }
            }
            catch (Exception e)
            {
                registerError("ResultsPage.ConnectionManager", e);
            }
            // Runs after the inner catch, so the connection is closed whether or not the report
            // was built.
            connection.close();
        }
        catch (Exception e)
        {
            registerError("ResultsPage", e);
        }
    }

    /**
     * Builds the report statement as an inner join, written with comma-separated tables, of survey
     * records with surveys, survey distributors, distributors, brands, executives, cars and
     * products, so a record lacking any of those matches is left out. The optional fragments are
     * appended in order, and the Between on a.Inicio, which includes both ends, always closes the
     * WHERE clause. For example, with only a brand and both dates set, the clause ends with the
     * IdProducto join, the brand condition and then the date range.
     */
    private String getSentence(String marca, String distribuidor, String encuesta, String inicio, String fin, String status, String prefijo)
    {
        String s = "";
        s += " SELECT ";
        s += " e.IdMarca, ";
        s += " e.Nombre AS Marca, ";
        s += " d.IdDistribuidor, ";
        s += " d.Nombre AS Distribuidor, ";
        s += " b.IdEncuesta, ";
        s += " b.Titulo AS Encuesta, ";
        s += " a.IdDetalleEncuesta, ";
        s += " f.IdEjecutivo, ";
        s += " CONCAT_WS(' ', ";
        s += " f.Nombre, ";
        s += " f.SegundoNombre, ";
        s += " f.Paterno, ";
        s += " f.Materno) AS Ejecutivo, ";
        s += " a.IdProspecto, ";
        s += " a.NombreCompleto, ";
        s += " g.IdAuto, ";
        s += " g.nombre AS auto, ";
        s += " h.IdProducto, ";
        s += " h.Nombre AS Producto, ";
        s += " a.Inicio, ";
        s += " a.Fin, ";
        // Duracion is computed in the database as whole seconds from Inicio to Fin.
        s += " TIMESTAMPDIFF(SECOND, a.Inicio, a.Fin) AS Duracion, ";
        s += " a.ObservacionesCallcenter, ";
        s += " a.queja, ";
        s += " a.Urgente, ";
        s += " a.Status, ";
        s += " a.Calidad ";
        s += " FROM ";
        s += " encuestasprospectos a, ";
        s += " encuestas b, ";
        s += " encuestasdistribuidores c, ";
        s += " distribuidores d, ";
        s += " marcas e, ";
        s += " ejecutivos f, ";
        s += " autos g, ";
        s += " productos h ";
        s += " WHERE ";
        s += " a.IdEncuesta = b.IdEncuesta ";
        s += " AND b.IdEncuesta = c.IdEncuesta ";
        s += " AND c.IdDistribuidor = d.IdDistribuidor ";
        s += " AND a.IdMarca = e.IdMarca ";
        s += " AND a.IdDistribuidor = c.IdDistribuidor ";
        s += " AND a.IdMarca = e.IdMarca ";
        s += " AND a.IdEjecutivo = f.IdEjecutivo ";
        s += " AND a.IdAuto = g.IdAuto ";
        s += " AND a.IdProducto = h.IdProducto ";
        s += marca;
        s += distribuidor;
        s += encuesta;
        s += status;
        s += prefijo;
        s += " AND a.Inicio Between " + "'" + inicio + "' And '" + fin + "' ";

        return s;
    }

    /**
     * Both flags set gives Queja/Urgente, only q gives Queja, and only u gives Urgente. Each is
     * followed by two line breaks and the text from getEncuestasProspectosEvaluaciones for the
     * record. With neither flag it returns an empty string without that lookup.
     */
    private String getQuejaUrgente(boolean q, boolean u, String idDetalleEncuesta)
    {

        String tipo;
        String s = "";

        if (q == true && u == true)
        {
            tipo = "Queja/Urgente: \n\n" + getEncuestasProspectosEvaluaciones(idDetalleEncuesta);
        }
        else if (q == true && u == false)
        {
            tipo = "Queja: \n\n" + getEncuestasProspectosEvaluaciones(idDetalleEncuesta);

        }
        else if (q == false && u == true)
        {
            tipo = "Urgente: \n\n" + getEncuestasProspectosEvaluaciones(idDetalleEncuesta);
        }

        else
        {
            tipo = "";
        }

        return tipo;
    }

    /**
     * Opens its own connection rather than reusing the caller's, whose result set is still being
     * walked. On error it logs and returns the table with whatever rows it already has, at least
     * the header.
     */
    private TableView getEncuestasRecords(String idDetalleEncuesta)
    {
        // The table id combines Record- with the record id, so each detail row's nested table gets
        // its own id.
        TableView viewRecord = new TableView("Record-" + idDetalleEncuesta);
        viewRecord.addRow();
        viewRecord.addColumn("Grabacion", "Grabacion", 10.0, CommonConstants.AlignType.Left);

        try
        {
            ConnectionManager connection2 = getConnectionManager(getBDCPoolName());
            try
            {
                // Recordings of the record are listed by start time, and the start is formatted as
                // day/month/year hour:minute for display.
                if (connection2.executeQuery("Select IdDetalleEncuesta, Inicio,Date_Format(Inicio, '%d/%m/%Y %H:%i') As Date, Extension, IdCalificado, Archivo As Dato From EncuestasGrabaciones Where IdDetalleEncuesta = '" + escapeSql(idDetalleEncuesta) + "' Order by Inicio"))
                {
                    while (connection2.next())
                    {
                        viewRecord.addRow();
                        HTMLTd cellRecord = viewRecord.setValue(connection2.getString("Date"));

                        //Poner en HTMLTD
                        cellRecord.addLink();
                        // Each date cell becomes a link that opens the Archivo value, read as
                        // Dato, in a new window.
                        cellRecord.navigateTo("onclick", connection2.getString("Dato"), CommonConstants.TargetType.Blank);

                    }
                }
            }
            catch (Exception e)
            {
                registerError("getEncuestasRecords.ConnectionManager", e);
            }
            connection2.close();
        }
        catch (Exception e)
        {
            registerError("getEncuestasRecords", e);
        }
        return viewRecord;
    }

    /**
     * Returns the value of column campo for a recording of the given record, matching first on
     * start time to the minute, with both sides formatted as year-month-day hour:minute. When
     * several rows match, the last one read wins. With no recording at all, the result is an empty
     * string.
     */
    protected String getEncuestasGrabaciones(String campo, String idDetalleEncuesta, String inicio)
    {
        String s = "";

        try
        {
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            try
            {
                if (connection.executeQuery("Select IdDetalleEncuesta, Inicio, Extension, IdCalificado, " + campo + " As Dato From EncuestasGrabaciones Where IdDetalleEncuesta = '" + escapeSql(idDetalleEncuesta) + "' And date_format(inicio, '%Y-%m-%d %H:%i') = date_format('" + escapeSql(inicio) + "', '%Y-%m-%d %H:%i')"))
                {
                    while (connection.next())
                    {
                        s = connection.getString("Dato");
                    }
                }
                // An empty result, from no match or an empty value, triggers a second query
                // without the time condition, which again keeps the last recording read.
                if (s.length() <= 0)
                {
                    ConnectionManager connection2 = getConnectionManager(getBDCPoolName());
                    if (connection2.executeQuery("Select IdDetalleEncuesta, Inicio, Extension, IdCalificado, " + campo + " As Dato From EncuestasGrabaciones Where IdDetalleEncuesta = '" + escapeSql(idDetalleEncuesta) + "' "))
                    {
                        while (connection2.next())
                        {
                            s = connection2.getString("Dato");
                        }
                    }
                    connection2.close();
                }
                connection.close();
            }
            catch (Exception e)
            {
                registerError("getEncuestasGrabaciones.ConnectionManager", e);
            }
            connection.close();
        }
        catch (Exception e)
        {
            registerError("getEncuestasGrabaciones", e);
        }
        return s;
    }

}
