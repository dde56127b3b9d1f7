/*
 * Builds the news catalog screens from the brand database's noticias table. One is a grid of all
 * news with a block/unblock button. The other is a single form shared by insert, update and
 * block/unblock, where the mode decides which record loads, which panels start hidden, how the
 * distributor lists split and where the main button posts. The form links a news item to the
 * session brand's distributors through noticiasdistribuidores, and to either a URL or a gallery
 * image keyed by a temporary id. initForm sets idNoticia before building the distributor relation,
 * because getDistribuidoresNoticias reads it.
 */
package com.caldedex.web.pages.catalogs.corporativo.noticias;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.ImagesGallery;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.sicopbdc.Noticias;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonPage implements CALDEDEXGridPageInterface{

    protected static final String appImage = "actions/app.png";
    protected static final String appTitle = "Noticias";
    protected static final String appName = "Noticias";
    protected static final String appURL = "catalogs/corporativo/noticias/";
    protected static final String appListTitle = "Noticias";
    protected static final String appFocusControl = "Titulo";
    
    /**
     * Id of the news item being edited; it is empty on insert. Within this class it is read by
     * getDistribuidoresNoticias.
     */
    private String idNoticia;

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }
    
    /**
     * Lists every news row, with no WHERE clause, and turns codes into grid labels. Destino 0
     * gives NO and any other value gives SI. Tipo 0 gives VIDEO and any other value gives IMAGEN.
     * Both validity dates come out as dd/mm/yyyy text.
     */
    public String getSummarySentence(boolean applyFilters){
        String s = "";
        s += "SELECT IdNoticia, Nombre, Descripcion, URL, CASE Destino WHEN 0 THEN 'NO' ELSE 'SI' END Destino, CASE Tipo WHEN 0 THEN 'VIDEO' ELSE 'IMAGEN' END Tipo, DATE_FORMAT(VigenciaInicio, '%d/%m/%Y') as 'VigenciaInicio', DATE_FORMAT(VigenciaFin, '%d/%m/%Y') as 'VigenciaFin' ";
        s += "FROM "+getBrandDatabase()+".noticias ";
        return s;
    }

    public void initForm(CommonConstants.TransactionType transaction){
        String spoolName = getServerPoolName();
        Noticias noticias = new Noticias(getDatasource(spoolName), getBrandDatabase());

        // Each display value is either empty or a CSS display declaration spliced into a panel's
        // style attribute below. The valor strings prefill the image-source radio and the two Url
        // inputs.
        String tipoVideoDispaly = "";
        String tipoImagenDisplay = "";
        String imagenUrlDisplay = "";
        String imagenLocalDisplay = "";
        String valorTipoImagen = "";
        String valorUrlVideo = "";
        String valorUrlImagen = "";

        switch(transaction){
            case Update :
                setIdNoticia(getParameter("IdNoticia"));
                noticias.search("IdNoticia = '"+escapeSqlLiteral(getParameter("IdNoticia"))+"'");

                // Tipo "1" is an image and any other Tipo is a video. An image whose Url contains
                // servicios is a stored upload, so the gallery shows and the radio is set to Local
                // (1). Otherwise the Url fills the image URL input with the radio on URL (0). For
                // a video the Url fills the video input and both image panels hide.
                if(noticias.getValue("Tipo").equals("1")){
                    tipoVideoDispaly = "display: none;";
                    tipoImagenDisplay = "display: block;";
                    
                    if(noticias.getValue("Url").contains("servicios")){
                        imagenUrlDisplay = "display: none;";
                        imagenLocalDisplay = "display: block;"; 
                        valorTipoImagen = "1";
                    }else{
                        imagenUrlDisplay = "display: block;";
                        imagenLocalDisplay = "display: none;";
                        valorTipoImagen = "0";
                        valorUrlImagen  = noticias.getValue("Url");
                    }
                }else{
                    tipoVideoDispaly = "display: block;";
                    tipoImagenDisplay = "display: none;";
                    imagenUrlDisplay = "display: none;";
                    imagenLocalDisplay = "display: none;";
                    valorTipoImagen = "0";
                    valorUrlVideo = noticias.getValue("Url");
                }
            break;
            
            // Delete only loads the record. All four display strings stay empty, so no panel
            // carries a display rule.
            case Delete :
                setIdNoticia(getParameter("IdNoticia"));
                noticias.search("IdNoticia = '"+escapeSqlLiteral(getParameter("IdNoticia"))+"'");
            break;

            // Insert and any other mode search no record and empty idNoticia. Only the video panel
            // is left without display: none.
            default:
                setIdNoticia("");
                tipoVideoDispaly = "";
                tipoImagenDisplay = "display: none;";
                imagenUrlDisplay = "display: none;";
                imagenLocalDisplay = "display: none;";
        }

        // One value, taken from this page object's hashCode, goes both into the hidden TemporalId
        // field and to the gallery, so the form and the gallery carry the same id.
        String temporalId = String.valueOf(hashCode());

        initForm(transaction, appTitle, appListTitle, false, false);
        addForm();

        form.addRow(); {
            form.addCol("15%");
            // IdNoticia is echoed from the request and escaped for a single-quoted attribute.
            form.add(new HTMLInput("IdNoticia", null, "type='hidden' value='" + escapeHtmlAttribute(getParameter("IdNoticia")) + "'"));
            form.add(new HTMLInput("TemporalId", null, "type='hidden' value='" + temporalId + "'"));
            form.add(getInputText("Nombre", "Nombre", 50, noticias));
            form.addCol("20%");
            form.add(getInputText("Descripcion", "Descripcion", 100, noticias));

            form.addCol("10%");
            // Destino is the status the grid reports: 1 is ACTIVO and 0 is INACTIVO. The empty
            // option leaves it unselected.
            InputSelect eDestino = new InputSelect("Destino", "Estatus", noticias.getValue("Destino"));
            eDestino.addOption("", "SELECCIONAR");
            eDestino.addOption("1", "ACTIVO");
            eDestino.addOption("0", "INACTIVO");
            form.add(eDestino);

            form.addCol("15%");
            InputCheckbox control = new InputCheckbox("AgregarVigencia", "Agregar", 40);
            // Checked only when VigenciaInicio is non-null and differs from the sentinel timestamp
            // compared here. Clicking it submits to vigencia.html with DIVvigencia as the target.
            control.addOption("1", "Vigencia",
                (noticias.getValue("VigenciaInicio") != null && !noticias.getValue("VigenciaInicio").equals("1900-01-01 00:00:00.0")))
                    .submit("onclick", getURL("catalogs/corporativo/noticias/vigencia.html"), false, "DIVvigencia");
            form.add(control);	    

            // The same test decides whether DIVvigencia starts visible, so the checkbox and the
            // date panel agree on first render.
            String verDiv = "display: none;";
            if (noticias.getValue("VigenciaInicio") != null && !noticias.getValue("VigenciaInicio").equals("1900-01-01 00:00:00.0")){
                verDiv = "";
            }
            HTMLDiv VigenciaDiv = new HTMLDiv("DIVvigencia", null, null, "width: 100%;"+verDiv);
            VigenciaDiv.add(getFechasVigencia(noticias));

            form.addCol("40%");
            form.add(VigenciaDiv);
        }

        form.addRow(); {
            form.addCol("50%");
            InputRelation relacion = getInputRelation("NoticiasDistribuidores", "Distribuidores disponibles", "Distribuidores asociados");
            // Insert puts distributors already linked to idNoticia in the available list and the
            // rest in the associated list; other modes reverse this. With idNoticia empty and no
            // link rows, the id list is '', so In matches no non-empty id and Not In matches every
            // brand distributor.
            switch (transaction){
                case Insert:
                    relacion.addSourceOptions(getServerPoolName(), getSentenceDistribuidores(true));
                    relacion.addDestinyOptions(getServerPoolName(), getSentenceDistribuidores(false));
                break;
                default:
                    relacion.addSourceOptions(getServerPoolName(), getSentenceDistribuidores(false));
                    relacion.addDestinyOptions(getServerPoolName(), getSentenceDistribuidores(true));
                break;
            }
            form.add(relacion);
            form.addCol("50%");
        }

        form.addRow(); {
            form.addCol("25%");
            // Changing Tipo submits to tipovideoimagen.html. The options use the codes the first
            // switch tests: 0 for VIDEO and 1 for IMAGEN.
            InputSelect eDestino = new InputSelect("Tipo", "Tipo", noticias.getValue("Tipo"));
            eDestino.addOption("0", "VIDEO");
            eDestino.addOption("1", "IMAGEN");
            eDestino.setRequired(false);
            eDestino.submit("onchange",getURL("catalogs/corporativo/noticias/tipovideoimagen.html"),false);
            form.add(eDestino);

            form.addCol("25%");
            // The video URL panel and the image-source radio share one 25% column, with their
            // display values set by the first switch.
            HTMLDiv eTipoVideo = new HTMLDiv("TipoVideoDisplay", null, null, "height: 100%; "+tipoVideoDispaly+" width: 100%;");
            eTipoVideo.add(getInputText("Url", "Url", 100, valorUrlVideo));
            form.add(eTipoVideo);

            eTipoVideo = new HTMLDiv("TipoImagenDisplay", null, null, "height: 100%; "+tipoImagenDisplay+" width: 100%;");
            eTipoVideo.add(getOpcTipoImagen(valorTipoImagen));
            form.add(eTipoVideo);

            form.addCol("25%");
            // The image URL input, also named Url, is prefilled only when updating an image stored
            // as a URL.
            HTMLDiv eImgUrl = new HTMLDiv("ImgUrlDisplay", null, null, "height: 100%; "+imagenUrlDisplay+" width: 100%;");
            eImgUrl.add(getInputText("Url", "Url", 100, valorUrlImagen));
            form.add(eImgUrl);   
            
            form.addCol("25%");
        }
        frame.add(form);

        // The local image gallery is placed in a separate 350px-wide table with a 450px-high cell,
        // added to frame after the form.
        HTMLTable frame2 = new HTMLTable(null, null, null, "width: 350px;");
        frame2.addRow(); {
            frame2.addCol(null, null, null, "height: 450px;");      
        	HTMLDiv eImgLocal = new HTMLDiv("ImgLocalDisplay", null, null,  "height: 100%; "+imagenLocalDisplay+" width: 100%;");
        	eImgLocal.add(getImagesGallery("ImagenNoticias", "Arrastrar 1 imagen al recuadro en blanco", transaction, getParameter("IdNoticia"), temporalId));
            frame2.add(eImgLocal);    
        }
        frame.add(frame2);

        // The main button's target follows the mode: update.html, delete.html for block/unblock,
        // or insert.html for any other mode.
        switch (transaction){
            case Update:
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion")
                    .submit("onclick", getURL("catalogs/corporativo/noticias/update.html"));
            break;
            case Delete:
                frame.addButton(getSystemImage("actions/delete.png"), "Bloquear/Desbloquear", "Permite continuar para finalizar la accion")
                    .submit("onclick", getURL("catalogs/corporativo/noticias/delete.html"));
            break;
            default:
                frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Permite continuar para finalizar la accion")
                    .submit("onclick", getURL("catalogs/corporativo/noticias/insert.html"));
        }
        frame.addLeftButton(getSystemImage("actions/back.png"), "Regresar", "Permite regresar a la ventana principal")
                .navigateTo("onclick", getURL("catalogs/corporativo/noticias/index.html"), false);

        super.add(frame);
    }

    /**
     * Radio for the image source, 0 for URL or 1 for Local, preset to valor. Each option submits
     * to tipoimagen.html on click. Update derives valor from whether the Url contains servicios;
     * other modes pass an empty string.
     */
    private InputOptions getOpcTipoImagen(String valor){
        InputOptions tipoFlotilla = new InputOptions("tipoImagen", "Tipo de Imagen", 2, valor);
        tipoFlotilla.addOption("0", "URL", false)
        .submit("onclick", getURL("catalogs/corporativo/noticias/tipoimagen.html"), false);
        tipoFlotilla.addOption("1", "Local", false)
        .submit("onclick", getURL("catalogs/corporativo/noticias/tipoimagen.html"), false);
        return tipoFlotilla;
    }

    /**
     * Builds start and end date inputs. Each is blank when its column is null or equals the
     * sentinel timestamp, and otherwise holds the stored text.
     */
    protected Layout getFechasVigencia(Noticias noticias){
        Layout vigencia = new Layout();
        vigencia.addRow(); {
            vigencia.addCol();
            vigencia.add(getInputDate("VigenciaInicio", "Vigencia Inicio", 
                (noticias.getValue("VigenciaInicio") != null && !noticias.getValue("VigenciaInicio").equals("1900-01-01 00:00:00.0")?
                    noticias.getValue("VigenciaInicio"):""))
                );

            vigencia.addCol();
            vigencia.add(getInputDate("VigenciaFin", "Vigencia Fin", 
                (noticias.getValue("VigenciaFin") != null && !noticias.getValue("VigenciaFin").equals("1900-01-01 00:00:00.0")?
                    noticias.getValue("VigenciaFin"):""))
                );
        }
        return vigencia;
    }

    /**
     * Adds a block/unblock button posting to delete.html alongside the add and edit buttons.
     */
    public Grid initGrid(){
        Grid noticias = initGrid(appTitle, appURL, CommonConstants.GridButtonsType.AddAndEdit, false); 
        noticias.addButton(getSystemImage("actions/cancel.png"), "Permite bloquear/desbloquear el registro seleccionado")
        .submit("onclick", getURL("catalogs/corporativo/noticias/delete.html"));
        // IdNoticia is bound with width 0, so it is in the grid's columns without taking visible
        // space.
        noticias.addColumn("IdNoticia", "IdNoticia", 0);
        noticias.addColumn("Nombre", "Nombre", 150);
        noticias.addColumn("Descripcion", "Descripcion", 200);    
        noticias.addColumn("Tipo", "Tipo", 100);
        noticias.addColumn("Destino", "Activo", 100);     
        noticias.addColumn("VigenciaInicio", "Inicio Vigencia", 130);
        noticias.addColumn("VigenciaFin", "Fin Vigencia", 130);
        noticias.loadData(getServerPoolName(), getSummarySentence(false));
        return noticias;
    }

    public void initSummary(){
    }

    // Distributors of the brand that are (or are not) linked to the current news item
    private String getSentenceDistribuidores(boolean includeMatches){
        // When includeMatches is true, the query keeps distributors whose id is in the list from
        // getDistribuidoresNoticias; when false, it keeps the others. Both forms are limited to
        // the session's IdMarca and sorted by name.
        String operator = " Not In ";
        if(includeMatches) operator = " In ";
        String s = "Select IdDistribuidor, Nombre " ;
        s += " From " ;
        s += " " + getCorporateDatabase() + ".distribuidores " ;
        s += " Where " ;
        s += " IdMarca ='"+getSessionValue("IdMarca")+"' ";
        s += " And IdDistribuidor " + operator + " (" + getDistribuidoresNoticias() + ") " ;
        s += " Order by " ;
        s += " Nombre ";
        return s;
    }

    /**
     * Returns the linked distributor ids as an unquoted comma list for an In clause; rows 4 and 9
     * give 4,9.
     */
    private String getDistribuidoresNoticias(){
        String s = "";

        ConnectionManager cm = getConnectionManager(getServerPoolName());
        String sql = "select IdDistribuidor from "+getBrandDatabase()+".noticiasdistribuidores where IdNoticia = '" + escapeSqlLiteral(getIdNoticia()) + "';";

        if (cm.executeQuery(sql)){
            while (cm.next()){
                s += cm.getString("IdDistribuidor") + ",";
            }
            // No rows gives '' so the clause reads In (''). If executeQuery returns false, the
            // empty string is returned unchanged.
            if(s.length() != 0)
                s = s.substring(0, s.length() - 1);
            else
                s = "''";
        }
            // The connection is closed whether or not the query succeeded.
            cm.close();
        return s;
    }

    /**
     * Insert gets an empty gallery. Update and Delete reload the record, and for an image whose
     * Url contains servicios they add the named file when it exists under the brand's Noticias
     * pictures folder.
     */
    protected ImagesGallery getImagesGallery(String id, String title, CommonConstants.TransactionType transaction, String idNoticia, String temporalId){
        ImagesGallery imagesGallery = null;
        String restoreTemporalImagesURL = getURL("catalogs/corporativo/noticias/photos.html");
        String ajaxDeletePictureURL = getURL("catalogs/corporativo/noticias/photo/remove.html");
        imagesGallery = new ImagesGallery(id, title, getSystemImage("actions/add.png"), getSystemImage("actions/delete.png"), restoreTemporalImagesURL, ajaxDeletePictureURL, null);
        imagesGallery.setTemporalId(temporalId);
        switch(transaction){
            case Update:
            case Delete:
                Noticias noticia = new Noticias(getDatasource(getServerPoolName()), getBrandDatabase());
                noticia.search("IdNoticia = '"+escapeSqlLiteral(idNoticia)+"'");
                if(noticia.getValue("Tipo").equals("1") && noticia.getValue("Url").contains("servicios")){
                    String aux = noticia.getValue("Url");
                    // Adding 9, the length of fileName=, keeps the text after it, so
                    // ...?fileName=promo.jpg gives promo.jpg. Without the marker indexOf returns
                    // -1 and the name starts at index 8.
                    String nombreImg = aux.substring(aux.indexOf("fileName=")+9);
                    File file = new File(getRutaArchivos()+"WebFiles\\Pictures\\"+getSessionValue("Marca")+"\\Noticias\\"+nombreImg);
                    if(file.exists()){
                        imagesGallery.addImage(noticia.getValue("Nombre"), getURL("catalogs/corporativo/noticias/image/"), nombreImg);
                    }
                }
            break;
        }
        return imagesGallery;
    }

    public String getIdNoticia(){
        return idNoticia;
    }

    public void setIdNoticia(String idNoticia){
        this.idNoticia = idNoticia;
    }

    /**
     * Doubles backslashes and single quotes for use inside a quoted SQL literal. A null value
     * passes through and concatenates as the text null.
     */
    private static String escapeSqlLiteral(String value){
        if(value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Replaces & first so the entities added by the later replacements are not escaped again; a'b
     * becomes a&#39;b.
     */
    private static String escapeHtmlAttribute(String value){
        if(value == null) return null;
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
