/*
 * Builds the survey entry form for a prospect. initForm loads the prospect and its most recent
 * active business-type row, settles which business type applies, and lays out a business-type
 * selector or hidden field, the prospect's name, a survey dropdown and an empty container. Picking
 * a survey submits to result.html, which fills that container with the questions, and the save
 * button posts to insert.html. IndexPage calls initForm from its constructor, while InsertPage and
 * ResultPage extend this class but use only its SQL escaping helper and inherited request
 * utilities.
 */
package com.caldedex.web.pages.prospectos.encuestas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.Viewer;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonCodeUnified {

    protected static final String appImage = "actions/encuestas.png";
    protected static final String appTitle = "Encuestas";
    protected static final String appName = "Encuestas";
    protected static final String appURL = "prospectos/encuestas";
    protected static final String appListTitle = "Encuestas";
    /**
     * Matches the name of the survey dropdown built in getInputSelectEncuestas.
     */
    protected static final String appFocusControl = "IdEncuesta";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);

    }

    public void initForm(CommonConstants.TransactionType transaction) {
        initForm(transaction, appTitle, appName, false, false);
        addForm();
        addLink(getStyle("tableview.css"));
        form.addFrame("");

        Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
        prospecto.search("IdProspecto='" + escapeSql(getParameter("IdProspecto")) + "'");
        // These request values are re-emitted as form parameters so that insert.html receives the
        // prospect id and the return target again.
        addParameter("IdProspecto", prospecto.getValue("IdProspecto"));
        addParameter("UrlReturn", getParameter("UrlReturn") );
        addParameter("Tipo", getParameter("Tipo"));
        addParameter("openDesktopPage", getParameter("openDesktopPage"));

        ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio( getDatasource( getServerPoolName() ), 
                getDealerDatabase() );

        // Sorting by Registro descending with Limit 1 keeps only the newest active business-type
        // row for the prospect.
        prospectoTipoNegocio.search( "IdProspecto='" + escapeSql(getParameter("IdProspecto")) + 
                "' And Activo = 1 ", " Registro Desc Limit 1" );
        
        
        // Precedence is the request parameter, then the session value when the prospect has no
        // active row, then that row's type; with no parameter and an active row of type 3,
        // idTipoNegocio is 3.
        String idTipoNegocio = isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") :
                prospectoTipoNegocio.isEmpty() ? getSessionValue("IdTipoNegocio") 
                : prospectoTipoNegocio.getValue("IdTipoNegocio");
        
        form.addRow();
       
        // Solo mostrar el combo cuando tenga mas de un tipo de negocio
        if( getCountTiposDeNegocio( getParameter("IdProspecto"), "1" ) > 1 ) {
        
            // A business-type change submits to the shared process page with TipoProceso
            // CHANGETIPONEGOCIOENCUESTA instead of reloading this form directly.
            form.addCol("15%");
            InputSelect select = getInputSelectTipoNegocio( idTipoNegocio, "1" );
            select.submit("onchange", getURL("/multi/negocio/accion/process.html" ), false ).
                    addParameter("TipoProceso", "CHANGETIPONEGOCIOENCUESTA" );
            form.add( select );
        }
        else {
            
            // The type still goes out under the field name IdTipoNegocio, so insert.html reads it
            // the same way whether or not the selector was shown.
            form.add( new HTMLInput( "IdTipoNegocio", null, "type='hidden' value='" + escapeHtml(idTipoNegocio) + "'" ) );
            
        }
        
        // IdProceso is sent empty when the prospect has no active business-type row.
        form.add( new HTMLInput( "IdProceso", null, "type='hidden' value='" + ( prospectoTipoNegocio.isEmpty() ? 
                "" : prospectoTipoNegocio.getValue("IdProceso") ) + "'" ) );
        
        form.addCol("50%");
        form.add(new Viewer("NombreProspecto", "Nombre Completo", prospecto.getNombreCompleto()));
                
        form.addCol("50%");
        form.add( getInputSelectEncuestas( prospecto, idTipoNegocio ) );
              
        
        form.addRow();
        form.addCol();     
        // The id EncuestasContiner must stay identical to the one ResultPage cleans and fills.
        form.add( new DisplayContainer("EncuestasContiner") );        
        
        frame.add(form);

        // UrlReturnS takes priority here, while InsertPage checks UrlReturn first.
        String urlReturn;
        if (isValidParameter("UrlReturnS")) {
            urlReturn = getParameter("UrlReturnS");
        } else {
            urlReturn = getParameter("UrlReturn");
        }

        initDefaultButtonsReprogramarSeguimiento("prospectos/encuestas/insert.html", urlReturn);
        super.add(frame);
    }



    /**
     * Lists surveys tied to the prospect's IdAuto or to IdAuto '0', limited to the given business
     * type and sorted by name, behind a placeholder first option; a change submits the prospect id
     * to result.html.
     */
    private InputSelect getInputSelectEncuestas(Prospectos prospectos, String idTipoNegocio) {

        InputSelect select = getInputSelect("IdEncuesta", "Nombre de Encuesta");
        

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT IdEncuesta, Nombre FROM ");
        sb.append(getSessionValue("BaseDeDatos"));
        sb.append(".Encuestas WHERE ");
        sb.append(" (IdAuto='");
        sb.append(prospectos.getValue("IdAuto"));
        sb.append("' OR IdAuto='0') ");
        
        if( "Ban.Regreso".equals( "Recepcion" ) ) {
            sb.append(" AND IdFiltro='5' ");
        }
        
        
        sb.append(" And idTipoNegocio='"); 
        sb.append(escapeSql(idTipoNegocio));
        sb.append("' ORDER BY Nombre;");


        select.addOptions(getServerPoolName(), sb.toString(), "(SELECCIONE UNA ENCUESTA)");
        select.addParameter("IdProspecto", getParameter("IdProspecto"));
        select.submit("onChange", getURL("prospectos/encuestas/result.html"));
        return select;
    }

    /**
     * Backslashes are doubled before quotes, so the input \' becomes \\'' and the added quote
     * cannot be escaped by the original backslash; null passes through as null.
     */
    protected static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * The ampersand is replaced first so the entities produced by later replacements are not
     * escaped again; for example, < becomes &lt; and not &amp;lt;.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

}
