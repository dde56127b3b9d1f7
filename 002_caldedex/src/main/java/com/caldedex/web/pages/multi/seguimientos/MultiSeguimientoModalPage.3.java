package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.components.Toolbar;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.Subcampanas;
import com.caldedex.web.common.database.caldedex.marca.Etapas;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Autos;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

    private void tableTelefonos(Prospectos prospecto, Seguimientos seguimientos, TableView tableViewDatosDictamen) {
        Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
        distribuidores.search("IdDistribuidor='" + prospecto.getValue("IdDistribuidor") + "'");

        SerialTelefonico st = new SerialTelefonico();
        if (!prospecto.getValue("Telefono1").trim().isEmpty()) {
            st = getApiSerialTelefonico(prospecto.getValue("Telefono1"), distribuidores.getValue("Lada"));
            if (st.isCorrecto()) {
                tableViewDatosDictamen.addRow();
                if (st.getTipo().equalsIgnoreCase("M") && !"CALL".equals(getParameter("TipoTable"))) {
                    if ("SMS".equals(getParameter("TipoTable"))) {
                        tableViewDatosDictamen.setValue(getSMSToolbar(prospecto, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    } else {
                        tableViewDatosDictamen.setValue(getWaToolbar(prospecto, seguimientos, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                } else if ("CALL".equals(getParameter("TipoTable"))) {
                    tableViewDatosDictamen.setValue(getCallToolbar(prospecto, st.getTelefono()));
                    if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                        tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                    } else {
                        tableViewDatosDictamen.setValue("");
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                }

            }
        }
        if (!prospecto.getValue("Telefono2").trim().isEmpty()) {
            st = getApiSerialTelefonico(prospecto.getValue("Telefono2"), distribuidores.getValue("Lada"));
            if (st.isCorrecto()) {
                tableViewDatosDictamen.addRow();
                if (st.getTipo().equalsIgnoreCase("M") && !"CALL".equals(getParameter("TipoTable"))) {
                    if ("SMS".equals(getParameter("TipoTable"))) {
                        tableViewDatosDictamen.setValue(getSMSToolbar(prospecto, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    } else {
                        tableViewDatosDictamen.setValue(getWaToolbar(prospecto, seguimientos, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                } else if ("CALL".equals(getParameter("TipoTable"))) {
                    tableViewDatosDictamen.setValue(getCallToolbar(prospecto, st.getTelefono()));
                    if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                        tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                    } else {
                        tableViewDatosDictamen.setValue("");
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                }

            }
        }
        if (!prospecto.getValue("Oficina1").trim().isEmpty()) {
            st = getApiSerialTelefonico(prospecto.getValue("Oficina1"), distribuidores.getValue("Lada"));
            if (st.isCorrecto()) {
                tableViewDatosDictamen.addRow();
                if (st.getTipo().equalsIgnoreCase("M") && !"CALL".equals(getParameter("TipoTable"))) {
                    if ("SMS".equals(getParameter("TipoTable"))) {
                        tableViewDatosDictamen.setValue(getSMSToolbar(prospecto, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    } else {
                        tableViewDatosDictamen.setValue(getWaToolbar(prospecto, seguimientos, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                } else if ("CALL".equals(getParameter("TipoTable"))) {
                    tableViewDatosDictamen.setValue(getCallToolbar(prospecto, st.getTelefono()));
                    if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                        tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                    } else {
                        tableViewDatosDictamen.setValue("");
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                }

            }
        }
        if (!prospecto.getValue("Oficina2").trim().isEmpty()) {
            st = getApiSerialTelefonico(prospecto.getValue("Oficina2"), distribuidores.getValue("Lada"));
            if (st.isCorrecto()) {
                tableViewDatosDictamen.addRow();
                if (st.getTipo().equalsIgnoreCase("M") && !"CALL".equals(getParameter("TipoTable"))) {
                    if ("SMS".equals(getParameter("TipoTable"))) {
                        tableViewDatosDictamen.setValue(getSMSToolbar(prospecto, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    } else {
                        tableViewDatosDictamen.setValue(getWaToolbar(prospecto, seguimientos, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                } else if ("CALL".equals(getParameter("TipoTable"))) {
                    tableViewDatosDictamen.setValue(getCallToolbar(prospecto, st.getTelefono()));
                    if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                        tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                    } else {
                        tableViewDatosDictamen.setValue("");
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                }
            }
        }
        if (!prospecto.getValue("Celular").trim().isEmpty()) {
            st = getApiSerialTelefonico(prospecto.getValue("Celular"), distribuidores.getValue("Lada"));
            if (st.isCorrecto()) {
                tableViewDatosDictamen.addRow();
                if (st.getTipo().equalsIgnoreCase("M") && !"CALL".equals(getParameter("TipoTable"))) {
                    if ("SMS".equals(getParameter("TipoTable"))) {
                        tableViewDatosDictamen.setValue(getSMSToolbar(prospecto, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    } else {
                        tableViewDatosDictamen.setValue(getWaToolbar(prospecto, seguimientos, st.getTelefono()));
                        if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                            tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                        } else {
                            tableViewDatosDictamen.setValue("");
                        }
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                } else if ("CALL".equals(getParameter("TipoTable"))) {
                    tableViewDatosDictamen.setValue(getCallToolbar(prospecto, st.getTelefono()));
                    if (!prospecto.isEmpty() && !"0".equals(prospecto.getValue("Calidad")) && !"".equals(prospecto.getValue("Calidad"))) {
                        tableViewDatosDictamen.setValue(getElementHTMLImg(getSearchImageValue(prospecto, "T"), "1"));
                    } else {
                        tableViewDatosDictamen.setValue("");
                    }
                    tableViewDatosDictamen.setValue(st.getTelefono());
                }
            }
        }
    }

    private Toolbar geteMailToolbar(Prospectos prospecto, String Email) {
        Toolbar toolbar = new Toolbar("ToolbareMail");
        toolbar.addButton("https://static.example/assets/img/mdi-email-multiple.svg", "Envio de correo").submit("onclick", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "VALIDEMAIL")
                .addParameter("IdProspecto", prospecto.getValue("IdProspecto")).addParameter("From", Email).addParameter("Prospecto", prospecto.getNombreCompleto()).addParameter("isConsola", "").addParameter("Count", 1)
                .addParameter("AccionRapida", 1).addParameter("PantallaWhats", getParameter("PantallaWhats")).addParameter("ModalCanales", "1");
        return toolbar;
    }

    private Toolbar getWaToolbar(Prospectos prospecto, Seguimientos seguimientos, String telefono) {
        Toolbar toolbar = new Toolbar("ToolbarWA");
        toolbar.addButton("https://static.example/assets/img/mdi-whatsapp-multi.svg", "Enviar whatsapp").submit("onclick", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "VALIDWA")
                .addParameter("IdProspecto", prospecto.getValue("IdProspecto")).addParameter("IdSeguimiento", seguimientos.getValue("IdSeguimiento")).addParameter("TelefonoWhats", telefono).addParameter("Count", 1)
                .addParameter("AccionRapida", 1).addParameter("PantallaWhats", getParameter("PantallaWhats")).addParameter("ModalCanales", "1");
        return toolbar;
    }

    private Toolbar getSMSToolbar(Prospectos prospecto, String telefono) {
        Toolbar toolbar = new Toolbar("ToolbarSMS");
        toolbar.addButton("https://static.example/assets/img/mdi-sms-multi.svg", "Enviar SMS").submit("onclick", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "VALIDSMS")
                .addParameter("TelefonoMovil", telefono).addParameter("IdProspecto", prospecto.getValue("IdProspecto")).addParameter("Count", 1).addParameter("AccionRapida", 1)
                .addParameter("PantallaWhats", getParameter("PantallaWhats")).addParameter("ModalCanales", "1");
        return toolbar;
    }

    private Toolbar getCallToolbar(Prospectos prospecto, String telefono) {
        Toolbar toolbar = new Toolbar("ToolbarTel");
        toolbar.addButton("https://static.example/assets/img/mdi-phone-in-talk.svg", "Realizar llamada").submit("onclick", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "VALIDPHONE")
                .addParameter("IdProspecto", prospecto.getValue("IdProspecto")).addParameter("Count", 1).addParameter("ModalCanales", "1").addParameter("AccionRapida", 1)
                .addParameter("PantallaWhats", getParameter("PantallaWhats")).addParameter("Telefono", telefono);
        return toolbar;
    }

    private void initFichaProspecto(Prospectos prospectos) {
        initForm(transaction, "Seguimientos", "Ficha del prospecto", false, false);
        frame.add(new HTMLIFrame("IFrameFichaProspecto", "multiseguimientos",
                "src='" + getURL(new StringBuilder().append("prospectos/ficha/index.html?AccionRapida=1&IdProspecto=").append(prospectos.getValue("IdProspecto")).append("&UrlReturn=D&IdSeguimiento=").toString())
                        + "'"));

        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick",
                    getURL("multi/seguimiento/modal.html?PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO")
                            + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospectos.getValue("IdProspecto")
                            + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")),
                    false);
        }
        super.add(frame);
    }

    private void initPestanaDatosProspecto(Prospectos prospectos, Seguimientos seguimientos) {

        addStyles();

        Autos auto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        auto.search("IdAuto='" + prospectos.getValue("IdAuto") + "'");
        String iMarca = auto.getValue("IdMarca");

        String sql1 = "SELECT IdCanal, PlantillaContacto FROM " + dataBaseConfiguration("marca", true)
                + ".actividadescanales where IdTipoActividadDetalle='" + seguimientos.getValue("IdTipoActividadDetalle") + "' And IdSubcampanaContacto='"
                + prospectos.getValue("IdSubcampana") + "' And IdMarca='" + iMarca + "'";
        String idPlantilla = getIdPlantilla(sql1);

        if (idPlantilla.isEmpty()) {
            sql1 = "SELECT IdCanal, PlantillaContacto FROM " + dataBaseConfiguration("marca", true)
                    + ".actividadescanales where IdTipoActividadDetalle='" + seguimientos.getValue("IdTipoActividadDetalle") + "' And IdMarca='" + iMarca + "'";
            idPlantilla = getIdPlantilla(sql1);
        }

        if (idPlantilla.isEmpty()) {
            sql1 = "SELECT IdCanal, PlantillaContacto FROM " + dataBaseConfiguration("marca", true)
                    + ".actividadescanales where IdTipoActividadDetalle='" + seguimientos.getValue("IdTipoActividadDetalle") + "' And IdSubcampanaContacto='"
                    + prospectos.getValue("IdSubcampana") + "'";
            idPlantilla = getIdPlantilla(sql1);
        }

        if (idPlantilla.isEmpty()) {
            sql1 = "SELECT IdCanal, PlantillaContacto FROM " + dataBaseConfiguration("marca", true)
                    + ".actividadescanales where IdTipoActividadDetalle='" + seguimientos.getValue("IdTipoActividadDetalle") + "' And IdSubcampanaContacto='' And IdMarca=''";
            idPlantilla = getIdPlantilla(sql1);
        }

        if ("1".equals(getParametroDeSistema("TomarGuia", "BDC"))) {
            idPlantilla = getParameter("IdEncuestaEP");

        }
        DisplayContainer displayContainer = new DisplayContainer("AcccionContainer");
        displayContainer.add(addTabsDatosGenerales(prospectos, seguimientos, ""));
        super.add(displayContainer);

    }

    private void initDatosProspecto(Prospectos prospectos, Seguimientos seguimientos) {

        addStyles();

        super.add(getDatosGenerales(prospectos, seguimientos.getValue("IdTipoNegocio")));

    }

    private void initDatosCumplimiento(Prospectos prospectos, Seguimientos seguimientos) {

        addStyles();

        boolean isActivityTask = getParametroDeSistema("IdTipoActividad", "Tarea").equals(seguimientos.getValue("IdTipoActividad"));

        // The brand id comes from the request, so quotes and backslashes are escaped before it goes into the filter
        String w = getParameter("IdMarcaEP").length() > 0 ? " And IdMarca = '" + getParameter("IdMarcaEP").replace("\\", "\\\\").replace("'", "''") + "'  " : "";

        TipoActividadDetalle tad = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
        tad.search(" IdTipoActividadDetalle = '" + seguimientos.getValue("IdTipoActividadDetalle") + "' " + (w.isEmpty() ? getMarcaProspecto() : w));

        Etapas etapas = new Etapas(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
        etapas.search("IdEtapa='" + tad.getValue("IdEtapa") + "'");

        addParameter("PantallaWhats", getParameter("PantallaWhats"));

        DisplayContainer displayContainer = new DisplayContainer("CumplimientoContainer");
        displayContainer.add(addDatosCumplimientoSeguimientoWA(prospectos, seguimientos, isActivityTask, etapas));
        super.add(displayContainer);

    }

    private void addStyles() {
        addLink(getStyle("form.css"));
        addLink(getStyle("listview.css"));
        addLink(getStyle("carditem.css"));
        addLink(getStyle("grid.css"));
        addLink(getStyle("encuesta.css"));
        addLink(getStyle("accordion.css"));
        addLink(getStyle("tableview.css"));
        addLink(getStyle("activity.css"));
        addLink(getStyle("grid.css"));
        addLink(getStyle("record.css"));
        addLink(getStyle("tabs.css"));
        addLink(getStyle("toolbar.css"));
    }

    private void initListaProspectosPV() {
        initForm(transaction, "Seguimientos", "Clientes", false, false);
        TableView tableView = new TableView("TableViewAdicionales", "tableview", "");
        tableView.addColumn("ButtonCumplir", "", 0.1, CommonConstants.AlignType.Left);
        tableView.addColumn("Cliente", "Cliente", 3.0, CommonConstants.AlignType.Left);
        tableView.addColumn("Seguimiento", "Seguimiento", 1.0, CommonConstants.AlignType.Left);
        tableView.addColumn("SubCampana", "SubCampa&ntilde;a", 1.0, CommonConstants.AlignType.Left);
        tableView.addColumn("Fecha", "Fecha", 1.5, CommonConstants.AlignType.Left);

        ConnectionManager dbm = new ConnectionManager(getServerPoolName());
        if (dbm.executeQuery(queryProspectosMDM())) {
            while (dbm.next()) {
                tableView.addRow();

                Button bCumplir = new Button("ButtonCumplir", getSystemImage("actions/ok.png"), "", "");
                bCumplir.submit("onclick", getURL("multi/seguimiento/process.html"), false).addParameter("TipoProceso", "ABRIRCUMPLIMIENTO")
                        .addParameter("IdProspecto", dbm.getString("IdProspecto")).addParameter("IdSeguimiento", dbm.getString("IdSeguimiento"))
                        .addParameter("VinSearch", getParameter("VinSearch"));
                tableView.setValue(bCumplir);

                tableView.setValue(dbm.getString("Prospecto"));
                tableView.setValue(dbm.getString("b.TipoActividadDetalle"));

                Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                prospectos.search(" IdProspecto='" + dbm.getString("b.IdProspecto") + "' ");
                Subcampanas subCampanas = new Subcampanas(getDatasource(getServerPoolName()), getBrandDatabase());
                subCampanas.search("IdSubcampana='" + prospectos.getValue("IdSubcampana") + "'");
                if (subCampanas.isEmpty()) {
                    subCampanas = new Subcampanas(getDatasource(getServerPoolName()), getDealerDatabase());
                    subCampanas.search("IdSubcampana='" + prospectos.getValue("IdSubcampana") + "'");
                }
                tableView.setValue(subCampanas.getValue("Nombre"));

                tableView.setValue(dbm.getString("Programada"));

            }
        }
        dbm.close();

        frame.add(tableView);
        frame.addLeftButton(getSystemImage("actions/close.png"), "Cerrar", "Cerrar").addEvent("onclick", "window.parent.dialog.hide()");
        
        super.add(frame);
    }

}
