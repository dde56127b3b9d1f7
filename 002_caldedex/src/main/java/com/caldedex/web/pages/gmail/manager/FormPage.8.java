package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosEtiquetas;
import com.caldedex.web.common.database.caldedex.distribuidor.CorreosPaginacion;
import com.caldedex.web.common.database.caldedex.distribuidor.Folios;
import com.caldedex.web.common.database.sicopbdc.EtiquetasEjecutivos;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FormPage extends CALDEDEXCommonCodeUnified {

    private String getIdEtiquetasCorreos(String idCorreo) {
        String idEtiquetas = "";
        ConnectionManager connect;
        EjecutivoDatoseMail datos = new EjecutivoDatoseMail(request, response);
        datos.search();
        connect = getConnectionManager(getDatasource(datos.getServidorCorreo()));
        if (connect.executeQuery("Select * From "+ getSessionValue("BaseDeDatos")+".correosetiquetas"+getSessionValue("IdUsuario")+" Where IdCorreo = '" + idCorreo + "'")) {
            while (connect.next()) {
                if (connect.getString("IdEtiqueta").length() > 0) {
                    idEtiquetas += "'" + connect.getString("IdEtiqueta") + "',";
                }
            }
        }
        connect.close();
        if (idEtiquetas.length() > 0) {
            idEtiquetas = idEtiquetas.substring(0, idEtiquetas.length() - 1);
        }
        return idEtiquetas;
    }

    public boolean createCorreoEtiquetas() {
        EjecutivoDatoseMail datos = new EjecutivoDatoseMail(request, response);
        datos.search();
        CorreosEtiquetas correos = new CorreosEtiquetas(getDatasource(datos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        Folios folios = new Folios(getDatasource(datos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        CorreosPaginacion paginacion = new CorreosPaginacion(getDatasource(datos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
        
        correos.setBIDataSource(getDatasource(getServerPoolName()));
        correos.setBIDatabase(getSessionValue("BaseDeDatos"));
        correos.setNameSuffix(getSessionValue("IdUsuario"));
        correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
        correos.setReferenceDatabase(getBDCDatabaseName());
        paginacion.setBIDatabase(getSessionValue("BaseDeDatos"));
        paginacion.setNameSuffix(getSessionValue("IdUsuario"));
        if (!correos.databaseExists()) {
            correos.createDatabase();
        }
        if (!folios.tableExists()) {
            folios.createTable();
        }
        if (!correos.tableExists()) {
            correos.createTable();
        }
        if (!paginacion.tableExists()) {
            paginacion.createTable();
        }
        return true;
    }

    public void initGridEtiquetasEjecutivos(CommonConstants.TransactionType transaction) {
        initForm(transaction, "Clasificación de Correos", "Clasificación de Correos", false, false);
        form = addForm("CorreosAddClasificacionForm");
        form.addRow("50%");
        form.addCol("50%");
        Grid grid = new Grid("GridEtiquetasEjecutivos", "Clasificaciones", true);
        this.addLink(this.getStyle("grid.css"));
        grid.setRequired(true);
        grid.setShowPreview(true);
        grid.addButton(this.getSystemImage("actions/add.png"), "Permite agregar una etiqueta").navigateTo("onclick", getURL("email/manager/addtag.html"), false);
        grid.addButton(this.getSystemImage("actions/edit.png"), "Permite editar la etiqueta seleccionado").navigateTo("onclick", getURL("email/manager/edittag.html"));
        grid.addColumn("IdEtiquetaEjecutivo", "Clave", 100.0);
        grid.addColumn("Nombre", "Nombre", 100.0);
        grid.addColumn("Color", "Color", 100.0);
        try {
            ConnectionManager connect = getConnectionManager(getBDCPoolName());
            try {
                if (connect.executeQuery("Select * From sicopbdc.etiquetasejecutivos Where IdEjecutivo = '" + getSessionValue("IdUsuario") + "' And IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "';")) {
                    while (connect.next()) {
                        grid.addRow();
                        grid.setValue(connect.getString("IdEtiqueta"));
                        grid.setValue(connect.getString("Nombre"));
                        grid.setValue(connect.getString("Color"));
                    }
                }
                connect.close();
            } catch (Exception e) {
                registerError("initGridEtiquetasEjecutivos.ConnectionManager", e);
            }
        } catch (Exception e) {
            registerError("initGridEtiquetasEjecutivos", e);
        }
        form.add(grid);
        frame.add(form);
        super.add(frame);
    }

    public void addTagForm(int type) {
        String nombre = "";
        String color = "FFFFFF";
        initForm(transaction, "Clasificación de Correos", "Clasificación de Correos", false, false);
        boolean bUpdate = false;
        form = addForm("CorreosAddClasificacionForm");
        form.addRow("50%");
        form.addCol("50%");
        EtiquetasEjecutivos tag = new EtiquetasEjecutivos(getDatasource(getBDCPoolName()), "sicopbdc");
        tag.addRow();
        tag.setValue("IdEtiqueta", getParameter("IdEtiquetaEjecutivo"));
        tag.setValue("IdEjecutivo", getSessionValue("IdEjecutivo"));
        tag.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
        bUpdate = tag.searchById();
        if (bUpdate) {
            if (type != 0) {
                nombre = tag.getValue("Nombre");
                color = tag.getValue("Color");
                form.add(new Viewer("IdEtiquetaEjecutivo", "Clave", getParameter("IdEtiquetaEjecutivo")));
            }
        }
        form.add(new InputText("Nombre", "Nombre", 45, nombre));
        form.add(getInputSelectColor(color));
        frame.add(form);
        if (type == 0) {
            initDefaultButtonsClasificacion("email/manager/inserttag.html");
        } else {
            initDefaultButtonsClasificacion("email/manager/updatetag.html");
        }
        super.add(frame);
    }

    private InputSelect getInputSelectColor(String color) {
        InputSelect select = new InputSelect("Color", "Color", color, false);
        select.addOption("FFFFFF", "Sin color");
        select.addOption("FF0000", "Rojo").addStyle("background-color", "FF0000");
        select.addOption("0000FF", "Azul").addStyle("background-color", "0000FF");
        select.addOption("9AFE2E", "Verde").addStyle("background-color", "9AFE2E");
        select.addOption("FF00FF", "Rosa").addStyle("background-color", "FF00FF");
        select.addOption("BDBDBD", "Gris").addStyle("background-color", "BDBDBD");
        return select;
    }

    public boolean insertEtiquetasEjecutivos(int type) {
        boolean bUpdate = false;
        EtiquetasEjecutivos tag = new EtiquetasEjecutivos(getDatasource(getBDCPoolName()), "sicopbdc");
        tag.addRow();
        if (type != 0) {
            tag.setValue("IdEtiqueta", getParameter("IdEtiquetaEjecutivo"));
        }
        tag.setValue("IdEjecutivo", getSessionValue("IdEjecutivo"));
        tag.setValue("IdDistribuidor", getSessionValue("IdDistribuidor"));
        if (type != 0) {
            bUpdate = tag.searchById();
        }
        tag.setValue("Nombre", getParameter("Nombre"));
        tag.setValue("Descripcion", getParameter("Nombre"));
        tag.setValue("IdCreado", getSessionValue("IdUsuario"));
        tag.setValue("IdModificado", getSessionValue("IdUsuario"));
        tag.setValue("Activo", 1);
        tag.setValue("Mostrar", 1);
        tag.setValue("Color", getParameter("Color"));
        if (bUpdate) {
            tag.getUpdateSentences();
            tag.update();
        } else {
            this.initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{tag});
            tag.insert();
        }
        return bUpdate;
    }
    
    public String replaceCharacterProcess(String contenido) {
        ConnectionManager connect;
        
        if(!isValidParameter("IdsPromociones")){
        boolean replace = false;
        try {
            connect = getConnectionManager(getParametroDeSistema("Correo", "replaceCharacter"));
            try {
                if (connect.executeQuery("select * from correoprocess.caracteres;")) {
                    while (connect.next()) {
                        if(contenido==null) continue;
                        contenido = contenido.replaceAll(connect.getString("Caracter"), connect.getString("Replace"));
                    }
                }
            } catch (Exception ex) {
                System.out.println("replaceCharacterProcess.Connection: " + ex);
            }
            connect.close();
        } catch (Exception ex) {
            System.out.println("replaceCharacterProcess: " + ex);
        }
        }
        return contenido;
    }
    
    protected String quotePrintable(String posibleQuotePrintable){
        String sNewString = posibleQuotePrintable;
        
        if (posibleQuotePrintable.contains("Content-Transfer-Encoding: quoted-printable") || posibleQuotePrintable.toLowerCase().contains("quoted-printable".toLowerCase()) || posibleQuotePrintable.toLowerCase().contains("Content-Transfer-Encoding: quoted-printable".toLowerCase())) {
            ProcessContentWOMimeMultipart proc = new ProcessContentWOMimeMultipart();
            if (sNewString.substring(0, 3).equalsIgnoreCase("--_")) {
                sNewString = ProcessContentWOMimeMultipart.replaceISO(sNewString);
                String html = sNewString.substring(sNewString.indexOf("<html>"), (sNewString.indexOf("</html>")) + 7);
                try {
                    sNewString = proc.processSimpleText(html);
                } catch (IOException ex) {
                    Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else if (posibleQuotePrintable.contains("Content-Transfer-Encoding: base64")) {
            try {
                ProcessContentWOMimeMultipart proc2 = new ProcessContentWOMimeMultipart();
                sNewString = proc2.processBase64HTML(posibleQuotePrintable);
            } catch (IOException ex) {
                Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // agrega archivo adjuntos
        
        String sAttachCode = "";
        if (posibleQuotePrintable.contains("Content-Transfer-Encoding: base64") && posibleQuotePrintable.contains("Content-Disposition: attachment")) {
            try {
                ProcessContentWOMimeMultipart proc2 = new ProcessContentWOMimeMultipart();
                int initInList = 3;
                if ("1".equals(getParametroDeSistema("eMail", "Testing")))
                {
                    initInList = 2;
                }
                sAttachCode = "\n\n\n\n\n\n\n" + proc2.processBase64File(posibleQuotePrintable, getParameter("IdCorreo"), getURL(""), 1);
            } catch (IOException ex) {
                Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        sNewString = "" + sAttachCode + "\n\n\n\n\n\n\n\n" + sNewString + "\n\n\n\n\n\n\n\n" + sAttachCode;
        return sNewString;
    }
    
    public String getURLAttach(String idCorreo, int archivoadjunto) {
        String nombre = "";
        String sql = "Select IdCorreo, Nombre, Contenido, url From " + getSessionValue("BaseDeDatos") + ".correosarchivosadjuntos" + getSessionValue("IdUsuario") + " Where IdCorreo = '" + idCorreo + "' and archivoadjunto = " + archivoadjunto + "";
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search();
        ConnectionManager connect = getConnectionManager(ejecutivosDatos.getServidorCorreo());
        if (connect.executeQuery(sql)) {
            if (connect.next()) {
                do {
                    nombre = connect.getString("url");
                } while (connect.next());
            }
        }
        connect.close();
        return nombre;
    }
    
    protected boolean isMultiSeguimiento(String idDistribuidor){
        boolean responseMultiSeguimiento=false;
        boolean clientRegistry=false;
        ConnectionManager connect = getConnectionManager(getDatasource(getBDCPoolName()));
        if (connect.executeQuery("select IdDistribuidor from sicopbdc.DistribuidoresMultiseguimiento Where IdDistribuidor = '"+ idDistribuidor +"';")) {
            if(connect.next()){
                responseMultiSeguimiento=true;   
            }
        }
        connect.close();
        return responseMultiSeguimiento;
    }
  
    protected String getTipoActividadDetalleStatus(int uso, String poolName, String marca, int getTipoActividad) {
        String iValor = "";
        String iTipoActividadDetalle = "";
        String iTipoActividad = "";
        String iStatus = "";
        String iSubstatus = "";
        String iEtapa = "";
        try {
            ConnectionManager connect = new ConnectionManager(getDatasource(dataBaseConfiguration("pool", false)));
            try {
                if (connect.executeQuery("select IdTipoActividadDetalle, IdTipoActividad, IdEtapa, IdStatus, IdSubstatus from " + dataBaseConfiguration("marca", true) + ".tipoactividaddetalle where uso = " + uso + ""+getMarcaProspecto()+"")) {
                    if (connect.next()) {
                        iTipoActividad = connect.getString("IdTipoActividad");
                        iTipoActividadDetalle = connect.getString("IdTipoActividadDetalle");
                        iStatus = connect.getString("IdStatus");
                        iSubstatus = connect.getString("IdSubstatus");
                        iEtapa = connect.getString("idEtapa");
                    }
                }
            } catch (Exception e) {
                registerError("getTipoActividadDetalle.connect", e);
            }
            connect.close();
        } catch (Exception e) {
            registerError("getTipoActividadDetalle", e);
        }
        switch(getTipoActividad){
            case 1:
                iValor = iTipoActividad;
            break;
            case 2:
                iValor = iTipoActividadDetalle;
            break;
            case 3:
                iValor = iStatus;
            break;
            case 4:
                iValor = iSubstatus;
            break;
            case 5:
                iValor = iEtapa;
            break;
            default:
                iValor = "";
            break;
        }
        return iValor;
    }
    
    private static JSONObject enviarPostRequest(String url, JSONObject jsonInput) throws Exception {
        // Crear el objeto URL
        URL obj = new URL(url);

        // Abrir la conexión
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        // Configurar la solicitud
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json"); // Es JSON
        con.setDoOutput(true);

        // Enviar datos en formato JSON
        try (OutputStream os = con.getOutputStream()) {
            byte[] input = jsonInput.toString().getBytes("utf-8");
            os.write(input, 0, input.length);
        }

        // Obtener el código de respuesta
        int responseCode = con.getResponseCode();
        System.out.println("Código de respuesta: " + responseCode);

        // Leer la respuesta del servidor
        try (BufferedReader br = new BufferedReader(
            new InputStreamReader(con.getInputStream(), "utf-8"))) {
            StringBuilder response = new StringBuilder();
            String responseLine = null;
            while ((responseLine = br.readLine()) != null) {
                response.append(responseLine.trim());
            }
            // Convertir la respuesta a JSONObject
            return new JSONObject(response.toString());
        }
    }
    
    protected boolean createIndexTable(String servidorCorreo, String nombreBaseDeDatos, String IdEjecutivo, int option) {
        boolean bIndex = false;
        String sSentenceRegistroIndex = "create index IX_Correos"+IdEjecutivo+"_registro on " + nombreBaseDeDatos + ".Correos"+IdEjecutivo+"(registro);";
        String sSentenceEnviadoIndex = "create index IX_Correos"+IdEjecutivo+"_enviado on " + nombreBaseDeDatos + ".Correos"+IdEjecutivo+"(enviado);";
        String sSentenceBandejaIndex = "Create index IX_correos"+IdEjecutivo+"_bandeja on " + nombreBaseDeDatos + ".correos"+IdEjecutivo+"(bandeja);";
        String sSentenceTipoIndex = "Create index IX_CorreosDirecciones"+IdEjecutivo+"_tipo on " + nombreBaseDeDatos + ".CorreosDirecciones"+IdEjecutivo+"(tipo);";
        String sSentenceIdEtiquetaIndex = "Create index IX_correosetiquetas"+IdEjecutivo+"_idetiqueta on " + nombreBaseDeDatos + ".correosetiquetas"+IdEjecutivo+"(idetiqueta)";
        String sSentenceReferencia ="Create index Referencia_IX on " + nombreBaseDeDatos + ".correos" + IdEjecutivo + "(referencia);";
        try {
            ConnectionManager connect = new ConnectionManager(getDatasource(servidorCorreo));
            try {
                switch (option) {
                    case 1:
                        bIndex = connect.execute(sSentenceRegistroIndex);
                        break;
                    case 2:
                        bIndex = connect.execute(sSentenceEnviadoIndex);
                        break;
                    case 3:
                        bIndex = connect.execute(sSentenceBandejaIndex);
                        break;
                    case 4:
                        bIndex = connect.execute(sSentenceTipoIndex);
                        break;
                    case 5:
                        bIndex = connect.execute(sSentenceIdEtiquetaIndex);
                        break;   
                    case 6:
                        bIndex = connect.execute(sSentenceReferencia);
                        break;
                }
            } catch (Exception e) {
                registerError("createIndexTable.ConnectionManager", e);
            }
            connect.close();
        } catch (Exception e) {
            registerError("createIndexTable", e);
        }
        return bIndex;
    }   
    
    public static String modifyUrls(String html) {
        Document doc = Jsoup.parse(html);
        Elements links = doc.select("a[href]");
        Map<String, String> urlMap = new HashMap<>();

        for (Element link : links) {
            String href = link.attr("href");
            try {
                String decodedUrl = URLDecoder.decode(href, StandardCharsets.UTF_8.toString());
                urlMap.put(href, decodedUrl);
            } catch (UnsupportedEncodingException e) {
                System.err.println("Invalid URL: " + href);
                urlMap.put(href, "Invalid URL");
            }
        }

        for (Map.Entry<String, String> entry : urlMap.entrySet()) {
            html = html.replace(entry.getKey(), entry.getValue());
        }

        return html;
    }
}
