/*
 * Builds a page that compares the prospect named by the IdProspecto request parameter with the
 * prospects stored as its duplicates, so a user can decide how to merge them. The constructor
 * calls initForm, which first publishes the first prospect's fields as page parameters and then
 * lays out three blocks: a grid of that prospect and up to 100 duplicate ids, a read-only view of
 * a second prospect with an action select per field, and an editable set of proposed merged
 * values. getDatosSegundo stores the second id in idProspectoDos and getDatosUnir reads it, so the
 * second block must be built before the third. Users with profile 1 or 14 also get four buttons
 * that post to the delete, unlock, link and none-duplicate handlers.
 */
package com.caldedex.web.pages.prospectos.duplicados;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputAutoComplete;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Everything is built in the constructor through initForm, the only summary hooks are
 * getSummarySentence, which returns an empty string, and initSummary, which throws.
 */
public class RelationDuplicadosPage extends CALDEDEXCommonCodeUnified implements CALDEDEXGridPageInterface {

    /**
     * appImage, appTitle and appFocusControl go to the base constructor, and appName and appTitle
     * also go to the five-argument base initForm.
     */
    protected static final String appImage              = "actions/support.png";
    protected static final String appTitle              = "Prospectos Duplicados";
    protected static final String appName               = "ProspectosDuplicados";
    protected static final String appURL                = "prospectos/duplicados/";
    protected static final String appListTitle          = "Prospectos Duplicados";
    protected static final String appFocusControl       = "Nombre";
    
    /**
     * Starts empty and is overwritten only by getDatosSegundo; getDatosUnir searches with whatever
     * value is here at the time it runs.
     */
    private String idProspectoDos                       = "";
    /**
     * Java runs this field initializer after super(...) returns and before the constructor body,
     * so the initForm call in the body already sees the tokenized request value; code that ran
     * inside the base constructor would still see null.
     */
    private final String idProspectoUno                 = getToken(getParameter("IdProspecto"));

    /**
     * The whole page is assembled eagerly here, always in Insert mode, so every database lookup
     * below happens once per request.
     */
    public RelationDuplicadosPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
        initForm(CommonConstants.TransactionType.Insert);
    }

    /**
     * Returns an empty sentence whatever applyFilters is.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        return "";
    }

    @Override
    public void initForm(CommonConstants.TransactionType transaction) {
        
        // Base setup with this page's name and title comes first; the two boolean flags are passed
        // as false.
        initForm(transaction,appName,appTitle,false,false);
        
        // The stylesheet is needed because the first column holds a Grid.
        addLink(getStyle("grid.css"));
        
        addForm();
        form.addFrame(appTitle);
        form.addRow();
        form.addCol("160px");
        
        // Runs before any layout is built, so the first prospect's parameters are set whatever
        // happens in the blocks below.
        addParameterPrimerProspecto();
        // These locals are not reassigned further down; IdSegundoProspecto is what the second
        // block is built from, and through idProspectoDos it is also what the union block reads.
        String IdPrimerProspecto    = "";
        String IdSegundoProspecto   = "";
        String mensajeBoton         = "No son prospectos duplicados";
        // The count comes from the inherited getTotalDuplicados and is only shown in the label;
        // for example 3 renders "Duplicado con un total de prospectos de: 3.".
        int totalProspectos         = getTotalDuplicados(idProspectoUno);
        
        // One full-width row holds the label, then a 70% high row holds three 33% columns: grid,
        // second prospect and union.
        Layout layout = new Layout("100%","100%");
            layout.addRow();
            layout.addCol("100%");
            layout.add(new HTMLLabel("LabelDuplicados", null, null, "font-weight:bold; color: #000000;", null,"Duplicado con un total de prospectos de: "+totalProspectos+"."));
            layout.addRow("70%");
            layout.addCol("33%");
            layout.add(getGridProspectoDuplicados());
            // On mobile (getIsMobile returns "1") a new row is opened before the second and third
            // columns, so the three blocks stack vertically instead of sitting side by side.
            if("1".equals(getIsMobile())){
                    layout.addRow();
            }
            layout.addCol("33%");
            // duplicado is true here, so the second block shows only the clave viewer with no
            // autocomplete search, and the Fuente viewer shows the source name.
            layout.add(getControlFormSegundo(IdSegundoProspecto,true));
            if("1".equals(getIsMobile())){
                    layout.addRow();
            }
            layout.addCol("33%");
            // Must stay after the second block, because getDatosUnir reads idProspectoDos, which
            // getDatosSegundo has just set; the argument itself is not what getDatosUnir uses.
            layout.add(getControlFormUnion(idProspectoUno));
        form.add(layout);
        
        // The form goes into the inherited frame and the frame into the page; the buttons below
        // are added to that same frame afterwards.
        frame.add(form);
        super.add(frame);
        
            // Only session profiles 1 and 14 get the action buttons; any other profile sees the
            // comparison with no way to post a decision.
            if (getSessionInteger("IdPerfil") == 1 || getSessionInteger("IdPerfil") == 14) {
                // Each button posts to its own handler and forwards the same set of values: the
                // two prospect ids, the three return/desktop parameters copied from this request,
                // and GridDuplicados set to "1".
                frame.addButton(getSystemImage("actions/delete.png"), "Eliminar duplicado", "Elimina el prospecto duplicado", CommonConstants.ButtonsType.Normal)
                    .submit("onclick", getURL("prospectos/duplicados/delete.html"))
                        .addParameter("IdPrimerProspecto", IdPrimerProspecto)
                        .addParameter("IdPrimerProspecto", IdPrimerProspecto)
                        .addParameter("IdProspectoSegundo", IdSegundoProspecto)
                        .addParameter("UrlReturn", getParameter("UrlReturn"))
                        .addParameter("openDesktopPage", getParameter("openDesktopPage"))
                        .addParameter("returnUrl", getParameter("returnUrl"))
                        .addParameter("GridDuplicados", "1");

                // This button's label comes from mensajeBoton, while its tooltip is fixed text.
                frame.addButton(getSystemImage("actions/cancel.png"), mensajeBoton, "Desbloquea el prospecto duplicado", CommonConstants.ButtonsType.Normal)
                    .submit("onclick", getURL("prospectos/duplicados/unlock.html"))
                        .addParameter("IdPrimerProspecto", IdPrimerProspecto)
                        .addParameter("IdPrimerProspecto", IdPrimerProspecto)
                        .addParameter("IdProspectoSegundo", IdSegundoProspecto)
                        .addParameter("UrlReturn", getParameter("UrlReturn"))
                        .addParameter("openDesktopPage", getParameter("openDesktopPage"))
                        .addParameter("returnUrl", getParameter("returnUrl"))
                        .addParameter("GridDuplicados", "1");

                // Posts to the link handler with the same parameter set as the two buttons above;
                // the none-duplicate button after it differs by passing false as a third argument
                // to submit.
                frame.addButton(getSystemImage("actions/duplicated.png"), "Unir prospectos", "Une los prospectos duplicados", CommonConstants.ButtonsType.Normal)
                    .submit("onclick", getURL("prospectos/duplicados/linkprospects.html"))
                        .addParameter("IdPrimerProspecto", IdPrimerProspecto)
                        .addParameter("IdPrimerProspecto", IdPrimerProspecto)
                        .addParameter("IdProspectoSegundo", IdSegundoProspecto)
                        .addParameter("UrlReturn", getParameter("UrlReturn"))
                        .addParameter("openDesktopPage", getParameter("openDesktopPage"))
                        .addParameter("returnUrl", getParameter("returnUrl"))
                        .addParameter("GridDuplicados", "1");
                //Boton para desbloquear los prospectos gemelos de id prospecto
                frame.addButton(getSystemImage("actions/cancel.png"), "Ninguno es duplicado", "Desbloquea todos los prospectos duplicados asociados al prospecto", CommonConstants.ButtonsType.Normal)
                    .submit("onclick", getURL("prospectos/duplicados/noneduplicate.html"),false)
                        .addParameter("IdPrimerProspecto", IdPrimerProspecto)
                        .addParameter("IdPrimerProspecto", IdPrimerProspecto)
                        .addParameter("IdProspectoSegundo", IdSegundoProspecto)
                        .addParameter("UrlReturn", getParameter("UrlReturn"))
                        .addParameter("openDesktopPage", getParameter("openDesktopPage"))
                        .addParameter("returnUrl", getParameter("returnUrl"))
                        .addParameter("GridDuplicados", "1");
            }
    }

    /**
     * Loads the prospect for idProspectoUno, its owner from the executives table (IdPropietario
     * matched to IdEjecutivo) and its source, then publishes each value as a page parameter named
     * after the field with the suffix PrimerProspecto, plus the id as Clave.
     */
    private void addParameterPrimerProspecto(){
        // Prospects and executives are read from the dealer database, sources from the brand
        // database; all three use the same server pool.
        Prospectos prospectos           = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());	
            prospectos.search("IdProspecto='"+idProspectoUno+"'");
        Ejecutivos ejecutivo            = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            ejecutivo.search("IdEjecutivo='"+prospectos.getValue("IdPropietario")+"'");
        Fuentes fuentes                 = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());

        addParameter("Clave", prospectos.getValue("IdProspecto"));
        // If no executive matches the owner, the parameter is an empty string instead of a name
        // built from an empty result.
        addParameter("EjecutivoPrimerProspecto", ejecutivo.isEmpty()? "" : ejecutivo.getNombreCompleto());
        addParameter("NombrePrimerProspecto", prospectos.getValue("Nombre"));            
        addParameter("Nombre2PrimerProspecto", prospectos.getValue("SegundoNombre"));
        addParameter("PaternoPrimerProspecto", prospectos.getValue("Paterno"));
        addParameter("MaternoPrimerProspecto", prospectos.getValue("Materno"));
        // The source lookup depends on the prospect already being loaded, since it filters by that
        // prospect's IdFuente.
        fuentes.search("IdFuente='"+prospectos.getValue("IdFuente")+"'");
        addParameter("FuentePrimerProspecto", fuentes.getValue("Nombre"));
        addParameter("Telefono1PrimerProspecto", prospectos.getValue("Telefono1"));            
        // Extensions pair with phones by position: Ext3 with Telefono1, Ext4 with Telefono2, Ext5
        // with Celular, Ext1 with Oficina1 and Ext2 with Oficina2, the same pairing the second and
        // union blocks use.
        addParameter("Ext3PrimerProspecto", prospectos.getValue("Ext3"));
        addParameter("Telefono2PrimerProspecto", prospectos.getValue("Telefono2"));
        addParameter("Ext4PrimerProspecto", prospectos.getValue("Ext4"));
        addParameter("CelularPrimerProspecto", prospectos.getValue("Celular"));            
        addParameter("Ext5PrimerProspecto", prospectos.getValue("Ext5"));
        addParameter("Oficina1PrimerProspecto", prospectos.getValue("Oficina1"));
        addParameter("Ext1PrimerProspecto", prospectos.getValue("Ext1"));
        addParameter("Oficina2PrimerProspecto", prospectos.getValue("Oficina2"));
        addParameter("Ext2PrimerProspecto", prospectos.getValue("Ext2"));            
        addParameter("eMailPrimerProspecto", prospectos.getValue("eMail"));
        addParameter("eMailOficinaPrimerProspecto", prospectos.getValue("eMailOficina"));
        addParameter("CallePrimerProspecto", prospectos.getValue("Calle"));
        addParameter("CalleNoPrimerProspecto", prospectos.getValue("CalleNo"));            
        addParameter("ColoniaPrimerProspecto", prospectos.getValue("Colonia"));
        addParameter("CiudadPrimerProspecto", prospectos.getValue("Ciudad"));
        addParameter("MunicipioPrimerProspecto", prospectos.getValue("Municipio"));
        addParameter("CPPrimerProspecto", prospectos.getValue("CP"));            
        addParameter("CalleOficinaPrimerProspecto", prospectos.getValue("CalleOficina"));
        addParameter("CalleNoOficinaPrimerProspecto", prospectos.getValue("CalleNoOficina"));
        addParameter("ColoniaOficinaPrimerProspecto", prospectos.getValue("ColoniaOficina"));
        addParameter("CiudadOficinaPrimerProspecto", prospectos.getValue("CiudadOficina"));            
        addParameter("MunicipioOficinaPrimerProspecto", prospectos.getValue("MunicipioOficina"));
        addParameter("CPOficinaPrimerProspecto", prospectos.getValue("CPOficina"));
        addParameter("EmpresaPrimerProspecto", prospectos.getValue("Empresa"));            
    }
    
    
    /**
     * Wraps getDatosSegundo in a titled frame; calling this is what sets idProspectoDos.
     */
    protected Frame  getControlFormSegundo(String IdProspecto, boolean duplicado) {
        Frame frameDatos                = new Frame("SegundoFrame",getSystemImage("actions/duplicated.png"),"Segundo prospecto dado de alta");
	frameDatos.add(getDatosSegundo(IdProspecto, duplicado));
        return frameDatos;
    }
    
    /**
     * The union values are taken from the fields idProspectoUno and idProspectoDos, not from
     * IdProspecto.
     */
    protected Frame  getControlFormUnion(String IdProspecto) {
        Frame frameDatos                = new Frame("UnionFrame",getSystemImage("actions/prospect.png"),"Union de prospectos");
	frameDatos.add(getDatosUnir());
        return frameDatos;
    }
    
    protected Frame  getGridProspectoDuplicados() {
        // A fixed 100% by 400px frame around the duplicates grid.
        Frame frameDatos                = new Frame("UnionFrame",getSystemImage("actions/duplicated.png"),"Union de prospectos","100%","400px");
	frameDatos.add(getProspectosDuplicados());
        return frameDatos;
    }
    
    
    /**
     * The first row is the reference prospect with blank # and % cells; after it comes one row per
     * distinct duplicate id found for idProspectoUno, numbered from 1 and scored by
     * getPorcentajeDeSemejanza.
     */
    private Grid getProspectosDuplicados() {
        Grid grid       = new Grid("ProspectosDuplicadosGrid","Prospectos Duplicados",true);
            // Selecting a row opens the modal duplicates URL; the IdProspecto column has width 0,
            // so it carries the row key without taking visible space.
            grid.setSelectionURL(getURL("prospectos/duplicados/open/modal/duplicados.html"));
            grid.addColumn("IdProspecto", "Clave", 0);
            grid.addColumn("#", "#", CommonConstants.AlignType.Center, 25);
            grid.addColumn("Porcentaje", "%", CommonConstants.AlignType.Center, 70);
            grid.addColumn("NombreProspecto", "Nombre", 200);
            // Values are placed by position: each row must supply exactly eleven setValue calls in
            // the order of these addColumn calls, here Oficina1, Oficina2, Telefono1, Telefono2
            // and Celular for the five phone columns.
            grid.addColumn("telefono1", "telefono 1", 100);
            grid.addColumn("telefono2", "telefono 2", 100);
            grid.addColumn("telefono3", "telefono 3", 100);
            grid.addColumn("telefono4", "telefono 4", 100);
            grid.addColumn("telefono5", "telefono 5", 100);
            grid.addColumn("eMail", "eMail", 150);
            grid.addColumn("eMailOficina", "eMail Oficina", 150);
        Prospectos prospectos       = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());	
            // A missing prospect still yields a row, filled with whatever getValue returns for an
            // empty result.
            prospectos.search("IdProspecto='"+idProspectoUno+"'");
            
            grid.addRow();
            grid.setValue(prospectos.getValue("IdProspecto"));
            // The reference row is neither numbered nor scored, so both cells are blank.
            grid.setValue("");
            grid.setValue("");
            grid.setValue(prospectos.getNombreCompleto());            
            grid.setValue(prospectos.getValue("Oficina1"));
            grid.setValue(prospectos.getValue("Oficina2"));
            grid.setValue(prospectos.getValue("Telefono1"));
            grid.setValue(prospectos.getValue("Telefono2"));
            grid.setValue(prospectos.getValue("Celular"));
            grid.setValue(prospectos.getValue("eMail"));
            grid.setValue(prospectos.getValue("eMailOficina"));
        
        // Row numbers for duplicates start at 1 and increase only inside the loop, so the
        // reference row never takes a number.
        int count = 1;
        // A direct query is used here instead of a table object; the connection is closed after
        // the loop whether or not the query succeeded.
        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
        // DISTINCT removes repeated pairs, ids come back in descending order and at most 100 rows
        // are read; if executeQuery returns false the grid keeps only the reference row.
        if(connectionManager.executeQuery("SELECT Distinct IdProspectoDuplicado FROM "+getDealerDatabase()+".prospectosduplicadosids where IdProspecto='"+getToken(idProspectoUno)+"' Order By IdProspectoDuplicado Desc Limit 100;")){
            while (connectionManager.next()){
                // Each duplicate costs its own prospect lookup plus a similarity computation, so
                // up to 100 of each per page load.
                prospectos       = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());	
                prospectos.search("IdProspecto='"+connectionManager.getString("IdProspectoDuplicado")+"'");
        
                grid.addRow();
                grid.setValue(prospectos.getValue("IdProspecto"));
                grid.setValue(count);
                // The similarity is computed between the reference prospect and this duplicate id,
                // not the loaded row, so it is computed even when the prospect search finds
                // nothing.
                grid.setValue(getPorcentajeDeSemejanza(idProspectoUno, connectionManager.getString("IdProspectoDuplicado")));
                grid.setValue(prospectos.getNombreCompleto());            
                grid.setValue(prospectos.getValue("Oficina1"));
                grid.setValue(prospectos.getValue("Oficina2"));
                grid.setValue(prospectos.getValue("Telefono1"));
                grid.setValue(prospectos.getValue("Telefono2"));
                grid.setValue(prospectos.getValue("Celular"));
                grid.setValue(prospectos.getValue("eMail"));
                grid.setValue(prospectos.getValue("eMailOficina"));
                count++;
            }
        }
        connectionManager.close();
        return grid;
    }
    
    /**
     * Shows the second prospect read-only, one row per field: a viewer at 70% and an action select
     * at 30%. With duplicado false, an autocomplete search for another prospect is added next to
     * the clave and the Fuente viewer is left blank.
     */
    protected Layout  getDatosSegundo(String IdProspecto, boolean duplicado) {
        // Side effect that getDatosUnir depends on: the union block will search with this same id.
        idProspectoDos                  = IdProspecto;
        Prospectos prospectosUno        = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());	
            // prospectosUno is only a scratch record for getValue, which marks its free phone and
            // email slots as taken in memory while the selects are built.
            prospectosUno.search("IdProspecto='"+idProspectoUno+"'");
        Prospectos prospectos           = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());	
            prospectos.search("IdProspecto='"+IdProspecto+"'");
        Ejecutivos ejecutivo           = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            ejecutivo.search("IdEjecutivo='"+prospectos.getValue("IdPropietario")+"'");
        Fuentes fuentes                 = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());

        Layout layout = new Layout("100%");
        if(!duplicado){
            // Typing queries the search popup URL, and choosing an entry goes to the selection
            // URL.
            InputAutoComplete autoComplete  = new InputAutoComplete("Prospecto", "Prospecto", getURL("prospectos/duplicados/prospectossearchpopup.html"), 100,"", false);
            autoComplete.setSelectionURL(getURL("prospectos/duplicados/setdatosprospectosearch.html"));
            autoComplete.setTextColumnId("Prospecto");
            layout.addRow("40px");
            layout.addCol("70%");
            layout.add(autoComplete);
            layout.addCol("30%");
            layout.add(new Viewer("ClaveSegundoProspecto", "Clave", prospectos.getValue("IdProspecto")));
        }else{
            layout.addRow("40px");
            layout.addCol("100%");
            layout.add(new Viewer("ClaveSegundoProspecto", "Clave", prospectos.getValue("IdProspecto")));
        }
        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("EjecutivoSegundoProspecto", "Ejecutivo", ejecutivo.isEmpty()? "" : ejecutivo.getNombreCompleto()));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionEjecutivoSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("NombreSegundoProspecto", "Nombre", prospectos.getValue("Nombre")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionNombreSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("Nombre2SegundoProspecto", "Segundo Nombre", prospectos.getValue("SegundoNombre")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionNombre2SegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("PaternoSegundoProspecto", "Paterno", prospectos.getValue("Paterno")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionPaternoSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("MaternoSegundoProspecto", "Materno", prospectos.getValue("Materno")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionMaternoSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        fuentes.search("IdFuente='"+prospectos.getValue("IdFuente")+"'");
        // The source name is shown only when duplicado is true; otherwise the viewer is blank even
        // if a source was found.
        layout.add(new Viewer("FuenteSegundoProspecto", "Fuente", !duplicado ? "": fuentes.getValue("Nombre")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionFuenteSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("Telefono1SegundoProspecto", "Telefono 1", prospectos.getValue("Telefono1")));
        layout.addCol("30%");
        // Phone and email selects start on the code returned by getValue; all other selects start
        // on an empty value. Because getValue marks slots as used, these calls must keep their
        // top-down order: Telefono1, Telefono2, Celular, Oficina1, Oficina2, eMail, eMailOficina.
        layout.add(getInputSelect("IdAccionTelefono1SegundoProspecto",getValue(prospectosUno,"Telefono1",prospectos.getValue("Telefono1"))));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("Ext3SegundoProspecto", "Ext", prospectos.getValue("Ext3")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionExt3SegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("Telefono2SegundoProspecto", "Telefono 2", prospectos.getValue("Telefono2")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionTelefono2SegundoProspecto",getValue(prospectosUno,"Telefono2",prospectos.getValue("Telefono2"))));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("Ext4SegundoProspecto", "Ext", prospectos.getValue("Ext4")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionExt4SegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("CelularSegundoProspecto", "Teleono 3", prospectos.getValue("Celular")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionCelularSegundoProspecto",getValue(prospectosUno,"Celular",prospectos.getValue("Celular"))));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("Ext5SegundoProspecto", "Ext", prospectos.getValue("Ext5")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionExt5SegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        // Labels number the phones 1 to 5 as Telefono1, Telefono2, Celular, Oficina1 and Oficina2,
        // the same order as option codes 3 to 7 in getInputSelect.
        layout.add(new Viewer("Oficina1SegundoProspecto", "Telefono 4", prospectos.getValue("Oficina1")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionOficina1SegundoProspecto",getValue(prospectosUno,"Oficina1",prospectos.getValue("Oficina1"))));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("Ext1SegundoProspecto", "Ext", prospectos.getValue("Ext1")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionExt1SegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("Oficina2SegundoProspecto", "Telefono 5", prospectos.getValue("Oficina2")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionOficina2SegundoProspecto",getValue(prospectosUno,"Oficina2",prospectos.getValue("Oficina2"))));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("Ext2SegundoProspecto", "Ext", prospectos.getValue("Ext2")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionExt2SegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("eMailSegundoProspecto", "eMail", prospectos.getValue("eMail")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccioneMailSegundoProspecto",getValue(prospectosUno,"eMail",prospectos.getValue("eMail"))));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("eMailOficinaSegundoProspecto", "eMail Oficina", prospectos.getValue("eMailOficina")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccioneMailOficinaSegundoProspecto",getValue(prospectosUno,"eMailOficina",prospectos.getValue("eMailOficina"))));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("CalleSegundoProspecto", "Calle Particular", prospectos.getValue("Calle")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionCalleSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("CalleNoSegundoProspecto", "No. Particular", prospectos.getValue("CalleNo")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionCalleNoSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("ColoniaSegundoProspecto", "Colonia Particular", prospectos.getValue("Colonia")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionColoniaSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("CiudadSegundoProspecto", "Ciudad Particular", prospectos.getValue("Ciudad")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionCiudadSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("MunicipioSegundoProspecto", "Municipio Particular", prospectos.getValue("Municipio")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionMunicipioSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("CPSegundoProspecto", "C.P. Particular", prospectos.getValue("CP")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionCPSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("CalleOficinaSegundoProspecto", "Calle Oficina", prospectos.getValue("CalleOficina")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionCalleOficinaSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("CalleNoOficinaSegundoProspecto", "No. Oficina", prospectos.getValue("CalleNoOficina")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionCalleNoOficinaSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("ColoniaOficinaSegundoProspecto", "Colonia Oficina", prospectos.getValue("ColoniaOficina")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionColoniaOficinaSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("CiudadOficinaSegundoProspecto", "Ciudad Oficina", prospectos.getValue("CiudadOficina")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionCiudadOficinaSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("MunicipioOficinaSegundoProspecto", "Municipio Oficina", prospectos.getValue("MunicipioOficina")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionMunicipioOficinaSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("CPOficinaSegundoProspecto", "C.P. Oficina", prospectos.getValue("CPOficina")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionCPOficinaSegundoProspecto"));

        layout.addRow("40px");
        layout.addCol("70%");
        layout.add(new Viewer("EmpresaSegundoProspecto", "Empresa", prospectos.getValue("Empresa")));
        layout.addCol("30%");
        layout.add(getInputSelect("IdAccionEmpresaSegundoProspecto"));
        
        return layout;
    }

    /**
     * Same select with no preselected option.
     */
    protected InputSelect getInputSelect(String accion) {
        return getInputSelect(accion,"");
    }

    @Override
    protected InputSelect getInputSelect(String accion,String value) {
        InputSelect select = new InputSelect(accion, "Accion", value, false);
        
        select.addOption("0", "(Sin accion)");                                                         select.addOption("1", "Remplazar");
        
        // Membership is by exact select name, so a new field must be added to this list to avoid
        // getting "Mezclar".
        if(accion.equals("IdAccionTelefono1SegundoProspecto") || accion.equals("IdAccionTelefono2SegundoProspecto") 
            || accion.equals("IdAccionCelularSegundoProspecto") || accion.equals("IdAccionOficina1SegundoProspecto")
            || accion.equals("IdAccioneMailOficinaSegundoProspecto")|| accion.equals("IdAccioneMailSegundoProspecto") 
            || accion.equals("IdAccionOficina2SegundoProspecto")  || accion.equals("IdAccionCPSegundoProspecto") 
            || accion.equals("IdAccionCPOficinaSegundoProspecto")|| accion.equals("IdAccionEjecutivoSegundoProspecto") 
            || accion.equals("IdAccionFuenteSegundoProspecto")  || accion.equals("IdAccionExt1SegundoProspecto") 
            || accion.equals("IdAccionExt2SegundoProspecto")  || accion.equals("IdAccionExt3SegundoProspecto")
            || accion.equals("IdAccionExt4SegundoProspecto") || accion.equals("IdAccionExt5SegundoProspecto")) {
            // Each phone lists the other four phone codes and omits its own: Telefono1 gets 4 to
            // 7, Telefono2 gets 3 and 5 to 7, and so on down to Oficina2 with 3 to 6.
            if (accion.equals("IdAccionTelefono1SegundoProspecto")) {
                select.addOption("4", "Telefono 2");select.addOption("5", "Telefono 3");select.addOption("6", "Telefono 4");select.addOption("7", "Telefono 5");
            } else if (accion.equals("IdAccionTelefono2SegundoProspecto")) {
                select.addOption("3", "Telefono 1");select.addOption("5", "Telefono 3");select.addOption("6", "Telefono 4");select.addOption("7", "Telefono 5");
            } else if (accion.equals("IdAccionCelularSegundoProspecto")) {
                select.addOption("3", "Telefono 1");select.addOption("4", "Telefono 2");select.addOption("6", "Telefono 4");select.addOption("7", "Telefono 5");
            } else if (accion.equals("IdAccionOficina1SegundoProspecto")) {
                select.addOption("3", "Telefono 1");select.addOption("4", "Telefono 2");select.addOption("5", "Telefono 3");select.addOption("7", "Telefono 5");
            } else if (accion.equals("IdAccionOficina2SegundoProspecto")) {
                select.addOption("3", "Telefono 1");select.addOption("4", "Telefono 2");select.addOption("5", "Telefono 3");select.addOption("6", "Telefono 4");
            } else if (accion.equals("IdAccioneMailSegundoProspecto")) {
                select.addOption("8", "EMail Oficina");
            } else if (accion.equals("IdAccioneMailOficinaSegundoProspecto")) {
                select.addOption("9", "EMail");
            }
        }else{
            // Names, address parts and company, the fields not in the list above, get code 2.
            select.addOption("2", "Mezclar");
        }
        // Any change posts to the change handler with the select's own name as id, so the handler
        // tells the fields apart by that name.
        select.submitDependency("onchange", getURL("prospectos/duplicados/change.html")).addParameter("id", accion);
        return select;
    }
    
    /**
     * Returns "0" unless valueProspecto is non-empty and prospectos.isEmpty() is true; then it
     * picks the first free slot in the column's group, returns its code and writes "EN USO" into
     * it so the next call in the same group picks the following slot. Example: with Telefono1 and
     * Telefono2 both empty, the Telefono1 call returns "3" and the Telefono2 call then returns
     * "4"; once every slot in the group is marked, the result stays "0".
     */
    private String getValue(Prospectos prospectos,String column, String valueProspecto){
        String value = "0";
        if(!"".equals(valueProspecto) && prospectos.isEmpty()){
            // Telefono1, Telefono2 and Celular share one pool of slots with codes 3, 4 and 5.
            if("Telefono1".equals(column) || "Telefono2".equals(column) || "Celular".equals(column)){
                if("".equals(prospectos.getValue("Telefono1"))){
                    value = "3";
                    prospectos.setValue("Telefono1", "EN USO");
                }else if("".equals(prospectos.getValue("Telefono2"))){
                    value = "4";
                    prospectos.setValue("Telefono2", "EN USO");
                }else if("".equals(prospectos.getValue("Celular"))){
                    value = "5";
                    prospectos.setValue("Celular", "EN USO");
                }
            }else if("Oficina1".equals(column) || "Oficina2".equals(column)){
                if("".equals(prospectos.getValue("Oficina1"))){
                    value = "6";
                    prospectos.setValue("Oficina1", "EN USO");
                }else if("".equals(prospectos.getValue("Oficina2"))){
                    value = "7";
                    prospectos.setValue("Oficina2", "EN USO");
                }
            }else {
                // A lone "@" counts as an empty address, the same rule getDatosUnir applies to the
                // first prospect's emails.
                if ("".equals(prospectos.getValue("eMail"))|| "@".equals(prospectos.getValue("eMail"))) {
                    value = "9";
                    prospectos.setValue("eMail", "EN USO");
                } else if("".equals(prospectos.getValue("eMailOficina")) || "@".equals(prospectos.getValue("eMailOficina"))){
                    value = "8";
                    prospectos.setValue("eMailOficina", "EN USO");
                }
            }
        }
        return value;
    }
    
    /**
     * Proposes merged values in editable fields: most fields take the first prospect's value, but
     * an empty phone or email slot is filled with the next unused phone or email of the second
     * prospect. The executive and source shown are those of the first prospect.
     */
    protected Layout  getDatosUnir() {
        Prospectos prospectos               = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());	
            prospectos.search("IdProspecto='"+idProspectoUno+"'");
        Prospectos prospectosDos            = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());	
            // idProspectoDos is whatever getDatosSegundo stored last, so this method must run
            // after it.
            prospectosDos.search("IdProspecto='"+idProspectoDos+"'");
        Ejecutivos ejecutivo               = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
            ejecutivo.search("IdEjecutivo='"+prospectos.getValue("IdPropietario")+"'");
        Fuentes fuentes                     = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());

        Layout layout = new Layout("100%");
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new Viewer("Clave", "Clave", prospectos.getValue("IdProspecto")));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new Viewer("EjecutivoUnionProspecto", "Ejecutivo", ejecutivo.isEmpty()? "" : ejecutivo.getNombreCompleto()));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("NombreUnionProspecto", "Nombre", 100, prospectos.getValue("Nombre"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("Nombre2UnionProspecto", "Segundo Nombre", 100, prospectos.getValue("SegundoNombre"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("PaternoUnionProspecto", "Paterno", 100, prospectos.getValue("Paterno"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("MaternoUnionProspecto", "Materno", 100, prospectos.getValue("Materno"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        fuentes.search("IdFuente='"+prospectos.getValue("IdFuente")+"'");
        layout.add(new InputText("FuenteUnionProspecto", "Fuente", 100, fuentes.getValue("Nombre"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        // The fields are evaluated top-down, and getTelfono clears each number it returns from
        // prospectosDos, so each second-prospect phone fills at most one slot. Example: the first
        // prospect has empty Telefono1 and Telefono2 and the second has Telefono1 A and Oficina1
        // B; Telefono 1 gets A, Telefono 2 gets B, and later empty slots get "".
        layout.add(new InputText("Telefono1UnionProspecto", "Telefono 1", 100, (!"".equals(prospectos.getValue("Telefono1")))? prospectos.getValue("Telefono1") : getTelfono(prospectosDos) , false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("Ext3UnionProspecto", "Ext", 100, prospectos.getValue("Ext3"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("Telefono2UnionProspecto", "Telefono 2", 100, (!"".equals(prospectos.getValue("Telefono2")))? prospectos.getValue("Telefono2") : getTelfono(prospectosDos) , false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("Ext4UnionProspecto", "Ext", 100, prospectos.getValue("Ext4"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("CelularUnionProspecto", "Telefono 3", 100, (!"".equals(prospectos.getValue("Celular")))? prospectos.getValue("Celular") : getTelfono(prospectosDos) , false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("Ext5UnionProspecto", "Ext", 100, prospectos.getValue("Ext5"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("Oficina1UnionProspecto", "Telefono 4", 100, (!"".equals(prospectos.getValue("Oficina1")))? prospectos.getValue("Oficina1") : getTelfono(prospectosDos) , false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("Ext1UnionProspecto", "Ext", 100, prospectos.getValue("Ext1"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("Oficina2UnionProspecto", "Telefono 5", 100, (!"".equals(prospectos.getValue("Oficina2")))? prospectos.getValue("Oficina2") : getTelfono(prospectosDos) , false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("Ext2UnionProspecto", "Ext", 100, prospectos.getValue("Ext2"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        // For the first prospect an address of "" or "@" counts as missing; in that case geteMail
        // supplies the second prospect's next address and removes it so eMail Oficina cannot reuse
        // it.
        layout.add(new InputText("eMailUnionProspecto", "eMail", 100, (!"".equals(prospectos.getValue("eMail")) && !"@".equals(prospectos.getValue("eMail")))? prospectos.getValue("eMail") : geteMail(prospectosDos) , false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("eMailOficinaUnionProspecto", "eMail Oficina", 100, (!"".equals(prospectos.getValue("eMailOficina")) && !"@".equals(prospectos.getValue("eMailOficina")))? prospectos.getValue("eMailOficina") : geteMail(prospectosDos) , false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("CalleUnionProspecto", "Calle Particular", 100, prospectos.getValue("Calle"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("CalleNoUnionProspecto", "No. Particular", 100, prospectos.getValue("CalleNo"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("ColoniaUnionProspecto", "Colonia Particular", 100, prospectos.getValue("Colonia"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("CiudadUnionProspecto", "Ciudad Particular", 100, prospectos.getValue("Ciudad"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("MunicipioUnionProspecto", "Municipio Particular", 100, prospectos.getValue("Municipio"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("CPUnionProspecto", "C.P. Particular", 100, prospectos.getValue("CP"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("CalleOficinaUnionProspecto", "Calle Oficina", 100, prospectos.getValue("CalleOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("CalleNoOficinaUnionProspecto", "No. Oficina", 100, prospectos.getValue("CalleNoOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("ColoniaOficinaUnionProspecto", "Colonia Oficina", 100, prospectos.getValue("ColoniaOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("CiudadOficinaUnionProspecto", "Ciudad Oficina", 100, prospectos.getValue("CiudadOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("MunicipioOficinaUnionProspecto", "Municipio Oficina", 100, prospectos.getValue("MunicipioOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("CPOficinaUnionProspecto", "C.P. Oficina", 100, prospectos.getValue("CPOficina"), false, CommonConstants.InputCaptureType.AnyCharacter));
        layout.addRow("41px");
        layout.addCol("100%");
        layout.add(new InputText("EmpresaUnionProspecto", "Empresa", 100, prospectos.getValue("Empresa"), false, CommonConstants.InputCaptureType.AnyCharacter));
        return layout;
    }
    
    /**
     * Returns the first non-empty phone in the order Telefono1, Telefono2, Oficina1, Oficina2,
     * Celular and blanks it on the passed record, so repeated calls hand out different numbers;
     * returns "" once all five are empty.
     */
    private String getTelfono(Prospectos prospectos){
        String telefono = "";
        if(!"".equals(prospectos.getValue("Telefono1"))){
            telefono = prospectos.getValue("Telefono1");
            prospectos.setValue("Telefono1","");
        }else if(!"".equals(prospectos.getValue("Telefono2"))){
            telefono = prospectos.getValue("Telefono2");
            prospectos.setValue("Telefono2","");
        }else if(!"".equals(prospectos.getValue("Oficina1"))){
            telefono = prospectos.getValue("Oficina1");
            prospectos.setValue("Oficina1","");
        }else if(!"".equals(prospectos.getValue("Oficina2"))){
            telefono = prospectos.getValue("Oficina2");
            prospectos.setValue("Oficina2","");
        }else if(!"".equals(prospectos.getValue("Celular"))){
            telefono = prospectos.getValue("Celular");
            prospectos.setValue("Celular","");
        }
        return telefono;
    }
    
    /**
     * Same consuming pattern for the two addresses: eMail first, then eMailOficina, then "".
     */
    private String geteMail(Prospectos prospectos){
        String email = "";
        if(!"".equals(prospectos.getValue("eMail"))){
            email = prospectos.getValue("eMail");
            prospectos.setValue("eMail","");
        }else if(!"".equals(prospectos.getValue("eMailOficina"))){
            email = prospectos.getValue("eMailOficina");
            prospectos.setValue("eMailOficina","");
        }
        return email;
    }
    
    /**
     * Any call throws UnsupportedOperationException, so this page offers no summary view.
     */
    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    
}
