/*
 * Builds a satisfaction survey page sized for phones, covering one prospect's visit. The
 * constructor loads scripts and stylesheets. initForm then decodes one request parameter into
 * prospect, follow-up and distributor ids. It uses them to resolve, through the sicopbdc database,
 * the dealer's database name, connection pool, brand and system parameters. With those it checks
 * that the visit qualifies and whether the survey was already answered, then renders an
 * invalid-URL notice, a thank-you message or the survey form. getSearchListEncuestas and
 * addOptions build each rating's question table and answer radio groups from the dealer's
 * EncuestasPreguntas tables.
 */
package com.caldedex.web.pages.encuestadecalidad;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLAnchor;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLForm;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.HTMLMeta;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.dialogs.MessageDialog;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputTextArea;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.aire.common.web.elements.scripts.AJAXRequest;
import com.aire.common.web.elements.scripts.Application;
import com.aire.common.web.elements.scripts.ButtonScript;
import com.aire.common.web.elements.scripts.CommonScripts;
import com.aire.common.web.elements.scripts.ControlScript;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Servidores;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPageEncuesta extends CALDEDEXCommonComponents
{
    /**
     * These constants go to the base constructor and to initForm as the page image, title, list
     * title and the id of the control to focus.
     */
    protected static final String appImage = "actions/encuestas.png";
    protected static final String appTitle = "Encuesta";
    protected static final String appName  = "Encuesta";
    protected static final String appURL   = "page/encuestasdecalidad";
    protected static final String appListTitle  = "Encuesta";
    protected static final String appFocusControl = "IdEncuesta";

    public FormPageEncuesta(HttpServletRequest request, HttpServletResponse response)
    {
        super(request, response, appImage, appTitle, appFocusControl);

        // Validate session.
        //---------------------------------------------------------------------
        setValidateSession(false);
        //---------------------------------------------------------------------

        // Add scripts.
        //---------------------------------------------------------------------
        add(new AJAXRequest(false));
        add(new Application());
        add(new ButtonScript());
        add(new CommonScripts(getSystemImage("")));
        add(new ControlScript());
        add(new MessageDialog("MessageDialog"));
        //---------------------------------------------------------------------

        // Add resources.
        //---------------------------------------------------------------------
        addLink(getStyle("controles.css"));
        this.addScriptReference(getScript("jquery.js"));
        addScriptReference(getScript("starrating.min.js"));
        addScriptReference(getScript("Estrella.js"));
        addLink(getStyle("BotonesEncuesta.css"));
        addLink(getStyle("starrating.css"));
        addLink(getStyle("EstrellasCenter.css"));
     
        
        // The viewport meta makes the page scale to the device width and disables pinch zoom on
        // phone browsers.
        document.getHead().add(new HTMLMeta(null, null,
        	"name='viewport' content='width=device-width, user-scalable=no'"));
	
    }

    /**
     * Builds the whole page body from one request. Each lookup below feeds the next: database name
     * and server, then pool, then system parameters, then the visit check. The order of the
     * queries must therefore be kept.
     */
    public void initForm(CommonConstants.TransactionType transaction)
    {
        // Calls the base initForm with this class's titles and both boolean flags false before the
        // named form is added.
        initForm(transaction, appTitle, appListTitle, false, false);
        Utilidades utilidades = new Utilidades();
        addForm("FormEncuestas");

        //************************************************************************
        this.form.addFrame("");

        // The layout collects the survey widgets and is attached to the form only when the visit
        // qualifies.
        Layout layout = new Layout("100%", "100%");
        this.form.addRow();
        this.form.addCol("50%");
       
        // Para la informacion de las 4 tablas
        layout.addRow();
        layout.addCol("50%");
        
        // An id stays an empty string when the decoded text lacks its key, and that empty value is
        // still used in every query below.
        String IdSeguimiento = "", IdProspecto = "", IdDistribuidor = "";
        String cadena = getParameter("*Kp2BR0");
        String desencriptar = "";
       
        // A decoding failure is only printed. desencriptar then stays empty and splits into one
        // empty pair, so no id is set.
        try { desencriptar = Utilidades.Desencriptar(cadena);} catch (Exception e) { System.out.println(e); }
        // Each &-separated pair is split on = and its key is compared case-insensitively. For
        // example, IdProspecto=P1&IdSeguimiento=7&IdDistribuidor=D1? gives P1, 7 and D1, with
        // question marks stripped from the distributor id.
        String[] parametros = (desencriptar).split("&");
        for (int i = 0; i < parametros.length; i++){
            String[] parametro = parametros[i].split("=");
            if (parametro[0].equalsIgnoreCase("IdProspecto")) { IdProspecto = parametro[1]; }
            if (parametro[0].equalsIgnoreCase("IdSeguimiento")) { IdSeguimiento = parametro[1]; }
            if (parametro[0].equalsIgnoreCase("IdDistribuidor")) { IdDistribuidor = parametro[1].replace("?", ""); }            
        
        }
        
        //Buscamos el Distribuidor
        Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"), "sicopbdc");
        // The distributor row is loaded for its IdMarca value, which the question tables and the
        // finish parameters use later.
        distribuidores.search("IdDistribuidor='" + escapeSqlLiteral(IdDistribuidor.replace("?", "")) + "'");
        
       //Consultamos el pool y la base de datos de la encuesta
        String dealerDatabase = ""; 
        String idServerPoolName = ""; 
        ConnectionManager Distbuidores = new ConnectionManager("sicopbdc");
        // IdDistribuidor doubles as IdBaseDeDatos here. The row gives the dealer's database name
        // and the server id that selects the connection pool, and with no row both stay empty.
        if(Distbuidores.executeQuery("SELECT Nombre, IdServidor FROM sicopbdc.basesdedatos where IdBaseDeDatos='" + escapeSqlLiteral(IdDistribuidor) + "';")){
            if(Distbuidores.next()){
                dealerDatabase = Distbuidores.getString("Nombre"); 
                idServerPoolName = Distbuidores.getString("IdServidor");
            }

        }
        Distbuidores.close();
        
        //Consultamos la marca de la encuesta
        String idMarcaEncuesta = ""; 
        ConnectionManager marcasDistribuidor = new ConnectionManager("sicopbdc");
        // The distributor's brand id keys the survey-id parameter, while the brand name looked up
        // next keys the activity-type parameter.
        if(marcasDistribuidor.executeQuery("select IdMarca from sicopbdc.distribuidores where IdDistribuidor='" + escapeSqlLiteral(IdDistribuidor) + "';")){
            if(marcasDistribuidor.next()){
                idMarcaEncuesta = marcasDistribuidor.getString("IdMarca"); 
            }

        }
        marcasDistribuidor.close();
        
       //Buscamos el nombre de la marca a partir de su id
        String idMarcaNombre = ""; 
        ConnectionManager IdMarcas = new ConnectionManager("sicopbdc");
        // Translates the brand id into its Nombre, which stays empty when no brand row exists.
        if(IdMarcas.executeQuery("select Nombre from sicopbdc.marcas where IdMarca='" + idMarcaEncuesta + "';")){
            if(IdMarcas.next()){
                idMarcaNombre = IdMarcas.getString("Nombre"); 
            }

        }
        IdMarcas.close();
        // Consultamos el PoolDeConexion
        Servidores serverPoolName = new Servidores(getDatasource("sicopbdc"), "sicopbdc");
        serverPoolName.search("IdServidor='" + idServerPoolName + "'");
      
        //Asignamos las variables a los parametros del sistema
        String EncuestaFinal = getParametroDeSistema(serverPoolName.getValue("PoolDeConexion"), dealerDatabase, idMarcaEncuesta, "Encuesta", "Satisfaccion");
        String TipoActividad = getParametroDeSistema(serverPoolName.getValue("PoolDeConexion"), dealerDatabase, idMarcaNombre, "Visitas", "TipoActividad");
        
        // Buscamos al prospecto
        Prospectos prospectos = new Prospectos(getDatasource(serverPoolName.getValue("PoolDeConexion")), dealerDatabase);
        // The prospect is loaded only for getNombreCompleto in the greeting and thank-you text.
        prospectos.search("IdProspecto='" + escapeSqlLiteral(IdProspecto) + "'");
          
        // Ponemos las validaciones para que el usuario no pueda contestar ya contesto la encuesta o no tiene un prospecto    
        boolean page =  false;
        boolean page1 = false;
        ConnectionManager TablaNoBorrar = new ConnectionManager(serverPoolName.getValue("PoolDeConexion"));
        // A visit qualifies when the prospect has this follow-up among the day's visits and that
        // visit has a FinVisita other than the literal below. Its activity type must also equal
        // TipoActividad. The distributor must match the prospect, the owning executive or the
        // first six characters of IdProspecto.
        if(TablaNoBorrar.executeQuery(
                " SELECT c.IdProspecto, b.IdProspecto AS TieneSeguimientoReal, b.IdSeguimiento, c.IdDistribuidor, e.iddistribuidor AS EjecutivoDistribuidor, b.IdTipoActividad, d.FinVisita"
                + " From "+dealerDatabase+".seguimientos b, "+dealerDatabase+".prospectos c, "+dealerDatabase+".prospectosvisitasdeldia d, "+dealerDatabase+".ejecutivos e"
                + " Where"
                + " c.IdProspecto = b.IdProspecto AND b.IdSeguimiento = d.IdSeguimiento AND c.IdPropietario = e.IdEjecutivo"
                + " And c.IdProspecto= '"+escapeSqlLiteral(IdProspecto)+"'"
                + " And b.IdSeguimiento = '" + escapeSqlLiteral(IdSeguimiento) + "'"
                + " AND (c.IdDistribuidor = '" + escapeSqlLiteral(IdDistribuidor) + "' OR e.IdDistribuidor = '" + escapeSqlLiteral(IdDistribuidor) + "' OR SUBSTRING(c.IdProspecto, 1, 6) = '" + escapeSqlLiteral(IdDistribuidor) + "')"
                + " And d.FinVisita <> '1900-01-01 00:00:00'"
                + " And b.IdTipoActividad = '" + TipoActividad + "'; ")){
            if (TablaNoBorrar.next()){
                page = true;
            }  
        }
        // Only a qualifying visit gets the form or the thank-you text, and anything else falls to
        // the invalid-URL notice.
        if (page == true){
          
         ConnectionManager consult = new ConnectionManager(serverPoolName.getValue("PoolDeConexion"));
                            // An answer counts when a prospectosencuestasaplicada row matches the
                            // prospect, survey and follow-up with FechaAplicada on or before
                            // today.
                            if(consult.executeQuery(" Select * "
                                     + "From " + dealerDatabase + ".prospectosencuestasaplicada "
                                     + "Where IdProspecto= '" + escapeSqlLiteral(IdProspecto) + "'  and IdEncuesta = '" + EncuestaFinal + "' AND DATE(NOW())  >= DATE(FechaAplicada) And IdSeguimiento = '" + escapeSqlLiteral(IdSeguimiento) + "'")) {
                               if (consult.next()) {
                                   page1 = true;
                               } 
                            }
            if (page1 == true){
               document.getHead().add(new HTMLMeta(null, null, "name='viewport' content='width=device-width, user-scalable=no'"));
         
               // The thank-you text replaces the form, so an answered survey is not offered again
               // on this page.
               this.form.add(new HTMLLabel(null, null, null, "font-weight: 900; font-size: 3.2vw; text-align: center;", null, "Estimado(a): "+prospectos.getNombreCompleto()+".<br/> Su encuesta se ha realizado correctamente, sus respuestas serán <br/> usadas exclusivamente para mejorar nuestro servicio <br/> Agradecemos su confianza."));
            } else {
                // UrlReturn, Tipo and openDesktopPage are copied straight from the request and
                // added as page parameters next to the decoded prospect id.
                addParameter("IdProspecto",  IdProspecto);
                addParameter("UrlReturn", getParameter("UrlReturn"));
                addParameter("Tipo", getParameter("Tipo"));
                addParameter("openDesktopPage", getParameter("openDesktopPage"));
                this.form.add(new HTMLLabel(null, null, null, "font-weight: 900;", null,"¿Cómo calificaría la experiencia de su visita?"));
            
                this.form.addRow();
               // Para el segundo formulario
                layout.addRow();
           //Para los datos del prospecto

               HTMLDiv DivProspecto = new HTMLDiv("Div2", "Div","align='center'; text-align:'center'" , "height: 100%; width: 200px; text-align: center " ); 
               layout.addRow();
               layout.addCol();
               DivProspecto.add(new Viewer ("NombreProspecto","", CommonConstants.OrientationType.Vertical, "SR(A)"+prospectos.getNombreCompleto())); 
               layout.add(DivProspecto);

               
            layout.addRow();
           // In the star select, 5 is preselected, the empty option carries no rating, and every
           // change submits to prospectos/encuestas/result.html.
           InputSelect estrellas = this.getInputSelect("starrating", "");
           estrellas.submit("onChange", getURL("prospectos/encuestas/result.html")); 
            estrellas.addOption("", "Select a Rating");
            estrellas.addOption("5", "Excelente", true);
            estrellas.addOption("4", "Muy Bueno");
            estrellas.addOption("3", "Bueno");
            estrellas.addOption("2", "Regular");
            estrellas.addOption("1", "Malo");
            
            layout.addRow();
            HTMLDiv divEstrellas = new HTMLDiv("Div", "Div","align='center'" , "height: 100%; width: 250px; align='center'" ); 
           layout.addRow();
           layout.addCol();
           divEstrellas.add(estrellas);
           layout.add(divEstrellas);
                        
           layout.addRow();
           layout.addCol();
           layout.add(new DisplayContainer("EncuestasContiner"));
           layout.addRow("100%");
           layout.addCol();
            /////// Aqui comienza el codigo para realizar las encuestas con un solo container
            HTMLDiv div = new HTMLDiv("TablaRespuestasContainer", "respuestascontainer", null, null);
            HTMLDiv div2 = new HTMLDiv("TablaRespuestasContainer2", "respuestascontainer2", null, null);
            HTMLDiv div3 = new HTMLDiv("TablaRespuestasContainer3", "respuestascontainer3", null, null);
            HTMLDiv div4 = new HTMLDiv("TablaRespuestasContainer4", "respuestascontainer4", null, null);
            // Every call repeats the Encuesta/Satisfaccion parameter lookup, this time using the
            // distributor's IdMarca.
            div.add(this.getSearchListEncuestas(1, serverPoolName.getValue("PoolDeConexion"), dealerDatabase, distribuidores.getValue("IdMarca")));
            layout.add(div);
            layout.addRow();
            layout.addCol();
            div2.add(this.getSearchListEncuestas(2, serverPoolName.getValue("PoolDeConexion"), dealerDatabase, distribuidores.getValue("IdMarca")));
            layout.add(div2);
            layout.addRow();
            layout.addCol();
            div3.add(this.getSearchListEncuestas(3, serverPoolName.getValue("PoolDeConexion"), dealerDatabase, distribuidores.getValue("IdMarca")));
            layout.add(div3);
            layout.addRow();
            layout.addCol();
            div4.add(this.getSearchListEncuestas(4, serverPoolName.getValue("PoolDeConexion"), dealerDatabase, distribuidores.getValue("IdMarca")));
            layout.add(div4); 
            //////////Observaciones
            layout.addRow();
            layout.addCol();
            // The observations field is optional free text.
            InputTextArea inputObserv = this.getInputTextArea("Observaciones", "Observaciones Encuesta", 250);
            inputObserv.setRequired(false);
            inputObserv.addStyle("height", "50px");
            layout.add(inputObserv); 
            
            layout.addRow();
            layout.addCol("90%");

            Button button = new Button("Guardar",getSystemImage("actions/save.png"), "Finalizar", "Finalizar Encuesta");
            button.submit("onclick",getURL("page/encuestasdecalidad/insert.html"), false)
            .addParameter("IdProspecto", IdProspecto)
            .addParameter("ServerPoolName", serverPoolName.getValue("PoolDeConexion"))
            .addParameter("DealerDatabase", dealerDatabase)
            .addParameter("IdMarca", distribuidores.getValue("IdMarca"));
            
            // The Finalizar Encuesta anchor carries the prospect id, pool name, dealer database
            // and brand id, and it is the finishing control placed in the layout.
            HTMLAnchor AnchorAgendar = new HTMLAnchor("BotonAgendar", "enlaceboton", null, null, null, "Finalizar Encuesta");
            AnchorAgendar.addParameter("IdProspecto",  IdProspecto)
            .addParameter("ServerPoolName", serverPoolName.getValue("PoolDeConexion"))
            .addParameter("DealerDatabase", dealerDatabase)
                .addParameter("IdMarca", distribuidores.getValue("IdMarca"));
            layout.add(AnchorAgendar);
            
            
            }
            
              // Closes the answered-survey query in both the thank-you case and the form case.
              consult.close();
                // The outer form posts to insert.html one directory up from the current path and
                // wraps this.form together with the layout.
                HTMLForm formulario = new HTMLForm("FormularioEncuestas", "InicioClass","method=POST action=../page/encuestasdecalidad/insert.html");
                
                // Hidden text inputs put the decoded distributor, prospect and follow-up ids into
                // the page markup.
                HTMLInput IdDistribuidorGet = new HTMLInput("IdDistribuidorGet", null, "type= 'text' value = '" + IdDistribuidor + "'", "display:none", null, null);
                layout.add(IdDistribuidorGet);
                HTMLInput IdProspectoGet = new HTMLInput("IdProspectoGet", null, "type= 'text' value = '" + IdProspecto + "'", "display:none", null, null);
                layout.add(IdProspectoGet);
                HTMLInput IdSeguimientoGet = new HTMLInput("IdSeguimientoGet", null, "type= 'text' value = '" + IdSeguimiento + "'", "display:none", null, null);
                layout.add(IdSeguimientoGet);
                // The layout is attached here in both cases, so in the thank-you case it holds
                // only the hidden inputs.
                this.form.add(layout);
                
                formulario.add(this.form);
                this.frame.add(formulario);
                super.add(this.frame);
        
        } else {
            document.getHead().add(new HTMLMeta(null, null, "name='viewport' content='width=device-width, user-scalable=no'"));
            // Shown when the validation query returns no row or fails to run.
            this.form.add(new HTMLLabel("Restriccion URL", null, null, "font-weight: 900;", null, "¡URL Invalida!"));
            this.frame.add(this.form);
            super.add(this.frame);
        
        }
       // The validation connection stays open through the nested query and is closed once,
       // whichever branch ran.
       TablaNoBorrar.close();
        
    }
    
    /**
     * Doubles backslashes and single quotes for use inside a quoted SQL literal, so it's becomes
     * it''s. A null value returns null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Returns a two-column table of the survey's questions for one Calificacion, each row holding
     * the question text and its answer radio group. An empty or failed query yields a table with
     * no question rows.
     */
    public TableView getSearchListEncuestas(int Rating, String serverPoolName, String dealerDatabase, String idMarca){
        ConnectionManager tabla = new ConnectionManager(serverPoolName);
        // El apostrofo de cierre del IdEncuesta va al inicio de Estrella
        String EstrellaAñadidas = "IdEncuesta = '" + getParametroDeSistema(serverPoolName, dealerDatabase, idMarca, "Encuesta", "Satisfaccion");
        // Joined, the two pieces read IdEncuesta = 'S' AND Calificacion = '3' for survey id S and
        // rating 3.
        String Estrella = "' AND Calificacion = '"+ Rating +"'";
        TableView listaPreguntas = new TableView("PreguntasEncuestas");
        listaPreguntas.addRow();
        listaPreguntas.addColumn("Preguntas", "Preguntas", 40.0);
        listaPreguntas.addColumn("Respuestas", "Respuestas", 60.0);
        if(tabla.executeQuery("Select * From "+dealerDatabase+".EncuestasPreguntas where "+EstrellaAñadidas + Estrella)){
            while(tabla.next()){
                listaPreguntas.addRow();
                listaPreguntas.setValue(tabla.getString("Pregunta"));
                // The radio group is named P plus the question id, and addOptions strips the P
                // again to query that question's answers.
                listaPreguntas.setValue(addOptions(EstrellaAñadidas, "P" + tabla.getString("IdPregunta"), serverPoolName, dealerDatabase));
            }
        }
        tabla.close();
        return listaPreguntas;
    }
    /**
     * Builds one question's answer group. Each EncuestasPreguntasRespuestas row becomes an option
     * with value R plus IdRespuesta and its Respuesta as the label, and no option is preselected.
     */
    private InputOptions addOptions(String EstrellaAñadidas,String IdPregunta, String serverPoolName, String dealerDatabase) {
        ConnectionManager tablaR = new ConnectionManager(serverPoolName);
        InputOptions inputRadioOptions = new InputOptions(IdPregunta, "", 2);
        // The leading quote of the appended text closes the IdEncuesta literal left open in
        // EstrellaAñadidas. Answers are therefore filtered by survey and question but not by
        // rating, and replace removes every P from the name to recover the id.
        if (tablaR.executeQuery("SELECT * FROM "+dealerDatabase+".EncuestasPreguntasRespuestas WHERE "+EstrellaAñadidas+ " ' AND IdPregunta='"+IdPregunta.replace("P", "")+"'")) {
            int cR = 0;
            while (tablaR.next()) {
                if (cR == 0) {
                    inputRadioOptions.addOption("R" + tablaR.getString("IdRespuesta"), tablaR.getString("Respuesta"), false);
                } else {
                    inputRadioOptions.addOption("R" + tablaR.getString("IdRespuesta"), tablaR.getString("Respuesta"), false);
                }
                cR++;
            }
        }
        tablaR.close();
        return inputRadioOptions;
    } 

}
