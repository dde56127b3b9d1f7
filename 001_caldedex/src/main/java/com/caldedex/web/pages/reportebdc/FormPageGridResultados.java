/*
 * Builds a results page holding one grid of prospect rows, picked by a query-type string, for the
 * record that the IdRegistro request parameter names. initForm(transaction, tipoConsulta) first
 * prepares the page and form and copies the date range and the three optional filters from the
 * request into fields. It then calls one getQuerys* builder and passes the SQL text it returns,
 * with a grid title, to addHistorialProspectos. Most builders emit one of two SQL variants chosen
 * by the tipo parameter: one joins through the Ejecutivos table, the other through the Marcas and
 * Autos catalogs. Builders read the fields that initForm fills, so they must run after those
 * assignments, and every request value they embed goes through escapeSql first.
 */
package com.caldedex.web.pages.reportebdc;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page component on the shared CALDEDEX base with the grid-page interface; both summary hooks are
 * left empty, so the grid chosen in initForm(transaction, tipoConsulta) is the whole content.
 */
public class FormPageGridResultados extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface
{
    /**
     * appImage, appTitle and appFocusControl go to the superclass constructor; appName and
     * appTitle are passed again to the inherited initForm inside the two-argument overload.
     */
    protected static final String appImage = "actions/diagram.png";
    protected static final String appTitle = " Lista de Resultados ";
    protected static final String appName = "Lista de Resultados";
    protected static final String appURL = "reportebdcdialog/";
    protected static final String appListTitle = "";
    protected static final String appFocusControl = "Titulo";
      
    /**
     * Per-request state set by initForm(transaction, tipoConsulta); it stays null until that
     * method runs, and the builders call length() on fuente, subcampana and tipoPrimerContacto, so
     * those builders depend on that call having happened first.
     */
    String tipo;
    String fechaI;
    String fechaF;
    String subcampana;
    String fuente;
    String tipoPrimerContacto;

    /**
     * Hands the request, response and the static image, title and focus-control constants to the
     * base class; no query or form work happens here.
     */
    public FormPageGridResultados(HttpServletRequest pRequest, HttpServletResponse pResponse)
    {
        super(pRequest, pResponse, appImage, appTitle, appFocusControl);       
    }

    /**
     * Returns an empty summary whether or not applyFilters is set, so no summary sentence appears
     * for these grids.
     */
    @Override
    public String getSummarySentence(boolean applyFilters) {
         return "";
    }

    
    /**
     * Interface hook left empty; a caller that uses only this overload gets no form, no filter
     * fields and no grid, because all setup lives in the overload that also takes tipoConsulta.
     */
    @Override
    public void initForm(CommonConstants.TransactionType transaction) {      
        
    }
    
    /**
     * Entry point that builds the page for one query type: stylesheet, base form setup, a form
     * row, request parameters copied into fields, then exactly one grid chosen by tipoConsulta,
     * and finally the form attached to the frame and the frame to the page.
     */
    public void initForm(CommonConstants.TransactionType transaction, String tipoConsulta) {      
        // The grid stylesheet link is added before the inherited initForm runs, so the grid
        // styling is part of the page from its first setup step.
        addLink(getStyle("grid.css"));
        // Calls the inherited five-argument initForm with the page name and title and both flags
        // false; the frame used at the end of this method is inherited, not created here.
        initForm(transaction, appName, appTitle, false, false);
        
        // The form is stored in the inherited form field; every grid added by
        // addHistorialProspectos below is expected to land in it before it is attached to the
        // frame.
        form = addForm("GridEjecutivosMarcasForm");
        form.addRow();
                     
        // Stored for the page, but each builder reads the tipo request parameter again instead of
        // this field.
        tipo = getParameter("tipo");
        // Date strings are joined from three escaped request parts; parts "YYYY", "MM" and "DD"
        // give "YYYY-MM-DD", which each builder then places inside a quoted SQL literal. If
        // escapeSql gets null, string concatenation writes the literal text null into the date.
        fechaI = escapeSql(getParameter("FechaIYear")) +"-"+escapeSql(getParameter("FechaIMonth"))+"-"+escapeSql(getParameter("FechaIDay"));
        fechaF = escapeSql(getParameter("FechaFYear"))+"-"+escapeSql(getParameter("FechaFMonth"))+"-"+escapeSql(getParameter("FechaFDay"));
        // These three keep the raw request values and are used only for the empty-or-not tests;
        // when a filter applies, the builders fetch and escape the value again from the request.
        subcampana= getParameter("IdSubcampana");
        fuente= getParameter("IdFuente");
        tipoPrimerContacto=getParameter("IdTipoPrimerContacto");
        
        
        // Exact, case-sensitive match on tipoConsulta. Because the literal is the receiver, a null
        // tipoConsulta matches nothing instead of throwing. An unmatched value adds no grid, yet
        // the form and frame are still attached below. Each matched branch makes the returned grid
        // non-scrollable.
        if ("prospectos".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysProspectos(), "Historial de Prospectos").setScrollable(false);
        }else if("Inactivos".equals(tipoConsulta)){
            addHistorialProspectos(getQuerysInactivos(), "Historial de Inactivos").setScrollable(false);
        }else if("ContactoNo".equals(tipoConsulta)){
            addHistorialProspectos(getQuerysContactoNo(), "Historial de Prospectos Contactados").setScrollable(false);
        }else if("NoContactados".equals(tipoConsulta)){
            addHistorialProspectos(getQuerysNoContactados(), "Historial de Prospectos no Contactados").setScrollable(false);
        }else if ("ActividadesProm".equals(tipoConsulta)) {
            // ActividadesProm reuses the same query as ContactoNo; only the grid title differs.
            addHistorialProspectos(getQuerysContactoNo(), "Historial de Actividades Promedio").setScrollable(false);
        }else if ("Digital".equals(tipoConsulta)) {
            // The Digital type is served by the not-assigned query, which keys on the all-zero
            // IdCompartido value.
            addHistorialProspectos(getQuerysNoAsignados(), "Historial de Prospectos no Asignados").setScrollable(false);
        }else if ("Agencias".equals(tipoConsulta)) {
            // The Agencias type is served by getQuerysCitas, whose executive variant matches
            // IdRegistro against IdCompartido, not IdPropietario.
            addHistorialProspectos(getQuerysCitas(), "Historial de Citas").setScrollable(false);
        }else if ("InactivosCitas".equals(tipoConsulta)) {
            // InactivosCitas is the only branch that calls a private builder.
            addHistorialProspectos(getQuerysInactivosCitas(), "Historial de Inactivos 2.0").setScrollable(false);
        }else if ("CitaExitosa".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysCitasExitosa(), "Historial de Citas Exitosas ").setScrollable(false);
        }else if ("CitaNoExitosa".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysCitasNoExitosa(), "Historial de Citas no Exitosas").setScrollable(false);
        }else if ("AsignacionNo".equals(tipoConsulta)) {
             addHistorialProspectos(getQuerysAsignadosContactados(), "Historial de Asignados Contactados").setScrollable(false);
        }else if ("Demostraciones".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysDemostraciones(), "Historial de Demostraciones").setScrollable(false);
        }else if ("Rechazos".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysRechazos(), "Historial de Rechazos").setScrollable(false);
        }else if ("VentasFacturadas".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysVentasFacturadas(), "Historial de Ventas Facturadas").setScrollable(false);
        }else if ("VentasEntregadas".equals(tipoConsulta)) {
            addHistorialProspectos(getQuerysVentasEntregadas(), "Historial de Ventas Entregadas").setScrollable(false);
        }
        
        // The form is added to the frame only after the grid has been put into it, and the frame
        // is then handed to the base page; swapping these steps would attach the containers before
        // their content is in place.
        frame.add(form);  
        super.add(frame);
    }
    
   // tipo "0": IdRegistro es un ejecutivo; cualquier otro valor: IdRegistro es una marca
   public String getQuerysProspectos(){
        // Returns prospects whose first contact falls in the date range. The executive variant
        // matches prospects that the executive owns or shares, and the brand variant matches
        // prospects whose car belongs to the brand. In both, the optional fuente, subcampana and
        // tipoPrimerContacto clauses go between the key condition and the date range.
        String querysP = "";
        // Reads the tipo parameter again instead of the tipo field; a tipo parameter that is
        // present but not "0" selects the brand variant.
        if (getParameter("tipo").equals("0")){
            // Executive variant: Prospectos joined to Ejecutivos where the executive is either the
            // owner or the sharer of the prospect, narrowed to the IdRegistro executive. Without
            // DISTINCT, a prospect that one executive both owns and shares still shows once,
            // because only one Ejecutivos row matches the IdRegistro value.
            querysP ="Select \n" +
                    "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
                    "\tFrom\n" +
                    "\t\t"+ getDealerDatabase() +".Prospectos a,\n"+
                    "\t\t"+ getDealerDatabase() +".Ejecutivos c\n"+
                    "\tWhere\n" +
                    "        (a.IdPropietario = c.IdEjecutivo Or" +
                    "         a.IdCompartido = c.IdEjecutivo)" +
                    "  And" +
                    "         c.IdEjecutivo='"+escapeSql(getParameter("IdRegistro"))+"'";
            
            // Each optional clause starts with "and" because the base WHERE always ends with a
            // complete condition. An empty filter field adds nothing, so with all three empty only
            // the key condition and the date range apply.
            if (fuente.length()>0){
               querysP= querysP+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
            }
            if (subcampana.length()>0){
               querysP= querysP+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
            }
            if (tipoPrimerContacto.length()>0){
                querysP= querysP+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
            }
            // The range runs from 00:00:00 on the start day to 23:59:59 on the end day, so both
            // end days are included in full when PrimerContacto is compared.
            querysP = querysP + "        and a.PrimerContacto Between " +
                             " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
                    
        }else{
            // Brand variant: Marcas joined to Autos by IdMarca and Autos joined to Prospectos by
            // IdAuto, so only prospects whose IdAuto appears in the brand's catalog of cars are
            // returned.
            querysP ="Select \n" +
                    "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
                    "\tFrom\n" +
                    "\t\t"+ getDealerDatabase() +".Prospectos a,\n"+
                    "\t\t"+ getCorporateCatalogsSeminuevos() +".Marcas b," +
                    "\t\t"+ getCorporateCatalogsSeminuevos() +".Autos c\t" +
                    "Where\n" +
                    "     b.IdMarca=c.IdMarca and" +
                    "     c.IdAuto=a.IdAuto" +
                    "  and" +
                    "     b.IdMarca='"+escapeSql(getParameter("IdRegistro"))+"'";
            if (fuente.length()>0){
               querysP= querysP+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
            }
            if (subcampana.length()>0){
               querysP= querysP+" and a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
            }
              
            if (tipoPrimerContacto.length()>0){
              querysP= querysP+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
            } 
            querysP = querysP + "     and a.PrimerContacto Between " +
                            " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";       
        }
        
        return querysP;
    }
    
    /**
     * Same shape as getQuerysProspectos with an added Inactivo = 1 condition, returning only
     * prospects flagged inactive whose first contact falls in the range.
     */
    public String getQuerysInactivos(){
        String querysI = "";
         if (getParameter("tipo").equals("0")){       
            // Executive variant: owner-or-sharer join to Ejecutivos, narrowed to the IdRegistro
            // executive.
            querysI="Select \n" +
                    "a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
                    "\tFrom\n" +
                    "\t\t"+ getDealerDatabase() +".Prospectos a,\n"+
                    "\t\t"+ getDealerDatabase() +".Ejecutivos b\n"+
                     "\tWhere\n" +
                    "        (a.IdPropietario = b.IdEjecutivo Or\n" +        
                    "        a.IdCompartido = b.IdEjecutivo)\n"+
                    "        And "+"b.IdEjecutivo='"+escapeSql(getParameter("IdRegistro"))+"'";

              if (fuente.length()>0){
                 querysI=querysI+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
              }
              if (subcampana.length()>0){
                 querysI=querysI+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
              }
              if (tipoPrimerContacto.length()>0){
                querysI= querysI+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
              }

            // The inactive flag is appended last, after the date range, so it applies together
            // with all the optional filters.
            querysI=querysI + "        and a.PrimerContacto Between" +
                        " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'"+"  And Inactivo =1 \n";

            }else{
                // Brand variant: the base WHERE holds only the catalog joins; the IdMarca
                // narrowing is appended after the date range, so the filters here only follow the
                // join conditions.
                querysI="Select \n" +
                        "a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
                        "\tFrom\n" +
                        "\t\t"+ getDealerDatabase() +".Prospectos a,\n"+
                        "\t\t"+ getCorporateCatalogsSeminuevos() +".Marcas b," +
                        "\t\t"+ getCorporateCatalogsSeminuevos() +".Autos c" +
                        "\tWhere\n" +
                        "      b.IdMarca=c.IdMarca and" +
                        "      c.IdAuto=a.IdAuto" +
                        "  ";

                if (fuente.length()>0){
                   querysI=querysI+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
                }
                if (subcampana.length()>0){
                   querysI=querysI+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
                }
                 if (tipoPrimerContacto.length()>0){
                    querysI = querysI+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
                 }

                // Adds the date range, the brand match and the inactive flag in one step; all
                // three are required, and removing the IdMarca clause would return inactive
                // prospects of every brand.
                querysI = querysI + "     and a.PrimerContacto Between" +
                            " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'"+" and"+
                            "      b.IdMarca='"+escapeSql(getParameter("IdRegistro"))+"'"+
                            "      And Inactivo =1 \n";

            }
        return querysI;
    }
    
    /**
     * Returns prospects that have at least one follow-up in the seguimientos table whose Cumplida
     * value is not in year 1900, limited to the executive's or brand's prospects and the
     * first-contact range.
     */
    public String getQuerysContactoNo(){
        String querysN="";
        if (getParameter("tipo").equals("0")){
          
          // DISTINCT is needed because the seguimientos join yields one row per matching
          // follow-up, and a prospect with three such follow-ups would otherwise fill three grid
          // rows.
          querysN="Select \n" +
                "distinct  p.IdProspecto," +
                        "p.IdAuto," +
                        "p.IdFuente," +
                        "p.IdTipoDeCierre," +
                        "p.Observaciones,Inactivo, Concat(p.nombre," +
                        "' ',p.segundoNombre," +
                        "' ',p.Paterno," +
                        "' ',p.Materno) as Prospecto\t\n"+
                        "        From\n"+
                        "                " + getDealerDatabase() + ".Prospectos p," + 
                        "                " + getDealerDatabase() + ".seguimientos s," +
                        "                " + getDealerDatabase() + ".Ejecutivos b " + 
                        "        Where\n"+
                        "          (p.IdPropietario = b.IdEjecutivo Or" +
                        "           p.IdCompartido = b.IdEjecutivo)" +

                        "          and p.IdProspecto=s.IdProspecto " +
                        "          and Year(s.Cumplida) <> 1900 and"+
                        "          b.IdEjecutivo='"+escapeSql(getParameter("IdRegistro"))+"'";

                // Optional filters and the date range all refer to the p alias used in this
                // variant.
                if (fuente.length()>0){
                   querysN=querysN+" and "+" p.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
                }
                if (subcampana.length()>0){
                   querysN=querysN+" and "+" p.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
                }
                if (tipoPrimerContacto.length()>0){
                   querysN = querysN+" and p.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
                }
                querysN = querysN +"        and p.PrimerContacto Between" +
                            " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";                        

        }else{
                 // Brand variant: compares Cumplida with a full timestamp literal instead of
                 // testing Year(), so a Cumplida in year 1900 at any other time still passes here
                 // but fails in the executive variant.
                 querysN = "Select \n" +
                        "distinct  a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\t\n"+
                        "        From\n"+
                        "                "+ getDealerDatabase() +".Prospectos a,"+
                        "                "+ getDealerDatabase() +".seguimientos s," +
                        "           "+ getCorporateCatalogsSeminuevos() +".Marcas m,"+
                        "            "+ getCorporateCatalogsSeminuevos() +".Autos b"+
                        "        Where\n"+
                        "         m.IdMarca=b.IdMarca and" +
                        "          b.IdAuto=a.IdAuto and" +                
                        "         \ta.IdProspecto=s.IdProspecto and"+
                        "            s.Cumplida<>'1900-01-01 00:00:00' and"+

                        "         m.IdMarca='"+escapeSql(getParameter("IdRegistro"))+"'";

                if (fuente.length()>0){
                   querysN=querysN+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
                }
                if (subcampana.length()>0){
                   querysN=querysN+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
                }
                if (tipoPrimerContacto.length()>0){
                   querysN = querysN+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
                }
                querysN = querysN +"        and a.PrimerContacto Between" +
                            " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
        }
        
        return querysN;      
    }
   
    /**
     * Returns prospects that have no follow-up outside year 1900. Both variants keep prospects in
     * the scope and date range but remove those found by a NOT IN subquery of prospects with a
     * follow-up whose Cumplida is not in 1900.
     */
    public String getQuerysNoContactados(){
        String querysNo ="";
        if (getParameter("tipo").equals("0")){

              // Executive variant: the outer query needs a follow-up whose Cumplida year is 1900,
              // and the subquery removes prospects that also have a follow-up in another year. The
              // subquery joins Ejecutivos without the IdRegistro narrowing, so it lists such
              // prospects for any owner-or-sharer executive row.
              querysNo="Select distinct \n" +
                        "\tp.IdProspecto,p.IdAuto,p.IdFuente,p.IdTipoDeCierre,p.Observaciones,p.Inactivo, Concat(p.nombre,' ',p.segundoNombre,' ',p.Paterno,' ',p.Materno) as Prospecto\n"+
                        "        From\n"+
                        "                "+ getDealerDatabase() +".Prospectos p,"+
                        "                "+ getDealerDatabase() +".seguimientos s,"+
                        "                "+ getDealerDatabase() +".Ejecutivos b" +
                        "\tWhere\n"+
                        "         (p.IdPropietario = b.IdEjecutivo Or"+
                        "          p.IdCompartido = b.IdEjecutivo)"+
                        " And"+
                        "          p.IdProspecto=s.IdProspecto And"+
                        "          b.IdEjecutivo='"+escapeSql(getParameter("IdRegistro"))+"'"+
                        " and"+
                        "          Year(s.Cumplida) = 1900"+
                        " And"+
                        "          Not p.IdProspecto In (" +
                        "          Select" +
                        "           s.IdProspecto"+
                        " from"+
                        "         "+ getDealerDatabase() +".Prospectos p ,"+
                        "          "+ getDealerDatabase() +".seguimientos s ," +
                        "          "+ getDealerDatabase() +".Ejecutivos b"+
                        " where"+
                        "          (p.IdPropietario = b.IdEjecutivo Or"+
                        "          p.IdCompartido = b.IdEjecutivo)"+
                        "          and p.IdProspecto=s.IdProspecto"+
                        "          and Year(s.Cumplida) <> 1900)";

                // The subquery closes with its own parenthesis, so these clauses and the date
                // range apply to the outer query only.
                if (fuente.length()>0){
                   querysNo=querysNo+" and "+" p.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
                }
                if (subcampana.length()>0){
                   querysNo=querysNo+" and "+" p.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
                }
                if (tipoPrimerContacto.length()>0){
                   querysNo = querysNo+" and p.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
                }
                querysNo = querysNo +"        and p.PrimerContacto Between" +
                            " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
             }else{
                   // Brand variant: the outer query does not join seguimientos, so a prospect with
                   // no follow-up at all can still appear, unlike in the executive variant.
                   querysNo = "Select distinct \n" +
                      "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
                        "\tFrom\n" +
                        "\t\t"+ getDealerDatabase() +".Prospectos a,\n"+
                        "\t\t"+ getCorporateCatalogsSeminuevos() +".Marcas b," +
                        "\t\t"+ getCorporateCatalogsSeminuevos() +".Autos c" +
                        "\tWhere\n" +
                        "     b.IdMarca=c.IdMarca and" +
                        "     c.IdAuto=a.IdAuto" +
                        "  and" +
                        "     b.IdMarca='"+escapeSql(getParameter("IdRegistro"))+"'";

                    if (fuente.length()>0){
                       querysNo=querysNo+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
                    }
                    if (subcampana.length()>0){
                       querysNo=querysNo+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
                    }
                    if (tipoPrimerContacto.length()>0){
                       querysNo = querysNo+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
                    }
                    // Opens the NOT IN subquery, which is left unclosed on purpose: the filter
                    // clauses below are appended inside it, and the parenthesis is closed only by
                    // the final date clause.
                    querysNo=querysNo +"     and a.PrimerContacto Between " +
                                " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'"+
                          "  and a.IdProspecto not in "+
                            " (Select \n" +
                            "distinct  a.IdProspecto" +
                            "        From\n"+
                            "             "+ getDealerDatabase() +".Prospectos a,"+
                            "             "+ getDealerDatabase() +".seguimientos s," +
                            "             "+ getCorporateCatalogsSeminuevos() +".Marcas m,"+
                            "              "+ getCorporateCatalogsSeminuevos() +".Autos b"+
                            "        Where\n"+
                            "             m.IdMarca=b.IdMarca and" +
                            "              b.IdAuto=a.IdAuto and" +                
                            "         \ta.IdProspecto=s.IdProspecto and"+
                            "               s.Cumplida<>'1900-01-01 00:00:00' and"+

                            "             m.IdMarca='"+escapeSql(getParameter("IdRegistro"))+"'";

                        // These filters narrow the subquery, so the excluded set is drawn from the
                        // same fuente, subcampana and first-contact type as the outer rows.
                        if (fuente.length()>0){
                           querysNo=querysNo+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
                        }
                        if (subcampana.length()>0){
                           querysNo=querysNo+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
                        }
                        if (tipoPrimerContacto.length()>0){
                           querysNo = querysNo+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
                        }
                        // The trailing parenthesis closes the NOT IN subquery; an appended clause
                        // after it would apply to the outer query instead of the subquery.
                        querysNo =querysNo +"             and a.PrimerContacto Between" +
                                    " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59')";

             }

        return querysNo;
    }
    
    /**
     * Returns prospects whose IdCompartido equals the all-zero value, within the first-contact
     * range.
     */
    public String getQuerysNoAsignados(){
        String querysDGAl = "";
        if (getParameter("tipo").equals("0")){          
                // Executive variant: matches IdRegistro against IdPropietario directly, with no
                // Ejecutivos join; the name columns are unqualified and resolve against
                // Prospectos, the only table in the FROM list.
                querysDGAl="Select \n" +
                        "    a.IdProspecto,\n" +
                        "    a.IdAuto,\n" +
                        "    a.IdFuente,\n" +
                        "    a.IdTipoDeCierre,\n" +
                        "    a.Observaciones,\n" +
                        "    Inactivo,\n" +
                        "    Concat(a.nombre,\n" +
                        "            ' ',\n" +
                        "            segundoNombre,\n" +
                        "            ' ',\n" +
                        "            Paterno,\n" +
                        "            ' ',\n" +
                        "            Materno) as Prospecto\n" +
                        " From\n" +
                        "       "+ getDealerDatabase() +".Prospectos a"+
                        " Where\n" +
                        "        a.IdCompartido = '0000000000' "+
                        "        And a.IdPropietario='"+escapeSql(getParameter("IdRegistro"))+"'";
                if (fuente.length()>0){
                       querysDGAl=querysDGAl+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
                    }
                    if (subcampana.length()>0){
                       querysDGAl=querysDGAl+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
                    }
                    if (tipoPrimerContacto.length()>0){
                       querysDGAl =querysDGAl+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
                    }
                    querysDGAl = querysDGAl+"        and a.PrimerContacto Between" +
                                " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
            }else{
                // Brand variant: Marcas, Autos and Prospectos joined through IdMarca and IdAuto,
                // keeping the same all-zero IdCompartido condition.
                querysDGAl="Select \n" +
                        "    a.IdProspecto,\n" +
                        "    a.IdAuto,\n" +
                        "    a.IdFuente,\n" +
                        "    a.IdTipoDeCierre,\n" +
                        "    a.Observaciones,\n" +
                        "    Inactivo,\n" +
                            "    Concat(a.nombre,\n" +
                            "            ' ',\n" +
                            "            segundoNombre,\n" +
                            "            ' ',\n" +
                            "            Paterno,\n" +
                            "            ' ',\n" +
                            "            Materno) as Prospecto\n" +
                            " From\n" +
                            "            "+ getCorporateCatalogsSeminuevos() +".Marcas m,"+
                            "              " + getCorporateCatalogsSeminuevos() + ".Autos b,"+
                            "                 "+ getDealerDatabase() +".Prospectos a"+
                            " Where\n" +
                            "     m.IdMarca=b.IdMarca and" +
                            "     b.IdAuto=a.IdAuto and" +
                            "        a.IdCompartido = '0000000000' "+
                            "        And m.IdMarca='"+escapeSql(getParameter("IdRegistro"))+"'";

                if (fuente.length()>0){
                   querysDGAl=querysDGAl+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
                }
                if (subcampana.length()>0){
                   querysDGAl=querysDGAl+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
                }
                if (tipoPrimerContacto.length()>0){
                   querysDGAl =querysDGAl+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
                }
                querysDGAl = querysDGAl+"        and a.PrimerContacto Between" +
                            " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
            }
        
        return querysDGAl;
    }
    
    /**
     * Returns prospects tied to a sharing party within the first-contact range.
     */
    public String getQuerysCitas(){
        String querysCita = "";
        if (getParameter("tipo").equals("0")){
            // Executive variant: the executive matches by IdCompartido only, so prospects the
            // executive merely owns are not listed.
            querysCita = "Select \n" +
                    "    a.IdProspecto,\n" +
                    "    a.IdAuto,\n" +
                    "    a.IdFuente,\n" +
                    "    a.IdTipoDeCierre,\n" +
                    "    a.Observaciones,\n" +
                    "    Inactivo,\n" +
                    "    Concat(a.nombre,\n" +
                    "            ' ',\n" +
                    "            segundoNombre,\n" +
                    "            ' ',\n" +
                    "            Paterno,\n" +
                    "            ' ',\n" +
                    "            Materno) as Prospecto\n" +
                    " From\n" +
                    "       "+ getDealerDatabase() +".Prospectos a"+
                    " Where\n" +
                    "        a.IdCompartido='"+escapeSql(getParameter("IdRegistro"))+"'";
            if (fuente.length()>0){
                querysCita=querysCita+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
            }
            if (subcampana.length()>0){
                querysCita=querysCita+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
            }
            if (tipoPrimerContacto.length()>0){
                querysCita =querysCita+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
            }
            querysCita = querysCita+"        and a.PrimerContacto Between" +
                        " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
        }else{
             // Brand variant: keeps every brand prospect whose IdCompartido is not the all-zero
             // value, whoever the sharer is. The car join condition appears twice, which does not
             // change the result.
             querysCita="Select \n" +
                    "    a.IdProspecto,\n" +
                    "    a.IdAuto,\n" +
                    "    a.IdFuente,\n" +
                    "    a.IdTipoDeCierre,\n" +
                    "    a.Observaciones,\n" +
                    "    Inactivo,\n" +
                    "    Concat(a.nombre,\n" +
                    "    ' ',\n" +
                    "    segundoNombre,\n" +
                    "    ' ',\n" +
                    "    Paterno,\n" +
                    "    ' ',\n" +
                    "    Materno) as Prospecto\n" +
                    " From\n" +
                    "      "+ getCorporateCatalogsSeminuevos() +".Marcas m,"+
                    "      "+ getCorporateCatalogsSeminuevos() +".Autos b," +
                    "     "+ getDealerDatabase() +".Prospectos a"+
                    " Where\n" +
                    "        m.IdMarca=b.IdMarca and " +
                    "        b.IdAuto=a.IdAuto and " +
                    "        b.IdAuto=a.IdAuto and "+
                    "        a.IdCompartido <> '0000000000'"+
                    "  and"+
                    "        m.IdMarca='"+escapeSql(getParameter("IdRegistro"))+"' ";
                
            if (fuente.length()>0){
               querysCita=querysCita+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
            }
            if (subcampana.length()>0){
               querysCita=querysCita+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
            }
            if (tipoPrimerContacto.length()>0){
               querysCita =querysCita+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
            }
            querysCita = querysCita+"        and a.PrimerContacto Between" +
                                    " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
                                  
        }
       return querysCita;
    }
    
    /**
     * Private builder reached only through the InactivosCitas branch; returns inactive prospects
     * whose IdCompartido is not the all-zero value, within the first-contact range.
     */
    private String getQuerysInactivosCitas(){
        String querysICitas = "";
        if (getParameter("tipo").equals("0")){
            // Executive variant: the seguimientos join limits rows to prospects with at least one
            // follow-up, and DISTINCT collapses the extra rows that join produces.
            querysICitas="Select distinct \n" +
                        "    a.IdProspecto,\n" +
                        "    a.IdAuto,\n" +
                        "    a.IdFuente,\n" +
                        "    a.IdTipoDeCierre,\n" +
                        "    a.Observaciones,\n" +
                        "    Inactivo,\n" +
                        "    Concat(a.nombre,\n" +
                        "            ' ',\n" +
                        "            a.segundoNombre,\n" +
                        "            ' ',\n" +
                        "            a.Paterno,\n" +
                        "            ' ',\n" +
                        "            a. Materno) as Prospecto\n" +
                        " From\n" +
                        "       "+ getDealerDatabase() +".Prospectos a" +
                        "," +
                        ""+ getDealerDatabase() +".seguimientos s" +
                        "," +
                        ""+ getDealerDatabase() +".Ejecutivos c " +
                        " Where\n" +
                        "        c.IdEjecutivo='"+escapeSql(getParameter("IdRegistro"))+"' and"+
                        "         a.IdProspecto = s.IdProspecto and ("+

                        "         a.IdPropietario = c.IdEjecutivo Or"+
                        "         a.IdCompartido = c.IdEjecutivo)"+
                        " And"+
                        "         a.IdCompartido<>'0000000000'"+
                        "        And a.Inactivo=1";

              if (fuente.length()>0){
                 querysICitas=querysICitas+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
              }
              if (subcampana.length()>0){
                 querysICitas=querysICitas+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
              }
              if (tipoPrimerContacto.length()>0){
                 querysICitas =querysICitas+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
              }
              querysICitas = querysICitas+"        and a.PrimerContacto Between" +
                      " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";

            }else{
                // Brand variant: it has no seguimientos join and no DISTINCT, so it also lists
                // inactive shared prospects that have no follow-up.
                querysICitas="Select \n" +
                        "    a.IdProspecto,\n" +
                        "    a.IdAuto,\n" +
                        "    a.IdFuente,\n" +
                        "    a.IdTipoDeCierre,\n" +
                        "    a.Observaciones,\n" +
                        "    Inactivo,\n" +
                        "    Concat(a.nombre,\n" +
                        "    ' ',\n" +
                        "    segundoNombre,\n" +
                        "    ' ',\n" +
                        "    Paterno,\n" +
                        "    ' ',\n" +
                        "    Materno) as Prospecto\n" +
                        " From\n" +
                        "      "+ getCorporateCatalogsSeminuevos() +".Marcas m,"+
                        "      "+ getCorporateCatalogsSeminuevos() +".Autos b," +
                        "     "+ getDealerDatabase() +".Prospectos a"+
                        " Where\n" +
                        "        m.IdMarca=b.IdMarca and" +
                        "         b.IdAuto=a.IdAuto and" +
                        "         b.IdAuto=a.IdAuto and" +
                        "         a.IdCompartido <> '0000000000'" +
                        "         and a.Inactivo=1"+
                        "        and m.IdMarca='"+escapeSql(getParameter("IdRegistro"))+"' ";

                    if (fuente.length()>0){
                       querysICitas=querysICitas+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
                    }
                    if (subcampana.length()>0){
                       querysICitas=querysICitas+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
                    }
                    if (tipoPrimerContacto.length()>0){
                       querysICitas =querysICitas+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
                    }
                    querysICitas = querysICitas+"        and a.PrimerContacto Between" +
                                " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";

            }
        return querysICitas;
    }
    
    /**
     * Returns prospects with a successful follow-up completed after the prospect's
     * FechaCompartido, whose activity type appears among the configured values. Those values come
     * from the dealer configuracion rows for the ReporteBDC variables TRAFICO EN SALA and VISITA A
     * CLIENTES, minus any activity detail listed in the brand configuracion under RecienAsignado.
     */
    public String getQuerysCitasExitosa(){
        String querysCExitosas = "";
        if (getParameter("tipo").equals("0")){
            // Executive variant: the follow-up must share the prospect's IdPropietario, and the
            // executive is matched against IdCompartido. Changing either configuracion row set
            // changes which activities count without any code change.
            querysCExitosas = "Select distinct \n" +
                    "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
                    "\tFrom\n" +
                    "\t\t"+ getDealerDatabase() + ".Prospectos a,\n"+
                    "\t\t"+ getDealerDatabase() + ".Seguimientos s\n"+
                    "\tWhere\n" +
                    "         s.IdPropietario=a.IdPropietario " +
                    "         and s.IdProspecto= a.IdProspecto " +
                    "         and s.exitosa=1" +
                    "         and s.cumplida>a.FechaCompartido"+
                    "         and  s.IdTipoActividad  in (select Valor From "+getDealerDatabase() + ".configuracion" +
                    " Where (Proceso = 'ReporteBDC' And Variable = 'TRAFICO EN SALA') Or"+
                    "(Proceso = 'ReporteBDC' And Variable = 'VISITA A CLIENTES')) " +
                    "        and  s.IdTipoActividadDetalle not in (select Valor From "+getBrandDatabase() + ".configuracion" +
                    " Where Proceso = 'RecienAsignado' And Variable = 'TipoActividadDetalle')" +
                    "         and a.IdCompartido = '"+escapeSql(getParameter("IdRegistro"))+"'\n";
              // Filters and the date range come after the trailing newline of the base text, and
              // each starts with "and", so they join the same WHERE clause.
              if (fuente.length()>0){     
                  querysCExitosas=querysCExitosas+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
              }
              if (subcampana.length()>0){
                 querysCExitosas=querysCExitosas+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
              }
              if (tipoPrimerContacto.length()>0){
                 querysCExitosas =querysCExitosas+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
              }
            querysCExitosas = querysCExitosas + "         and a.PrimerContacto Between" +
                            " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
        }else{
            // Brand variant: the follow-up is tied to the prospect by both IdProspecto and IdAuto
            // instead of by owner, and the brand is matched through Marcas and Autos.
            querysCExitosas = "Select distinct \n" +
            "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
            "\tFrom\n" +
            "\t\t"+ getCorporateCatalogsSeminuevos() + ".Marcas m,\n"+
            "\t\t"+ getCorporateCatalogsSeminuevos() + ".Autos b,"+
            "\t\t"+ getDealerDatabase() + ".Prospectos a,\n" +
            "\t\t"+ getDealerDatabase() + ".Seguimientos s\n" +
            "\tWhere\n" +
            "\t\tm.IdMarca = b.IdMarca And  " +
            "\t\tb.IdAuto = a.IdAuto  And "+
            "\t\ta.IdAuto= s.IdAuto And "+
            "              s.IdProspecto= a.IdProspecto "+
            "             and s.exitosa=1 " +
            "            and s.cumplida>a.FechaCompartido"+
            "             and  s.IdTipoActividad  in (select Valor From "+getDealerDatabase() + ".configuracion" +
                " Where (Proceso = 'ReporteBDC' And Variable = 'TRAFICO EN SALA') Or"+
                "(Proceso = 'ReporteBDC' And Variable = 'VISITA A CLIENTES')) " +
            "            and  s.IdTipoActividadDetalle not in (select Valor From "+getBrandDatabase() + ".configuracion" +
                " Where Proceso = 'RecienAsignado' And Variable = 'TipoActividadDetalle')" +
            "             and m.IdMarca = '"+escapeSql(getParameter("IdRegistro"))+"'\n"; 
            if (fuente.length()>0){
                querysCExitosas=querysCExitosas+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
            }
            if (subcampana.length()>0){
                querysCExitosas=querysCExitosas+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
            }
            if (tipoPrimerContacto.length()>0){
                querysCExitosas =querysCExitosas+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
            }
            querysCExitosas = querysCExitosas+ "             and a.PrimerContacto Between" +
                        " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
        }
        return querysCExitosas;
    }
    
    /**
     * Mirror of getQuerysCitasExitosa with exitosa = 0, returning prospects with an unsuccessful
     * qualifying follow-up after FechaCompartido.
     */
    public String getQuerysCitasNoExitosa(){
        String querysNExitosas = "";
        if (getParameter("tipo").equals("0")){
            // Executive variant: has no exclusion step, so a prospect that has both a successful
            // and an unsuccessful qualifying follow-up appears here and also in the successful
            // list.
            querysNExitosas = "Select distinct \n" +
                    "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
                    "\tFrom\n" +
                    "           "+ getDealerDatabase() + ".Prospectos a,\n"+
                    "\t      "+ getDealerDatabase() + ".Seguimientos s\n"+
                    "\tWhere\n" +
                    "\t      s.IdPropietario=a.IdPropietario " +
                    "           and s.IdProspecto= a.IdProspecto " +
                    "           and s.exitosa=0"+
                    "           and s.cumplida>a.FechaCompartido"+
                    "           and  s.IdTipoActividad  in (select Valor From "+getDealerDatabase() + ".configuracion" +
                    " Where (Proceso = 'ReporteBDC' And Variable = 'TRAFICO EN SALA') Or"+
                    "(Proceso = 'ReporteBDC' And Variable = 'VISITA A CLIENTES'))" +
                    "           and  s.IdTipoActividadDetalle not in (select Valor From "+getBrandDatabase() + ".configuracion" +
                    " Where Proceso = 'RecienAsignado' And Variable = 'TipoActividadDetalle')" +
                    "           and a.IdCompartido = '"+escapeSql(getParameter("IdRegistro"))+"'\n";
              if (fuente.length()>0){
                 querysNExitosas=querysNExitosas+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
              }
              if (subcampana.length()>0){
                 querysNExitosas=querysNExitosas+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
              }
              if (tipoPrimerContacto.length()>0){
                 querysNExitosas =querysNExitosas+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
              }
            querysNExitosas = querysNExitosas+"           and a.PrimerContacto Between" +
                        " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
        }else{
            // Brand variant: same joins as the successful brand query with exitosa = 0; the date
            // clause below extends it with an exclusion of prospects that also have a successful
            // follow-up.
            querysNExitosas = "Select distinct \n" +
                    "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
                    "\tFrom\n" +
                    "\t\t"+ getCorporateCatalogsSeminuevos() + ".Marcas m,"+
                    "\t\t"+ getCorporateCatalogsSeminuevos() + ".Autos b," +
                    "\t\t"+ getDealerDatabase() + ".Prospectos a,\n"+
                    "\t\t"+ getDealerDatabase() + ".Seguimientos s\n"+
                    "\tWhere\n" +
                    "\t\tm.IdMarca = b.IdMarca And"+
                    "\t\tb.IdAuto = a.IdAuto  And "+
                    "\t\ta.IdAuto= s.IdAuto And " +
                    " \t\ts.IdProspecto= a.IdProspecto And"+
                    " \t\ts.exitosa = 0 And "+
                    "              s.cumplida>a.FechaCompartido and "+
                    "             s.IdTipoActividad  in (" +
                    "               select Valor From "+getDealerDatabase() + ".configuracion" +
                    " Where (Proceso = 'ReporteBDC' And Variable = 'TRAFICO EN SALA') Or"+
                    "(Proceso = 'ReporteBDC' And Variable = 'VISITA A CLIENTES')) " +
                    "            and  s.IdTipoActividadDetalle not in (select Valor From "+getBrandDatabase() + ".configuracion" +
                    " Where Proceso = 'RecienAsignado' And Variable = 'TipoActividadDetalle')" +
                    "             and m.IdMarca = '"+escapeSql(getParameter("IdRegistro"))+"'\n";
            if (fuente.length()>0){
               querysNExitosas=querysNExitosas+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
            }
            if (subcampana.length()>0){
               querysNExitosas=querysNExitosas+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
            }
            if (tipoPrimerContacto.length()>0){
               querysNExitosas =querysNExitosas+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
            }
            // After the date range, opens a NOT IN subquery that rebuilds the successful-follow-up
            // query for the same brand, and its parenthesis stays open so the filters below apply
            // inside it.
            querysNExitosas = querysNExitosas+ "             and a.PrimerContacto Between" +
                            " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59' and "+
                            "            Not a.IdProspecto In ("+ 
                            "             Select distinct a.IdProspecto From"+
                            "                  "+ getCorporateCatalogsSeminuevos() + ".Marcas m,"+
                            "                 "+ getCorporateCatalogsSeminuevos() + ".Autos b," +
                            "                 "+ getDealerDatabase() + ".Prospectos a,\n"+
                            "                 "+ getDealerDatabase() + ".Seguimientos s\n"+
                            "             Where\n"+
                            "                 m.IdMarca = b.IdMarca And "+ 
                            "                 b.IdAuto = a.IdAuto  And "+
                            "                  a.IdAuto= s.IdAuto And "+  
                            "                  s.IdProspecto= a.IdProspecto And "+ 
                            "                 s.exitosa = 1 And "+
                            "                  s.cumplida>a.FechaCompartido and "+
                            "                 s.IdTipoActividad  in ("+ 
                            "                 select Valor From "+getDealerDatabase() + ".configuracion" +
                            " Where (Proceso = 'ReporteBDC' And Variable = 'TRAFICO EN SALA') Or"+
                            "(Proceso = 'ReporteBDC' And Variable = 'VISITA A CLIENTES'))" +
                            "                 and  s.IdTipoActividadDetalle not in ("+
                            "                 select Valor From "+getBrandDatabase() + ".configuracion" +
                            " Where Proceso = 'RecienAsignado' And Variable = 'TipoActividadDetalle')" +
                            "                 and m.IdMarca = '"+escapeSql(getParameter("IdRegistro"))+"'\n";
                        // These filters narrow the excluded set to the same filter values as the
                        // outer rows.
                        if (fuente.length()>0){
                           querysNExitosas=querysNExitosas+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
                        }
                        if (subcampana.length()>0){
                           querysNExitosas=querysNExitosas+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
                        }
                        if (tipoPrimerContacto.length()>0){
                           querysNExitosas =querysNExitosas+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
                        }
                        // Closes the NOT IN subquery with the repeated date range; the outer
                        // query's own filters and dates were added before it opened.
                        querysNExitosas = querysNExitosas+ 
                                        "                 and a.PrimerContacto Between" +
                                " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59')";
        }
        return querysNExitosas;
    }
    
    /**
     * Returns prospects that have a follow-up recorded by someone other than the prospect's
     * IdCompartido, with Cumplida not in year 1900, within the first-contact range.
     */
    public String getQuerysAsignadosContactados(){
        String querysAsig = "";
        if (getParameter("tipo").equals("0")){
            // Executive variant: the executive is matched as the sharer (IdCompartido) only, and
            // DISTINCT folds the one-row-per-follow-up rows from the seguimientos join.
            querysAsig="Select distinct \n" +
                    "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
                    "\tFrom\n" +
                    "\t\t"+ getDealerDatabase() + ".Prospectos a, \n" +
                    "\t\t"+ getDealerDatabase() + ".Ejecutivos c, \n" +
                    "\t\t"+ getDealerDatabase() + ".seguimientos s \n" +
                    "\tWhere\n" +
                    "\t\ta.IdProspecto = s.IdProspecto and" +
                    " \t\ta.IdCompartido = c.IdEjecutivo and"+
                    "              s.IdPropietario <> a.IdCompartido And"+
                    "              c.IdEjecutivo='"+escapeSql(getParameter("IdRegistro"))+"' and"+
                    "              Year(s.Cumplida) <> 1900 "+
                    " ";
            if (fuente.length()>0){
                querysAsig=querysAsig+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
            }
            if (subcampana.length()>0){
                querysAsig=querysAsig+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
            }
            if (tipoPrimerContacto.length()>0){
                querysAsig =querysAsig+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
            }
            querysAsig = querysAsig+"             and a.PrimerContacto Between" +
                        " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
        }else{
            // Brand variant: requires IdCompartido to differ from the all-zero value, which the
            // executive variant gets implicitly from the Ejecutivos join.
            querysAsig = "Select distinct \n" +
            "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
            "\tFrom\n" +
            "\t\t"+ getDealerDatabase() + ".Prospectos a, \n" +
            "\t\t"+ getDealerDatabase() + ".seguimientos s, \n" +
            "\t\t"+ getCorporateCatalogsSeminuevos() + ".Marcas m, \n" +
            "\t\t"+ getCorporateCatalogsSeminuevos() + ".Autos b"+
            "\t" +
            "Where\n" +
            "\t\ta.IdProspecto = s.IdProspecto and"+
            " \t\tm.IdMarca = b.IdMarca and "+
            "\t\tb.IdAuto = a.IdAuto and "+
            " \t\ts.IdPropietario <> a.IdCompartido And" +
            " \t\ta.IdCompartido <> '0000000000' And"+
            "              m.IdMarca='"+escapeSql(getParameter("IdRegistro"))+"' and"+
            "              Year(s.Cumplida) <> 1900 "+
            " ";
            if (fuente.length()>0){
               querysAsig=querysAsig+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
            }
            if (subcampana.length()>0){
               querysAsig=querysAsig+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
            }
            if (tipoPrimerContacto.length()>0){
               querysAsig =querysAsig+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
            }
            querysAsig = querysAsig+"             and a.PrimerContacto Between" +
                            " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
        }
        return querysAsig;
    }
    
    /**
     * Builds one query whatever the tipo parameter is: prospects with at least one row in
     * demostraciones, owned or shared by the IdRegistro executive, within the first-contact range.
     */
    public String getQuerysDemostraciones(){
        String querysDemo = "";
        // The optional fuente, subcampana and tipoPrimerContacto filters are never appended here,
        // so this grid ignores them, and a brand id in IdRegistro is compared with IdEjecutivo.
        querysDemo="Select distinct \n" +
                    "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
                    "\tFrom\n" +
                    "\t\t"+ getDealerDatabase() + ".Prospectos a, \n" +
                    "\t\t"+ getDealerDatabase() + ".Ejecutivos c, \n" +
                    "\t\t"+ getDealerDatabase() + ".demostraciones d \n" +
                    "\tWhere\n" +
                    "\t\ta.IdProspecto = d.IdProspecto and ("+
                    " \t\ta.IdPropietario = c.IdEjecutivo or"+
                    "              a.IdCompartido = c.IdEjecutivo ) and"+
                    "              c.IdEjecutivo='"+escapeSql(getParameter("IdRegistro"))+"' and"+
                    "              a.PrimerContacto Between '"+fechaI+
                                        " 00:00:00' and '"+fechaF+" 23:59:59'";
        return querysDemo;
    }
    
    /**
     * Returns prospects with a row in rechazos whose fecha falls in the range; unlike most
     * builders, the range applies to the rejection date, not PrimerContacto.
     */
    public String getQuerysRechazos(){
        String querysReje = "";
        if (getParameter("tipo").equals("0")){
            // Executive variant: the executive must be owner or sharer, the rejection's
            // IdEjecutivo must equal the prospect's owner, and IdCompartido must not be the
            // all-zero value.
            querysReje="Select distinct \n" +
                    "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
                    "\tFrom\n" +
                    "\t\t"+ getDealerDatabase() + ".Prospectos a, \n" +
                    "\t\t"+ getDealerDatabase() + ".Ejecutivos c, \n" +
                    "\t\t"+ getDealerDatabase() + ".rechazos r \n" +
                    "\tWhere\n"+
                    "\t\tr.IdProspecto=a.IdProspecto and ("+
                    "\t\ta.IdPropietario = c.IdEjecutivo Or"+
                    " \t\ta.IdCompartido = c.IdEjecutivo) And"+
                    "              a.IdPropietario=r.IdEjecutivo And"+
                    "              a.IdCompartido <> '0000000000' And"+
                    "             c.IdEjecutivo='"+escapeSql(getParameter("IdRegistro"))+"'  ";
            if (fuente.length()>0){
               querysReje=querysReje+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
            }
            if (subcampana.length()>0){
               querysReje=querysReje+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
            }
            if (tipoPrimerContacto.length()>0){
               querysReje =querysReje+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
            }
            // The date range tests r.fecha, so a prospect first contacted long before the range
            // still appears if it was rejected within it.
            querysReje = querysReje+"             and r.fecha Between" +
                            " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
        }else{
            // Brand variant: drops the owner-equals-rejecting-executive condition, so any
            // rejection row of a shared brand prospect in the range qualifies.
            querysReje = "Select distinct \n" +
            "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
            "\tFrom\n" +
            "\t\t"+ getCorporateCatalogsSeminuevos() + ".Marcas m,"+
            "\t\t"+ getCorporateCatalogsSeminuevos() + ".Autos b,"+
            "\t\t"+ getDealerDatabase() + ".Prospectos a, \n" +
            "\t\t"+ getDealerDatabase() + ".rechazos r \n" +
            "\tWhere\n" +
            "\t\tm.IdMarca=b.IdMarca and " +
            "\t\tb.IdAuto=a.IdAuto and "+      
            "\t\tr.IdProspecto=a.IdProspecto and "+
            "\t\ta.IdCompartido <> '0000000000' and"+
            "              m.IdMarca='"+escapeSql(getParameter("IdRegistro"))+"'  ";
            if (fuente.length()>0){
               querysReje=querysReje+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
            }
            if (subcampana.length()>0){
               querysReje=querysReje+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
            }
            if (tipoPrimerContacto.length()>0){
               querysReje =querysReje+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
            }
            querysReje = querysReje+"             and r.fecha Between" +
                            " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
        }
        return querysReje;
    }
    
    /**
     * Returns one row per sale and prospect from the ventas table whose Facturada timestamp falls
     * in the range; IdVenta is selected ahead of the prospect columns, so DISTINCT keeps separate
     * sales of one prospect apart.
     */
    public String getQuerysVentasFacturadas(){
        String querysVFac = "";
        if (getParameter("tipo").equals("0")){
            // Executive variant: the owner-or-sharer join to Ejecutivos narrowed to IdRegistro,
            // with the sale linked by IdProspecto.
            querysVFac="Select distinct IdVenta, \n" +
                    "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
                    "\tFrom\n" +
                    "\t\t"+ getDealerDatabase() + ".Prospectos a, \n" +
                    "\t\t"+ getDealerDatabase() + ".Ejecutivos c, \n" +
                    "\t\t"+ getDealerDatabase() + ".ventas v \n" +
                    "\tWhere\n" +
                    "\t\tv.IdProspecto = a.IdProspecto and ("+
                    " \t\ta.IdPropietario = c.IdEjecutivo Or"+
                    "              a.IdCompartido = c.IdEjecutivo)  And"+
                    "             c.IdEjecutivo='"+escapeSql(getParameter("IdRegistro"))+"'  ";
            if (fuente.length()>0){
               querysVFac=querysVFac+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
            }
            if (subcampana.length()>0){
               querysVFac=querysVFac+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
            }
            if (tipoPrimerContacto.length()>0){
               querysVFac =querysVFac+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
            }
            // The range tests v.Facturada instead of PrimerContacto, so the grid counts billings
            // made in the period.
            querysVFac = querysVFac+"             and v.Facturada Between" +
                            " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
        }else{
            // Brand variant: the brand is taken from a fixed autos table joined on the sale's
            // idAuto instead of the catalog schema used elsewhere, and rows whose Facturada equals
            // the 1900 timestamp literal are excluded before the range is applied.
            querysVFac = "Select distinct IdVenta, \n" +
            "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
            "\tFrom\n" +
            "\t\t"+ getDealerDatabase() + ".Prospectos a, \n" +
            "\t\t"+ getDealerDatabase() + ".ventas v, \n" +
            "\t\tsicopdb.autos m " +
            "\tWhere\n" +
            "\t\tv.IdProspecto = a.IdProspecto and "+  
            "\t\tv.idAuto= m.IdAuto and"+
            "          m.IdMarca ='"+escapeSql(getParameter("IdRegistro"))+"' and"+
            "          v.Facturada<> '1900-01-01 00:00:00'  ";
            if (fuente.length()>0){
               querysVFac=querysVFac+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
            }
            if (subcampana.length()>0){
               querysVFac=querysVFac+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
            }
            if (tipoPrimerContacto.length()>0){
               querysVFac =querysVFac+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
            }
            querysVFac = querysVFac+"         and v.Facturada Between" +
                            " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
        }
        return querysVFac;
    }
    
    /**
     * Same as getQuerysVentasFacturadas but keyed on v.Entrega, returning sales whose delivery
     * timestamp falls in the range.
     */
    public String getQuerysVentasEntregadas(){
        String querysVEnt = "";
        if (getParameter("tipo").equals("0")){
            // Executive variant: the owner-or-sharer join narrowed to IdRegistro, with the sale
            // linked by IdProspecto.
            querysVEnt="Select distinct IdVenta, \n" +
                    "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
                    "\tFrom\n" +
                    "\t\t"+ getDealerDatabase() + ".Prospectos a, \n" +
                    "\t\t"+ getDealerDatabase() + ".Ejecutivos c, \n" +
                    "\t\t"+ getDealerDatabase() + ".ventas v \n" +
                    "\tWhere\n" +
                    "\t\tv.IdProspecto = a.IdProspecto and ("+
                    " \t\ta.IdPropietario = c.IdEjecutivo Or"+
                    "              a.IdCompartido = c.IdEjecutivo)  And"+
                    "             c.IdEjecutivo='"+escapeSql(getParameter("IdRegistro"))+"'  ";
            if (fuente.length()>0){
               querysVEnt=querysVEnt+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
            }
            if (subcampana.length()>0){
               querysVEnt=querysVEnt+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
            }
            if (tipoPrimerContacto.length()>0){
               querysVEnt =querysVEnt+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
            }
            // The range tests v.Entrega, so the sale's delivery date decides inclusion, not its
            // first contact or billing date.
            querysVEnt = querysVEnt+"             and v.Entrega Between" +
                            " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
        }else{
            // Brand variant: uses the same fixed autos table for the brand, and excludes rows
            // whose Entrega equals the 1900 timestamp literal.
            querysVEnt = "Select distinct IdVenta, \n" +
            "\ta.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n" +
            "\tFrom\n" +
            "\t\t"+ getDealerDatabase() + ".Prospectos a, \n" +
            "\t\t"+ getDealerDatabase() + ".ventas v, \n" +
            "\t\tsicopdb.autos m " +
            "\tWhere\n" +
            "\t\tv.IdProspecto = a.IdProspecto and "+  
            "\t\tv.idAuto= m.IdAuto and"+
            "          m.IdMarca ='"+escapeSql(getParameter("IdRegistro"))+"' and"+
            "          v.Entrega<> '1900-01-01 00:00:00'  ";
            if (fuente.length()>0){
               querysVEnt=querysVEnt+" and "+" a.IdFuente='"+escapeSql(getParameter("IdFuente"))+"' ";
            }
            if (subcampana.length()>0){
               querysVEnt=querysVEnt+" and "+" a.IdSubcampana='"+escapeSql(getParameter("IdSubcampana"))+"' ";
            }
            if (tipoPrimerContacto.length()>0){
               querysVEnt =querysVEnt+" and a.IdTipoPrimerContacto='"+escapeSql(getParameter("IdTipoPrimerContacto"))+"' ";
            }
            querysVEnt = querysVEnt+"         and v.Entrega Between" +
                            " '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'";
        }
        return querysVEnt;
    } 
   
     
    /**
     * Prepares a request value for placement inside single-quoted SQL literals: it doubles every
     * backslash and every single quote, and returns null for null input. Neither replacement adds
     * the other's character, so the order of the two calls does not change the result.
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // Worked example: the input a'b\c becomes a''b\\c, keeping the quote and the backslash as
        // literal characters inside the enclosing quotes.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Empty summary hook, matching the empty sentence from getSummarySentence; no summary section
     * is built for this page.
     */
    @Override
    public void initSummary() {
    }
}
