/*
 * Builds the prospect directory search grid for one request: it asks an external directory API for
 * the total match count and one page of prospect records, then writes one grid row per record into
 * the response script. Each row's cells are appended in a fixed order, with some columns present
 * only when system parameters or account checks enable them, and most cells are filled by looking
 * up related catalog rows (business type, campaign, status, vehicle, owner) in the configured
 * databases. The five telefono flags are shared state between the row loop and the phone helpers.
 * They are reset before each row so that repeated helper calls fill successive phone columns with
 * different numbers. Filter values from the request are echoed back so the page keeps the user's
 * search.
 */
package com.caldedex.web.pages.directorio;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.TipoDeCierre;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Subcampanas;
import com.caldedex.web.common.database.caldedex.marca.OfertaComercial;
import com.caldedex.web.common.database.caldedex.marca.Pauta;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything runs from the constructor, so creating an instance renders the whole response.
 * Nothing else needs to be called afterwards.
 */
public class SearchPage extends SeekopCommonMultiNegocio{

    /**
     * Per-row flags, one per phone source (telefono1, telefono2, celular, oficina1, oficina2 in
     * that order). True means that number has not yet been placed in a grid cell for the current
     * row.
     */
    private boolean telefono1;
    private boolean telefono2;
    private boolean telefono3;
    private boolean telefono4;
    private boolean telefono5;

    public SearchPage(HttpServletRequest request, HttpServletResponse response) {
        super(request,response);
        // recalculoCaraCara() runs before the grid is built, so any state it changes is in place
        // before the directory data is fetched.
        recalculoCaraCara();
        getNewSearchDirectory();
    }



    private void getNewSearchDirectory() {
        // The current page is treated as one-based; it is turned into a zero-based index when the
        // data is requested further down.
        double page = getCurrentPage();

        // The stored directory filters are refreshed first because the API calls and the echoed
        // filter values below read them.
        updateFiltrosDirectorio();

        // Each feature flag is on only when its system parameter equals "1"; any other value,
        // including a missing one, leaves the feature off. The flags decide which optional columns
        // each row gets, so they must match the grid definition on the page.
        boolean bemycar = "1".equals(getParametroDeSistema("Habilitar", "ScoringBEMYCAR"));
        boolean nombreDistribuidorB = "1".equals(getParametroDeSistema("Mostrar", "NombreDistribuidor"));
        boolean pautaOferta = "1".equals(getParametroDeSistema("Habilitar","PautaOfertaComercial"));
        boolean marcaLead = "1".equals(getParametroDeSistema("Habilitar","MarcarLead"));
        boolean bloqueoTelefonoeMail = "1".equals(getParametroDeSistema("Habilitar","BloqueadoTelefonoeMail"));
        boolean datosPrivados = "1".equals(getParametroDeSistema("Habilitar","BloqueadoDatosPrivados"));
        boolean selectSev = "1".equals(getParametroDeSistema("Habilitar","SeleccionTipoProductoSev"));

        if (getParameterBoolean("IsModal")) {
            getResponseScript().hideModalDialog();
        }

        // Total and page count are reported against a fixed page size of 100. For example, a total
        // of 250 gives (long)250/100 = 2 pages, and the remainder of 50 adds one more, making 3. A
        // total of exactly 200 stays at 2. If the API call fails, the total is 0 and the
        // empty-state branch runs.
        double total = getTotalDirectory();
        double pages = (long)total / 100;

        if ((total % 100)>0) {
            pages++;
        }

        if (pages > 0) {
            getResponseScript().setControlValue("MainGridPage", getDecimalFormat(page));
            getResponseScript().setControlValue("MainGridPageCount", getDecimalFormat(pages));
            getResponseScript().setControlValue("MainGridRecordCount", getDecimalFormat(total));

            // A requested page past the end is pulled back to the last page before the data call.
            // For example, page 5 with 3 pages fetches page 3. MainGridPage above still receives
            // the requested value.
            if (page > pages)
                page = pages;

            getResponseScript().setControlValue("MainGridCurrentPage", page);
            getResponseScript().setControlValue("MainGridTotalPages", pages);
        } else {
            // With no results, every counter is zeroed and the current page is blanked. The data
            // request below still runs with whatever page was asked for.
            getResponseScript().setControlValue("MainGridPage", 0);
            getResponseScript().setControlValue("MainGridPageCount", 0);
            getResponseScript().setControlValue("MainGridRecordCount", 0);
            getResponseScript().setControlValue("MainGridCurrentPage", "");
            getResponseScript().setControlValue("MainGridTotalPages", 0);
        }


        setFechaFiltro();

        getResponseScript().setControlValue("telefonoR", getFiltroDirectorioValue("Telefono"));
        getResponseScript().setControlValue("correoR", getFiltroDirectorioValue("eMail"));

        if(bemycar) {
            getResponseScript().setControlValue("Score", getFiltroDirectorioValue("Score"));
        }

        // Grid cells are appended to the active object, so the grid must be made active and
        // emptied before any rows are added.
        getResponseScript().setActiveObject("MainGrid");
        getResponseScript().cleanObject();



        // Passes the page as a zero-based index, so page 1 asks for offset 0.
        JSONArray jsonArray = getDataDirectory((int)page-1, true);


         if("1".equals(getParametroDeSistema("Habilitar", "calidadProspecto"))){
             calidadProspecto = true;
        }


        // This outer catch stops the whole loop on any unexpected exception, such as a null array.
        // The inner catch only abandons the current row, which keeps whatever cells were already
        // added to it.
        try{
            for (int i = 0; i < jsonArray.length(); i++)
            {
               try {

                   JSONObject connection = jsonArray.getJSONObject(i);
                   // All phone flags are reset per record so the three phone columns of this row
                   // start again from telefono1.
                   telefono1 = true;
                   telefono2 = true;
                   telefono3 = true;
                   telefono4 = true;
                   telefono5 = true;

                   // From here on, every setGridValue call appends the next cell of this row. The
                   // order of the calls below is the column order.
                   getResponseScript().addGridRow();

                   if(calidadProspecto){
                   }

                    getResponseScript().setGridValue(connection.getString("idProspecto"));

                    ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
                    // The latest active business-type record for the prospect is taken first. If
                    // none exists, a fallback further down ignores the active flag.
                    prospectoTipoNegocio.search("IdProspecto='"+connection.getString("idProspecto")+"' And Activo=1", " Registro Desc Limit 1");

                    Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
                    prospecto.search(" IdProspecto = '" + connection.getString("idProspecto") + "' ");

                    if(isStellantis()){
                        // For accounts where the brand check returns true, the vehicle's catalog
                        // database depends on the prospect's business type, and the segmentation
                        // cell defaults to "Sin definir" when no segmentation name is found for
                        // the vehicle's brand. This lookup uses the active-only business-type
                        // result, because the fallback search happens later.
                        Autos autos = new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos(prospectoTipoNegocio.getValue("IdTipoNegocio")));
                        autos.search("IdAuto='"+connection.getString("idAuto")+"'");
                        String segmentacion = "Sin definir";

                        ConnectionManager connectionManager  = new ConnectionManager(getServerPoolName());
                        if(connectionManager.executeQuery("Select distinct b.Nombre From sicopdb.Marcas a, sicopdb.MarcaSegmentacion b where a.IdMarcaSegmentacion=b.IdMarcaSegmentacion And a.IdMarca='"+autos.getValue("IdMarca")+"'")){
                            if(connectionManager.next()){
                                segmentacion=connectionManager.getString("Nombre");
                            }
                        }
                        connectionManager.close();
                        getResponseScript().setGridValue(segmentacion);
                    }

                    if(nombreDistribuidorB){
                        // The brand comes from the dealer's IdMarca, so the brand cell is "SIN
                        // DEFINIR" whenever the dealer is not found. It is added before the
                        // dealer-name cell.
                        Distribuidores distribuidores = new Distribuidores(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                        distribuidores.search("IdDistribuidor='"+connection.getString("IdDistribuidor")+"'");

                        Marcas marcas = new Marcas(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                        marcas.search("IdMarca='"+distribuidores.getValue("IdMarca")+"'");

                        String nombreMarca =  marcas.isEmpty()?"SIN DEFINIR":marcas.getValue("Nombre");
                        getResponseScript().setGridValue(nombreMarca);

                        String nombreDistribuidor =  distribuidores.isEmpty()?"SIN DEFINIR":distribuidores.getValue("Nombre");
                        getResponseScript().setGridValue(nombreDistribuidor);


                    }

                   // The prospect name arrives URL-encoded from the API; decoding turns "+" into
                   // spaces and %XX sequences into characters.
                   String nombreProspecto  =  URLDecoder.decode(connection.getString("prospecto"));


                    getResponseScript().setGridValue(nombreProspecto);



                    String image = "";
                    if(isStellantis()){
                         // Accounts passing the brand check get the quality image from the Calidad
                         // column via getCalidadStelantis. All others use the "N" search image.
                         // Either way, an empty name yields an empty cell.
                         image = getCalidadStelantis(prospecto);
                    }else{
                         image = getSearchImageValue(prospecto, "N");

                    }

                    getResponseScript().setGridValue(validarCalidadProspecto(image));

                    if(pautaOferta){
                        Pauta pauta = new Pauta(getDatasource(getServerPoolName()),getBrandDatabase());
                        pauta.search("idpauta='"+connection.getString("idpauta")+"'");

                        getResponseScript().setGridValue(pauta.isEmpty()?"SIN DEFINIR":pauta.getValue("Nombre"));

                        OfertaComercial comercial = new OfertaComercial(getDatasource(getServerPoolName()),getBrandDatabase());
                        comercial.search("idofertacomercial='"+connection.getString("idofertacomercial")+"'");

                        getResponseScript().setGridValue(comercial.isEmpty()?"SIN DEFINIR":comercial.getValue("Nombre"));
                    }


                    // The subcampaign is looked up in the brand database first and only falls back
                    // to the dealer database when the brand lookup finds nothing.
                    Subcampanas subCampana = new Subcampanas(getDatasource(getServerPoolName()),getBrandDatabase());
                    subCampana.search("IdSubcampana='"+connection.getString("IdSubcampana")+"'");

                    if(subCampana.isEmpty()){
                        subCampana = new Subcampanas(getDatasource(getServerPoolName()),getDealerDatabase());
                        subCampana.search("IdSubcampana='"+connection.getString("IdSubcampana")+"'");
                    }

                    getResponseScript().setGridValue(subCampana.getValue("Nombre"));

                    Status status = new Status(getDatasource(getServerPoolName()),getBrandDatabase());
                    status.search("IdStatus='"+connection.getString("idStatus")+"'");

                    getResponseScript().setGridValue(status.getValue("Nombre"));

                    // When no active business-type record exists, the most recent record of any
                    // state is used for the close type, registration date and first-contact cells.
                    if(prospectoTipoNegocio.isEmpty()) {
                        prospectoTipoNegocio.search("IdProspecto='"+connection.getString("idProspecto")+"'", " Registro Desc Limit 1");
                    }

                    // Service accounts omit the close-type column, and likewise the first-contact
                    // column further down, so their grids have two fewer cells per row.
                    if(!isServicio()){
                        TipoDeCierre tipoDeCierre = new TipoDeCierre(getDatasource(getServerPoolName()),getBrandDatabase());
                        tipoDeCierre.search("IdTipoDeCierre='"+prospectoTipoNegocio.getValue("IdTipoDeCierre")+"'");
                        getResponseScript().setGridValue(tipoDeCierre.isEmpty()?"(SIN DEFINIR)":tipoDeCierre.getValue("Nombre"));
                    }

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy HH:mm");


                    // The registration cell converts "yyyy-MM-dd HH:mm:ss" into "dd-MM-yy HH:mm".
                    // It uses the API's registro field only when no business-type record was
                    // found. A parse failure there just skips the cell, but one from the
                    // business-type value is caught by the row-level catch and ends the row early.
                    if(prospectoTipoNegocio.isEmpty()) {
                        try {
                            getResponseScript().setGridValue(format.format(dateFormat.parse(connection.getString("registro"))));
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                    }
                    else {
                        getResponseScript().setGridValue(format.format(dateFormat.parse(prospectoTipoNegocio.getValue("Registro"))));
                    }

                    if(!isServicio()){
                        TipoDePrimerContacto contacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()),getBrandDatabase());
                        contacto.search("IdTipoPrimerContacto='"+prospectoTipoNegocio.getValue("IdTipoPrimerContacto")+"'");

                        getResponseScript().setGridValue(contacto.isEmpty()?"SIN DEFINIR":contacto.getValue("Nombre"));
                    }

                    // Two cells are added: the score text and its icon. A missing or non-integer
                    // SCORE becomes "N/A" with an empty icon cell. For example, "85" becomes "85
                    // pts." with the icon chosen by getPointsScore(85).
                    if(bemycar){

                        String scoring = "N/A";
                        ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());

                        if(connectionManager.executeQuery("Select SCORE from "+getDealerDatabase()+".PROSPECTOPERFIL where IdProspecto='"+connection.getString("idProspecto")+"' limit 1")){
                            if (connectionManager.next()){
                                scoring = connectionManager.getString("SCORE");
                            }
                        }
                        connectionManager.close();
                        try {
                            Integer.parseInt(scoring);
                        } catch (NumberFormatException ex) {
                            scoring = "N/A";
                        }
                       getResponseScript().setGridValue("N/A".equals(scoring)?scoring:scoring+" pts.");

                        String divString = "";
                        if(!"N/A".equals(scoring)){
                            divString = "<div style=\"text-align: center;\"><img src="+getSystemImage("actions/" + getPointsScore("N/A".equals(scoring)?0:Integer.valueOf(scoring)))+" style=\"display: inline-block; vertical-align: middle; width: 35px; height: 35px;\"></div>";

                        }

                        getResponseScript().setGridValue(divString);

                    }

                    // Contact data is masked in two cases. The first is when blocking is enabled,
                    // the lead is marked Bloqueado, and either digital mode or lead marking is
                    // off. The second is when privacy masking is enabled and the prospect has
                    // Privacidad set. For example, with HabilitarDigital and MarcarLead both on,
                    // Bloqueado alone never masks.
                    boolean cambiosCAC = true;
                    String datoBloqueado = "";
                    if ((!getSessionBoolean("HabilitarDigital") || !marcaLead) && bloqueoTelefonoeMail)
                    {
                        if(prospecto.getBoolean("Bloqueado"))
                        {
                            cambiosCAC =  false;

                        }

                    }
                    boolean privacidadDatos = datosPrivados && prospecto.getBoolean("Privacidad");
                    if(!cambiosCAC || privacidadDatos) {
                        datoBloqueado = "XXXXXXXXXXXX";
                    }

                    // Three calls fill the three phone columns, each with the next unused
                    // non-empty number. For example, with telefono1 empty, telefono2 "555" and
                    // celular "777", the calls give "555", then "777", then "". The icon cell next
                    // to each number is empty when that call placed nothing.
                    boolean tel =   getTelephonesJson(connection, datoBloqueado);
                    getResponseScript().setGridValue(validarCalidadProspecto(!tel?"":getSearchImageValue(prospecto, "T")));

                     tel =   getTelephonesJson(connection, datoBloqueado);
                    getResponseScript().setGridValue(validarCalidadProspecto(!tel?"":getSearchImageValue(prospecto, "T")));

                     tel =   getTelephonesJson(connection, datoBloqueado);
                    getResponseScript().setGridValue(validarCalidadProspecto(!tel?"":getSearchImageValue(prospecto, "T")));

                    // The email is masked the same way as the phones. Its icon cell depends only
                    // on whether an email exists, not on masking.
                    getResponseScript().setGridValue(!datoBloqueado.isEmpty()?datoBloqueado:connection.getString("eMail"));
                    getResponseScript().setGridValue(connection.getString("eMail").isEmpty()?"":validarCalidadProspecto(getSearchImageValue(prospecto, "E")));

                    Autos autos = new Autos(getDatasource(getServerPoolName()),getCorporateCatalogsSeminuevos(prospectoTipoNegocio.getValue("IdTipoNegocio")));
                    autos.search("IdAuto='"+connection.getString("idAuto")+"'");

                    if (selectSev) {
                        // With service product selection on, an all-zero vehicle id means the row
                        // shows the prospect's product instead of a vehicle. The product catalog
                        // is the brand database unless multibrand or used-vehicle mode is enabled
                        // in the session.
                        if ("0000000000".equals(connection.getString("idAuto"))) {
                            Productos producto = new Productos(getDatasource(getServerPoolName()),(!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
                            producto.search(" IdProducto='" + prospecto.getValue("IdProducto") + "' ");
                            getResponseScript().setGridValue(producto.getValue("Nombre"));
                        } else {
                            getResponseScript().setGridValue(autos.getValue("Nombre"));
                        }
                    } else {
                        getResponseScript().setGridValue(autos.getValue("Nombre"));
                    }

                    getResponseScript().setGridValue(connection.getString("empresa"));
                    getResponseScript().setGridValue(connection.getString("nombreFactura"));

                    // The last cell is the full name of the executive whose id matches the
                    // record's idPropietario.
                    Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()),getDealerDatabase());
                    ejecutivos.search("IdEjecutivo='"+connection.getString("idPropietario")+"'");

                    getResponseScript().setGridValue(ejecutivos.getNombreCompleto());

                } catch (JSONException ex) {
                    ex.printStackTrace();
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
         } catch (Exception ex) {
             ex.printStackTrace();
        }
    }



    /**
     * Returns the number of matching records reported by the directory API, or 0 if the URL, the
     * connection, the I/O or the JSON fails.
     */
    private double getTotalDirectory() {

        double total = 0;

        try {

            String originalInput = getParamsApi(true);

            // The API parameters travel Base64-encoded in the token query parameter, while the
            // filter body is sent as JSON in the POST request.
            String encodedString = Base64.getEncoder().encodeToString(originalInput.getBytes());
            URL url = new URL(getParametroDeSistema("ApiDirectory", "Url")+"?token="+encodedString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(false);
            connection.setDefaultUseCaches (false);
            connection.setUseCaches (false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setUseCaches (false);
            // Closing the writer sends the request body, and it must happen before the response
            // stream is read.
            try (BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"))) {
                wr.write(getContentJson(true,0));
                wr.flush();
            }

            InputStreamReader reader = new InputStreamReader(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            connection.disconnect();

            String response = stringBuilder.toString();
            // All square brackets are removed so that a response wrapped in an array, such as
            // [{"total":250}], parses as a single object. Brackets anywhere else in the text are
            // removed too.
            JSONObject json = new JSONObject(response.replace("[","").replace("]",""));
            total = json.getDouble("total");

        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
        }
        return total;
    }

    /**
     * Works like getTelephonesJson but reads capitalized column names from a database cursor and
     * reports nothing back. It relies on the same per-row flags.
     */
    private void getTelephones(ConnectionManager connection, String datoBloqueado) {
        if (telefono1 && !"".equals(connection.getString("Telefono1"))) {
            getResponseScript().setGridValue(!datoBloqueado.isEmpty()?datoBloqueado:connection.getString("Telefono1"));
            telefono1 = false;
        } else if (telefono2 && !"".equals(connection.getString("Telefono2"))) {
            getResponseScript().setGridValue(!datoBloqueado.isEmpty()?datoBloqueado:connection.getString("Telefono2"));
            telefono2 = false;
        } else if (telefono3 && !"".equals(connection.getString("Celular"))) {
            getResponseScript().setGridValue(!datoBloqueado.isEmpty()?datoBloqueado:connection.getString("Celular"));
            telefono3 = false;
        } else if (telefono4 && !"".equals(connection.getString("Oficina1"))) {
            getResponseScript().setGridValue(!datoBloqueado.isEmpty()?datoBloqueado:connection.getString("Oficina1"));
            telefono4 = false;
        } else if (telefono5 && !"".equals(connection.getString("Oficina2"))) {
            getResponseScript().setGridValue(!datoBloqueado.isEmpty()?datoBloqueado:connection.getString("Oficina2"));
            telefono5 = false;
        } else {
            getResponseScript().setGridValue("");
        }
    }



    /**
     * Appends one phone cell using the first source whose flag is still true and whose value is
     * not empty, then clears that flag so the next call moves on. It returns true only when a
     * number (or the mask) was placed. A missing JSON key is caught, leaving no cell for this call
     * and returning false.
     */
    private boolean getTelephonesJson(JSONObject connection, String datoBloqueado) {
        boolean ban = false;
        try {
            if (telefono1 && !"".equals(connection.getString("telefono1"))) {
                getResponseScript().setGridValue(!datoBloqueado.isEmpty()?datoBloqueado:connection.getString("telefono1"));
                telefono1 = false;
                ban =true;
            } else if (telefono2 && !"".equals(connection.getString("telefono2"))) {
                getResponseScript().setGridValue(!datoBloqueado.isEmpty()?datoBloqueado:connection.getString("telefono2"));
                telefono2 = false;
                ban =true;
            } else if (telefono3 && !"".equals(connection.getString("celular"))) {
                getResponseScript().setGridValue(!datoBloqueado.isEmpty()?datoBloqueado:connection.getString("celular"));
                telefono3 = false;
                ban =true;
            } else if (telefono4 && !"".equals(connection.getString("oficina1"))) {
                getResponseScript().setGridValue(!datoBloqueado.isEmpty()?datoBloqueado:connection.getString("oficina1"));
                telefono4 = false;
                ban =true;
            } else if (telefono5 && !"".equals(connection.getString("oficina2"))) {
                getResponseScript().setGridValue(!datoBloqueado.isEmpty()?datoBloqueado:connection.getString("oficina2"));
                telefono5 = false;
                ban =true;
            } else {
                getResponseScript().setGridValue("");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return ban;
    }



    /**
     * Copies the date filter request parameters back into their controls so the form keeps the
     * user's date range after the search.
     */
    private void setFechaFiltro() {
        getResponseScript().setControlValue("FechaInicioDay", getParameter("FechaInicioDay"));
        getResponseScript().setControlValue("FechaInicioMonth", getParameter("FechaInicioMonth"));
        getResponseScript().setControlValue("FechaInicioYear", getParameter("FechaInicioYear"));

        getResponseScript().setControlValue("FechaFinDay", getParameter("FechaFinDay"));
        getResponseScript().setControlValue("FechaFinMonth", getParameter("FechaFinMonth"));
        getResponseScript().setControlValue("FechaFinYear", getParameter("FechaFinYear"));

        getResponseScript().setControlValue("IdTipoFecha", getParameter("IdTipoFecha"));
    }

     /**
      * Set to true by the row builder when the calidadProspecto system parameter is "1".
      */
     boolean calidadProspecto = false;
     /**
      * Cache of color by quality value, used by buscarColor. The case-insensitive ordering makes
      * keys such as "a" and "A" share one entry.
      */
     Map VariablesMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

     /**
      * Wraps an image name from the "actions/" system images in a centered 35x35 img block. An
      * empty name gives an empty string, so the grid cell stays blank.
      */
     private String validarCalidadProspecto(String image){
             String valor = "";
             if (!image.isEmpty()) {
                 valor  = "<div style=\"text-align: center;\"><img src="+getSystemImage("actions/"+image)+" style=\"display: inline-block; vertical-align: middle; width: 35px; height: 35px;\"></div>";

             }

         return valor;
     }

    // Imagen de la calidad del prospecto en cuentas Stellantis (CalidadStellantis/<Calidad>); "" cuando no tiene
    private String getCalidadStelantis(Prospectos prospecto) {
        // Spaces are removed before the checks, so "A B" looks up "AB". A null prospect, an empty
        // value, "0" or the text "null" in any case gives no image.
        String calidad = prospecto == null ? "" : prospecto.getValue("Calidad").replace(" ", "");
        if (calidad.isEmpty() || "0".equals(calidad) || "null".equalsIgnoreCase(calidad)) {
            return "";
        }
        return getParametroDeSistema("CalidadStellantis", calidad);
    }

    /**
     * Returns the configured color for the prospect's quality, reading ColorCalidadProspecto only
     * on the first use of each quality value and caching it afterwards. It returns null when the
     * prospect row is not found.
     */
    private String buscarColor(String idProspecto) {
        String color = null;
        String calidad = "";
        ConnectionManager connection = getConnectionManager(getServerPoolName());
        if(connection.executeQuery(
                        "SELECT \n" +
                        "    Calidad\n" +
                        "FROM\n" +
                        "    "+getDealerDatabase()+".prospectos\n" +
                        "WHERE\n" +
                        "    idprospecto = '" + idProspecto + "'\n" +
                        "LIMIT 1;"
        )){
            if(connection.next()){
                // Spaces and the literal substrings "null" and "NULL" are stripped, so a stored
                // null-like text maps to the empty quality key.
                calidad = connection.getString("Calidad").replace(" ", "").replace("null", "").replace("NULL", "");
                if (VariablesMap.containsKey(calidad)){
                    color = VariablesMap.get(calidad).toString();
                }

                if (color == null){
                    color = getParametroDeSistema("ColorCalidadProspecto", calidad);
                    VariablesMap.put(calidad, color);
                }
            }
        }


         // The connection is closed whether or not the query found a row.
         if ( connection != null){
            connection.close();
        }


        return color;
    }

}
