package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.Objetos.Arr.Servicios_Factura.Arr_Factura;
import com.caldedex.Objetos.Arr.Vin_Master.VM_Servicios;
import com.caldedex.Objetos.GR_Find_Obj;
import com.caldedex.Objetos.GR_Find_Vin_Master_Obj;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.ConfiguracionMDM;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosMDMIds;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;
import java.util.ArrayList;
import java.util.Iterator;

public class FormPage extends CALDEDEXCallCenterCommonPage {
        
    protected Layout getServicioVIN(EncuestasProspectos encuestasProspectos, String idProspecto, String vin){
        Layout layout = new Layout();
        String styles = "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ";
        TableView view = new TableView("ServicioVINTable");
        CALDEDEXCommonResponse commonResponse = new CALDEDEXCallCenterResponse(request, response);        
        
        Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        prospectos.addRow();
        prospectos.setValue("IdProspecto", idProspecto);
        prospectos.searchById();
        
        SummaryView viewData = new SummaryView("VinSummary", prospectos.getNombreCompleto());
        ArrayList<GR_Find_Vin_Master_Obj> arrDatosServicio = commonResponse.initVINBDCServicios(prospectos, false, vin);        
        view.addColumn("Contacto", "Contacto", 10.0, CommonConstants.AlignType.Left);
        view.addColumn("Telefono", "Teléfono", 5.0, CommonConstants.AlignType.Left);
        view.addColumn("Fecha", "Fecha", 5.0, CommonConstants.AlignType.Left);
        view.addColumn("Kilometraje", "Kilometraje", 5.0, CommonConstants.AlignType.Left);
        view.addColumn("Numerocliente", "Numero cliente", 5.0, CommonConstants.AlignType.Left);
        view.addColumn("TipoServicio", "Tipo Servicio", 5.0, CommonConstants.AlignType.Left);
        view.addColumn("Valor", "Valor", 5.0, CommonConstants.AlignType.Right);
        view.addColumn("Sucursal", "Sucursal", 10.0);
        view.addColumn("Detalle", "Detalle", 10.0);
        
            if(null != arrDatosServicio) {
                    for (int i = 0; i < arrDatosServicio.size(); i++) { 
                        viewData.addFrame("VIN: " + arrDatosServicio.get(i).getVin());
                                        
                        String auto = arrDatosServicio.get(i).getMarca() + " " + arrDatosServicio.get(i).getModelo() + " " + arrDatosServicio.get(i).getAniomodelo();

                        Layout layoutFrame = new Layout(); 
                        layoutFrame.addRow();                

                        layoutFrame.addCol("40%");
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Datos del auto: <br> <b>" + auto + "</b>"));

                        layoutFrame.addCol("30%");                
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Placas: <br> <b>" + arrDatosServicio.get(i).getPlacas() + "</b>"));

                        layoutFrame.addCol("30%");                
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Vin: <br> <b>" + arrDatosServicio.get(i).getVin() + "</b>"));

                        layoutFrame.addRow();
                        layoutFrame.addCol("20%");

                        // Date arrives as yyyy-MM-dd..., shown as dd/MM/yyyy
                        String dateProxServicio = arrDatosServicio.get(i).getFechaproximoservicio().isEmpty() ? "" 
                                : arrDatosServicio.get(i).getFechaproximoservicio().substring(8, 10) + "/" + arrDatosServicio.get(i).getFechaproximoservicio().substring(5, 7) + "/" + arrDatosServicio.get(i).getFechaproximoservicio().substring(0, 4);
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Fecha próximo servicio: <br> <b>" + dateProxServicio + "</b>"));

                        layoutFrame.addCol("20%");     
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Kilometraje: <br> <b>" + arrDatosServicio.get(i).getKm() + "</b>"));

                        layoutFrame.addCol("20%");    
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Servicio esperado: <br> <b>" + arrDatosServicio.get(i).getServiciosesperados() + "</b>"));

                        layoutFrame.addCol("20%");    
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Índice Índice: <br> <b>" + arrDatosServicio.get(i).getFranjadesercion() + "</b>"));

                        layoutFrame.addCol("20%");    
                        layoutFrame.add(new HTMLLabel(null, null, null, styles, null, "Índice lealtad: <br> <b>" + arrDatosServicio.get(i).getFranjalealtad() + "</b>"));

                        viewData.add(layoutFrame);
                        
                        VM_Servicios servicioVin = null;
                        ArrayList<Object> dataServicio = arrDatosServicio.get(i).getMdmservicio();    
                        for (Iterator<Object> it = dataServicio.iterator() ; it.hasNext();  ) {
                            servicioVin = (VM_Servicios)it.next();
                            view.addRow();
                            view.setValue(servicioVin.getNombrecompletocliente());
                            view.setValue(this.getTelefonoCard(encuestasProspectos, servicioVin.getTelefonoprincipal()));
                            view.setValue(servicioVin.getFechaaperturaorden().substring(8, 10) + "/" + servicioVin.getFechaaperturaorden().substring(5, 7) + "/" + servicioVin.getFechaaperturaorden().substring(0, 4));
                            view.setValue(servicioVin.getKm());
                            view.setValue(servicioVin.getNumerocliente());
                            view.setValue(servicioVin.getTipoordenservicio());
                            view.setValue(getCurrencyFormat(Double.valueOf(servicioVin.getMontodefactura()),2));
                            view.setValue(servicioVin.getNombredistribuidor());

                            Arr_Factura factura = null;
                            ArrayList<Object> datafactura = servicioVin.getFacturacliente();
                            TableView viewDetail = null;

                            viewDetail = new TableView("HistorialServicioDetailTable" + i);           
                            viewDetail.addColumn("NoOrden", "No. Orden", 5.0, CommonConstants.AlignType.Right);
                            viewDetail.addColumn("Titulo", "Titulo", 5.0, CommonConstants.AlignType.Left);
                            viewDetail.addColumn("Servicio", "Servicio", 20.0, CommonConstants.AlignType.Left);
                            for (Iterator<Object> iti = datafactura.iterator() ; iti.hasNext();  ) {
                                factura = (Arr_Factura)iti.next(); 
                                factura.getNumeroordenservicio();
                                factura.getTitulo();
                                factura.getDetalleordenservicio();
                                viewDetail.addRow();
                                viewDetail.setValue(factura.getNumeroordenservicio());
                                viewDetail.setValue(factura.getTitulo());
                                viewDetail.setValue(factura.getDetalleordenservicio());
                            }
                            view.setValue(viewDetail);
                            System.out.println(servicioVin.getTipoordenservicio());
                            System.out.println(servicioVin.getTitulo());
                            System.out.println(servicioVin.getObservaciones());
                        }
                    }
                }
            layout.addRow();
            layout.addCol();
            layout.add(viewData);
            layout.addRow();
            layout.addCol();
            layout.add(view);
        return layout;
    }    
    
    protected HTMLTable getTableEncuestas(String score, String comentCliente, String comentTaller){
        HTMLTable table = new HTMLTable(null, "encuestascomponent", null, "width: 100%;"); 
            table.addCol();
            table.addRow();
            table.addCol(null, "scoregroup_dashboard", "colspan='4'", "width: 50%;", null, "Encuestas");
            table.addRow();
            table.addCol(null, "scorecomponent", "align= 'center' colspan='2' height='100px' size='18px' bgcolor='#0099cc' valign='center'", "color: #fff; font: Tahoma; font-size: 50px;").addContent("<b><font color='#66ff33'>95</font></b></br>Score");
            table.addCol(null, "scorecomponent", "align= 'center' colspan='1' height='100px' size='18px' valign='center' ", "font: Tahoma; font-size: 50px; ").addContent("<b>SI</b></br>CPS");
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 20px;").addContent(comentCliente);
            table.addRow();
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent("2");
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent(score + " pts.");
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent("Si");
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent("Todo Ok");
            table.addRow();
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent("1");
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent("98 pts.");
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent("Si");
            table.addCol(null, "scorecomponent", null, "font: Tahoma; font-size: 16px;").addContent(comentTaller);
        return table;
    }    
    
    protected HTMLTable getTableTrabajos(){
        HTMLTable table = new HTMLTable(null, "trabajoscomponent", null, "width: 100%;"); 
            table.addCol();
            table.addRow();
            table.addCol(null, "scoregroup_dashboard", "colspan='4'", "width: 50%;", null, "Trabajos no autorizados");
            table.addRow();
            table.addCol(null, "trabajoscomponent", "colspan='4' height='100px' size='18px'  valign='top' ", "font: Tahoma; font-size: 20px;").addContent("<b>Cambio de bateria</b></br>Queda pendiente por precio");
            table.addRow();
            table.addCol(null, "trabajoscomponent", "colspan='4' height='100px' size='18px'  valign='top' ", "font: Tahoma; font-size: 20px;").addContent("<b>Balatas 4 mm</b></br>Se recomienda cambio en 3 meses aprox");
        return table;
    }
    
    private String getStringEncuesta(){
        String s = "Buen día Sr./Sra. [NombreCompleto] Mi nombre es [Ejecutivo] y le llamo de [Distribuidor]. </br> \n" +
"</br> \n" +                    
"¿Cómo se encuentra hoy? </br> \n" +
"</br> \n" + 
"<input type=\"checkbox\"> El motivo de mi llamada es para agendar la cita para realizar el primer servicio de su [Auto] . Recuerde que es de suma importancia realizar el servicio tal como lo indica su póliza de garantía. </br> \n" +
"</br> \n" + 
"<input type=\"checkbox\"> Tengo disponibilidad para el día [día] a partir de las [hora] . ¿Está bien para usted? </br> \n" +
"</br> \n" + 
"<font color='#0066cc'><b>Utilizar \"Manejo de objeciones\"</b></font></br>\n" +
"<font color='#0066cc'><b>Se confirman y actualizan datos</b></font></br>\n" +
"</br>\n" + 
"<font color='#0066cc'><b>En caso de que el vehículo y/o cliente no existan en la base, se procede a crearlos.</b></font></br>\n" +
"</br>\n" + 
"<input type=\"checkbox\"> ¿Para cuándo agendamos su cita? Tenemos disponibilidad para el día [día] a partir de las [hora]</br>\n" +
"</br>\n" + 
"<font color='#0066cc'><b>Consultar horarios en planeador.</b></font></br>\n" +
"</br>\n" + 
"<font color='#0066cc'><b>Se consulta historial de servicio para confirmar el servicio al que acude la unidad y se confirma esto con el cliente.</b></font></br>\n" +
"</br>\n" + 
"<font color='#0066cc'><b>En caso de no tener historial, preguntar al cliente cuál es el motivo de su visita.</b></font></br>\n" +
"</br>\n" + 
"<font color='#0066cc'><b>Se procede a Agendar cita.</b></font></br>\n" +
"</br>\n" + 
"<input type=\"checkbox\"> Sr./Sra. [NombreCompleto] Confirmo su cita de servicio para el día [día] a las [hora] con el Asesor [Ejecutivo] para realizar [Servicio a Realizar] .</br>\n" +
"</br>\n" + 
"<input type=\"checkbox\"> ¿Algo más en lo que lo pueda ayudar?</br>\n" +
"</br>\n" + 
"<input type=\"checkbox\"> Gracias por su preferencia, esperamos que se sienta en casa</br>";
        return s;
    }
    
    protected String getEncuestaDescripcion(String idDetalleEncuesta){
        String encuesta = "";
        String s = "Select  b.Titulo As Encuesta " +
                "From  EncuestasProspectos a,  " + getBrandDatabase() + ".Encuestas b " + 
                "where  a.Idencuesta = b.IdEncuesta " +
                "And  " +       
                "IdDetalleEncuesta = '" + quoteLiteral(idDetalleEncuesta) + "';";
        ConnectionManager connection = getConnectionManager(getDatasource(getPoolNameSource()));
        if (connection.executeQuery(s)) {
            if (connection.next()) {
                encuesta = connection.getString("Encuesta");
            }
        }        
        connection.close();
        return encuesta;
    }
    
    protected boolean isEjecutivoTelefonia(String idEjecutivo){
        boolean b = false;
        String s = "Select IdEjecutivo From sicopbdc.EjecutivosTelefonia  Where idejecutivo = '" + quoteLiteral(idEjecutivo) + "';";
        ConnectionManager connection = getConnectionManager(getDatasource(getBDCPoolName()));
        if (connection.executeQuery(s)) {
            if (connection.next()) {
                b = true;
            }
        }        
        connection.close();
        return b;
    }
    
    protected SummaryView getSegmentacion(Prospectos prospectos, String idProspecto, String idInterfaz){    
        SummaryView view =  new SummaryView("ProspectosSummary", prospectos.getNombreCompleto());        
        boolean grupoSeguimiento = false;
        boolean habilitarCalificarTelefono = "1".equals(getParametroDeSistema("Habilitar", "CalificarTelefono"));
        String idSeguimiento = "";
        ArrayList<GR_Find_Obj> arrSeg  = null;
        ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectosMDMIds.search("IdProspecto='" + prospectos.getValue("IdProspecto") + "'");

        if ("1".equals(getParametroDeSistema("Habilitar", "ConfiguracionMDM"))){
            ConfiguracionMDM configuracionMDM = new ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
            configuracionMDM.search("Activo = 1 And TipoUsuario = 0");
            do {
                arrSeg = searchMDM(prospectos, configuracionMDM.getValue("eMail"), configuracionMDM.getValue("Password"), configuracionMDM.getValue("IdCliente"), configuracionMDM.getValue("SecretKey"), idInterfaz);
                    if(null != arrSeg){
                        if(1 == arrSeg.size()){
                            for (int j = 0; j < arrSeg.size(); j++) {
                                view.addFrame("Segmentación de Ventas");
                                view.addPropertyValue("Temperatura", arrSeg.get(j).getSegmentoprospecto());
                                view.addPropertyValue("Calificacion", arrSeg.get(j).getCalificacioncliente());
                            }
                        }
                    }
                } while (configuracionMDM.moveNext());
            }
        return view;
    }
    
    public String getURLSearchVin(String idProspecto){
        String s = "";
        ConfiguracionMDM configuracionMDM = new ConfiguracionMDM(getDatasource(getServerPoolName()), getDealerDatabase());
        configuracionMDM.search("Activo = 1 And TipoUsuario = 0");
        String url = "";
        ProspectosMDMIds prospectosMDMIds = new ProspectosMDMIds(getDatasource(getServerPoolName()), getDealerDatabase());
        prospectosMDMIds.search("IdProspecto='" + quoteLiteral(idProspecto) + "'");
            do{
                url = "/9.0/workspace/DataMaster.html?IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + "&IdMarca=" + getSessionValue("IdMarca") + "&eMail=" + getSessionValue("eMail") + "&email=" + configuracionMDM.getValue("eMail") + "&pwd=" + configuracionMDM.getValue("Password")  + "&idCl=" + configuracionMDM.getValue("IdCliente") + "&key=" + configuracionMDM.getValue("SecretKey") + "&idm=" + (prospectosMDMIds.isEmpty() ? idProspecto : prospectosMDMIds.getValue("IdMDM")) + "&url=" + getParametroDeSistema("Url", "TokenMDM") + "&urlapi=" + getParametroDeSistema("Url", "ApiMDM") + "&RegistryId=" + getSessionValue("IdUsuario") + "&Token=" + getMD5Code(getSessionValue("IdUsuario")); 
            } while(configuracionMDM.moveNext());
            return url;
    }
    
    private static String quoteLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    @Override
    public Layout getTelefonoCard(EncuestasProspectos prospectos, String telefono){
        return getTelefonoCard(prospectos, telefono, "", "");
    }
    
    @Override
    public Layout getTelefonoCard(EncuestasProspectos prospectos, String telefono, String label, String idLabel){
        Layout layout = new Layout();
        layout.addRow();
			layout.addCol();

			HTMLTable table = new HTMLTable(null, null, "border='0' cellpadding='0' cellspacing='0'");
                        addTelephone(prospectos, table, label, telefono, false, "TelefonoExport" + idLabel);
                    layout.add(table);
        return layout;
    }
    
    protected String getTipoActividadDetalleStatus(int uso, String poolName, String marca, int getTipoActividad){
        String idTipoActividadDetalle = "";
        String idTipoActividad = "";
        String idStatus = "";
        String idSubstatus = "";
        String idEtapa = "";
        try {
                    ConnectionManager connection = new ConnectionManager(getDatasource(dataBaseConfiguration("pool", false)));
                    try {
                            String query = "select IdTipoActividadDetalle, IdTipoActividad, IdEtapa, IdStatus, IdSubstatus from " + dataBaseConfiguration("marca", true) + ".tipoactividaddetalle where uso = " + uso + "" + getMarcaProspecto();
                            if (connection.executeQuery(query)) {
                                if(connection.next()){
                                    idTipoActividad = connection.getString("IdTipoActividad");
                                    idTipoActividadDetalle = connection.getString("IdTipoActividadDetalle");
                                    idStatus = connection.getString("IdStatus");
                                    idSubstatus = connection.getString("IdSubstatus");
                                    idEtapa = connection.getString("idEtapa");
                                }
                            }
                    } catch (Exception e) {
                            registerError("getTipoActividadDetalle.connect", e);
                    }
                    connection.close();
            } catch (Exception e) {
                registerError("getTipoActividadDetalle", e);
            }
            // Selects which of the loaded ids is returned
            switch (getTipoActividad) {
                case 1:
                    return idTipoActividad;
                case 2:
                    return idTipoActividadDetalle;
                case 3:
                    return idStatus;
                case 4:
                    return idSubstatus;
                case 5:
                    return idEtapa;
                default:
                    return "";
            }
    }
    
}
