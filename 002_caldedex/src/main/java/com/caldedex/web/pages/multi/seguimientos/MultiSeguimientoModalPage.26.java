package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.components.CardItem;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.marca.Etapas;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import com.caldedex.web.pages.call.center.consola.EncuestasProspectosListas;

/**
 * <b>Description:</b> <br>
 * Pagina modal de seguimiento para cada actividad
 */
public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio
{

    private String idTipoActividadDetalle = "";

    private String idStatus = "";

    private String idSubstatus = "";

    /**
     * Escapa un valor para usarlo dentro de una literal de texto SQL entre comillas simples
     *
     * @param value
     * @return String
     */
    private static String escapeSqlLiteral(String value)
    {
        if (value == null)
        {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     *
     * @return String
     */
    private String getQueryVentas(Prospectos prospecto)
    {
        // Consulta de ventas del prospecto
        String s = "";
        s += "Select ";
        s += "IdGarantia, ";
        s += "IdVenta, ";
        s += "Date_Format(Entrega, '%d/%m/%Y') As EntregaFormat, ";
        s += "Date_Format(FechaMatricula, '%d/%m/%Y') As MatriculaFormat, ";
        s += "Date_Format(Facturada, '%d/%m/%Y') As FacturadaFormat,";
        s += "VIN, ";
        s += "IdAuto, ";
        s += "IdProducto, ";
        s += "Placas, ";
        s += "IdTipoDeCompra ";
        s += "From " + getDealerDatabase() + ".Ventas where ";
        s += "IdProspecto='" + prospecto.getValue("IdProspecto") + "'";

        return s;

    }

    /**
     *
     * @return String
     */
    private String getQuerySMS(Prospectos prospecto, Seguimientos seguimientos)
    {

        String s = "";
        s += "SELECT ";
        s += "IdProspecto, ";
        s += "IdSeguimiento, ";
        s += "MensajeEnvio, ";
        s += "Date_Format(Registro, '%d/%m/%Y %H:%i') As Registro ";
        s += "FROM " + getDealerDatabase() + ".bitacoraenviosms ";
        s += "where ";
        s += "IdProspecto='" + prospecto.getValue("IdProspecto") + "' ";
        s += "And IdSeguimiento='" + seguimientos.getValue("IdSeguimiento") + "' ";
        s += "Order by Registro;";

        return s;
    }

    /**
     *
     * @param pregunta
     * @return String
     */
    protected String getPreguntaConFormato(String pregunta, Seguimientos seguimientos)
    {
        String preguntaFormato = "";

        if (isCallCenter())
        {
            preguntaFormato = this.replaceVariablesValues(pregunta, "", "");
        }
        else
            if (pregunta.contains("[Seguimiento.ProgramadaFecha]") ||
                    pregunta.contains("[Seguimiento.ProgramadaHora]"))
            {
                preguntaFormato = replaceseguimientoProgramado(pregunta, seguimientos);
            }
            else
                if (isCallCenter())
                {
                    preguntaFormato = this.replaceVariablesValues(replaceseguimientoProgramado(pregunta, seguimientos));
                }
                else
                {
                    preguntaFormato = this.replaceVariablesValues(pregunta, "", "");
                }

        return preguntaFormato;
    }

    /**
     *
     * @param idsTipoActividadDetalles
     * @return Layout
     */
    protected Layout getActividadesDetallleStatusCredito(String idsTipoActividadDetalles)
    {
        return getActividadesDetallleStatusCredito(idsTipoActividadDetalles, "1");
    }

    /**
     *
     * @param idsTipoActividadDetalles
     * @param validacion
     * @return Layout
     */
    protected Layout getActividadesDetallleStatusCredito(String idsTipoActividadDetalles, String validacion)
    {

        Layout layout = new Layout();
        Layout layoutDetalle = new Layout();
        layout.addRow();

        // Sin filtro recibido se cargan las actividades de cita (si viene el parametro Cita)
        // o las de arranque; con filtro se usa el recibido
        String w = (idsTipoActividadDetalles.isEmpty()) ? isValidParameter("Cita") ? " (a.Cita=1 Or a.Uso = 55 And a.Uso <> 64)" : " a.Arranque=1 " : idsTipoActividadDetalles;

        String wT = "1".equals(getParametroDeSistema("Habilitar", "FiltroTareas"))
                ? " And a.IdTipoActividad <> '" + getParametroDeSistema("IdTipoActividad", "Tarea") + "' " : "";

        int numero;
        if (!idsTipoActividadDetalles.isEmpty() && !isValidParameter("NuevoProspecto"))
        {
            numero = 2;
        }
        else
        {
            numero = 2;
        }

        String baseDeDatos = dataBaseConfiguration("baseDeDatos", true);
        String marca = dataBaseConfiguration("marca", false);
        String pool = dataBaseConfiguration("pool", false);

        String wMultinegocio = "1".equals(getParametroDeSistema("Habilitar", "MultiNegocio")) ? " And a.idTipoNegocio='" +
                escapeSqlLiteral(getParameter("IdTipoNegocio")) + "' " : "";

        String isBDC = "";
        if ("1".equals(getParametroDeSistema("Habilitar", "BanderaBDCseguimientos")))
        {
            isBDC = getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")) ? "" +
                    " And a.BDC = 1 " : " And a.BDC = 0 ";
        }

        ConnectionManager connectionManager = new ConnectionManager(pool);
        if (connectionManager.executeQuery("SELECT " +
                "a.IdTipoActividad, " +
                "a.IdTipoActividadDetalle, " +
                "a.Nombre, " +
                "a.Observaciones, " +
                "a.Imagen, " +
                "a.IdEtapa, " +
                "a.IdStatus, " +
                "a.IdEtapa, " +
                "a.IdSubstatus, " +
                "a.Uso " +
                "FROM " + baseDeDatos + ".tipoactividaddetalle a, " +
                marca + ".Etapas b " +
                "where " + w + " " +
                "And a.IdEtapa=b.IdEtapa " +
                "And a.Activo=1 " + wT + "" +
                isBDC + wMultinegocio +
                getMarcaProspecto() +
                " Order By b.orden asc, a.Nombre ASC ;"))
        {
            int count = 0;
            int countA = 0;
            while (connectionManager.next())
            {
                layout.addCol("50%");

                Etapas etapas = new Etapas(getDatasource(pool), marca);
                etapas.search("IdEtapa='" + connectionManager.getString("IdEtapa") + "'");
                CardItem card = new CardItem(
                        connectionManager.getString("IdTipoActividadDetalle"),
                        "card",
                        isColor(8),
                        "".equals(connectionManager.getString("Imagen")) ? getSystemImage("actions/no_media.png") :
                                connectionManager.getString("Imagen"),
                        null,
                        connectionManager.getString("Nombre"),
                        connectionManager.getString("Observaciones"),
                        null);

                card.addStyle("background-color", etapas.getValue("Color"));
                card.addParameter("IdTipoActividad", connectionManager.getString("IdTipoActividad"));
                card.addParameter("IdTipoActividadDetalle", connectionManager.getString("IdTipoActividadDetalle"));

                // Se conservan los valores de la ultima actividad cargada
                idTipoActividadDetalle = connectionManager.getString("IdTipoActividadDetalle");

                card.addParameter("IdEtapa", connectionManager.getString("IdEtapa"));
                card.addParameter("IdStatus", connectionManager.getString("IdStatus"));
                idStatus = connectionManager.getString("IdStatus");
                card.addParameter("IdSubstatus", connectionManager.getString("IdSubstatus"));
                idSubstatus = connectionManager.getString("IdSubstatus");
                card.addParameter("Uso", connectionManager.getString("Uso"));
                card.addParameter("NuevoProspecto", getParameter("NuevoProspecto"));
                card.addParameter("idsTipoActividadDetalles", idsTipoActividadDetalles);
                card.submit("onclick", getURL("multi/seguimiento/change/process.html"), false)
                        .addParameter("ValidarStatusCredito", validacion);

                card.addStyle("height", "20px");
                layout.add(card);
                count++;

                layout.addRow();
                layout.add(new HTMLInput(connectionManager.getString("IdTipoActividadDetalle"), null, "type='hidden' value='" + connectionManager.getString("IdTipoActividadDetalle") + "'"));

                layoutDetalle.addRow();
                layoutDetalle.addCol().setId("TypeStatusCredit" + connectionManager.getString("IdTipoActividadDetalle"));
                layoutDetalle.addRow();
                countA++;
            }

            if (!"IC".equals(getParameter("Tipo")))
            {
                // En caso de solo cargar una actividad detalle
                if (1 == count)
                {
                    layout.addCol("50%");
                }
                else
                {
                    layout.addCol((1 == numero) ? "50%" : "25%");
                    layout.addCol((1 == numero) ? "50%" : "25%");
                }
            }

            layout.addRow();
            layout.addCol();
            layout.add(layoutDetalle);

            // Si se carga mas de una actividad no se conserva ninguna seleccion
            if (countA > 1)
            {
                this.idTipoActividadDetalle = "";
                this.idStatus = "";
                this.idSubstatus = "";
            }
        }
        connectionManager.close();

        return layout;
    }

    /**
     *
     * @param idProspecto
     * @param observacionesCallCenter
     * @return Layout
     */
    private Layout getAntecedentes(
            String idProspecto, String idEncuesta, String observacionesCallCenter, boolean isBDC,
            EncuestasProspectos encuestasProspectos, String idDetalleEncuesta)
    {

        String MDMAUTO = "";
        String MDMMARCA = "";
        String MDMPRODUCTO = "";
        boolean isMDMVIN = false;

        Layout layout = new Layout();

        TableView view;
        view = new TableView("AntecedentesTable");
        view.addColumn("PrimerContacto", "Primer<br>Contacto", 12.5, CommonConstants.AlignType.Center);
        view.addColumn("Ingreso", "Ingreso", 12.5, CommonConstants.AlignType.Center);
        view.addColumn("Queja", "Queja", 5.0, CommonConstants.AlignType.Center);
        view.addColumn("Urgente", "Urgente", 5.0, CommonConstants.AlignType.Center);
        view.addColumn("Intentos", "Intentos", 5.0, CommonConstants.AlignType.Center);
        view.addColumn("Observaciones", "Observaciones", 60.0);

        //Buscar en la encuesta
        Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
        encuesta.addRow();
        encuesta.setValue("IdEncuesta", idEncuesta);
        encuesta.searchById();

        /* BDC - INICIO */
        Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        if (isBDC)
        {
            prospectos.addRow();
            prospectos.setValue("IdProspecto", idProspecto);
            prospectos.searchById();
        }
        /* BDC - FIN */

        try
        {
            ConnectionManager connection = getConnectionManager(getPoolNameSource());
            try
            {
                if (connection.executeQuery("Select " +
                        "NombreCompleto, " +
                        "Empresa, " +
                        "Distribuidor, " +
                        "Ejecutivo, " +
                        "eMail, " +
                        "eMailOficina, " +
                        "IdProspecto, " +
                        "Marca, Auto, Producto, " +
                        "Observaciones, " +
                        "Encuesta, " +
                        "PrimerContacto, " +
                        "Registro, " +
                        "Queja, " +
                        "Urgente, " +
                        "Intento From " +
                        ((isBDC) ? getDealerDatabase() : getBDCDatabaseName()) + ".DatosDeEncuesta " +
                        "Where " +
                        "IdProspecto = '" + idProspecto + "' " +
                        "And IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "' " +
                        "Order By Registro Desc"))
                {
                    if (connection.next())
                    {
                        layout.addRow();
                        layout.addCol();
                        layout.add(getViewer("Encuesta",
                                "Guia",
                                encuesta.getValue("Titulo")));

                        layout.addRow();
                        layout.addCol();
                        if (isBDC)
                        {
                            layout.add(new Viewer("NombreCompletoViewer",
                                    "Nombre del Prospecto",
                                    prospectos.getNombreCompleto()));
                        }
                        else
                        {
                            layout.add(new Viewer("NombreCompletoViewer",
                                    "Nombre del Prospecto",
                                    connection.getString("NombreCompleto")));
                        }

                        layout.addRow();
                        layout.addCol();
                        layout.add(new Viewer("Empresa",
                                "Empresa",
                                connection.getString("Empresa")));

                        layout.addRow();
                        layout.addCol();
                        layout.add(new Viewer("Distribuidor",
                                "Distribuidor",
                                connection.getString("Distribuidor")));

                        layout.addRow();
                        layout.addCol();
                        layout.add(new Viewer("Ejecutivo",
                                "Ejecutivo",
                                connection.getString("Ejecutivo")));

                        if (isCallCenter())
                        {
                            layout.addRow();
                            layout.addCol();
                            layout.add(new Viewer("eMail",
                                    "eMail",
                                    connection.getString("eMail")));

                            layout.addCol();
                            layout.add(new Viewer("eMailOficina",
                                    "eMail Oficina",
                                    connection.getString("eMailOficina")));
                        }
                        else
                        {

                            layout.addRow();
                            layout.addCol();
                            layout.add(new Viewer("MediContacto",
                                    "Medio de contacto",
                                    getMedioContacto()));

                            /* BDC - INICIO */
                            if (!isBDC)
                            {
                                if (connection.getString("eMail").length() > 0 && !"@".equals(connection.getString("eMail")))
                                {
                                    layout.addCol();
                                    layout.add(eMailLabel("eMail",
                                            connection.getString("eMail"),
                                            connection.getString("NombreCompleto"),
                                            connection.getString("IdProspecto"),
                                            ""));
                                }

                                if (connection.getString("eMailOficina").length() > 0 &&
                                        !"@".equals(connection.getString("eMailOficina")))
                                {
                                    layout.addCol();
                                    layout.add(eMailLabel("eMail Oficina",
                                            connection.getString("eMailOficina"),
                                            connection.getString("NombreCompleto"),
                                            connection.getString("IdProspecto"),
                                            ""));
                                }
                            }
                            else
                            {
                                if (prospectos.getValue("eMail").length() > 0 && !"@".equals(prospectos.getValue("eMail")))
                                {
                                    layout.addCol();
                                    if (getSessionVariable("ConsolaBDCPool").equals("1"))
                                    {
                                        layout.add(eMailLabel("eMail",
                                                prospectos.getValue("eMail"),
                                                prospectos.getNombreCompleto(),
                                                prospectos.getValue("IdProspecto"),
                                                "", "1"));
                                    }
                                    else
                                    {

                                        layout.add(eMailLabel("eMail",
                                                prospectos.getValue("eMail"),
                                                prospectos.getNombreCompleto(),
                                                prospectos.getValue("IdProspecto"),
                                                ""));
                                    }
                                }

                                if (prospectos.getValue("eMailOficina").length() > 0 &&
                                        !"@".equals(prospectos.getValue("eMailOficina")))
                                {
                                    layout.addCol();
                                    if (getSessionVariable("ConsolaBDCPool").equals("1"))
                                    {
                                        layout.add(eMailLabel("eMail Oficina",
                                                prospectos.getValue("eMailOficina"),
                                                prospectos.getNombreCompleto(),
                                                connection.getString("IdProspecto"),
                                                "", "1"));
                                    }
                                    else
                                    {

                                        layout.add(eMailLabel("eMail Oficina",
                                                prospectos.getValue("eMailOficina"),
                                                prospectos.getNombreCompleto(),
                                                connection.getString("IdProspecto"),
                                                ""));
                                    }
                                }
                            }
                            /* BDC - FIN */
                        }

                        SummaryView summaryViewServicio = null;

                        boolean isEncuestasProspectosListas =
                                getParametroDeSistema("Habilitar", "EncuestasProspectosListas").equals("1");

                        if (isEncuestasProspectosListas)
                        {
                            EncuestasProspectosListas encuestasProspectosListas = new EncuestasProspectosListas(request, response);
                            summaryViewServicio = encuestasProspectosListas.getDataExport(encuestasProspectos,
                                    getDatasource(getPoolNameSource()),
                                    getDealerDatabase(), idDetalleEncuesta);

                            isMDMVIN = encuestasProspectosListas.isVin();
                            MDMMARCA = encuestasProspectosListas.getMdmmarca();
                            MDMAUTO = encuestasProspectosListas.getMdmauto();
                            MDMPRODUCTO = encuestasProspectosListas.getMdmproducto();
                        }

                        layout.addRow();
                        layout.addCol("20%");
                        layout.add(new Viewer("Marca",
                                "Marca",
                                isMDMVIN && MDMMARCA.length() > 0 ? MDMMARCA : connection.getString("Marca")));

                        layout.addCol("30%");
                        layout.add(new Viewer("Auto",
                                "Auto",
                                isMDMVIN && MDMAUTO.length() > 0 ? MDMAUTO : connection.getString("Auto")));

                        layout.addCol("50%");
                        layout.add(new Viewer("Producto",
                                "Producto",
                                isMDMVIN && MDMPRODUCTO.length() > 0 ? MDMPRODUCTO : connection.getString("Producto")));

                        if (isEncuestasProspectosListas && isMDMVIN)
                        {
                            layout.addRow();
                            layout.addCol();
                            layout.add(summaryViewServicio);
                        }

                        // aqui el cc observaciones
                        if (observacionesCallCenter.length() > 0)
                        {
                            layout.addRow();
                            layout.addCol();
                            layout.add(new ViewerComment("ObservacionCC",
                                    "Observacion anterior",
                                    observacionesCallCenter));
                        }

                        layout.addRow();
                        layout.addCol();
                        layout.add(new ViewerComment("ObservacionProspecto",
                                "Observacion del prospecto",
                                connection.getString("Observaciones")));

                        String enAn = "";
                        do
                        {

                            String en = connection.getString("Encuesta");

                            if (!en.equalsIgnoreCase(enAn))
                            {
                                view.addGroup(en);
                                enAn = en;
                            }

                            view.addRow();
                            view.setValue(connection.getString("PrimerContacto"));
                            view.setValue(connection.getString("Registro"));
                            view.setValue(connection.getBoolean("Queja") ? "Si" : "No");
                            view.setValue(connection.getBoolean("Urgente") ? "Si" : "No");
                            view.setValue(connection.getString("Intento"));
                            view.setValue(connection.getString("Observaciones"));

                        } while (connection.next());
                    }
                }
            }
            catch (Exception e)
            {
                registerError("getAntecedentes", e);
            }
            connection.close();
        }
        catch (Exception e)
        {
            registerError("getAntecedentes", e);
        }

        layout.addRow();
        layout.addCol();
        layout.add(view);

        if (getParametroDeSistema("MonitorBDC", "HistorialencuestasIntentos").equalsIgnoreCase("1"))
        {
            layout.addRow();
            layout.addCol();
            layout.add(getHistorialencuestasIntentos(idProspecto));
        }

        if (!isCallCenter())
        {
            view = new TableView("AntecedentesSeguimientosTable");
            view.addColumn("Ejecutivo", "Ejecutivo", 12.5, CommonConstants.AlignType.Center);
            view.addColumn("TipoActividad", "Activdad", 12.5, CommonConstants.AlignType.Center);
            view.addColumn("TipoActividadDetalle", "Activdad/Detalle", 12.5, CommonConstants.AlignType.Center);
            view.addColumn("Programada", "Programada", 12.5, CommonConstants.AlignType.Center);
            view.addColumn("Observaciones", "Observaciones", 30.0, CommonConstants.AlignType.Center);
            view.addColumn("cumplida", "cumplida", 5.0, CommonConstants.AlignType.Center);
            view.addColumn("observacionescumplimiento", "observacionescumplimiento", 30.0, CommonConstants.AlignType.Center);

            ConnectionManager connectionSeguimiento = getConnectionManager(getPoolNameSource());
            if (connectionSeguimiento.executeQuery("Select " +
                    "TipoActividad, " +
                    "TipoActividadDetalle, " +
                    "Programada, " +
                    "Observaciones, " +
                    "cumplida, " +
                    "observacionescumplimiento, " +
                    "Ejecutivo From " +
                    ((isBDC) ? getDealerDatabase() : getBDCDatabaseName()) + ".listadeseguimientos " +
                    "  Where " +
                    "IdProspecto = '" + idProspecto + "' " +
                    "Order By Programada Desc"))
            {
                if (connectionSeguimiento.next())
                {
                    do
                    {
                        view.addRow();
                        view.setValue(connectionSeguimiento.getString("Ejecutivo"));
                        view.setValue(connectionSeguimiento.getString("TipoActividad"));
                        view.setValue(connectionSeguimiento.getString("TipoActividadDetalle"));
                        view.setValue(connectionSeguimiento.getString("Programada"));
                        view.setValue(connectionSeguimiento.getString("Observaciones"));
                        view.setValue(connectionSeguimiento.getString("cumplida"));
                        view.setValue(connectionSeguimiento.getString("observacionescumplimiento"));

                    } while (connectionSeguimiento.next());
                }
            }
            connectionSeguimiento.close();

            layout.addRow();
            layout.addCol();
            layout.add(view);
        }

        return layout;
    }

    /**
     *
     * @return string
     */
    private String getMedioContacto()
    {
        String s = "";
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        prospectos.addRow();
        prospectos.setValue("IdProspecto", getSessionVariable("IdProspecto"));
        prospectos.searchById();
        ProspectosTipoDeNegocio negocio;
        negocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
        negocio.search("IdProspecto='" + getSessionVariable("IdProspecto") + "' " +
                "And PrimerContacto='" + prospectos.getValue("PrimerContacto") + "'");

        if (negocio.getValue("MedioContacto").equalsIgnoreCase("0"))
        {
            s = "Telefono/Email";
        }
        else
            if (negocio.getValue("MedioContacto").equalsIgnoreCase("1"))
            {
                s = "Telefono";
            }
            else
                if (negocio.getValue("MedioContacto").equalsIgnoreCase("2"))
                {
                    s = "Email";
                }

        return s;
    }

    /**
     *
     * @param idProspecto
     * @return TableView
     */
    private TableView getHistorialencuestasIntentos(String idProspecto)
    {
        TableView view;
        view = new TableView("HistorialIntentosTable");
        view.addColumn("PrimerContacto", "Primer<br>Contacto", 12.5, CommonConstants.AlignType.Center);
        view.addColumn("Intento", "Intento", 5.0, CommonConstants.AlignType.Center);
        view.addColumn("Fecha", "Fecha", 12.5, CommonConstants.AlignType.Center);
        view.addColumn("Ejecutivo", "Ejecutivo", 12.5, CommonConstants.AlignType.Center);
        view.addColumn("Observaciones", "Observaciones", 60.0);

        String sentence = "";
        sentence += " SELECT ";
        sentence += " IdEncuesta, Titulo, IdDetalleEncuesta, IdProspecto, NombreCompleto, ";
        sentence += " PrimerContacto, Registro, Intento, IdUsuario, Inicio, consulta, ";
        sentence += " Observaciones, Ejecutivo ";
        sentence += " FROM ";
        sentence += " " + getSessionValue("BaseDeDatos") + ".encuestasintentoshistorial";
        sentence += " WHERE ";
        sentence += " IdProspecto = '" + idProspecto + "' And IdDetalleEncuesta = '" + getSessionVariable("IdDetalleEncuesta") + "' ";
        
        String enAn="";

        ConnectionManager connection = this.getConnectionManager(this.getPoolNameSource());
        try
        {
            if (connection.executeQuery(sentence))
            {
                if (connection.next())
                {
                    do
                    {
                        String en = connection.getString("Titulo");
                        
                        if (!en.equalsIgnoreCase(enAn))
                        {
                            view.addGroup(en);
                            enAn = en;
                        }

                        view.addRow();
                        view.setValue(connection.getString("PrimerContacto"));
                        view.setValue(connection.getString("Intento"));
                        view.setValue(connection.getString("Inicio"));
                        view.setValue(connection.getString("Ejecutivo"));
                        view.setValue(connection.getString("Observaciones"));

                    } while (connection.next());
                }
            }
        }
        catch (Exception e)
        {
            registerError("getHistorialencuestasIntentos.ConnectionManager", e);
        }
        connection.close();
        return view;
    }
}
