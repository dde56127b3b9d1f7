package com.caldedex.web.pages.gmail.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLAnchor;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Correos;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang3.StringEscapeUtils;

public class FormPage extends CALDEDEXCommonCodeUnified {
    
    public void initFormAttachment(CommonConstants.TransactionType type) {
        initForm(type, "ArchivosAdjuntos", "Archivos Adjuntos", false, false);
        
        String IdEjecutivo = (isValidParameter("IdEjecutivo")) ? getParameter("IdEjecutivo") : getSessionValue("IdUsuario");
        
        String sentence = "Select IdCorreo, Nombre, Contenido, Descargado From " + getSessionValue("BaseDeDatos") + ".correosarchivosadjuntos" + IdEjecutivo + " "
                + "Where IdCorreo = '" + getParameter("IdCorreo") + "'";
        sentence = sentence + " Union  Select IdCorreo, Concat(imagen,Nombre,'.png') As Nombre, Contenido, 1 as Descargado From " + getSessionValue("BaseDeDatos")
                + ".correosimagenes" + IdEjecutivo + " Where Nombre = 'SinNombre' And IdCorreo = '" + getParameter("IdCorreo") + "'";
        
        int attachIndex = 1;
        HTMLTable table = new HTMLTable(null, null, null, "width: 100%;");
        
        EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
        ejecutivosDatos.search(IdEjecutivo);
        ConnectionManager connection = getConnectionManager(ejecutivosDatos.getServidorCorreo());
        if (connection.executeQuery(sentence)) {
            if (connection.next()) {
                do {
                    try {
                        String archivo = "file-"+getParameter("IdCorreo")+"-"+connection.getString("Nombre");
                        byte[] btDataFile = decodeFile(connection.getString("Contenido"));
                        
                        File file = new File("C:\\temp\\files");
                        file.mkdirs();
                        file = new File(StringEscapeUtils.escapeHtml4("C:\\temp\\files\\"+ archivo));
                        file.delete();
                        FileOutputStream fileStream = new FileOutputStream(file);
                        fileStream.write(btDataFile);
                        fileStream.flush();
                        fileStream.close();
                        
                        table.addRow();
                        table.addCol(null, null, null, "text-align: left; width: 100%;");
                        if (getParametroDeSistema("eMail", "HabilitarURLGCS").equals("1")) {
                            String url = getURLAttach(getParameter("IdCorreo"), (attachIndex++));
                            if (url.length() > 0) {
                                if (connection.getInt("Descargado") == 1 && connection.getString("Contenido").equals("")) {
                                    table.add(new HTMLAnchor(null, null,
                                            "href='" + url + "' target='_blank' ", null, id, connection.getString("Nombre")));
                                } else {
                                    if (connection.getInt("Descargado") == 0 && connection.getString("Contenido").length() > 100) {
                                        table.add(new HTMLAnchor(null, null,
                                                "href='" + url + "' target='_blank' ", null, id, connection.getString("Nombre")));
                                    } else {
                                        table.add(new HTMLLabel(null, null, null, null, null, "DESCARGANDO ARCHIVO (El link se mostrara en un momento)..."));
                                    }
                                }
                            } else {
                                table.add(new HTMLAnchor(null, null,
                                        "href='" + getURL("email/manager/attachurl/" + StringEscapeUtils.escapeHtml4(archivo)) + "' target='_blank' ", null, id, connection.getString("Nombre")));
                            }
                        } else {
                            table.add(new HTMLAnchor(null, null,
                                    "href='" + getURL("email/manager/attachurl/" + StringEscapeUtils.escapeHtml4(archivo)) + "' target='_blank' ", null, id, connection.getString("Nombre")));
                        }
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IOException ex) {
                        Logger.getLogger(FormPage.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } while (connection.next());
            }
        }
        connection.close();
        frame.add(table);
        super.add(frame);
    }

    public boolean updateCorreoRespondido(String IdCorreo) {
        boolean result = false;
        if (isValidSession()) {
            EjecutivoDatoseMail ejecutivosDatos = new EjecutivoDatoseMail(request, response);
            ejecutivosDatos.search();
            Correos correos = new Correos(getDatasource(ejecutivosDatos.getServidorCorreo()), getSessionValue("BaseDeDatos"));
            correos.setNameSuffix(getSessionValue("IdUsuario"));
            correos.setReferenceDataSource(getDatasource(getBDCPoolName()));
            correos.setBIDataSource(getDatasource(getServerPoolName()));
            correos.setBIDatabase(getSessionValue("BaseDeDatos"));
            correos.clear();
            correos.addRow();
            if (correos.search(" IdCorreo = '" + IdCorreo + "' ")) {
                String contenido = correos.getValue("Contenido").replace("iso-8859-1", "utf-8").replace("'", "''");
                correos.setValue("Contenido", contenido);
                correos.setValue("IdCorreo", IdCorreo);
                correos.setValue("Respondido", getCurrentSQLDateTime());
                correos.update(false);
            }
        }
        return result;
    }
    
    public InputSelect getInputSelectPlantillas() {
        InputSelect select = new InputSelect("IdPlantilla", "Plantillas", getParameter("IdPlantilla"), false);
        System.out.println("" + getParameter("IdProspecto"));

        String filter = "";

        if (getParameter("IdProspecto").length() > 0) {
            Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
            prospecto.addRow();
            prospecto.setValue("IdProspecto", getParameter("IdProspecto"));
            prospecto.searchById();
            filter += " And IdDistribuidor In ('" + prospecto.getValue("IdDistribuidor") + "','000000') ";
        } else {
            filter += " And IdDistribuidor In ('000000') ";
        }

        select.addOptions(getServerPoolName(), "Select IdPlantilla, Titulo From " + getDealerDatabase() + ".PlantillasEmail Where Activo <> 0 " + filter + " Order By Titulo;", "(Seleccionar Plantilla)");
        select.submit("onchange", getURL("email/manager/compose.html"),
                false, "MaineMailFolderContent").addParameter("Adjunto", getParameter("Adjunto"));
        return select;
    }

    public String getDato(String parameter, String dato) {
        String value;
        if (parameter != null && parameter.length() != 0) {
            value = parameter;
        } else {
            value = dato;
        }
        return value;
    }

    public String getContenido(String idPlantilla, String contenido) {
        String result = "";
        String idMarca = "";
        String fichaTecnica = "";
        if (isValidParameter("URLFichaTecnica")){
            fichaTecnica = "<a href='" + getParameter("URLFichaTecnica") + "' target='_blank'>Para ver la ficha tecnica da clic en este link</a>";
        }

        boolean found = false;

        if (idPlantilla.length() == 0) {
            result = fichaTecnica + contenido;
        } else {
            try {
                ConnectionManager connection = getConnectionManager(getServerPoolName());
                try {
                    if (connection.executeQuery("select * from " + getDealerDatabase() + ".plantillasemail Where IdPlantilla = '" + idPlantilla + "';")) {
                        if (connection.next()) {
                            result = connection.getString("Contenido") + fichaTecnica + " " + contenido;
                            idMarca = connection.getString("IdMarca");
                            found = true;
                        }
                    }
                } catch (Exception e) {
                    registerError("getPlantilla.ConnectionManager", e);
                }
                connection.close();
            } catch (Exception e) {
                registerError("getPlantilla", e);
            }
        }
        if (found) {
            if (getParametroDeSistema("PlantillasEmail", "AgregarMarca").equalsIgnoreCase("1")) {
                result = processReplaceVaribles(result, getParameter("From"), getParameter("IdProspecto"), idMarca);
            } else {
                result = processReplaceVaribles(result, getParameter("From"), getParameter("IdProspecto"));
            }
        }

        return result;
    }

    public String processReplaceVaribles(String contenido, String email) {
        return processReplaceVaribles(contenido, email, "");
    }
    
    @Override
    public String processReplaceVaribles(String contenido, String email, String IdProspecto) {
        return processReplaceVaribles(contenido, email, IdProspecto, "");
    }
    
    public String processReplaceVaribles(String contenido, String email, String idProspecto, String idMarca) {
        String result = "";

        ListaDeProspectos prospecto = new ListaDeProspectos(request, response);
        ConvertirVariable convert = new ConvertirVariable(request, response);

        if (!contenido.contains("[") && !contenido.contains("]")) {
            result = contenido;
        } else {
            String idprospecto;
            if (idProspecto.length() > 0) {
                idprospecto = idProspecto;
            } else {
                if (email.length() > 0) {
                    idprospecto = getProspectoDatosFromMail(email, 2);
                } else {
                    idprospecto = "";
                }
            }
            if (idprospecto.length() > 0) {
                prospecto.searchById(idprospecto);
                result = convert.getDatoVariable(contenido, idprospecto);
            } else {
                result = convert.getDatoVariable(contenido, idprospecto);
            }
        }

        return result;
    }

    private String convertToCamelCase(String cn) {
        StringBuffer sb = new StringBuffer();
        String[] parts = cn.split(" ");
        boolean firstTime = true;
        for (String temp : parts) {
            if (firstTime) {
                sb.append(temp.toLowerCase());
                sb.append(" ");
                firstTime = false;
            } else {
                sb.append(Character.toUpperCase(temp.charAt(0)));
                sb.append(temp.substring(1).toLowerCase());
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    private SummaryView getInfoCorreo(String ServidorCorreo, String IdEjecutivo) {
        SummaryView view = new SummaryView("SumaryInfoCorreo", "eMail");
        double totalMails = 0;
        double noLeidos = 0;
        double noleidosNI = 0;
        try {
            ConnectionManager connection = getConnectionManager(ServidorCorreo);
            try {
                if (connection.executeQuery(getInfoCorreoSentence(IdEjecutivo))) {
                    if (connection.next()) {
                        do {
                            if (connection.getInt("Bandeja") == 99) {
                                totalMails = connection.getInt("Total");
                            } else {
                                if (connection.getInt("Bandeja") == 3) {
                                    noleidosNI = connection.getInt("Total");
                                } else if (connection.getInt("Bandeja") == 0) {
                                    noLeidos = connection.getInt("Total");
                                }
                            }
                        } while (connection.next());
                    }
                }
            } catch (Exception e) {
                registerError("getInfoCorreo.ConnectionManager", e);
            }
            connection.close();
        } catch (Exception e) {
            registerError("getInfoCorreo", e);
        }
        view.addTable();
        view.addTableHeader("Indicador", 80.00);
        view.addTableHeader("#", CommonConstants.AlignType.Right, 10.0);
        view.addTableHeader("", CommonConstants.AlignType.Right, 10.0);
        view.addTableRow();
        view.addTableData("MAILS RECIBIDOS");
        view.addTableData(getIntegerFormat(totalMails));
        view.addTableRow();
        view.addTableData("MAILS NO LEIDOS");
        view.addTableData(getIntegerFormat(noLeidos + noleidosNI));
        view.addTableData(new Button("MailsTotalNoLeidos", getSystemImage("email/unread.png"), "", "").submit("onclick", getURL("email/manager/searchleidos.html"), false, "MaineMailFolderContent").addParameter("eMailInfoBandeja", 99));
        view.addTableRow();
        view.addTableData("MAILS NO LEIDOS IDENTIFICADOS");
        view.addTableData(getIntegerFormat(noLeidos));
        view.addTableData(new Button("MailsTotalNoLeidosIdentificados", getSystemImage("email/unread.png"), "", "").submit("onclick", getURL("email/manager/searchleidos.html"), false, "MaineMailFolderContent").addParameter("eMailInfoBandeja", 0));
        view.addTableRow();
        view.addTableData("MAILS NO LEIDOS NO IDENTIFICADOS (NI)");
        view.addTableData(getIntegerFormat(noleidosNI));
        view.addTableData(new Button("MailsTotalNoLeidosNoIdentificados", getSystemImage("email/unread.png"), "", "").submit("onclick", getURL("email/manager/searchleidos.html"), false, "MaineMailFolderContent").addParameter("eMailInfoBandeja", 3));
        return view;
    }

    private String getInfoCorreoSentence(String IdEjecutivo) {
        String sql = " ";
        sql += " SELECT 99 AS Bandeja, count(Distinct a.IDCORREO) AS Total ";
        sql += " FROM " + getSessionValue("BaseDeDatos") + ".correos" + IdEjecutivo + " a," + getSessionValue("BaseDeDatos") + ".correosdirecciones" + IdEjecutivo + " b ";
        sql += " WHERE BANDEJA IN (0, 3) and a.IDCORREO = b.IDCORREO and b.TIPO = 0 ";
        sql += " UNION ALL ";
        sql += " SELECT bandeja, count(Distinct a.IDCORREO) AS Total ";
        sql += " FROM " + getSessionValue("BaseDeDatos") + ".correos" + IdEjecutivo + " a," + getSessionValue("BaseDeDatos") + ".correosdirecciones" + IdEjecutivo + " b ";
        sql += " WHERE BANDEJA IN (0, 3) AND LEIDO = 0 and a.IDCORREO = b.IDCORREO and b.TIPO = 0 ";
        sql += " GROUP BY bandeja; ";
        return sql;
    }

    public String getCorreosDirecciones(String ServidorCorreo, String eMail, int tipo) {
        StringBuilder sb = new StringBuilder();
        String text = "";
        ConnectionManager connection = getConnectionManager(ServidorCorreo);
        if (connection.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".correosdirecciones" + getSessionValue("IdUsuario")
                + " Where Tipo = " + tipo + " And IdCorreo = '" + getParameter("IdCorreo") + "' And eMail  not in ('" + eMail + "')")) {
            if (connection.next()) {
                do {
                    sb.append(connection.getString("eMail"));
                    sb.append(", ");
                } while (connection.next());
            }
        }
        connection.close();

        return sb.toString();
    }

    public boolean bitacoraCuentasDeCorreo(String idCuentaCorreo, String detalle) {
        boolean result = false;
        String sentence = "Insert Into sicopbdc.bitacoracuentasdecorreo (IdCuentaCorreo, Detalle, Registro) "
                + "Values ('" + idCuentaCorreo + "','" + detalle + "',Now());";
        ConnectionManager connection = getConnectionManager(getBDCPoolName());
        connection.execute(sentence);
        connection.close();
        return result;
    }

    public void initFormError(CommonConstants.TransactionType type) {
        initForm(type, "Error Cuenta de Correo", "Error Cuenta de Correo", false, false);
        
        this.form = addForm("ErrorMessageForm");
        
        boolean hasError = false;
        ErrorMessage em = null;
        
        if (getSessionObjectVariable("Error.Message") != null) {//Servlet error
            System.out.println("Error.Message - Entra en el servlet de error");
            em = (ErrorMessage)getSessionObjectVariable("Error.Message");
            hasError = true;
        }else {
            hasError = false;
        }
        
        EjecutivoDatoseMail datos = new EjecutivoDatoseMail(request,response);
        datos.search();
        
        
        form.addRow();
        form.addCol("50%");
        System.out.println("em.getMensaje() - " + em.getMensaje());
        form.add(new HTMLLabel("Mensaje", null, null, "Color:red; font-weight:bold; size:6;", null, "Mensaje: "+ em.getMensaje()));
        form.addRow();
        form.addCol("50%");
        form.add(new HTMLLabel("Email", null, null, "font-weight:bold;", null, "Email: "+ datos.geteMail()));
        form.addRow();
        form.addCol("50%");
        form.add(new HTMLLabel("ServidorPop", null, null, "font-weight:bold;", null, "Servidor POP: "+ datos.getServidorPOP()));
        form.addRow();
        form.addCol("50%");
        form.add(new HTMLLabel("PuertoPop", null, null, "font-weight:bold;", null, "Puerto POP: "+ datos.getPuertoPOP()));
        form.addRow();
        form.addCol("50%");
        form.add(new HTMLLabel("ServidorSMTP", null, null, "font-weight:bold;", null, "Servidor SMTP: "+ datos.getServidorSMTP()));
        form.addRow();
        form.addCol("50%");
        form.add(new HTMLLabel("PuertoSMTP", null, null, "font-weight:bold;", null, "Puerto SMTP: "+ datos.getPuertoSMTP()));
        form.addRow();
        form.addCol("50%");
        form.add(new HTMLLabel("User", null, null, "font-weight:bold;", null, "User: "+ datos.getUser()));
        form.addRow();
        form.addCol("50%");
        form.add(new HTMLLabel("StartTLS", null, null, "font-weight:bold;", null, "Start TLS: "+ ((datos.isStartTLS())?"Activo":"Inactivo")));
        
        frame.add(form);
        super.add(frame);
    }
    
    public void deleteDraft(String idCorreo, EjecutivoDatoseMail ejecutivoDatoseMail) {
        
        ConnectionManager connection = new ConnectionManager(ejecutivoDatoseMail.getServidorCorreo());
        
        String select = "Select * From " + getSessionValue("BaseDeDatos") + ".correos" + getSessionValue("IdUsuario") + " Where IdCuentaCorreo = '" + ejecutivoDatoseMail.getIdCuentaCorreo() + "' "
                    + "And IdCorreo = '" + idCorreo + "' "
                    + "And Bandeja = 2";
        
        if (connection.executeQuery(select)){
            if(connection.next()){
                deleteCorreos(idCorreo, ejecutivoDatoseMail);
            }
        }
        
        
        connection.close();
    }

    private void deleteCorreos(String idCorreo, EjecutivoDatoseMail ejecutivoDatoseMail) {
        String correos = "DELETE FROM "+getDealerDatabase()+".correos" + getSessionValue("IdUsuario") + " WHERE IdCorreo='"+idCorreo+"'";
        String correosImg = "DELETE FROM "+getDealerDatabase()+".correosimagenes" + getSessionValue("IdUsuario") + " WHERE IdCorreo='"+idCorreo+"'";
        String correosAdj = "DELETE FROM "+getDealerDatabase()+".correosarchivosadjuntos" + getSessionValue("IdUsuario") + " WHERE IdCorreo='"+idCorreo+"'";
        String correosDir = "DELETE FROM "+getDealerDatabase()+".correosdirecciones" + getSessionValue("IdUsuario") + " WHERE IdCorreo='"+idCorreo+"'";
        
        ConnectionManager connectionDir = new ConnectionManager(ejecutivoDatoseMail.getServidorCorreo());
        connectionDir.execute(correosDir);
        connectionDir.close();
        
        ConnectionManager connectionAdj = new ConnectionManager(ejecutivoDatoseMail.getServidorCorreo());
        connectionAdj.execute(correosAdj);
        connectionAdj.close();
        
        ConnectionManager connectionImg = new ConnectionManager(ejecutivoDatoseMail.getServidorCorreo());
        connectionImg.execute(correosImg);
        connectionImg.close();
        
        ConnectionManager connection = new ConnectionManager(ejecutivoDatoseMail.getServidorCorreo());
        connection.execute(correos);
        connection.close();
    }
    
}
