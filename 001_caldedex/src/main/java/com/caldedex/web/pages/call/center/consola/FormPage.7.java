package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Subcampanas;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasAbiertas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

public class FormPage extends CALDEDEXCallCenterCommonPage
{
    String  MDMAUTO                   = "";
    String  MDMMARCA                  = "";
    String  MDMPRODUCTO               = "";
    boolean isMDMVIN                  = false;
    Layout  layoutTelefonoSecundario  = null;
    Layout  layoutTelefonoExtra       = null;

    protected void initMarcador(EncuestasProspectos prospectos, boolean isBDC)
    {
        Tabs tab                              = new Tabs("MainInformationTab", CommonConstants.PositionType.Top);
        Layout subLayout                      = new Layout("100%", "100%");
        DatosDeEncuesta datos                 = new DatosDeEncuesta(request, response, isBDC);
        Prospectos prospectosDistribuidor     = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        // The dealer prospect is looked up by id only in BDC mode. Otherwise it stays as an
        // unsearched empty record, but its IdFuente and IdSubcampana are still read below for the
        // source and subcampaign lookups.
        if (isBDC)
        {
            prospectosDistribuidor.addRow();
            prospectosDistribuidor.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
            prospectosDistribuidor.searchById();
        }
        datos.search(prospectos.getValue("IdProspecto"), getSessionVariable("IdDetalleEncuesta"));
        subLayout.addRow();
        subLayout.addCol();
        subLayout.add(new Viewer("IdClave", "Clave del prospecto", datos.getIdDetalleEncuesta()));
        subLayout.addRow();
        subLayout.addCol();
        // The same Activar360 parameter also decides below whether the observations comment is
        // shown. With it on, segmentation replaces the name viewer and the observations are
        // hidden.
        if (getParametroDeSistema("BDC","Activar360").equals("1"))
        {
            subLayout.add(this.getSegmentacion(prospectosDistribuidor,prospectos.getValue("IdProspecto"),prospectos.getValue("IdInterfaz")));
        }
        else
        {
            subLayout.add(new Viewer("NombreCompleto", "Nombre del Prospecto", datos.getNombreCompleto()));
        }
        subLayout.addRow();
        subLayout.addCol();
        subLayout.add(new Viewer("Distribuidor", "Distribuidor", datos.getDistribuidor()));
        subLayout.addRow();
        subLayout.addCol();
        subLayout.add(new Viewer("Ejecutivo", "Ejecutivo", datos.getEjecutivo()));
        subLayout.addRow();
        subLayout.addCol("20%");
        // The MDM values replace the survey data only when isMDMVIN is set and the value is not
        // empty; an empty MDM field falls back to the survey value one field at a time.
        subLayout.add(new Viewer("Marca", "Marca",(isMDMVIN && MDMMARCA.length() > 0) ? MDMMARCA : datos.getMarca()));
        subLayout.addCol("30%");
        subLayout.add(new Viewer("Auto", "Auto",(isMDMVIN && MDMAUTO.length() > 0) ? MDMAUTO : datos.getAuto()));
        subLayout.addCol("50%");
        subLayout.add(new Viewer("Producto", "Producto",(isMDMVIN && MDMPRODUCTO.length() > 0) ? MDMPRODUCTO : datos.getProducto()));
        subLayout.addRow();
        subLayout.addCol();
        Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
        fuentes.addRow();
        fuentes.search("IdFuente='" + escapeSqlLiteral(prospectosDistribuidor.getValue("IdFuente")) + "'");
        subLayout.add(new Viewer("Fuente", "Fuente", fuentes.getValue("Nombre")));
        subLayout.addCol();
        Subcampanas subCampana = new Subcampanas(getDatasource(getServerPoolName()), getBrandDatabase());
        subCampana.addRow();
        subCampana.search("IdSubcampana='" + escapeSqlLiteral(prospectosDistribuidor.getValue("IdSubcampana")) + "'");
        subLayout.add(new Viewer("Subcampaña", "Subcampaña", subCampana.getValue("Nombre")));

        subLayout.addRow();
        subLayout.addCol();
        if (!getParametroDeSistema("BDC", "Activar360").equals("1"))
        {
            subLayout.add(new ViewerComment("ObervacionesProspecto", "Observaciones del prospecto", datos.getObservacioneProspecto()));
        }

        if("1".equals(getParametroDeSistema("AdjuntarArchivos", "Activo")))
        {
            String title                   = "Adjuntar Archivos";
            final Toolbar toolBarI         = new Toolbar("SummaryToolbarI");
            if ("1".equals(getParametroDeSistema("AdjuntarArchivos", "Activo")))
            {
                title = "Adjuntar Archivos";
                final String attachFilesButtonMessage = "Permite adjuntar archivos al prospecto";
                Button buttonAttachFiles = initButton1(toolBarI.addButton(getSystemImage("actions/addFiles.png"), attachFilesButtonMessage), "prospectos/archivosadjuntos/Index.html", CALDEDEXCommonComponents.SummaryRequestType.OpenDesktopPage, prospectos.getValue("IdProspecto"), title);
                buttonAttachFiles.addParameter("isConsolaBDC", "1");
                subLayout.addRow();
                subLayout.addCol("15%");
                subLayout.add(buttonAttachFiles);
            }
        }

        if (!isCallCenter())
        {
            subLayout.addRow();
            subLayout.addCol();
            subLayout.add(new Viewer("IdEjecutivoAsignado", "Clave ejecutivo asignado", prospectos.getValue("IdProspietario")).addStyle("display", "none"));

            if (isBDC)
            {
                // A value of exactly "@" is treated as no address, so the email link is skipped
                // for it, as it is for an invalid field.
                if (prospectosDistribuidor.isValid("eMail") && !"@".equals(prospectosDistribuidor.getValue("eMail")))
                {
                    subLayout.addRow();
                    subLayout.addCol();
                    subLayout.add(eMailLabel("eMail", prospectosDistribuidor.getValue("eMail"), prospectosDistribuidor.getNombreCompleto(), prospectos.getValue("IdProspecto"), "", "1"));
                }
            }
            else
            {
                if (prospectos.isValid("eMail") && !"@".equals(prospectos.getValue("eMail")))
                {
                    subLayout.addRow();
                    subLayout.addCol();
                    subLayout.add(eMailLabel("eMail", prospectos.getValue("eMail"), prospectos.getValue("NombreCompleto"), prospectos.getValue("IdProspecto"), ""));
                }
            }

            if (isBDC)
            {
                if (prospectosDistribuidor.isValid("eMailOficina") && !"@".equals(prospectosDistribuidor.getValue("eMailOficina")))
                {
                    subLayout.addRow();
                    subLayout.addCol();
                    subLayout.add(eMailLabel("eMail Oficina", prospectosDistribuidor.getValue("eMailOficina"), prospectosDistribuidor.getNombreCompleto(), prospectos.getValue("IdProspecto"), "", "1"));
                }
            }
            else
            {
                if (prospectos.isValid("eMailOficina") && !"@".equals(prospectos.getValue("eMailOficina")))
                {
                    subLayout.addRow();
                    subLayout.addCol();
                    subLayout.add(eMailLabel("eMail Oficina", prospectos.getValue("eMailOficina"), prospectos.getValue("NombreCompleto"), prospectos.getValue("IdProspecto"), ""));
                }
            }
        }
        if (isBDC)
        {
            subLayout.addRow();
            subLayout.addCol("80");
            subLayout.add(new InputText("DatoAdicional", "Dato adicional:", 600, "", false, CommonConstants.InputCaptureType.AnyCharacter));
        }
        else
        {
            subLayout.addRow();
            subLayout.addCol();
            subLayout.add(getInputSelectEncuestasPrefijos());
        }

        subLayout.addRow();
        subLayout.addCol();
        subLayout.addRow();
        subLayout.addCol();
        HTMLTable tableTels = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'");
        String t1 = "", t2 = "", t3 = "", t4 = "", t5 = "", ft = "";

        // The phone numbers come from the dealer prospect only in BDC mode when the MazdaQuejas
        // flag is not "1". In every other case they come from the survey prospect, even though the
        // dealer record may be loaded.
        if (isBDC && !getParametroDeSistema("Habilitar", "MazdaQuejas").equals("1"))
        {
            t1 = prospectosDistribuidor.getValue("Telefono1");
            t2 = prospectosDistribuidor.getValue("Telefono2");
            t3 = prospectosDistribuidor.getValue("Oficina1");
            t4 = prospectosDistribuidor.getValue("Oficina2");
            t5 = prospectosDistribuidor.getValue("Celular");
        }
        else
        {
            t1 = prospectos.getValue("Telefono1");
            t2 = prospectos.getValue("Telefono2");
            t3 = prospectos.getValue("Oficina1");
            t4 = prospectos.getValue("Oficina2");
            t5 = prospectos.getValue("Celular");
        }

        boolean dial = true;
        // Only the first number that addTelephone accepts gets dial set to true; once any call
        // returns true, every later number is added without it. Empty numbers are skipped and
        // never take the dial slot, so the order of these five checks decides which number is
        // offered for dialing first.
        if (t1.length() > 0 && addTelephone(prospectos, tableTels, "Teléfono 1", t1, dial, "T1")) dial = false;
        if (t2.length() > 0 && addTelephone(prospectos, tableTels, "Teléfono 2", t2, dial, "T2")) dial = false;
        // Office numbers go through the overload that also takes an extension. The extension is
        // always read from the survey prospect, even when t3 and t4 came from the dealer record.
        if (t3.length() > 0 && addTelephone(prospectos, tableTels, "Oficina 1", t3, prospectos.getValue("Ext1"), dial, "T3"))
            dial = false;
        if (t4.length() > 0 && addTelephone(prospectos, tableTels, "Oficina 2", t4, prospectos.getValue("Ext2"), dial, "T4"))
            dial = false;
        if (t5.length() > 0 && addTelephone(prospectos, tableTels, "Celular", t5, dial, "T5")) dial = false;
        subLayout.add(tableTels);

        // These layouts are fields that start as null and are added only if something else has
        // assigned them before this method runs.
        if (layoutTelefonoSecundario != null)
        {
            subLayout.addRow();
            subLayout.addCol();
            subLayout.add(layoutTelefonoSecundario);
        }

        if (layoutTelefonoExtra != null)
        {
            subLayout.addRow();
            subLayout.addCol();
            subLayout.add(layoutTelefonoExtra);
        }

        subLayout.addRow("100%");
        subLayout.addCol();
        // This row is given the full remaining height, and its div scrolls on its own; the
        // information frame itself is set to non-scrolling below.
        subLayout.add(new HTMLDiv("ControlsContainer", null, null, "height: 100%; overflow: auto; width: 100%;"));
        tab.addTab(getSystemImage("actions/summary.png"), "Prospecto", "Contiene la información principal del prospecto", true);
        tab.add(subLayout);
        tab.addTab(getSystemImage("actions/plantilla.png"), "Historial", "Contiene el historial de las respuestas seleccionadas en la encuesta");
        tab.add(getHistorialRespuestas());

        // The variable is reused for the outer layout. The first layout now lives only inside the
        // tab, so the order matters: it must be added to the tab before this reassignment.
        subLayout = new Layout("100%", "100%");

        // Action buttons appear above the tabs only outside the call center, the same condition
        // that shows the hidden owner id and the email links.
        if (!isCallCenter())
        {
            subLayout.addRow();
            subLayout.addCol().add(getBotones());
        }


        subLayout.addRow("100%");
        subLayout.addCol().add(tab);
        frame.getInformationFrame().add(subLayout);
        frame.getInformationFrame().setScrollable(false);
    }

    /**
     * This builds the assignment and appointment buttons. Every button posts to
     * redirectaccion.html, and the accion parameter, plus flags such as isDemo, CitaConDemo or
     * isAsignacionCotizacionBDC, tells the two targets apart.
     */
    protected Layout getBotones()
    {        final Layout output = new Layout("100%", "100%");
        output.addRow();
        output.addCol();

        // Neither variable is read anywhere in this method.
        boolean activarAsignar      = false;
        int     tipoAsignacion      = 0;

        output.addCol();
        Button button = new Button("ButtonAddDemostracion", getSystemImage("actions/interes.png"), "Asignar con demo", "Permite agregar una demostración");
        button.addParameter("IdDistribuidorDigital", getSessionVariable("IdDistribuidor"));
        button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
        button.addParameter("isEncuestaBDC", "1");
        button.addParameter("isDemo", "1");
        button.addParameter("accion", "Demo");
        button.submit("onclick", getURL("call/center/consola/redirectaccion.html?isDemo=1"));
        output.add(button);

        /* cita */

        output.addCol();
        button = new Button("ButtonAdd Cita", getSystemImage("actions/rellocate.png"), "Asignación", "Permite agendar cita");
        button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
        button.addParameter("isFirma", false);
        button.addParameter("editar", "1");
        button.addParameter("isEncuestaBDC", "1");
        button.addParameter("MainSchedulerView", "1");
        button.addParameter("accion", "Cita");
        button.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
        output.add(button);

        // The quotation variant reuses the same action, Cita, and adds only
        // isAsignacionCotizacionBDC to tell it apart from the plain assignment.
        if(getParametroDeSistema("MonitorBDC","ActivarAsignacionCotizacion").equalsIgnoreCase("1"))
        {
            output.addCol();
            button = new Button("ButtonAddCita", getSystemImage("actions/rellocate.png"),"Asignación C/Cotización","Permite asignar con cotización");
            button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
            button.addParameter("isFirma",false);
            button.addParameter("editar","1");
            button.addParameter("isEncuestaBDC","1");
            button.addParameter("isAsignacionCotizacionBDC","1");
            button.addParameter("MainSchedulerView","1");
            button.addParameter("accion","Cita");
            button.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
            output.add(button);
        }

        // Agregamos los botones para crear cita a servicio.
        if(getParametroDeSistema("MonitorBDC","ActivarBotonServicio").equalsIgnoreCase("1"))
        {
            // Iniciamos una nueva fila para el botón
            output.addRow();
            output.addCol();

            button = new Button("ButtonAddServicio", getSystemImage("actions/rellocate.png"),"Agenda cita de servicio/demo","Permite agendar cita de servicio");
            button.addParameter("IdDistribuidorDigital", getSessionVariable("IdDistribuidor"));
            button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
            button.addParameter("isEncuestaBDC","1");
            button.addParameter("isFirma",false);
            button.addParameter("editar","1");
            button.addParameter("isEncuestaBDC","1");
            button.addParameter("MainSchedulerView","1");
            button.addParameter("CitaConDemo", "1");
            button.addParameter("accion","citaserviciodemo");
            button.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
            output.add(button);

            button = new Button("ButtonAddServicioSinDemo", getSystemImage("actions/rellocate.png"),"Agenda cita de servicio","Permite agendar cita de servicio");
            button.addParameter("IdDistribuidorDigital", getSessionVariable("IdDistribuidor"));
            button.addParameter("IdProspecto", getSessionVariable("IdProspecto"));
            button.addParameter("isEncuestaBDC","1");
            button.addParameter("isFirma",false);
            button.addParameter("editar","1");
            button.addParameter("isEncuestaBDC","1");
            button.addParameter("MainSchedulerView","1");
            button.addParameter("CitaConDemo", "0");
            button.addParameter("accion","citaserviciosindemo");
            button.submit("onclick", getURL("call/center/consola/redirectaccion.html"));
            output.add(button);
        }
        return output;
    }

    /**
     * This lists each answered question of the survey detail held in the session, along with any
     * open-text answer. If the query fails, the error is logged and only the answers read so far
     * are kept. If the connection itself cannot be created, summaryView stays null and that null
     * is added to the layout.
     */
    protected Layout getHistorialRespuestas()
    {
        Layout output = new Layout("100%", "100%");
        SummaryView summaryView = null;
        String sentence = " ";
        sentence += " Select ";
        sentence += " c.IdDetalleEncuesta, a.IdPregunta, a.Titulo As PreguntaTitulo, a.Pregunta, b.IdRespuesta, b.Titulo As Respuesta ";
        sentence += " From ";
        // Questions and answers are read from the source database, while results use the name from
        // getDataBaseNameSource(true). The three tables are joined through IdPregunta and
        // IdRespuesta.
        sentence += " " + getDataBaseNameSource() + ".encuestaspreguntas a, " + getDataBaseNameSource() + ".encuestasrespuestas b, " + getDataBaseNameSource(true) + ".encuestasresultados c ";
        sentence += " Where ";
        sentence += " a.IdPregunta = b.IdPregunta And ";
        sentence += " b.IdRespuesta = c.IdRespuesta And c.IdDetalleEncuesta = '" + escapeSqlLiteral(getSessionVariable("IdDetalleEncuesta")) + "'; ";
        try
        {
            ConnectionManager connectionManager = new ConnectionManager(getPoolNameSource());
            summaryView = new SummaryView("SummaryView", "Encuesta: " + getSessionVariable("Encuesta"));
            try
            {
                if (connectionManager.executeQuery(sentence))
                {
                    while (connectionManager.next())
                    {
                        summaryView.addGroup(connectionManager.getString("Pregunta"));
                        summaryView.addComment("Respuesta:", connectionManager.getString("Respuesta"));
                        EncuestasPreguntasAbiertas encuestasPreguntasAbiertas;
                        // This runs once per answered row, so each row creates a new table object
                        // and runs a separate lookup. The data source is chosen by call-center
                        // mode: the BDC pool in the call center, the dealer pool otherwise.
                        if (isCallCenter())
                        {
                            encuestasPreguntasAbiertas = new EncuestasPreguntasAbiertas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                        }
                        else
                        {
                            encuestasPreguntasAbiertas = new EncuestasPreguntasAbiertas(getDatasource(getPoolNameSource()), getDealerDatabase());
                        }
                        encuestasPreguntasAbiertas.addRow();
                        encuestasPreguntasAbiertas.setValue("IdDetalleEncuesta", getSessionVariable("IdDetalleEncuesta"));
                        encuestasPreguntasAbiertas.setValue("IdPregunta", connectionManager.getString("IdPregunta"));
                        encuestasPreguntasAbiertas.searchById();
                        if (encuestasPreguntasAbiertas.getValue("Respuesta").length() > 0)
                        {
                            summaryView.addComment("Respuesta abierta:", encuestasPreguntasAbiertas.getValue("Respuesta"));
                        }
                    }
                }
            }
            catch (Exception exception)
            {
                registerError("getHistorialRespuestas.ConnectionManager", exception);
            }
            // This is skipped when the outer try fails before or during the connection setup.
            // Errors from the query itself are caught in the inner block, so close still runs
            // after them.
            connectionManager.close();
        }

        catch (Exception exception)
        {
            registerError("getHistorialRespuestas", exception);
        }
        output.addRow();
        output.addCol();
        output.add(summaryView);
        return output;
    }

    protected String getRespuestaAbierta()
    {
        String output = "";
        return output;
    }

    /**
     * This builds a productivity table grouped by status and accumulates the totals. A new group
     * header is started whenever Status changes, compared without regard to case, so the rows are
     * expected to arrive sorted by status.
     */
    protected Layout getProductividad()
    {
        Layout output                      = new Layout();
        int     total                      = 0, totalCalidad = 0;
        TableView tableView                = new TableView("ProductividadTable");
        tableView.addColumn("Status", "Status", 12.5, CommonConstants.AlignType.Center);
        tableView.addColumn("Calidad", "Calidad", 12.5, CommonConstants.AlignType.Center);
        tableView.addColumn("Total", "Total", 5.0, CommonConstants.AlignType.Right);
        try
        {
            ConnectionManager connectionManager = getConnectionManager(getBDCPoolName());
            try
            {
                // The next() call here consumes the first row, which is why a do-while loop
                // follows. If the query returns no rows, the table has headers only and no summary
                // rows.
                if (connectionManager.executeQuery(getSentenceProductividad(true)) && connectionManager.next())
                {
                    String statusAnt = "";
                    do
                    {
                        String status = connectionManager.getString("Status");
                        if (!status.equalsIgnoreCase(statusAnt))
                        {
                            tableView.addGroup(status);
                            statusAnt = status;
                        }
                        tableView.addRow();
                        tableView.setValue(connectionManager.getString("Status"));
                        tableView.setValue(connectionManager.getString("Calidad"));
                        tableView.setValue(connectionManager.getInt("Total") + "");
                        setEncuestasProductividad(connectionManager.getString("Status"), connectionManager.getString("Calidad"), connectionManager.getInt("Total"));
                        total += connectionManager.getInt("Total");

                        // Only rows whose status is CL and whose quality is IC or II count toward
                        // the operator's productivity figure. For example, CL/IC=4 and CL/II=3
                        // give 7. The variable total adds up every row but is never displayed.
                        if ((connectionManager.getString("IdStatus").equalsIgnoreCase("CL") && connectionManager.getString("IdCalidad").equalsIgnoreCase("IC")) || (connectionManager.getString("IdStatus").equalsIgnoreCase("CL") && connectionManager.getString("IdCalidad").equalsIgnoreCase("II")))
                            totalCalidad += connectionManager.getInt("Total");
                    }
                    while (connectionManager.next());
                    // This spacer row fills only two of the three columns.
                    tableView.addRow();
                    tableView.setValue("");
                    tableView.setValue("");

                    tableView.addRow();
                    tableView.setValue("Productividad del Operador");
                    tableView.setValue("");
                    tableView.setValue(totalCalidad + "");
                }
            }
            catch (Exception exception)
            {
                registerError("getProductividad", exception);
            }
            connectionManager.close();
        }

        catch (Exception exception)
        {
            registerError("getProductividad", exception);
        }

        output.addRow();
        output.addCol();
        output.add(tableView);
        return output;
    }

    /**
     * Doubles backslashes and single quotes so a value can sit inside a quoted SQL literal; for
     * example, O'Brien\x becomes O''Brien\\x. A null input returns null, so the concatenating
     * callers would then write the text null between the quotes.
     */
    private static String escapeSqlLiteral(String value)
    {
        if (value == null)
        {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    private InputSelect getInputSelectEncuestasPrefijos()
    {
        // An empty choice labeled "(Sin Prefijo)" is allowed. Only active prefixes are offered,
        // sorted by name.
        final InputSelect output = getInputSelect("IdPrefijo", "Prefijos", "PRF0000001");
        output.setRequired(false);
        output.addOptions(getPoolNameSource(), "Select IdPrefijo, Nombre From " + getDataBaseNameSource() + ".EncuestasPrefijos Where Activo <> 0 Order By Nombre;", "(Sin Prefijo)");
        return output;
    }

}
