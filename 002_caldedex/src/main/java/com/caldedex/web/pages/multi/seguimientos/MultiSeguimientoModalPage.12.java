package com.caldedex.web.pages.multi.seguimientos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoActividadDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.marca.SubCampana;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio {

    private static String escapeSql(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    private String getProspectoTelefonoDuplicado(String telefono, String idProspectoUno) {
        String idProspecto = "";
        String wP = idProspectoUno.isEmpty() ? "" : "And b.IdProspecto <> '" + escapeSql(idProspectoUno) + "'";
        ConnectionManager cm = new ConnectionManager(getServerPoolName());
        if (cm.executeQuery("select a.IdProspecto from " + getDealerDatabase()
                + ".telefonosbloqueadoswhatsapp a, " + getDealerDatabase()
                + ".prospectos b where a.IdProspecto=b.IdProspecto And Telefono='" + escapeSql(telefono) + "' " + wP
                + " Order by Registro Desc limit 1;")) {
            if (cm.next()) {
                idProspecto = cm.getString("IdProspecto");
            }
        }
        cm.close();
        return idProspecto;
    }

    private Frame getControlFormProspectosTelefonoDuplicado(String telefonoDuplicado, String idPrimerProspecto, String idSegundoProspecto) {
        Frame frameDatos = new Frame("ProspectosTelefonoDuplicado", getSystemImage("actions/duplicated.png"), "Prospectos Duplicados con el telefono: " + telefonoDuplicado);
        DisplayContainer container = new DisplayContainer("DuplicadosContiner");
        container.add(getCardProspectoTelefonoDuplicado(idPrimerProspecto, idSegundoProspecto));
        frameDatos.add(container);
        return frameDatos;
    }

    private Frame getControlFormSegundo(String IdProspecto) {
        Frame frameDatos = new Frame("SegundoFrame", getSystemImage("actions/duplicated.png"), "Segundo prospecto dado de alta");
        frameDatos.add(getDatos(IdProspecto));
        return frameDatos;
    }

    private Frame getControlFormPrimer(String IdProspecto) {
        Frame frameDatos = new Frame("PrimerFrame", getSystemImage("actions/duplicated.png"), "Primer prospecto dado de alta");
        frameDatos.add(getDatos(IdProspecto, true));
        return frameDatos;
    }

    private Layout getDatos(String IdProspecto) {
        return getDatos(IdProspecto, false);
    }
    
    private Layout getDatos(String IdProspecto, boolean primerProspecto) {
        Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectos.search("IdProspecto='" + escapeSql(IdProspecto) + "'");
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        ejecutivo.search("IdEjecutivo='" + escapeSql(prospectos.getValue("IdPropietario")) + "'");
        Fuentes fuentes = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
        SubCampana subCampana = new SubCampana(getDatasource(getServerPoolName()), getBrandDatabase());
        Status status = new Status(getDatasource(getServerPoolName()), getBrandDatabase());
        status.search("IdStatus='" + escapeSql(prospectos.getValue("IdStatus")) + "'");
        String label = primerProspecto
                ? "Primer"
                : "Dos";
        InputCheckbox box = new InputCheckbox(
                "Prospecto" + (primerProspecto ? "1" : "2"),
                "Propietario del telefono",
                1
        );
        box.addOption("0", "", primerProspecto).submit(
                "onclick",
                getURL("prospectos/duplicados/bdc/select/principal.html"),
                 false
        ).addParameter("DuplicadoTelefono", "1");
        DisplayContainer container = new DisplayContainer("ContainerProspecto" + (primerProspecto ? "1" : "2"));
        container.add(box);
        Layout layout = new Layout("100%");
        layout.addRow("41px");
        layout.addCol("33.3%");
        layout.add(
                new Viewer(
                        "Clave" + label + "Prospecto",
                        "Clave",
                        prospectos.getValue("IdProspecto")
                )
        );
        layout.addCol("33.3%");
        layout.add(
                new Viewer(
                        "Status" + label + "Prospecto",
                        "Status",
                        status.getValue("Nombre")
                )
        );
        layout.addCol("33.3%");
        layout.add(container);
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Nombre" + label + "Prospecto",
                        "Nombre",
                        prospectos.getValue("Nombre")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Nombre2" + label + "Prospecto",
                        "Segundo Nombre",
                        prospectos.getValue("SegundoNombre")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Paterno" + label + "Prospecto",
                        "Paterno",
                        prospectos.getValue("Paterno")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Materno" + label + "Prospecto",
                        "Materno",
                        prospectos.getValue("Materno")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "PrimerContacto" + label + "Prospecto",
                        "Primer Contacto",
                        prospectos.getDate("PrimerContacto")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Ejecutivo" + label + "Prospecto",
                        "Ejecutivo",
                        ejecutivo.isEmpty()
                        ? ""
                        : ejecutivo.getNombreCompleto()
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        fuentes.search("IdFuente='" + escapeSql(prospectos.getValue("IdFuente")) + "'");
        layout.add(
                new Viewer(
                        "Fuente" + label + "Prospecto",
                        "Fuente",
                        fuentes.getValue("Nombre")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        subCampana.search("IdSubcampana='" + escapeSql(prospectos.getValue("IdSubcampana")) + "'");
        layout.add(
                new Viewer(
                        "SubcCampana" + label + "Prospecto",
                        "SubCampana",
                        subCampana.getValue("Nombre")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Telefono1" + label + "Prospecto",
                        "Telefono 1",
                        prospectos.getValue("Telefono1")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Ext3" + label + "Prospecto",
                        "Ext",
                        prospectos.getValue("Ext3")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Telefono2" + label + "Prospecto",
                        "Telefono 2",
                        prospectos.getValue("Telefono2")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Ext4" + label + "Prospecto",
                        "Ext",
                        prospectos.getValue("Ext4")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Celular" + label + "Prospecto",
                        "Telefono 3",
                        prospectos.getValue("Celular")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Ext5" + label + "Prospecto",
                        "Ext",
                        prospectos.getValue("Ext5")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Oficina1" + label + "Prospecto",
                        "Telefono 4",
                        prospectos.getValue("Oficina1")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Ext1" + label + "Prospecto",
                        "Ext",
                        prospectos.getValue("Ext1")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Oficina2" + label + "Prospecto",
                        "Telefono 5",
                        prospectos.getValue("Oficina2")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Ext2" + label + "Prospecto",
                        "Ext",
                        prospectos.getValue("Ext2")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "eMail" + label + "Prospecto",
                        "eMail",
                        prospectos.getValue("eMail")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "eMailOficina" + label + "Prospecto",
                        "eMail Oficina",
                        prospectos.getValue("eMailOficina")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Calle" + label + "Prospecto",
                        "Calle Particular",
                        prospectos.getValue("Calle")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "CalleNo" + label + "Prospecto",
                        "No. Particular",
                        prospectos.getValue("CalleNo")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Colonia" + label + "Prospecto",
                        "Colonia Particular",
                        prospectos.getValue("Colonia")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new Viewer(
                        "Ciudad" + label + "Prospecto",
                        "Ciudad Particular",
                        prospectos.getValue("Ciudad")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Municipio" + label + "Prospecto",
                        "Municipio Particular",
                        prospectos.getValue("Municipio")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "CP" + label + "Prospecto",
                        "C.P. Particular",
                        prospectos.getValue("CP")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "CalleOficina" + label + "Prospecto",
                        "Calle Oficina",
                        prospectos.getValue("CalleOficina")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "CalleNoOficina" + label + "Prospecto",
                        "No. Oficina",
                        prospectos.getValue("CalleNoOficina")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "ColoniaOficina" + label + "Prospecto",
                        "Colonia Oficina",
                        prospectos.getValue("ColoniaOficina")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "CiudadOficina" + label + "Prospecto",
                        "Ciudad Oficina",
                        prospectos.getValue("CiudadOficina")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "MunicipioOficina" + label + "Prospecto",
                        "Municipio Oficina",
                        prospectos.getValue("MunicipioOficina")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "CPOficina" + label + "Prospecto",
                        "C.P. Oficina",
                        prospectos.getValue("CPOficina")
                )
        );
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(
                new Viewer(
                        "Empresa" + label + "Prospecto",
                        "Empresa",
                        prospectos.getValue("Empresa")
                )
        );
        return layout;
    }
    
    private void initLlamadaDeSeguimiento(Seguimientos seguimientos, Prospectos prospectos) {
        initForm(transaction, "Seguimientos", "Programacion de seguimiento", false, false);
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='" + prospectos.getValue("IdProspecto") + "'"));
        layout.add(new HTMLInput("IdTipoActividadDetalle", null, "type='hidden' value='" + getParameter("IdTipoActividadDetalle") + "'"));
        layout.add(new HTMLInput("IdStatus", null, "type='hidden' value='" + getParameter("IdStatus") + "'"));
        layout.add(new HTMLInput("IdSubstatus", null, "type='hidden' value='" + getParameter("IdSubstatus") + "'"));
        layout.add(new HTMLInput("MicroCiclo", null, "type='hidden' value='" + getParameter("MicroCiclo") + "'"));
        layout.add(new HTMLInput("Observaciones", null, "type='hidden' value='" + getParameter("Observaciones") + "'"));
        layout.add(new HTMLInput("NuevoSeguimientoMicroCiclos", null, "type='hidden' value='" + getParameter("NuevoSeguimientoMicroCiclos") + "'"));
        layout.add(new HTMLInput("ModalResumen", null, "type='hidden' value='" + getParameter("ModalResumen") + "'"));
        layout.add(new HTMLInput("IdSeguimientoCumplimiento", null, "type='hidden' value='" + getParameter("IdSeguimientoCumplimiento") + "'"));
        layout.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='" + getParameter("IdTipoNegocio") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
        layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='" + getParameter("PantallaWhats") + "'"));
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='" + seguimientos.getValue("IdSeguimiento") + "'"));
        layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='" + getParameter("AccionRapida") + "'"));
        layout.addRow();
        layout.addCol();
        addLink(getStyle("tableview.css"));
        TableView view = new TableView("TableViewSeguimientos", "tableview", "");
        boolean viewBoolean = true;
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        if (connectionManager.executeQuery("Select IdSeguimiento, Year(cumplida) As YearCumplida, Programada, Date_Format(Programada, '%d-%m-%Y %H:%i') As Fecha, IdPropietario, Observaciones, IdTipoActividadDetalle From " + getDealerDatabase() + ".seguimientos where IdProspecto='" + escapeSql(prospectos.getValue("IdProspecto")) + "'; ")) {
            while (connectionManager.next()) {
                if (getParameter("IdTipoActividadDetalle").equals(connectionManager.getString("IdTipoActividadDetalle"))) {
                    if (viewBoolean) {
                        view.addColumn("Buttons", "", 2.0, CommonConstants.AlignType.Left);
                        view.addColumn("Programada", "Fecha", 5.0, CommonConstants.AlignType.Left);
                        view.addColumn("SeguimientoDetalle", "Seg. Det.", 5.0, CommonConstants.AlignType.Left);
                        view.addColumn("Ejecutivo", "Ejecutivo", 5.0, CommonConstants.AlignType.Left);
                        view.addColumn("Obs", "Obs.", 5.0, CommonConstants.AlignType.Left);
                        viewBoolean = false;
                    }
                    String color = "";
                    if (!"1900".equals(connectionManager.getString("YearCumplida"))) {
                        color = "";
                    } else {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date fechaInicial = new Date();
                        Date fechaFinal = new Date();
                        try {
                            fechaInicial = dateFormat.parse(connectionManager.getString("Programada"));
                            fechaFinal = dateFormat.parse(getCurrentSQLDate());
                        } catch (ParseException ex) {
                            Logger.getLogger(CALDEDEXCommonPage.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        int dias = (int) ((fechaFinal.getTime() - fechaInicial.getTime()) / 86400000);
                        if (dias == 1) {
                            color = "amarillo";
                        } else if (dias > 1) {
                            color = "rojo";
                        } else if (dias < 1) {
                            color = "verde";
                        }
                    }
                    view.addRow();
                    if (isValidParameter("IdSeguimientoCumplimiento")) {
                        if (!getParameter("IdSeguimientoCumplimiento").equals(connectionManager.getString("IdSeguimiento"))) {
                            view.setValue(getToolBar(connectionManager.getString("IdSeguimiento"), true, true, true, true, "Mannager")).addStyle("background-color", getTonalidadColor(color)).addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color", "#D8D8D8");
                        } else {
                            view.setValue("")
                                    .addStyle("background-color", getTonalidadColor(color))
                                    .addStyle("border-style", "solid")
                                    .addStyle("border-width", "1px")
                                    .addStyle("border-color", "#D8D8D8");
                        }
                    } else {
                        view.setValue("")
                                .addStyle("background-color", getTonalidadColor(color))
                                .addStyle("border-style", "solid")
                                .addStyle("border-width", "1px")
                                .addStyle("border-color", "#D8D8D8");
                    }
                    view.setValue(connectionManager.getString("Fecha")).addStyle("background-color", getTonalidadColor(color)).addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color", "#D8D8D8");
                    TipoActividadDetalle tipoActividadDetalle = new TipoActividadDetalle(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", true));
                    tipoActividadDetalle.search(" IdTipoActividadDetalle = '" + escapeSql(connectionManager.getString("IdTipoActividadDetalle")) + "' " + getMarcaProspecto());
                    view.setValue(tipoActividadDetalle.getValue("Nombre")).addStyle("background-color", getTonalidadColor(color)).addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color", "#D8D8D8");
                    Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                    ejecutivos.search("IdEjecutivo='" + escapeSql(connectionManager.getString("IdPropietario")) + "'");
                    view.setValue(ejecutivos.getNombreCompleto()).addStyle("background-color", getTonalidadColor(color)).addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color", "#D8D8D8");
                    view.setValue(connectionManager.getString("Observaciones")).addStyle("background-color", getTonalidadColor(color)).addStyle("border-style", "solid").addStyle("border-width", "1px").addStyle("border-color", "#D8D8D8");
                }
            }
        }
        connectionManager.close();
        layout.add(view);
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null, null, null, "font-size:20px; font-weight: bold;", null, "&iquest;Cuando quieres tu seguimiento?"));
        layout.addCol("100%");
        layout.addRow();
        layout.addCol("20%");
        layout.add(getInputDateTimeProgramadaNuevo(seguimientos, "MSNS"));
        layout.addCol("80%");
        layout.addRow();
        layout.addCol();
        layout.add(getInputTextAreaObservaciones("Observaciones", "Observaciones"));
        frame.add(layout);
        if (isValidParameter("AccionRapida")) {
            frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Regresar").navigateTo("onclick", getURL("multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter("PantallaWhats") + "&Tipo=" + (isValidParameter("PantallaWhats") ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO") + "&NuevoSeguimientoMicroCiclos=" + getParameter("NuevoSeguimientoMicroCiclos") + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter("ModalResumen") + "&IdEncuestaEP=" + getParameter("IdEncuestaEP")), false);
        }
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite generar nuevo seguimiento").submit("onclick", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "NS");
        super.add(frame);
    }
}
