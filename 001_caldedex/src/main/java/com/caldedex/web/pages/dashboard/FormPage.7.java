package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.HTMLElement;
import com.aire.common.web.elements.html.HTMLImg;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.components.Grid;
import com.amcharts.web.AMChartDataset;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.TipoDeCierre;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.common.database.sicopdb.SubCampana;
import com.caldedex.web.common.database.sicopdb.TipoDePrimerContacto;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class FormPage extends CALDEDEXCommonComponents {
	String idProspecto;
	String auto;
	SubCampana subCampana;
	TipoDePrimerContacto tipoDePrimerContacto;
	double inactivos = 0.0;
	double demos = 0.0;
	double cotizaciones = 0.0;
	double total = 0.0;
	AMChartDataset autos = new AMChartDataset();
	
	
	/**
	 * Regresa un RecordCard con un arreglo de tipo HTMLTable, incluyendo un Row
	 * con el valor del nombre de cada Row para definir los datos a mostrar.
	 * 
	 * @param rowId       ID del row a mostrar en el card
	 * @param colId       ID del col a mostrar en el card
	 * @param value1      Valor a mostrar para Prospectos
	 * @param value2      Valor a mostrar para Prospectos sin demostración
	 * @param value3      Valor a mostrar para Prospectos inactivos
	 * @return {@link HTMLTable} con el arreglo de totales del RecordCard
	 */
	protected HTMLTable getRecordCardTotalRow(String rowId, String colId, String value1, String value2,
			String value3) {
		HTMLTable table = new HTMLTable(null, null, null, "width: 100%;");

		// Agrega fila
		table.addRow();
		// Agrega celda #1
		table.addCol(null, null, null, "padding: 4px 4px 4px 8px; width: 33.33%;")
				.add(getRecordCardTotalRow("Prospectos", "Prospectos", "1", rowId, colId, value1, "Prospectos"));

		// Agrega celda #2
		table.addCol(null, null, null, "padding: 4px 4px 4px 4px; width: 33.33%;").add(getRecordCardTotalRow("Sin/Demo.",
				"Prospectos Sin Demo", "2", rowId, colId, value2, "ProspectosSinDemostracion"));

		// Agrega celda #3
		table.addCol(null, null, null, "padding: 4px 8px 4px 4px; width: 33.33%;")
				.add(getRecordCardTotalRow("Inactivos", "Prospectos Inactivos", "3", rowId, colId, value3, "Inactivos"));

		return table;
	}
	
	public int getContactosEmailRealizados(String inicio,String fin) {
		int contactos=0;
		String s="Select  count(distinct a.email) as contacto From "+getDealerDatabase()+".Correos"+getSessionValue("IdUsuario")+" a, "+getDealerDatabase()+".CorreosDirecciones"+getSessionValue("IdUsuario")+" b where a.IdCorreo = b.IdCorreo  and  year(enviado)<>1900 ";
		s+="And ENVIADO Between '"+inicio.replace("\\", "\\\\").replace("'", "''")+"' and '"+fin.replace("\\", "\\\\").replace("'", "''")+"' ";
		try {
			ConnectionManager contactosEmail = new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), getSessionValue("IdUsuario")));
			try {						
				if(contactosEmail.executeQuery(s)) {
					if(contactosEmail.next()) {
						contactos=Integer.parseInt(contactosEmail.getString("contacto"));
					}
				}
			} catch(Exception e) {
				registerError("getContactosEmailRealizados.ConnectionManager", e);
			}
			contactosEmail.close();		
		} catch(Exception e) {
			registerError("getContactosEmailRealizados", e);
		}	
		return contactos;
	}
	
	public int getContactosTelRealizados(String inicio,String fin) {
		int contactos=0;
		String s="Select  count(bt.IdBitacora) as contacto From "+getDealerDatabase()+".bitacoradetelefonia bt, "+getDealerDatabase()+".ejecutivos e  where  e.idejecutivo = bt.idejecutivo  And e.IdEjecutivo='"+getSessionValue("IdUsuario")+"' ";
		s+="And Inicio Between '"+inicio.replace("\\", "\\\\").replace("'", "''")+"' and '"+fin.replace("\\", "\\\\").replace("'", "''")+"' ";
		try {
			ConnectionManager contactosTel = new ConnectionManager(getServerPoolName());
			try {						
				if(contactosTel.executeQuery(s)) {
					if(contactosTel.next()) {
						contactos=Integer.parseInt(contactosTel.getString("contacto"));
					}
				}
			} catch(Exception e) {
				registerError("getContactosEmailRealizados.ConnectionManager", e);
			}
			contactosTel.close();		
		} catch(Exception e) {
			registerError("getContactosEmailRealizados", e);
		}	
		return contactos;
	}
	
	
	public Grid processDrillMonitorBDCGrid(String query) {
		Grid grid = getProspectosMonitorBDCsGridO();
		new HTMLTable(null, null, null, "height: 24%; width: 24%;");
		HTMLElement importante=new HTMLImg(null, null, "src='"+getSystemImage("actions/destacado.png")+"'", "height: 24px; object-fit: contain; width: 24px;");
		HTMLElement destacado=new HTMLImg(null, null, "src='"+getSystemImage("actions/favorite.png")+"'", "height: 24px; object-fit: contain; width: 24px;");

		try {
			ConnectionManager prospectosDestacados = getConnectionManager(getServerPoolName());
			try {						
				if(prospectosDestacados.executeQuery(query)) {
					
					Autos autosF = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());										
					Productos productos = new Productos(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarMultimarca") && !getSessionBoolean("HabilitarSeminuevos")) ? getBrandDatabase() : getCorporateCatalogsSeminuevos());
					Fuentes fuente = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
					TipoDeCierre cierre = new TipoDeCierre(getDatasource(getServerPoolName()), getBrandDatabase());
					autos.addIndicator("Autos", CommonConstants.FormatType.Integer);
					int count = 1;
					int Citas = 1;
					boolean multi = "1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento")) ? true : false;
					while(prospectosDestacados.next()) {
						if ( multi){
							Citas = prospectosDestacados.getInt("Numeromonitor");
						}
					for ( int i = 0; i < Citas; i++ )
					{		
							autosF.search("IdAuto='" + prospectosDestacados.getString("Auto") + "'");
							productos.search("IdProducto='" + prospectosDestacados.getString("Producto") + "'");
							fuente.search("IdFuente = '" + prospectosDestacados.getString("Fuente") + "'");
							cierre.search("IdTipoDeCierre = '" + prospectosDestacados.getString("Posibilidad") + "'");
							total = total + 1;
							String tipo = prospectosDestacados.getString("tipo");	
							idProspecto = prospectosDestacados.getString("IdProspecto");
							auto = autosF.getValue("Nombre") ;
							grid.addRow();
							grid.setValue(idProspecto);
							grid.setValue(count);
							if ("destacado".equals(tipo)){
							grid.setValue(destacado.getContent());
							}else if("importante".equals(tipo)) {
								grid.setValue(importante.getContent());
							} else {
								grid.setValue("");
							}
							grid.setValue(prospectosDestacados.getString("NombreCompleto"));
							grid.setValue(prospectosDestacados.getString("PrimerContacto"));
							grid.setValue(cierre.getValue("Nombre"));
							tipoDePrimerContacto = new TipoDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
							tipoDePrimerContacto.search("IdTipoPrimerContacto='" + prospectosDestacados.getString("IdTipoPrimerContacto") + "'");
							grid.setValue(tipoDePrimerContacto.getValue("Nombre"));
							grid.setValue(auto);
							grid.setValue(getSearchTemperaturaProspecto(idProspecto));
							if(prospectosDestacados.getBoolean("Inactivo")==true) {
								inactivos++;
								grid.setValue("Si");
							}else {
								grid.setValue("No");
							}
							if (getHizoDemo(idProspecto)==true) {
								demos++;
								grid.setValue("Si");
							} else {
								autos.addValue(auto, 1.0);
								grid.setValue("No");
							}	
							if (getHizoCotizacion(idProspecto)==true) {
								cotizaciones++;
								grid.setValue("Si");
							} else {
								grid.setValue("No");
							}
							grid.setValue(fuente.getValue("Nombre"));
							subCampana = new SubCampana(getDatasource(getServerPoolName()), getDealerDatabase());
							subCampana.search("IdSubcampana='" + prospectosDestacados.getString("IdSubcampana") + "'");
							grid.setValue(subCampana.getValue("Nombre"));
							grid.setValue(prospectosDestacados.getString("Programada"));
							grid.setValue(prospectosDestacados.getString("Cumplida"));
				
							count ++;
					}
						}	
				}
			} catch(Exception e) {
				registerError("processDrillMonitorBDCGrid.ConnectionManager", e);
			}
			prospectosDestacados.close();		
		} catch(Exception e) {
			registerError("processDrillMonitorBDCGrid", e);
		}	
		return grid;
	}
	
	protected Grid getProspectosMonitorBDCsGrid() {
		/* Inicialización de variables */
		Grid grid = new Grid("ProspectosMonitorBDC", "Seleccione para iniciar encuesta", true);

		/* Columnas del grid */
		grid.addColumn("IdProspecto", "Clave", 0.0);
		grid.addColumn("IdSeguimiento", "IdSeguimiento", 0.0);
		grid.addColumn("IdCitaServicio", "IdCitaServicio", 0.0);
		grid.addColumn("count", "#", CommonConstants.AlignType.Center, 25.0);
		grid.addColumn("Tipo", "Tipo", CommonConstants.AlignType.Center, 40.0);
		grid.addColumn("distribuidor", "Distribuidor", CommonConstants.AlignType.Left, 140.0);
		grid.addColumn("NombreCompleto", "Prospectos", CommonConstants.AlignType.Left, 240.0);
		grid.addColumn("ejecutivo", "Ejecutivo", CommonConstants.AlignType.Left, 240.0);
		grid.addColumn("PrimerContacto", "Primer Contacto", CommonConstants.AlignType.Center, 140.0);
		grid.addColumn("Posibilidad", "Posibilidad", 160.0);
		grid.addColumn("TipoPrimerContacto", "Tipo de Primer Contacto", 200.0);
		grid.addColumn("Auto", "Auto", 140.0);
		grid.addColumn("Temperatura", "Temperatura", CommonConstants.AlignType.Center, 140.0);
		grid.addColumn("Inactivo", "Inactivo", CommonConstants.AlignType.Center, 96.0);
		grid.addColumn("Demo", "Demo", CommonConstants.AlignType.Center, 96.0);
		grid.addColumn("Cotizacion", "Cotización", CommonConstants.AlignType.Center, 96.0);
		grid.addColumn("Fuente", "Fuente", 200.0);
		grid.addColumn("SubCampana", "SubCampaña", 200.0);
		grid.setRequired(false);
		return grid;
	}
	
	protected Grid getProspectosMonitorBDCsGridO() {
		/* Inicialización de variables */
		Grid grid = new Grid("ProspectosMonitorBDC", "Seleccione para ver información detallada", true);

		/* Columnas del grid */
		grid.addColumn("IdProspecto", "Clave", 0.0);
		grid.addColumn("count", "#", CommonConstants.AlignType.Center, 25.0);
		grid.addColumn("Tipo", "Tipo", CommonConstants.AlignType.Center, 40.0);
		grid.addColumn("NombreCompleto", "Prospectos", CommonConstants.AlignType.Left, 240.0);
		grid.addColumn("PrimerContacto", "Primer Contacto", CommonConstants.AlignType.Center, 140.0);
		grid.addColumn("Posibilidad", "Posibilidad", 160.0);
		grid.addColumn("TipoPrimerContacto", "Tipo de Primer Contacto", 200.0);
		grid.addColumn("Auto", "Auto", 140.0);
		grid.addColumn("Temperatura", "Temperatura", CommonConstants.AlignType.Center, 140.0);
		grid.addColumn("Inactivo", "Inactivo", CommonConstants.AlignType.Center, 96.0);
		grid.addColumn("Demo", "Demo", CommonConstants.AlignType.Center, 96.0);
		grid.addColumn("Cotizacion", "Cotización", CommonConstants.AlignType.Center, 96.0);
		grid.addColumn("Fuente", "Fuente", 200.0);
		grid.addColumn("SubCampana", "SubCampaña", 200.0);
		grid.setSelecionContainer("ProspectosMonitorBDCPreview");
		grid.setSelectionURL(getURL("/dashboard/summaryprospectos.html?UrlReturn=Dash"));
		grid.setShowPreview(true);
		grid.setRequired(false);
		return grid;
	}
	
	protected String datosDuracionSesion(int hS, int mS, int sS)
	{
		String InicioTS = "0";

		int yearS = getCurrentYear();
		int monthS = getCurrentMonth();
		int dayS = getCurrentDay();

		Calendar cal = new GregorianCalendar(yearS, monthS - 1, dayS, hS, mS, sS);	
		
		long inicioMillisSession = cal.getTimeInMillis();
		InicioTS = String.valueOf(inicioMillisSession);
		return InicioTS;
	}
	
	public String getSentenceProspectosCitasMonitorBDC(boolean applyFilters, String fecha, boolean count) {
		String w = "";
		String s = "";
		getParametroDeSistema("MonitorBDC", "Actividad");
		String inicio = "";
		String fin = "";
		String dato = "";
		String limit= "";

			try {
				ConnectionManager connection = new ConnectionManager(getServerPoolName());
				String sentence = "Select IdSesion, Inicio, Fin  From " + getDealerDatabase() + ".sesionesbdcgm "
	            		+ " Where IdEjecutivo='" + getSessionValue("IdUsuario") + "' ";
	            	if (isValidParameter("IdSesion")) {
	            		// Escapa comillas y diagonales del parámetro recibido
	            		sentence += " and IdSesion='" + getParameter("IdSesion").replace("\\", "\\\\").replace("'", "''")  + "' ";
	            	} else { 
	            		sentence +=" order by Inicio desc limit 1";
	            	}
				try {						
					if (connection.executeQuery(sentence)) {
						if(connection.next()){
						dato = connection.getString("IdSesion");	
						inicio = connection.getString("Inicio");
						fin = connection.getString("Fin");	
						}
					}
				} catch(Exception e) {
					registerError("processInsertSesion.ConnectionManager", e);
				}
				connection.close();		
			} catch(Exception e) {
				registerError("processInsertSesion", e);
			}
			if(inicio.equalsIgnoreCase(fin)){
				limit=getCurrentSQLDateTime();
			}else{
				limit= fin;
			}
			
			if (isValidParameter("IdOpcion")){
				if ("0".equals(getParameter("IdOpcion")) || "1".equals(getParameter("IdOpcion"))){
				if (count) {
					s = "(Select Distinct ";
					s += "  a.IdProspecto, ";
					s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
					s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
					s += "  Date_Format((b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
					s += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
					s += "  c.IdAuto As Auto, ";
					s += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
					s += "  c.IdProducto As Producto, ";
					s += "  c.IdFuente As Fuente, ";
					s += "  a.IdTipoDeCierre As Posibilidad, ";
					s += "  a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";
				}
					s += "From ";
					s += "  " + getDealerDatabase() + ".Prospectos a, ";
					s += "  " + getDealerDatabase() + ".Seguimientos b, ";
					s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c, ";
					s += "  " + getDealerDatabase() + ".prospectoscategorias h ";
					s += "Where ";
					s += "  a.IdProspecto = b.IdProspecto And ";
					s += "  a.IdProspecto = c.IdProspecto And ";
					s += "  a.IdProspecto = h.IdProspecto And ";
					s += "  b.IdProspecto = h.IdProspecto And ";
					s += "  c.IdProspecto = h.IdProspecto  ";
					s += "  And h.IdEjecutivo = '" + getSessionValue("IdUsuario") + "' ";
					
					s += "  And a.IdProspecto in (\n" +
							"\t\t\tSELECT \n" +
							"\t\t\t\tdistinct IdProspecto as Citas \n" +
							"\t\t\tFROM \n" +
							""+ getDealerDatabase()+".seguimientos \n" +
							"\t\t\tWHERE \n" +
							"\t\t\t\t(IdCreado='"+getSessionValue("IdUsuario")+"')\n" +
							"\t\t\t\tand IdSeguimiento in (SELECT \n" +
							"\t\t\t\t\t\t\tIdSeguimiento \n" +
							"\t\t\t\t\t\t      FROM \n" +
							""+getDealerDatabase()+".sesionesbdcgmdetalle \n" +
							"                                                   WHERE \n" +
							"                                                     IdSesion="+"'"+dato+"'"+" \n" +
							"                                                     and tipo='C'"+")\n" +
							"\t\t\t)" ;
					if (count) {
						s += "Group By ";	
						s += "  a.IdProspecto ";
					}
					s += "Order By ";
					s += "   c.PrimerContacto desc)";
				}
				if ("0".equals(getParameter("IdOpcion"))){
					s +=" UNION ";
				}
				if ("0".equals(getParameter("IdOpcion")) || "2".equals(getParameter("IdOpcion"))){
					if (count) {
						s += "(Select Distinct ";
						s += "  a.IdProspecto, ";
						s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
						s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
						s += "  Date_Format((b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
						s += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
						s += "  c.IdAuto As Auto, ";
						s += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
						s += "  c.IdProducto As Producto, ";
						s += "  c.IdFuente As Fuente, ";
						s += "  a.IdTipoDeCierre As Posibilidad, ";
						s += "  a.IdSubcampana, a.IdTipoPrimerContacto, CASE\n" + 
								"        WHEN a.Importante = 1 THEN 'importante'\n" + 
								"        ELSE 'nDnI'\n" + 
								"    END AS tipo ";
					}
					s += "From ";
					s += "  " + getDealerDatabase() + ".Prospectos a, ";
					s += "  " + getDealerDatabase() + ".Seguimientos b, ";
					s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c ";
					s += "Where ";
					s += "  a.IdProspecto = b.IdProspecto And ";
					s += "  a.IdProspecto = c.IdProspecto  ";
					
					s += "  And a.IdProspecto in (\n" +
							"\t\t\tSELECT \n" +
							"\t\t\t\tdistinct IdProspecto as Citas \n" +
							"\t\t\tFROM \n" +
							""+ getDealerDatabase()+".seguimientos \n" +
							"\t\t\tWHERE \n" +
							"\t\t\t\t(IdCreado='"+getSessionValue("IdUsuario")+"') \n" +
							"\t\t\t\tand IdSeguimiento in (SELECT \n" +
							"\t\t\t\t\t\t\tIdSeguimiento \n" +
							"\t\t\t\t\t\t      FROM \n" +
							""+getDealerDatabase()+".sesionesbdcgmdetalle \n" +
							"                                                   WHERE \n" +
							"                                                     IdSesion="+"'"+dato+"'"+" \n" +
							"                                                     and tipo='C'"+")\n" +
							"\t\t\t)" ;
					s += "   AND a.idprospecto not in (select idprospecto from " + getDealerDatabase() + ".prospectoscategorias) ";
					s += "  And (a.IdPropietario='" + getSessionValue("IdUsuario") + "' or a.IdCompartido='" + getSessionValue("IdUsuario") + "') ";
					if (count) {
						s += "Group By ";	
						s += "  a.IdProspecto ";
					}
					s += "Order By ";
					s += "   c.PrimerContacto desc) ";
				}		
				if ("0".equals(getParameter("IdOpcion"))){
					s += " order by PrimerContacto ";
				}	
			} 
			//MULTI CITAS
			if (("1".equals(getParametroDeSistema("Habilitar", "MultiSeguimiento")) ))
				{
					s += "UNION ALL ";
												s = "(Select Distinct ";
												s += "  a.IdProspecto, ";
												s += "  Concat(a.Nombre, ' ', Case When Length(a.SegundoNombre) > 0 Then Concat(a.SegundoNombre, ' ') Else '' End, a.Paterno, ' ', a.Materno) As NombreCompleto, ";
												s += "  Date_Format(c.PrimerContacto, '%d/%m/%Y') As PrimerContacto, ";
												s += "  Date_Format(Min(b.Programada), '%d/%m/%Y %H:%i') As Programada, ";
												s += "  Case When Year(b.Cumplida) = 1900 Then 'No' Else 'Si' End As Cumplida, ";
												s += "  c.IdAuto As Auto, ";
												s += "  Case When a.Inactivo = 0 Then 'No' Else 'Si' End As Inactivo, ";
												s += "  c.IdProducto As Producto, ";
												s += "  c.IdFuente As Fuente, ";
												s += "  a.IdTipoDeCierre As Posibilidad, ";
												s += "  a.IdSubcampana, a.IdTipoPrimerContacto, concat('destacado') as tipo ";
												s += "From ";
												s += "  " + getDealerDatabase() + ".Prospectos a, ";
												s += "  " + getDealerDatabase() + ".listatipoactividaddetallecitas b, ";
												s += "  " + getDealerDatabase() + ".ProspectosTipoNegocio c ";
												s += "Where ";
												s += "  a.IdProspecto = b.IdProspecto And ";
												s += "  c.IdProspecto = b.IdProspecto  ";
												s += "  And b.IdPropietario = '" + getSessionValue("IdUsuario") + "' ";
												s += " And   year(b.registro)=year(now())\n" + 
														" and month(b.registro)=month(now())\n" + 
														" and day(b.registro)= day(now()) ";
												if (count) {
													s += "Group By ";
													s += "  a.IdProspecto ";
											    }
												s += "Order By ";
												s += "   c.PrimerContacto desc)";
											}
		return s;
	}
}
