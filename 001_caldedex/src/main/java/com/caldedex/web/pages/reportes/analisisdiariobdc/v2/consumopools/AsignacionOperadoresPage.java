package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.consumopools;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.views.TableView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AsignacionOperadoresPage extends FormPage {

    public AsignacionOperadoresPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response);
        initApplicationFrame("Asignacion de Operadores", false, false);
        addParametersPools();
        //Creamos un un layout con una columna para poder acomodar nuestra informacion
        Layout layout = new Layout(0);
        layout.addRow(); 
        layout.addCol();        
        layout.add(getDetallesConsumoPoolsAsignacion());
        layout.addRow();
        layout.addCol();
        HTMLDiv divAsignacionOperadores = new HTMLDiv("AsignacionOperadoresContainer");
        layout.add(divAsignacionOperadores);      
        //Agregamos al marco la estructura que fue creada anteriormente      
        this.frame.add(layout);
        //Creamos el unico boton para cerrar la ventana modal
        this.frame.addButton(getSystemImage("actions/close.png"), "Cerrar", "Cierra la ventana").addEvent("onclick", "top.dialog.hide();");
        //Agregamos el marco como parte de la forma
        super.add(this.frame);
    }//fin de nuestro Constructor

    /**
     * Agrega los detalles para asignar operadores a un Pool
     *
     * @return
     */
    protected Layout getDetallesAsignacionOperadores() {
        addParametersPools();
        addParameter("idPool", getParameter("idPoolAsignacion"));
        //Creamos un un layout con una columna para poder acomodar nuestra informacion
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add(addAsignacionOperadores());
        return layout;
    }//Fin del metodo 

    /**
     * Agrega el marco para mostrar la informacion de la asignacion de
     * operadores
     *
     * @return
     */
    protected Frame addAsignacionOperadores() {
        //Creamos un nuevo marco donde vamos a dar formato a nuestra informacion
        Frame frame = new Frame("detallesAsignacionOperadoresFrame", "Operadores del Pool - " + getParameter("NombrePoolDisponible") + ", disponibles para asignar al Pool - " + getParameter("NombrePool"));
        //Creamos la forma donde se para agregar los campos
        Form form = new Form("FormAsignacionOperador");
        form.addRow();
        form.addCol();
        //Creamos la relacion entre los operadores disponibles y los asignados
        InputRelation asignacionOperadores = getInputRelation("asignacionOperadores", "Operadores Disponibles", "Operadores Asignados");
        if (isValidParameter("operadoresSinPool")) {
            asignacionOperadores.addSourceOptions(getServerPoolName(), getSentenceOperadoresSinPool(false));
        } else {
            asignacionOperadores.addSourceOptions(getServerPoolName(), getSentenceAsignacionOperador(getParameter("idPoolDisponible"), true));
        }//fin del if
        asignacionOperadores.setRequired(false);
        asignacionOperadores.addDestinyOptions(getServerPoolName(), getSentenceAsignacionOperador(getParameter("idPoolAsignacion"), false));
        //agregamos la lista como parte de la forma
        form.add(asignacionOperadores);
        //Creamos un nuevo renglon para poder agregar las otras columnas para la informacion
        form.addRow();
        form.addCol("30%");
        form.add(getOperadoresDisponiblesAsignados());
        form.addCol("70%");
        frame.add(form);
        //creamos el boton para asignar los operadores al pool
        frame.addButton(getSystemImage("actions/wait0.png"), "Asignar", "Permite Asignar Operadores al Pool").submit("onclick", getURL("analisis/diario/bdc/consumo/pools/update/Asignacion/operador.html"));
        return frame;
    }

    /**
     * Agrega la lista de operadores que estan en el Pool
     *
     * @param IdPool
     * @return
     */
    private String getSentenceAsignacionOperador(String IdPool, boolean disponibles) {
        String sentence = "";
        sentence += "SELECT ";
        sentence += "    b.IdEjecutivo, CONCAT(b.Nombre,' ',b.Paterno,' ',b.Materno) AS Operador ";
        sentence += "FROM ";
        sentence += "    " + getBrandDatabase() + ".encuestasoperadores a, " + getDealerDatabase() + ".ejecutivos b ";
        sentence += "WHERE ";
        sentence += "	a.IdOperador = b.IdEjecutivo AND ";
        if (isValidParameter("IdGrupoTrabajo")) {
            sentence += " b.IdGrupo = '" + escapeSql(getParameter("IdGrupoTrabajo")) + "' AND ";
        }
        sentence += "	b.IdDistribuidor = '" + getParametroDeSistema("MonitorBDC", "IdDistribuidorBDC") + "' AND ";
        sentence += "  a.IdEncuesta = '" + escapeSql(IdPool) + "' ";
        if (disponibles) {
            sentence += " AND a.IdOperador NOT IN (SELECT IdOperador FROM " + getBrandDatabase() + ".encuestasoperadores WHERE IdEncuesta = '" + escapeSql(getParameter("idPoolAsignacion")) + "') ";
        }
        sentence += "ORDER BY Operador; ";
        return sentence;
    }//Fin del metodo getSentenceAsignacionOperador

    /**
     * Agrega la lista de operadores del Pool disponible que ya estan
     * asignados al Pool de asignacion
     *
     * @return
     */
    private String getSentenceOperadoresDisponiblesAsignados() {
        String sentence = "";
        sentence += "SELECT ";
        sentence += "    c.IdEjecutivo, CONCAT(c.Nombre,' ',c.Paterno,' ',c.Materno) AS Operador ";
        sentence += "FROM ";
        sentence += "    " + getBrandDatabase() + ".encuestasoperadores a,  " + getBrandDatabase() + ".encuestasoperadores b, " + getDealerDatabase() + ".ejecutivos c ";
        sentence += "WHERE ";
        sentence += "	a.IdOperador = c.IdEjecutivo AND ";
        sentence += "	a.IdOperador = b.IdOperador AND ";
        if (isValidParameter("IdGrupoTrabajo")) {
            sentence += " c.IdGrupo = '" + escapeSql(getParameter("IdGrupoTrabajo")) + "' AND ";
        }
        sentence += "	c.IdDistribuidor = '" + getParametroDeSistema("MonitorBDC", "IdDistribuidorBDC") + "' AND ";
        sentence += "  a.IdEncuesta = '" + escapeSql(getParameter("idPoolAsignacion")) + "' AND ";
        sentence += "  b.IdEncuesta = '" + escapeSql(getParameter("idPoolDisponible")) + "' ";
        sentence += "ORDER BY Operador; ";
        return sentence;
    }//Fin del metodo 

    /**
     * Agregamos el resumen de Operadores de los Pools disponibles
     *
     * @return
     */
    private TableView getOperadoresDisponiblesAsignados() {
        //ahora vamos a ver que es lo que vamos a mostar en posteriores columnas
        TableView operadoresPool = new TableView("operadoresDisponiblesAsignados");
        operadoresPool.addColumn("Operadores", "Operadores ya asignados al Pool - " + getParameter("NombrePool"), 40.0, CommonConstants.AlignType.Left);
        try {
            ConnectionManager con = getConnectionManager(getServerPoolName());
            try {
                //ejecuto la sentencia 
                if (con.executeQuery(getSentenceOperadoresDisponiblesAsignados())) {
                    //Recorremos todos los operadores
                    while (con.next()) {
                        operadoresPool.addRow();
                        operadoresPool.setValue(con.getString("Operador"));
                    }//fin del while
                }//fin del if	    	    	    	    	
            } catch (Exception e) {
                registerError("getOperadoresDisponiblesAsignados.ConnectionManager", e);
            }//fin del try/catch 	    	
            //Cierro mi conexion
            con.close();
        } catch (Exception e) {
            registerError("getOperadoresDisponiblesAsignados", e);
        }//fin del try/catch
        return operadoresPool;
    }//fin del metodo

    /**
     * Trae los Pools distintos al Pool actual, de los que se pueden tomar
     * operadores
     *
     * @return
     * 
     */
    private String getSentenceConsumoPoolsAsignacion() {
        String cadena = "";
        cadena += "SELECT ";
        cadena += "    aa.IdPool AS IdPool, ";
        cadena += "    aa.Nombre AS NombrePool, ";
        cadena += "    IFNULL(bb.TipoDeAlertamiento,0) AS TipoConsumo, ";
        cadena += "    IFNULL(bb.AlertamientoMinutos,0) AS ConsumoObjetivo ";
        cadena += "FROM ";
        cadena += "    " + getBrandDatabase() + ".consumopools aa, ";
        cadena += "    " + getBrandDatabase() + ".encuestas bb ";
        cadena += "WHERE ";
        cadena += "    aa.IdPool = bb.IdEncuesta AND ";
        cadena += "    aa.IdPool <> '" + escapeSql(getParameter("idPool")) + "' ";
        cadena += "ORDER BY aa.Orden; ";
        return cadena;
    }

    /**
     * Agrega los detalles de los Pools que se maestran en el modulo de consumo
     * por pools
     *
     * @return
     */
    private Frame getDetallesConsumoPoolsAsignacion() {
        //Creamos un nuevo marco donde vamos a dar formato a nuestra informacion
        Frame frameDetalles = new Frame("detallesConsumoPoolsAsignacionFrame", "De que Pool quieres sacar operadores para mejorar el performance del pool " + getParameter("NombrePool"));
        //Creamos la tabla con el detalle de los pools
        TableView detalle = new TableView("detallesConsumoPoolsAsignacion");
        detalle.addColumn("NombrePool", "Pool", 10.0, CommonConstants.AlignType.Left);
        //Mostramos los prospectos asignados
        detalle.addColumn("Prospectos", "Registros", 10.0, CommonConstants.AlignType.Right);
        if (ctrl.isPendientesVisible())
        {
            //mostramos los prospectos por intentar            
            detalle.addColumn("PorIntentar", ctrl.getPendientes(), 10.0, CommonConstants.AlignType.Right);           
            //mostramos el porcentaje de los prospectos por intentar
            detalle.addColumn("PorcentajePorIntentar", ctrl.getPendientesToolTip(), 10.0, CommonConstants.AlignType.Right);
        }
        //Mostramos los operadores del pool
        detalle.addColumn("Operadores", "Operadores", 10.0, CommonConstants.AlignType.Right);
        //Mostramos el tipo de consumo por pool seleccionado por el ej
        detalle.addColumn("TipoConsumo", "Tipo Consumo", 10.0, CommonConstants.AlignType.Right);
        //Mostramos el consumo objetivo que se definio para un pool
        detalle.addColumn("AlertamientoConsumo", "Consumo Objetivo", 10.0, CommonConstants.AlignType.Right);
        //Mostramos el consumo ejemplo: 1 prospecto por hora, 6 prospectos por operador 
        detalle.addColumn("Consumo", "Consumo", 10.0, CommonConstants.AlignType.Right);
        try {
            ConnectionManager conCampanias = getConnectionManager(getServerPoolName());
            ConnectionManager con = getConnectionManager(getServerPoolName());

            try {
                //ejecuto la sentencia 
                if (conCampanias.executeQuery(getSentenceConsumoPoolsAsignacion())) {
                    double intentos = 0;
                    double operadoresRatio = 0;
                    //Recorremos todos los pools                                
                    while (conCampanias.next()) {
                        //Ejecutamos nuestra sentencia para poder obtener el indicador que deseamos
                        if (con.executeQuery(addSentenceIndicador(conCampanias.getString("IdPool"), conCampanias.getInt("TipoConsumo")))) {
                            //Recorremos el resultado del indicador
                            while (con.next()) {
                                //agregamos el registro en el reporte
                                //Aqui mostramos los prospectos
                                double prospectos = con.getDouble("Prospectos");
                                //aqui mostramos los prospectos aun por capturar
                                double porIntentarInt = con.getDouble("PorIntentar");
                                //esta variable es la que contenfra el valor del consumo objetivo fijado al ej
                                double consumoObjetivo = conCampanias.getDouble("ConsumoObjetivo");
                                //Obtenemos los operadores calificados
                                operadoresRatio = con.getDouble("OperadoresCalificados");
                                //Aqui mostramos el tipo de consumo seleccionado.
                                int tipoDeConsumo = conCampanias.getInt("TipoConsumo");
                                String nombreTipoConsumo = "Consumo no Definido";
                                //Aqui asignamos el nombre dependiendo del tipo de consumo
                                //1 es el consumo por Tiempo de Cumplimiento
                                if (tipoDeConsumo == 1) {
                                    nombreTipoConsumo = "Tiempo de Cumplimiento";
                                }//fin del if
                                //2 es el consumo por Tiempo de Primer Intento
                                else if (tipoDeConsumo == 2) {
                                    nombreTipoConsumo = "Tiempo de Primer Intento";
                                }//fin del else if
                                //3 es el consumo por Hora
                                else if (tipoDeConsumo == 3) {
                                    nombreTipoConsumo = "Consumo por Hora";
                                }//Fin del else if
                                //1 cuando el tipo es por tiempo de cumplimiento
                                if (tipoDeConsumo == 1) {
                                    intentos = con.getDouble("TiempoCumplimiento");
                                }//Fin del if
                                //2 cuando el tipo es por primer intento
                                else if (tipoDeConsumo == 2) {
                                    intentos = con.getDouble("TiempoPrimerContacto");
                                }//fin del if                                                          
                                //Agregamos un nuevo renglon por cada pool
                                detalle.addRow();
                                //establecemos el nombre del pool
                                HTMLTd obPoolName = detalle.setValue(conCampanias.getString("NombrePool"));
                                obPoolName.submit("onclick", getURL("analisis/diario/bdc/consumo/pools/searchasignacionoperadores.html"));
                                //le agregamos los parámetros para que el vamos a enviar
                                obPoolName.addParameter("idPoolAsignacion", getParameter("idPool"));
                                obPoolName.addParameter("idPoolDisponible", conCampanias.getString("IdPool"));
                                obPoolName.addParameter("NombrePoolDisponible", conCampanias.getString("NombrePool"));
                                //creamos el Link                            
                                obPoolName.addLink();
                                //mostramos el numero de prospectos por pool
                                detalle.setValue(getDecimalFormat(prospectos));
                                if (ctrl.isPendientesVisible()) {
                                    //mostramos el numero de porIntentar para poder incentivar
                                    //con esto se mostrara el numero de prospectos pendientes a agregar
                                    detalle.setValue(getDecimalFormat(porIntentarInt));
                                    //mostramos el porcentaje de pendientes
                                    detalle.setValue(getPercentFormat((porIntentarInt / prospectos), 2));
                                }//fin del if
                                //mostramos el numero de operadores
                                detalle.setValue(con.getString("Operadores"));
                                //mostramos el tipo de consumo seleccionado por el ej 
                                detalle.setValue(nombreTipoConsumo);
                                //mostramos la consumo objetivo que el ej definio
                                detalle.setValue((tipoDeConsumo == 1 || tipoDeConsumo == 2) ? getMinutesToElapsedTime(consumoObjetivo) : getDecimalFormat(consumoObjetivo) + " prospectos");
                                //mostramos el consumo por operador
                                detalle.setValue((tipoDeConsumo == 1 || tipoDeConsumo == 2) ? getMinutesToElapsedTime(intentos) : getDecimalFormat(prospectos / operadoresRatio) + " prospectos");
                            }//Fin del while
                        }//fin del iIf
                    }//Fin del while  
                    //Agregamos a los operadores sin pool establecido
                    detalle.addRow();
                    HTMLTd obPoolName = detalle.setValue("OPERADORES SIN POOL ASIGNADO");
                    obPoolName.submit("onclick", getURL("analisis/diario/bdc/consumo/pools/searchasignacionoperadores.html"));
                    //le agregamos los parámetros para que el vamos a enviar
                    obPoolName.addParameter("idPoolAsignacion", getParameter("idPool"));
                    obPoolName.addParameter("operadoresSinPool", 1);
                    obPoolName.addParameter("NombrePoolDisponible", "SIN POOL ASIGNADO");
                    //creamos el Link                            
                    obPoolName.addLink();
                    //mostramos el total de operadores sin pool
                    detalle.setValue(ctrl.isPendientesVisible() ? 4 : 2, getTotalOperadoresSinPool());
                }//fin del if	    	    	    	    	
            } catch (Exception e) {
                registerError("getDetallesConsumoPoolsAsignacion.ConnectionManager", e);
            }//fin del try/catch 
            con.close();
            //CERRAMOS LA CONEXION
            conCampanias.close();
        } catch (Exception e) {
            registerError("AnalisisDiarioBDCProductivdad", e);
        }//fin del try/catch

        //Agregamos nuestra tabla como parte del frame    
        frameDetalles.add(detalle);
        return frameDetalles;
    }//fin del metodo

    /**
     * Agrega la sentencia del indicador
     *
     * @return
     */
    private String addSentenceIndicador(String idpool, int tipoConsumo) {
        String sentence = "";
        sentence += "SELECT ";
        sentence += "(SELECT COUNT(IdProspecto) FROM " + getDealerDatabase() + ".analisisdiariobdcconsumopoolsprospectos WHERE IdPool = '" + idpool + "') AS Prospectos, ";
        sentence += "COUNT(DISTINCT IdCalificado) AS OperadoresCalificados, ";
        sentence += "IFNULL(" + addCalcularIndicadorConsumoPoolsPorPool(idpool) + ",0) AS PorIntentar, ";
        sentence += getDealerDatabase() + ".getCalcularIndicadorTotalEjecutivos('" + idpool + "', '" + escapeSql(getParameter("IdGrupoTrabajo")) + "') AS Operadores, ";
        sentence += "IFNULL(AVG(TiempoPrimerIntentoMinutos), 0) AS TiempoPrimerContacto, ";
        sentence += "IFNULL(AVG(TiempoCumplimientoMinutos), 0) AS TiempoCumplimiento ";
        sentence += "FROM ";
        sentence += getDealerDatabase() + ".analisisdiariobdcconsumopoolsprospectos a ";
        sentence += "WHERE ";
        if (tipoConsumo == 3) {
            sentence += " a.InicioEncuesta BETWEEN DATE_FORMAT(Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "') - INTERVAL 1 HOUR, '%Y-%m-%d %H:%i:%s') AND DATE_FORMAT(Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "'), '%Y-%m-%d %H:%i:%s') AND ";
        } else {
            sentence += " DATE_FORMAT(a.RegistroProspecto, '%Y-%m-%d') = DATE_FORMAT(Convert_TZ(Now(), 'America/Mexico_City', '" + getSessionValue("ZonaHoraria") + "'), '%Y-%m-%d') AND ";
        }//fin del else
        sentence += "	a.IdPool = '" + idpool + "';";
        return sentence;
    }//fin del metodo

    /**
     * Calcula el indicador de prospectos pendientes del pool
     * 
     * @param idpool
     * @return 
     */
    private String addCalcularIndicadorConsumoPoolsPorPool(String idpool) {
        String sentence = "";
        //Contamos los prospectos pendientes del pool
        sentence += "(SELECT "; 
        sentence += "	COUNT(DISTINCT IdProspecto) ";
        sentence += "FROM "; 
        sentence += getDealerDatabase() + ".analisisdiariobdcconsumopoolsprospectos "; 
        sentence += "WHERE "; 
        
        if(ctrl.isPorIntentarVisible())
        {
            sentence += "   PorIntentar = 1 AND ";
        }//fin del if
        else
        {
            sentence += "   PorCumplir = 1 AND ";
        }
        
        sentence += "   IdPool = '" + idpool + "')"; 
        return sentence;
    }//fin del metodo
    
    /**
     * Sentencia de los operadores sin Pool asignado
     */
    private String getSentenceOperadoresSinPool(boolean count)
    {
        String sentence = "";
        sentence += "SELECT  ";

        if (count) {
            sentence += " COUNT(DISTINCT a.IdEjecutivo) AS total ";
        }//fin del if
        else {
            sentence += "   DISTINCT a.IdEjecutivo, ";
            sentence += "    CONCAT(a.Nombre, ' ', a.Paterno, ' ', a.Materno) AS Operador ";
        }//fin del else

        sentence += "FROM ";
        sentence += getDealerDatabase() + ".ejecutivos a ";
        sentence += "WHERE ";
        sentence += "    a.IdDistribuidor = '" + getParametroDeSistema("MonitorBDC", "IdDistribuidorBDC") + "' ";
        sentence += "    AND a.Activo <> 0 ";
        sentence += "    AND a.IdEjecutivo NOT IN (SELECT IdOperador FROM " + getBrandDatabase() + ".encuestasoperadores) ";
        if(isValidParameter("IdGrupoTrabajo"))
        {
            sentence += " AND a.IdGrupo = '" + escapeSql(getParameter("IdGrupoTrabajo")) + "' ";
        }//fin del if

         
        if (!count) {
            sentence += "ORDER BY Operador; ";
        }//fin del if
        return sentence;
    }//fin del metodo
    
    /**
     * Obtener el total de los operadores sin Pool asignado
     * 
     * @return 
     */
    private String getTotalOperadoresSinPool() {
        String total = "0";
        ConnectionManager con = new ConnectionManager(getServerPoolName());

        if (con.executeQuery(getSentenceOperadoresSinPool(true))) {
            if (con.next()) {
                total = con.getString("total");
            }//fin del if
        }//fin del if

        con.close();
        return total;
    }//fin del metodo

    /**
     * Escapa comillas y diagonales invertidas para usar el valor dentro de
     * una cadena SQL
     *
     * @param value
     * @return
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }//fin del if
        return value.replace("\\", "\\\\").replace("'", "''");
    }//fin del metodo

}//Fin de AsignacionOperadoresPage
