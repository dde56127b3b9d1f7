package com.caldedex.web.pages.multi.seguimientos;

import apiolx.ApiOLX;
import apiolx.ConsultaOLX;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.Objetos.GR_Find_Vin_Master_Obj;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterResponse;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MultiSeguimientoModalPage extends SeekopCommonMultiNegocio
{

    private void initValuarMtto( Prospectos prospectos )
    {
        initForm(transaction, "Seguimientos", "Precios de Matenimiento", false, false);
        frame.getRecordFrame().getTitle().getBody().addSubclass("bk-gr");
        String tempValue = "";
        String IdDetalleEnc = "";
        if(getParameter("IdDetalleEncuesta").isEmpty()){
            IdDetalleEnc = getSessionVariable("IdDetalleEncuesta");
        }else{
            IdDetalleEnc = getParameter("IdDetalleEncuesta");
        }
        
        ConnectionManager connection = new ConnectionManager(getDatasource(getServerPoolName()));
            
            if (connection.executeQuery(
                    "select IdLista from " + getDealerDatabase() +".encuestasprospectoslistas Where IdDetalleEncuesta = '"+ IdDetalleEnc +"' "
                    )) {
                if(connection.next()){
                    ConnectionManager connection2 = new ConnectionManager(getDatasource(getServerPoolName()));
                    if (connection2.executeQuery("Select * From "+ getDealerDatabase()+ ".encuestasprospectosqb" 
                            + connection.getString("IdLista") + " Where IdDetalleEncuesta = '"+ IdDetalleEnc +"';")) {
                        if (connection2.next()) {
                            tempValue = connection2.getString("Vin");
                        } 
                    }
                    connection2.close();
                }
            } 
        
        connection.close();
        
        CALDEDEXCommonResponse commonResponse = new CALDEDEXCallCenterResponse(request,response);
        ArrayList<GR_Find_Vin_Master_Obj> arrDatosServicio = commonResponse.initVINBDCServicios(prospectos, false,tempValue);
        String value = "";
        Layout layout = new Layout();
        if (null != arrDatosServicio) {
            for (int i = 0; i < arrDatosServicio.size(); i++) {
                
                String auto = arrDatosServicio.get(i).getMarca() + " " + arrDatosServicio.get(i).getModelo() + " " + arrDatosServicio.get(i).getAniomodelo();
                    ConnectionManager autoCliente = new ConnectionManager(getServerPoolName());
                    if (autoCliente.executeQuery("SELECT IdAutoCliente, IdAuto, Modelo FROM " + getDealerDatabase() + ".autosdelcliente where Vin ='"+arrDatosServicio.get(i).getVin()+"';") && autoCliente.next()) {
                            ConnectionManager updateServicio = new ConnectionManager(getServerPoolName());
                            updateServicio.execute("Update " + getDealerDatabase() + ".autosdelcliente set Vin='"+arrDatosServicio.get(i).getVin()+"', Marca='"+arrDatosServicio.get(i).getMarca()+"', Auto='"+arrDatosServicio.get(i).getModelo()+"', Modelo='"+arrDatosServicio.get(i).getAniomodelo()+"', Kilometraje='"+arrDatosServicio.get(i).getKm()+"', Placas='"+arrDatosServicio.get(i).getPlacas()+"' where IdAutoCliente='"+autoCliente.getString("IdAutoCliente")+"'");
                            updateServicio.close();
                            value = autoCliente.getString("Modelo");
                    }
                    else{
                            String idAuto = getIdAutoServicio(arrDatosServicio.get(i).getMarca().replace("CORP", ""), arrDatosServicio.get(i).getModelo());
                            ConnectionManager connectionUpdate = new ConnectionManager(getServerPoolName());
                            connectionUpdate.execute("INSERT INTO " + getDealerDatabase() + ".autosdelcliente(" + "IdProspecto," + "IdAuto," + "Modelo," + "IdProducto," + "Marca," + "Auto," + "Version," + "VIN," + "Kilometraje," + "Placas) " + "VALUES(" + "'" + getParameter("IdProspecto") + "'," + "'" + idAuto + "'," + "'" + arrDatosServicio.get(i).getAniomodelo() + "'," + "''," + "'" + arrDatosServicio.get(i).getMarca().replace("CORP", "") + "'," + "'" + arrDatosServicio.get(i).getModelo() + "'," + "'" + arrDatosServicio.get(i).getVersion() + "'," + "'" + arrDatosServicio.get(i).getVin() + "'," + "'" + arrDatosServicio.get(i).getKm() + "'," + "'" + arrDatosServicio.get(i).getPlacas() + "');");
                            connectionUpdate.close();
                            value = arrDatosServicio.get(i).getAniomodelo();
                    }
                    autoCliente.close();
                    layout.addRow();
                    layout.addCol();
                    layout.add( new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null,
                    "Datos del auto:"));
                    layout.addCol("100%");
                    
                        layout.addRow();
                        layout.addCol();
                        layout.add( new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null,
                            "<b>" + auto + "</b>"));
                        layout.addCol("100%");
                
            }
        }
        TableView table = new TableView("TableViewAdicionales", "tableview", "");

        table.addColumn("Mantenimiento", "Mantenimiento", 8, CommonConstants.AlignType.Left);
        table.addColumn("Precio", "Precio o Promocion", 2, CommonConstants.AlignType.Right);

        ConnectionManager cm = new ConnectionManager( getServerPoolName() );
        if (cm.executeQuery("Select * From " + getDealerDatabase() + ".PreciosMantenimientoAutos Where (IdAuto='" + getParameter("IdAutoMtto") + "' or IdAuto='TOD0000')  And (Curdate() Between Iniciovigencia And Finvigencia Or Year(Iniciovigencia)=1900) And Activo = 1;")){
            while (cm.next()) {
                table.addRow();
                table.setValue(cm.getString("Nombre"));
                if("0".equals(cm.getString("Tipo"))){
                    DecimalFormat formato = new DecimalFormat("#,###");
                    String valorFormateado = formato.format(Double.parseDouble(cm.getString("Precio")));
                    table.setValue("$" + valorFormateado);
                }
                else{
                    table.setValue(cm.getString("Promocion"));
                }
            }
        }
        cm.close();
        layout.addRow();
        layout.addCol();
        layout.add( table );
        

        layout.addRow();
        layout.addCol();
        layout.add( new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null,
                    "Otros Autos."));
        layout.addCol("100%");
        
        layout.addRow();
        layout.addCol("30%");
            InputSelect inputSelect = getInputSelect("ModeloMtto", "Modelo");
            inputSelect.addOptions(getServerPoolName(),"Select distinct Modelo, Modelo from " + getDealerDatabase() + ".preciosmantenimientoautos where Activo=1 and Modelo <> 'TOD0' order by modelo desc", "(SELECCIONAR)");
            inputSelect.submit("onchange", getURL("multi/seguimiento/accion/process.html"), false).addParameter("TipoProceso", "CHANGEAUTO");
        layout.add(inputSelect);
        layout.addCol("70%");
            inputSelect = getInputSelect("IdAutoMtto", "Auto");
            inputSelect.addOptions(getServerSeminuevo(), "", "(SELECCIONAR)");
            inputSelect.submit( "onchange", getURL( "multi/seguimiento/accion/process.html" ), false ).addParameter("TipoProceso", "CHANGEMTTO");
        layout.add(inputSelect);
        layout.addCol("70%");
        layout.addRow();
        layout.addCol().setId("TableMttoContiner");
        
        frame.add(layout);
        super.add(frame);
    }
    
    private String getIdAutoServicio(String marca, String auto){
        String idAuto = "";
        ConnectionManager connection = new ConnectionManager(getServerSeminuevo());
        if(connection.executeQuery(sentences.getSentenceMarcasSeminuevosServicio(getIdDistribuidorGenerico(), getSessionValue("IdPais"), "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")), marca))){
            if(connection.next()){
                ConnectionManager autos = new ConnectionManager(getServerSeminuevo());
                if(autos.executeQuery(sentences.geSentenceAutosSeminuevosServicio(connection.getString("IdMarca"), auto, true, "1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")))))
                    if(autos.next()){
                        idAuto = autos.getString("IdAuto");
                }
                autos.close();
            }
        }
        connection.close();
        return idAuto;
    }
    
    private void initValuarOLX( Seguimientos seguimientos, Prospectos prospectos )
    {
        initForm(transaction, "Seguimientos", "Valuar vehiculo con OLX", false, false);
        Layout layout = new Layout();
        
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLInput("IdSeguimiento", null, "type='hidden' value='"+ seguimientos.getValue("IdSeguimiento") +"'")); 
            layout.add(new HTMLInput("IdProspecto", null, "type='hidden' value='"+ prospectos.getValue("IdProspecto") +"'")); 
            layout.add(new HTMLInput("IdEncuestaEP", null, "type='hidden' value='"+ getParameter( "IdEncuestaEP" ) +"'")); 
            layout.add(new HTMLInput("IdDetalleEncuesta", null, "type='hidden' value='"+ getParameter( "IdDetalleEncuesta" ) +"'")); 
            layout.add(new HTMLInput("IdPlantilla", null, "type='hidden' value='"+ getParameter( "IdPlantilla" ) +"'")); 
            layout.add(new HTMLInput("PantallaWhats", null, "type='hidden' value='"+ getParameter( "PantallaWhats" ) +"'")); 
            layout.add(new HTMLInput("notClose", null, "type='hidden' value='"+ getParameter( "notClose" ) +"'")); 
            layout.add(new HTMLInput("AccionRapida", null, "type='hidden' value='"+ getParameter( "AccionRapida" ) +"'")); 
            ApiOLX aolx = new ApiOLX(getParametroDeSistema("URL", "OLX"));
            ArrayList<ConsultaOLX> valoresOLX = aolx.getMarcasOLX(getSessionValue("IdPais"));
            InputSelect marca = getInputSelect("IdMarcaActualOLX", "Marca");
            marca.submit( "onchange", getURL( "dependencies/olx/autos.html" ), false );
            marca.addOption("", "(SELECCIONAR)");
            for (int i = 0; i < valoresOLX.size(); i++) {
                marca.addOption(valoresOLX.get(i).getId(), valoresOLX.get(i).getNombre());
            }
        layout.addRow();
        layout.addCol();
        layout.add(marca);
        layout.addCol(); 
            InputSelect auto = getInputSelect("IdAutoActualOLX", "Auto");
            auto.submit( "onchange", getURL( "dependencies/olx/modelos.html" ), false );
            auto.addOption("", "(SELECCIONAR)");
        layout.add(auto);
        layout.addRow();
        layout.addCol("20%");
            InputSelect modelo = getInputSelect("ModeloActualOLX", "Modelo");
            modelo.submit( "onchange", getURL( "dependencies/olx/productos.html" ), false );
            modelo.addOption("", "(SELECCIONAR)");
        layout.add(modelo);
        layout.addCol("80%");
            InputSelect producto = getInputSelect("IdProductoActualOLX", "Producto");
            producto.addOption("", "(SELECCIONAR)");
        layout.add(producto);
        
        layout.addRow();
        layout.addCol("40%");
        layout.add(getInputText("KilometrajeOLX", "Kilometraje", 10, CommonConstants.InputCaptureType.Integer));
        Button buscar = new Button( "ButtonOLX", getSystemImage( "actions/olx.png" ), "Obtener Precio", "Obtener Precio");
        buscar.submit( "onclick", getURL( "dependencies/olx/precio.html" ), true );
        layout.addCol("20%");
        layout.add( buscar );
        layout.addCol("40%");
        InputText precio = new InputText("PrecioOLX", "Precio", 10, false); 
        precio.addAttribute("disabled", "disabled");
        layout.add( precio );
        
        layout.addRow();
        layout.addCol().setId("HistorialValuacionOLX");
        
            TableView table = new TableView("TableViewAdicionales", "tableview", "");
            
            table.addColumn("Marca", "Marca", 2, CommonConstants.AlignType.Left);
            table.addColumn("Auto", "Auto", 2, CommonConstants.AlignType.Left);
            table.addColumn("Modelo", "Modelo", 2, CommonConstants.AlignType.Left);
            table.addColumn("Producto", "Producto", 3, CommonConstants.AlignType.Left);
            table.addColumn("Precio", "Precio", 2, CommonConstants.AlignType.Right);
            
            ConnectionManager cm = new ConnectionManager( getServerPoolName() );
            if (cm.executeQuery("SELECT * FROM " + getDealerDatabase() + ".valuacionolx where IdProspecto='"+prospectos.getValue("IdProspecto")+"' Order by Registro desc;")){
                while (cm.next()) {
                    table.addRow();
                    Marcas mar;
                    mar = new Marcas(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
                    String marcas = "";
                    if(mar.search("IdMarca = '"+cm.getString("IdMarcaActual")+"'")){
                        marcas = mar.getValue("Nombre");
                    }
                    table.setValue(marcas);
                    Autos aut;
                    aut = new Autos(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
                    String autos = "";
                    if(aut.search("IdAuto = '"+cm.getString("IdAutoActual")+"'")){
                        autos = aut.getValue("Nombre");
                    }
                    table.setValue(autos);
                    table.setValue(cm.getString("ModeloActual"));
                    Productos prod;
                    prod = new Productos(getDatasource(getServerSeminuevo()), "sicopdbseminuevos");
                    String version = "";
                    if(prod.search("IdProducto = '"+ cm.getString("IdProductoActual") +"'")){
                        version = prod.getValue("Nombre");
                    }
                    table.setValue(version);
                    if("0".equals(cm.getString("Precio"))){
                        table.setValue("$0");
                    }
                    else{
                        DecimalFormat formato = new DecimalFormat("#,###");
                        String valorFormateado = formato.format(Double.parseDouble(cm.getString("Precio")));
                        table.setValue("$" + valorFormateado);
                    }
                }
            }
            cm.close();
        layout.add( table );
        
        frame.add(layout);
        if( !isValidParameter("EdicionProspecto") )
        {
            if( isValidParameter("AccionRapida") )
            {
                frame.addLeftButton( getSystemImage( "actions/back.png" ), "Regresar", "Regresar" ).navigateTo( "onclick", getURL( "multi/seguimiento/modal.html?AccionRapida=1&PantallaWhats=" + getParameter( "PantallaWhats" ) + "&Tipo=" + ( isValidParameter( "PantallaWhats" )  ? "PESTANADATOSCUMPLIMIENTO" : "PESTANADATOSPROSPECTO" ) + "&NuevoSeguimientoMicroCiclos=" + getParameter( "NuevoSeguimientoMicroCiclos" ) + "&IdProspecto=" + prospectos.getValue("IdProspecto") + "&IdTipoActividadDetalle=&IdStatus=&IdSubstatus=&ModalResumen=" + getParameter( "ModalResumen" ) + "&IdEncuestaEP=" + getParameter( "IdEncuestaEP" ) ), false );
            }
            else
            {
                frame.addLeftButton( getSystemImage( "actions/close.png" ), "Cerrar", "Cerrar pagina" ).addEvent("onclick", "window.parent.dialog.hide()");
            }
            frame.addButton( getSystemImage( "actions/ok.png" ), "Aceptar", "Aceptar" ).submit( "onclick", getURL( "multi/seguimiento/accion/process.html" ), true ).addParameter("TipoProceso", "GVALOLX");
        }
        super.add(frame);
    }
    
    
    private void initHistorialScore(){
        initForm(transaction, "Seguimientos", "Scoring", false, false);

        TableView table = new TableView("TableViewAdicionales", "tableview", "");

        table.addColumn("IdReferencia", "", 2.5, CommonConstants.AlignType.Left);
        table.addColumn("Concepto", "Score", 0.5, CommonConstants.AlignType.Right);

        ConnectionManager cm = new ConnectionManager( getServerPoolName() );
        if (cm.executeQuery("SELECT * FROM " + getDealerDatabase() + ".prospectosscoring where IdProceso='"+getParameter( "IdProceso")+"' And Scoring > 0 Order by Fecha Asc;")){
            while (cm.next()) {
                String color = cm.getDouble("Scoring") < 0 ? "color:red;" : "color:green;"; 
                table.addRow();
                    table.setValue( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; ", null, 
                    getScoreMessage(cm.getString("Tipo"), cm.getString("IdReferencia"), getServerPoolName(), getBrandDatabase())).getContent() + "</br>" +
                    new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 16px; ", null, 
                    dateFormatter(cm.getString("Fecha"), true)).getContent());
                    String scoring = cm.getDouble("Scoring") % 1 == 0 ? ""+String.format("%.0f", cm.getDouble("Scoring")) : ""+cm.getDouble("Scoring");
                    table.setValue( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; " + color, null, 
                     (cm.getDouble("Scoring") < 0 ? "" : "+") + scoring + " pts.") );
            }
        }
        cm.close();
        ProspectosTipoDeNegocio pros;
        pros = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        pros.search("IdProceso='"+getParameter( "IdProceso")+"'");
        String scoring = pros.getDouble("Scoring") % 1 == 0 ? ""+String.format("%.0f", pros.getDouble("Scoring")) : ""+pros.getDouble("Scoring");
        table.addRow();
        table.setValue( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; font-weight: bold;", null, 
            "Total"));
        table.setValue( new HTMLLabel( null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; font-weight: bold;", null, 
            scoring + " pts."));
        frame.add(table); 
        frame.addButton( getSystemImage( "actions/ok.png"), "Aceptar", "Aceptar").addEvent("onclick", "window.parent.dialog.hide()");
        super.add(frame);
    }
    
    private void initCronos(){
        initForm(transaction, "Seguimientos", "Pausa", false, false);
        addScriptReference(getScript("/Chronos.js"));
        addLink(getStyle("carditem.css"));
        HTMLTable container = new HTMLTable(null, "cardblueSeekOpcontainer", "border='0' cellpadding='0' cellspacing='0' selected='false' unselectable='true'");
        HTMLTable card = new HTMLTable(id, "cardblueSeekOp", "border='0' cellpadding='0' cellspacing='0' selected='false' unselectable='true'", "width: 100%;");
        HTMLTable item = new HTMLTable(null, "cardblueSeekOpinfo", "border='0' cellpadding='0' cellspacing='0'", "height: 100%; width: 100%;");
        item.addRow();
        item.addCol(id + "Title1", "cardblueSeekOptitle", null, null, null, new HTMLLabel( "PausaLabel" , null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 80px; font-weight: bold;", null, 
                        "00:00:00").getContent());
        card.addRow();
            card.addCol(null, "cardblueSeekOpinfo", null, "width: 100%;").add( item );
        container.addRow();
        container.addCol(null, "cardblueSeekOpcontainer").add( card );
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol();
        layout.add( new HTMLLabel(null, null, null, "font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 50px; font-weight: bold;", null, 
                    "Tiempo en pausa:"));
        layout.addCol("100%");
        layout.addRow();
        layout.addCol();
        layout.add(container);
        
        Button button = new Button( "PausaButton", getSystemImage( "actions/pause.png" ), "Reanudar", "" );
        button.submit( "onclick", getURL( "call/center/consola/operadorpausa.html" ), false );
        
        layout.addRow();
        layout.addCol();
        layout.add(button);
        layout.addCol("100%");
        frame.add(layout);
        String Estado = String.valueOf(request.getSession().getAttribute("pausaEstado"));
        if("1".equals(Estado)){
            document.addEndInitialization("resume();");
        }
        else{
            document.addEndInitialization("start();");
        }
        super.add(frame);
    }
}
