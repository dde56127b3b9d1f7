package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.call.AsteriskGetInboundNumber;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.sicopbdc.CatalogosPreguntas;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasIntentos;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntas;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

public class FormPage extends CALDEDEXCallCenterCommonPage {
    /* <PROSPECTOS> */

    public boolean removeEncuestasProspectosPool(String idDetalleEncuesta) {
        boolean state = false;
        try {
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            try {
                connection.execute("Delete From EncuestasProspectosPool Where IdDetalleEncuesta = '" + escapeSqlLiteral(idDetalleEncuesta) + "'");
                connection.execute("Update EncuestasProspectos Set PoolAsignado = 0 Where IdDetalleEncuesta = '" + escapeSqlLiteral(idDetalleEncuesta) + "'");
            } catch (Exception e) {
                registerError("removeEncuestasProspectosPool.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("removeEncuestasProspectosPool", e);
        }
        return state;
    }

    public boolean removeEncuestasProspectosPoolBDC(String idDetalleEncuesta) {
        boolean state = false;
        try {
            ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
            try {
                connection.execute("Delete From " + getDealerDatabase() + ".EncuestasProspectosPool Where IdDetalleEncuesta = '" + escapeSqlLiteral(idDetalleEncuesta) + "'");
                connection.execute("Update " + getDealerDatabase() + ".EncuestasProspectos Set PoolAsignado = 0 Where IdDetalleEncuesta = '" + escapeSqlLiteral(idDetalleEncuesta) + "'");
            } catch (Exception e) {
                registerError("removeEncuestasProspectosPool.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("removeEncuestasProspectosPool", e);
        }
        return state;
    }

    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    public synchronized boolean isAsignado(int asignado, String idCalificado) {
        boolean state = false;
        if ((asignado == 1 && idCalificado.equalsIgnoreCase(getSessionValue("IdUsuario"))) || (asignado == 0)) {
            state = true;
        }
        return state;
    }

    protected String getProspectoEnTurnoBDC(boolean asignar) {
        String idDetalleEncuesta = null;
        String observaciones = "";
        String idUltimaPregunta = "";
        String idprospecto = "";
        int intento = 0;
        boolean noLanzarLlamada = false;
        try {
            String idEncuesta = getParameter("IdEncuesta");
            try {
                if(getParameter("IdProspecto").equalsIgnoreCase("")) {
                    /* Obtiene el numero del prospecto */
                    EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    telefonia.addRow();
                    telefonia.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
                    if (telefonia.search(" IdEjecutivo = " + getSessionValue("IdUsuario") + " ")) {
                    }
                    String telefono = "";
                    String iddist = "";
                    if (!getParameter("tomarLlamadaChat").equalsIgnoreCase("1") && getSessionInteger("ProveedorTelefonico") != 0) {
                        AsteriskGetInboundNumber llamada;
                        llamada = new AsteriskGetInboundNumber(telefonia.getValue("Servidor"), telefonia.getValue("User"), telefonia.getValue("Password"), telefonia.getValue("Agente"), Integer.parseInt(getParametroDeSistema("Telefonia", "Puerto")), telefonia.getValue("Extension"));
                        llamada.action();
                        telefono = AsteriskGetInboundNumber.getNumber();
                        iddist = getIdDistribuidorDID(AsteriskGetInboundNumber.getDid());
                    }
                    // Validar si se puede o no crear un lead en vacio
                    if ("1".equals(getParametroDeSistema("Habilitar", "AltaProspectoVacio"))) {
                        // Llamada terminada exitosamente, se obtiene el idProspecto:
                        if (telefono.length() > 0 && !getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) {
                            /* Guarda el prospecto en la BDC del proyecto */
                            idprospecto = saveProspecto(telefono, iddist);
                            if (idprospecto.length() > 0) {
                                idDetalleEncuesta = generaIdDetalleEncuesta(idprospecto, this.getParameter("IdEncuesta"));
                                noLanzarLlamada = true;
                            } else {
                                getResponseScript().addMessage("No se puede realizar la llamada, ocurrio un error al procesarla, detalle del error: " + telefono);
                                getResponseScript().showMessage();
                            }
                        } else if (getParameter("tomarLlamadaChat").equalsIgnoreCase("1") || getParameter("tomarLlamada").equalsIgnoreCase("1")) {
                            telefono = " ";
                            // Guarda el prospecto en la BDC del proyecto
                            idprospecto = saveProspecto(telefono, true);
                            if (idprospecto.length() > 0) {
                                idDetalleEncuesta = generaIdDetalleEncuesta(idprospecto, this.getParameter("IdEncuesta"));
                                noLanzarLlamada = true;
                            } else {
                                getResponseScript().addMessage("No se puede realizar la llamada, ocurrio un error al procesarla, detalle del error: " + telefono);
                                getResponseScript().showMessage();
                            }
                        }
                    }
                } else {
                    //Seguimiento de actividad
                    setProspectosVisitasDelDia(getParameter("IdVisita"), getParameter("IdProspecto"), getParameter("IdSeguimiento"), true);
                    setSessionVariable("IdSeguimiento", getParameter("IdSeguimiento"));
                    idDetalleEncuesta = generaIdDetalleEncuesta(getParameter("IdProspecto"), this.getParameter("IdEncuesta"));
                }
                setSessionVariable("IdTipoActividad", getParameter("IdTipoActividad"));
                setSessionVariable("IdTipoActividadDetalle", getParameter("IdTipoActividadDetalle"));

                if (idDetalleEncuesta != null && idDetalleEncuesta.length() != 0) {
                    if (asignar) {
                        EncuestasIntentos intentos = new EncuestasIntentos(getDatasource(getPoolNameSource()), getDealerDatabase());
                        EncuestasProspectos prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
                        prospectos.addRow();
                        prospectos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
                        if (prospectos.searchById()) {
                            intento = prospectos.getInt("Intento") + 1;
                            /* Se limpian todas las variables de session para que no se mezclen con otro prospecto */
                            String idSeguimiento = getSessionVariable("IdSeguimiento");
                            this.cleanSessionVariables();
                            setSessionVariable("IdSeguimiento", idSeguimiento);
                            setSessionVariable("IdSesion", getParameter("IdSesion"));
                            if (this.isValidParameter("IdProspecto")) {
                                setSessionVariable("IdProspecto", getParameter("IdProspecto"));
                            } else {
                                setSessionVariable("IdProspecto", idprospecto);
                            }
                            setSessionVariable("IdDetalleEncuesta", idDetalleEncuesta);
                            setSessionVariable("IdEncuesta", idEncuesta);
                            setSessionVariable("IdPrioridad", getParameter("IdPrioridad"));
                            if (noLanzarLlamada) {
                                setSessionVariable("noLanzarLlamada", "1");
                            }
                            setSessionVariable("cerrarAlTerminar", "1");
                            addSessionVariables(getPoolNameSource(), "Select * From " + getDealerDatabase() + ".DatosDeEncuesta Where IdDetalleEncuesta = '" + escapeSqlLiteral(idDetalleEncuesta) + "';");
                            setSessionVariable("Operador", getSessionValue("Usuario"));
                            setSessionVariable("Intento", intento);
                            /* Se guarda la información del primer contacto aunque aún el prospecto no haya contestado */
                            intentos.addRow();
                            intentos.setValue("IdDetalleEncuesta", idDetalleEncuesta);
                            intentos.setValue("Intento", intento);
                            intentos.setValue("Consulta", prospectos.getValue("Consulta"));
                            intentos.setValue("Observaciones", prospectos.getValue("Observaciones"));
                            prospectos.setValue("Asignado", 1);
                            if (prospectos.update()) {
                                if (intentos.searchById()) {
                                    //Guarda en sesion la ultima pregunta registrada del intento
                                    setSessionVariable("IdUltimaPregunta", intentos.getValue("IdPregunta"));
                                    this.initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{intentos});
                                    System.out.println("Update intentos: " + intentos.getUpdateSentences());
                                    if (intentos.update()) {
                                    }
                                } else {
                                    this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{intentos});
                                    if (intentos.insert()) {
                                    }
                                }
                            }
                        }
                    }
                } else {
                    getPoolManager().reload(getSessionValue("IdUsuario"));
                }
            } catch (Exception e) {
                registerError("getProspectoEnTurno.ConnectionManager", e);
            }
        } catch (Exception e) {
            registerError("getProspectoEnTurno", e);
        }
        return idDetalleEncuesta;
    }
    /* </PROSPECTOS> */

    public String generaIdDetalleEncuesta(String idProspecto, String idEncuesta) {
        String idDetalleEncuestaPrev = "";
        String idDetalleEncuesta = "";
        String idInterfaz = "";
        boolean state = false;
        Encuestas encuesta = new Encuestas(getDatasource(getPoolNameSource()), getBrandDatabase());
        encuesta.addRow();
        encuesta.setValue("Idencuesta", idEncuesta);
        encuesta.searchById();
        EncuestasProspectos prospectos = new EncuestasProspectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        //Calcular el idDetalleEncuesta
        try {
            ConnectionManager source = getConnectionManager(getDatasource(getPoolNameSource()));
            try {
                if (source.executeQuery("Select PrimerContacto, Nombre, SegundoNombre, Paterno, Materno, Empresa, Observaciones, IdDistribuidor, IdPropietario, IdAuto, IdProducto, Telefono1, Telefono2, Oficina1, Ext1, Oficina2, Ext2, Celular, eMail, eMailOficina From " + getDealerDatabase() + ".Prospectos Where IdProspecto = '" + escapeSqlLiteral(idProspecto) + "' ") && source.next()) {
                    idDetalleEncuestaPrev = idEncuesta + idProspecto + source.getString("PrimerContacto");
                }
                prospectos.addRow();
                prospectos.setValue("IdDetalleEncuesta", idDetalleEncuestaPrev);
                state = prospectos.searchById();
                prospectos.setValue("IdEncuesta", idEncuesta);
                prospectos.setValue("Consulta", source.getString("PrimerContacto"));
                prospectos.setValue("Intentos", encuesta.getValue("Intentos"));
                prospectos.setValue("IdProspecto", idProspecto);
                prospectos.setValue("NombreCompleto", (source.getString("Nombre") + " " + source.getString("SegundoNombre") + " " + source.getString("Paterno") + " " + source.getString("Materno")));
                prospectos.setValue("Empresa", source.getString("Empresa"));
                prospectos.setValue("PrimerContacto", source.getString("PrimerContacto"));
                prospectos.setValue("Observaciones", source.getString("Observaciones"));
                prospectos.setValue("IdMarca", getSessionValue("IdMarca"));
                String iddistribuidor = "";
                if (source.getString("IdDistribuidor").length() > 0) {
                    if (source.getString("IdDistribuidor").length() == 5) {
                        iddistribuidor = ("0" + source.getString("IdDistribuidor"));
                    } else if (source.getString("IdDistribuidor").length() == 4) {
                        iddistribuidor = ("00" + source.getString("IdDistribuidor"));
                    } else {
                        iddistribuidor = source.getString("IdDistribuidor");
                    }
                } else {
                    iddistribuidor = getSessionValue("IdDistribuidor");
                }
                prospectos.setValue("IdDistribuidor", iddistribuidor);
                prospectos.setValue("IdEjecutivo", source.getString("IdPropietario"));
                prospectos.setValue("IdAuto", source.getString("IdAuto"));
                prospectos.setValue("IdProducto", source.getString("IdProducto"));
                String tel1 = source.getString("Telefono1");
                prospectos.setValue("Telefono1", tel1);
                String tel2 = source.getString("Telefono2");
                prospectos.setValue("Telefono2", tel2);
                String tel3 = source.getString("Oficina1");
                prospectos.setValue("Oficina1", tel3);
                prospectos.setValue("Ext1", source.getString("Ext1"));
                String tel4 = source.getString("Oficina2");
                prospectos.setValue("Oficina2", tel4);
                prospectos.setValue("Ext2", source.getString("Ext2"));
                String tel5 = source.getString("Celular");
                prospectos.setValue("Celular", tel5);
                prospectos.setValue("eMail", source.getString("eMail"));
                prospectos.setValue("eMailOficina", source.getString("eMailOficina"));
                prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdInterfaz"));
                if (state) {
                    prospectos.update();
                } else {
                    prospectos.setValue("Status", "PD");
                    prospectos.setValue("Calidad", "SC");
                    prospectos.insert();
                }
            } catch (Exception e) {
                registerError("generaIdDetalleEncuesta.ConnectionManager", e);
            }
            source.close();
        } catch (Exception e) {
            registerError("generaIdDetalleEncuesta", e);
        }
        //Actualizar informacion en el prospecto
        if (isEncuestaPrioridadSetFechaCompartido(idEncuesta, getParameter("IdPrioridad"))) {
            this.setFechaCompartido(idProspecto);
        }
        return prospectos.getValue("IdDetalleEncuesta");
    }

    protected Layout getPreguntaAbierta(String id) {
        Layout layout = new Layout("100%", "100%");
        layout.addRow();
        layout.addCol();
        layout.add(new InputTextArea(id, "Respuesta abierta", 800, false));
        return layout;
    }

    public Layout getLayoutDetail(String id, String idCatalogo) {
        Layout layout = new Layout("100%", "100%");
        layout.addStyle("position", "absolute");
        /* Buscar los elementos de cada pregunta */
        EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
        preguntas.addRow();
        preguntas.setValue("IdPregunta", id);
        preguntas.searchById();
        /* <BDC> */
        boolean HabilitarDatosPreguntas = false;
        boolean HabilitarDatosPreguntasOtrosCatalogos = false;
        if (getParametroDeSistema("BDC", "HabilitarDatosPreguntas").equalsIgnoreCase("1")) {
            HabilitarDatosPreguntas = true;
        }
        if (getParametroDeSistema("BDC", "HabilitarDatosPreguntasOtrosCatalogos").equalsIgnoreCase("1")) {
            HabilitarDatosPreguntasOtrosCatalogos = true;
        }
        if (preguntas.getBoolean("ConfirmaCita")) {
            layout.addRow();
            layout.addCol("50%");
            layout.add(this.getStatusCita(this.getSessionVariable("IdProspecto"), id));
        }
        if (preguntas.getBoolean("PreguntaMotivosNoShow")) {
            layout.addRow();
            layout.addCol();
            layout.add(this.getViewBoxMotivos(id));
        }
        if (preguntas.getBoolean("PreguntaProgramarCita")) {
            //Agregar programacion de cita solo si la pregunta viene parametrizada
            layout.addRow();
            layout.addCol("50%");
            layout.add(this.getProgramarCita(this.getSessionVariable("IdProspecto"), id));
            layout.addCol("50%");
        }
        if (!HabilitarDatosPreguntas && preguntas.getBoolean("PreguntaEnvioEmail")) {
        }
        //Evaluaciones para el Call Center
        if (isCallCenter()) {
            layout.addRow();
            layout.addCol("50%");
            layout.add(this.getEvaluaciones(CommonConstants.EvaluationType.Encuesta));
        }
        if (HabilitarDatosPreguntasOtrosCatalogos || preguntas.getBoolean("PreguntaCatalogo")) {
            if (idCatalogo.length() > 0) {
                layout.addRow();
                layout.add(this.getViewBox(id, idCatalogo));
            } else if (HabilitarDatosPreguntas) {
                ConnectionManager connection = new ConnectionManager(getPoolNameSource());
                if (connection.executeQuery("Select Orden, IdCatalogo From " + getDataBaseNameSource() + ".catalogospreguntas Where activo = 1 Order By Orden;")) {
                    while (connection.next()) {
                        layout.addRow();
                        if ((connection.getInt("Orden") % 2) != 0) {
                            layout.addCol("50%");
                        } else {
                            layout.addCol("50%");
                        }
                        layout.add(this.getViewBox("CATALOGO", connection.getString("IdCatalogo")));
                    }
                }
                connection.close();
            }
        }
        /* </BDC> */
        return layout;
    }

    public Layout getLayoutDetailReprogramacion(String id, String idCatalogo) {
        Layout layout = new Layout("100%");
        /* Buscar los elementos de cada pregunta */
        EncuestasPreguntas preguntas = new EncuestasPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
        preguntas.addRow();
        preguntas.setValue("IdPregunta", id);
        preguntas.searchById();
        /* <BDC> */
        //Botón oculto para generar cita
        layout.addRow();
        layout.addCol("50%");
        Button button = new Button("ButtonAddCita", getSystemImage("actions/rellocate.png"), "Nuevo seguimiento", "Permite agregar una demostraci\u00f3n");
        button.addStyle("display", "none");
        button.openModalDialog("onclick", "Generar cita", getURL("scheduler/index.html?IdDistribuidorDigital=" + getParameter("IdDistribuidorDigital") + "&UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=M"));
        button.addParameter("IdProspecto", this.getSessionVariable("IdProspecto"));
        button.addParameter("isFirma", false);
        button.addParameter("editar", "1");
        button.addParameter("isEncuestaBDC", "1");
        button.addParameter("MainSchedulerView", "1");
        layout.add(button);
        /* </BDC> */
        return layout;
    }

    protected Layout getViewBox(String idPregunta, String idCatalogo) {
        boolean b = true;
        Layout layout = new Layout("100%", "100%");
        InputCheckbox checkbox = null;
        CatalogosPreguntas catalogos = new CatalogosPreguntas(getDatasource(getPoolNameSource()), getBrandDatabase());
        catalogos.addRow();
        catalogos.setValue("IdCatalogo", idCatalogo);
        catalogos.searchById();
        //Verificar de donde se sacaran los datos
        int tipo = catalogos.getInt("Tipo");
        try {
            ConnectionManager connection;
            if (tipo == 0) {
                connection = getConnectionManager(getBDCPoolName());
            } else if (tipo == 1) {
                connection = getConnectionManager(getPoolNameSource());
            } else if (tipo == 2) {
                connection = getConnectionManager(getPoolNameSource());
            } else if (tipo == 3) {
                connection = getConnectionManager(getPoolName(getDataBaseNameSource(true)));
            } else {
                connection = getConnectionManager(getBDCPoolName());
            }
            try {
                layout.addRow();
                layout.addCol("60%");
                checkbox = new InputCheckbox(idPregunta + "A" + idCatalogo, catalogos.getValue("Nombre"), 2);
                if (connection.executeQuery(catalogos.getValue("Vista"))) {
                    while (connection.next()) {
                        String[] parameters = request.getParameterValues(idPregunta + "A" + idCatalogo);
                        boolean selected = false;
                        if (parameters != null) {
                            for (int i = 0; i <= (parameters.length - 1); i++) {
                                if (parameters[i].equalsIgnoreCase(connection.getString("Id"))) {
                                    selected = true;
                                }
                            }
                        }
                        checkbox.addOption(connection.getString("Id"), connection.getString("Nombre"), selected);
                    }
                }
            } catch (Exception e) {
                registerError("getViewBox.connectionManager", e);
            }
            connection.close();
            layout.add(checkbox);
            layout.addCol("40%");
        } catch (Exception e) {
            registerError("getViewBox", e);
        }
        layout.addRow("100%");
        return layout;
    }

    protected Layout getViewBoxMotivos(String idPregunta) {
        boolean b = true;
        Layout layout = new Layout("100%", "100%");
        InputCheckbox checkbox = null;
        try {
            ConnectionManager connection = getConnectionManager(getBDCPoolName());
            try {
                layout.addRow();
                layout.addCol("60%");
                checkbox = new InputCheckbox(this.getSessionVariable("IdEncuesta") + "MNS", "Motivos de no show", 2);
                if (connection.executeQuery("Select IdMotivo, Concat(Titulo,' ', Motivo) As Motivo From " + getBrandDatabase() + ".motivosnoshow Where Activo = 1")) {
                    while (connection.next()) {
                        String[] parameters = request.getParameterValues(this.getSessionVariable("IdEncuesta") + "MNS");
                        boolean selected = false;
                        if (parameters != null) {
                            for (int i = 0; i <= (parameters.length - 1); i++) {
                                if (parameters[i].equalsIgnoreCase(connection.getString("IdMotivo"))) {
                                    selected = true;
                                }
                            }
                        }
                        checkbox.addOption(connection.getString("IdMotivo"), connection.getString("Motivo"), selected);
                    }
                }
            } catch (Exception e) {
                registerError("getViewBoxMotivos.connectionManager", e);
            }
            connection.close();
            layout.add(checkbox);
            layout.addCol("40%");
        } catch (Exception e) {
            registerError("getViewBoxMotivos", e);
        }
        layout.addRow("100%");
        return layout;
    }
}
