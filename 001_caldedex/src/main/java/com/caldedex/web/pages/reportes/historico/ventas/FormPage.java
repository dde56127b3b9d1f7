/*
 * Builds the historical sales report page: a filter form whose Buscar button posts to the results
 * page, and a query builder that turns the submitted filters into one SQL SELECT over prospects,
 * sales, executives, cars and products. initFormFilters lays out the controls and an iframe for
 * results. The form's field names (IdEmpresa, tipoFecha, TempMin, TempMax, IdGrupo,
 * IdTipoDeCompra, IdTipoNegocio and others) are the request parameters getSummarySentence reads
 * back, and the tipoFecha values pick which sales date column the range applies to. Text values
 * enter the SQL through escapeSql.
 */
package com.caldedex.web.pages.reportes.historico.ventas;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.HTMLInput;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputOptions;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.aire.common.web.elements.html.ui.form.InputText;
import com.caldedex.web.common.SeekopCommonMultiNegocio;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Report page for sales history; inherits the request helpers, session access and database-name
 * lookups used throughout.
 */
public class FormPage extends SeekopCommonMultiNegocio implements CALDEDEXGridPageInterface
{
    /**
     * Page constants; appURL is the base for the results URL and appListTitle titles the
     * application frame.
     */
    protected static final String appImage      = "actions/reports.png";
    protected static final String appTitle      = "Historico de Ventas";
    protected static final String appName       = "Historico de Ventas";
    protected static final String appURL        = "reportes/historico/ventas/";
    protected static final String appListTitle  = "Resultados - Historico de Ventas";
    protected static final String appFocusControl = "IdMarca"; //Control que recibe el foco al cargar la pagina

    /**
     * Constructor principal de la pagina
     *
     * @param request Peticion del navegador al servidor
     * @param response Respuesta del servidor para el navegador
     */
    public FormPage(HttpServletRequest request, HttpServletResponse response)
    {
        // Only the image, title and focus control reach the superclass; appName and appURL are not
        // passed here.
        super(request, response, FormPage.appImage, FormPage.appTitle, FormPage.appFocusControl);
    }

    // Escapa comillas y diagonales invertidas para incrustar el valor dentro de una cadena SQL
    private static String escapeSql(String value) {
      if (value == null) {
        return null;
      }
      // Backslashes are doubled, then single quotes, so for example a'b\c becomes a''b\\c; null
      // passes through as null.
      return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    public String getSummarySentence(String ejecutivo) {
     
      // Both bounds start at a fixed early default, so a missing date still produces a well-formed
      // range.
      String fechafin= "1900-01-01" ;
      String fechainicio = "1900-01-01";
      // All three parts must be valid or the default stays; the parts are joined year-month-day
      // with hyphens as sent, without padding.
      if(isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")){
        fechainicio = escapeSql(getParameter("IdFechaInicioYear")) + "-" + escapeSql(getParameter("IdFechaInicioMonth")) + "-" + escapeSql(getParameter("IdFechaInicioDay"));
      }
     if(isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")){
       fechafin = escapeSql(getParameter("IdFechaFinYear")) + "-" + escapeSql(getParameter("IdFechaFinMonth")) + "-" + escapeSql(getParameter("IdFechaFinDay"));
      }
     
      // Collects extra AND clauses; they are appended after the join conditions near the end of
      // the query.
      String filtros = ""; 
           
      if(!getParameter("IdEmpresa").equals("")){
        // Wrapped in % on both sides, so this is a substring match: a value of Motor matches any
        // company whose name contains Motor.
        filtros += " AND a.Empresa like '%" + escapeSql(getParameter("IdEmpresa")) + "%' ";
      }
      
       // Values match the radio options in getOpcRadio: 0 Facturada, 1 Entrega, 2 FechaMatricula,
       // 3 FechaEntregaFisica. The range runs from 00:00:00 of the start day to 23:59:59 of the
       // end day; any other value adds no date clause.
       switch (getParameterInteger("tipoFecha")) {
            case 0:
                   filtros += " AND b.Facturada Between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59' ";
                    break;
           case 1:
                   filtros += " AND b.Entrega Between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59' ";
                    break;
           case 2:
                   filtros += " AND b.FechaMatricula Between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59' ";
                    break;
           case 3:
                filtros += " AND b.FechaEntregaFisica Between '" + fechainicio + " 00:00:00' and '" + fechafin + " 23:59:59' ";
                break;
           default:
                break;
            }
      // Needs both bounds; the same test adds the pt table to FROM and its join to WHERE, so the
      // three checks must change together or the pt alias would be undefined or unjoined.
      if(!getParameter("TempMin").equals("") && !getParameter("TempMax").equals("")){
      filtros += " AND pt.Temperatura Between '"+ escapeSql(getParameter("TempMin")) +"' AND '"+ escapeSql(getParameter("TempMax")) +"' ";
      }
      if(!getParameter("IdGrupo").equals("")){
        filtros += " AND c.IdGrupo = '" + escapeSql(getParameter("IdGrupo")) + "' ";
      }
      // This same three-part test also adds the marcas table m to FROM and its join to d; a chosen
      // Marca suppresses this segmentation filter in favour of the direct brand filter.
      if(isStellantis() && isValidParameter("grupoStellantis") && !isValidParameter("Marca")){
        filtros += " AND m.IdMarcaSegmentacion = '" + escapeSql(getParameter("grupoStellantis")) + "' ";
      }
      if(!getParameter("Marca").equals("")){
        filtros += " AND d.IdMarca = '" + escapeSql(getParameter("Marca")) + "' ";
      }
      if(!getParameter("IdAuto").equals("")){
        filtros += " AND b.IdAuto = '" + escapeSql(getParameter("IdAuto")) + "' ";
      }
      if(!getParameter("Modelo").equals("")){
        filtros += " AND b.Modelo = '" + escapeSql(getParameter("Modelo")) + "' ";
      }
      if(!getParameter("IdProducto").equals("")){
        filtros += " AND b.IdProducto = '" + escapeSql(getParameter("IdProducto")) + "' ";
      }
      if(!getParameter("IdTipoDeCompra").equals("")){
        filtros += " AND a.IdTipoDeCompra = '" + escapeSql(getParameter("IdTipoDeCompra")) + "' ";
      }
     
     // Tables are listed comma-separated and joined by the equalities in WHERE.
     String s = "";
        s += "SELECT ";
        s += "    a.IdProspecto, b.IdTipoDeCompra, b.IdVenta, ";
        // NombreCompleto begins with the prospect id, so the final ORDER BY sorts on that text
        // first: "10 - ..." sorts before "9 - ...".
        s += "    CONCAT(a.IdProspecto,' - ',a.Nombre,' ',a.segundonombre,' ',a.paterno,' ',a.materno) AS NombreCompleto, ";
        s += "    d.IdAuto, d.Nombre as nombreAuto, ";
        s += "    b.IdProducto, e.IdProducto, e.Nombre as Version, ";
        s += "    b.vin as VIN, ";
        s += "    b.factura as factura, ";
        s += "    b.Placas, ";
        s += "    DATE_FORMAT(b.FechaMatricula, '%d/%m/%Y') AS 'FECHAMATRICULA', ";
        s += "    b.observaciones, ";
        s += "    a.IdSubcampana, ";
        s += "    CONCAT(c.Nombre, ' ', c.Paterno, ' ', c.Materno) AS Ejecutivo, ";
        s += "    DATE_FORMAT(b.Entrega, '%d/%m/%Y') as 'Entrega', ";
        s += "    DATE_FORMAT(b.Facturada, '%d/%m/%Y') as 'facturada', ";
        s += "    DATE_FORMAT(b.FechaEntregaFisica, '%d/%m/%Y') as 'EntregaFisica', ";
        s += "    b.IdColor, ";
        s += "    b.IdColorInterior, ";
        s += "    CONCAT(a.NombreFactura,' ',a.SegundoNombreFactura,' ',a.PaternoFactura,' ',a.MaternoFactura) AS facturadoA, ";
        s += "    CONCAT(a.CalleFacturacion,' ',a.CalleNoFacturacion,' ',a.CalleNoIntFacturacion,' ',a.ColoniaFacturacion,' ',a.MunicipioFacturacion,' ',a.CiudadFacturacion,' ',a.CPFacturacion) as DireccionFactura, ";
        s += "    a.RFCFacturacion as RFCfactura, ";
        s += "    DATE_FORMAT(b.Registro, '%d/%m/%Y') as 'Registro' ";
        s += "FROM ";
        s += "    "+ getDealerDatabase() +".prospectos a, ";
        s += "    "+ getDealerDatabase() +".ventas b, ";
        s += "    "+ getDealerDatabase() +".ejecutivos c, ";
        if(isStellantis() && isValidParameter("grupoStellantis") && !isValidParameter("Marca")){
            s += "    "+ getCorporateCatalogsSeminuevos() +".marcas m, ";
        }
        s += "    "+ getCorporateCatalogsSeminuevos() +".autos d, ";
        // Products come from the brand database only when neither the HabilitarMultimarca nor the
        // HabilitarSeminuevos session flag is set; otherwise from the seminuevos catalogs.
        s += "    "+ ((!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos()) +".productos e ";
        
        if(!getParameter("TempMin").equals("") && !getParameter("TempMax").equals("")){
        s += "    ,"+ getDealerDatabase() +".prospectostemperatura pt ";
        }
        s += "WHERE ";
        s += "    a.IdProspecto = b.IdProspecto ";
        s += "    and b.IdProducto = e.IdProducto ";
        s += "    AND b.IdAuto = d.IdAuto ";
        if(isStellantis() && isValidParameter("grupoStellantis") && !isValidParameter("Marca")){
            s += "    AND d.IdMarca = m.IdMarca ";
        }
        s += "    AND b.IdEjecutivo = c.IdEjecutivo ";
        if(!getParameter("TempMin").equals("") && !getParameter("TempMax").equals("")){
        s += "    AND a.IdProspecto = pt.IdProspecto ";
        }
        // Every row is limited to the executive passed in, escaped like the other values.
        s += " AND c.IdEjecutivo = '"+escapeSql(ejecutivo)+"' ";
        
        // Filled either by the business type select or by the hidden input set in initFormFilters.
        if(isValidParameter("IdTipoNegocio")){
        s += " and b.IdTipoNegocio= '"+escapeSql(getParameter("IdTipoNegocio"))+"' ";
        } 
        // Each clause in filtros starts with AND, so appending them after the joins keeps the
        // WHERE valid.
        s += filtros;
        s += " ORDER BY NombreCompleto ";
      return s;
    }

    /**
     * Nothing is set up here; the filter form is built by initFormFilters.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction)
    {
    }
    
    public void initFormFilters()
    {
        initApplicationFrame(appListTitle, false, false);

        // A single-column panel holds the filter form; the results iframe goes below it in the
        // frame.
        Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
        layout.addRow();
        layout.addCol("100%");
       
        String tamRow = "40px";
        String margen = "2%";

        // Stored in the inherited form field; rows are added to it in order and it joins the
        // layout before the frame is added to the page.
        form = addForm("HistoricoVentas");
        form.addRow(tamRow);
        
         // The select appears only when more than one business type is counted; changing it
         // submits to the multi-business process page with TipoProceso CHANGETIPONEGOCIOREPORTS.
         if(getCountTiposDeNegocio("2")> 1){
            form.addCol(margen);
            InputSelect tipoNegocio = getInputSelect("IdTipoNegocio", "Tipo de Negocio");
                        tipoNegocio.addOptions(getServerPoolName(), "Select IdTipoNegocio, Nombre  From "+ getCorporateDatabase() +".tiposnegocio " +
                                                                    "     where Activo<>0 and IdTipoNegocio in (" +
                                                                    "     Select IdTipoNegocio from "+ getDealerDatabase() +".ejecutivostiposnegocio " +
                                                                    "      where IdEjecutivo='"+getSessionValue("IdUsuario")+"') order by Nombre desc", "(TODOS)");
                        tipoNegocio.setRequired(false);
                        tipoNegocio.submit("onchange", getURL("/multi/negocio/accion/process.html"), false).addParameter("TipoProceso", "CHANGETIPONEGOCIOREPORTS");
            form.add(tipoNegocio);
         }else{
             // With a single business type, a hidden input carries the session's IdTipoNegocio so
             // the query still receives the parameter.
             form.add(new HTMLInput("IdTipoNegocio", null, "type='hidden' value='"+getSessionValue("IdTipoNegocio")+"'"));
         }
        
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        // The start date defaults to day 1 of the current month and the end date below to today.
        form.add(getInputDate("IdFechaInicio","Fecha Inicio",getCurrentYear(),getCurrentMonth(),1));
        form.addCol(margen);
        
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getInputDate("IdFechaFin","Fecha fin",getCurrentYear(),getCurrentMonth(),getCurrentDay()));
        form.addCol(margen);
        
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        InputText  empresa = getInputText("IdEmpresa","Empresa",100);
        empresa.setRequired(false);
        form.add(empresa);
        form.addCol(margen);
        
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getOpcRadio());
        form.addCol(margen);
        
        form.addRow(tamRow);
        form.addCol(margen);
        // Two 48% columns plus the 2% margin fill the row with the min and max temperature
        // selects.
        form.addCol("48%");
        form.add(getTemperatura("TempMin", "Temperatura Minima"));
        form.addCol("48%");
        form.add(getTemperatura("TempMax", "Temperatura Maxima"));
        form.addCol(margen);
        
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getGrupoTrabajo());
        form.addCol(margen);
        
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getEjecutivo());
        form.addCol(margen);
        
        form.addRow(tamRow);
        form.addCol(margen);
        form.addCol();
        form.add(getFormaDePago());
        form.addCol(margen);
        
        // Seminuevo businesses get the seminuevos catalog layout, with report mode switched on
        // first; others get getCatalogosInteres. Both place it in a column with id
        // ContainerProductoDeInteres.
        if (this.isNegocioSeminuevo()) {
                this.setReportes(true);
                form.addRow();
                form.addCol().setId("ContainerProductoDeInteres");
                form.add(getLayoutCatalogosSeminuevosReportes());
            } else {
                form.addRow();
                form.addCol().setId("ContainerProductoDeInteres");
                form.add(getCatalogosInteres(""));
        }
        
        form.addRow(tamRow);
        form.addCol("90%");
        form.addCol();
        // Submits the form to results.html with boton=filter and an empty back, showing the result
        // in MainFrameRecordDisplay.
        form.add(new Button("Buscar", getSystemImage("actions/search.png"), "Permite buscar con los filtros seleccionados.").addParameter("boton", "filter").addParameter("back", "").submit("onclick", getURL(appURL+"results.html"), false, "MainFrameRecordDisplay"));
        form.addCol(margen);
    
        layout.add(form);
        layout.addRow();
        layout.addCol();
        frame.add(new HTMLIFrame("HistoricoVentasResultadosFrame", "report", null, "height: 100%; width: 100%;"));
        super.add(frame);
    }
    
    /**
     * Builds the tipoFecha radio group; only options enabled by system parameters appear.
     */
    private InputOptions getOpcRadio(){
      InputOptions fechaTipo = new InputOptions("tipoFecha","Filtrar por:", 3);
        fechaTipo.addOption("0", "Fecha de Facturacion");
        
        // Comparing with "1".equals means a missing parameter counts as disabled; when enabled,
        // option 1 is relabelled and option 3 is added.
        if("1".equals(getParametroDeSistema("Habilitar", "FechaEntregaFisica"))){
            fechaTipo.addOption("1", "Fecha reporte ventas");
            fechaTipo.addOption("3", "Fecha de Entrega fisica");
        }else{
            fechaTipo.addOption("1", "Fecha de Entrega");
        }

       // Option 2, the registration date, appears only when the ROP ConversionMatricula parameter
       // is "1".
       if("1".equals(getParametroDeSistema("ROP", "ConversionMatricula"))){
           fechaTipo.addOption("2", "Fecha de Matriculacion");
       }
       return fechaTipo;
    }
    
    private InputSelect getTemperatura(String id, String nombre){
      InputSelect select = getInputSelect(id, nombre);
      select.addOption("", "(%)");
      
      // Adds 11 options, 0 to 100 in steps of 10, after the empty "(%)" option.
      for (int i=0;i<=100;i+=10) {
        select.addOption(i, i + "%" );          
      }
      
      select.setRequired(false);    
      return select;
    }
    
    private InputSelect getGrupoTrabajo(){
      InputSelect grupoTrabajo = getInputSelect("IdGrupo","Grupo de Trabajo");
      grupoTrabajo.addOption("","(TODOS)");
      grupoTrabajo.addOptions(getServerPoolName(), "Select IdGrupo, Nombre From "+ getDealerDatabase() +".gruposdetrabajo Order By Nombre");
      grupoTrabajo.setRequired(false);
      return grupoTrabajo;
    }
    
    private InputSelect getEjecutivo(){
      InputSelect ejecutivo = getInputSelect("IdEjecutivo", "Ejecutivo");
      ejecutivo.addOption("", "(TODOS)");
      // The option text joins name, paternal and maternal surname; the value is IdEjecutivo.
      ejecutivo.addOptions(getServerPoolName(), "Select IdEjecutivo, Concat(Nombre,' ',Paterno,' ',Materno) As Nombre From "+ getDealerDatabase() +".Ejecutivos Order By Nombre");
      ejecutivo.setRequired(false);
      return ejecutivo;
    }
    
    private InputSelect getFormaDePago(){
      InputSelect formPago = getInputSelect("IdTipoDeCompra","Forma de Pago");
      formPago.addOption("","(TODOS)");
      // Lists only active purchase types from the brand database; the value feeds the
      // a.IdTipoDeCompra filter.
      formPago.addOptions(getServerPoolName(), "Select IdTipoDeCompra, Nombre From "+ getBrandDatabase() +".tiposdecompra  where activo<>0 Order By Nombre");
      formPago.setRequired(false);
      return formPago;
    }
    
     private InputSelect getMarca(){
      InputSelect select = getInputSelect("IdMarca", "Marca");
      select.addOption("", "(SELECCIONAR MARCA)");

      // Lists active brands linked to the session's distributor; changing the choice requests the
      // autos dependency page.
      select.addOptions(getServerPoolName(),"Select a.IdMarca, a.Nombre From "+ getCorporateCatalogsSeminuevos() +".Marcas a, "+ getCorporateDatabase() +".DistribuidoresMarcas b" +
                                            " Where a.IdMarca = b.IdMarca And b.IdDistribuidor = '"+ getSessionValue("IdDistribuidor") +"'" +
                                            " And a.Activo <> 0 Order By a.Nombre;");
      select.submitDependency("onchange", getURL("dependencies/directorio/autos.html"));
      select.setRequired(false);
      return select;
    }

    private InputSelect getAuto(){
      InputSelect select = getInputSelect("IdAuto", "Auto");
      
      select.addOption("", "(TODOS)");            
      // Cars come from the brand stored in the session; a change requests the models and products
      // dependency page.
      select.addOptions(getServerPoolName(), "Select IdAuto, Nombre from "+ getCorporateCatalogsSeminuevos() +".Autos Where IdMarca = '"+ getSessionValue("IdMarca") +"' And Activo <> 0 Order By Nombre");
      select.submitDependency("onchange", getURL("dependencies/directorio/modelosproductos.html"));
      select.setRequired(false);
      return select;
    }

    /**
     * Starts with only the placeholder option; a change requests the products dependency page.
     */
    private InputSelect getModelo() {
      InputSelect select = getInputSelect("Modelo", "Modelo");

      select.addOption("", "(SELECCIONAR)");

      select.submitDependency("onchange", getURL("dependencies/directorio/productos.html"));
      select.setRequired(false);

      return select;
    }

    private InputSelect getVersion() {
      InputSelect select = getInputSelect("IdProducto", "Version");

      select.addOption("", "(TODOS)");      

      select.setRequired(false);

      return select;
    }
    
    @Override
    public void initSummary()
    {}
    
    @Override
    public String getSummarySentence(boolean applyFilters)
    {
        // Only the overload taking an executive builds a query; this one throws on every call.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
