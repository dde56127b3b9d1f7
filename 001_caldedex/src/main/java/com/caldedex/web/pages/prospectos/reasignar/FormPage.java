/*
 * Builds the prospect reassignment form, either for one prospect given by IdProspecto or for the
 * current user's result set. It picks the business type from the request, from the prospect's
 * latest active business-type row, or from the session, in that order, and shows a selector only
 * when the prospect has more than one type. For Stellantis dealers it adds one executive-selection
 * frame for each distinct brand segmentation found across the prospects. It uses the
 * idSegmentaciones field to skip segmentations it has already added, and falls back to a single
 * generic frame when none is found. The action button goes straight to the reassignment process
 * for one prospect, or to the confirmation alert otherwise.
 */
package com.caldedex.web.pages.prospectos.reasignar;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends SeekopCommonMultiNegocio implements CALDEDEXGridPageInterface{
    //****************************************************************************
    /** Images */
    protected static final String appImage = "actions/support.png";
    /** Titles */
    protected static final String appTitle = "Reasignar Prospecto";
    /** Names */
    protected static final String appName = "Reasignar";
    /** URLs */
    protected static final String appURL = "prospectos/Reasignar/";
    /** List Titles */
    protected static final String appListTitle = "Reasignar Prospecto";
    /** Control within Form to focus when its Loaded */
    protected static final String appFocusControl = "Nombre";
    
    /**
     * Comma-terminated list of segmentation ids, filled by getReturnIdSegmentacionProspecto while
     * initForm loops over prospects. It lives on the instance, so it keeps growing for as long as
     * this page object is used.
     */
    private String idSegmentaciones="";
    //****************************************************************************
    /** Constructor */
    public FormPage(HttpServletRequest request, HttpServletResponse response){
        super(request, response, appImage, appTitle, appFocusControl);
    }
    
    //****************************************************************************
    @Override
    public String getSummarySentence(boolean applyFilters){
        // Listing summaries are not provided for this form, and calling this throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        initForm(transaction,
                appName,
                appTitle,
                false,
                false);
        
        Prospectos prospectos = new Prospectos (getDatasource(getServerPoolName()), getDealerDatabase());        
        prospectos.search("IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"'");
        
        this.addParameter("Tipo", getParameter("Tipo"));
        this.addParameter("openDesktopPage", getParameter("openDesktopPage") );
        
        this.addForm();
        this.addParameter("IdProspecto",getParameter("IdProspecto"));
        this.addParameter("IdSeguimiento", getParameter("IdSeguimiento"));
        this.addParameter("TipoReasignacion",getParameter("TipoReasignacion"));
        this.addParameter("PantallaWhats",getParameter("PantallaWhats"));
        this.addParameter("TipoDePantalla",getParameter("TipoDePantalla"));
        
        this.form.addFrame("Reasignacion de ejecutivos");
        
        if("D".equals(this.getParameter("UrlReturn"))){
            this.getDataDirectory(0,false);
        }
        ProspectosTipoDeNegocio prospectotipodenegocio= new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
        // Takes only the most recent active business-type row for the prospect, ordered by
        // Registro descending with a limit of 1.
        prospectotipodenegocio.search("IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"' And Activo = 1 ", " Registro Desc Limit 1");
        // An explicit IdTipoNegocio request parameter wins. When there is none and no active row
        // exists, the session's value is used; otherwise the row's value is used.
        String IdTipoNegocio=isValidParameter("IdTipoNegocio")?getParameter("IdTipoNegocio"):prospectotipodenegocio.isEmpty()?getSessionValue("IdTipoNegocio"):prospectotipodenegocio.getValue("IdTipoNegocio");
        
        this.form.addRow();
        // The selector appears only when there is more than one business type. Changing it submits
        // to the multi-business process with TipoProceso CHANGETIPONEGOCIORELATION. Otherwise a
        // hidden input carries the chosen value, escaped because it is placed inside a
        // single-quoted attribute.
        if(getCountTiposDeNegocio(getParameter("IdProspecto"),"1")>1){
            this.form.addCol("10%");
            InputSelect selTipoNegocio = getInputSelectTipoNegocio(IdTipoNegocio, "1");
            selTipoNegocio.submit("onchange", getURL("/multi/negocio/accion/process.html"), false).addParameter("TipoProceso", "CHANGETIPONEGOCIORELATION");
            this.form.add(selTipoNegocio);
            this.form.addCol("90%");
        } else {
        this.form.add(new HTMLInput("IdTipoNegocio",null,"type='hidden' value='"+escapeHtmlAttribute(IdTipoNegocio)+"'"));
        }
        
        this.form.addRow();
        this.form.addCol();
        if ( isStellantis() ) {
            ConnectionManager cm = new ConnectionManager ( getServerPoolName() );
            String query = "";
            // With an IdProspecto there is one row to process. Without one, each distinct prospect
            // in the current user's results table is processed.
            if(isValidParameter("IdProspecto")){
                query = "Select distinct IdProspecto From "+getDealerDatabase()+".Prospectos  Where IdProspecto='"+escapeSqlLiteral(getParameter("IdProspecto"))+"';";
            } else {
                query = "Select distinct IdProspecto From "+getDealerDatabase()+".ProspectosResultados"+getSessionValue("IdUsuario")+" Where IdUsuario = '"+getSessionValue("IdUsuario")+"';";
            }
            int cont = 0;
            if( cm.executeQuery (query )) {
                while (cm.next()) {
                    ConnectionManager cm1 = new ConnectionManager ( getServerPoolName() );
                    // Excludes segmentations already framed, with substring dropping the trailing
                    // comma. Here w is built before getReturnIdSegmentacionProspecto appends the
                    // current prospect's id on the next line. For example, if two prospects both
                    // map to segmentation 5, the first sees an empty w and adds a frame, leaving
                    // idSegmentaciones as "5,". The second then queries id 5 with not in (5), gets
                    // no rows, and adds no second frame.
                    String w = idSegmentaciones.isEmpty()?"":
                            " And b.IdMarcaSegmentacion not in ("+idSegmentaciones.substring(0, idSegmentaciones.length()-1 ) +") ";
                    if ( cm1.executeQuery("select distinct b.IdMarcaSegmentacion, b.Nombre from sicopdb.Marcas a, sicopdb.marcasegmentacion b where a.IdMarcaSegmentacion=b.IdMarcaSegmentacion and b.IdMarcaSegmentacion='"+getReturnIdSegmentacionProspecto(cm.getString("IdProspecto"))+"' " + w + ";") ) {                    
                        while ( cm1.next() ) {
                            addFrameReasignarStellantis( "Seleccionar Ejecutivos "+
                                    cm1.getString("Nombre") +":",
                                    cm1.getString("IdMarcaSegmentacion") );
                            cont ++;
                        }
                    }
                    cm1.close();
                }
            }
            cm.close();
            // No segmentation frame was added, for example because no prospect matched, so the
            // generic executive frame is used instead.
            if ( cont == 0 ) {
                addFrameReasignar("Seleccionar Ejecutivos:", false);
            }
        } else {
            addFrameReasignar("Seleccionar Ejecutivos:", false);
        }
        
        this.frame.add(form);
        String urlReturn;
        // UrlReturnS takes precedence over UrlReturn as the return target.
        if(isValidParameter("UrlReturnS")){
            urlReturn=getParameter("UrlReturnS");
        }else{
            urlReturn=getParameter("UrlReturn");
        }
        // A single prospect is sent directly to the process page. Bulk reassignment goes first to
        // the alert page, which counts the prospects and asks for confirmation.
        if(isValidParameter("IdProspecto"))
            initDefaultButtonsReprogramarSeguimiento("prospectos/reasignar/reassingprocess.html",urlReturn ,"Reasignar", "assign",  "Reasignar ejecutivos");
        else
            initDefaultButtonsReprogramarSeguimiento("prospectos/reasignar/alert.html",urlReturn ,"Reasignar", "assign",  "Reasignar ejecutivos");
        
        super.add(frame);
    }
    
    /**
     * Returns the segmentation id from the first row of getQuerySegmentacion, or an empty string
     * when there is no row. As a side effect it appends the id to idSegmentaciones, which changes
     * the exclusion clause built for later prospects in initForm.
     */
    private String getReturnIdSegmentacionProspecto(String idProspecto){
        String rs="";
        ConnectionManager cm=new ConnectionManager(getServerPoolName());
        if(cm.executeQuery(getQuerySegmentacion(idProspecto))){
            if(cm.next()){
                rs=cm.getString("IdMarcaSegmentacion");
                idSegmentaciones+=cm.getString("IdMarcaSegmentacion")+",";
            }
        }
        cm.close();
        return rs;
    }
    
    /**
     * Finds the segmentation of the prospect's most recent product of interest that has Status 0.
     * It goes through the auto to its brand, then orders by fecha descending and
     * IdMarcaSegmentacion and takes one row.
     */
    private String getQuerySegmentacion(String idProspecto){
        String query="SELECT DISTINCT\n" +
                    "    IdMarcaSegmentacion,\n" +
                    "    c.IdMarca,\n" +
                    "    d.IdAuto,\n" +
                    "    d.Modelo,\n" +
                    "    d.IdProducto, \n" +
                    "    fecha\n" +
                    "FROM\n" +
                    "    " + getDealerDatabase() + ".ProspectosTipoNegocio c,\n" +
                    "    " + getDealerDatabase() + ".prospectostipoproductodeinteres d,\n" +
                    "    sicopdb.marcas e,\n" +
                    "    sicopdb.autos f\n" +
                    "WHERE\n" +
                    "        c.IdProceso = d.IdProceso\n" +
                    "        AND d.IdAuto = f.IdAuto\n" +
                    "        AND e.IdMarca = f.IdMarca\n" +
                    "        AND c.IdProspecto = '"+escapeSqlLiteral(idProspecto)+"'\n";
            // The distributor restriction is skipped only when the session flag HabilitarDigital
            // is true and the system parameter Habilitar/MarcarLead equals "1". If either
            // condition is not met, the segmentation must be listed for the session's
            // IdBaseDeDatos.
            if(!getSessionBoolean("HabilitarDigital") || !"1".equals(getParametroDeSistema("Habilitar", "MarcarLead")))
                query+="        AND IdMarcaSegmentacion IN (SELECT \n" +
                    "            IdMarcaSegmentacion\n" +
                    "        FROM\n" +
                    "            sicopdb.distribuidoresEQUIVALENCIAS\n" +
                    "        WHERE\n" +
                    "            IdDistribuidor = '"+getSessionValue("IdBaseDeDatos")+"')\n";
        // Appended after the optional clause, so the status filter and limit apply in both cases.
        query+=" And d.Status=0 ORDER BY Fecha desc, IdMarcaSegmentacion limit 1;";
        return query;
    }

    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * The ampersand is replaced first, so the entities added by later replacements are not escaped
     * a second time. For example, a<'b becomes a&lt;&#39;b. A null input returns null.
     */
    private static String escapeHtmlAttribute(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    @Override
    public void initSummary() {
        // Summaries are not provided for this form, and calling this throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
