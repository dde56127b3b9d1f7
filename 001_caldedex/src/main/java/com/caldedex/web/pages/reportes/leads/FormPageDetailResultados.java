/*
 * Builds the detail dialog opened from the leads report cells: a form holding one prospect-history
 * table whose SQL depends on which count was chosen. initForm(transactionType, consulta) first
 * stores the start and end dates from the request in fechaI and fechaF. It then picks one of three
 * query builders, and each builder reads those fields together with the IdEjecutivo parameter. The
 * builders must therefore run only after initForm has set the dates. The single-argument initForm
 * and both summary methods throw UnsupportedOperationException.
 */
package com.caldedex.web.pages.reportes.leads;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPageDetailResultados extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {

    //Parametros de configuración de la página
    protected static final String appImage = "actions/diagram.png";
    protected static final String appTitle = " Lista de Resultados ";
    protected static final String appName = "Lista de Resultados";
    protected static final String appURL = "detalle/leads/dialog/";
    protected static final String appListTitle = "";
    protected static final String appFocusControl = "Titulo";

    /**
     * Constructor de la clase
     */
    public FormPageDetailResultados(HttpServletRequest request, HttpServletResponse response) {        
        super(request, response, appImage, appTitle, appFocusControl);        
    }
    
    /**
     * consulta is compared case-sensitively against leads, Contactados and Pendientes. Any other
     * value, including null, leaves the form with its row but no history table.
     */
    public void initForm(CommonConstants.TransactionType transactionType,String consulta) {
        //----------------------------------
        addLink(getStyle("grid.css"));
        //----------------------------------
        // Apariencia
        initForm(transactionType, appName, appTitle, false, false);
        //----------------------------------
        // Campos del formulario
        form = addForm("GridEjecutivosDetalleLeadsForm");
        form.addRow();
        // Dates are stored without a time so that each query can append 00:00:00 to the start and
        // 23:59:59 to the end. A missing part appears as the text null, for example null-M-D.
        fechaI = sqlEscape(getParameter("FechaIYear"))+"-"+sqlEscape(getParameter("FechaIMonth"))+"-"+sqlEscape(getParameter("FechaIDay"));    
        fechaF = sqlEscape(getParameter("FechaFYear"))+"-"+sqlEscape(getParameter("FechaFMonth"))+"-"+sqlEscape(getParameter("FechaFDay"));
        if ("leads".equals(consulta)) {            
            // Scrolling is turned off on the component that addHistorialProspectos returns, and
            // the same is done in the other two branches.
            addHistorialProspectos(getQuerysLeads(),"Historial de Prospectos").setScrollable(false);
        } else if("Contactados".equals(consulta)) {
            addHistorialProspectos(getQuerysContactados(),"Historial de Prospectos Contactados").setScrollable(false);
        }else if("Pendientes".equals(consulta)){
            addHistorialProspectos(getQuerysPendientes(),"Historial de Prospectos Pendientes").setScrollable(false);
        }
        //----------------------------------
        frame.add(form);
        super.add(frame); 
    }
    
    /**
     * These fields are set only by initForm(transactionType, consulta) and stay null until then,
     * so every query built earlier would contain null in its date range.
     */
    String fechaI,fechaF;
    
    @Override
    public String getSummarySentence(boolean applyFilter) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initSummary() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void initForm(CommonConstants.TransactionType transactionType) {
        // Throws for every transaction type, so callers must use the overload that takes consulta.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    // Escapa un valor para usarlo dentro de un literal SQL entre comillas simples
    private static String sqlEscape(String value) {
        // Escapes the same way as FormPage: backslashes are doubled, then single quotes, and null
        // passes through unchanged.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Lists leads owned by the requested executive whose PrimerContacto falls in the date range.
     * Ejecutivos is joined only to match IdEjecutivo, and distinct collapses rows that repeat
     * across all selected columns.
     */
    private String getQuerysLeads(){
        return  "     Select "
                        + "\n\tdistinct a.IdProspecto,"
                        + "a.IdAuto,"
                        + "a.IdFuente,"
                        + "a.IdTipoDeCierre,"
                        + "a.Observaciones,"
                        + "a.Inactivo, "
                        + "Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n     "
                        + "From "
                        + "\n             " +getDealerDatabase()+".Prospectos a, "+getDealerDatabase()+".Ejecutivos b "
                        + "\n\tWhere "
                        + "\n                 a.IdPropietario = b.IdEjecutivo "
                        + "\n                 and a.lead<>0"
                        + "\n                 and a.PrimerContacto between  '" + fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'"
                        + "\n                 and b.IdEjecutivo='"+sqlEscape(getParameter("IdEjecutivo"))+"';";
    }
    /**
     * Lists the executive's leads, matched directly on IdPropietario, that have at least one
     * Seguimientos row whose Cumplida year is not 1900. All selected columns come from Prospectos,
     * so distinct keeps one row per prospect when several follow-ups match.
     */
    private String getQuerysContactados(){
        return "     Select "
                + "\n\tdistinct p.IdProspecto,"
                + "p.IdAuto,"
                + "p.IdFuente,"
                + "p.IdTipoDeCierre,"
                + "p.Observaciones,"
                + "p.Inactivo, "
                + "Concat(p.nombre,' ',p.segundoNombre,' ',p.Paterno,' ',p.Materno) as Prospecto\n"
                + "\tFrom "
                + "\n             "+getDealerDatabase()+".Prospectos p, "+getDealerDatabase()+".Seguimientos s"
                + " \n\tWhere\n                 "
                + "p.IdProspecto=s.IdProspecto "
                + "\n                 and Year(s.Cumplida)<>1900"
                + "\n                 and p.lead<>0"
                + "\n                 and p.PrimerContacto between  '" + fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'"
                + "\n                 and p.IdPropietario='"+sqlEscape(getParameter("IdEjecutivo"))+"';";
    }
    
    /**
     * Lists leads with a follow-up whose Cumplida year is 1900, then removes any prospect that the
     * subquery finds with a follow-up in another year, using the same date and owner filters as
     * getQuerysContactados. A prospect with both kinds of follow-up therefore appears among the
     * contacted leads and never among the pending ones.
     */
    private String getQuerysPendientes(){
        return "     Select "
                + "\n\tdistinct p.IdProspecto,"
                + "p.IdAuto,"
                + "p.IdFuente,"
                + "p.IdTipoDeCierre,"
                + "p.Observaciones,"
                + "p.Inactivo, "
                + "Concat(p.nombre,' ',p.segundoNombre,' ',p.Paterno,' ',p.Materno) as Prospecto\n"
                + "\tFrom "
                + "\n             "+getDealerDatabase()+".Prospectos p, "+getDealerDatabase()+".Seguimientos s"
                + " \n\tWhere\n                 "
                + "p.IdProspecto=s.IdProspecto "
                + "\n                 and Year(s.Cumplida)=1900"
                + "\n                 and p.lead<>0"
                + "\n                 and p.PrimerContacto between  '" + fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'"
                + "\n                 and p.IdPropietario='"+sqlEscape(getParameter("IdEjecutivo"))+"'\n"
                + "                 and Not p.IdProspecto In(\n"
                        + "                     Select \n"
                        + "\t\t\t\t  distinct p.IdProspecto as Contactados\n"
                + "\t\t\tFrom \n"
                + "                                     "+getDealerDatabase()+".Prospectos p, "+getDealerDatabase()+".Seguimientos s \n"
                + "\t\t\twhere\n\t\t\t\t\tp.IdProspecto=s.IdProspecto \n"
                + "                                     and Year(s.Cumplida)<>1900\n"
                + "\t\t\t\t\tand p.lead<>0\n"
                + "                                     and p.PrimerContacto between  '" + fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'"
                + "\n                                     and p.IdPropietario='"+sqlEscape(getParameter("IdEjecutivo"))+"'\n                    );";
    }
}
