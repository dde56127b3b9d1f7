/*
 * Builds the Chrysler quotation entry page: a read-only block of prospect data, then a block of
 * drop-down selects for brand, sub-brand, unit, product and financing terms, and a button that
 * submits the form to the insert page. initForm drives the flow: it loads the prospect, has
 * addDatosProspectoCotizacionFCA lay out viewers for name, telephones, email, closing chance and
 * source, then has addFrameMarcasSubMarcaUnidad add the selects, most filled by one of the
 * getSentence*FCA queries. Layout rides on the inherited form: each addRow and addCol moves where
 * the next form.add lands, so the order of calls decides the page shape. When getIsMobile returns
 * "1", extra addRow calls stack columns vertically instead of side by side.
 */
package com.caldedex.web.pages.prospectos.cotizacion.mexico.chrysler;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.aire.common.web.elements.html.ui.form.ViewerComment;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.TipoDeCierre;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page class for the quotation screen; IndexPage extends it and only picks the transaction type,
 * while the layout and queries live here.
 */
public class FormPage extends CALDEDEXCommonComponents{

    
    /**
     * appImage and appTitle go to the superclass constructor, and appTitle and appName go to the
     * inherited initForm.
     */
    protected final static String appImage="actions/clients.png";
    protected final static String appTitle="Cotizador Chrysler";
    protected final static String appName="Cotizador Chrysler";
    protected final static String appURL="cotizador/chrysler";
    protected final static String appListTitle="Cotizador Chrysler";
    /**
     * Handed to the superclass as the focus control; it is the same name as the prospect key
     * Viewer added in addDatosProspectoCotizacionFCA.
     */
    protected final static String appFocusControl="IdProspecto";
    
    /**
     * Passes the page icon, title and focus control to the common base together with the servlet
     * request and response.
     */
    public FormPage(HttpServletRequest req, HttpServletResponse res) {
        super(req, res, appImage,appTitle, appFocusControl);
    }

    /**
     * The inherited overload must run before addForm, with both trailing flags false; only then is
     * the named form created and stored in form, which every later addRow, addCol and add call
     * writes into.
     */
    public void initForm(CommonConstants.TransactionType transaction) {          
        this.initForm(transaction, appTitle, appName, false, false);
        this.form=addForm("ProspectosContizacionForm");   
         // Opens a full-width row and column ahead of the prospect block.
         this.form.addRow();
            this.form.addCol("100%");
                 
             // The prospect comes from the dealer database through the server pool's datasource;
             // its values feed every viewer built in addDatosProspectoCotizacionFCA.
             Prospectos prospecto=new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
             prospecto.search(" IdProspecto='129274001100082' ");
             Autos autos=new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
             autos.search("IdAuto='"+prospecto.getValue("IdAuto")+"'");
             
                
                // The three false flags leave out the observations comment, the executive select
                // and the closing-type select, so only the fixed viewers are shown.
                this.addDatosProspectoCotizacionFCA(prospecto, false, false, false);
            
            form.addRow();
                // The session's distributor scopes the brand list, through getSentenceIdMarcaFCA,
                // to brands linked to that distributor.
                addFrameMarcasSubMarcaUnidad(getSessionValue("IdDistribuidor"));
                        
            // The quotation frame is left open by addFrameMarcasSubMarcaUnidad, so it is closed
            // here before the form is placed in the page frame.
            form.closeFrame();                  
            this.frame.add(this.form);
            String returnToPage;
            if(this.isValidParameter("UrlReturnS")){
              returnToPage=this.getParameter("UrlReturnS");            
            }else{
               returnToPage=this.getParameter("UrlReturn");    
            }
            returnToPage="cotizador/chrysler/index.html";
            // The save button submits the whole form to the insert page; it is added to the page
            // frame after the form, so it comes below it.
            this.frame.addButton(this.getSystemImage("actions/save.png"), "Guardar y Ver", "Permite guardar y observar la cotizaci\u00f3n").submit("onclick",this.getURL("prospectos/cotizacion/mexico/chrysler/insert.html"));            
            
        // Only now is the page frame, holding the form and the button, added to the page itself.
        super.add(this.frame);
    }        
    /**
     * Adds a "Datos del prospecto" frame of read-only viewers built from the prospect record,
     * closes it and returns it. Key lookups turn the prospect's IdTipoDeCierre and IdFuente into
     * names, and the prospect's first follow-up supplies the IdSeguimiento placed on every phone
     * viewer. The flags add optional content: the executive select, the closing-type select and
     * the observations comment.
     */
    protected Frame addDatosProspectoCotizacionFCA(Prospectos prospecto, boolean observacionesProspecto, boolean selectejecutivo, boolean tipoDeCierreBoolean) {
        Frame formFrame=addForm().addFrame("Datos del prospecto");
        
        Autos auto=new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        TipoDeCierre cierre=new TipoDeCierre(getDatasource(getServerPoolName()), getBrandDatabase());
        Fuentes fuente=new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
        
        
        auto.search(" IdAuto='"+prospecto.getValue("IdAuto") +"' ");
        Productos producto=new Productos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        producto.search(" IdProducto='"+prospecto.getValue("IdProducto") +"' ");
        // The follow-up record is read once here and its IdSeguimiento is reused for all five
        // telephone viewers below.
        Seguimientos seguimientos = getPrimerSeguimiento(prospecto.getValue("IdProspecto"));  
        // Calling equals on the literal means a missing parameter gives false rather than an
        // exception; only the exact value "1" turns the qualification suffix on.
        boolean isBDC="1".equals(getParametroDeSistema("Habilitar", "CalificarTelefono"));// es del call center
        // The executive select needs both the flag and a session profile of 1, 13 or 14; any other
        // profile gets no select even when the flag is true.
        if(selectejecutivo && (getSessionInteger("IdPerfil")==1||getSessionInteger("IdPerfil")==13||getSessionInteger("IdPerfil")==14)){
            form.addRow();
            form.addCol();
                form.add(getInputSelectIdEjecutvo(prospecto));
        }
        if(tipoDeCierreBoolean){
            form.addRow();
            form.addCol();
                form.add(getInputSelectIdTipoDeCierre(prospecto));
        }
        // First row: the prospect key in 40% of the width and the full name in the remaining 60%.
        form.addRow();
            form.addCol("40%");
                form.add(new Viewer("IdProspecto","Clave", prospecto.getValue("IdProspecto")));
        // On mobile a new row puts the next column under the previous one; on desktop the next
        // addCol sits beside it.
        if("1".equals(getIsMobile())){
            form.addRow();
        }
            form.addCol("60%");
                    // The four name parts are joined with single spaces in the order Nombre,
                    // SegundoNombre, Paterno, Materno; the same string is passed to each phone
                    // viewer as its title.
                    form.add(new Viewer("NombreCompleto","Nombre Completo",
                        prospecto.getValue("Nombre")+" "+
                        prospecto.getValue("SegundoNombre")+" "+
                        prospecto.getValue("Paterno")+" "+
                        prospecto.getValue("Materno")
                        ));
        // First phone row in thirds: label index "2" with Telefono1, "3" with Telefono2 and "4"
        // with Celular, each paired with the TelephoneCafilicado and IdPaisTel fields of the same
        // index. The favourite icon is actions/favorite.png when the flag is true, otherwise
        // disabled/favorite.png, drawn at 20 by 20 pixels.
        form.addRow();
            form.addCol("33.3%");
                getViewAddTelefono(getLabelTelephone(prospecto, "2"),
                    prospecto.getValue("Telefono1"),
                    prospecto.getValue("Nombre")+" "+prospecto.getValue("SegundoNombre")+" "+prospecto.getValue("Paterno")+" "+prospecto.getValue("Materno"),
                    prospecto.getValue("IdProspecto"),
                    seguimientos.getValue("IdSeguimiento"),
                    new HTMLImg(null, null, "src='"+(prospecto.getBoolean("FavouriteTelefhone2")?this.getSystemImage("actions/favorite.png"):this.getSystemImage("disabled/favorite.png"))+"' ", "height: 20px;  width: 20px;"),
                    isBDC,
                    prospecto.getValue("TelephoneCafilicado2"),
                    prospecto.getValue("IdPaisTel2"));
        if("1".equals(getIsMobile())){
            form.addRow();
        }
            form.addCol("33.3%");
                getViewAddTelefono(getLabelTelephone(prospecto, "3"),
                    prospecto.getValue("Telefono2"),
                    prospecto.getValue("Nombre")+" "+prospecto.getValue("SegundoNombre")+" "+prospecto.getValue("Paterno")+" "+prospecto.getValue("Materno"),
                    prospecto.getValue("IdProspecto"),
                    seguimientos.getValue("IdSeguimiento"),
                    new HTMLImg(null, null, "src='"+(prospecto.getBoolean("FavouriteTelefhone3")?this.getSystemImage("actions/favorite.png"):this.getSystemImage("disabled/favorite.png"))+"' ", "height: 20px;  width: 20px;"),
                    isBDC,
                    prospecto.getValue("TelephoneCafilicado3"),
                    prospecto.getValue("IdPaisTel3"));
        if("1".equals(getIsMobile())){
            form.addRow();
        }
            form.addCol("33.3%");
                getViewAddTelefono(getLabelTelephone(prospecto, "4"),
                    prospecto.getValue("Celular"),
                    prospecto.getValue("Nombre")+" "+prospecto.getValue("SegundoNombre")+" "+prospecto.getValue("Paterno")+" "+prospecto.getValue("Materno"),
                    prospecto.getValue("IdProspecto"),
                    seguimientos.getValue("IdSeguimiento"),
                    new HTMLImg(null, null, "src='"+(prospecto.getBoolean("FavouriteTelefhone4")?this.getSystemImage("actions/favorite.png"):this.getSystemImage("disabled/favorite.png"))+"' ", "height: 20px;  width: 20px;"),
                    isBDC,
                    prospecto.getValue("TelephoneCafilicado4"),
                    prospecto.getValue("IdPaisTel4"));
         // Second phone row in quarters for the two office numbers: Oficina1 under label index "0"
         // and Oficina2 under label index "1", each with the qualification and country fields of
         // that index.
         form.addRow();
            form.addCol("25%");
                getViewAddTelefono(getLabelTelephone(prospecto, "0"),
                    prospecto.getValue("Oficina1"),
                    prospecto.getValue("Nombre")+" "+prospecto.getValue("SegundoNombre")+" "+prospecto.getValue("Paterno")+" "+prospecto.getValue("Materno"),
                    prospecto.getValue("IdProspecto"),
                    seguimientos.getValue("IdSeguimiento"),
                    new HTMLImg(null, null, "src='"+(prospecto.getBoolean("FavouriteTelefhone1")?this.getSystemImage("actions/favorite.png"):this.getSystemImage("disabled/favorite.png"))+"' ", "height: 20px;  width: 20px;"),
                    isBDC,
                    prospecto.getValue("TelephoneCafilicado0"),
                    prospecto.getValue("IdPaisTel0"));
        if("1".equals(getIsMobile())){
            form.addRow();
        }
        if("1".equals(getIsMobile())){
            form.addRow();
        }
            form.addCol("25%");
                getViewAddTelefono(getLabelTelephone(prospecto, "1"),
                    prospecto.getValue("Oficina2"),
                    prospecto.getValue("Nombre")+" "+prospecto.getValue("SegundoNombre")+" "+prospecto.getValue("Paterno")+" "+prospecto.getValue("Materno"),
                    prospecto.getValue("IdProspecto"),
                    seguimientos.getValue("IdSeguimiento"),
                    new HTMLImg(null, null, "src='"+(prospecto.getBoolean("FavouriteTelefhone0")?this.getSystemImage("actions/favorite.png"):this.getSystemImage("disabled/favorite.png"))+"' ", "height: 20px;  width: 20px;"),
                    isBDC,
                    prospecto.getValue("TelephoneCafilicado1"),
                    prospecto.getValue("IdPaisTel1"));
        // On desktop an empty quarter column follows the office numbers, leaving the row at three
        // quarters filled; on mobile a new row starts instead.
        if("1".equals(getIsMobile())){
            form.addRow();
        }else{
            form.addCol("25%");
        }   
          // Email takes the left half; the right-half column added after it is left empty.
          form.addRow();
            form.addCol("50%");        
                form.add(new Viewer("eMail", "Email", prospecto.getValue("eMail")));
        if("1".equals(getIsMobile())){
            form.addRow();
        }
            form.addCol("50%");
            
          form.addRow();
            form.addCol("50%");
           
                // The closing-type table is searched by the prospect's key, and its Nombre is
                // shown as "Posibilidad de Cierre".
                cierre.search("IdTipoDeCierre = '"+prospecto.getValue("IdTipoDeCierre")+"'");
                form.add(new Viewer("PosCierre", "Posibilidad de Cierre", cierre.getValue("Nombre")));
        if("1".equals(getIsMobile())){
            form.addRow();
        }
            form.addCol("50%");
                // Same key-to-name lookup for the prospect's source, shown as "Fuente".
                fuente.search("IdFuente = '"+prospecto.getValue("IdFuente")+"'");
                form.add(new Viewer("IdFuenteViewer", "Fuente", fuente.getValue("Nombre")));
                // Only for the session country "AR" does a further row show the RFC field,
                // labelled CUIT/CUIL, with an empty half column after it.
                if(getSessionValue("IdPais").equals("AR")){
          form.addRow();
            form.addCol("50%");
                if("1".equals(getIsMobile())){
                    form.addRow();
                    }
                form.add(new Viewer("RFC", "CUIT/CUIL", prospecto.getValue("RFC")));
            form.addCol("50%");
          
                }
        
        // The observations use ViewerComment in a full-width row, only when the caller asks for
        // them.
        if(observacionesProspecto){
          form.addRow();
            form.addCol("100%"); 
                
                  form.add(new ViewerComment("ObservacionesProspecto", "Observaciones Prospecto", prospecto.getValue("Observaciones")));
            
        }       
        // Closing here ends the prospect frame, so the quotation frame that initForm adds next
        // starts a new block.
        form.closeFrame();
        return formFrame;
    }    
    /**
     * Adds a "Datos de la cotización" frame of selects in four rows, the first two in quarters and
     * the last two in thirds, and returns it without closing it; the caller must close it. Every
     * select starts with "(SELECCIONAR)" and is filled from a query run on the server pool.
     */
    protected Frame addFrameMarcasSubMarcaUnidad(String IdDistribuidor){
                Frame formFrame=addForm().addFrame("Datos de la cotizaci\u00f3n");
                    form.addRow();
                        form.addCol("25%"); 
                            // Brand options are limited to the distributor. An onclick on this
                            // select submits to the sub-brand dependency page, and the sub-brand
                            // select is created with no options of its own.
                            InputSelect select=getInputSelectIdMarcaFCA(IdDistribuidor);
                            select.submitDependency("onclick",getURL("prospectos/cotizacion/mexico/chrysler/dependencies/submarcas.html"));
                            form.add(select);
                        form.addCol("25%"); 
                            InputSelect subMarca=getInputSelect("IdSubmarca", "SubMarca", "");
                            // Same dependency link one level down: an onclick on the sub-brand
                            // select submits to the unit dependency page.
                            subMarca.submitDependency("onclick",getURL("prospectos/cotizacion/mexico/chrysler/dependencies/unidades.html"));
                            form.add(subMarca);
                        form.addCol("25%"); 
                            InputSelect unidad=getInputSelect("IdUnidad", "Unidad", "");
                            // The unit list is filled with the unit query built for an empty
                            // sub-brand key, since no sub-brand is chosen when the page is first
                            // built.
                            unidad.addOptions(getServerPoolName(), getSentenceIdUnidadFCA(""), "(SELECCIONAR)");
                            form.add(unidad);
                        form.addCol("25%"); 
                            InputSelect productos=getInputSelect("IdProducto", "Producto", "");
                            productos.addOptions(getServerPoolName(), getSentenceProductoFCA(), "(SELECCIONAR)");
                            form.add(productos);
                    // Second row: promissory note type, risk type, rent type and periodicity, one
                    // quarter each.
                    form.addRow();
                        form.addCol("25%"); 
                            InputSelect tipoPagare=getInputSelect("IdTipoDePagare", "Tipo de Pagare", "");
                            tipoPagare.addOptions(getServerPoolName(), getSentenceTipoDePagareFCA(), "(SELECCIONAR)");                            
                            form.add(tipoPagare);
                        form.addCol("25%");
                            InputSelect tipoRiesgo=getInputSelect("IdRiesgo", "Tipo de Riesgo", "");
                            tipoRiesgo.addOptions(getServerPoolName(), getSentenceTipoDeRiesgoFCA(), "(SELECCIONAR)");
                            form.add(tipoRiesgo);
                        form.addCol("25%"); 
                            InputSelect tipoRenta=getInputSelect("IdTipoDeRenta", "Tipo de Renta", "");
                            tipoRenta.addOptions(getServerPoolName(), getSentenceTipoDeRentaFCA(), "(SELECCIONAR)");
                            form.add(tipoRenta);
                        form.addCol("25%"); 
                            InputSelect tipoPeriodicidad=getInputSelect("IdPeriodicidad", "Tipo de Periodicidad", "");
                            tipoPeriodicidad.addOptions(getServerPoolName(), getSentenceTipoDePeriodicidadFCA(), "(SELECCIONAR)");
                            form.add(tipoPeriodicidad);
                    // Third row in thirds: currency, insurer and state.
                    form.addRow();
                        form.addCol("33.33%"); 
                            InputSelect monedas=getInputSelect("IdMoneda","Moneda","");
                            monedas.addOptions(getServerPoolName(), getSentenceMonedaFCA(), "(SELECCIONAR)");
                            form.add(monedas);
                        form.addCol("33.33%");
                            InputSelect aseguradoras=getInputSelect("IdAseguradora","Aseguradora","");
                            aseguradoras.addOptions(getServerPoolName(), getSentenceAseguradoraFCA(), "(SELECCIONAR)");
                            form.add(aseguradoras);
                        form.addCol("33.33%");
                            InputSelect estados=getInputSelect("IdEstado","Estado","");
                            estados.addOptions(getServerPoolName(), getSentenceEstadoFCA(), "(SELECCIONAR)");
                            form.add(estados);
                    // Fourth row in thirds: person type, marital status and life insurance type.
                    form.addRow();
                        form.addCol("33.33%"); 
                            InputSelect tipoPersona=getInputSelect("IdTipoDePersona", "Tipo de Persona", "");
                            tipoPersona.addOptions(getServerPoolName(), getSentenceTipoDePersonaFCA(), "(SELECCIONAR)");
                            form.add(tipoPersona);
                        form.addCol("33.33%");
                            InputSelect estadosCiviles=getInputSelect("IdEstadoCivil","Estado Civil","");
                            estadosCiviles.addOptions(getServerPoolName(), getSentenceEstadoCivilFCA(), "(SELECCIONAR)");
                            form.add(estadosCiviles);
                        form.addCol("33.33%");                        
                            InputSelect tipoSeguroDeVida=getInputSelect("IdTipoDeSeguro","Tipo de Seguro de Vida","");
                            tipoSeguroDeVida.addOptions(getServerPoolName(), getSentenceTipoDeSeguroFCA(), "(SELECCIONAR)");
                            form.add(tipoSeguroDeVida);
            
                            
        return formFrame;
    }
    /**
     * Builds the "Marca" select and fills it with the distributor-scoped brand query.
     */
    protected InputSelect getInputSelectIdMarcaFCA(String IdDistribuidor){
            InputSelect select=getInputSelect("IdMarca", "Marca", "");
            select.addOptions(getServerPoolName(), getSentenceIdMarcaFCA(IdDistribuidor), "(SELECCIONAR)");
        return select;
    }
    /**
     * Joins marcas with marcasdistribuidores so only brands linked to the distributor are listed,
     * as IdMarca and Nombre. The id is written into the SQL text between quotes; for example "D1"
     * yields the condition b.IdDistribuidor='D1'.
     */
    protected String getSentenceIdMarcaFCA(String IdDistribuidor){
        return "SELECT \n"
                + "	a.IdMarca, a.Nombre \n"
                + "FROM \n"
                + "	chryslerfca.marcas a,\n"
                + "	chryslerfca.marcasdistribuidores b\n"
                + "WHERE\n"
                + "	a.IdMarca=b.IdMarca\n"
                + "    and b.IdDistribuidor='"+IdDistribuidor+"'\n"
                + "	";
    }
    /**
     * Lists IdSubmarca and Nombre of the sub-brands whose IdMarca equals the given brand; the join
     * against marcas keeps only sub-brands whose brand row exists.
     */
    protected String getSentenceIdSubMarcaFCA(String IdMarca){
        return "SELECT \n"
                + "	b.IdSubmarca, b.Nombre \n"
                + "FROM \n"
                + "	chryslerfca.marcas a,\n"
                + "	chryslerfca.submarcas b\n"
                + "WHERE\n"
                + "	a.IdMarca=b.IdMarca\n"
                + "    and b.IdMarca='"+IdMarca+"'";
    }
    /**
     * Lists IdUnidad and Unidad of the units belonging to the given sub-brand, joining unidades to
     * submarcas on IdSubmarca.
     */
    protected String getSentenceIdUnidadFCA(String IdSubmarca){
        return "SELECT \n"
            + "	a.IdUnidad, a.Unidad \n"
            + "FROM \n"
            + "	chryslerfca.unidades a,\n"
            + "	chryslerfca.submarcas b\n"
            + "WHERE\n"
            + "	a.IdSubmarca=b.IdSubmarca\n"
            + "    and b.IdSubmarca='"+IdSubmarca+"'";
    }
    /**
     * Catalog queries with no filter: each lists a whole chryslerfca table to fill one select.
     */
    protected String getSentenceProductoFCA(){
              return "SELECT * FROM chryslerfca.productos";
    }
    /**
     * Insurers, currencies and person types name their id and Nombre columns; the other catalog
     * queries select every column of their table.
     */
    protected String getSentenceAseguradoraFCA(){
              return "SELECT IdAseguradora, Nombre FROM chryslerfca.aseguradoras";
    }
    protected String getSentenceMonedaFCA(){
              return "SELECT IdMoneda, Nombre FROM chryslerfca.monedas";
    }
    protected String getSentenceTipoDePersonaFCA(){
              return "SELECT IdTipoDePersona, Nombre FROM chryslerfca.tiposdepersona";
    }
    protected String getSentenceTipoDePagareFCA(){
         return "SELECT * FROM chryslerfca.tiposdepagare";
    }
    protected String getSentenceTipoDeRiesgoFCA(){
              return "SELECT * FROM chryslerfca.tiposderiesgo";
    }
    protected String getSentenceTipoDeRentaFCA(){
              return "SELECT * FROM chryslerfca.tiposderenta";
    }
    protected String getSentenceTipoDePeriodicidadFCA(){
              return "SELECT * FROM chryslerfca.tiposdeperiodicidad";
    }
    protected String getSentenceTipoDeSeguroFCA(){
              return "SELECT * FROM chryslerfca.tiposdesegurodevida";
    }
   protected String getSentenceEstadoFCA(){
              return "SELECT * FROM chryslerfca.estados";
    }
    protected String getSentenceEstadoCivilFCA(){
              return "SELECT * FROM chryslerfca.estadosciviles";
    }

    /** The dealer's active executives, the prospect's owner chosen: who the quotation is made for. */
    protected InputSelect getInputSelectIdEjecutvo(Prospectos prospecto) {
        // Preselects the prospect's current owner (IdPropietario) and lists only executives with
        // Activo = 1 from the dealer database, each shown as first name and surnames joined by
        // spaces and sorted by those parts.
        InputSelect select = getInputSelect("IdEjecutivo", "Ejecutivo", prospecto.getValue("IdPropietario"), getServerPoolName(),
                "Select IdEjecutivo, Concat_Ws(' ', Nombre, Paterno, Materno) As Nombre From " + getDealerDatabase()
                + ".Ejecutivos Where Activo = 1 Order By Nombre, Paterno, Materno", "(SELECCIONAR)");
        // Marked required, so the form needs an executive chosen once this select is shown.
        select.setRequired(true);
        return select;
    }

    /**
     * Adds to the form's current column the prospect's telephone with its label and favourite mark; for the
     * call centre (isBDC) the label also tells how the number was qualified.
     */
    protected Viewer getViewAddTelefono(String label, String telefono, String nombre, String idProspecto, String idSeguimiento,
            HTMLImg favorito, boolean isBDC, String calificado, String idPais) {
        // The viewer id is "Telefono" plus the label without spaces, so a label "Casa 2" gives
        // "TelefonoCasa2". The qualification is appended in parentheses only when isBDC is true
        // and calificado is neither null nor empty, so "Celular" with "OK" reads "Celular (OK)".
        // The shown value comes from the two-argument getViewAddTelefono, formatted from the
        // number and its country.
        Viewer viewer = new Viewer("Telefono" + label.replace(" ", ""), label + (isBDC && calificado != null && !calificado.isEmpty() ? " (" + calificado + ")" : ""),
                getViewAddTelefono(telefono, idPais));
        // Single quotes are removed from the name so the title attribute stays within its own
        // quotes; "O'Neil" becomes "ONeil". The data attributes carry the prospect and follow-up
        // keys.
        viewer.addAttributes("title='" + nombre.replace("'", "") + "' data-prospecto='" + idProspecto + "' data-seguimiento='" + idSeguimiento + "'");
        // The viewer and then its favourite icon go into the form's current column, which the
        // caller has just opened.
        form.add(viewer);
        form.add(favorito);
        return viewer;
    }
}
