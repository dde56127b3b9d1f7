package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosTipoProductoDeInteres;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Paises;

    public class FormPage extends CALDEDEXCallCenterCommonPage
    {
        private boolean generaSeguimiento(Prospectos prospecto, String programada, String idTipoActividad, String idTipoActividadDetalle, int tipo ) {
            boolean result = false;
            ProspectosTipoDeNegocio prospectosTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
            Seguimientos seguimiento = new Seguimientos(getDatasource(getServerPoolName()), getDealerDatabase());
            // Carga todos los datos del request.
            initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimiento, prospecto});
            seguimiento.setValue("IdProspecto", prospecto.getValue("IdProspecto"));
            seguimiento.setValue("Aviso", true);
            seguimiento.setValue("MinutosAviso", 30);
            if (tipo == 0) {
                seguimiento.setValue("Programada", programada);
            } else {
                seguimiento.setValue("Programada", getCurrentYear() + "-"  + getCurrentMonth() + "-"  + getCurrentDay()
                        + " " + getCurrentHour24() + ":" + getCurrentMinute());
            }
            seguimiento.setValue("Cumplida", "1900-01-01 00:00:00.0");
            seguimiento.setValue("IdPropietario", prospecto.getValue("IdPropietario"));
            seguimiento.setValue("IdStatus", prospecto.getValue("IdStatus"));
            if (idTipoActividad.length() > 0) {
                seguimiento.setValue("IdTipoActividad", idTipoActividad);
            } else {
                seguimiento.setValue("IdTipoActividad", getParametroDeSistema("Demostraciones", "TipoActividad"));
            }
            if (idTipoActividadDetalle.length() > 0) {
                seguimiento.setValue("IdTipoActividadDetalle", idTipoActividadDetalle);
            } else {
                seguimiento.setValue("IdTipoActividadDetalle", getParametroDeSistema("Demostraciones", "TipoActividadDetalle"));
            }
            seguimiento.setValue("IdCreado", getSessionValue("IdUsuario"));
            seguimiento.setValue("Observaciones", "Cita generada desde BDC");
            seguimiento.setValue("IdModificado", getSessionValue("IdUsuario"));
            seguimiento.setValue("IdContacto", prospecto.getValue("IdProspecto"));
            seguimiento.setValue("Contacto", prospecto.getNombreCompleto());
            seguimiento.setValue("IdAuto", prospecto.getValue("IdAuto"));
            seguimiento.setValue("IdProducto", prospecto.getValue("IdProducto"));
            seguimiento.setValue("IdColor", prospecto.getValue("IdColor"));
            seguimiento.setValue("Modelo", prospecto.getValue("Modelo"));
            seguimiento.setValue("Observaciones", getParameter("Observaciones"));
            seguimiento.setValue("IdFuente", prospecto.getValue("IdFuente"));
            seguimiento.setValue("IdTipoDeVenta", prospecto.getValue("IdTipoDeVenta"));
            seguimiento.setValue("IdTipoDeCompra", prospecto.getValue("IdTipoDeCompra"));
            seguimiento.setValue("IdDetalle", getSessionVariable("IdDetalleEncuesta"));
            prospectosTipoNegocio.search("IdProspecto='" + sqlString(prospecto.getValue("IdProspecto")) + "' And IdTipoNegocio='" + sqlString(seguimiento.getValue("IdTipoNegocio"))
                    + "' And PrimerContacto='" + sqlString(prospecto.getValue("PrimerContacto")) + "'");
            seguimiento.setValue("IdProceso", prospectosTipoNegocio.getValue("IdProceso"));
            seguimiento.insert();
            prospecto.generarMensaje(seguimiento, "Mensaje de sistema", "S");
            return result;
        }
        private static String sqlString(String value) {
            return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
        }
        protected boolean isProgramarCita(){
            boolean result = false;
            String sql = "";

             try {
                    ConnectionManager connection = this.getConnectionManager(this.getPoolNameSource());
                    sql += " select ";
                    sql += " a.IdPregunta, b.idRespuesta, c.IdDetalleEncuesta, a.PreguntaProgramarCita, b.Titulo As Respuesta ";
                    sql += " from  ";
                    sql += " gm.encuestaspreguntas a, gm.encuestasrespuestas b, "+this.getDealerDatabase()+".encuestasresultados c ";
                    sql += " where  ";
                    sql += " a.IdPregunta = b.IdPregunta and ";
                    sql += " b.IdRespuesta = c.IdRespuesta and ";
                    sql += " a.PreguntaProgramarCita = 1 and ";
                    sql += " c.IdDetalleEncuesta = '"+sqlString(this.getParameter("IdDetalleEncuesta")) +"' And a.IdPregunta = '"+sqlString(this.getParameter("IdPregunta"))+"' ";
                    try {
                        if (connection.executeQuery(sql)) {
                            while (connection.next()) {
                                 if (connection.getString("Respuesta").equalsIgnoreCase("SI")) {
                                        result = true;
                                }
                            }
                        }
                    } catch (Exception e){
                        this.registerError("isProgramarCita.ConnectionManager", e);
                    }
                connection.close();
            } catch (Exception e){
                this.registerError("isProgramarCita", e);
            }

            return result;
        }
        protected String getProspectoSentence(String IdProspecto)
        {
            StringBuilder sql = new StringBuilder("Select ");
            sql.append("  a.IdProspecto, CONCAT(a.Nombre ,' ',a.SegundoNombre,' ', a.Paterno ,' ', a.Materno ) as Nombre ");
            sql.append("From ");
            sql.append("    ");
            sql.append(getDealerDatabase());
            sql.append(".Prospectos a ");
            sql.append("Where ");
            sql.append("    a.IdProspecto = '");
            sql.append(sqlString(IdProspecto));
            sql.append("' ");
            sql.append("Order By ");
            sql.append("    a.Nombre, a.Paterno, a.Materno;");
            return sql.toString();
        }
        protected  String saveProspecto(String telefono) {
            return saveProspecto(telefono, "", false);
        }
        protected  String saveProspecto(String telefono, boolean isChat) {
            return saveProspecto(telefono, "", isChat);
        }
        protected String saveProspecto(String telefono, String idDistribuidor) {
            return saveProspecto(telefono, idDistribuidor, false);
        }
        protected String saveProspecto(String telefono, String idDistribuidor, boolean isChat) {
            boolean result = false;
            String estado="", municipio="", poblacion="", idprospecto="";
            if(telefono.length()>0){
                Distribuidores distribuidores = new Distribuidores(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
                Paises paises = new Paises(this.getDatasource(this.getBDCPoolName()), this.getBDCDatabaseName());
                distribuidores.addRow();

                if (idDistribuidor.length() > 0) {
                    distribuidores.setValue("IdDistribuidor", idDistribuidor);
                } else {
                    idDistribuidor = this.getSessionValue("IdDistribuidor");
                    distribuidores.setValue("IdDistribuidor", idDistribuidor);
                }

                // Cargamos información del distribuidor
                distribuidores.searchById();
                paises.addRow();
                paises.setValue("IdPais", distribuidores.getValue("IdPais"));
                // Cargamos información del pais
                paises.searchById();
                // Para México se obtienen estado, municipio y población a partir de la lada y el teléfono.
                if(distribuidores.getValue("IdPais").equalsIgnoreCase("MX")){
                    ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
                    if(connection.executeQuery("Call sicopdb.getSerialTelefonicoBDC('" + sqlString(distribuidores.getValue("Lada")) + "', '" + sqlString(telefono) + "')")) {
                        if (connection.next()) {
                            do {
                                estado = connection.getString("Estado");
                                municipio = connection.getString("Municipio");
                                poblacion = connection.getString("Poblacion");
                            } while (connection.next());
                            connection.close();
                        }
                    }

                    connection.close();
                }
                ConnectionManager cmProspectos = new ConnectionManager(this.getServerPoolName());
                ConnectionManager cmSeguimientos = new ConnectionManager(this.getServerPoolName());
                ConnectionManager cmTipoNegocio = new ConnectionManager(this.getServerPoolName());
                Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                Seguimientos seguimientos = new Seguimientos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());

                try{
                try{
                    prospectos.addRow();
                    if(this.getParameter("tipoFlotilla").equals("1")){
                        this.request.getSession().removeAttribute("ProspectosProductos");
                    }
                    // Datos del distribuidor
                    prospectos.setValue("Iddistribuidor", idDistribuidor);
                    //Datos del prospecto
                    prospectos.setValue("Nombre", "");
                    prospectos.setValue("SegundoNombre", "");
                    prospectos.setValue("Paterno", "");
                    prospectos.setValue("Materno", "");
                    prospectos.setValue("Telefono1", telefono);
                    prospectos.setValue("Ext3", "");
                    prospectos.setValue("TelefonoTipo", "1");
                    prospectos.setValue("CP", "");
                    prospectos.setValue("Municipio", municipio);
                    prospectos.setValue("Colonia", "");
                    prospectos.setValue("Ciudad", poblacion);
                    prospectos.setValue("Estado", this.getEstado(estado));
                    prospectos.setValue("IdPropietario", this.getSessionValue("IdUsuario"));
                    prospectos.setValue("IdModificado", this.getSessionValue("IdUsuario"));
                    prospectos.setValue("IdCreado", this.getSessionValue("IdUsuario"));
                    prospectos.setValue("Sincronizado", false);
                    prospectos.setValue("Activo", true);
                    prospectos.setValue("IdCreado", this.getSessionValue("IdUsuario"));
                    prospectos.setValue("IdVerifyEmailStatus", prospectos.getInt("IdVerifyEmailStatus"));
                    prospectos.setValue("IdVerifyEmailOficinaStatus", prospectos.getInt("IdVerifyEmailOficinaStatus"));
                    prospectos.setValue("Folio", prospectos.getInt("Folio"));
                    prospectos.setValue("IdStatus", this.getParametroDeSistema("EncuestasBDC", "IdStatus"));
                    prospectos.setValue("IdTipoDeVenta", this.getParametroDeSistema("EncuestasBDC", "IdTipoDeVenta"));
                    prospectos.setValue("IdTipoDeCompra", this.getParametroDeSistema("EncuestasBDC", "IdTipoDeCompra"));
                    prospectos.setValue("Piso", false);
                    prospectos.setValue("IdTipoPrimerContacto", this.getParametroDeSistema("EncuestasBDC", "IdTipoPrimerContacto"));
                    prospectos.setValue("IdFuente", this.getParametroDeSistema("EncuestasBDC", "IdFuente"));
                    prospectos.setValue("IdSubcampana", this.getParametroDeSistema("EncuestasBDC", "IdSubcampana"));
                    prospectos.setValue("IdTipoDeCierre", this.getParametroDeSistema("EncuestasBDC", "IdTipoDeCierre"));
                    prospectos.setValue("IdTipoPersona", this.getParametroDeSistema("EncuestasBDC", "IdTipoPersona"));
                    // Se inicia la transacción para la inserción del prospecto.
                    prospectos.initColumn(CommonConstants.TransactionType.Insert, prospectos, prospectos.getColumn("IdProspecto"));
                    cmProspectos.beginTransaction();
                    if (prospectos.insert(cmProspectos, true)) {
                        tipoNegocio.addRow();
                        seguimientos.addRow();
                        tipoNegocio.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                        tipoNegocio.setValue("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Venta"));
                        this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{tipoNegocio});
                        tipoNegocio.setValue("IdFuente", prospectos.getValue("IdFuente"));
                        tipoNegocio.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
                        tipoNegocio.setValue("IdStatus", prospectos.getValue("IdStatus"));
                        tipoNegocio.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
                        tipoNegocio.setValue("IdTipoPrimerContacto", prospectos.getValue("IdTipoPrimerContacto"));
                        if (prospectos.isValid("IdAuto")) {
                            tipoNegocio.setValue("IdMarca", prospectos.getValue("IdAuto").substring(0, 3));
                        }
                        tipoNegocio.setValue("IdAuto", prospectos.getValue("IdAuto"));
                        tipoNegocio.setValue("Modelo", prospectos.getValue("Modelo"));
                        tipoNegocio.setValue("IdProducto", prospectos.getValue("IdProducto"));
                        tipoNegocio.setValue("IdColor", prospectos.getValue("IdColor"));

                        if (this.getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) {
                            tipoNegocio.setValue("Origen", 5);
                        } else {
                            tipoNegocio.setValue("Origen", 4);
                        }
                        // Cargando los valores de inicio para un seguimiento
                        seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
                        seguimientos.setValue("IdModificado", prospectos.getValue("IdPropietario"));
                        seguimientos.setValue("IdCreado", prospectos.getValue("IdPropietario"));
                        seguimientos.setValue("IdProspecto", prospectos.getValue("IdProspecto"));
                        seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
                        seguimientos.setValue("IdTipoActividad", this.getParametroDeSistema("EncuestasBDC", "IdTipoActividad"));
                        seguimientos.setValue("IdTipoActividadDetalle", this.getParametroDeSistema("EncuestasBDC", "IdTipoActividadDetalle"));
                        seguimientos.setValue("IdTipoDeVenta", this.getParameter("IdTipoDeVenta"));
                        seguimientos.setValue("IdTipoDeCompra", this.getParameter("IdTipoDeCompra"));
                        seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
                        seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
                        seguimientos.setValue("IdSubcampana", prospectos.getValue("IdSubcampana"));
                        seguimientos.setValue("Observaciones", "Prospecto insertado por encuesta, teléfono: " + telefono);
                        seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
                        seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
                        seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
                        seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
                        seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                        if (this.getParameter("tomarLlamadaChat").equalsIgnoreCase("1")) {
                            seguimientos.setValue("Origen", 5);
                        } else {
                            seguimientos.setValue("Origen", 4);
                        }
                        seguimientos.setValue("Programada", this.getFechaCurrent());
                        seguimientos.setValue("Aviso", false);
                        seguimientos.setValue("MinutosAviso", 0);
                        seguimientos.setValue("IdTipoNegocio", this.getParametroDeSistema("TipoNegocio", "Venta"));
                        seguimientos.initColumn(CommonConstants.TransactionType.Insert, seguimientos, seguimientos.getColumn("IdSeguimiento"));
                        cmTipoNegocio.beginTransaction();
                        cmSeguimientos.beginTransaction();
                        if (tipoNegocio.insert(cmTipoNegocio, false) && seguimientos.insert(cmSeguimientos, false)) {
                                this.setSessionVariable("IdSeguimiento", seguimientos.getValue("IdSeguimiento"));
                                cmProspectos.commit();
                                cmTipoNegocio.commit();
                                cmSeguimientos.commit();

                                if (this.getSessionBoolean("Telefonia") && this.getParametroDeSistema("Telefonia", "BitacoraLlamadasAgregar").equalsIgnoreCase("1")) {
                                    this.bitacoraCDR(this.getSessionVariable("uniqueid"), prospectos.getValue("IdProspecto"), 1);
                                    this.cleanSessionVariable("uniqueid");
                                }
                                ProspectosTipoProductoDeInteres productoInteres = new ProspectosTipoProductoDeInteres(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
                                this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{productoInteres});
                                productoInteres.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
                                productoInteres.setValue("Partida", 0);
                                productoInteres.setValue("IdAuto", prospectos.getValue("IdAuto"));
                                productoInteres.setValue("Modelo", prospectos.getValue("Modelo"));
                                productoInteres.setValue("IdProducto", prospectos.getValue("IdProducto"));
                                productoInteres.setValue("IdColor", prospectos.getValue("Idcolor"));
                                productoInteres.setValue("Cantidad", 0);
                                productoInteres.setValue("Precio", 0);
                                productoInteres.setValue("Descuento", 0);
                                productoInteres.setValue("Propuesta", 0);
                                productoInteres.setValue("Status", 0);
                                productoInteres.getInsertSentences();
                                if (!tipoNegocio.isEmpty()) {
                                    productoInteres.insert();
                                }
                        }else{
                                this.getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
                                this.getResponseScript().showMessage();
                            }
                        } else {
                            this.getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
                            this.getResponseScript().showMessage();
                        }
                } catch (Exception e){
                    this.registerError("InsertPage.ConnectionManager", e);
                }
                } catch (Exception e){
                    this.registerError("InsertPage", e);
                }
                cmProspectos.close();
                cmSeguimientos.close();
                cmTipoNegocio.close();
                idprospecto = prospectos.getValue("IdProspecto");
                if(idprospecto.length()>0){


                }
            }
            return  idprospecto;
        }

        protected void assignProcessBDC(String idProspectoBDC, String idDistribuidorBDC, String idEjecutivoBDC){
            Prospectos prospectos = new Prospectos(this.getDatasource(this.getServerPoolName()), this.getSessionValue("BaseDeDatos"));
            prospectos.search("IdProspecto='" + sqlString(this.getParameter("IdProspecto")) + "'");
            String idProspecto = idProspectoBDC;
            String idEjecutivo = idEjecutivoBDC;
            String Iddistribuidor = idDistribuidorBDC;
            
            if (this.setProspectoIdCompartido(idProspecto,  Iddistribuidor, idEjecutivo)){
                this.cumplirSeguimientosAtrasados(idProspecto);
                String idSeguimiento = this.setSeguimiento(idProspecto);
                
                this.getGenerarMensaje(prospectos, idSeguimiento, "Reasignacion", idEjecutivo);


                this.getResponseScript().closeRequestDesktopPage();
                this.getResponseScript().reloadRequestDesktopParentPage();
            }
        }

        public boolean setProspectoIdCompartido(String idProspecto,String IdDistribuidor, String idEjecutivo){
            boolean result = false;

            String sCompartido = "Update " + this.getSessionValue("BaseDeDatos") + ".Prospectos Set  FechaCompartido = Now(), Digital = 1, IdCompartido = IdPropietario Where IdProspecto = '"+sqlString(idProspecto)+"'";
            String sPropietario = "Update " + this.getSessionValue("BaseDeDatos") + ".Prospectos Set FechaCompartido = Now(),  Digital = 1,   IdPropietario = '"+sqlString(idEjecutivo)+"' Where IdProspecto = '"+sqlString(idProspecto)+"'";

            try {
                ConnectionManager Compartido = this.getConnectionManager(this.getServerPoolName());
                ConnectionManager Propietario = this.getConnectionManager(this.getServerPoolName());

                try {
                    if (Compartido.execute(sCompartido)) {
                        result = true;
                    }
                    if (Propietario.execute(sPropietario)){
                        result = true;
                    }
                } catch (Exception e){
                    this.registerError("setProspectoIdCompartido.ConnectionManager", e);
                }

                Compartido.close();
                Propietario.close();
            } catch (Exception e){
                this.registerError("setProspectoIdCompartido", e);
            }

            return result;
        }
    }
