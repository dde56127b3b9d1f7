/*
 * Builds the edit form for one executive's mail account. The IdEjecutivo request parameter locates
 * the executive. The executive's stored id then keys the CuentasDeCorreo lookup. The POP and SMTP
 * server and port fields take the account's values when a row exists. Otherwise they fall back to
 * the defaults of the distributor chosen by the session's IdBaseDeDatos. E-mail, user, password,
 * TLS and active always come from the account row. The frame offers a test button, a back button
 * and a save button that posts to the update URL.
 */
package com.caldedex.web.pages.reportes.monitor.cuentasdecorreo;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;
import com.caldedex.web.common.database.sicopbdc.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.EjecutivosCallCenter;
import com.caldedex.web.common.database.sicopbdc.Usuarios;
import com.caldedex.web.common.database.sicopdb.Distribuidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CorreoPage extends FormPage{

    public CorreoPage(HttpServletRequest p_oRequest, HttpServletResponse p_oResponse) {
         
        super(p_oRequest, p_oResponse);
            
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        Usuarios usuario = new Usuarios(getDatasource(getBDCPoolName()), getBDCDatabaseName());
        EjecutivosCallCenter ejecutivosCallCenter = new EjecutivosCallCenter(getDatasource(getBDCPoolName()), getDealerDatabase());
        com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos unEjecutivoBD = new com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        com.caldedex.web.common.database.caldedex.distribuidor.Usuarios unUsuariosBD = new com.caldedex.web.common.database.caldedex.distribuidor.Usuarios(getDatasource(getServerPoolName()), getDatabaseName());
        
        // All five lookups use the same escaped IdEjecutivo parameter value. Some tables match it
        // against IdEjecutivo and the others against IdUsuario.
        ejecutivo.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
        usuario.search("IdUsuario ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
        unUsuariosBD.search("IdUsuario ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
        unEjecutivoBD.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");
        ejecutivosCallCenter.search("IdEjecutivo ='" + escapeSql(getParameter("IdEjecutivo")) + "'");

        /* inicializo parte del encabezado de la pagina*/
        this.initApplicationFrame("Editar Cuentas de Correo", false, false);
        // The account key is the id read back from the executive row found above, not the raw
        // request parameter.
        String IdUsuario = ejecutivo.getValue ("IdEjecutivo");
        CuentasDeCorreo correo = new CuentasDeCorreo (getDatasource(getBDCPoolName()),getBDCDatabaseName());
        // The distributor table is always read from the sicopdb database, whatever database the
        // other lookups use.
        Distribuidores distribuidor = new Distribuidores (getDatasource(getServerPoolName()),"sicopdb");
        // The distributor row exists only to supply default server settings when the executive has
        // no mail account yet.
        distribuidor.search("IdDistribuidor = '" + getSessionValue("IdBaseDeDatos") + "'");
        correo.search("IdUsuario = '"+IdUsuario+"'");
        
        Frame frameR = new Frame("MainDataFrame", getSystemImage("actions/send.png"), "Correo");
        Layout layout = new Layout();
        layout.addRow();
        layout.addCol("25%");
        
        // Example: an executive with no CuentasDeCorreo row leaves correo empty, so Servidor POP
        // is prefilled from the distributor. The same choice is repeated for the POP port, the
        // SMTP server and the SMTP port.
        if (!correo.isEmpty()){
            layout.add(getInputText("ServidorPOP","Servidor POP",50,correo.getValue("ServidorPOP")));
            }
        else {
            layout.add(getInputText("ServidorPOP","Servidor POP",50,distribuidor.getValue("ServidorPOP")));
            }
            
        layout.addCol("25%");
        
        if (!correo.isEmpty()){
            // Ports are capped at 6 characters and captured as integers. Server names allow up to
            // 50 characters.
            layout.add(getInputText("PuertoPOP","Puerto POP",6,correo.getValue("PuertoPOP"),CommonConstants.InputCaptureType.Integer));
            }
        else {
            layout.add(getInputText("PuertoPOP","Puerto POP",6,distribuidor.getValue("PuertoPOP"),CommonConstants.InputCaptureType.Integer));
            }
        
        layout.addRow();
        layout.addCol("25%");
        
        if (!correo.isEmpty()){
            layout.add(getInputText("ServidorSMTP","Servidor SMTP",50,correo.getValue("ServidorSMTP")));
            }
        else {
            layout.add(getInputText("ServidorSMTP","Servidor SMTP",50,distribuidor.getValue("ServidorSMTP")));
            }
        
        layout.addCol("25%");
        
         if (!correo.isEmpty()){
            layout.add(getInputText("PuertoSMTP","Puerto SMTP",6,correo.getValue("PuertoSMTP"),CommonConstants.InputCaptureType.Integer));
            }
         else {layout.add(getInputText("PuertoSMTP","Puerto SMTP",6,distribuidor.getValue("PuertoSMTP"),CommonConstants.InputCaptureType.Integer));
            }
        layout.addRow();
        
        layout.addCol("25%");
        // E-mail, user and password have no distributor fallback. A new account shows whatever
        // correo returns when it is empty.
        layout.add(getInputText("eMail","E-mail",100,correo.getValue("eMail")));
        
        layout.addCol("25%");
        layout.add(getInputText("User","Usuario",50,correo.getValue ("User")));
        
        layout.addCol("25%");
        layout.add(getInputText("Password","Password",50,correo.getValue("Password")));
        
        layout.addCol("5%");
        // The field names on this form match the parameters read by EmailPage.testCuentaCorreo.
        // Those are eMail, User, Password, ServidorSMTP, PuertoSMTP and STARTTLS.
        layout.add(new Button("testEmailButton",null,"Probar mail","Permite probar e-mail")
                .submit("onclick", getURL("monitor/cuentasdecorreo/email.html")));
     
        layout.addRow();
      
        layout.addCol("25%");
        // Both flags are two-option choices stored as "1" for Si and "0" for No. EmailPage reads
        // STARTTLS as a boolean.
        InputOptions option = new InputOptions("STARTTLS","Activar TLS",2,correo.getValue("STARTTLS"));
        option.addOption("1","Si");
        option.addOption("0","No");
        layout.add(option);
         
        layout.addCol("25%");  
        option = new InputOptions("Activo", "Activo", 2, correo.getValue("Activo"));
        option.addOption("1", "Si");
        option.addOption("0", "No");
        layout.add(option);
        
        // Two empty columns pad the last row to the same four 25% columns as the rows above.
        layout.addCol("25%");  
        layout.addCol("25%");
        
        frameR.add(layout);
            /*aqui inicializa los botones para las diferentes acciones*/
        frameR.addLeftButton(getSystemImage("actions/back.png"),"Regresar","Regresa a la página anterior")
                .addParameter("back", "return")
                .navigateTo("onclick", getURL("monitor/cuentasdecorreo/index.html"));
        // The save URL repeats the IdEjecutivo parameter, so the update applies to the same
        // executive this page loaded.
        frameR.addButton(getSystemImage("actions/save.png"),"Guardar","Guarda los cambios hechos al registro actual",CommonConstants.ButtonsType.Default)
                .submit("onclick", getURL("monitor/cuentasdecorreo/update.html?IdEjecutivo=" + getParameter("IdEjecutivo")));
         
        super.add(frameR);    
        
    }

    /* escapa comillas y diagonales invertidas para usar el valor dentro de una literal SQL */
    protected static String escapeSql(String p_sValor) {
        // Doubles backslashes, then single quotes, so the value can sit inside a quoted SQL
        // literal. A null value stays null. Example: O'Hara\x becomes O''Hara\\x.
        return p_sValor == null ? null : p_sValor.replace("\\", "\\\\").replace("'", "''");
    }
   
}
