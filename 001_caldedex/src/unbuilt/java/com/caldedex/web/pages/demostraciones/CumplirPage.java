/*
 * Marks a scheduled demonstration drive as carried out or missed. It finds the demo row the same
 * way as the edit page, by VIN, prospect and a window of Intervalo minutes from dateSearch, and
 * then loads the prospect and the follow-up row the demo points to. When that follow-up exists, it
 * is closed with an outcome taken from Status, and the demo is updated with status and mileage.
 * Disposition records are also sent. The follow-up is written first, and the demo only after that
 * succeeds. Results go back through the response script, which may also open the demonstration
 * sheet.
 */
package com.caldedex.web.pages.demostraciones;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.database.caldedex.Demostraciones;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.InventariosAutosDemo;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CumplirPage extends AddPage {
    public CumplirPage(
        HttpServletRequest request,
        HttpServletResponse response) {
        super(request, response);

        DateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        InventariosAutosDemo InventariosAutosDemo = new InventariosAutosDemo(
            getDatasource(getServerPoolName()), getDealerDatabase());

        // The inventory row's Intervalo gives the slot length in minutes, which sets the end of
        // the search window.
        InventariosAutosDemo.search("VIN='" + escapeSqlValue(getParameter("VIN")) + "'");

        // A slot starting at 16:00 with Intervalo 30 closes at 16:30, formatted as yyyy-MM-dd
        // HH:mm:ss like Fecha.
        String Fechafin = dt.format(addMinutesToDate(convertFecha(
                    getParameter("dateSearch")),
                    InventariosAutosDemo.getInt("Intervalo")));

        Demostraciones Demostraciones = new Demostraciones(getDatasource(
                    getServerPoolName()), getDealerDatabase());


        Demostraciones.search("NoMotor = '" + escapeSqlValue(getParameter("VIN")) +
            "' And IdProspecto='" + escapeSqlValue(getParameter("IdProspecto")) +
            "' And Fecha between'" + escapeSqlValue(getParameter("dateSearch")) + "' And '" +
            Fechafin + "'");

        Seguimientos Seguimientos = new Seguimientos(getDatasource(
                    getServerPoolName()), getDealerDatabase());

        Prospectos Prospectos = new Prospectos(getDatasource(
                    getServerPoolName()), getDealerDatabase());
        // The prospect feeds the disposition calls and supplies the full name used in the sheet's
        // window title.
        Prospectos.search("IdProspecto='" + escapeSqlValue(getParameter("IdProspecto")) + "'");

        // Everything below depends on finding the follow-up the demo references; if no row
        // matches, the constructor ends without writing anything or sending a response.
        if (Seguimientos.search("IdSeguimiento='" +
                    Demostraciones.getValue("IdSeguimiento") + "'")) {
            Seguimientos.setValue("Sincronizado", false);

            // These in-memory values feed updateSeguimientos, which writes Exitosa,
            // ObservacionesCumplimiento and IdModificado but takes Cumplida from the database
            // Now() and does not write Sincronizado.
            Seguimientos.setValue("Cumplida", getCurrentSQLDateTime());

            // Status 2 records the demo as not attended and unsuccessful; any other Status counts
            // as a completed, successful demonstration.
            if (getParameter("Status").equals("2")) {
                Seguimientos.setValue("ObservacionesCumplimiento", "No asistió");
                Seguimientos.setValue("Exitosa", false);
            } else {
                Seguimientos.setValue("ObservacionesCumplimiento", "SE CUMPLIO DEMOSTRACIÓN");
                Seguimientos.setValue("Exitosa", true);
            }

            Seguimientos.setValue("IdModificado", getSessionValue("IdUsuario"));
            Seguimientos.setValue("IdSeguimiento", Demostraciones.getValue("IdSeguimiento"));

            // The demo's new status and mileage are only staged here; they are saved by the update
            // further down, after the follow-up has been written.
            Demostraciones.setValue("Status", getParameter("Status"));
            Demostraciones.setValue("KmInicio", getParameter("KmInicio"));
            Demostraciones.setValue("KmFin", getParameter("KmFin"));
            Demostraciones.setValue("Sincronizado", false);
            Demostraciones.setValue("IdModificado", getSessionValue("IdUsuario"));
            Demostraciones.setValue("Modificado", getCurrentSQLDateTime());
            
            // Same hour rule as the edit page: only PE sessions with CotizacionPeru HabilitarCase
            // set to 1 check that the start is not after the end, comparing hour and minute on
            // today's date.
            boolean banHrValidacion = true;
            if(getSessionValue("IdPais").equalsIgnoreCase("PE") && getParametroDeSistema("CotizacionPeru", "HabilitarCase").equals("1")){
                String HrInicioValidar = getParameter("HrInicioHour") + ":" + getParameter("HrInicioMinute") + ":" + "00";
                String HrFinValidar = getParameter("HrFinHour") + ":" + getParameter("HrFinMinute") + ":" + "00";
                Demostraciones.setValue("HrInicio", HrInicioValidar );
                Demostraciones.setValue("HrFin", HrFinValidar);
                
                Calendar HrFinValidarCalendar = Calendar.getInstance();   // this would default to now  
		HrFinValidarCalendar.set(Calendar.HOUR_OF_DAY, getParameterInteger("HrFinHour"));
		HrFinValidarCalendar.set(Calendar.MINUTE, getParameterInteger("HrFinMinute"));
                
                Calendar HrInicioValidarCalendar = Calendar.getInstance();   // this would default to now  
		HrInicioValidarCalendar.set(Calendar.HOUR_OF_DAY, getParameterInteger("HrInicioHour"));
		HrInicioValidarCalendar.set(Calendar.MINUTE, getParameterInteger("HrInicioMinute"));
                
                if(HrInicioValidarCalendar.after(HrFinValidarCalendar)){
                    banHrValidacion = false;
                }
            }
            if(banHrValidacion){
                // If the follow-up write fails, neither the demo nor any disposition is touched.
                if (updateSeguimientos(Seguimientos)) {
                    // These two dispositions go out right after the follow-up is saved and before
                    // the demo update, so they are sent even if the demo update then fails.
                    sendDispoBi(Seguimientos, getFechaProgramada(true));
                    sendDispoBI(Seguimientos, "61");
                    
                    // If this fails, the follow-up stays marked as completed while the demo keeps
                    // its previous values.
                    if (Demostraciones.update(false)) {
                                getDispositionsNissanDemos(Demostraciones);

                                getDispositionsNissan(Prospectos, "3");

                                // The product is read from the Seminuevos corporate catalogs when
                                // either the HabilitarMultimarca or the HabilitarSeminuevos
                                // session flag is set, and from the brand database otherwise;
                                // Autos always reads the Seminuevos corporate catalogs.
                                Productos Productos = new Productos(getDatasource(
                                            getServerPoolName()), getSessionBoolean(
                                            "HabilitarMultimarca") ||
                                        getSessionBoolean("HabilitarSeminuevos")
                                        ? getCorporateCatalogsSeminuevos() : getBrandDatabase());
                                Productos.search("IdProducto='" +
                                    Demostraciones.getValue("IdProducto") + "'");
                                
                                // The auto is looked up by the IdAuto of the product found from
                                // the demo's IdProducto.
                                Autos Autos = new Autos(getDatasource(getServerPoolName()),
                                            getCorporateCatalogsSeminuevos());
                                    Autos.search(" IdAuto='" + Productos.getValue("IdAuto") +
                                        "' ");
                                                    
                                // In this branch the product is searched again using the
                                // IdProducto of the VIN's row in the other inventory table, so the
                                // product name can differ from the demo's product, while the auto
                                // name still comes from the earlier lookup.
                                if (isDispositionsMitsubishi()) {
                                            com.caldedex.web.common.database.sicopbdc.InventariosAutosDemo inventariosAutosDemo = new com.caldedex.web.common.database.sicopbdc.InventariosAutosDemo(
                                                    getDatasource(getServerPoolName()),
                                                    getDealerDatabase());
                                            inventariosAutosDemo.search("Vin='" +
                                                escapeSqlValue(getParameter("VIN")) + "'");
                                            
                                            Productos.search("IdProducto='" +
                                                inventariosAutosDemo.getValue("IdProducto") + "'");
                                            

                                            

                                                // The detail is three braced values joined by ||; an
                                                // auto name A, model M and product name P give
                                                // {A}||{M}||{P}.
                                                getDispositions(Prospectos, "8",
                                                        "{" + Autos.getValue("Nombre") + "}" +
                                                        "||{" +
                                                        inventariosAutosDemo.getValue("Modelo") +
                                                        "}" + "||{" +
                                                        Productos.getValue("Nombre") + "}"
                                                        );

                                        } else {
                                            // Here the detail is plain text; an auto name A and
                                            // product name P give Auto demo A P.
                                            getDispositions(Prospectos, "8",
                                                    "Auto demo " + Autos.getValue("Nombre") + " " +
                                                    Productos.getValue("Nombre")
                                                    );

                                }

                                // When this returns true, this page neither reloads its parent,
                                // closes itself nor opens the sheet.
                                boolean banScript = getRegistrarCumplimientoSeguimiento("DEMO");
                                if (!banScript) {
                                request.getSession().setAttribute("ReloadRequestDesktop", "1");
                                getResponseScript().reloadRequestDesktopParentPage();
                                getResponseScript().closeRequestDesktopPage();

                                // The demonstration sheet opens only for attended demos, and its
                                // query carries the same VIN, dateSearch and IdProspecto used to
                                // find the demo here.
                                if (!getParameter("Status").equals("2")) {
                                    getResponseScript().openDesktopPage("Ficha de Demostracion de: " + 
                                                                        Prospectos.getNombreCompleto(),
                                                                        getURL("demostraciones/ficha/demostracion.html?" +
                                                                        "VIN=" +
                                                                        getParameter("VIN") +
                                                                        "&dateSearch=" +
                                                                        getParameter("dateSearch") +
                                                                        "&IdProspecto=" +
                                                                        getParameter("IdProspecto") +
                                                                        ""));
                                }                                
                            }
                    } else {
                        getResponseScript().cleanMessage();
                        getResponseScript().setMessageTitle("Demostracion");
                        getResponseScript().addError("Error en actualizar la demostracion.");
                        getResponseScript().showMessage();
                    }

                } else {
                    // Shown when the follow-up update fails; the demo has not been written at this
                    // point.
                    getResponseScript().cleanMessage();
                    getResponseScript().setMessageTitle("Demostracion");
                    getResponseScript().addError("Error en cumplir.");
                    getResponseScript().showMessage();
                }
            }else{
                // The follow-up and demo fields were only staged in memory, so a failed hour check
                // writes nothing.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Demostracion");
                getResponseScript().addError("La Hora Fin debe ser mayor a la Hora Inicio.");
                getResponseScript().showMessage();
            }
        }
    }

    /**
     * Writes a follow-up's completion as a single UPDATE built from the record's current values,
     * aimed at the Seguimientos table in the database named by the BaseDeDatos session value.
     * Cumplida comes from the database clock and Aviso is reset to 0. The method returns true only
     * when execute reports success, and it closes the connection after execute returns.
     */
    private boolean updateSeguimientos(Seguimientos Seguimientos) {
        boolean Ok = false;
        boolean execute = false;
        ConnectionManager command = new ConnectionManager(getServerPoolName());
        StringBuilder consultaS = new StringBuilder();

        consultaS.append("UPDATE ");
        consultaS.append(getSessionValue("BaseDeDatos"));
        consultaS.append(".Seguimientos SET ");
        consultaS.append("Cumplida = Now()");
        consultaS.append(",Exitosa =");
        // Exitosa is appended without quotes, unlike the other values in the statement.
        consultaS.append(Seguimientos.getValue("Exitosa"));
        consultaS.append(",ObservacionesCumplimiento ='");
        consultaS.append(Seguimientos.getValue("ObservacionesCumplimiento"));
        consultaS.append("',IdModificado ='");
        consultaS.append(Seguimientos.getValue("IdModificado"));
        consultaS.append("',Aviso =0");
        consultaS.append(" WHERE IdSeguimiento = '");
        consultaS.append(Seguimientos.getValue("IdSeguimiento"));
        consultaS.append("';");
        execute = command.execute(consultaS.toString());

        if (execute) {
            Ok = true;
        }

        command.close();
        return Ok;
    }
}
