/*
 * Builds the page for entering monthly sales goals per car of a brand. getSummarySentence lists
 * the brand's active cars, and getSentencesAutoConMeta lists stored goals for one period, sale
 * type and month. getAutosPorMarca merges both into a map keyed by IdAuto, and the four-argument
 * initForm renders one Meta input per entry below period, sale type and month selects. The brand
 * is the IdMarca request parameter when the HabilitarMultimarca session flag is set and that
 * parameter is non-empty; otherwise it is the session's IdMarca. The grid and the summary reuse
 * the car query.
 */
package com.caldedex.web.pages.call.center.catalogs.metaventacorporati;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.sicopbdc.MetaVenta;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPage extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {
    protected static final String appImage = "actions/operator.png";
    protected static final String appTitle = "Meta Venta Corporativa";
    protected static final String appName = "Meta Venta Corporativa";
    /**
     * Base path for the grid and for the save button, which posts to update.html under it.
     */
    protected static final String appURL = "call/center/catalogs/metaventacorporati/";
    protected static final String appListTitle = "Listado de Autos";
    protected static final String appFocusControl = "Nombre";

    public FormPage(HttpServletRequest request, HttpServletResponse response) {
        super(request, response, appImage, appTitle, appFocusControl);
    }

    /**
     * Lists the brand's active cars with their brand name, ordered by car name, and renders Activo
     * as No for 0 and Si otherwise. With applyFilters true, it also matches IdAuto to the escaped
     * request parameter.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
        
        String sentence = "";
        sentence = sentence + "Select "
                + "    a.IdAuto, "
                + "    b.Nombre As Marca, "
                + "    a.Nombre As Auto, "
                + "    Case "
                + "        When a.Activo = 0 Then 'No' "
                + "        Else 'Si' "
                + "    End As Activo "
                + "From "
                + "    " + getDatabaseName() + ".Autos a, "
                + "    " + getDatabaseName() + ".Marcas b "
                + "Where "
                + "    a.IdMarca = b.IdMarca And a.IdMarca = '" + escapeSqlLiteral(getSessionBoolean("HabilitarMultimarca") ? (getParameter("IdMarca").equals("") ? getSessionManager().getString("IdMarca"):getParameter("IdMarca")) : getSessionManager().getString("IdMarca"))+"'"
                + "        And a.Activo <> 0 ";
        if (applyFilters) {
            sentence = sentence + " And a.IdAuto='" + escapeSqlLiteral(getParameter("IdAuto")) + "'";
        }
        sentence = sentence + "Order By Auto";
        return sentence;
    }

    /**
     * This one-argument overload throws every time; the pages here call the four-argument overload
     * instead.
     */
    @Override
    public void initForm(CommonConstants.TransactionType csnTransaction) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The table is loaded and its Periodo, IdTipoDeVenta and Mes are set before the selects read
     * them. The merged map then drives one row per car.
     */
    @Override
    public void initForm(CommonConstants.TransactionType csnTransaction, String periodo, String mes,String idTipoDeVenta) {
        initForm(csnTransaction, appName, appName, "", "");
        MetaVenta oroMetaVentaCorportaiva = new MetaVenta(getDatasource(getBDCPoolName()), getBDCPoolName());
        // For Update and Delete, the table is filled by a primary-key search built from the
        // request; other transactions leave it unloaded.
        switch (csnTransaction) {
            case Delete:
            case Update:
                initTableSearchWithRequest(CommonConstants.SearchType.UsingPrimaryKeys,new Table[] {oroMetaVentaCorportaiva});
                break;
            default:
                break;
        }

        // Null arguments fall back to the Periodo, IdTipoDeVenta and Mes request parameters inside
        // getAutosPorMarca.
        Map<String, String[]> map = getAutosPorMarca(periodo,mes,idTipoDeVenta);
        // Without explicit defaults, take them from the first car that already has a goal
        if(periodo==null || mes==null || idTipoDeVenta == null)
        for(String key: map.keySet()){
            // The entries are visited in IdAuto order because the map is a TreeMap. Slot 3 holds
            // Periodo, 1 IdTipoDeVenta and 4 Mes, and cars without a goal carry empty strings
            // there, so they are passed over. If no car has a goal, the values stay as loaded.
            if(!map.get(key)[3].equals("")){
                oroMetaVentaCorportaiva.setValue("Periodo", map.get(key)[3]);
                oroMetaVentaCorportaiva.setValue("IdTipoDeVenta", map.get(key)[1]);
                oroMetaVentaCorportaiva.setValue("Mes", map.get(key)[4]);
                break;
            }
            
        }
        
        else{
                // When all three defaults are given, they replace whatever the primary-key search
                // loaded.
                oroMetaVentaCorportaiva.setValue("Periodo", periodo);
                oroMetaVentaCorportaiva.setValue("IdTipoDeVenta", idTipoDeVenta);
                oroMetaVentaCorportaiva.setValue("Mes", mes);
        }

        addForm();
        form.addFrame("Datos Principales");
        form.addRow();
        form.addCol("150px");

        // With multibrand enabled, a MetaVenta parameter of 2 is added, and a brand select comes
        // first. It is preselected with the request brand, or with the session brand when that
        // parameter is empty.
        if (getSessionBoolean("HabilitarMultimarca")) {
            addParameter("MetaVenta", "2");
            form.add(getInputSelectIdMultiMarca(oroMetaVentaCorportaiva,getParameter("IdMarca").equals("") ? getSessionManager().getString("IdMarca"):getParameter("IdMarca")));
            form.addCol("25%");
        }
       
        // The Periodo select is bound to the table's value with a (SELECCIONAR) placeholder; like
        // the other two selects, it is not required.
        InputSelect combo = getInputSelect("Periodo", "Periodo", oroMetaVentaCorportaiva, "", "(SELECCIONAR)");
        // Year options run from 1990 to the current year.
        for (int i = 1990; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
            combo.addOption(i);
        }       
        // Period, sale type and month all submit to the same dependency URL on change, so altering
        // any one of them posts the form there.
        combo.submitDependency("onchange", getURL("/dependencies/metaventacorporativaperiodo.html"), "");  
        combo.setRequired(false);
        form.add(combo);
        form.addCol("150px");
        // This select is built directly from the current IdTipoDeVenta value. Its options come
        // from getSentenceTipoDeVenta on the server pool, behind a (SELECCIONAR) placeholder.
        combo = new InputSelect("IdTipoDeVenta", "Tipo de Venta", oroMetaVentaCorportaiva.getValue("IdTipoDeVenta"),true);
        combo.addOptions(getServerPoolName(), getSentenceTipoDeVenta(), "(SELECCIONAR)");
        combo.submitDependency("onchange", getURL("/dependencies/metaventacorporativaperiodo.html"), "");
        combo.setRequired(false);
        form.add(combo);
        form.addCol("150px");
        InputSelect comboMeses = getInputSelect("Mes", "Mes", oroMetaVentaCorportaiva, "", "(SELECCIONAR)");
        // The options are the numbers 1 to 12, each labelled by getEtiquetaMes, so 3 shows as
        // Marzo.
        for (int i = 1; i <= 12; i++) {
            comboMeses.addOption(i, getEtiquetaMes(i));
        }
        comboMeses.submitDependency("onchange", getURL("/dependencies/metaventacorporativaperiodo.html"), "");
        comboMeses.setRequired(false);
        form.add(comboMeses);

        form.addRow();
        form.addCol("150px");
        // contador numbers the Meta inputs from 1 in map order, so the second car gets Meta2; only
        // the first row carries the Auto and Meta labels.
        int contador=1;
        for(String key: map.keySet()){
        
            //Extraer informacion para autos y metas
            form.add(getViewer("Auto1",contador==1?"Auto ":"", map.get(key)[6]));            
            form.addCol("150px");
            // The goal is prefilled from slot 5, which is empty for cars with no stored goal, and
            // input is limited to 5 integer characters.
            InputText textField = getInputText("Meta"+contador,contador==1?"Meta ":"", 5, map.get(key)[5], CommonConstants.InputCaptureType.Integer);
            textField.setRequired(false);
            form.add(textField);
            // Two spare columns pad the row before the next car opens a new row in the same 150px
            // layout.
            form.addCol("150px");
            form.addCol("150px");
            form.addRow();
            form.addCol("150px");
            contador++;
        }

        frame.add(form);
        // The only button saves, posting the form to update.html under appURL.
        frame.addButton(getSystemImage("actions/save.png"), "Guardar", "Guarda los cambios").submit("onclick", getURL(appURL + "update.html"));
        super.add(frame);
    }

    /**
     * Edit-only grid of the brand's active cars, loaded from the unfiltered car query on the
     * read-only pool.
     */
    @Override
    public Grid initGrid() {
        Grid oGrid = initGrid(appListTitle, appURL, CommonConstants.GridButtonsType.EditOnly);
        oGrid.addColumn("IdAuto", "Clave", 85);
        oGrid.addColumn("Marca", "Marca", 100);
        oGrid.addColumn("Auto", "Auto", 180);
        oGrid.addColumn("Activo", "Activo", 50);
        oGrid.loadData(getBDCReadOnlyPoolName(), getSummarySentence(false));
        return oGrid;
    }
    
    
  /**
   * Returns stored goals joined to active cars for exactly one period, sale type and month, with
   * all three escaped. When multibrand is on, a subquery limits the result to the selected brand's
   * active cars; otherwise cars of any brand with a matching goal are returned. The statement ends
   * with a semicolon after the ordering.
   */
  public String getSentencesAutoConMeta(String periodo,String idtipoVenta, String mes){
      String sql = "select a.IdAuto, a.Nombre, mv.Meta, mv.IdEjecutivo, mv.IdTipoDeVenta,mv.Periodo, mv.Mes  from  "+ getDatabaseName() +".Autos a, "+getDatabaseName()+".Marcas m, "+
              getDealerDatabase() +".MetaVenta mv  where  	"
               + "a.IdMarca = m.IdMarca "
               + "And a.IdAuto = mv.IdAuto "
               + "And mv.Periodo = '" + escapeSqlLiteral(periodo)+ "' "
               + "And mv.IdTipoDeVenta = '" + escapeSqlLiteral(idtipoVenta) + "' "
               + "And mv.Mes = '" + escapeSqlLiteral(mes) + "' "
               + "And a.Activo <> 0 ";
   
  if(getSessionBoolean("HabilitarMultimarca")){
      sql +=" AND a.IdAuto in "
              + "(Select "
                + "    a.IdAuto "
                + "From "
                + "    " + getDatabaseName() + ".Autos a, "
                + "    " + getDatabaseName() + ".Marcas b "
                + "Where "
                + "    a.IdMarca = b.IdMarca And a.IdMarca = '" + escapeSqlLiteral(getSessionBoolean("HabilitarMultimarca") ? (getParameter("IdMarca").equals("") ? getSessionManager().getString("IdMarca"):getParameter("IdMarca")) : getSessionManager().getString("IdMarca"))+"'"
                + "        And a.Activo <> 0 )";
  }
  sql += "order by 	  a.Nombre;";
  return sql;
  }

  /**
   * Maps IdAuto to a 7-slot array: IdEjecutivo, IdTipoDeVenta, IdAuto, Periodo, Mes, Meta and car
   * name. Cars from the summary query get empty slots 0 to 5, then goal rows replace their car's
   * entry. A goal whose car was not listed adds an entry of its own. For example, cars A1 Sedan
   * and A2 Pickup with a goal of 15 for A2 give A1 with blanks and A2 with Meta 15.
   */
  public Map<String,String[]> getAutosPorMarca(String periodoDefault,String mesDefault,String idTipoDeVenta){
      HashMap<String,String[]> autosAttributes = new HashMap<String, String[]>();
      HashMap<String,String[]> metaVentaAttributes = new HashMap<String, String[]>();
      Map<String,String[]> map = null;
      
        try {
            ConnectionManager dbmTmp = getConnectionManager(getBDCReadOnlyPoolName());
            try {
                //Obtener informacion de los autos
                dbmTmp.executeQuery(getSummarySentence(false));
                while (dbmTmp.next()) {
                    autosAttributes.put(dbmTmp.getString("IdAuto"), new String[]{"", "", "", "", "", "", dbmTmp.getString("Auto")});
                }
                // The same connection runs both queries in turn; null defaults fall back to the
                // request parameters.
                dbmTmp.executeQuery(getSentencesAutoConMeta(periodoDefault == null ? getParameter("Periodo") : periodoDefault, idTipoDeVenta == null ? getParameter("IdTipoDeVenta") : idTipoDeVenta, mesDefault ==null ? getParameter("Mes"):mesDefault));
                while (dbmTmp.next()) {
                    metaVentaAttributes.put(dbmTmp.getString("IdAuto"), new String[]{dbmTmp.getString("IdEjecutivo"), dbmTmp.getString("IdTipoDeVenta"), dbmTmp.getString("IdAuto"), dbmTmp.getString("Periodo"), dbmTmp.getString("Mes"), dbmTmp.getString("Meta"),dbmTmp.getString("Nombre")});
                }
                // Goals are copied after the cars so that a goal row replaces the blank entry for
                // the same IdAuto.
                for(String keyMetas: metaVentaAttributes.keySet()){
                    autosAttributes.put(keyMetas, metaVentaAttributes.get(keyMetas));
                }
                // The TreeMap sorts by IdAuto as text, which fixes both the row order and the Meta
                // numbering in initForm.
                map =  new TreeMap<String,String[]>(autosAttributes);
            } catch (Exception err) {
                registerError("SummaryPage", err);
            }
            // This close runs even when a query threw, because the inner catch absorbs the
            // exception; the returned map is then null.
            dbmTmp.close();
        } catch (Exception err) {
            registerError("SummaryPage", err);
        }
        return map;
  }
    
    /**
     * Shows IdAuto, brand, car and Activo for the first row of the filtered car query, or a
     * not-found view. Exceptions are registered and can leave the view null for setElement.
     */
    @Override
    public void initSummary() {
        SummaryView oSummaryView = null;
        try {
            ConnectionManager dbmSummary = getConnectionManager(getBDCReadOnlyPoolName());
            try {
                if (dbmSummary.executeQuery(getSummarySentence(true)) && dbmSummary.next()) {
                    oSummaryView = new SummaryView("SummaryView", "Clave: " + dbmSummary.getString("IdAuto"));
                    oSummaryView.addPropertyValue("Marca: ", dbmSummary.getString("Marca"));
                    oSummaryView.addPropertyValue("Auto:", dbmSummary.getString("Auto"));
                    oSummaryView.addPropertyValue("Activo:", dbmSummary.getString("Activo"));
                } else {
                    oSummaryView = new SummaryView("SummaryView", "Meta Venta Corporativa: No existe un registro asociado.");
                }
            } catch (Exception err) {
                registerError("SummaryPage", err);
            }
            dbmSummary.close();
        } catch (Exception err) {
            registerError("SummaryPage", err);
        }
        setElement(oSummaryView);
    }
    
    /**
     * Maps 1 to 12 to the Spanish month names from January to December; any other number, such as
     * 13, yields an empty string.
     */
    public String getEtiquetaMes(int mes) {   
         String etiquetaMes = "";
        switch (mes) {
            case 1:
                etiquetaMes = "Enero";
                break;
            case 2:
                etiquetaMes = "Febrero";
                break;
            case 3:
                etiquetaMes = "Marzo";
                break;
            case 4:
                etiquetaMes = "Abril";
                break;
            case 5:
                etiquetaMes = "Mayo";
                break;
            case 6:
                etiquetaMes = "Junio";
                break;
            case 7:
                etiquetaMes = "Julio";
                break;
            case 8:
                etiquetaMes = "Agosto";
                break;
            case 9:
                etiquetaMes = "Septiembre";
                break;
            case 10:
                etiquetaMes = "Octubre";
                break;
            case 11:
                etiquetaMes = "Noviembre";
                break;
            case 12:
                etiquetaMes = "Diciembre";
                break;
            default:
                break;
        }
        return etiquetaMes;
    }
    
     /**
      * Lists the session brand's active sale types, excluding one fixed key, ordered by name; the
      * statement ends with a semicolon.
      */
     public String getSentenceTipoDeVenta() {
        String sentence = "Select ";
        sentence = sentence + "a.IdTipoDeVenta, a.Nombre ";
        sentence = sentence + "From " + getBrandDatabase() + ".TiposDeVenta a ";
        sentence = sentence + "Where ";
        sentence = sentence + "a.IdMarca = '" + getSessionValue("IdMarca") + "' And ";
        sentence = sentence + "Not a.IdTipoDeVenta In ('0000000000') And ";
        sentence = sentence + "a.Activo <> 0 ";
        sentence = sentence + "Order By ";
        sentence = sentence + "a.Nombre;";
        return sentence;
    }

    /**
     * Turns null into the text "null" and doubles backslashes and single quotes before a value
     * goes between quotes.
     */
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }
}
