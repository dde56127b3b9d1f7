/*
 * Renders the prospect list behind one count cell of the leads report. initForm loads grid.css,
 * runs the inherited form setup, reads the start and end date parameters, and uses the
 * tipoConsulta text to pick one of three SQL queries filtered by the IdEjecutivo parameter. These
 * return all leads owned by the executive, those that have a follow-up whose Cumplida year is not
 * 1900, or those whose follow-ups all have year 1900. The chosen query goes to
 * addHistorialProspectos, and the resulting table sits in a form added to the page frame. Every
 * query keeps only prospects with a nonzero lead value and a PrimerContacto inside the whole-day
 * date range.
 */
package com.caldedex.web.pages.reporte.leads;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormPageDetailResultados extends CALDEDEXCommonComponents implements CALDEDEXGridPageInterface {
	protected static final String appImage="actions/diagram.png";
	protected static final String appTitle=" Lista de Resultados ";													//Titulo de la pestaña
	protected static final String appName="Lista de Resultados";													//Nombre del documento
	protected static final String appURL="detalle/leads/dialog/";                                                    //URL del documento
	protected static final String appListTitle="";  
	protected static final String appFocusControl="Titulo";
	/**
	 * Escaped Y-M-D text of the start and end dates; initForm fills them and the three query
	 * builders read them, and both stay null until initForm runs.
	 */
	String fechaI;
	String fechaF;
	
	public FormPageDetailResultados(HttpServletRequest request, HttpServletResponse response){
        super(request, response, appImage, appTitle, appFocusControl);
       
    }
	
	//En este caso se utiliza el mismo form para todos, solo con la diferencia del Valor TipoConsulta
	public void initForm(CommonConstants.TransactionType transaction,String tipoConsulta) {
		
		addLink(getStyle("grid.css"));
		
		initForm(transaction, appName, appTitle, false,false);
		
		form = addForm("GridEjecutivosDetalleLeadsForm");
        form.addRow();
		
		// These must be set before the query builders below are called, since the builders read
		// fechaI and fechaF; if built earlier, each query would hold the text null in place of the
		// dates.
		fechaI=escapeSql(getParameter("FechaIYear")+"-"+getParameter("FechaIMonth")+"-"+getParameter("FechaIDay"));
        fechaF=escapeSql(getParameter("FechaFYear")+"-"+getParameter("FechaFMonth")+"-"+getParameter("FechaFDay"));
		
        // Matching is exact and case-sensitive, with "leads" in lowercase and the others
        // capitalized; any other value adds no prospect table, yet the form is still attached.
        if("leads".equals(tipoConsulta)){
        	addHistorialProspectos(getQuerysLeads(),"Historial de Prospectos").setScrollable(false);
        }
        else if("Contactados".equals(tipoConsulta)){
        	addHistorialProspectos(getQuerysContactados(),"Historial de Prospectos Contactados").setScrollable(false);
        }
        else if("Pendientes".equals(tipoConsulta)){
        	addHistorialProspectos(getQuerysPendientes(),"Historial de Prospectos Pendientes").setScrollable(false);
        }
        // The form is attached to the inherited frame, which is then added to the page through the
        // superclass add.
        frame.add(form);
		super.add(frame);
	}
	
	@Override
	public String getSummarySentence(boolean applyFilters) {
		// This method, the one-argument initForm and initSummary all throw
		// UnsupportedOperationException; the subclasses here use the two-argument initForm
		// instead.
		throw new UnsupportedOperationException("Not supported yet."); 
	}

	@Override
	public void initForm(CommonConstants.TransactionType transaction) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void initSummary() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	//Escapa comillas y diagonales para usar el valor dentro de una cadena SQL
	private static String escapeSql(String value) {
		// Doubles each backslash and each single quote, so a'b\c becomes a''b\\c; null stays null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Leads query: it joins prospects to executives on the owner id and keeps only prospects whose
	 * owner matches the IdEjecutivo parameter, joining first name, second name and both surnames
	 * with spaces as Prospecto.
	 */
	private String getQuerysLeads(){
		return "     Select \n"+
					"\tdistinct a.IdProspecto,a.IdAuto,a.IdFuente,a.IdTipoDeCierre,a.Observaciones,a.Inactivo, Concat(a.nombre,' ',a.segundoNombre,' ',a.Paterno,' ',a.Materno) as Prospecto\n"+
					"     From \n"+
	                "             "+getDealerDatabase()+".Prospectos a, "+getDealerDatabase()+".Ejecutivos b \n"+
	                "\tWhere \n"+    
	                "                 a.IdPropietario = b.IdEjecutivo \n"+
	                "                 and a.lead<>0\n"+
	                "                 and a.PrimerContacto between  '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'\n"+
	                "                 and b.IdEjecutivo='"+escapeSql(getParameter("IdEjecutivo"))+"';";
	}
	
	/**
	 * Contactados query: the join to follow-ups yields one row per follow-up, which DISTINCT
	 * collapses, and a prospect is kept when at least one follow-up has a Cumplida year other than
	 * 1900. The owner is compared directly with IdEjecutivo.
	 */
	private String getQuerysContactados(){
		return "     Select \n"+
						"\tdistinct p.IdProspecto,p.IdAuto,p.IdFuente,p.IdTipoDeCierre,p.Observaciones,p.Inactivo, Concat(p.nombre,' ',p.segundoNombre,' ',p.Paterno,' ',p.Materno) as Prospecto\n"+
						"\tFrom \n"+
			            "             "+getDealerDatabase()+".Prospectos p, "+getDealerDatabase()+".Seguimientos s \n"+
			            "\tWhere\n"+
			            "                 p.IdProspecto=s.IdProspecto \n"+
			            "                 and Year(s.Cumplida)<>1900\n"+
			            "                 and p.lead<>0\n"+
			            "                 and p.PrimerContacto between  '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'\n"+
			            "                 and p.IdPropietario='"+escapeSql(getParameter("IdEjecutivo"))+"';";
	}
	
	/**
	 * Pendientes query: it keeps prospects with a follow-up whose Cumplida year is 1900, then the
	 * NOT IN subquery, which repeats the Contactados filters, removes any that also have a
	 * follow-up in another year. Example: a prospect with two follow-ups, one in 1900 and one in
	 * another year, is listed once under Contactados and not at all here.
	 */
	private String getQuerysPendientes(){
		return "     Select \n"+
			    "\tdistinct p.IdProspecto,p.IdAuto,p.IdFuente,p.IdTipoDeCierre,p.Observaciones,p.Inactivo, Concat(p.nombre,' ',p.segundoNombre,' ',p.Paterno,' ',p.Materno) as Prospecto\n"+
				"\tFrom \n"+
                "             "+getDealerDatabase()+".Prospectos p, "+getDealerDatabase()+".Seguimientos s \n"+
                "\tWhere\n"+
                "                 p.IdProspecto=s.IdProspecto \n"+
                "                 and Year(s.Cumplida)=1900\n"+
                "                 and p.lead<>0\n"+
                "                 and p.PrimerContacto between  '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'\n"+
                "                 and p.IdPropietario='"+escapeSql(getParameter("IdEjecutivo"))+"'\n"+
                "                 and Not p.IdProspecto In(\n"+
                "                     Select \n"+
                "\t\t\t\t  distinct p.IdProspecto as Contactados\n"+
                "\t\t\tFrom \n"+
                "                                     "+getDealerDatabase()+".Prospectos p, "+getDealerDatabase()+".Seguimientos s \n"+
                "\t\t\twhere\n"+
                "\t\t\t\t\tp.IdProspecto=s.IdProspecto \n"+
                "                                     and Year(s.Cumplida)<>1900\n"+
                "\t\t\t\t\tand p.lead<>0\n"+
                "                                     and p.PrimerContacto between  '"+fechaI+" 00:00:00' and '"+fechaF+" 23:59:59'\n"+
                "                                     and p.IdPropietario='"+ escapeSql(getParameter("IdEjecutivo"))+"'\n"+
                "                    );"; 
	}
}
