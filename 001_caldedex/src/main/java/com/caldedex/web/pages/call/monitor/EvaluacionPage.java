/*
 * Builds the call-evaluation form. A table gets a heading, then for each active evaluation point a
 * numbered question with a five-choice rating group named by the point id. After the points come
 * an observations text area and a Guardar button. The button submits to evaluacion/insert.html and
 * carries the monitored extension, and EvalInsertPage reads the ratings and observations from that
 * submission. The no-argument initFormFilters is the entry point that EvalConsult calls.
 */
package com.caldedex.web.pages.call.monitor;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import java.net.URLEncoder;
import java.text.ParseException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EvaluacionPage  extends CALDEDEXCommonComponents{
    
    protected final static String appImage = "actions/ficha.png";
    protected final static String appTitle = "PASE VIP";
    protected final static String appName = "FichaProspecto";
    protected final static String appURL = "admin/";
    protected final static String appListTitle = "PASE VIP";
    protected final static String appFocusControl = "ClaveProspecto";
    private static final int qrTamAncho = 400;
    private static final int qrTamAlto = 400;
    private static final String formato = "gif";
    /**
     * These paths are built from the IdProspecto request parameter and session values, with
     * backslash separators. They are evaluated once, when the page object is created.
     */
    private final String ruta = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + getParameter("IdProspecto") + " \\" + "codigoqr.gif";
    private final String path = getRutaArchivos() + "WebFiles\\Pictures\\MARCAS\\DISTRIBUIDORES\\" + getParameter("IdProspecto") + " \\";
    private final String pathAuto = getRutaArchivos() + "WebFiles\\Pictures\\"+getSessionValue("Marca")+"\\"+getSessionValue("BaseDeDatos")+"\\lineas\\";
    
    public EvaluacionPage(HttpServletRequest request,HttpServletResponse response){
        super(request, response, appImage, appTitle, appFocusControl);
        
    }
    
    public void initFormFilters()throws ParseException { 
     
       
        initFormFilters(getDealerDatabase(),getBrandDatabase(),getServerPoolName() );
       
    }
    
    /**
     * The three arguments are not read. The queries use getDealerDatabase and getServerPoolName
     * directly. Any exception is sent to registerError, and the table is then never added to the
     * page.
     */
    public void initFormFilters(String dealerDatabase,String brandDatabase,String serverPoolName  ) throws ParseException {
        
        try {
           
             ConnectionManager conn1=new ConnectionManager( getServerPoolName());
             ConnectionManager conn2=new ConnectionManager( getServerPoolName());
             String idevaluacion="";
             String idpuntoE="";
             String desc="";
             
            int contOP=1;
               
            HTMLTable table = new HTMLTable("encpre", className, "", "height: 100%; width: 100%;border-radius: 0px 0px 0px 0px;\n"
                    + "-moz-border-radius: 0px 0px 0px 0px;\n"
                    + "-webkit-border-radius: 0px 0px 0px 0px;\n"
                    + "border: 0px solid #000000;"
                    + "background-color:#F8F9F9;"
                    + "color:#000000; ");
           
            
            // Active points are grouped by Orden. This is the same query EvalInsertPage runs when
            // saving, so the form and the insert work over the same points.
            if(conn2.executeQuery("select IdPunto, Titulo  from "+getDealerDatabase()+".puntosevaluaciones  where Activo=1 group by Orden;"))
            {
            int Count = 1;
            
           table.addCol("titutlo", "", "", "font-family: sans-serif;font-size: 16pt;float:center;padding-left:20px;font-weight: bold;text-align:center;","" ,"Evaluación");
           table.addRow();
             
            while(conn2.next()){  table.addRow();
              // Count numbers the questions from 1. For example, the second point is shown as "2-
              // " followed by its Titulo.
              table.addCol("pregunta", "", "", "font-family: sans-serif;font-size: 14pt;float:left;padding-left:20px;","",Count+"- "+conn2.getString("Titulo")) ;
              
            table.addRow();
            table.addCol("OP", "", "", "font-family: Charcoal;font-size: 11pt;float:left;padding-left:30px");
            // The option group takes IdPunto as its name. That is the request parameter
            // EvalInsertPage parses to get the rating for this point.
            table.add(addOptionss(conn2.getString("IdPunto"))); Count++;
            contOP++;
            
            }  
            
            table.addRow();
            InputTextArea inputObserv = getInputTextArea("Observaciones", "Observaciones", 1000, "");
            // The observations are optional, so the form can be saved with the area left empty.
            inputObserv.setRequired(false);
            table.addCol();
            table.add(inputObserv);
            table.addCol();
            
            table.addRow();
            table.addCol();
            table.addRow();
            Button imp= new Button("Btn",getSystemImage("actions/save.png"),"Guardar","Guardar la Evaluacion");
            // The monitored extension from the current request is URL-encoded in UTF-8 and added
            // to the save URL. This is how EvalInsertPage receives it as extensionMonitorear.
            imp.submit("onclick",getURL("evaluacion/insert.html?extensionMonitorear="+URLEncoder.encode(String.valueOf(getParameter("extensionMonitorear")), "UTF-8")+""), false);
            table.addCol("img", "imagen", "width=30 width=20", "left:390px;display:block;text-align:right;position:absolute;");
            table.add(imp);
            table.addRow();
            table.addCol();
            table.addRow();
            table.addRow();
            table.addRow();
            table.addRow();
            
                  
            }
            
            
            
            
                 
            conn1.close();
            conn2.close();
            
            
            // The table is added only after the connections are closed. It is reached only when no
            // exception was thrown.
            super.add(table);
        
        } catch(Exception e) {
            registerError("addprocessListProspectosEnCierre", e);
        }
                
    }

    
    /**
     * Offers the ratings 10, 8, 6, 4 and 2 with labels from EXELENTE to PÉSIMO, none preselected.
     * For example, choosing BUENO posts 8 under the point's IdPunto.
     */
    public InputOptions addOptionss(String idPunto){
    // Opciones
    InputOptions options = new InputOptions(idPunto,"",5);
    options.addOption("10", "EXELENTE", false);
        options.addOption("8", "BUENO",false);
        options.addOption("6", "REGULAR",false);
        options.addOption("4", "MALO",false);
        options.addOption("2", "PÉSIMO",false);
    return options;
}
}
