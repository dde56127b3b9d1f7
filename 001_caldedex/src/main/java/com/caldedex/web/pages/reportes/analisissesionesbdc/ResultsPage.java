/*
 * Builds an HTML table that compares each executive's BDC sessions, time, contacts and
 * appointments with their goals over a date range, then writes it into the container named by the
 * ResponseContainerId parameter. The constructor runs the query from the inherited getSentence().
 * For each row it multiplies per-day goals by the working-day count from getDiasLaboralesRango to
 * get the expected figures. When isMultiSeguimiento() is true, achieved appointments come from
 * getCitas rather than from the query's CitasLogradas column. Running totals feed a final total
 * row, and both helper methods open and close their own ConnectionManager.
 */
package com.caldedex.web.pages.reportes.analisissesionesbdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResultsPage extends FormPage
{

    public ResultsPage(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response);

        // Cells are filled by position with setValue, so each row must set exactly these thirteen
        // values in this order; the total row uses zero-based indexes, where 3 is session
        // compliance and 12 is appointment compliance.
        TableView grid = new TableView("TableViewAnálisisdemercado");

        grid.addColumn("Ejecutivo", "Ejecutivo", 30, CommonConstants.AlignType.Left);
        grid.addColumn("DiasLaborales", "Sesiones Esperadas", 10, CommonConstants.AlignType.Center);
        grid.addColumn("SRealizadas", "Sesiones Realizadas", 10, CommonConstants.AlignType.Center);
        grid.addColumn("SCumplimiento", "Sesiones Cumplimiento ", 10, CommonConstants.AlignType.Center);
        grid.addColumn("TEsperado", "Tiempo Esperado", 10, CommonConstants.AlignType.Center);
        grid.addColumn("TInvertido", "Tiempo Invertido", 10, CommonConstants.AlignType.Center);
        grid.addColumn("TCumplimiento", "Tiempo Cumplimiento", 10, CommonConstants.AlignType.Center);
        grid.addColumn("CoEsperado", "Contactos Esperados", 10, CommonConstants.AlignType.Center);
        grid.addColumn("CoLogrado", "Contacto Logrados", 10, CommonConstants.AlignType.Center);
        grid.addColumn("CoCumplimiento", "Contacto Cumplimiento", 10, CommonConstants.AlignType.Center);
        grid.addColumn("CiEsperada", "Citas Esperadas", 10, CommonConstants.AlignType.Center);
        grid.addColumn("CiLograda", "Citas Logradas", 10, CommonConstants.AlignType.Center);
        grid.addColumn("CiCumplimiento", "Citas Cumplimiento", 10, CommonConstants.AlignType.Center);

        int total = 0;
        int contarSesiones = 0;
        int metaTiempo = 0;
        int sumaTiempoInvertido = 0;
        int metaContactos = 0;

        //Seleccionar la fecha de hoy en el year/month
        String fechafin =  getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay();
        // Default range is the first of the current month to today. Note fechainicio gets day 1 and
        // fechafin gets today.
        String fechainicio = getCurrentYear() + "-" + getCurrentMonth() + "-1";
        // Each date part is read as an integer and joined without zero padding, so month 3 and day
        // 5 give year-3-5; a bound is replaced only when all three of its parts are valid, and
        // each bound is checked on its own.
        if (this.isValidParameter("IdFechaInicioYear") && this.isValidParameter("IdFechaInicioMonth") && this.isValidParameter("IdFechaInicioDay"))
        {
            fechainicio = getParameterInteger("IdFechaInicioYear") + "-" + getParameterInteger("IdFechaInicioMonth") + "-" + getParameterInteger("IdFechaInicioDay");
        }

        if (this.isValidParameter("IdFechaFinYear") && this.isValidParameter("IdFechaFinMonth") && this.isValidParameter("IdFechaFinDay"))
        {
            fechafin = getParameterInteger("IdFechaFinYear") + "-" + getParameterInteger("IdFechaFinMonth") + "-" + getParameterInteger("IdFechaFinDay");
        }

        double count = 0;
        // The int working-day count is widened to double, so every ratio below divides in floating
        // point.
        double diashabiles = getDiasLaboralesRango(fechainicio, fechafin);//numero de días habiles en el rango seleccionado

        double diashabilesTotal = 0;
        double sesionesrealizadasvTotal = 0;
        double TiempoInvertidoTotal = 0;
        double MetaContactos = getMetaCitaMetaContacto(false, getSessionValue("IdUsuario"));
        double MetaCitas = getMetaCitaMetaContacto(true, getSessionValue("IdUsuario"));
        double contactoEsperadoTotal = 0;
        double contactoLogradoTotal = 0;
        double citaEsperadaTotal = 0;
        double citaLogradaTotal = 0;
        try
        {
            ConnectionManager connection = new ConnectionManager(getServerPoolName());
            try
            {
                // The result set must expose Ejecutivo, IdEjecutivo, SesionesRealizadas,
                // TiempoInvertido and ContactosLogrados, plus CitasLogradas when
                // isMultiSeguimiento() is false.
                if (connection.executeQuery(getSentence()))
                {
                    while (connection.next())
                    {

                        //Contar sesiones de bdc
                        double sesionesrealizadasv = connection.getDouble("SesionesRealizadas");
                        // Time compliance is invested minutes divided by expected minutes, where
                        // expected minutes are the MonitorBDC MetaTiempo system parameter times
                        // working days: a goal of 60 over 20 days expects 1200, and 900 minutes
                        // invested gives 0.75.
                        double tiempoInvertido = connection.getDouble("TiempoInvertido");
                        // The goals for contacts and appointments come per executive from
                        // getMetaCitaMetaContacto, with false picking contacts and true picking
                        // appointments, each scaled by working days: a goal of 3 over 20 days
                        // expects 60.
                        double tiempoEsperado = Double.valueOf(getParametroDeSistema("MonitorBDC", "MetaTiempo")) * diashabiles;
                        //contactosEsperados = metas * dias habiles
                        double contactoEsperado = getMetaCitaMetaContacto(false, connection.getString("IdEjecutivo")) * diashabiles;
                        double contactoLogrado = connection.getDouble("ContactosLogrados");
                          //citas esperadas = citas * dias habiles
                        double citaEsperada = getMetaCitaMetaContacto(true, connection.getString("IdEjecutivo")) * diashabiles;
                        //citas
                        double citaLograda = (isMultiSeguimiento()) ? Double.parseDouble(getCitas(fechainicio, fechafin, connection.getString("IdEjecutivo"))) : connection.getDouble("CitasLogradas");

                        // addRow starts a row, and the next thirteen setValue calls fill it from
                        // left to right.
                        grid.addRow();
                        grid.setValue(connection.getString("Ejecutivo"));
                        //Sesiones
                        grid.setValue(String.valueOf(getDecimalFormat(diashabiles, 0))); //sesiones esperadas
                        grid.setValue(connection.getString("SesionesRealizadas"));//Sesiones realizadas
                        // Session compliance is sessions done over working days, so 18 of 20 gives
                        // 0.9.
                        grid.setValue(getPercentFormat(sesionesrealizadasv / diashabiles, 2));//Cumplimiento de sesiones

                        //Cumplimiento Tiempo
                        grid.setValue(String.valueOf(getDecimalFormat((Integer.valueOf(getParametroDeSistema("MonitorBDC", "MetaTiempo"))) * diashabiles, 0)) + " min "); //tiempo esperado
                        grid.setValue(connection.getString("TiempoInvertido") + " min.");//Tiempo invertido
                        grid.setValue(getPercentFormat((tiempoInvertido / tiempoEsperado), 2));//Cumplimiento de Tiempo

                        //Cumplimiento Contactos
                        grid.setValue(String.valueOf(getDecimalFormat(contactoEsperado, 0)));//Contactos esperados
                        grid.setValue(connection.getString("ContactosLogrados"));//Contacto logrados 
                        // Whenever either figure is below 1 the cell shows 0.00% and no division
                        // happens, so an executive with no expected contacts, or with none
                        // achieved, shows 0.00%.
                        grid.setValue((contactoLogrado < 1 || contactoEsperado < 1) ? "0.00%" : getPercentFormat(contactoLogrado / contactoEsperado, 2)); //Cumplimiento de Contactos

                        //Cumplimiento Citas
                        grid.setValue(String.valueOf(getDecimalFormat(citaEsperada, 0)));//Citas esperadas
                        // The displayed count matches the value used for compliance: the getCitas
                        // count formatted without decimals, or the raw CitasLogradas text.
                        if (isMultiSeguimiento())
                        {
                            grid.setValue(getDecimalFormat(citaLograda, 0) + "");//Citas logradas
                        } else
                        {
                            grid.setValue(connection.getString("CitasLogradas"));//Citas logradas
                        }

                        grid.setValue((citaLograda < 1 || citaEsperada < 1) ? "0.00%" : getPercentFormat(citaLograda / citaEsperada, 2));//Cumplimiento de citas

                        //contadores

                        sesionesrealizadasvTotal += sesionesrealizadasv;
                        // diashabiles is added once per executive, so this total ends as working
                        // days times the row count, and column 3 of the total row is a pooled
                        // ratio: 10 and 20 sessions over 20 days each give 30/40 = 0.75.
                        diashabilesTotal += diashabiles;
                        count++;
                        TiempoInvertidoTotal += Double.valueOf(connection.getString("TiempoInvertido"));
                        contactoEsperadoTotal += contactoEsperado;
                        contactoLogradoTotal += contactoLogrado;
                        citaEsperadaTotal += citaEsperada;
                        citaLogradaTotal += citaLograda;

                    }

                    // The total row is added only when the query succeeded, and only columns 0, 3,
                    // 4, 5, 6, 9 and 12 get values.
                    grid.addTotalRow();
                    grid.setValue(0, "Total").addStyle("text-align", "Center");
                    grid.setValue(3, String.valueOf(getPercentFormat(sesionesrealizadasvTotal / diashabilesTotal, 2)));//Cumplimiento de sesiones
                    // Column 4 shows the expected time for one executive, not a sum, to match
                    // column 5, which averages invested minutes over count; column 6 divides that
                    // average by the same expectation, so 900 and 1500 minutes against 1200
                    // expected give 1.0.
                    grid.setValue(4, String.valueOf(getDecimalFormat((Integer.valueOf(getParametroDeSistema("MonitorBDC", "MetaTiempo"))) * diashabiles, 0)) + " min ");//Tiempo esperado

                    grid.setValue(5, String.valueOf(getDecimalFormat(TiempoInvertidoTotal / count, 0) + " min "));//Tiempo invertido
                    grid.setValue(6, String.valueOf(getPercentFormat((TiempoInvertidoTotal / count) / ((Integer.valueOf(getParametroDeSistema("MonitorBDC", "MetaTiempo"))) * diashabiles), 2)));//Cumplimiento de Tiempo

                    //Cumplimiento Contactos
                    grid.setValue(9, String.valueOf(getPercentFormat(contactoLogradoTotal / contactoEsperadoTotal, 2)));//CumplimientoContactos

                    //Cumplimiento Citas

                    grid.setValue(12, String.valueOf(getPercentFormat(citaLogradaTotal / citaEsperadaTotal, 2)));//Cumplimiento citas
                }
            } catch (Exception e)
            {
                // An error while reading rows is recorded here. The connection is still closed
                // below and the partly built grid is still sent, with no total row if the loop did
                // not finish.
                registerError("agruparTPC.ConnectionManager", e);
            }

            connection.close();
        } catch (Exception e)
        {
            // Failures opening or closing the connection land here, and rendering below still
            // runs.
            registerError("agruparTPC", e);
        }

        getResponseScript().cleanContainer(getParameter("ResponseContainerId"));
        getResponseScript().setContainerContent(getParameter("ResponseContainerId"), grid.getContent());
    }

    /**
     * Counts the distinct follow-ups tied to the executive's BDC sessions that started within the
     * inclusive day range, keeping only follow-ups whose activity type detail has cita=1. It
     * returns the count as text, or "0" when the query fails or returns no row, and the caller
     * parses it with Double.parseDouble.
     */
    private String getCitas(String inicio, String fin, String idEjecutivo)
    {

        String query = ""
                + "SELECT \n"
                + "    COUNT(DISTINCT b.IdSeguimiento) AS valor\n"
                + "FROM\n"
                + "    " + getDealerDatabase() + ".sesionesbdcgm a,\n"
                + "    " + getDealerDatabase() + ".sesionesbdcgmdetalle b,\n"
                + "    " + getDealerDatabase() + ".seguimientos c,\n"
                + "    " + getDealerDatabase() + ".prospectos d, \n"
                + "    " + dataBaseConfiguration() + ".tipoactividaddetalle e \n"
                + "WHERE\n"
                + "    a.IdSesion = b.IdSesion\n"
                + "        AND b.IdSeguimiento = c.IdSeguimiento\n"
                + "        AND c.IdProspecto = d.IdProspecto\n"
                + "        AND a.inicio BETWEEN '" + inicio + " 00:00:00' AND '" + fin + " 23:59:59' "
                + "And c.IdTipoActividadDetalle=e.IdTipoActividadDetalle And e.cita=1 And a.IdEjecutivo='" + idEjecutivo + "'\n";

        String citas = "0";
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

        if (connectionManager.executeQuery(query) && connectionManager.next())
        {
            citas = connectionManager.getString("valor");
        }

        connectionManager.close();

        return citas;
    }

    /**
     * Calls the DiasLaboralesDelPeriodoParaAnalisis stored procedure for the two dates and returns
     * DiasHabiles from its first row, or 0 when the call fails or yields no row.
     */
    public final int getDiasLaboralesRango(String inicio, String fin)
    {
        int i = 0;
        String s = "Call sicopdb.DiasLaboralesDelPeriodoParaAnalisis('" + inicio + "','" + fin + "')";
        ConnectionManager connectionMetaVenta = new ConnectionManager(getServerPoolName());
        if (connectionMetaVenta.executeQuery(s) && connectionMetaVenta.next())
        {
            i = connectionMetaVenta.getInt("DiasHabiles");
        }

        connectionMetaVenta.close();
        return i;
    }

}
