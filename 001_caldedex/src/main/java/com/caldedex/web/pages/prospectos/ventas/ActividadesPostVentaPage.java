/*
 * Turns a recorded sale into scheduled post-sale follow-up activities for its prospect, with all
 * the work done in the constructor. It loads the prospect, its latest business-type row, the sale
 * and its product, then picks a BPM status of type 'S' for the brand. Next it runs one query that
 * lists the activity details set up for the sale's purchase type and vehicle, with each due date
 * computed in SQL. Each dated row becomes an inserted Seguimientos row, plus yearly copies for
 * date type 2, and a link row to the sale. If an insert succeeded, the sale, prospect and business
 * type get the new status in one transaction before the browser is sent on; otherwise a message is
 * shown.
 */
package com.caldedex.web.pages.prospectos.ventas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.Substatus;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A page whose whole effect happens when it is built, so the form submit that creates it also
 * writes the records and the client script.
 */
public class ActividadesPostVentaPage extends FormPage {

    /**
     * Reads only request and session values; the order of the steps below matters because later
     * steps read values set on the loaded tables.
     */
    public ActividadesPostVentaPage(HttpServletRequest request,
                                    HttpServletResponse response) {
        super(request, response);

        // Builds the delivery timestamp as "year-month-day 10:00:00 " with month and day unpadded,
        // e.g. 2024, 3, 7 gives "2024-3-7 10:00:00 ".
        String entrega = ((getParameterInteger("EntregaYear") < 10)
                ? "0"
                : "") + getParameterInteger("EntregaYear");
        
        entrega += "-" + getParameterInteger("EntregaMonth");

        entrega += "-" + getParameterInteger("EntregaDay");

        entrega += " 10:00:00 ";

        boolean b = false;
        // Two separate connections: command runs the activity query and the final status
        // transaction, while seguimientoPostVenta only writes the link rows inside the loop.
        ConnectionManager command = getConnectionManager(getServerPoolName());
        ConnectionManager seguimientoPostVenta = getConnectionManager(getServerPoolName());
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.setTimeZone(getSessionValue("ZonaHoraria"));
        // The request id is escaped with escapeSqlString before it goes into the filter.
        prospectos.search(" IdProspecto = '" + escapeSqlString(getParameter("IdProspecto")) + "' ");

        ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        tipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
        // Only the newest business-type row of the prospect is kept, ordered by Registro
        // descending; its IdProceso is copied onto every follow-up.
        tipoNegocio.search("IdProspecto='" + prospectos.getValue("IdProspecto") + "' ", " Registro Desc Limit 1");

        Ventas ventas = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());
        ventas.setTimeZone(getSessionValue("ZonaHoraria"));
        ventas.search("IdVenta = '" + escapeSqlString(getParameter("IdVenta")) + "' ");

        // The product catalog comes from the brand database unless used cars or multi-brand is
        // enabled in the session, in which case the corporate database is searched.
        Productos productos = new Productos(
                getDatasource(getServerPoolName()),
                !getSessionBoolean("HabilitarSeminuevos")
                && !getSessionBoolean("HabilitarMultimarca")
                ? getBrandDatabase() : getCorporateDatabase());

        productos.search("IdProducto='" + ventas.getValue("IdProducto") + "'");

        // For session country AR the sale row is first refreshed from the request, which also
        // stamps Entrega with today's date at midnight.
        if (getSessionValue("IdPais").equalsIgnoreCase("AR")) {
            getRegistrarVenta(ventas);
        }

        // Must run before the activity query is built, because date type 0 in that query reads the
        // in-memory Entrega value set here.
        if (isValidDateParameter("Entrega")) {
            ventas.setValue("Entrega", entrega);
        }

        Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
        distribuidores.search("IdDistribuidor='" + getIdDistribuidor(prospectos) + "'");

        // The brand comes from the prospect's distributor, or from the session when the
        // distributor row has no IdMarca; only the first BPM status of type 'S' is taken.
        Status status = new Status(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
        status.search("IdMarca='" + (distribuidores.isEmpty("IdMarca") ? getSessionValue("IdMarca") : distribuidores.getValue("IdMarca")) + "' And BPM=1 And Tipo = 'S' limit 1");

        // Second attempt with the session brand when the distributor's brand has no matching
        // status.
        if (status.isEmpty()) {
            status.search("IdMarca='" + getSessionValue("IdMarca") + "' And BPM=1 And Tipo = 'S' limit 1");
        }

        String idstatus = status.getValue("IdStatus");

        // All substatuses of the chosen status are loaded; getValue then reads the current row,
        // which is used for both follow-ups and prospect.
        Substatus substatus = new Substatus(getDatasource(getServerPoolName()), getBrandDatabase());
        substatus.search("IdStatus='" + idstatus + "'");

        // A failed query skips every insert and ends in the "no activities" message further down.
        if (command.executeQuery(getSentenceTipoDeCompraPostventa(ventas))) {
            while (command.next()) {
                // Rows with a null, empty or year-1900 date are skipped, which drops activities
                // whose base date is the 1900-01-01 birthday placeholder, given fewer than a year
                // of Dias.
                if (command.getString("FechaPostVenta") != null && !"".equals(command.getString("FechaPostVenta")) && !"1900".equals(command.getString("FechaPostVenta").substring(0, 4))) {

                    String IdTipoActividadDetalle = command.getString("IdTipoActividadDetalle");

                    // A fresh table object per activity row, so values from a previous row never
                    // carry over.
                    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
                    seguimientos.setTimeZone(getSessionValue("ZonaHoraria"));
                    seguimientos.addRow();
                    seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                    seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                    seguimientos.setValue("Tipo", "P");
                    seguimientos.setValue("IdProspecto", ventas.getValue("IdProspecto"));
                    seguimientos.setValue("IdAuto", ventas.getValue("IdAuto"));
                    seguimientos.setValue("Modelo", ventas.getValue("Modelo"));
                    seguimientos.setValue("IdProducto", ventas.getValue("IdProducto"));
                    seguimientos.setValue("IdTipoDeVenta", ventas.getValue("IdTipoDeVenta"));
                    seguimientos.setValue("IdTipoDeCompra", ventas.getValue("IdTipoDeCompra"));
                    seguimientos.setValue("IdTipoDeCierre", ventas.getValue("IdTipoDeCierre"));
                    seguimientos.setValue("IdFuente", ventas.getValue("IdFuente"));
                    seguimientos.setValue("IdSubcampana", ventas.getValue("IdSubcampana"));
                    seguimientos.setValue("IdStatus", idstatus);
                    seguimientos.setValue("IdSubstatus", substatus.getValue("IdSubstatus"));
                    seguimientos.setValue("IdColor", ventas.getValue("IdColor"));
                    seguimientos.setValue("IdTipoActividad", getParametroDeSistema("Prospectos", "TipoActividad"));
                    seguimientos.setValue("IdTipoActividadDetalle", IdTipoActividadDetalle);
                    seguimientos.setValue("IdContacto", prospectos.getValue("IdProspecto"));
                    seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
                    seguimientos.setValue("CumplirSoloContacto", false);
                    seguimientos.setValue("Programada", command.getString("FechaPostVenta"));
                    seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
                    initSeguimientosAviso(seguimientos, command.getString("FechaPostVenta"));

                    seguimientos.setValue("Observaciones", productos.getValue("Nombre"));
                    seguimientos.setValue("IdModificado", getSessionValue("IdUsuario"));
                    // The request's IdTipoNegocio, when present, replaces the system default set a
                    // few lines above.
                    seguimientos.setValue("IdTipoNegocio", (isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : getParametroDeSistema("TipoNegocio", "Venta")));

                    String idPropietario;

                    // Responsible type 1 takes the next executive in rotation for this activity
                    // detail; when none is found the null falls through to the prospect's owner.
                    switch (command.getInt("TipoDeResponsable")) {
                        case 1:
                            idPropietario = getEjecutivoEnTurnoPostVenta(IdTipoActividadDetalle);

                            if (idPropietario != null) {
                                break;
                            }
                            // no executive on duty: fall back to the prospect's owner
                        default:
                            idPropietario = prospectos.getValue("IdPropietario");
                            break;
                    }
                    
                    // An empty executive id is also replaced by the prospect's owner.
                    seguimientos.setValue("IdPropietario", "".equals(idPropietario) ? prospectos.getValue("IdPropietario") : idPropietario);
                    seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
                    seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
                    seguimientos.setValue("Sincronizado", false);

                    // Origen is 1 for mobile requests and 20 for profile 20; any other request
                    // leaves it unset.
                    if ("1".equals(getIsMobile())) {
                        seguimientos.setValue("Origen", 1);
                    } else if ("20".equals(getSessionValue("IdPerfil"))) {
                        seguimientos.setValue("Origen", 20);
                    }
                    
                    // Runs on the IdSeguimiento column before the insert; the IdSeguimiento read
                    // afterwards feeds the link row and the Sincronizado update.
                    seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));

                    // b is overwritten by each main insert, so after the loop it holds the result
                    // of the last dated activity, or false when none passed the filter.
                    b = seguimientos.insert();

                    // Date type 2 adds yearly copies starting from the Programada request date,
                    // e.g. 2024-05-10 with Repeticiones 3 inserts 2025-5-10 and 2026-5-10;
                    // Repeticiones 1 or less adds none.
                    switch (command.getInt("TipoDeFecha")) {
                        case 2: {
                            // GregorianCalendar months are zero-based, hence the minus one here
                            // and the plus one when the date is written back.
                            GregorianCalendar calendar = new GregorianCalendar(getParameterInteger("ProgramadaYear"), getParameterInteger("ProgramadaMonth") - 1, getParameterInteger("ProgramadaDay"));

                            for (int i = 1; i < command.getInt("Repeticiones"); i++) {
                                calendar.add(Calendar.YEAR, 1);
                                // The same object is re-initialised from the request for every
                                // copy, so Origen has to be set again after it; these insert
                                // results do not change b.
                                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimientos});
                                seguimientos.setValue("Programada", calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));

                                if ("1".equals(getIsMobile())) {
                                    seguimientos.setValue("Origen", 1);
                                } else if ("20".equals(getSessionValue("IdPerfil"))) {
                                    seguimientos.setValue("Origen", 20);
                                }
                                
                                seguimientos.insert();
                            }

                            break;
                        }
                    }

                    // The link row in seguimientospostventa ties the follow-up to the sale and is
                    // committed only when the main insert succeeded.
                    seguimientoPostVenta.beginTransaction();
                    if (b) {
                        seguimientoPostVenta.execute("Insert Into " + getSessionValue("BaseDeDatos") + ".seguimientospostventa  (IdSeguimiento, IdVenta) Values ('" + seguimientos.getValue("IdSeguimiento") + "','" + ventas.getValue("IdVenta") + "') ");
                        seguimientoPostVenta.commit();
                    }

                    // Runs for every dated row, whether or not its insert succeeded, on its own
                    // short-lived connection.
                    setSeguimientosSincronizado(seguimientos.getValue("IdSeguimiento"));
                }
            }

            // The status updates, optional sync, SMS call and delivery update all run after this
            // begin and before the commit below.
            command.beginTransaction();

            if (b) {
                ventas.setValue("IdStatus", idstatus);
                prospectos.setValue("IdTipoDeCompra", ventas.getValue("IdTipoDeCompra"));
                prospectos.setValue("IdStatus", idstatus);
                prospectos.setValue("IdSubstatus", substatus.getValue("IdSubstatus"));
                prospectos.setValue("IdModificado", getSessionValue("IdUsuario"));

                tipoNegocio.setValue("IdStatus", idstatus);

                // Prospect, business type and sale are written with the new status only when at
                // least the last follow-up insert succeeded.
                prospectos.update();
                tipoNegocio.update(false);
                ventas.update();

                if ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))) {
                    prospectos.sincronizarProspecto(getSessionBoolean("HabilitarDigital"));
                }
                
                getNotificacionSMS(prospectos,"", "3");

                // Uses the same command connection, so its own commit or rollback also ends the
                // work started above.
                if (isValidDateParameter("Entrega")) {
                    getUpdateVentaResponse(command, ventas.getValue("IdVenta"), entrega);
                }

                command.commit();
                seguimientoPostVenta.close();
                command.close();

                String urlReturn;

                // UrlReturnS takes priority over UrlReturn when choosing where the browser
                // returns.
                if (isValidParameter("UrlReturnS")) {
                    urlReturn = getParameter("UrlReturnS");
                } else {
                    urlReturn = getParameter("UrlReturn");
                }

                // Quick-action requests open the follow-up modal, showing the fulfilment tab when
                // PantallaWhats is present and the prospect tab otherwise.
                if (isValidParameter("AccionRapida")) {
                    getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
                } else if (isValidParameter("VentanaMulti")){
                    getResponseScript().setControlValue("","");
                } else {
                    // Return codes D and A reload and close the desktop window; C sends the user
                    // to the messages listing and anything else to the prospect manager.
                    if ("D".equals(urlReturn) || "A".equals(urlReturn)) {
                        request.getSession().setAttribute("ReloadRequestDesktop", "1");
                        getResponseScript().reloadRequestDesktopParentPage();
                        getResponseScript().closeRequestDesktopPage();
                    } else {
                        String returnToPage;

                        if ("C".equals(urlReturn)) {
                            returnToPage = "prospectos/mensajes/listado/index.html";
                        } else {
                            returnToPage = "prospectos/manager/index.html";
                        }

                        getResponseScript().redirect(getURL(returnToPage + "?IdProspecto=" + getParameter("IdProspecto") + "&UrlReturnS=" + getParameter("UrlReturnS") + "&UrlReturn=" + getParameter("UrlReturn") + ""));
                        request.getSession().setAttribute("ReloadRequestDesktop", "1");
                        getResponseScript().reloadRequestDesktopParentPage();
                        getResponseScript().closeRequestDesktopPage();
                    }
                }
            } else {
                // Reached when the query ran but no follow-up was stored; the message states the
                // sale was saved but no post-sale activities were created.
                getResponseScript().cleanMessage();
                getResponseScript().setMessageTitle("Ventas");
                getResponseScript().addError("La venta fue registrada exitosamente, no se generaron actividades postventa, no se encontraron actividades definidas.");
                getResponseScript().showMessage();

                if (isValidParameter("AccionRapida")) {
                    getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
                } else if (!isValidParameter("VentanaMulti")){
                    getResponseScript().closeRequestDesktopPage();
                }
            }
        } else {
            // Same message when the activity query itself fails.
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle("Ventas");
            getResponseScript().addError("La venta fue registrada exitosamente, No se generaron actividades postventa, no se encontraron actividades definidas.");
            getResponseScript().showMessage();

            if (isValidParameter("AccionRapida")) {
                getResponseScript().navigateTo(getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);                
            } else if (!isValidParameter("VentanaMulti")){
                getResponseScript().closeRequestDesktopPage();
            }
        }

        // Final close for the branches that did not already close both connections.
        seguimientoPostVenta.close();
        command.close();
    }

    /**
     * Copies each present request field onto the loaded sale, always setting IdModificado and a
     * midnight Entrega for today, and returns the update result.
     */
    private boolean getRegistrarVenta(Ventas ventas) {

            if (isValidParameter("IdVenta")) {
                ventas.setValue("IdVenta", getParameter("IdVenta"));
            }

            if (isValidParameter("IdAuto")) {
                ventas.setValue("IdAuto", getParameter("IdAuto"));
            }

            if (isValidParameter("IdProducto")) {
                ventas.setValue("IdProducto", getParameter("IdProducto"));
            }

            if (isValidParameter("IdColor")) {
                ventas.setValue("IdColor", getParameter("IdProductoColor"));
            }

            if (isValidParameter("IdColorInterior")) {
                ventas.setValue("IdColorInterior", getParameter("IdInteriorColor"));
            }

            if (isValidParameter("Observaciones")) {
                ventas.setValue("Observaciones", getParameter("Observaciones"));
            }

            if (isValidParameter("VIN")) {
                ventas.setValue("VIN", getParameter("VIN"));
            }

            ventas.setValue("IdModificado", getSessionValue("IdUsuario"));

            ventas.setValue("Entrega", getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay() + " 00:00:00");

            if (isValidParameter("IdTipoDeVenta")) {
                ventas.setValue("IdTipoDeVenta", getParameter("IdTipoDeVenta"));
            }

            if (isValidParameter("IdTipoDeCierre")) {
                ventas.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));
            }

            if (isValidParameter("IdTipoDeCompra")) {
                ventas.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));
            }

            if (isValidParameter("Factura")) {
                ventas.setValue("Factura", getParameter("Factura"));
            }

            if (isValidParameter("Pedido")) {
                ventas.setValue("Pedido", getParameter("Pedido"));
            }

            if (isValidParameter("NoInventario")) {
                ventas.setValue("NoInventario", getParameter("NoInventario"));
            }

            if (isValidParameter("NoMotor")) {
                ventas.setValue("NoMotor", getParameter("NoMotor"));
            }

            if (isValidParameter("Usado")) {
                ventas.setValue("Usado", getParameterBoolean("Usado"));
            }

            if (isValidParameter("Seguro")) {
                ventas.setValue("Seguro", getParameterBoolean("Seguro"));
            }

            if (isValidParameter("Sustituye")) {
                ventas.setValue("Sustituye", getParameterBoolean("Sustituye"));
            }

            if (isValidParameter("ManejaAuto")) {
                ventas.setValue("ManejaAuto", getParameter("ManejaAuto"));
            }            

            return ventas.update();
    }

    /**
     * Lists active activity details linked to both the sale's purchase type and its vehicle,
     * sorted by computed date. The base date depends on TipoDeFecha: 0 delivery, 1 invoice, 3 next
     * birthday, 4 original warranty end, anything else the detail's own Fecha shifted from
     * America/Mexico_City to the session zone. Dias days are added and the time is fixed at 10:00,
     * e.g. Entrega "2024-05-10 00:00:00" with Dias 30 gives "2024-06-09 10:00:00".
     */
    private String getSentenceTipoDeCompraPostventa(Ventas ventas) {
        String s = "Select ";

        s += "    a.IdTipoActividadDetalle, a.TipoDeResponsable, a.TipoDeFecha, ";
        s += "     DATE_FORMAT(AddDate(Case When TipoDeFecha = 0 Then '" + ventas.getValue("Entrega") + "' When TipoDeFecha = 1 Then '" + ventas.getValue("Facturada") + "' When TipoDeFecha = 3 Then '" + getFechaCumpleanios(ventas.getValue("IdProspecto")) + "' When TipoDeFecha = 4 Then '" + ventas.getValue("TerminacionGarantiaOriginal") + "' Else Convert_TZ(a.Fecha, 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "') End, Interval a.Dias Day), '%Y-%m-%d 10:00:00') As FechaPostVenta, ";
        s += "    a.Repeticiones ";
        s += "From ";
        s += "    " + getSessionValue("BaseDeDatos") + ".TipoActividadDetalle a, ";
        s += "    " + getSessionValue("BaseDeDatos") + ".TipoActividadDetalleTipoDeCompra b, ";
        s += "    " + getSessionValue("BaseDeDatos") + ".TipoActividadDetalleAutos c ";
        s += "Where ";
        s += "    a.IdTipoActividadDetalle = b.IdTipoActividadDetalle And ";
        s += "    a.IdTipoActividadDetalle = c.IdTipoActividadDetalle And ";
        s += "    b.IdTipoDeCompra = '" + escapeSqlString(ventas.getValue("IdTipoDeCompra")) + "' And ";
        s += "    c.IdAuto = '" + escapeSqlString(ventas.getValue("IdAuto")) + "' ";
        s += "    And a.Activo=1 ";
        s += "Order By ";
        s += "   FechaPostVenta";

        return s;
    }

    /**
     * Returns an empty string when the prospect is not found; otherwise the first ten characters
     * of FechaNacimiento go to getFechaProximoCumple, so the value needs at least that length.
     */
    private String getFechaCumpleanios(String idProspecto) {
        String fecha = "";
        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search("IdProspecto = '" + idProspecto + "'");
        if(!prospecto.isEmpty()) {
            fecha = getFechaProximoCumple(prospecto.getValue("FechaNacimiento").substring(0, 10));
        }
        return fecha;
    }
    
    /**
     * Returns the 1900-01-01 placeholder unchanged; otherwise this year's month and day, moved to
     * getCurrentYear() + 1 once today is past it. For example, a 1990-03-15 birth date on
     * 2024-01-10 gives 2024-03-15, and today's own birthday counts as upcoming.
     */
    public String getFechaProximoCumple(String fechaNacimiento){
        
        String fecha = "1900-01-01";
        
        if(!"1900-01-01".equals(fechaNacimiento)){
            // Expects "yyyy-MM-dd" input; fewer than three dash-separated parts throw before the
            // try block.
            String[] fechaNacAux = fechaNacimiento.split("-");
            String fechaCumple = getCurrentYear() + "-" + fechaNacAux[1] + "-" + fechaNacAux[2];
            fecha = fechaCumple;
            try {
                
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date fechaActual = sdf.parse(getCurrentSQLDate());
                Date fechaEvaluacion = sdf.parse(fechaCumple);
                boolean res = fechaActual.equals(fechaEvaluacion);
                if(!res){
                    res = fechaActual.before(fechaEvaluacion);
                }
                
                if(!res){
                    fecha = (getCurrentYear() + 1) + "-" + fechaNacAux[1] + "-" + fechaNacAux[2];
                }
            } catch (ParseException ex) {
                Logger.getLogger(ActividadesPostVentaPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
        return fecha;
    }
    
    /**
     * Clears Sincronizado for one follow-up on a connection of its own, separate from both
     * connections of the constructor.
     */
    private boolean setSeguimientosSincronizado (String IdSeguimiento){
        boolean b = false;
        String sentence = "Update " + getSessionValue("BaseDeDatos") + ".Seguimientos Set Sincronizado = 0 Where IdSeguimiento = '" + IdSeguimiento + "'";
        ConnectionManager command = getConnectionManager(getServerPoolName());
        command.execute(sentence);
        command.close();
        
        return b;
    }
    
    /**
     * Gets the IdProceso of the prospect's most recent follow-up by registro, or an empty string
     * when there is none or the query fails.
     */
    private String getsearchProceso(Seguimientos seguimientos)
    {
        ConnectionManager command=getConnectionManager(getServerPoolName());
        String IdProceso="";
        StringBuilder sb=new StringBuilder();
        sb.append("Select IdProceso from ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".seguimientos where IdProspecto='");
        sb.append(seguimientos.getValue("IdProspecto"));
        sb.append("' order by registro desc limit 1");

        if(command.executeQuery(sb.toString()))
        {
            if(command.next())
            {
                IdProceso=command.getString("IdProceso");
            }
        }
        command.close();
        return IdProceso;
    }
    

    /**
     * Round-robin pick: the executive with the lowest Turno for this activity detail is chosen and
     * their Turno raised by one so the next call favours another. With A at 2 and B at 3, A is
     * returned and moves to 3. Returns null when no executive is configured or the query fails.
     */
    private String getEjecutivoEnTurnoPostVenta(String IdTipoActividadDetalle) {
        
        String s = "Select IdEjecutivo From " + getSessionValue("BaseDeDatos") + ".TipoActividadDetalleResponsables Where IdTipoActividadDetalle = '" + IdTipoActividadDetalle + "' Order By Turno Limit 1 ";

        ConnectionManager command = getConnectionManager(getServerPoolName());

        if(command.executeQuery(s)) {
            if(command.next()) {
                s = command.getString("IdEjecutivo");
                
                command.execute("Update " + getSessionValue("BaseDeDatos") + ".TipoActividadDetalleResponsables Set Turno = Turno + 1 Where IdTipoActividadDetalle = '" + IdTipoActividadDetalle + "' And IdEjecutivo = '" + s + "'");

                command.close();

                return s;
            }
        }    

        command.close();

        return null;
    }
    
    /**
     * Backslashes are doubled before quotes so the backslashes it adds are not escaped again;
     * O'Brien becomes O''Brien and a\b becomes a\\b, and null passes through.
     */
    private static String escapeSqlString(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Writes the delivery date on the caller's connection, committing on success and rolling back
     * on failure, and reports which happened.
     */
    private boolean getUpdateVentaResponse(ConnectionManager command, String IdVenta, String entrega) {

        boolean ban;

        String update = "Update " + getSessionValue("BaseDeDatos") + ".ventas Set Entrega = '" + entrega + "' Where IdVenta = '" + IdVenta + "'";

        if (command.execute(update)) {
            command.commit();
            ban = true;
        } else {
            command.rollback();
            ban = false;
        }

        return ban;
    }
}
