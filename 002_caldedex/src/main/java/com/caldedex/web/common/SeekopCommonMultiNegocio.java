/*
 * Builds the product-of-interest form sections (brand, car, model, version, color) for prospect
 * capture and runs the prospect directory search. Directory filters are kept per user as
 * FiltrosDirectorio rows keyed by IdUsuario and IdControl. updateFiltrosDirectorio writes request
 * parameters into those rows, and getFiltroDirectorioValue reads them back for three consumers:
 * the filter selects, the SQL that processDirectorySearch builds, and the JSON body that
 * getDataDirectory posts to an external directory API. processDirectorySearch fills a per-user
 * results table that getSummarySentence then joins and pages, so the search has to run before the
 * summary query. Other helpers build executive reassignment relations, grade survey rows and post
 * a prospect to an assignment API.
 */
package com.caldedex.web.common;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLDiv;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.HTMLLabel;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.InputCheckbox;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputRelation;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.FiltrosDirectorio;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.pages.directorio.RecalculoCaraCara;
import com.caldedex.web.pages.directorio.RecalculoCaraCaraThread;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adds no request handling of its own: every constructor forwards its arguments unchanged to
 * CALDEDEXCommonCodeUnified, and the only extra state is the colorInterior flag.
 */
public class SeekopCommonMultiNegocio extends CALDEDEXCommonCodeUnified
{
    /**
     * Read only by layoutProductoDeInteresCapturaSimpleMultiNegocio, where it decides whether the
     * interior color select is added and whether color columns are 50% or 33.3% wide. The
     * addFrameMarcasAutosProductosColoresMultiNegocio overloads take a parameter with the same
     * name, which shadows this field inside them.
     */
    private boolean colorInterior=false;
    public boolean isColorInterior()
    {
        return colorInterior;
    }
    public void setColorInterior(boolean colorInterior)
    {
        this.colorInterior=colorInterior;
    }
    /**
     * Each constructor overload differs only in the page options it passes on (image, title, id,
     * class name, focused control id, overflow). None of them sets colorInterior, so it starts
     * false until setColorInterior is called.
     */
    public SeekopCommonMultiNegocio(HttpServletRequest request, HttpServletResponse response)
    {
        super(request,response);
    }
    public SeekopCommonMultiNegocio(HttpServletRequest request, HttpServletResponse response, String image, String title, boolean overflow)
    {
        super(request,response,image,title,overflow);
    }
    public SeekopCommonMultiNegocio(HttpServletRequest request, HttpServletResponse response, String image, String title)
    {
        super(request,response,image,title);
    }
    public SeekopCommonMultiNegocio(HttpServletRequest request,HttpServletResponse response,String image,String title,String idFocusControl)
    {
        super(request,response,image,title,idFocusControl);
    }
    public SeekopCommonMultiNegocio(HttpServletRequest request, HttpServletResponse response, String image, String title, String idFocusControl, boolean overflow)
    {
        super(request,response,image,title,idFocusControl,overflow);
    }
    public SeekopCommonMultiNegocio(HttpServletRequest request, HttpServletResponse response, String id, String className, String image, String title)
    {
        super(request,response,id,className,image,title);
    }
    public SeekopCommonMultiNegocio(HttpServletRequest request,HttpServletResponse response,String id,String className,String image,String title,String idFocusControl)
    {
        super(request,response,id,className,image,title,idFocusControl);
    }

    public SeekopCommonMultiNegocio(HttpServletRequest request, HttpServletResponse response, String id, String className, String image, String title, String idFocusControl, boolean overflow)
    {
        super(request,response,id,className,image,title,idFocusControl,overflow);
    }
    /**
     * Convenience form that uses the "Producto de Interes" title, toma set to true and an empty
     * SemiRecepcion.
     */
    protected Frame addFrameProductoDeInteresAutomotrizMultiNegocio(Table table, String idTipoNegocio) {
        return addFrameProductoDeInteresAutomotrizMultiNegocio("Producto de Interes",table,true,idTipoNegocio,"");
    }
    /**
     * Passes an empty frame title and an empty SemiRecepcion, and keeps the caller's toma flag.
     */
    protected Frame addFrameProductoDeInteresAutomotrizMultiNegocio(Table table, boolean toma, String idTipoNegocio) {
        return addFrameProductoDeInteresAutomotrizMultiNegocio("",table,toma,idTipoNegocio,"");
    }
    /**
     * Forwards with the fixed "Producto de Interes" title and toma set to true, and passes
     * SemiRecepcion through to the seminuevo branch of the layout builder.
     */
    protected Frame addFrameProductoDeInteresAutomotrizMultiNegocio(Table table, boolean toma, String idTipoNegocio, String SemiRecepcion) {
        return addFrameProductoDeInteresAutomotrizMultiNegocio("Producto de Interes",table,true,idTipoNegocio,SemiRecepcion);
    }
    /**
     * Resolves the car to show, loads its Autos record so the brand can be derived, and wraps the
     * select layout in a frame whose id and title are fixed. The frame is built with the literal
     * title, not with frameTitle.
     */
    protected Frame addFrameProductoDeInteresAutomotrizMultiNegocio(String frameTitle, Table table, boolean toma, String idTipoNegocio, String SemiRecepcion)
    {
        // A table with no row means a new capture, so the car id comes from the application's
        // configured default "IdAuto". Otherwise it comes from the table's own IdAuto.
        String value=(table.isEmpty()?getConfiguracionAplicacionValueDefault(getAplication(),"IdAuto"):table.getValue("IdAuto"));
        // Autos is read from the corporate catalogs database on the server pool. When no row
        // matches, later autos.isEmpty() checks fall back to the request's IdMarca parameter.
        Autos autos=new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
        autos.search(" IdAuto='"+value+"' ");
        Frame formFrame=new Frame("FrameeProductoInteres","Producto de Interes");
        // Passes false for colorInterior, so this frame never includes the interior color select.
        formFrame.add(addFrameMarcasAutosProductosColoresMultiNegocio(autos,table,false,idTipoNegocio,SemiRecepcion));
        return(formFrame);
    }
    /**
     * Shorter overload: requered and cotizacion are false and SemiRecepcion is empty.
     */
    protected Layout addFrameMarcasAutosProductosColoresMultiNegocio(Autos autos,Table table,boolean colorInterior, String idTipoNegocio)
    {
        return(addFrameMarcasAutosProductosColoresMultiNegocio(autos,table,colorInterior,false,false,idTipoNegocio,""));
    }
    protected Layout addFrameMarcasAutosProductosColoresMultiNegocio(Autos autos,Table table,boolean colorInterior, String idTipoNegocio,String SemiRecepcion)
    {
        return(addFrameMarcasAutosProductosColoresMultiNegocio(autos,table,colorInterior,false,false,idTipoNegocio,SemiRecepcion));
    }
    /**
     * Takes the business type from the session value IdTipoNegocio rather than from an argument.
     * It forwards false for both requered and cotizacion.
     */
    protected Layout addFrameMarcasAutosProductosColoresMultiNegocio(Autos autos,Table table,boolean colorInterior,boolean requered) {
        return(addFrameMarcasAutosProductosColoresMultiNegocio(autos,table,colorInterior,false,false,getSessionValue("IdTipoNegocio"),""));
    }
    /**
     * Picks one of three layouts. If the session enables multibrand, brand, car and model selects
     * share one row, with version and colors on the next. If idTipoNegocio is a used-car business,
     * a container for used-car product fields is built. Otherwise it uses single-brand selects
     * driven by the session IdMarca. requered reaches only the color selects of the last branch,
     * and cotizacion reaches only its version select.
     */
    protected Layout addFrameMarcasAutosProductosColoresMultiNegocio(Autos autos,Table table,boolean colorInterior,boolean requered,boolean cotizacion,String idTipoNegocio,String SemiRecepcion)
    {
        InputSelect inputSelect;
        Layout layout=new Layout();
        layout.addRow();
        // Multibrand is checked first, so a used-car business type in a multibrand session still
        // gets the multibrand selects.
        if(getSessionBoolean("HabilitarMultimarca")) {
            layout.addCol("33.3%");
            // The brand prefers the loaded Autos record. When the lookup found nothing, it falls
            // back to the request parameter IdMarca, which may itself be absent.
            layout.add(getInputSelectIdMultiMarca(table,autos.isEmpty()?getParameter("IdMarca"):autos.getValue("IdMarca")));
            layout.addCol("33.3%");
            layout.add(getInputSelectAutoMultiMarca(autos.isEmpty()?getParameter("IdMarca"):autos.getValue("IdMarca"),table));
            layout.addCol("33.3%");
            layout.add(getInputSelectModeloMultiMarca(table,table.getValue("IdAuto")));
            layout.addRow();
            // Without the interior color the row holds two selects at 50% each. With it, three
            // selects share the row at 33.3%.
            layout.addCol(!colorInterior?"50%":"33.3%");
            layout.add(getInputSelectIdProductoMultiMarca(table,table.getValue("IdAuto")));
            layout.addCol(!colorInterior?"50%":"33.3%");
            layout.add(getInputSelectIdColorMultiMarca(table,table.getValue("IdProducto"),false));
            if(colorInterior)
            {
                // A "fueraRol" request parameter suppresses the interior color select even when
                // colorInterior is true.
                if(!isValidParameter("fueraRol")) {
                    layout.addCol("50%");
                    layout.add(getInputSelectIdColorMultiMarcaInterior(table, table.getValue("IdProducto"), true));
                }
            }

        }
        else if(isNegocioSeminuevo(idTipoNegocio))
        {
            // The lead-type question appears only while a new prospect is being captured. Option
            // "2" (used product only) is preselected, and "1" adds a valuation.
            if(isValidParameter("NuevoProspecto")) {
            layout.addCol("30%");
            inputSelect=new InputSelect("TipoLead","&iquest;Tiene interes en?");
            inputSelect.setRequired(false);
            inputSelect.addOption("2","Producto seminuevo",true);
            inputSelect.addOption("1","Valuacion y producto seminuevo");
            // Changing the lead type posts to the follow-up process page with
            // TipoProceso=TIPOLEAD. The third argument to submit is false here, as it is for the
            // other submit calls in this file.
            inputSelect.submit("onchange",getURL("multi/seguimiento/accion/process.html"),false  ).addParameter("TipoProceso","TIPOLEAD");
            layout.add(inputSelect);
            layout.addCol("70%");
            }
            // The used-car fields are wrapped in a DisplayContainer with the fixed id
            // "ContinerTipoLead", so that section is addressable as one element on the page.
            DisplayContainer container=new DisplayContainer("ContinerTipoLead");
            Layout layout1=new Layout();
            // getLayoutProductoIntetresSeminuevos comes from the superclass and fills layout1 in
            // place. Its result is then placed on a new full-width row below the optional
            // lead-type select.
            getLayoutProductoIntetresSeminuevos(layout1, table,autos,colorInterior,SemiRecepcion);
            container.add(layout1);
            layout.addRow();
            layout.addCol();
            layout.add(container);
        }
        else {
            // Single-brand branch: car 40%, model 10% and version 50% on one row. The car list is
            // scoped by the session IdMarca, not by the Autos record.
            layout.addCol("40%");
            layout.add(getInputSelectAuto(getSessionValue("IdMarca"),table));
            layout.addCol("10%");
            layout.add(getInputSelectModelo(table,table.getValue("IdAuto")));
            layout.addCol("50%");
            layout.add(getInputSelectIdProducto(table,table.getValue("IdAuto"),cotizacion));
            layout.addRow();
            layout.addCol("50%");
            // Color selects read the table's IdProducto, so a version chosen earlier in the same
            // record narrows the colors offered.
            layout.add(getInputSelectIdColor(table,table.getValue("IdProducto"),false,requered));
                if(colorInterior) {
                if(!isValidParameter("fueraRol")){
                    layout.addCol("50%");
                    layout.add(getInputSelectIdColorInterior(table,table.getValue("IdProducto"),requered));
                }

            }
        }
        return(layout);
    }
    /**
     * Frame wrapper around the simple capture layout, with the same fixed id and title as the
     * multi-business frame.
     */
    protected Frame getProductoDeInteresCapturaSimpleMultiNegocio(Prospectos prospectos) {
        Frame formFrame=new Frame("FrameeProductoInteres","Producto de Interes");
        formFrame.add(layoutProductoDeInteresCapturaSimpleMultiNegocio(prospectos));
        return(formFrame);
    }
    /**
     * Simpler product capture for a prospect record, with the same multibrand and single-brand
     * branches plus a "Familia" (product family) variant. Color selects are hidden while creating
     * a prospect or when "fueraRol" is present. A scoring row is appended when that system
     * parameter is enabled. Unlike the multi-business builder, it reads the colorInterior field
     * rather than a parameter.
     */
    protected Layout layoutProductoDeInteresCapturaSimpleMultiNegocio(Prospectos prospectos)
    {
        InputCheckbox checkbox;
        Layout layout=new Layout();
        // Same car resolution as the frame builder: the configured default IdAuto for an empty
        // prospect, otherwise the prospect's IdAuto.
        String value=(prospectos.isEmpty()?getConfiguracionAplicacionValueDefault(getAplication(),"IdAuto"):prospectos.getValue("IdAuto"));
        Autos autos=new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos());
        autos.search(" IdAuto='"+value+"' ");
        layout.addRow();
        if(getSessionBoolean("HabilitarMultimarca")) {
            layout.addCol("33.3%");
            // The brand is taken straight from the Autos record, with no fallback to the request
            // parameter, so an unmatched car yields whatever getValue returns for an empty result.
            layout.add(getInputSelectIdMultiMarca(prospectos,autos.getValue("IdMarca")));
            layout.addCol("33.3%");
            layout.add(getInputSelectAutoMultiMarca(autos.getValue("IdMarca"),prospectos));
            layout.addCol("33.3%");
            layout.add(getInputSelectModeloMultiMarca(prospectos,prospectos.getValue("IdAuto")));
            layout.addRow();
            layout.addCol(!colorInterior?"50%":"33.3%");
            layout.add(getInputSelectIdProductoMultiMarca(prospectos,prospectos.getValue("IdAuto")));
            // Colors are skipped during new-prospect capture and in "fueraRol" mode. In that case
            // the version select is the last control on the row.
            if (!(isValidParameter("NuevoProspecto") || isValidParameter("fueraRol"))) {
                layout.addCol(!colorInterior ? "50%" : "33.3%");
                layout.add(getInputSelectIdColorMultiMarca(prospectos, prospectos.getValue("IdProducto"), false));
                if (colorInterior) {
                    // Inside this branch colorInterior is true, so the ternary resolves to 33.3%
                    // and the row holds version, exterior and interior color at a third each.
                    layout.addCol(!colorInterior ? "50%" : "33.3%");

                    layout.add(getInputSelectIdColorMultiMarcaInterior(prospectos, prospectos.getValue("IdProducto"), true));
                }
            }

        }
        else if("1".equals(getParametroDeSistema("Habilitar","SeleccionTipoProductoSev")))
        {
            // A getIsMobile() value of "1" gives columns no width, so they stack; on desktop each
            // takes 20%.
            layout.addCol("1".equals(getIsMobile()) ? "" : "20%");
            // The family select starts on "0" (Auto) only for a prospect with no row. For an
            // existing prospect an empty value is passed.
            InputSelect selectFamilia = new InputSelect("Familia", "Familia",   prospectos.isEmpty() ? "0" : "", false );
            selectFamilia.addOption("0", "Auto");
            selectFamilia.addOption("1", "Cargador");
            selectFamilia.addOption("2", "Solucion de carga");
            // Changing the family posts to the family dependency page and carries the
            // NuevoProspecto parameter, so the responding page knows whether this is a new
            // capture.
            selectFamilia.submit("onchange", getURL("dependencies/tradicional/familia.html"), false).addParameter("NuevoProspecto", getParameter("NuevoProspecto"));
            layout.add(selectFamilia);
            // The car, model and version selects go into a nested layout. It is placed on its own
            // row in a column with id "ContinerProductoSev", so that block has a single element id
            // on the page.
            Layout tipoProducto=new Layout();
            tipoProducto.addRow();
            tipoProducto.addCol("1".equals(getIsMobile()) ? "" : "20%");
            tipoProducto.add(getInputSelectAuto(getSessionValue("IdMarca"), prospectos));
            tipoProducto.addCol("1".equals(getIsMobile()) ? "" : "20%");
            tipoProducto.add(getInputSelectModelo(prospectos, prospectos.getValue("IdAuto")));
            tipoProducto.addCol("1".equals(getIsMobile()) ? "" : "20%");
            tipoProducto.add(getInputSelectIdProducto(prospectos, prospectos.getValue("IdAuto")));

            if (!(isValidParameter("NuevoProspecto") || isValidParameter("fueraRol"))) {
                tipoProducto.addRow();
                tipoProducto.addCol("50%");
                tipoProducto.add(getInputSelectIdColor(prospectos, prospectos.getValue("IdProducto"), false));
                if (colorInterior) {
                    tipoProducto.addCol("50%");
                    tipoProducto.add(getInputSelectIdColorInterior(prospectos, prospectos.getValue("IdProducto"), true));
                }
            }
            // Fills the rest of the family row (80%) before opening the row that holds the nested
            // product layout.
            layout.addCol("80%");
            layout.addRow();
            layout.addCol().setId("ContinerProductoSev");
            layout.add(tipoProducto);
        }
        else {
            // Default branch: car, model and version at a third each, or unsized columns on
            // mobile.
            layout.addCol("1".equals(getIsMobile()) ? "" : "33.3%");
            layout.add(getInputSelectAuto(getSessionValue("IdMarca"), prospectos));
            layout.addCol("1".equals(getIsMobile()) ? "" : "33.3%");
            layout.add(getInputSelectModelo(prospectos, prospectos.getValue("IdAuto")));
            layout.addCol("1".equals(getIsMobile()) ? "" : "33.3%");
            layout.add(getInputSelectIdProducto(prospectos, prospectos.getValue("IdAuto")));

            // When this integration parameter is "1", the prospect's product gets a list of
            // configuration codes read directly from the dealer database.
            if ("1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR"))) {
                layout.addRow();
                layout.addCol().setId("ContinerProductoBYD");
                // Radio-style options named "ConfigureCode", laid out vertically. Each row of the
                // query becomes one option.
                InputOptions options = new InputOptions("ConfigureCode", "", CommonConstants.OrientationType.Vertical, 2);
                // The connection is opened here and closed after the loop whether or not the query
                // succeeded.
                ConnectionManager c = new ConnectionManager(getServerPoolName());
                int numRegistros = 0;//NUMERO DE REGISTROS PARA VERIFICAR SI AGREGAMOS AL LAYOUT LA LISTA DE OPCIONES (SOLO SI HAY REGISTROS DE LO CONTRARIO QUEDA VACIO)
                // Looks up every configuration code for the prospect's IdProducto. Each option
                // label joins the configuration name, appearance color and interior color with " |
                // ", and clicking it posts TipoProceso=DATOSBYD with the code and both color ids.
                if (c.executeQuery("Select configureCode, configuracionName, appearanceColor, interiorColor, idColor, idColorInterior from " + getDealerDatabase() + ".configurationcode where idProducto='" + prospectos.getValue("IdProducto") + "';")) {
                    while (c.next()) {
                        options.addOption(c.getString("configureCode"), c.getString("configuracionName") + " | " + c.getString("appearanceColor") + " | " + c.getString("interiorColor"), false).
                                submit("onclick", getURL("multi/negocio/accion/process.html?TipoProceso=DATOSBYD"), false).addParameter("ConfigureCodeSelect", c.getString("configureCode")).addParameter("idColorSelectBYD", c.getString("idColor")).addParameter("idColorInteriorSelectBYD", c.getString("idColorInterior"));
                        numRegistros++;
                    }//while
                }//if execute query
                c.close();
                // An option with value "-1" is added with the true flag and hidden by
                // display:none. It is not visible among the real choices.
                options.addOption("-1", "", true).addStyle("display", "none");
                // The options control is attached only when at least one configuration row was
                // read, so a product without codes leaves the "ContinerProductoBYD" column empty.
                if (numRegistros > 0) layout.add(options);
            }


            // Same rule as the other branches: no color selects while creating a prospect or in
            // "fueraRol" mode.
            if (!(isValidParameter("NuevoProspecto") || isValidParameter("fueraRol"))) {
                layout.addRow();
                layout.addCol("50%");
                layout.add(getInputSelectIdColor(prospectos, prospectos.getValue("IdProducto"), false));
                if (colorInterior) {
                    layout.addCol("50%");
                    layout.add(getInputSelectIdColorInterior(prospectos, prospectos.getValue("IdProducto"), true));
                }
            }

        }
        // Scoring adds a hidden marker and an "interested in another brand?" checkbox preset from
        // the prospect's latest business-type row.
        if("1".equals(getParametroDeSistema("Habilitar","Scoring")))
        {
            // The business-type row is read with the session time zone applied.
            ProspectosTipoDeNegocio prospectoTipoNegocio=new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),getDealerDatabase());
            prospectoTipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
            // First tries the newest active (Activo = 1) row for the prospect's own IdProspecto.
            // If there is none, it retries without the Activo condition using the request's
            // IdProspecto, escaped with sqlText.
            prospectoTipoNegocio.search("IdProspecto='"+prospectos.getValue("IdProspecto")+"' And Activo = 1 "," Registro Desc Limit 1");
            if(prospectoTipoNegocio.isEmpty())
                prospectoTipoNegocio.search("IdProspecto='"+sqlText(getParameter("IdProspecto"))+"' "," Registro Desc Limit 1");
            layout.addRow();
            layout.addCol("20%");
            // The hidden input PantallaInteresScoring=1 tells the receiving handler that this form
            // included the scoring fields.
            layout.add(new HTMLInput("PantallaInteresScoring",null,"type='hidden' value='1'"));
            checkbox=new InputCheckbox("InteresMarca","",1);
            // The checkbox's initial state is the InteresMarca flag of the business-type row found
            // above.
            checkbox.addOption("1","&iquest;Esta interesado en otra marca?",prospectoTipoNegocio.getBoolean("InteresMarca"));
            layout.add(checkbox);
            layout.addCol("80%");
        }
        return (layout);
    }
    /**
     * Returns, without running it, a query for executives linked to the given business type
     * through ejecutivostiposnegocio. Each row gives IdEjecutivo and a full name built by Concat
     * of Nombre, Paterno and Materno. The type id is escaped with sqlText.
     */
    protected String getSentenceTiposNegocioejecutivos(String idTipoNegocio)
    {
        return "Select  IdEjecutivo, Concat(Nombre, ' ', Paterno, ' ', Materno) As Ejecutivo From "+getDealerDatabase()+".ejecutivos "+
                "Where IdEjecutivo In (Select IdEjecutivo From "+getDealerDatabase()+
                ".ejecutivostiposnegocio Where IdTipoNegocio = '"+sqlText(idTipoNegocio)+"')";
    }
    /**
     * Reads one saved directory filter for the session user. It builds a key row (IdUsuario,
     * IdControl), looks it up by id and returns its Filtro column. It returns "" when no row
     * exists or when an exception is logged, and many callers rely on that by calling length() on
     * the result.
     */
    protected String getFiltroDirectorioValue(String controlId)
    {
        FiltrosDirectorio filtros;
        String s="";
        filtros=new FiltrosDirectorio(getDatasource(getServerPoolName()),getDealerDatabase());
        try
        {
                // The FiltrosDirectorio object is new on each call, so adding a row and setting
                // the two key columns is what searchById looks up.
                filtros.addRow();
                filtros.setValue("IdUsuario",getSessionValue("IdUsuario"));
                filtros.setValue("IdControl",controlId);
                if(filtros.searchById())
                    s=filtros.getValue("Filtro");
        }
        catch(Exception e)
        {
            registerError("getFiltroDirectorioValue",e);
        }
        return(s);
    }
    /**
     * Same stored value, but escaped with sqlText so it can be placed between single quotes in the
     * directory SQL.
     */
    private String getFiltroDirectorioSql(String controlId)
    {
        return(sqlText(getFiltroDirectorioValue(controlId)));
    }
    /**
     * Escapes a value for a single-quoted SQL literal. Each backslash is doubled, then each quote
     * is doubled, so O'Brien\x becomes O''Brien\\x. A null input returns null.
     */
    private static String sqlText(String value)
    {
        if(value==null)
            return(null);
        return(value.replace("\\","\\\\").replace("'","''"));
    }
    /**
     * Non-directory form: the VIN text box is never added.
     */
    protected Layout getProductoInteres(String idMarcaBDC)
    {
    			return(getProductoInteres(idMarcaBDC,false));
    }
    /**
     * Builds the directory's vehicle filter selects (brand, car, model, version, color), each
     * preselected from the user's saved filter. Each select's onchange asks a dependency page to
     * refresh the next level. In directory mode, service users also get a VIN filter.
     */
    protected Layout getProductoInteres(String idMarcaBDC,boolean isDirectory)
    {
        Layout layout=new Layout();
        // The ternary returns the argument itself either way, so a null idMarcaBDC throws on
        // isEmpty().
        String idMarca=idMarcaBDC.isEmpty()?"":idMarcaBDC;
        // The brand select appears only when the session enables multibrand or used cars.
        // Otherwise the brand is fixed to the session IdMarca and no brand control is shown.
        if(getSessionBoolean("HabilitarMultimarca")||getSessionBoolean("HabilitarSeminuevos")) {
            layout.addRow();
            layout.addCol();
            // A brand passed by the caller wins. Only an empty one falls back to the brand saved
            // in the user's filters.
            if (idMarca.isEmpty())
                idMarca = getFiltroDirectorioValue("IdMarca");
            InputSelect select = getInputSelect("IdMarca", "Marca", idMarca);
            select.setRequired(false);
            // Lists active brands linked to the session distributor through
            // sicopdb.DistribuidoresMarcas, with "(SELECCIONAR)" as the empty choice.
            select.addOptions(getServerPoolName(), "Select a.IdMarca, a.Nombre From " + getCorporateCatalogsSeminuevos() + ".Marcas a, sicopdb.DistribuidoresMarcas b Where a.IdMarca = b.IdMarca And b.IdDistribuidor = '" + getSessionValue("IdDistribuidor") + "' And a.Activo <> 0 Order By a.Nombre;", "(SELECCIONAR)");
            select.submitDependency("onchange", getURL("dependencies/directorio/autos.html?origen=directorio"));
            layout.add(select);
        }
        else
            idMarca=getSessionValue("IdMarca");
        layout.addRow();
        layout.addCol();
        // The car list is queried for idMarca as resolved above, and the saved IdAuto is the
        // preselected value.
        String idAuto=getFiltroDirectorioValue("IdAuto");
        InputSelect select=getInputSelect("IdAuto","Auto",idAuto);
        select.setRequired(false);
        select.addOptions(getServerPoolName(),"Select IdAuto, Nombre from "+getCorporateCatalogsSeminuevos()+".Autos Where IdMarca = '"+sqlText(idMarca)+"' Order By Nombre","(SELECCIONAR)");
        select.submitDependency("onchange",getURL("dependencies/directorio/modelosproductos.html"));
        layout.add(select);
        layout.addRow();
        layout.addCol();
        String modelo=getFiltroDirectorioValue("Modelo");
        select=getInputSelect("Modelo","Modelo",modelo);
        select.setRequired(false);
        // Model choices are the distinct Modelo values of the saved car in
        // sicopdb.ModelosProductos.
        select.addOptions(getServerPoolName(),"Select Distinct Modelo As IdModelo, Modelo from sicopdb.ModelosProductos Where IdAuto = '"+sqlText(idAuto)+"' Order By Modelo","(SELECCIONAR)");
        select.submitDependency("onchange",getURL("dependencies/directorio/productos.html"));
        layout.add(select);
        layout.addRow();
        layout.addCol();
        String idProducto=getFiltroDirectorioValue("IdProducto");
        select=getInputSelect("IdProducto","Version",idProducto);
        select.setRequired(false);
        // The catalog database is the brand database when neither multibrand nor used cars is
        // enabled, and the corporate catalogs otherwise. Versions must match both the saved car
        // and the saved model.
        select.addOptions(getServerPoolName(),"Select a.IdProducto, a.Nombre from "+((!getSessionBoolean("HabilitarMultimarca")&&!getSessionBoolean("HabilitarSeminuevos"))?getBrandDatabase():getCorporateCatalogsSeminuevos())+".Productos a, "+((!getSessionBoolean("HabilitarMultimarca")&&!getSessionBoolean("HabilitarSeminuevos"))?getBrandDatabase():getCorporateCatalogsSeminuevos())+".ModelosProductos b Where a.IdProducto = b.IdProducto And a.IdAuto = '"+sqlText(idAuto)+"' And b.Modelo = '"+sqlText(modelo)+"' Order By a.Nombre","(SELECCIONAR)");
        select.submitDependency("onchange",getURL("dependencies/directorio/productoscolores.html"));
        layout.add(select);
        layout.addRow();
        layout.addCol();
        String idColor=getFiltroDirectorioValue("IdColor");
        select=getInputSelect("IdColor","Color",idColor);
        select.setRequired(false);
        // Colors come from the same database choice, limited to those linked to the saved version
        // through ProductosColores.
        select.addOptions(getServerPoolName(),"Select a.IdColor, a.Nombre From "+((!getSessionBoolean("HabilitarMultimarca")&&!getSessionBoolean("HabilitarSeminuevos"))?getBrandDatabase():getCorporateCatalogsSeminuevos())+".Colores a, "+((!getSessionBoolean("HabilitarMultimarca")&&!getSessionBoolean("HabilitarSeminuevos"))?getBrandDatabase():getCorporateCatalogsSeminuevos())+".ProductosColores b Where a.IdColor = b.IdColor And b.IdProducto = '"+sqlText(idProducto)+"' Order By a.Nombre","(SELECCIONAR)");
        layout.add(select);
        // The VIN box is shown only when the caller asked for directory mode and the session is a
        // service one.
        if(isDirectory&&isServicio()){
            InputText text=getInputText("VIN","Vin", 230, getFiltroDirectorioValue("VIN"));
            text.setRequired(false);
            layout.add(text);
        }
        return(layout);
    }
    /**
     * Used-car variant of the vehicle filter. The order is different: model year first, then
     * brand, car, version and color. Each list's query is built from the values chosen before it
     * and runs against the used-car server. Every onchange posts to the used-car catalog pages
     * with autoActual=true and TipoCatalogo=1.
     */
    protected Layout getProductoInteresSeminuevos()
    {
        InputSelect select;
        String q;
        Layout layout;
        String idMarcaAtm,idAuto,idProducto,idModelo,idColor;

        layout=new Layout();

        // The brand comes from the session, not from the saved filters, while car, version, model
        // and color come from the user's saved filters.
        idMarcaAtm=getSessionValue("IdMarca");

        idAuto=getFiltroDirectorioValue("IdAuto");
        idProducto=getFiltroDirectorioValue("IdProducto");
        idModelo= getFiltroDirectorioValue("Modelo");
        idColor=getFiltroDirectorioValue("IdColor");

        layout.addRow();
        layout.addCol();
        select=getInputSelect("Modelo","Modelo",idModelo);
        select.setRequired(false);
        // The getQuery...Atm helpers and sentences.getSentenceColorSeminuevos come from the
        // superclass. Each takes the earlier selections, for example brand after model, and car
        // after model and brand.
        q=getQueryModelosAtm();
        select.addOptions(getServerSeminuevo(),q,"(SELECCIONAR)");
        select.submit("onchange",getURL("dependencies/seminuevos/nuevos/catalogos/marcas.html?autoActual=true&TipoCatalogo=1"),false);
        layout.add(select);
        layout.addRow();
        layout.addCol();
        select=getInputSelect("IdMarca","Marca",idMarcaAtm);
        select.setRequired(false);
        q=getQueryMarcasAtm(idModelo);
        select.addOptions(getServerSeminuevo(),q,"(SELECCIONAR)");
        select.submit("onchange",getURL("dependencies/seminuevos/nuevos/catalogos/autos.html?autoActual=true&TipoCatalogo=1"),false);
        layout.add(select);
        layout.addRow();
        layout.addCol();
        select=getInputSelect("IdAuto","Auto",idAuto);
        select.setRequired(false);
        q=getQeryAutosAtm(idModelo,idMarcaAtm);
        select.addOptions(getServerSeminuevo(),q,"(SELECCIONAR)");
        select.submit("onchange",getURL("dependencies/seminuevos/nuevos/catalogos/productos.html?autoActual=true&TipoCatalogo=1"),false);
        layout.add(select);
        layout.addRow();
        layout.addCol();
        select=getInputSelect("IdProducto","Version",idProducto);
        select.setRequired(false);
        q=getQueryProductosAtm(idModelo,idMarcaAtm,idAuto);
        select.addOptions(getServerSeminuevo(),q,"(SELECCIONAR)");
        select.submit("onchange",getURL("dependencies/seminuevos/nuevos/catalogos/colores.html?autoActual=true&TipoCatalogo=1"),false);
        layout.add(select);
        layout.addRow();
        layout.addCol();
        select=getInputSelect("IdColor","Color",idColor);
        select.setRequired(false);
        q=sentences.getSentenceColorSeminuevos(idProducto,idMarcaAtm,idColor,true);
        select.addOptions(getServerSeminuevo(),q,"(SELECCIONAR)");
        layout.add(select);
        return (layout);
    }
    protected Layout getCatalogosInteres(String idMarca)
    {
        // Built with Layout(0) rather than the default constructor.
        Layout layout=new Layout(0);
        InputSelect auto=null;
        layout.addRow();
        // Single-brand path: used cars disabled and either multibrand disabled or the
        // BusquedaMarcaDistribuidorDigital parameter set to "1". Only then is the car list loaded
        // directly.
        if(!getSessionBoolean("HabilitarSeminuevos")&&(!getSessionBoolean("HabilitarMultimarca")||"1".equals(getParametroDeSistema("Habilitar","BusquedaMarcaDistribuidorDigital")))) {
            layout.addCol("33.3%");
            // A non-empty brand argument overrides the session IdMarca. Only active cars
            // (Activo<>0) are listed.
            String wAuto=idMarca.isEmpty()?getSessionValue("IdMarca"):idMarca;
            auto=getInputSelect("IdAuto","Auto","",getServerPoolName(),"Select IdAuto, Nombre From "+getCorporateCatalogsSeminuevos()+".autos Where IdMarca = '"+sqlText(wAuto)+"' and Activo<>0 Order by Nombre");
        }
        else {
            InputSelect marca = null;
            // Segmentation sessions first get a group select, and the brand select starts with
            // only "(Todas)" so the group's dependency page can fill it.
            if (isStellantis()) {
                layout.addCol();
                layout.add(getSegmentacionStellantis());
                marca = getInputSelect("Marca", "Marca");
                marca.addOption("", "(Todas)");
            } else {
                // Other sessions load the brands linked to the session distributor from the
                // corporate database, with "(Todas)" as the empty choice.
                String queryMarcas="Select a.IdMarca, a.Nombre From "+getCorporateCatalogsSeminuevos()+".marcas a, "+getCorporateDatabase()+".distribuidoresmarcas b Where a.IdMarca = b.IdMarca and b.IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"' Order by Nombre";
                marca = getInputSelect("Marca", "Marca", " ", getServerPoolName(),queryMarcas , "(Todas)");
            }

            layout.addRow();
            layout.addCol("33.3%");
            marca.setRequired(false);
            // The dependency URLs in this method are relative paths passed without getURL, unlike
            // the directory filter builders.
            marca.submitDependency("onchange", "dependencies/directorio/autos.html");
            layout.add(marca);

            layout.addRow();
            layout.addCol();
            auto = getInputSelect("IdAuto", "Auto");
            auto.addOption("", "(Todos)");
        }
        // auto has been assigned in both branches by this point. From here on both paths add the
        // same model and version selects.
        auto.setRequired(false);
        auto.submitDependency("onchange","dependencies/directorio/modelosproductos.html");
        layout.add(auto);
        layout.addCol("33.3%");
        InputSelect modelo=getInputSelect("Modelo","Modelo");
        modelo.addOption("","(Todos)");
        modelo.setRequired(false);
        modelo.submitDependency("onchange","dependencies/directorio/productos.html");
        layout.add(modelo);
        layout.addCol("33.3%");
        InputSelect version=getInputSelect("IdProducto","Version");
        version.addOption("","(Todas)");
        version.setRequired(false);
        layout.add(version);
        return(layout);
    }
    /**
     * Returns a saved filter as an int, and 0 when it is empty or not a number. An empty string
     * makes parseInt throw, and the catch turns that into 0.
     */
    protected int getFiltroDirectorioInt(String controlId)
    {
        int entero;
        try
        {
            entero=Integer.parseInt(getFiltroDirectorioValue(controlId));
        }
        catch(Exception e){entero=0;}
        return(entero);
    }
    /**
     * Works out the directory page to show. It starts from MainGridCurrentPage (default 1) and
     * applies a NavigateTo command if there is one. Without a command it uses the page saved in
     * the user's "PaginaActual" filter. Zero or negative results become 1.
     */
    protected double getCurrentPage()
    {
        double page;
        // Pages are doubles so they can be read from, and compared against, the MainGridTotalPages
        // parameter.
        page=isValidParameter("MainGridCurrentPage")?getParameterDouble("MainGridCurrentPage"):1.00d;
        if(isValidParameter("NavigateTo"))
        {
            // 2: pagina anterior, 3: pagina siguiente, 4: ultima pagina
            switch(getParameterInteger("NavigateTo"))
            {
                // From page 1, "previous" gives 0, which the final check turns back into 1.
                case 2: page--; break;
                case 3: page++; break;
                case 4: page=getParameterDouble("MainGridTotalPages"); break;
                // Any other NavigateTo value, including first page, resets to 1.
                default: page=1.00d; break;
            }
        }
        else
        {
            // With no navigation the saved "PaginaActual" replaces the request's current page
            // whenever that row is found.
            FiltrosDirectorio filtros;
            filtros=new FiltrosDirectorio(getDatasource(getServerPoolName()),getDealerDatabase());
            if(filtros.search("IdUsuario = '"+getSessionValue("IdUsuario")+"' And IdControl = 'PaginaActual'"))
                page=filtros.getDouble("Filtro");
        }
        if(page<=0.00d)
            page=1.00d;
        return(page);
    }
    /**
     * Copies the directory form's request parameters into the user's saved filter rows, one row
     * per control id. The modal advanced search saves the full field set and rewrites the
     * MostrarPor checkbox rows. The quick search saves only the full name, e-mail, phone and
     * score. A field absent from the request is stored as "", so a saved value is cleared rather
     * than kept.
     */
    protected void updateFiltrosDirectorio()
    {
        FiltrosDirectorio filtros;
        filtros=new FiltrosDirectorio(getDatasource(getServerPoolName()),getDealerDatabase());
        try
        {
                // Dates and the date type are saved in both modes, so the date range survives
                // switching between quick and advanced search.
                updateFiltroDirectorio(filtros,"FechaInicio");
                updateFiltroDirectorio(filtros,"FechaFin");
                updateFiltroDirectorio(filtros,"IdTipoFecha");
                // The appointment id filter is saved only for service sessions.
                if(isServicio())
                    updateFiltroDirectorio(filtros,"IdCitaSearch");
                if(isValidParameter("IsModal")) {
                    updateFiltroDirectorio(filtros,"ClaveProspecto");
                    updateFiltroDirectorio(filtros, "Nombre");
                    updateFiltroDirectorio(filtros, "SegundoNombre");
                    updateFiltroDirectorio(filtros, "Paterno");
                    updateFiltroDirectorio(filtros, "Materno");
                    updateFiltroDirectorio(filtros, "Empresa");
                    updateFiltroDirectorio(filtros, "VIN");
                    updateFiltroDirectorio(filtros, "RFC");
                    updateFiltroDirectorio(filtros, "eMail");
                    updateFiltroDirectorio(filtros, "Telefono");
                    updateFiltroDirectorio(filtros, "Nacimiento");
                    updateFiltroDirectorio(filtros, "OrdenarPor");
                    updateFiltroDirectorio(filtros, "Mostrar");
                    updateFiltroDirectorio(filtros, "IdDistribuidor");
                    updateFiltroDirectorio(filtros, "IdGrupo");
                    updateFiltroDirectorio(filtros, "IdEjecutivo");
                    updateFiltroDirectorio(filtros, "IdEjecutivoAnterior");
                    updateFiltroDirectorio(filtros, "IdEncuesta");
                    updateFiltroDirectorio(filtros, "IdMarca");
                    updateFiltroDirectorio(filtros, "IdAuto");
                    updateFiltroDirectorio(filtros, "Modelo");
                    updateFiltroDirectorio(filtros, "IdProducto");
                    updateFiltroDirectorio(filtros, "IdColor");
                    updateFiltroDirectorio(filtros, "IdTipoDeRechazo");
                    updateFiltroDirectorio(filtros, "IdMotivoDeRechazo");
                    updateFiltroDirectorio(filtros, "Rechazado");
                    updateFiltroDirectorio(filtros, "RFC");
                    updateFiltroDirectorio(filtros, "RazonSocial");
                    updateFiltroDirectorio(filtros, "IdTipoDePersona");
                    updateFiltroDirectorio(filtros, "IdTipoNegocio");
                    updateFiltroDirectorio(filtros, "IdTipoDePrimerContacto");
                    updateFiltroDirectorio(filtros, "IdFuente");
                    updateFiltroDirectorio(filtros, "IdSubcampana");
                    // The order status filter is saved only when orders are enabled in the
                    // session, matching the guard in processDirectorySearch.
                    if (getSessionBoolean("HabilitarPedido"))
                        updateFiltroDirectorio(filtros, "IdStatusPedido");
                    updateFiltroDirectorio(filtros, "IdStatus");
                    updateFiltroDirectorio(filtros, "IdSubstatus");
                    updateFiltroDirectorio(filtros, "IdTipoDeVenta");
                    updateFiltroDirectorio(filtros, "IdFormaDePago");
                    updateFiltroDirectorio(filtros, "TemperaturaMinima");
                    updateFiltroDirectorio(filtros, "TemperaturaMaxima");
                    updateFiltroDirectorio(filtros, "IdPosibilidad");
                    updateFiltroDirectorio(filtros, "IdStatusCredito");
                    updateFiltroDirectorio(filtros, "IdTipoActividadGiro");
                    updateFiltroDirectorio(filtros, "Contrato");
                    updateFiltroDirectorio(filtros, "IdValuacion");
                    updateFiltroDirectorio(filtros, "IdDemostracion");
                    updateFiltroDirectorio(filtros, "IdActividadEmpresa");
                    updateFiltroDirectorio(filtros, "IdAcuerdo");
                    updateFiltroDirectorio(filtros, "IdCosteAnual");
                    updateFiltroDirectorio(filtros, "IdDisposicion");
                    updateFiltroDirectorio(filtros, "IdPolitica");
                    updateFiltroDirectorio(filtros, "IdRazonCompra");
                    updateFiltroDirectorio(filtros, "IdTipoFlota");
                    updateFiltroDirectorio(filtros, "IdTipoRepresentacion");
                    updateFiltroDirectorio(filtros, "IdClasificacion");
                    updateFiltroDirectorio(filtros, "IdPauta");
                    updateFiltroDirectorio(filtros, "IdOfertaComercial");
                    updateFiltroDirectorio(filtros, "IdTemperatura");
                    updateFiltroDirectorio(filtros, "MesDeCompra");
                    updateFiltroDirectorio(filtros, "NombreQuienManeja");
                    updateFiltroDirectorio(filtros, "TelefonoQuienManeja");
                    updateFiltroDirectorio(filtros, "eMailQuienManeja");
                    updateFiltroDirectorio(filtros, "Score");
                    // MostrarPor checkboxes arrive as a multi-valued parameter, so they are stored
                    // as one row per checked value instead of through the single-value helper.
                    try
                    {
                        ConnectionManager connection;
                        connection=getConnectionManager(getServerPoolName());
                        try
                        {
                            // All previous MostrarPor rows of this user are deleted first, so
                            // boxes left unchecked drop out. New rows are written only if that
                            // delete succeeds.
                            if(connection.execute("Delete From "+getDealerDatabase()+".FiltrosDirectorio Where IdUsuario = '"+getSessionValue("IdUsuario")+"' And IdControl Like 'MostrarPor%'"))
                            {
                                // A checked value "3" is stored under IdControl "MostrarPor[3]"
                                // with Filtro "1". That is the key processDirectorySearch and
                                // getBusquedaMostrarPor read back.
                                String mostrar[]=getParameterValues("MostrarPor");
                                if(mostrar!=null)
                                    for(int i=0;i<mostrar.length;i++)
                                        updateFiltroDirectorio(filtros,"MostrarPor["+mostrar[i]+"]","1");
                            }
                        }
                        catch(Exception e){registerError("updateFiltrosDirectorio",e);}
                        connection.close();
                    }
                    catch(Exception e)
                    {
                        registerError("updateFiltrosDirectorio",e);
                    }
                }
                else {
                    // The quick search stores its e-mail and phone under "eMail" and "telefono",
                    // taking the values from the correoR and telefonoR parameters.
                    updateFiltroDirectorio(filtros, "NombreCompleto");
                    updateFiltroDirectorio(filtros, "eMail",getParameter("correoR"));
                    updateFiltroDirectorio(filtros, "telefono",getParameter("telefonoR"));
                    updateFiltroDirectorio(filtros, "Score");
            }
        }
        catch(Exception e)
        {
            registerError("updateFiltrosDirectorio",e);
        }
    }
    /**
     * Picks the value to save: the plain parameter if it is valid, else the date parameter if it
     * parses as a date, else "". The value is then written through the upsert below.
     */
    private void updateFiltroDirectorio(FiltrosDirectorio filtros, String controlId)
    {
        String s="";
        try
        {
            s=isValidParameter(controlId)?getParameter(controlId):isValidDateParameter(controlId)?getParameterDate(controlId):"";
            updateFiltroDirectorio(filtros,controlId,s);
        }
        catch(Exception e)
        {
            registerError("updateFiltroDirectorio",e);
        }
    }
    /**
     * Upserts one saved filter row for the session user. It looks up the (IdUsuario, IdControl)
     * key, then updates if the row was found or inserts if not. Errors are logged and the method
     * returns normally.
     */
    private void updateFiltroDirectorio(FiltrosDirectorio filtros, String controlId, String value)
    {
        boolean b;
        try
        {
            // The same FiltrosDirectorio instance is reused for dozens of controls, so clearing it
            // first keeps a previous control's row from leaking into this one.
            filtros.clear();
            filtros.addRow();
            filtros.setValue("IdUsuario",getSessionValue("IdUsuario"));
            filtros.setValue("IdControl",controlId);
            b=filtros.searchById();
            // Filtro is set after the lookup, so the value written is the new one in both the
            // update and the insert case.
            filtros.setValue("Filtro",value);
            if(b)
                filtros.update(false);
            else
                filtros.insert(false);
        }
        catch(Exception e)
        {
            registerError("updateFiltroDirectorio",e);
        }
    }
    /**
     * Runs the legacy directory search. It builds an INSERT ... SELECT DISTINCT from
     * DatosDelDirectorio (alias a), joining extra tables only when a saved filter needs them, and
     * fills the user's own results table. s holds the SELECT and FROM part, and w collects
     * conditions that each end in " And ". It returns the number of rows stored, or -1 if any step
     * failed.
     */
    public double processDirectorySearch()
    {
        double total;
        ConnectionManager connection;
        String s,w,m1,m2,m3,m4,v;
        String i,f;
        boolean banVentas;
        total=-1.00d;
        banVentas=false;
        // The results table name carries the user id as a suffix, for example ProspectosResultados
        // plus the session IdUsuario, so each user writes to a separate table.
        s="Insert Into "+getDealerDatabase()+".ProspectosResultados"+getSessionValue("IdUsuario")+"(IdUsuario, IdProspecto, Orden) Select Distinct ";
        w="";
        // The Orden column is filled with NombreCompleto.
        s+="  '"+getSessionValue("IdUsuario")+"', a.IdProspecto, a.NombreCompleto ";
        s+="From ";
        s+="  "+getDealerDatabase()+".DatosDelDirectorio a";
        // The date-type filter picks which table is joined, because getBusquedaPorFecha later
        // refers to its alias: d demonstrations, v sales, s follow-ups, r rejections, c
        // quotations. Type 10's alias pi is joined further down. Types 8, 11 and the default use
        // columns of a.
        switch(getFiltroDirectorioInt("IdTipoFecha"))
        {
            case 2:	s+=", "+getDealerDatabase()+".Demostraciones d"; w+="a.IdProspecto = d.IdProspecto And "; break;
            case 3:
            case 4:	s+=", "+getDealerDatabase()+".Ventas v"; w+="a.IdProspecto = v.IdProspecto And "; banVentas=true; break;
            case 5:
                // Type 5 (inactive) joins nothing. It requires a non-1900 FechaInactivo and the
                // Inactivo flag, and Year(...)=1900 is how these tables mark a date as unset.
                w+="Year(a.FechaInactivo) <> 1900 And "; w+="a.Inactivo <> 0 And ";break;
            case 6:	s+=", "+getDealerDatabase()+".Seguimientos s"; w+="a.IdProspecto = s.IdProspecto And "; break;
            case 7:	s+=", "+getDealerDatabase()+".Rechazos r"; w+="a.IdProspecto = r.IdProspecto And "; break;
            case 9:	s+=", "+getDealerDatabase()+".cotizaciones c"; w+="a.IdProspecto = c.IdProspecto And "; break;
            default: break;
        }
        // The appointment id comes straight from the request, not from the saved filters, and is
        // matched against the middleware appointments table.
        if(isValidParameter("IdCitaSearch")){
            s+=", "+getDealerDatabase()+".citasdeserviciomiddleware cmw"; w+="a.IdProspecto = cmw.IdProspecto And ";
            w+="cmw.IdCitaMiddleware = '"+sqlText(getParameter("IdCitaSearch"))+"' And ";
        }
        // MostrarPor[3], [5] and [6] all need the follow-ups table. [5] keeps prospects with no
        // pending future activity (Programada >= now with Cumplida still 1900), and [6] keeps only
        // those that have one.
        m1=getFiltroDirectorioValue("MostrarPor[3]");
        m2=getFiltroDirectorioValue("MostrarPor[5]");
        m3=getFiltroDirectorioValue("MostrarPor[6]");
        if(m1.length()>0||m2.length()>0||m3.length()>0)
        {
            // The s.contains check means a follow-ups join already added by date type 6 is reused,
            // not repeated under the same alias.
            if(!s.contains(".Seguimientos s"))
            {
                s+=", "+getDealerDatabase()+".Seguimientos s";
                w+="a.IdProspecto = s.IdProspecto And ";
            }
            if(m2.length()>0)
                w+="Not a.IdProspecto In (Select x.IdProspecto From "+getDealerDatabase()+".Seguimientos x Where x.Programada >= Now() And Year(x.Cumplida) = 1900) And ";
            if(m3.length()>0)
                w+="a.IdProspecto In (Select x.IdProspecto From "+getDealerDatabase()+".Seguimientos x Where x.Programada >= Now() And Year(x.Cumplida) = 1900) And ";
        }
        // MostrarPor[4] limits results to prospects that have rejection rows. MostrarPor[7] limits
        // them to prospects with sales, and sets banVentas so the warranty filters later reuse
        // that join.
        v=getFiltroDirectorioValue("MostrarPor[4]");
        if(v.length()>0)
            if(!s.contains(".Rechazos r")) {
                s+=", "+getDealerDatabase()+".Rechazos r";
                w+="a.IdProspecto = r.IdProspecto And ";
            }
        v=getFiltroDirectorioValue("MostrarPor[7]");
        if(v.length()>0)
            if(!s.contains(".Ventas v")) {
                banVentas=true;
                s+=", "+getDealerDatabase()+".Ventas v";
                w+="a.IdProspecto = v.IdProspecto And ";
            }
        // An unset "Mostrar" filter becomes "0", which matches no case. A stored value that is not
        // a number would make parseInt throw out of this method.
        v=getFiltroDirectorioValue("Mostrar"); if("".equals(v)) v="0";
        switch(Integer.parseInt(v))
        {
            // Mostrar 2 keeps prospects with an uncompleted follow-up (Cumplida year 1900),
            // joining follow-ups if nothing else did.
            case 2:
                if(!s.contains(".Seguimientos s"))
                {
                    s+=", "+getDealerDatabase()+".Seguimientos s";
                    w+="a.IdProspecto = s.IdProspecto And ";
                }
                w+="Year(s.Cumplida) = 1900 And "; break;
            // The w.contains checks keep the inactive and Pozo conditions from being added twice
            // when an earlier filter already added them.
            case 3: if(w.contains("a.Inactivo <> 0 And ")) break;w+="a.Inactivo <> 0 And "; break;
            // Mostrar 4 keeps prospects whose FechaPozo was 1 to 15 days ago, counted by DateDiff
            // against now.
            case 4: w+="DateDiff(Now(), a.FechaPozo) Between 1 And 15 And "; break;
            case 5: if(w.contains("a.Pozo <> 0 And ")) break; w+="a.Pozo <> 0 And "; break;
            // Mostrar 6 keeps prospects with a CitaShowFecha set (year not 1900) and Activo = 1.
            case 6: w+=" year(a.CitaShowFecha) <> 1900 And Activo = 1 And ";break;
            default: break;
        }
        // Survey filters. MostrarPor[10] requires the prospect in ProspectosEncuestas and
        // MostrarPor[11] excludes it, each optionally narrowed to the saved IdEncuesta. With
        // neither box checked, a saved survey id alone joins and filters by that survey.
        m1=getFiltroDirectorioValue("MostrarPor[10]");
        m2=getFiltroDirectorioValue("MostrarPor[11]");
        m3=getFiltroDirectorioSql("IdEncuesta");
        m4=getFiltroDirectorioValue("MostrarPor[14]");
        if(m1.length()>0||m2.length()>0)
        {
            if(!s.contains(".ProspectosEncuestas e")) {
                s+=", "+getDealerDatabase()+".ProspectosEncuestas e";
                w+="a.IdProspecto = e.IdProspecto And ";
            }
            if(m1.length()>0)
                w+="a.IdProspecto In (Select IdProspecto From "+getDealerDatabase()+".ProspectosEncuestas"+(m3.length()==0?"":" Where IdEncuesta = '"+m3+"'")+") And ";
            if(m2.length()>0)
                w+="Not a.IdProspecto In (Select IdProspecto From "+getDealerDatabase()+".ProspectosEncuestas"+(m3.length()==0?"":" Where IdEncuesta = '"+m3+"'")+") And ";
        }
        else
        {
            // In this fallback the e.IdEncuesta condition is added only together with the join. If
            // the survey join already exists, the survey id adds no condition.
            if(m3.length()>0)
            {
                if(!s.contains(".ProspectosEncuestas e")) {
                    s+=", "+getDealerDatabase()+".ProspectosEncuestas e";
                    w+="a.IdProspecto = e.IdProspecto And ";
                    w+="e.IdEncuesta = '"+m3+"' And ";
                }
            }
        }
        // Product-of-interest (MostrarPor[14]) or date type 10 joins the inventory database's
        // prospectosinteresados as pi and keeps only rows whose IdVenta is empty.
        if(m4.length()>0||getFiltroDirectorioInt("IdTipoFecha")==10){
            s+=", "+getDataBaseInventario()+".prospectosinteresados pi";
            w+="a.IdProspecto = pi.IdProspecto And ";
            w+="pi.IdVenta = '' And ";
        }
            // A saved brand always limits results to cars of that brand through a subquery on the
            // corporate autos catalog.
            v=getFiltroDirectorioSql("IdMarca");
            if(v.length()>0)
            w+=" a.IdAuto in (Select IdAuto from "+getCorporateCatalogsSeminuevos()+".autos where IdMarca='"+v+"') And ";
        // Outside digital sessions the same brand is also applied through an Autos join (alias au)
        // on a.IdAuto.
        if(!getSessionBoolean("HabilitarDigital"))
        {
            v=getFiltroDirectorioSql("IdMarca");
            if(v.length()>0)
            {
                if(!s.contains(""+getCorporateCatalogsSeminuevos()+".Autos au"))
                    s += ", " + getCorporateCatalogsSeminuevos() + ".Autos au";
                w += "a.IdAuto = au.IdAuto And ";
                w += "au.IdMarca = '" + v + "' And ";
            }
        }
        // The vehicle filters below match the prospect's own IdAuto, Modelo, IdProducto and
        // IdColor columns exactly.
        v=getFiltroDirectorioSql("IdAuto");
        if(v.length()>0)
            w+="a.IdAuto = '"+v+"' And ";
        v=getFiltroDirectorioSql("Modelo");
        if(v.length()>0)
            w+="a.Modelo = '"+v+"' And ";
        v=getFiltroDirectorioSql("IdProducto");
        if(v.length()>0)
            w+="a.IdProducto = '"+v+"' And ";
        v=getFiltroDirectorioSql("IdColor");
        if(v.length()>0)
            w+="a.IdColor = '"+v+"' And ";
        // Users whose IdPuesto is "PR002" skip the ownership restriction entirely.
        if(!"PR002".equals(getSessionValue("IdPuesto")))
        {
            // Estos perfiles ven todos los prospectos; el resto solo los propios o compartidos
            switch(getSessionInteger("IdPerfil"))
            {
                case 1:
                case 2:
                case 20:
                case 22:
                case 23:
                case 24:
                    break;
                default:
                	// For other profiles the own-or-shared condition applies only while the
                	// MostrarTodosProspectos parameter is empty. Any value there, even "0", lets
                	// these profiles see every prospect.
                	if("".equals(getParametroDeSistema("Habilitar","MostrarTodosProspectos")))
                		w+="(a.IdPropietario = '"+getSessionValue("IdUsuario")+"' Or a.IdCompartido = '"+getSessionValue("IdUsuario")+"') And ";
                    break;
            }
        }
        // Profile 20 is restricted to prospects registered on or after a fixed cutoff timestamp.
        if(getSessionInteger("IdPerfil")==20)
            w+=" a.Registro >= '2016-09-26 00:00:00' And ";
        // Each helper returns either "" or conditions ending in " And ", so they can be appended
        // without any separator logic.
        w+=getBusquedaDeNombre();
        w+=getBusquedaPorFecha();
        // Warranty ranges are read from the saved OriginalInicio/OriginalFin values, and they
        // apply only when the request carries a valid "Original" date parameter. The Ventas join
        // is added once and recorded in banVentas.
        if(isValidDateParameter("Original"))
        {
            i=getFiltroDirectorioSql("OriginalInicio");
            f=getFiltroDirectorioSql("OriginalFin");
            if(!banVentas)
            {
                s+=", "+getDealerDatabase()+".Ventas v";
                w+="a.IdProspecto = v.IdProspecto And ";
                banVentas=true;
            }
            w+= " v.TerminacionGarantiaOriginal Between '"+i+" 00:00:00' And '"+f+" 23:59:59' And ";
        }
        // Extended-warranty range, gated by the "Extendida" date parameter. It joins Ventas only
        // if no earlier step set banVentas.
        if(isValidDateParameter("Extendida"))
        {
            i=getFiltroDirectorioSql("ExtendidaInicio");
            f=getFiltroDirectorioSql("ExtendidaFin");
            if(!banVentas)
            {
                s+=", "+getDealerDatabase()+".Ventas v";
                w+="a.IdProspecto = v.IdProspecto And ";
            }
            w+=" v.TerminacionGarantiaExtendida Between '"+i+" 00:00:00' And '"+f+" 23:59:59' And ";
        }
        // Phone, e-mail, MostrarPor flag and distributor/executive conditions are appended here,
        // each as a self-contained fragment.
        w+=getBusquedaPorTelefono();
        w+=getBusquedaPoreMail();
        w+=getBusquedaMostrarPor();
        w+=getBusquedaDistribuidor();
        // Group scoping. With a real session group (not "0000000000") in a digital session,
        // prospects owned or shared by that group's executives are kept. Otherwise the session
        // group restricts owners only while GrupoTrabajoDirectorio is empty, and failing that a
        // saved IdGrupo filter is used.
        v=getFiltroDirectorioSql("IdGrupo");
        String idGrupo=getSessionValue("IdGrupo");
        if(idGrupo!=null && !idGrupo.equalsIgnoreCase("0000000000") && getSessionBoolean("HabilitarDigital"))
        {
            s+=", "+getDealerDatabase()+".Ejecutivos ej";
            w+="(a.IdPropietario = ej.IdEjecutivo Or ";
            w+="a.IdCompartido = ej.IdEjecutivo) And ";
            w+="ej.IdGrupo = '"+idGrupo+"' And ";
        }
        else{
            if(idGrupo!=null && !idGrupo.equalsIgnoreCase("0000000000") && "".equals(getParametroDeSistema("Habilitar","GrupoTrabajoDirectorio")))
            {
                s+=", "+getDealerDatabase()+".Ejecutivos ej";
                w+="a.IdPropietario = ej.IdEjecutivo And ";
                w+="ej.IdGrupo = '"+idGrupo+"' And ";
            }
            else if(v.length()>0)
            {
                s+=", "+getDealerDatabase()+".Ejecutivos ej";
                w+="a.IdPropietario = ej.IdEjecutivo And ";
                w+="ej.IdGrupo = '"+v+"' And ";
            }
        }
        // The business type is matched through ProspectosTipoNegocio (alias pt), added once.
        v=getFiltroDirectorioSql("IdTipoNegocio");
        if(v.length()>0)
        {
            if(!s.contains(".ProspectosTipoNegocio pt"))
                s += ", " + getDealerDatabase() + ".ProspectosTipoNegocio pt";
            w+="a.IdProspecto = pt.IdProspecto And ";
            w+="pt.IdTipoNegocio = '"+v+"' And ";
        }
        v=getFiltroDirectorioSql("IdTipoDePrimerContacto");
        if(v.length()>0)
            w+="a.IdTipoPrimerContacto = '"+v+"' And ";
        v=getFiltroDirectorioSql("IdTipoDePrimerContacto");
        if(v.length()>0)
            w+="a.IdTipoPrimerContacto = '"+v+"' And ";
        v=getFiltroDirectorioSql("IdFuente");
        if(v.length()>0)
            w+="a.IdFuente = '"+v+"' And ";
        v=getFiltroDirectorioSql("IdSubcampana");
        if(v.length()>0)
            w+="a.IdSubcampana = '"+v+"' And ";
        if(getSessionBoolean("HabilitarPedido"))
        {
            v=getFiltroDirectorioSql("IdStatusPedido");
            if(v.length()>0)
                w+="a.IdStatusPedido = '"+v+"' And ";
        }
        v=getFiltroDirectorioSql("IdStatus");
        if(v.length()>0)
            w+="a.IdStatus = '"+v+"' And ";
        v=getFiltroDirectorioSql("IdSubstatus");
        // A substatus filter joins follow-ups and requires a follow-up row with that substatus.
        if(v.length()>0)
        {
            if(!s.contains(".Seguimientos s"))
                s+=", "+getDealerDatabase()+".seguimientos s";
            w+="s.IdSubstatus = '"+v+"' And a.IdProspecto = s.IdProspecto And ";
        }

        v=getFiltroDirectorioSql("IdTipoDeVenta");
        if(v.length()>0)
            w+="a.IdTipoDeVenta = '"+v+"' And ";
        v=getFiltroDirectorioSql("IdFormaDePago");
        if(v.length()>0)
            w+="a.IdTipoDeCompra = '"+v+"' And ";
        v=getFiltroDirectorioSql("IdPosibilidad");
        if(v.length()>0)
            w+="a.IdTipoDeCierre = '"+v+"' And ";
        v=getFiltroDirectorioSql("IdStatusCredito");
        if(v.length()>0)
            w+="a.IdStatusCredito = '"+v+"' And ";
        v=getFiltroDirectorioSql("IdTipoActividadGiro");
        if(v.length()>0)
            w+="a.IdTipoActividadGiro = '"+v+"' And ";
        v=getFiltroDirectorioSql("Contrato");
        if(v.length()>0)
            w += "a.Contrato = '" + v + "' And ";
        // Temperature filter: a prospect qualifies when the sum of its checklist Calentura values
        // falls within the bounds. With minimum 10 and maximum 20 the HAVING clause is
        // Sum(Calentura) Between '10' And '20'. With only one bound it becomes >= or <=.
        m1=getFiltroDirectorioSql("TemperaturaMinima");
        m2=getFiltroDirectorioSql("TemperaturaMaxima");
        if(m1.length()>0||m2.length()>0)
        {
            if(!s.contains(".ProspectosChecklist pc")) {
                s+=", "+getDealerDatabase()+".ProspectosChecklist pc";
                w+="a.IdProspecto = pc.IdProspecto And ";
            }
            // The subquery groups checklist rows per prospect, so the bound applies to the total
            // and not to each row.
            m3="Select Distinct ";
            m3+="  a.IdProspecto ";
            m3+="From ";
            m3+="  "+getDealerDatabase()+".Prospectos a, "+getDealerDatabase()+".ProspectosChecklist b ";
            m3+="Where ";
            m3+="  a.IdProspecto = b.IdProspecto ";
            m3+="Group By ";
            m3+="  a.IdProspecto ";
            m3+="Having ";
            if(m1.length()>0&&m2.length()>0)
                m3+="  Sum(Calentura) Between '"+m1+"' And '"+m2+"'";
            else if(m1.length()>0)
                m3+="  Sum(Calentura) >= '"+m1+"' ";
            else if(m2.length()>0)
                m3+="  Sum(Calentura) <= '"+m2+"'";
            w+="a.IdProspecto In ("+m3+") And ";
        }
        // Valuation filter. A plain code matches vl.IdStatus directly. Codes "90" to "95" mean
        // status 9 plus a proposal number in valuacionprecios.
        v=getFiltroDirectorioSql("IdValuacion");
        if(v.length()>0)
        {
            if(!s.contains(".Valuaciones pt"))
                s += ", " + getDealerDatabase() + ".Valuacion vl";
            w += "a.IdProspecto = vl.IdProspecto And ";
            if("90".equals(v) || "91".equals(v) || "92".equals(v) || "93".equals(v) || "94".equals(v) || "95".equals(v)){
                s+=" Left Join "+getDealerDatabase()+".valuacionprecios vp ON vl.IdValuacion = vp.IdValuacion ";
                // The proposal number is the code's second character, so "93" gives substring(1,2)
                // = "3" and the condition vp.Propuesta = '3'.
                String propuesta = StringUtils.substring(v,1,2);
                w += "vl.IdStatus = '9' And ";
                w += " vp.Propuesta = '"+propuesta+"' And ";
            }else{
                w += "vl.IdStatus = '" + v + "' And ";
            }
        }
        // Company text is matched as a substring of either Empresa or RazonSocial.
        v=getFiltroDirectorioSql("Empresa");
        if(v.length()>0)
            w+="(a.Empresa Like '%"+v+"%' Or a.RazonSocial Like '%"+v+"%') And ";
        // A VIN matches prospects that have a survey row with that exact Vin.
        v=getFiltroDirectorioSql("VIN");
        if(v.length()>0)
            w+="a.IdProspecto In (Select IdProspecto From "+getDealerDatabase()+".EncuestasProspectos where Vin='"+v+"') And ";
        v=getFiltroDirectorioSql("RFC");
        if(v.length()>0)
            w+="(a.RFC Like '%"+v+"%' ) And ";
        v=getFiltroDirectorioSql("RazonSocial");
        if(v.length()>0)
            w+="(a.Empresa Like '%"+v+"%' Or a.RazonSocial Like '%"+v+"%') And ";
        v=getFiltroDirectorioSql("RFC");
        if(v.length()>0)
            w+="(a.RFC Like '%"+v+"%' Or a.RFCFacturacion Like '%"+v+"%') And ";
        // Person type is compared with the IdTipoPersona column.
        v=getFiltroDirectorioSql("IdTipoDePersona");
        if(v.length()>0)
            w+="a.IdTipoPersona = '"+v+"' And ";
        // Rejection reason, rejection type and "Rechazado" all share the Rechazos join (alias r)
        // and add their own condition on it.
        v=getFiltroDirectorioSql("IdMotivoDeRechazo");
        if(v.length()>0)
        {
            if(!s.contains(".Rechazos r"))
                s+=", "+getDealerDatabase()+".Rechazos r";
            w+="a.IdProspecto = r.IdProspecto And ";
            w+="r.IdMotivoDeRechazo = '"+v+"' And ";
        }
        v=getFiltroDirectorioSql("IdTipoDeRechazo");
        if(v.length()>0)
        {
            if(!s.contains(".Rechazos r"))
                s+=", "+getDealerDatabase()+".Rechazos r";
            w+="a.IdProspecto = r.IdProspecto And ";
            w+="r.IdTipoDeRechazo = '"+v+"' And ";
        }
        v=getFiltroDirectorioSql("Rechazado");
        if(v.length()>0)
        {
            if(!s.contains(".Rechazos r"))
                s+=", "+getDealerDatabase()+".Rechazos r";
            w+="a.IdProspecto = r.IdProspecto And ";
            w+="r.Tipo = '"+v+"' And ";
            // The "Rechazado" filter also requires the prospect to be in the status that the
            // Status/Rechazo system parameter names as rejected.
            w+="a.IdStatus = '"+getParametroDeSistema("Status","Rechazo")+"' And ";
        }
        // Each fleet filter below joins prospectosflotillas (alias pflot) at most once, tracked
        // through s.contains, and then adds its own equality condition.
        v=getFiltroDirectorioSql("IdActividadEmpresa");
        if(v.length()>0)
        {
            if(!s.contains(".prospectosflotillas pflot"))
            {
                s+=", "+getDealerDatabase()+".prospectosflotillas pflot";
                w+="a.IdProspecto = pflot.IdProspecto And ";
            }
            w+="pflot.IdActividadEmpresa = '"+v+"' And ";
        }
        v=getFiltroDirectorioSql("IdAcuerdo");
        if(v.length()>0)
        {
            if(!s.contains(".prospectosflotillas pflot"))
            {
                s+=", "+getDealerDatabase()+".prospectosflotillas pflot";
                w+="a.IdProspecto = pflot.IdProspecto And ";
            }
            w+="pflot.IdAcuerdo = '"+v+"' And ";
        }
        v=getFiltroDirectorioSql("IdCosteAnual");
        if(v.length()>0)
        {
            if(!s.contains(".prospectosflotillas pflot"))
            {
                s+=", "+getDealerDatabase()+".prospectosflotillas pflot";
                w+="a.IdProspecto = pflot.IdProspecto And ";
            }
            w+="pflot.IdCosteAnual = '"+v+"' And ";
        }
        v=getFiltroDirectorioSql("IdDisposicion");
        if(v.length()>0)
        {
            if(!s.contains(".prospectosflotillas pflot"))
            {
                s+=", "+getDealerDatabase()+".prospectosflotillas pflot";
                w+="a.IdProspecto = pflot.IdProspecto And ";
            }
            w+="pflot.IdDisposicion = '"+v+"' And ";
        }
        v=getFiltroDirectorioSql("IdPolitica");
        if(v.length()>0)
        {
            if(!s.contains(".prospectosflotillas pflot"))
            {
                s+=", "+getDealerDatabase()+".prospectosflotillas pflot";
                w+="a.IdProspecto = pflot.IdProspecto And ";
            }
            w+="pflot.IdPolitica = '"+v+"' And ";
        }
        v=getFiltroDirectorioSql("IdRazonCompra");
        if(v.length()>0)
        {
            if(!s.contains(".prospectosflotillas pflot"))
            {
                s+=", "+getDealerDatabase()+".prospectosflotillas pflot";
                w+="a.IdProspecto = pflot.IdProspecto And ";
            }
            w+="pflot.IdRazonCompra = '"+v+"' And ";
        }
        v=getFiltroDirectorioSql("IdTipoFlota");
        if(v.length()>0)
        {
            if(!s.contains(".prospectosflotillas pflot"))
            {
                s+=", "+getDealerDatabase()+".prospectosflotillas pflot";
                w+="a.IdProspecto = pflot.IdProspecto And ";
            }
            w+="pflot.IdTipoFlota = '"+v+"' And ";
        }
        v=getFiltroDirectorioSql("IdTipoRepresentacion");
        if(v.length()>0)
        {
            if(!s.contains(".prospectosflotillas pflot"))
            {
                s+=", "+getDealerDatabase()+".prospectosflotillas pflot";
                w+="a.IdProspecto = pflot.IdProspecto And ";
            }
            w+="pflot.IdTipoRepresentacion = '"+v+"' And ";
        }
        v=getFiltroDirectorioSql("IdClasificacion");
        if(v.length()>0)
        {
            if(!s.contains(".prospectosflotillas pflot"))
            {
                s+=", "+getDealerDatabase()+".prospectosflotillas pflot";
                w+="a.IdProspecto = pflot.IdProspecto And ";
            }
            w+="pflot.IdClasificacion = '"+v+"' And ";
        }
        // Pauta and commercial offer are matched against the brand database's catalogs, joined
        // through the prospect's IdPauta and IdOfertaComercial.
        v=getFiltroDirectorioSql("IdPauta");
        if(v.length()>0)
        {
            s+=", "+getBrandDatabase()+".Pauta pauta";
            w+="pauta.IdPauta = '"+v+"' And a.IdPauta = pauta.IdPauta And ";
        }
        v=getFiltroDirectorioSql("IdOfertaComercial");
        if(v.length()>0)
        {
            s+=", "+getBrandDatabase()+".OfertaComercial ofcom";
            w+="ofcom.IdOfertaComercial = '"+v+"' And "+"a.IdOfertaComercial = ofcom.IdOfertaComercial And ";
        }
        // Profile 20 also sees only leads.
        if(getSessionInteger("IdPerfil")==20)
            w+="a.Lead <> 0 And ";
        // Purchase month and temperature share one join to ProspectosDatosAdicionales (alias pda).
        // Each condition repeats the join predicate, so either one alone still links pda to the
        // prospect.
        if(getFiltroDirectorioValue("MesDeCompra").length()>0||getFiltroDirectorioValue("IdTemperatura").length()>0)
        {
            s+=", "+getDealerDatabase()+".ProspectosDatosAdicionales pda";
            v=getFiltroDirectorioSql("MesDeCompra");
                if(v.length()>0) w+="pda.MesDeCompra = '"+v+"' And pda.IdProspecto = a.IdProspecto And ";
            v=getFiltroDirectorioSql("IdTemperatura");
            if(v.length()>0) w+="pda.IdTemperatura = '"+v+"' And pda.IdProspecto = a.IdProspecto And ";
        }
        // With CambiosCAC set to "1", the session's Subcampanas variable is placed inside IN (...)
        // as it is, so it must already be a SQL list.
        if(("1").equals(getParametroDeSistema("Habilitar","CambiosCAC")) && !"".equals(getSessionVariable("Subcampanas")))
            w+= " a.IdSubcampana in ("+getSessionVariable("Subcampanas")+") And ";

        // Every fragment ends in " And ", so the last five characters are dropped. "a.IdAuto = 'X'
        // And " becomes "a.IdAuto = 'X'". With no conditions, no WHERE clause is added.
        if(w.length()!=0)
            s+=" Where "+w.substring(0,w.length()-5);
        try
        {
            // The user's earlier rows are deleted, the INSERT runs, and the rows are counted. The
            // count becomes the result only if the insert and the count query both succeed and
            // return a row; otherwise total stays -1.
            connection=getConnectionManager(getServerPoolName());
            try
            {
                // El Insert se ejecuta aunque el Delete falle
                if(connection.execute("Delete From "+getDealerDatabase()+".ProspectosResultados"+getSessionValue("IdUsuario")+" Where IdUsuario = '"+getSessionValue("IdUsuario")+"'")
                        & connection.execute(s)
                        && connection.executeQuery("Select Count(IdUsuario) As Total From "+getDealerDatabase()+".ProspectosResultados"+getSessionValue("IdUsuario")+" Where IdUsuario = '"+getSessionValue("IdUsuario")+"'")
                        && connection.next())
                    total=connection.getDouble("Total");
            }
            catch(Exception e){registerError("processDirectorySearch",e);}
            // The connection is closed even when the statements throw, because that exception is
            // caught inside.
            connection.close();
        }
        catch(Exception e)
        {
            registerError("processDirectorySearch",e);
        }
        return(total);
    }
    /**
     * Builds the name condition. The split fields (first, second, paternal, maternal) take
     * priority and are joined into one LIKE pattern. When all four are empty, the full-name filter
     * is searched instead. A prospect-key substring is added in both cases.
     */
    public String getBusquedaDeNombre()
    {
        String q;
        String n,s,p,m,nc,c;
        q="";
        // Values are passed through getValueReplaceDir before sqlText, so escaping is applied to
        // the already-replaced text.
        n=sqlText(getValueReplaceDir(getFiltroDirectorioValue("Nombre")));
        s=sqlText(getValueReplaceDir(getFiltroDirectorioValue("SegundoNombre")));
        p=sqlText(getValueReplaceDir(getFiltroDirectorioValue("Paterno")));
        m=sqlText(getValueReplaceDir(getFiltroDirectorioValue("Materno")));
        // As an example, Nombre "Ana" and Paterno "Ruiz" with the rest empty give '%Ana%%Ruiz%%'.
        // That matches full names containing those parts in that order.
        if(n.length()==0&&s.length()==0&&p.length()==0&&m.length()==0)
        {
            nc = sqlText(getValueReplaceDir(getFiltroDirectorioValue("NombreCompleto")));
            if (nc.length()!=0) {
                // For session country "CO" the full-name box matches only NombreCompleto or RFC.
                // Elsewhere it also searches RFCFacturacion, Empresa and RazonSocial.
                if("CO".equals(getSessionValue("IdPais"))) {
                    q += "(a.NombreCompleto Like '%" + nc + "%' Or RFC Like '%" + nc + "%') And ";
                }
                else {
                    q += "(a.NombreCompleto Like '%" + nc + "%' Or RFC Like '%" + nc + "%' Or RFCFacturacion Like '%" + nc + "%' Or a.Empresa Like '%" + nc + "%' Or a.RazonSocial Like '%" + nc + "%') And ";
                }
            }
        }
        else
            q="a.NombreCompleto Like '%"+n+"%"+s+"%"+p+"%"+m+"%' And ";
        // The prospect key is a substring match on IdProspecto, added even when no name was given.
        c=getFiltroDirectorioSql("ClaveProspecto");
        if(c.length()>0)
            q+="a.IdProspecto Like '%"+c+"%' And ";
        return(q);
    }
    /**
     * Builds the date-range condition on the column that matches the saved date type, using the
     * aliases joined in processDirectorySearch. The range covers whole days, from 00:00:00 on the
     * start date to 23:59:59 on the end date. It returns "" unless both dates are saved.
     */
    public String getBusquedaPorFecha()
    {
        String s,i,f;
        s="";
        i=getFiltroDirectorioSql("FechaInicio");
        f=getFiltroDirectorioSql("FechaFin");
        if(i.length()!=0&&f.length()!=0)
        {
            // Types 2, 3, 4, 6, 7, 9 and 10 need their alias (d, v, s, r, c, pi) to be present in
            // the FROM clause, which processDirectorySearch adds for the same types.
            switch(getFiltroDirectorioInt("IdTipoFecha"))
            {
                case 2: s="d.Fecha"; break;
                case 3: s="v.Entrega"; break;
                case 4: s="v.Facturada"; break;
                case 5: s="a.FechaInactivo"; break;
                case 6: s="s.Programada"; break;
                case 7: s="r.Fecha"; break;
                case 8: s="a.Registro"; break;
                case 9: s="c.Registro"; break;
                case 10: s="pi.Fecha"; break;
                case 11: s="a.CitaShowFecha"; break;
                // Type 0, which means unset or non-numeric, and any unknown type filter on the
                // first-contact date.
                default: s="a.PrimerContacto"; break;
            }
            s+=" Between '"+i+" 00:00:00' And '"+f+" 23:59:59' And ";
        }
        return(s);
    }
    /**
     * A saved phone fragment matches anywhere in any of the five phone columns of alias a. It
     * returns "" when nothing is saved.
     */
    public String getBusquedaPorTelefono()
    {
        String s,t;
        s="";
        t=getFiltroDirectorioSql("Telefono");
        if(t.length()>0)
            s="(a.Telefono1 Like '%"+t+"%' Or a.Telefono2 Like '%"+t+"%' Or a.Oficina1 Like '%"+t+"%' Or a.Oficina2 Like '%"+t+"%' Or a.Celular Like '%"+t+"%') And ";
        return(s);
    }
    /**
     * Builds a subquery condition for the credit code passed in, escaped with sqlText, against
     * prospectosdatosadicionales.CodigoCredito.
     */
    public String getBusquedaPorCodigodeCredito(String CodigoCredito)
    {
        String s;
        getFiltroDirectorioValue("CodigoCredito");
        s=" a.IdProspecto IN (select IdProspecto from "+getDealerDatabase()+".prospectosdatosadicionales where CodigoCredito='"+sqlText(CodigoCredito)+"') And ";
        return(s);
    }
    /**
     * A saved e-mail matches as a substring of either the personal or the office address.
     */
    public String getBusquedaPoreMail()
    {
        String s,v;
        s="";
        v=getFiltroDirectorioSql("eMail");
        if(v.length()>0)
            s="(a.eMail Like '%"+v+"%' Or a.eMailOficina Like '%"+v+"%') And ";
        return(s);
    }
    /**
     * Turns saved MostrarPor checkbox rows into flag conditions on alias a. [0] floor prospects,
     * [1] received, [2] not received, [8] duplicates listed in prospectosduplicadosids on either
     * side, [9] important, [12] leads, [13] with a credit code, [14] with an inventory interest,
     * [15] neither lead nor floor.
     */
    public String getBusquedaMostrarPor()
    {
        String v,sv,s;
        s="";
        v=getFiltroDirectorioValue("MostrarPor[0]");
        if(v.length()>0)
            s+="a.Piso <> 0 And ";
        v=getFiltroDirectorioValue("MostrarPor[1]");
        // [1] and [2] are read together and each adds its own condition, so both checked give
        // Recibido <> 0 And Recibido = 0.
        sv=getFiltroDirectorioValue("MostrarPor[2]");
        if(v.length()>0)
            s+="a.Recibido <> 0 And ";
        if(sv.length()>0)
            s+="a.Recibido = 0 And ";
        v=getFiltroDirectorioValue("MostrarPor[8]");
        if(v.length()>0)
            s+="a.Duplicado <> 0 And (a.Idprospecto in (select Idprospecto from "+getDealerDatabase()+".prospectosduplicadosids) Or a.Idprospecto in (select IdProspectoDuplicado from "+getDealerDatabase()+".prospectosduplicadosids)) And ";
        v=getFiltroDirectorioValue("MostrarPor[9]");
        if(v.length()>0)
            s+="a.Importante <> 0 And ";
        v=getFiltroDirectorioValue("MostrarPor[12]");
        if(v.length()>0)
            s+="a.Lead <> 0 And ";
        v=getFiltroDirectorioValue("MostrarPor[13]");
        if(v.length()>0)
            s+="a.IdProspecto IN (select IdProspecto from "+getDealerDatabase()+".prospectosdatosadicionales where CodigoCredito <> '') AND ";
        v=getFiltroDirectorioValue("MostrarPor[14]");
        if(v.length()>0)
            s+="a.IdProspecto IN (Select IdProspecto from "+getDataBaseInventario()+".prospectosinteresados) AND ";
        v=getFiltroDirectorioValue("MostrarPor[15]");
        if(v.length()>0)
            s+="a.Lead = 0 And a.Piso = 0 And ";
        return(s);
    }
    /**
     * Distributor, current executive (as owner or sharer) and previous executive conditions, each
     * added only when its saved filter is non-empty.
     */
    public String getBusquedaDistribuidor()
    {
        String v,s;
        s="";
        v=getFiltroDirectorioSql("IdDistribuidor");
        if(v.length()>0)
            s+="a.IdDistribuidor = '"+v+"' And ";
        v=getFiltroDirectorioSql("IdEjecutivo");
        if(v.length()>0)
            s+="(a.IdPropietario = '"+v+"' Or a.IdCompartido = '"+v+"') And ";
        v=getFiltroDirectorioSql("IdEjecutivoAnterior");
        if(v.length()>0)
            s+="a.IdEjecutivoAnterior = '"+v+"' And ";
        return(s);
    }
    /**
     * Builds the page query over the results that processDirectorySearch stored. It joins
     * Prospectos to the user's ProspectosResultados table and can narrow by phone, credit code or
     * e-mail when the quick search sent them. It orders by the saved preference and pages by 100.
     */
    public String getSummarySentence(boolean applyFilters)
    {
        String s,v;
        s="Select Distinct ";
        s+="  a.IdProspecto, a.IdTipoDeCierre, Concat(a.Nombre, Case When Length(a.SegundoNombre) = 0 Then '' Else Concat(' ', a.SegundoNombre) End, ' ', a.Paterno, ' ', a.Materno) As Prospecto, ";
        s+="  a.PrimerContacto, a.Registro,  a.Telefono1, a.Telefono2, a.Celular,a.Oficina1,a.Oficina2, a.eMail, a.Empresa, a.NombreFactura, a.IdDistribuidor, a.IdSubcampana, ";
        s+="  a.IdPropietario, a.IdStatusCredito, a.IdTipoActividadGiro, a.IdProducto, a.IdColor, a.Modelo, ";
        s+="  a.IdAuto, a.IdTipoPrimerContacto, ";
        s+="  a.IdStatus ";
        s+="From ";
        s+="  "+getDealerDatabase()+".Prospectos a, ";
        // The table name must match the one processDirectorySearch filled, so both use the same
        // IdUsuario suffix.
        s+="  "+getDealerDatabase()+".ProspectosResultados"+getSessionValue("IdUsuario")+" b ";
        s+="Where ";
        s+="  a.IdProspecto = b.IdProspecto And ";
        // The refinements apply only when the request carries telefonoR, CodigoCredito or correoR.
        // Phone and e-mail values are read from the saved filters, while the credit code comes
        // from the request.
        if(isValidParameter("telefonoR"))
            s+=getBusquedaPorTelefono();
        if(isValidParameter("CodigoCredito"))
            s+=getBusquedaPorCodigodeCredito(getParameter("CodigoCredito"));
        if(isValidParameter("correoR"))
            s+=getBusquedaPoreMail();
        s+="  b.IdUsuario = '"+getSessionValue("IdUsuario")+"' ";
        // Grouping by IdProspecto leaves one row per prospect even if the results table holds
        // duplicates.
        s+="Group by a.IdProspecto ";
        // OrdenarPor "2" sorts by trimmed full name, and any other saved value by newest first
        // contact. With nothing saved, the OrdenPrimerContacto parameter chooses between the same
        // two orders.
        v=getFiltroDirectorioValue("OrdenarPor");
        if(v.length()>0)
        {
            if("2".equals(v))
                s+=" Order By Concat(TRIM(a.Nombre), Case When Length(TRIM(a.SegundoNombre)) = 0 Then '' Else Concat(' ', TRIM(a.SegundoNombre)) End, ' ', TRIM(a.Paterno), ' ', TRIM(a.Materno)) ";
            else
                s += " Order By a.PrimerContacto DESC ";
        }
        else
            if("1".equals(getParametroDeSistema("Habilitar","OrdenPrimerContacto")))
                s += " Order By a.PrimerContacto DESC ";
            else
                s+=" Order By Concat(TRIM(TRIM(a.Nombre)), Case When Length(TRIM(a.SegundoNombre)) = 0 Then '' Else Concat(' ', TRIM(a.SegundoNombre)) End, ' ', TRIM(a.Paterno), ' ', TRIM(a.Materno)) ";
        // The offset is (page - 1) * 100, so page 3 gives "Limit 200, 100". The cast truncates
        // before multiplying, so page 2.5 gives offset 100. Exports keep the same offset and take
        // the row count from the Directorio/NoExportar parameter.
        if(getParameterBoolean("isExportar"))
            s+="Limit "+((long)(getCurrentPage()-1.00d)*100)+", "+getParametroDeSistema("Directorio","NoExportar")+" ";
        else
            s+="Limit "+((long)(getCurrentPage()-1.00d)*100)+", 100 ";
        return(s);
    }
    
    /**
     * Fetches one page of directory results from an external API instead of running the SQL here.
     * It sends the session context Base64-encoded in the "token" query parameter and the saved
     * filters as a JSON body, then parses the reply as a JSON array. It returns null when the URL
     * is malformed, the request fails or the reply is not a JSON array.
     */
    protected JSONArray getDataDirectory(int page, boolean isDirectory){
        JSONArray jsonArray = null;	
		try {
			// Obtener los parametros para la api
			String originalInput = getParamsApi(isDirectory);
        	
	        // Codificar en Base64
	        String encodedString = Base64.getEncoder().encodeToString(originalInput.getBytes());
			
			// A Api de directorio
			URL url = new URL(getParametroDeSistema("ApiDirectory", "Url")+"?token="+encodedString);
        
	        // The request is a POST with a JSON content type. Output is enabled so the body can be
	        // written, and caching is turned off.
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoOutput(true);
	        connection.setDoInput(true);
	        // Redirects are not followed, so a redirect reply reaches the read below as is.
	        connection.setInstanceFollowRedirects(false);
	        connection.setDefaultUseCaches(false);
	        connection.setUseCaches(false);
	        connection.setRequestMethod("POST");
	        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
	        connection.setUseCaches(false);
	        		
			// Enviamos el contenido Json
			try (BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));) {
	            // The body comes from getContentJson with total false, so the API is asked for
	            // rows and not for a count.
	            wr.write(getContentJson(page));
	            wr.flush();
	        }
	        
	        // Obtenemos la respuesta
	        StringBuilder sb = new StringBuilder();
	        // The reply is read with the platform default charset, and its lines are concatenated
	        // without separators before parsing.
	        InputStreamReader in = new InputStreamReader(connection.getInputStream());
	        BufferedReader br = new BufferedReader(in);
	        String text;
	        while ((text = br.readLine()) != null) {
	            sb.append(text);
	        }
	        
	        // The connection is released only after the whole reply has been read.
	        connection.disconnect();
	        
	        String jsonString = sb.toString();
	        
	        jsonArray = new JSONArray(jsonString);
		}catch (MalformedURLException e) {
		}catch (IOException | JSONException e) {}
		return(jsonArray);
    }
    
    /**
     * Builds the session context for the directory API as a key=value query string joined by "&".
     * It covers user, profile, pool, databases, country, used-car and inventory settings,
     * rejection status, post, visibility and group parameters. Values are concatenated as they
     * are, and getDataDirectory then Base64-encodes the whole string.
     */
    protected String getParamsApi(boolean isDirectory) {
    		// habilitardigital is true only when the session enables digital and the
    		// Habilitar/MarcarLead parameter is "1", so the API can differ from the SQL path,
    		// which checks HabilitarDigital alone.
    		return "idejecutivo="+getSessionValue("IdUsuario")+"&idperfil="+getSessionValue("IdPerfil")+"&poolname="+getServerPoolName()+"&dealer="+getDealerDatabase()+"&brand="+getBrandDatabase()+"&idpais="+getSessionValue("IdPais")+"&habilitarseminuevos="+getSessionBoolean("HabilitarSeminuevos")+"&tipoinventario="+getParametroDeSistema("Habilitar","TipoInventario")+"&nombreinventariogrupo="+getParametroDeSistema("Obtener","NombreInventarioGrupo")+"&statusrechazo="+getParametroDeSistema("Status","Rechazo")+"&idpuesto="+getSessionValue("IdPuesto")+"&mostrartodosprospectos="+getParametroDeSistema("Habilitar","MostrarTodosProspectos")+"&corporatecatalogsseminuevos="+getCorporateCatalogsSeminuevos()+"&habilitardigital="+(getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "MarcarLead")))+"&directory="+isDirectory+"&idgrupo="+getSessionValue("IdGrupo")+"&habilitargrupotrabajodirectorio="+getParametroDeSistema("Habilitar","GrupoTrabajoDirectorio");
    }
    
    /**
     * Row request: total is false.
     */
    private String getContentJson(int page) {
    		return(getContentJson(false, page));
    }
    
    
    /**
     * Serializes every saved directory filter into the JSON body the directory API expects, by
     * string concatenation. Unset filters are sent as "", so each key is present except four
     * optional ones. total goes out as an unquoted boolean, so the same body can ask for either
     * rows or a count.
     */
    protected String getContentJson(boolean total, int page) {
    		String i,f,n,s,p,m,nc,c,tel,eMail,idStatus,idTipoNegocio,idTipoDeVenta,idFormaDePago,idTipoDePrimerContacto,idFuente,idSubcampana,idStatusPedido,idSubstatus,idPosibilidad,idStatusCredito,idTipoActividadGiro,contrato,empresa,vin,rfc,razonSocial,idTipoDePersona,idMotivoDeRechazo,idTipoDeRechazo,rechazado,idPauta,idOfertaComercial,mostrarPor0,mostrarPor1,mostrarPor2,mostrarPor8,mostrarPor9,mostrarPor12,mostrarPor13,mostrarPor14,mostrarPor15,mostrarPor3,mostrarPor5,mostrarPor6,mostrarPor4,mostrarPor7,mostrarPor10,mostrarPor11,mostrarPor16,idEncuesta,idMarca,idAuto,modelo,idProducto,idColor;
    		String originalInicio,originalFin,extendidaInicio,extendidaFin,mostrar,temperaturaMinima,temperaturaMaxima,idValuacion,idActividadEmpresa,idAcuerdo,idCosteAnual,idDisposicion,idPolitica,idRazonCompra,idTipoFlota,idTipoRepresentacion,idClasificacion,idDistribuidor,idEjecutivo,idEjecutivoAnterior,idGrupo,nombreQuienManeja,telefonoQuienManeja,eMailQuienManeja,score,contentJson,idCitaSearch;
    		int tipoFecha;
    		
    		// fechas
    		i=getFiltroDirectorioValue("FechaInicio");
        // Name fields go through getValueReplaceDir, as in the SQL path, but are not SQL-escaped
        // because they are sent as JSON text.
        f=getFiltroDirectorioValue("FechaFin");
    		
    		// nombres clientes
    		n=getValueReplaceDir(getFiltroDirectorioValue("Nombre"));
        s=getValueReplaceDir(getFiltroDirectorioValue("SegundoNombre"));
        p=getValueReplaceDir(getFiltroDirectorioValue("Paterno"));
        m=getValueReplaceDir(getFiltroDirectorioValue("Materno"));
        
        nc = getValueReplaceDir(getFiltroDirectorioValue("NombreCompleto"));
        
        c=getFiltroDirectorioValue("ClaveProspecto"); // cve prospecto
        tel=getFiltroDirectorioValue("Telefono"); // telefono
        eMail=getFiltroDirectorioValue("eMail"); // email
        idStatus=getFiltroDirectorioValue("IdStatus"); // Status de lead
        idTipoNegocio=getFiltroDirectorioValue("IdTipoNegocio"); // Tipo de Negocio
        idTipoDeVenta=getFiltroDirectorioValue("IdTipoDeVenta"); // Tipo de Venta
        idFormaDePago=getFiltroDirectorioValue("IdFormaDePago"); // Forma de Pago
        idTipoDePrimerContacto=getFiltroDirectorioValue("IdTipoDePrimerContacto"); // Tipo de primer contacto
        idFuente=getFiltroDirectorioValue("IdFuente"); // Fuente
        idSubcampana=getFiltroDirectorioValue("IdSubcampana"); // Subcampaña
        idStatusPedido=getFiltroDirectorioValue("IdStatusPedido"); // Status de pedido
        idSubstatus=getFiltroDirectorioValue("IdSubstatus"); // Substatus
        idPosibilidad=getFiltroDirectorioValue("IdPosibilidad"); // Posibilidad
        idStatusCredito=getFiltroDirectorioValue("IdStatusCredito"); // Status de Credito
        idTipoActividadGiro=getFiltroDirectorioValue("IdTipoActividadGiro"); // Tipo de Actividad Giro
        contrato=getFiltroDirectorioValue("Contrato"); // Contrato
        
        empresa=getFiltroDirectorioValue("Empresa"); // Empresa
        vin=getFiltroDirectorioValue("VIN"); // VIN
        rfc=getFiltroDirectorioValue("RFC"); // RFC
        razonSocial=getFiltroDirectorioValue("RazonSocial"); // Razón Social
        idTipoDePersona=getFiltroDirectorioValue("IdTipoDePersona"); // Tipo de pesona
        idMotivoDeRechazo=getFiltroDirectorioValue("IdMotivoDeRechazo"); // Motivo de rechazo
        idTipoDeRechazo=getFiltroDirectorioValue("IdTipoDeRechazo"); // Tipo de rechazo
        rechazado=getFiltroDirectorioValue("Rechazado"); // Rechazado
        idPauta=getFiltroDirectorioValue("IdPauta"); // Pauta
        idOfertaComercial=getFiltroDirectorioValue("IdOfertaComercial"); // Oferta comercial
        
        mostrarPor0=getFiltroDirectorioValue("MostrarPor[0]"); // Mostrar por Piso
        mostrarPor1=getFiltroDirectorioValue("MostrarPor[1]"); // Mostrar por Recibidos
        mostrarPor2=getFiltroDirectorioValue("MostrarPor[2]"); // Mostrar por No Recibidos
        mostrarPor8=getFiltroDirectorioValue("MostrarPor[8]"); // Mostrar por Duplicados
        mostrarPor9=getFiltroDirectorioValue("MostrarPor[9]"); // Mostrar por Importantes
        mostrarPor12=getFiltroDirectorioValue("MostrarPor[12]"); // Mostrar por Leads
        mostrarPor13=getFiltroDirectorioValue("MostrarPor[13]"); // Mostrar por codigo de credito
        mostrarPor14=getFiltroDirectorioValue("MostrarPor[14]"); // Productos de interes
        mostrarPor15=getFiltroDirectorioValue("MostrarPor[15]");
        mostrarPor3=getFiltroDirectorioValue("MostrarPor[3]");
        mostrarPor5=getFiltroDirectorioValue("MostrarPor[5]"); // Mostrar por sin actividades programadas
        mostrarPor6=getFiltroDirectorioValue("MostrarPor[6]"); // Mostrar por con actividades programadas
        mostrarPor4=getFiltroDirectorioValue("MostrarPor[4]"); // Mostrar por Rechazos
        mostrarPor7=getFiltroDirectorioValue("MostrarPor[7]"); // Mostrar por Ventas
        mostrarPor10=getFiltroDirectorioValue("MostrarPor[10]"); // Mostrar por con encuesta
        mostrarPor11=getFiltroDirectorioValue("MostrarPor[11]"); // Mostrar por sin encuesta
        mostrarPor16=getFiltroDirectorioValue("MostrarPor[16]");
        
        idEncuesta=getFiltroDirectorioValue("IdEncuesta"); // Lista de Encuesta
        
        idMarca=getFiltroDirectorioValue("IdMarca"); // Marca
        idAuto=getFiltroDirectorioValue("IdAuto"); // Auto
        modelo=getFiltroDirectorioValue("Modelo"); // Modelo
        idProducto=getFiltroDirectorioValue("IdProducto"); // Version
        idColor=getFiltroDirectorioValue("IdColor"); // Color
        
        originalInicio=getFiltroDirectorioValue("OriginalInicio"); // Garantia original
        originalFin=getFiltroDirectorioValue("OriginalFin"); // Garantia original
        extendidaInicio=getFiltroDirectorioValue("ExtendidaInicio"); // Garantia extendida
        extendidaFin=getFiltroDirectorioValue("ExtendidaFin"); // Garantia extendida
        
        mostrar=getFiltroDirectorioValue("Mostrar"); // Mostrar por
        temperaturaMinima=getFiltroDirectorioValue("TemperaturaMinima"); // Temperatura mínima
        temperaturaMaxima=getFiltroDirectorioValue("TemperaturaMaxima"); // Temperatura máxima
        idValuacion=getFiltroDirectorioValue("IdValuacion"); // Valuación
        
        idActividadEmpresa=getFiltroDirectorioValue("IdActividadEmpresa");
        idAcuerdo=getFiltroDirectorioValue("IdAcuerdo");
        idCosteAnual=getFiltroDirectorioValue("IdCosteAnual");
        idDisposicion=getFiltroDirectorioValue("IdDisposicion");
        idPolitica=getFiltroDirectorioValue("IdPolitica");
        idRazonCompra=getFiltroDirectorioValue("IdRazonCompra");
        idTipoFlota=getFiltroDirectorioValue("IdTipoFlota");
        idTipoRepresentacion=getFiltroDirectorioValue("IdTipoRepresentacion");
        idClasificacion=getFiltroDirectorioValue("IdClasificacion");
        
        idDistribuidor=getFiltroDirectorioValue("IdDistribuidor"); 
        idEjecutivo=getFiltroDirectorioValue("IdEjecutivo");
        idEjecutivoAnterior=getFiltroDirectorioValue("IdEjecutivoAnterior");
        idGrupo=getFiltroDirectorioValue("IdGrupo");
        
        nombreQuienManeja=getFiltroDirectorioValue("NombreQuienManeja");
        telefonoQuienManeja=getFiltroDirectorioValue("TelefonoQuienManeja");
        eMailQuienManeja=getFiltroDirectorioValue("eMailQuienManeja");
        
        score=getFiltroDirectorioValue("Score");
        
        // This key is read as "idCitaSearch", while updateFiltrosDirectorio stores "IdCitaSearch".
        idCitaSearch=getFiltroDirectorioValue("idCitaSearch");
        
        // The date type is sent as a quoted number, and 0 when unset.
        tipoFecha=getFiltroDirectorioInt("IdTipoFecha");
        
    			// Every line ends with a comma except the final "total" entry, which keeps the
    			// object well formed whichever optional keys are added.
    			contentJson="{\n";
    		contentJson+="    \"idProspecto\": \""+c+"\","+"\n";
    			contentJson+="    \"nombreCompleto\": \""+nc+"\","+"\n";
    			contentJson+="    \"nombre\": \""+n+"\","+"\n";
    			contentJson+="    \"segundoNombre\": \""+s+"\","+"\n";
    			contentJson+="    \"paterno\": \""+p+"\","+"\n";
    			contentJson+="    \"materno\": \""+m+"\","+"\n";
    			contentJson+="    \"idFuente\": \""+idFuente+"\","+"\n";
    			contentJson+="    \"idSubcampana\": \""+idSubcampana+"\","+"\n";
    			contentJson+="    \"telefono\": \""+tel+"\","+"\n";
    			contentJson+="    \"eMail\": \""+eMail+"\", "+"\n";
    			contentJson+="    \"idStatus\": \""+idStatus+"\","+"\n";
    			// idDistribuidor, primerContacto and registro are always sent empty. The saved
    			// distributor filter travels as idDistribuidorFilter.
    			contentJson+="    \"idDistribuidor\": \"\","+"\n";
    			contentJson+="    \"primerContacto\": \"\","+"\n";
    			contentJson+="    \"tipoFecha\": \""+tipoFecha+"\","+"\n";
            // Dates are sent only as a pair. If either one is missing, both are sent empty,
            // matching getBusquedaPorFecha.
            if(i.length()!=0&&f.length()!=0){
            		contentJson+="    \"fechaInicio\": \""+i+"\","+"\n";
            		contentJson+="    \"fechaFin\": \""+f+"\","+"\n";
            }else{
            		contentJson+="    \"fechaInicio\": \"\","+"\n";
            		contentJson+="    \"fechaFin\": \"\","+"\n";
            }
            contentJson+="    \"mostrarPor0\": \""+mostrarPor0+"\","+"\n";
            contentJson+="    \"mostrarPor1\": \""+mostrarPor1+"\","+"\n";
            contentJson+="    \"mostrarPor2\": \""+mostrarPor2+"\","+"\n";
            contentJson+="    \"mostrarPor8\": \""+mostrarPor8+"\","+"\n";
            contentJson+="    \"mostrarPor9\": \""+mostrarPor9+"\","+"\n";
            contentJson+="    \"mostrarPor12\": \""+mostrarPor12+"\","+"\n";
            contentJson+="    \"mostrarPor13\": \""+mostrarPor13+"\","+"\n";
            contentJson+="    \"mostrarPor14\": \""+mostrarPor14+"\","+"\n";
            contentJson+="    \"mostrarPor15\": \""+mostrarPor15+"\","+"\n";
            contentJson+="    \"mostrarPor3\": \""+mostrarPor3+"\","+"\n";
            contentJson+="    \"mostrarPor5\": \""+mostrarPor5+"\","+"\n";
            contentJson+="    \"mostrarPor6\": \""+mostrarPor6+"\","+"\n";
            contentJson+="    \"mostrarPor4\": \""+mostrarPor4+"\","+"\n";
            contentJson+="    \"mostrarPor7\": \""+mostrarPor7+"\","+"\n";
            contentJson+="    \"mostrarPor10\": \""+mostrarPor10+"\","+"\n";
            contentJson+="    \"mostrarPor11\": \""+mostrarPor11+"\","+"\n";
            contentJson+="    \"mostrarPor16\": \""+mostrarPor16+"\","+"\n";
            contentJson+="    \"idTipoNegocio\": \""+idTipoNegocio+"\","+"\n";
            contentJson+="    \"idTipoDeVenta\": \""+idTipoDeVenta+"\","+"\n";
            contentJson+="    \"idFormaDePago\": \""+idFormaDePago+"\","+"\n";
            contentJson+="    \"idTipoDePrimerContacto\": \""+idTipoDePrimerContacto+"\","+"\n";
            contentJson+="    \"idStatusPedido\": \""+idStatusPedido+"\","+"\n";
            contentJson+="    \"idSubstatus\": \""+idSubstatus+"\","+"\n";
            contentJson+="    \"idPosibilidad\": \""+idPosibilidad+"\","+"\n";
            contentJson+="    \"idStatusCredito\": \""+idStatusCredito+"\","+"\n";
            contentJson+="    \"idTipoActividadGiro\": \""+idTipoActividadGiro+"\","+"\n";
            contentJson+="    \"contrato\": \""+contrato+"\","+"\n";
            contentJson+="    \"empresa\": \""+empresa+"\","+"\n";
            contentJson+="    \"vin\": \""+vin+"\","+"\n";
            contentJson+="    \"rfc\": \""+rfc+"\","+"\n";
            contentJson+="    \"razonSocial\": \""+razonSocial+"\","+"\n";
            contentJson+="    \"idTipoDePersona\": \""+idTipoDePersona+"\","+"\n";
            contentJson+="    \"idMotivoDeRechazo\": \""+idMotivoDeRechazo+"\","+"\n";
            contentJson+="    \"idTipoDeRechazo\": \""+idTipoDeRechazo+"\","+"\n";
            contentJson+="    \"rechazado\": \""+rechazado+"\","+"\n";
            contentJson+="    \"idPauta\": \""+idPauta+"\","+"\n";
            contentJson+="    \"idOfertaComercial\": \""+idOfertaComercial+"\","+"\n";
            contentJson+="    \"idEncuesta\": \""+idEncuesta+"\","+"\n";
            contentJson+="    \"idMarca\": \""+idMarca+"\","+"\n";
            contentJson+="    \"idAuto\": \""+idAuto+"\","+"\n";
            contentJson+="    \"modelo\": \""+modelo+"\","+"\n";
            contentJson+="    \"idProducto\": \""+idProducto+"\","+"\n";
            contentJson+="    \"idColor\": \""+idColor+"\","+"\n";
            contentJson+="    \"originalInicio\": \""+originalInicio+"\","+"\n";
            contentJson+="    \"originalFin\": \""+originalFin+"\","+"\n";
            contentJson+="    \"extendidaInicio\": \""+extendidaInicio+"\","+"\n";
            contentJson+="    \"extendidaFin\": \""+extendidaFin+"\","+"\n";
            contentJson+="    \"temperaturaMinima\": \""+temperaturaMinima+"\","+"\n";
            contentJson+="    \"temperaturaMaxima\": \""+temperaturaMaxima+"\","+"\n";
            contentJson+="    \"idClasificacion\": \""+idClasificacion+"\","+"\n";
            contentJson+="    \"idActividadEmpresa\": \""+idActividadEmpresa+"\","+"\n";
            contentJson+="    \"idAcuerdo\": \""+idAcuerdo+"\","+"\n";
            contentJson+="    \"idCosteAnual\": \""+idCosteAnual+"\","+"\n";
            contentJson+="    \"idDisposicion\": \""+idDisposicion+"\","+"\n";
            contentJson+="    \"idPolitica\": \""+idPolitica+"\","+"\n";
            contentJson+="    \"idRazonCompra\": \""+idRazonCompra+"\","+"\n";
            contentJson+="    \"idTipoFlota\": \""+idTipoFlota+"\","+"\n";
            contentJson+="    \"idTipoRepresentacion\": \""+idTipoRepresentacion+"\","+"\n";
            contentJson+="    \"idValuacion\": \""+idValuacion+"\","+"\n";
            contentJson+="    \"mostrar\": \""+mostrar+"\","+"\n";
            contentJson+="    \"idDistribuidorFilter\": \""+idDistribuidor+"\","+"\n";
            contentJson+="    \"idEjecutivo\": \""+idEjecutivo+"\","+"\n";
            contentJson+="    \"idEjecutivoAnterior\": \""+idEjecutivoAnterior+"\","+"\n";
            contentJson+="    \"idGrupo\": \""+idGrupo+"\","+"\n";
            contentJson+="    \"registro\": \"\","+"\n";
            contentJson+="    \"ordenarPor\": \""+getFiltroDirectorioValue("OrdenarPor")+"\","+"\n";
            contentJson+="    \"habilitarOrdenPrimerContacto\": \""+getParametroDeSistema("Habilitar","OrdenPrimerContacto")+"\","+"\n";
            // The page size is fixed at "100", the same as the SQL path, and page is the caller's
            // page number.
            contentJson+="    \"limit\": \"100\","+"\n";
            contentJson+="    \"page\": \""+page+"\","+"\n";
            contentJson+="    \"score\": \""+score+"\","+"\n";
            // These four keys are added only when their value is non-empty, and the API sees them
            // as absent otherwise.
            if(!nombreQuienManeja.isEmpty()) contentJson+="    \"nombreQuienManeja\": \""+nombreQuienManeja+"\","+"\n";
            if(!telefonoQuienManeja.isEmpty()) contentJson+="    \"telefonoQuienManeja\": \""+telefonoQuienManeja+"\","+"\n";
            if(!eMailQuienManeja.isEmpty()) contentJson+="    \"eMailQuienManeja\": \""+eMailQuienManeja+"\","+"\n";
            if(!idCitaSearch.isEmpty()) contentJson+="    \"idCitaSearch\": \""+idCitaSearch+"\","+"\n";
            contentJson+="    \"total\": "+total+"\n";
            contentJson+="}";
    			
    		return(contentJson);
    }
    
    /**
     * When Habilitar/RecalculoInternoCaraCara is "1", starts a background recalculation thread for
     * the session's database and user and returns without waiting. The directory load continues
     * while the thread runs. Progress lines are written to standard output.
     */
    protected void recalculoCaraCara() {
        System.out.println("RecalculoInterno CARA CARA");
        if("1".equals(getParametroDeSistema("Habilitar","RecalculoInternoCaraCara"))) {
            RecalculoCaraCara recalculoCaraCara;
            RecalculoCaraCaraThread hilo;
            // The recalculation gets the server pool, the BDC pool, the session database id, the
            // dealer database and the user, all captured now because the thread outlives this
            // request.
            recalculoCaraCara=new RecalculoCaraCara(getServerPoolName(),getBDCPoolName(),getSessionValue("IdBaseDeDatos"),getDealerDatabase(),getSessionValue("IdUsuario"));
            hilo=new RecalculoCaraCaraThread(recalculoCaraCara);
            hilo.start();
            System.out.println(recalculoCaraCara.toString());
        }
        System.out.println("continua la carga del directorio");
    }

    protected InputSelect getSegmentacionStellantis() {
        InputSelect marcaSegmentacion;
        String query;
        query = "SELECT \n" +
                "\tDistinct a.IdMarcaSegmentacion, a.Nombre As MarcaSegmentacion\n" +
                "FROM \n" +
                "\tCaldedexDB.MarcaSegmentacion a Inner Join \n" +
                "    CaldedexDB.Marcas b On (a.IdMarcaSegmentacion = b.IdMarcaSegmentacion) Inner Join\n" +
                "    " + getDealerDatabase() + ".EjecutivosMarcas c On (b.IdMarca = c.IdMarca)\n" +
                "Where\n" +
                "\tc.IdEjecutivo = '" + getSessionValue("IdUsuario") + "';";

        marcaSegmentacion = getInputSelect("grupoStellantis", "Grupo", null, getServerPoolName(),query,"(Todos)");
        marcaSegmentacion.setRequired(false);
        marcaSegmentacion.submitDependency("onchange", "dependencies/directorio/marcas.html");
        return (marcaSegmentacion);
    }

    /**
     * Adds a frame to the page form containing the executive reassignment relation, in a column
     * with id "ContinerRelationEjecutivo" so a dependency response can target it. closeFrame runs
     * after the content is added, which ends the frame opened on the form.
     */
    protected Frame addFrameReasignarStellantis(String frameTitle, String idMarcaSegmentacion) {
        Frame formFrame;

        formFrame = addForm().addFrame(frameTitle, null, new HTMLDiv("DivReasignar", null, null));

        form.addRow();
        form.addCol();
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol().setId("ContinerRelationEjecutivo");
        layout.add(getRelationReasignacionStellantis(idMarcaSegmentacion));
        formFrame.add(layout);
        form.closeFrame();
        return (formFrame);
    }

    /**
     * Same reassignment relation and container id, returned as a standalone layout headed by a
     * bold 20px label instead of a form frame.
     */
    protected Layout addFrameReasignarStellantisUsuarios(String frameTitle, String idMarcaSegmentacion) {
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(new HTMLLabel(null,null,null,"font-family: Montserrat,open sans, Helvetica Neue, Helvetica, Arial, sans-serif; font-size: 20px; font-weight: bold;",null,frameTitle));
        layout.addRow();
        layout.addCol().setId("ContinerRelationEjecutivo");
        layout.add(getRelationReasignacionStellantis(idMarcaSegmentacion));
        return (layout);
    }

    /**
     * Builds the two-list relation used to reassign prospects. The source lists active executives
     * who appear in the ROP report, are linked to brands in the given segmentation ids and are not
     * the current IdEjecutivo, narrowed to a work group when one applies. The destination starts
     * from a query on an empty executive id. It also sets the business type on the shared
     * sentences object.
     */
    private Layout getRelationReasignacionStellantis(String idMarcaSegmentacion) {
        // When GrupoDeTrabajoDistribuidores is "1" and no prospect is given, the group is taken
        // from the executive named in the request's IdEjecutivo rather than from the session.
        boolean banDistri=("1").equals(getParametroDeSistema("Habilitar","GrupoDeTrabajoDistribuidores"));
        String idGrupo = getSessionValue("IdGrupo");
        String idEjecutivo = getParameter("IdEjecutivo");
        if(banDistri) {
            if(isValidParameter("IdProspecto")){idGrupo = getSessionValue("IdGrupo");}
            else {
                Ejecutivos unEjecutivoBD = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
                unEjecutivoBD.search("IdEjecutivo ='" + sqlText(idEjecutivo) + "'");
                idGrupo = unEjecutivoBD.getValue("IdGrupo");
            }
        }
        ProspectosTipoDeNegocio      prospectoTipoNegocio;
        prospectoTipoNegocio=new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()),getDealerDatabase());
        prospectoTipoNegocio.search("IdProspecto='"+sqlText(getParameter("IdProspecto"))+"' And Activo = 1 "," Registro Desc Limit 1");
        // Business type precedence: the request's IdTipoNegocio, then the prospect's newest active
        // business-type row, then the session value.
        String idTipoNegocio = isValidParameter("IdTipoNegocio") ? getParameter("IdTipoNegocio") : (prospectoTipoNegocio.isEmpty() ?getSessionValue("IdTipoNegocio"):prospectoTipoNegocio.getValue("IdTipoNegocio"));
        // The relation's control name carries the segmentation id as a suffix, so several
        // relations can share one page.
        InputRelation relation = getInputRelation("ColumnsReasignar" + idMarcaSegmentacion, "Ejecutivo disponibles", "Ejecutivos asignados");
        sentences.setIdTipoNegocio(idTipoNegocio);
        String w = "";
        // The group "0000000000" means no group, so no group condition is added for it.
        if (idGrupo != null && !idGrupo.equalsIgnoreCase("0000000000"))
            w += " And a.IdGrupo = '" + sqlText(idGrupo) + "' ";
        w += " And a.IdEjecutivo<>'" + sqlText(getParameter("IdEjecutivo")) + "' And a.Activo <> 0 And a.RepresentarReporteROP <> 0  ";
        // idMarcaSegmentacion is placed inside IN (...) as given, so callers pass one id or a
        // comma-separated list.
        String query = "Select distinct a.IdEjecutivo, NombreCompleto From " + getDealerDatabase() + ".ListaDeEjecutivos a, " + getDealerDatabase() + ".EjecutivosMarcas b, sicopdb.Marcas c Where b.IdMarca=c.IdMarca And a.IdEjecutivo=b.IdEjecutivo And IdMarcaSegmentacion in (" + idMarcaSegmentacion + ") " + w;
        relation.addSourceOptions(getServerPoolName(),
                query);
        relation.addDestinyOptions(getServerPoolName(),
                "SELECT DISTINCT a.IdEjecutivo, CONCAT(a.Nombre, a.Paterno, a.Materno) AS NombreCompleto FROM CHRYSLERPRUEBA994.Ejecutivos a WHERE a.IdEjecutivo = '';");
        Layout layout = new Layout("100%");
        layout.addRow();
        layout.addCol();
        layout.add(relation);
        return (layout);
    }
    /**
     * Returns true when the scheduled date is now or later. Date.equals compares milliseconds, so
     * only an exact match counts as equal.
     */
    protected boolean getValidacionNuevo(Date fechaNow, Date fechaProgramada)
    {
        boolean ban;
        ban=fechaProgramada.after(fechaNow)||fechaProgramada.equals(fechaNow);
        return(ban);
    }
    /**
     * Checks that the text parses as "yyyy-MM-dd HH:mm" in the default locale. Lenient parsing is
     * off, so day 30 in month 02 or hour 25 fails instead of rolling over. A ParseException
     * returns false.
     */
    protected boolean isFechaValidNuevo (String fecha) {
        try {
            SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            formatoFecha.setLenient(false);
            formatoFecha.parse(fecha);
            return(true);
        } catch (ParseException e) { return(false); }
    }
    /**
     * Grades the prospect's survey rows. It sets status CL, quality II for a discard or IC
     * otherwise, records the session user as grader, increments intento and stamps Modificado.
     * Rows whose Calidad is already CL are left alone. The method returns false in every path, and
     * errors are printed.
     */
    protected boolean getCalificarEncuestasProspectos(String idProspecto, String idEncuesta,boolean isDescarte, String idSeguimiento)
    {
        boolean b=false;
        try
        {
            ConnectionManager  connectionManager=new ConnectionManager(getServerPoolName());
            // In service sessions with a follow-up id, only survey rows whose IdInterfaz matches
            // that id are graded.
            String wSeguimiento =null!=idSeguimiento&&!idSeguimiento.isEmpty()&&isServicio()?" AND IdInterfaz ='"+sqlText(idSeguimiento)+"'  ":"";
            if(isDescarte) {
                connectionManager.execute("update  " + getDealerDatabase() + ".EncuestasProspectos set IdCalificado='" + getSessionValue("IdUsuario") + "', Calidad = 'II', Status = 'CL', intento = intento + 1, Modificado=now()  Where IdProspecto='" + sqlText(idProspecto) + "'   And Calidad Not In ('CL') "+wSeguimiento+";");
            }
                else{
                connectionManager.execute("update  " + getDealerDatabase() + ".EncuestasProspectos set IdCalificado='" + getSessionValue("IdUsuario") + "', Calidad = 'IC', Status = 'CL', intento = intento + 1, Modificado=now() Where IdProspecto='" + sqlText(idProspecto) + "'   And Calidad Not In ('CL') "+wSeguimiento+";");
            }
            connectionManager.close();

        } catch (Exception e) {
        e.printStackTrace();
        }
        return(b);
    }
    /**
     * Posts the prospect to the assignment API named by the URL/APIAsignacion parameter, with
     * tipoAsignacion "5". The request's IdEjecutivoDigital and NewProgramada are added as owner
     * and appointment date when present. Only the response code is read and printed, and failures
     * are printed, not thrown.
     */
    protected void getAsignacionApi(String idOrigen, String idDistribuidorDigital, String idProspecto) {
        try {
            // URL de la API
            URL url = new URL(getParametroDeSistema("URL","APIAsignacion"));

            // Conexión a la API
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; utf-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoOutput(true);

            // Los datos que se enviarán en la solicitud POST (en este caso, un objeto JSON)
            JsonObject jsonInput = new JsonObject();
            jsonInput.addProperty("idOrigen", idOrigen);
            jsonInput.addProperty("idDistribuidorDigital", idDistribuidorDigital);
            jsonInput.addProperty("idProspecto", idProspecto);
            // The assignment type is sent as the string "5", and the optional fields are left out
            // of the JSON entirely when their parameters are absent.
            jsonInput.addProperty("tipoAsignacion", "5");
            if (isValidParameter("IdEjecutivoDigital")) {
                jsonInput.addProperty("idPropietario", getParameter("IdEjecutivoDigital"));
            }
            if (isValidParameter("NewProgramada")) {
                jsonInput.addProperty("fechaCita", getParameter("NewProgramada"));
            }
            // Convertir el objeto JSON a una cadena JSON usando Gson
            String jsonString = new Gson().toJson(jsonInput);

            // Enviar el JSON al cuerpo de la solicitud POST
            try (OutputStream os = connection.getOutputStream()) {
                // The body is written as UTF-8 bytes. Closing the stream ends the body before
                // getResponseCode sends the request and waits for the reply.
                byte[] input = jsonString.getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }

            // Obtener la respuesta
            int responseCode = connection.getResponseCode();
            System.out.println("Código de respuesta: " + responseCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
