/*
 * Builds the effectiveness report page: a filter form (distributor, work group, start and end
 * date) whose search button submits to the results page, plus the SQL used to list and count
 * per-executive activity. Every query builder reads the same request parameters, falls back to
 * default dates when a date is incomplete, passes each request value through escapeSqlLiteral and
 * joins the pieces into a query string against the dealer database. Each counter method then runs
 * its query on a new ConnectionManager from the server pool and returns the parsed count, or 0
 * when nothing matches or an error is logged. State shared between methods is limited to the
 * request parameters, session values and the inherited frame and form fields.
 */
package com.caldedex.web.pages.reportes.efectividad;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLIFrame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.form.Button;
import com.aire.common.web.elements.html.ui.form.InputSelect;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.interfaces.CALDEDEXGridPageInterface;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * FormPage
 *
 * Reportes de Efectividad
 *
 */
public class FormPage extends CALDEDEXCommonPage
implements CALDEDEXGridPageInterface {

	/**
	 * Application parameter variables
	 */
	protected static final String 	appImage		= "actions/reports.png";
	/**
	 * Passed to the base page by the constructor and reused as the list title below.
	 */
	protected static final String 	appTitle		= "Reporte de Efectividad";
	protected static final String 	appName			= "Reporte de Efectividads";
	/**
	 * Relative path prefix; initFormFilters appends results.html to it to build the target of the
	 * search button.
	 */
	protected static final String 	appURL			= "reportes/efectividad/";
	protected static final String 	appListTitle	= appTitle;
	protected static final String 	appFocusControl	= "IdMarca";

	/**
	 * FormPage - Constructor
	 * @param request
	 * @param response
	 */
	public FormPage(HttpServletRequest request, HttpServletResponse response) {
		// Hands the image, title and focus control to the base page, which owns all request,
		// session and database helpers used below.
		super(request, response, appImage, appTitle, appFocusControl);
	}

	/**
	 * escapeSqlLiteral - Escapa un valor para usarlo dentro de una cadena SQL entre comillas simples.
	 */
	private static String escapeSqlLiteral(String value) {
		// Null passes through, so a null parameter becomes the text null when concatenated into a
		// query string.
		if (value == null) {
			return null;
		}
		// Doubles backslashes, then single quotes, so a value such as a'b becomes a''b and c\d
		// becomes c\\d inside a quoted SQL literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	
	/**
	 * getSummarySentence - Filters definitions sentence
	 *
	 */
	public String getSummarySentence(boolean applyFilters) {
		// Fallback range built from the current year, month and day, used only when the request
		// lacks a complete date.
		String fechafin= this.getCurrentYear()+ "-"+ this.getCurrentMonth()+ "-"+ "1";
		String fechainicio= this.getCurrentYear()+ "-"+ this.getCurrentMonth()+ "-"+ this.getCurrentDay();
		
		// All three parts must be valid for the date to be replaced; if only year and month
		// arrive, the default stays in force for the whole date.
		if (isValidParameter("IdFechaInicioYear")&& isValidParameter("IdFechaInicioMonth")&& isValidParameter("IdFechaInicioDay")){	
				// Parts are joined with hyphens in year-month-day order, without padding, and the
				// time of day is appended when the query is assembled.
				fechainicio= escapeSqlLiteral(this.getParameter("IdFechaInicioYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioDay"));
			}
		
		if (isValidParameter("IdFechaFinYear")&& isValidParameter("IdFechaFinMonth")&& isValidParameter("IdFechaFinDay")){	
			fechafin= escapeSqlLiteral(this.getParameter("IdFechaFinYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinDay"));
		}
		
		String FiltroGrupo="";
		if (isValidParameter("IdGrupo")&& !this.getParameter("IdGrupo").equals("")) 
	        FiltroGrupo = " AND e.IdGrupo = '" + escapeSqlLiteral(this.getParameter("IdGrupo"))+ "' ";
		
		String FiltroDistribuidor="";
		// A selected distributor restricts both the prospect and the executive to that
		// distributor, so shared prospects from other distributors drop out.
		if (isValidParameter("IdDistribuidor")&& !this.getParameter("IdDistribuidor").equals("")) 
	        FiltroDistribuidor = " AND p.IdDistribuidor = '" + escapeSqlLiteral(this.getParameter("IdDistribuidor"))+ "'  AND e.IdDistribuidor = '" + escapeSqlLiteral(this.getParameter("IdDistribuidor"))+ "' ";
		
		
		// Yields one row per active executive flagged for the report, with the count of distinct
		// prospects that executive owns or shares whose first contact falls in the range;
		// appending 00:00:00 and 23:59:59 makes the range cover both end days in full.
		return "SELECT Distinct e.IdEjecutivo as IdPropietario, \n"+
		"CONCAT(e.nombre,' ', e.paterno, ' ',e.materno) as nombreEjecutivo, \n"+
		"Count(Distinct p.IdProspecto) as prospectos   \n"+
		" FROM \n"+
		getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e \n WHERE \n" +
		"	e.IdEjecutivo<>'0000000000' \n"+
		"	AND (p.IdPropietario=e.IdEjecutivo or p.Idcompartido=e.IdEjecutivo) \n"+
		"	and (e.RepresentarReporteROP=1 and e.Activo=1) \n "+ FiltroGrupo +"  "+ FiltroDistribuidor+" "+
		" and p.PrimerContacto between '"+fechainicio+" 00:00:00' and '"+fechafin+" 23:59:59' \n"+
		" GROUP BY e.IdEjecutivo";
	}

	/**
	 * Counts the distinct prospects with a completed follow-up (Cumplida year other than 1900)
	 * scheduled in the date range and owned by the given executive, under the same group and
	 * distributor filters as the summary query.
	 */
	public int getCuentaContactados(String Ejecutivo) {
		String fechafin= this.getCurrentYear()+ "-"+ this.getCurrentMonth()+ "-"+ "1";
		String fechainicio= this.getCurrentYear()+ "-"+ this.getCurrentMonth()+ "-"+ this.getCurrentDay();
		
		if (isValidParameter("IdFechaInicioYear")&& isValidParameter("IdFechaInicioMonth")&& isValidParameter("IdFechaInicioDay")){	
				fechainicio= escapeSqlLiteral(this.getParameter("IdFechaInicioYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioDay"));
			}
		
		if (isValidParameter("IdFechaFinYear")&& isValidParameter("IdFechaFinMonth")&& isValidParameter("IdFechaFinDay")){	
			fechafin= escapeSqlLiteral(this.getParameter("IdFechaFinYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinDay"));
		}
		// Stays 0 when the query fails, returns no row or cannot be parsed.
		int Contactados=0;
		
		String FiltroGrupo="";
		if (isValidParameter("IdGrupo")&& !this.getParameter("IdGrupo").equals("")) 
	        FiltroGrupo = " AND e.IdGrupo = '" + escapeSqlLiteral(this.getParameter("IdGrupo"))+ "' ";
		
		String FiltroDistribuidor="";
		if (isValidParameter("IdDistribuidor")&& !this.getParameter("IdDistribuidor").equals("")) 
	        FiltroDistribuidor = " AND p.IdDistribuidor = '" + escapeSqlLiteral(this.getParameter("IdDistribuidor"))+ "'  AND e.IdDistribuidor = '" + escapeSqlLiteral(this.getParameter("IdDistribuidor"))+ "' ";
		
		
		// The GROUP BY on s.IdPropietario, which is fixed to one executive, gives at most one row,
		// so the read loop below keeps a single value.
		String s= "SELECT count(distinct(s.IdProspecto)) as Contactados   \n"+
		" FROM \n"+
		getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".seguimientos s \n WHERE \n" +
		"	p.IdPropietario<>0000000000 \n"+
		"	AND year(s.Cumplida)<>'1900' \n"+
		"	AND  p.Idprospecto= s.IdProspecto \n"+
		"	AND s.IdPropietario= p.IdPropietario \n"+
		"	AND (p.IdPropietario=e.IdEjecutivo or e.IdEjecutivo=p.Idcompartido) \n"+
		"	and (e.RepresentarReporteROP=1 and e.Activo=1) \n "+ FiltroGrupo +"  "+ FiltroDistribuidor +" "  +
		"	AND s.IdPropietario='"+escapeSqlLiteral(Ejecutivo)+"' \n"+
		" and s.Programada between '"+fechainicio+" 00:00:00' and '"+fechafin+" 23:59:59' \n"+
		" GROUP BY s.IdPropietario";
		
		// Outer try catches a failure to open the connection; inner try catches query or parse
		// errors so close still runs afterwards.
		try { 
			ConnectionManager contarContactados = new ConnectionManager(this.getServerPoolName());
			try { 
				if (contarContactados.executeQuery(s)) {
					while (contarContactados.next()) {
						// The last row read wins; a non-numeric value throws
						// NumberFormatException, which the inner catch logs, leaving the count at
						// 0.
						Contactados=Integer.parseInt(contarContactados.getString("Contactados"));
					} 
				} 
			} catch(Exception e) { 
				this.registerError("getSesionesLimit.ConnectionManager", e); 
			}
			contarContactados.close();
		} catch(Exception e) { 
			this.registerError("getSesionesLimit", e); 
		}
		return Contactados;
	}
	
	
	/**
	 * Counts the day-visit rows for prospects owned by the given executive with Programada in
	 * range; count over joined rows counts every visit, not distinct prospects.
	 */
	public int getCuentaCitas(String Ejecutivo) {
		String fechafin= this.getCurrentYear()+ "-"+ this.getCurrentMonth()+ "-"+ "1";
		String fechainicio= this.getCurrentYear()+ "-"+ this.getCurrentMonth()+ "-"+ this.getCurrentDay();
		
		if (isValidParameter("IdFechaInicioYear")&& isValidParameter("IdFechaInicioMonth")&& isValidParameter("IdFechaInicioDay")){	
				fechainicio= escapeSqlLiteral(this.getParameter("IdFechaInicioYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioDay"));
			}
		
		if (isValidParameter("IdFechaFinYear")&& isValidParameter("IdFechaFinMonth")&& isValidParameter("IdFechaFinDay")){	
			fechafin= escapeSqlLiteral(this.getParameter("IdFechaFinYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinDay"));
		}
		int Citas=0;
		
		String FiltroGrupo="";
		if (isValidParameter("IdGrupo")&& !this.getParameter("IdGrupo").equals("")) 
	        FiltroGrupo = " AND e.IdGrupo = '" + escapeSqlLiteral(this.getParameter("IdGrupo"))+ "' ";
		
		String FiltroDistribuidor="";
		if (isValidParameter("IdDistribuidor")&& !this.getParameter("IdDistribuidor").equals("")) 
	        FiltroDistribuidor = " AND p.IdDistribuidor = '" + escapeSqlLiteral(this.getParameter("IdDistribuidor"))+ "'  AND e.IdDistribuidor = '" + escapeSqlLiteral(this.getParameter("IdDistribuidor"))+ "' ";
		
		// Same joins and filters as getCuentaCitasShow, getCuentaCitasNoShow and
		// getCuentaCitasReprogramadas minus their Status test, so for rows with a non-null Status
		// those three counts add up to this one.
		String s= "SELECT count(p.IdPropietario) as Citascount  \n"+
		" FROM \n"+
		getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".prospectosvisitasdeldia s  \n WHERE \n" +
		"	p.IdPropietario<>0000000000 \n"+
		"	AND s.IdEjecutivo=p.IdPropietario \n"+
		"	AND  s.IdProspecto= p.IdProspecto \n"+
		"	AND (p.IdPropietario=e.IdEjecutivo) \n"+
		"	and (e.RepresentarReporteROP=1 and e.Activo=1) \n "+ FiltroGrupo +"  "+ FiltroDistribuidor +" "   +
		"	AND p.IdPropietario='"+escapeSqlLiteral(Ejecutivo)+"' \n"+
		" and s.Programada between '"+fechainicio+" 00:00:00' and '"+fechafin+" 23:59:59' \n"+
		" GROUP BY p.IdPropietario";
		
		// Same open, read and close pattern as getCuentaContactados, with 0 on any failure.
		try { 
			ConnectionManager contarContactados = new ConnectionManager(this.getServerPoolName());
			try { 
				if (contarContactados.executeQuery(s)) {
					while (contarContactados.next()) {
						Citas=Integer.parseInt(contarContactados.getString("Citascount"));
					} 
				} 
			} catch(Exception e) { 
				this.registerError("getSesionesLimit.ConnectionManager", e); 
			}
			contarContactados.close();
		} catch(Exception e) { 
			this.registerError("getSesionesLimit", e); 
		}
		return Citas;
	}
	
	/**
	 * Counts the same visits as getCuentaCitas, but only those whose IdSeguimiento matches a row
	 * in seguimientos.
	 */
	public int getCuentaCitasConfirmadas(String Ejecutivo) {
		String fechafin= this.getCurrentYear()+ "-"+ this.getCurrentMonth()+ "-"+ "1";
		String fechainicio= this.getCurrentYear()+ "-"+ this.getCurrentMonth()+ "-"+ this.getCurrentDay();
		
		if (isValidParameter("IdFechaInicioYear")&& isValidParameter("IdFechaInicioMonth")&& isValidParameter("IdFechaInicioDay")){	
				fechainicio= escapeSqlLiteral(this.getParameter("IdFechaInicioYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioDay"));
			}
		
		if (isValidParameter("IdFechaFinYear")&& isValidParameter("IdFechaFinMonth")&& isValidParameter("IdFechaFinDay")){	
			fechafin= escapeSqlLiteral(this.getParameter("IdFechaFinYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinDay"));
		}
		int CitasConfirmadas=0;
		
		String FiltroGrupo="";
		if (isValidParameter("IdGrupo")&& !this.getParameter("IdGrupo").equals("")) 
	        FiltroGrupo = " AND e.IdGrupo = '" + escapeSqlLiteral(this.getParameter("IdGrupo"))+ "' ";
		
		String FiltroDistribuidor="";
		// Here the distributor filter constrains only the prospect, not the executive, unlike the
		// other counters.
		if (isValidParameter("IdDistribuidor")&& !this.getParameter("IdDistribuidor").equals("")) 
	        FiltroDistribuidor = " AND p.IdDistribuidor = '" + escapeSqlLiteral(this.getParameter("IdDistribuidor"))+ "' ";
		
		
		// The extra join to seguimientos d drops visits with no matching follow-up; several
		// matching follow-ups would each add a row to the count.
		String s= "SELECT count(p.IdPropietario) as CitasConfirmadas  \n"+
		" FROM \n"+
		getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".prospectosvisitasdeldia s, "+getDealerDatabase()+".seguimientos d  \n WHERE \n" +
		"	p.IdPropietario<>0000000000 \n"+
		"	AND s.IdEjecutivo=p.IdPropietario \n"+
		"	and d.IdSeguimiento= s.IdSeguimiento \n"+
		"	AND  s.IdProspecto= p.IdProspecto \n"+
		"	AND (p.IdPropietario=e.IdEjecutivo) \n"+
		"	and (e.RepresentarReporteROP=1 and e.Activo=1) \n "+ FiltroGrupo +"  "+ FiltroDistribuidor +" "   +
		"	AND p.IdPropietario='"+escapeSqlLiteral(Ejecutivo)+"' \n"+
		" and s.Programada between '"+fechainicio+" 00:00:00' and '"+fechafin+" 23:59:59' \n"+
		" GROUP BY p.IdPropietario";
		
		try { 
			ConnectionManager contarContactados = new ConnectionManager(this.getServerPoolName());
			try { 
				if (contarContactados.executeQuery(s)) {
					while (contarContactados.next()) {
						CitasConfirmadas=Integer.parseInt(contarContactados.getString("CitasConfirmadas"));
					} 
				} 
			} catch(Exception e) { 
				this.registerError("getSesionesLimit.ConnectionManager", e); 
			}
			contarContactados.close();
		} catch(Exception e) { 
			this.registerError("getSesionesLimit", e); 
		}
		return CitasConfirmadas;
	}
	
	
	/**
	 * Counts visits whose Status is neither N nor R; rows with a null Status fail both comparisons
	 * and are not counted.
	 */
	public int getCuentaCitasShow(String Ejecutivo) {
		String fechafin= this.getCurrentYear()+ "-"+ this.getCurrentMonth()+ "-"+ "1";
		String fechainicio= this.getCurrentYear()+ "-"+ this.getCurrentMonth()+ "-"+ this.getCurrentDay();
		
		if (isValidParameter("IdFechaInicioYear")&& isValidParameter("IdFechaInicioMonth")&& isValidParameter("IdFechaInicioDay")){	
				fechainicio= escapeSqlLiteral(this.getParameter("IdFechaInicioYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioDay"));
			}
		
		if (isValidParameter("IdFechaFinYear")&& isValidParameter("IdFechaFinMonth")&& isValidParameter("IdFechaFinDay")){	
			fechafin= escapeSqlLiteral(this.getParameter("IdFechaFinYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinDay"));
		}
		int CitasShow=0;
		
		String FiltroGrupo="";
		if (isValidParameter("IdGrupo")&& !this.getParameter("IdGrupo").equals("")) 
	        FiltroGrupo = " AND e.IdGrupo = '" + escapeSqlLiteral(this.getParameter("IdGrupo"))+ "' ";
		
		String FiltroDistribuidor="";
		if (isValidParameter("IdDistribuidor")&& !this.getParameter("IdDistribuidor").equals("")) 
	        FiltroDistribuidor = " AND p.IdDistribuidor = '" + escapeSqlLiteral(this.getParameter("IdDistribuidor"))+ "'  AND e.IdDistribuidor = '" + escapeSqlLiteral(this.getParameter("IdDistribuidor"))+ "' ";
		
		
		// Identical to the getCuentaCitas query except for the Status condition.
		String s= "SELECT count(p.IdPropietario) as CitasShow   \n"+
		" FROM \n"+
		getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".prospectosvisitasdeldia s \n WHERE \n" +
		"	p.IdPropietario<>0000000000 \n"+
		"	AND s.IdEjecutivo=p.IdPropietario  \n"+
		"	AND  s.IdProspecto= p.IdProspecto \n"+
		"	AND (p.IdPropietario=e.IdEjecutivo ) \n"+
		"	and (e.RepresentarReporteROP=1 and e.Activo=1) \n "+ FiltroGrupo +"  "+ FiltroDistribuidor +" " +
		"	AND p.IdPropietario='"+escapeSqlLiteral(Ejecutivo)+"' \n"+
		"	AND (s.Status<>'N' and s.Status<>'R')  \n"+
		" and s.Programada between '"+fechainicio+" 00:00:00' and '"+fechafin+" 23:59:59' \n"+
		" GROUP BY p.IdPropietario ";
		
		try { 
			ConnectionManager contarCitasShow = new ConnectionManager(this.getServerPoolName());
			try { 
				if (contarCitasShow.executeQuery(s)) {
					while (contarCitasShow.next()) {
						CitasShow=Integer.parseInt(contarCitasShow.getString("CitasShow"));
					} 
				} 
			} catch(Exception e) { 
				this.registerError("getSesionesLimit.ConnectionManager", e); 
			}
			contarCitasShow.close();
		} catch(Exception e) { 
			this.registerError("getSesionesLimit", e); 
		}
		return CitasShow;
	}
	
	/**
	 * Counts visits with Status N for the given executive in the date range.
	 */
	public int getCuentaCitasNoShow(String Ejecutivo) {
		String fechafin= this.getCurrentYear()+ "-"+ this.getCurrentMonth()+ "-"+ "1";
		String fechainicio= this.getCurrentYear()+ "-"+ this.getCurrentMonth()+ "-"+ this.getCurrentDay();
		
		if (isValidParameter("IdFechaInicioYear") && isValidParameter("IdFechaInicioMonth") && isValidParameter("IdFechaInicioDay")){	
				fechainicio = escapeSqlLiteral(this.getParameter("IdFechaInicioYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioDay"));
			}
		
		if (isValidParameter("IdFechaFinYear") && isValidParameter("IdFechaFinMonth") && isValidParameter("IdFechaFinDay")){	
			fechafin = escapeSqlLiteral(this.getParameter("IdFechaFinYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinDay"));
		}
		
		
		String FiltroGrupo="";
		if (isValidParameter("IdGrupo")&& !this.getParameter("IdGrupo").equals("")) 
	        FiltroGrupo = " AND e.IdGrupo = '" + escapeSqlLiteral(this.getParameter("IdGrupo"))+ "' ";
		
		String FiltroDistribuidor="";
		if (isValidParameter("IdDistribuidor")&& !this.getParameter("IdDistribuidor").equals("")) 
	        FiltroDistribuidor = " AND p.IdDistribuidor = '" + escapeSqlLiteral(this.getParameter("IdDistribuidor"))+ "'  AND e.IdDistribuidor = '" + escapeSqlLiteral(this.getParameter("IdDistribuidor"))+ "' ";
		
		// Declared after the filters here, but it plays the same role as in the other counters: 0
		// unless a row is read.
		int CitasNoShow=0;
		
		// Differs from getCuentaCitasShow only in requiring Status = 'N'.
		String s= "SELECT count(p.IdPropietario) as CitasNoShow   \n"+
		" FROM \n"+
		getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".prospectosvisitasdeldia s \n WHERE \n" +
		"	p.IdPropietario<>0000000000 \n"+
		"	AND s.IdEjecutivo=p.IdPropietario  \n"+
		"	AND  s.IdProspecto= p.IdProspecto \n"+
		"	AND (p.IdPropietario=e.IdEjecutivo) \n"+
		"	and (e.RepresentarReporteROP=1 and e.Activo=1) \n "+ FiltroGrupo +"  "+ FiltroDistribuidor +" " +
		"	AND p.IdPropietario='"+escapeSqlLiteral(Ejecutivo)+"' \n"+
		"	AND (s.Status='N')  \n"+
		" and s.Programada between '"+fechainicio+" 00:00:00' and '"+fechafin+" 23:59:59' \n"+
		" GROUP BY p.IdPropietario ";
		
		try { 
			ConnectionManager contarCitasNoShow = new ConnectionManager(this.getServerPoolName());
			try { 
				if (contarCitasNoShow.executeQuery(s)) {
					while (contarCitasNoShow.next()) {
						CitasNoShow=Integer.parseInt(contarCitasNoShow.getString("CitasNoShow"));
					} 
				} 
			} catch(Exception e) { 
				this.registerError("getSesionesLimit.ConnectionManager", e); 
			}
			contarCitasNoShow.close();
		} catch(Exception e) { 
			this.registerError("getSesionesLimit", e); 
		}
		return CitasNoShow;
	}


	/**
	 * Counts visits with Status R for the given executive in the date range.
	 */
	public int getCuentaCitasReprogramadas(String Ejecutivo) {
		String fechafin= this.getCurrentYear()+ "-"+ this.getCurrentMonth()+ "-"+ "1";
		String fechainicio= this.getCurrentYear()+ "-"+ this.getCurrentMonth()+ "-"+ this.getCurrentDay();
		
		if (isValidParameter("IdFechaInicioYear")&& isValidParameter("IdFechaInicioMonth")&& isValidParameter("IdFechaInicioDay")){	
				fechainicio= escapeSqlLiteral(this.getParameter("IdFechaInicioYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioDay"));
			}
		
		if (isValidParameter("IdFechaFinYear")&& isValidParameter("IdFechaFinMonth")&& isValidParameter("IdFechaFinDay")){	
			fechafin= escapeSqlLiteral(this.getParameter("IdFechaFinYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinDay"));
		}
		
		int CitasReprogramadas=0;
		
		String FiltroGrupo="";
		if (isValidParameter("IdGrupo")&& !this.getParameter("IdGrupo").equals("")) 
	        FiltroGrupo = " AND e.IdGrupo = '" + escapeSqlLiteral(this.getParameter("IdGrupo"))+ "' ";
		
		String FiltroDistribuidor="";
		if (isValidParameter("IdDistribuidor")&& !this.getParameter("IdDistribuidor").equals("")) 
	        FiltroDistribuidor = " AND p.IdDistribuidor = '" + escapeSqlLiteral(this.getParameter("IdDistribuidor"))+ "'  AND e.IdDistribuidor = '" + escapeSqlLiteral(this.getParameter("IdDistribuidor"))+ "' ";
		
		
		// Differs from getCuentaCitasShow only in requiring Status = 'R'.
		String s= "SELECT count(p.IdPropietario) as CitasReprogramadas   \n"+
		" FROM \n"+
		getDealerDatabase()+".prospectos p, "+getDealerDatabase()+".ejecutivos e, "+getDealerDatabase()+".prospectosvisitasdeldia s \n WHERE \n" +
		"	p.IdPropietario<>0000000000 \n"+
		"	AND s.IdEjecutivo=p.IdPropietario  \n"+
		"	AND  s.IdProspecto= p.IdProspecto \n"+
		"	AND (p.IdPropietario=e.IdEjecutivo) \n"+
		"	and (e.RepresentarReporteROP=1 and e.Activo=1) \n "+ FiltroGrupo +"  "+ FiltroDistribuidor +" "   +
		"	AND p.IdPropietario='"+escapeSqlLiteral(Ejecutivo)+"' \n"+
		"	AND (s.Status='R')  \n"+
		" and s.Programada between '"+fechainicio+" 00:00:00' and '"+fechafin+" 23:59:59' \n"+
		" GROUP BY p.IdPropietario ";
		
		try { 
			ConnectionManager contarCitasReprogramadas = new ConnectionManager(this.getServerPoolName());
			try { 
				if (contarCitasReprogramadas.executeQuery(s)) {
					while (contarCitasReprogramadas.next()) {
						CitasReprogramadas=Integer.parseInt(contarCitasReprogramadas.getString("CitasReprogramadas"));
					} 
				} 
			} catch(Exception e) { 
				this.registerError("getSesionesLimit.ConnectionManager", e); 
			}
			contarCitasReprogramadas.close();
		} catch(Exception e) { 
			this.registerError("getSesionesLimit", e); 
		}
		return CitasReprogramadas;
	}

	/**
	 * Builds, without running it, the detail query of one executive's orders: prospect name, car,
	 * product, color, email, registration and promise dates, status label and modification data,
	 * ordered by registration time.
	 */
	public String getSummarySentenceEjecutivo(String IdEjecutivo) {
		// Fixed defaults apply when a date is incomplete; if only one end is supplied, the other
		// keeps its default.
		String fechafin="1900-01-01";
		String fechainicio="1900-01-01";
		
		if (isValidParameter("IdFechaInicioYear")&& isValidParameter("IdFechaInicioMonth")&& isValidParameter("IdFechaInicioDay")){	
				fechainicio= escapeSqlLiteral(this.getParameter("IdFechaInicioYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaInicioDay"));
			}
		
		if (isValidParameter("IdFechaFinYear")&& isValidParameter("IdFechaFinMonth")&& isValidParameter("IdFechaFinDay")){	
			fechafin= escapeSqlLiteral(this.getParameter("IdFechaFinYear"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinMonth"))+ "-"+ escapeSqlLiteral(this.getParameter("IdFechaFinDay"));
		}
		// Built by appending clauses so the group and status filters can be added only when
		// present.
		String s= "";
		s+=	"SELECT ";
		s+=	"    CONCAT(c.Nombre, ' ', c.SegundoNombre, ' ', c.Paterno, ' ', c.Materno) AS prospecto, ";
        s+=		"    d.Nombre as nombreAuto, ";
        s+=		"    e.Nombre as nombreProducto, ";
        s+=		"    f.Nombre as color, ";
        s+=		"    a.eMail, ";
        s+=		"    a.Registro, ";
        s+=		"    a.FechaPromesa, ";
        // A status of '0' is shown as Activo and any other value as Cancelado.
        s+=		"    CASE WHEN a.status = '0' THEN 'Activo' ELSE 'Cancelado' END as Estatus, ";
        s+=		"    a.IdModificado, ";
        s+=		"    CONCAT(b.Nombre, ' ', b.Paterno, ' ', b.Materno) AS Ejecutivo, ";
        s+=		"    a.Modificado ";

        s+=		"FROM ";
        s+=		"    "+this.getDealerDatabase()+".pedidos a, ";
        s+=		"    "+this.getDealerDatabase()+".ejecutivos b, ";
        s+=		"    "+this.getDealerDatabase()+".prospectos c, ";
        s+=		"    "+this.getCorporateCatalogsSeminuevos()+".autos d, ";
        // With either session flag set, products and colors come from the corporate catalog
        // database, otherwise from the brand database; the next line repeats the same choice so
        // both tables come from one source.
        s+=		"    "+(this.getSessionBoolean("HabilitarMultimarca")|| this.getSessionBoolean("HabilitarSeminuevos") ? this.getCorporateCatalogsSeminuevos() : this.getBrandDatabase())+".productos e, ";
        s+=		"    "+(this.getSessionBoolean("HabilitarMultimarca")|| this.getSessionBoolean("HabilitarSeminuevos") ? this.getCorporateCatalogsSeminuevos() : this.getBrandDatabase())+".colores f ";
        s+=		"WHERE ";
        s+=		"    a.IdEjecutivo = b.IdEjecutivo ";
        s+=		"    AND a.IdProspecto = c.IdProspecto ";
        s+=		"    AND a.IdAuto = d.IdAuto ";
        s+=		"    AND a.IdProducto = e.IdProducto ";
        s+=		"    AND a.IdColor = f.IdColor ";
        s+=		" AND a.IdEjecutivo = '"+escapeSqlLiteral(IdEjecutivo)+"' ";
    	// Filters on the executive's group through the join to ejecutivos b, skipping the filter
    	// for an empty selection.
    	if (this.isValidParameter("IdGrupo")&& !this.getParameter("IdGrupo").equals("")){
    		s+=		" AND b.IdGrupo = '"+escapeSqlLiteral(this.getParameter("IdGrupo"))+"' ";
    	}
		// Filters on the raw order status; the value is compared with a.Status, not with the
		// Activo or Cancelado label.
		if (this.isValidParameter("IdStatus")&& !this.getParameter("IdStatus").equals("")){
			s+=		" AND a.Status = '"+escapeSqlLiteral(this.getParameter("IdStatus"))+"' ";
		}
        // Compares Registro against both ends with >= and <=, covering the whole start and end
        // days.
        s+=		" AND a.Registro >= '"+fechainicio+" 00:00:00' AND a.Registro <= '"+fechafin+" 23:59:59' ";
        s+=		"    order by a.Registro ";
		return s;
	}

	/**
	 * getTotalProspectos - Obtiene el número total de prospectos del ejecutivo.
	 * @param IdEjecutivo String - Code of the Executive <code>required</code>
	 */
	public int getTotalProspectos(String IdEjecutivo) {
		// Stays 0 when the query fails or returns no row.
		int Total= 0;
		// Runs getSummarySentenceEjecutivo as a derived table and counts its prospect column, so
		// the order filters and date range apply to the total.
		ConnectionManager connection = this.getConnectionManager(this.getServerPoolName());
		if (connection.executeQuery("Select count(Prospecto) As cuenta From ("+getSummarySentenceEjecutivo(IdEjecutivo)+") tabla " )) {
			// A count query returns one row, so a single next() is enough.
			if (connection.next()) {
				Total= Integer.parseInt(connection.getString("cuenta"));
			}
		}
		// Closed on the normal path only; an exception thrown above propagates to the caller.
		connection.close();
		return Total;
	}
	
	/**
	 * initForm - Interface Method implementation
	 */
	public void initForm(CommonConstants.TransactionType transaction) {

	}

	/**
	 * Builds the filter screen: a panel with one form row per filter, then a row holding the
	 * iframe, with the frame added to the page last.
	 */
	public void initFormFilters() {
		
		// Runs before any use of frame below.
		this.initApplicationFrame("Resultados - Reportes de Efectividad", false, false);
		// The Filtros panel holds the form; the second layout row below holds the iframe.
		Layout layout = frame.addPanel(getSystemImage("actions/filters.png"), "Filtros", "Contiene los filtros del reporte", true);
		layout.addRow();
			layout.addCol("100%");
			String tamRow= "45px";
			String margen= "2%";
			// Every row uses the same pattern: a 2% margin column, a column for the control, then
			// another 2% margin column.
			this.form = addForm("PedidosCapturados");
			this.form.addRow(tamRow);
				this.form.addCol(margen);
				this.form.addCol();
				// Submits as IdDistribuidor, the parameter every query builder reads for the
				// distributor filter.
				this.form.add(getDistribuidores());
				this.form.addCol(margen);
			this.form.addRow(tamRow);
				this.form.addCol(margen);
				this.form.addCol();
				// Submits as IdGrupo, the parameter read for the group filter.
				this.form.add(getGrupoTrabajo());
				this.form.addCol(margen);
			this.form.addRow(tamRow);
				this.form.addCol(margen);
				this.form.addCol();
				// Starts at day 1 of the current month; the query builders read this date through
				// the IdFechaInicioYear, Month and Day parameters, so the control name must keep
				// that prefix.
				this.form.add(getInputDate("IdFechaInicio", "Fecha Inicio", this.getCurrentYear(), this.getCurrentMonth(), 1));
				this.form.addCol(margen);
			this.form.addRow(tamRow);
				this.form.addCol(margen);
				this.form.addCol();
				// Defaults to today; read back through the IdFechaFinYear, Month and Day
				// parameters.
				this.form.add(getInputDate("IdFechaFin", "Fecha fin", this.getCurrentYear(), this.getCurrentMonth(), this.getCurrentDay()));
				this.form.addCol(margen);
			this.form.addRow(tamRow);
				// The wide 90% column pushes the search button to the right end of its row.
				this.form.addCol("90%");
				this.form.addCol();
				// Sends the form with boton=filter and an empty back parameter to the results
				// page, targeting the frame named MainFrameRecordDisplay.
				this.form.add(new Button("Buscar", this.getSystemImage("actions/search.png"), "Permite buscar con los filtros seleccionados.").addParameter("boton", "filter").addParameter("back", "").submit("onclick", this.getURL(appURL+ "results.html"), false, "MainFrameRecordDisplay"));
				this.form.addCol(margen);
			layout.add(this.form);
		layout.addRow();
			layout.addCol();
			// Full-size iframe placed in the second layout row, below the filters.
			this.frame.add(new HTMLIFrame("ProspectosRecepcionResultadosFrame", "report", null, "height: 100%; width: 100%;"));
		super.add(this.frame);
	}
	
	/**
	 * getGrupoTrabajo - Obtiene los grupos de trabajo activos
	 * @return InputSelect
	 */
	private InputSelect getGrupoTrabajo() {
		// Builds the work-group dropdown submitted as IdGrupo.
		InputSelect grupoTrabajo= getInputSelect("IdGrupo", "Grupo de Trabajo");
		// The empty value lets the query builders skip the group filter.
		grupoTrabajo.addOption("", "(TODOS)");
		// Lists only active groups, sorted by name, loaded from the dealer database through the
		// server pool.
		grupoTrabajo.addOptions(this.getServerPoolName(), "Select IdGrupo, Nombre From "+this.getDealerDatabase()+".gruposdetrabajo Where Activo <> 0 and IdGrupo <> '0000000000' Order By Nombre");
		grupoTrabajo.setRequired(false);
		return grupoTrabajo;
	}
	
	/**
	 * Builds the distributor dropdown submitted as IdDistribuidor, listing the digital
	 * distributors linked to the distributor stored in the session.
	 */
	private InputSelect getDistribuidores() {
		InputSelect grupoTrabajo= getInputSelect("IdDistribuidor", "Agencia/Distribuidor");
		grupoTrabajo.addOption("", "(TODOS)");
		// Option values are IdDistribuidorDigital and labels are the distributor names, so the
		// selected value is what the queries compare with IdDistribuidor.
		grupoTrabajo
				.addOptions(
						this.getServerPoolName(),
						"Select a.IdDistribuidorDigital, b.Nombre From "
								+"sicopdb.distribuidoresdigitales a, "
								+"sicopdb.distribuidores b "
								+ "where a.IdDistribuidorDigital=b.IdDistribuidor and a.IdDistribuidor='"+this.getSessionValue("IdDistribuidor")+"'");
		
		// Optional; an empty selection means no distributor filter in the queries.
		grupoTrabajo.setRequired(false);
		return grupoTrabajo;
	}

	/**
	 * initSummary - Interface method implementation
	 */
	public void initSummary() { }

}
