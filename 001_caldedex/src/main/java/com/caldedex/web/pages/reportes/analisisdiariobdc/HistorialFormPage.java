/*
 * Builds a page that lists the channel contacts recorded for one prospect, newest first; the
 * prospect id comes from the IdProspecto request parameter. initForm places the table from view as
 * the only cell of a form and adds that form to the inherited frame. view runs getQuery against
 * the dealer database and turns each row into channel, registration date, contact date, elapsed
 * time and a detail cell. Calls get an audio player from getAudioUrl and getDetalle, while emails
 * get a subject link carrying the body, found by getMail in a separate mail database. A second
 * frame of tabs from getListaAtencion is added before the main frame goes onto the page.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.HTMLTd;
import com.aire.common.web.elements.html.ui.containers.DisplayContainer;
import com.aire.common.web.elements.html.ui.containers.Form;
import com.aire.common.web.elements.html.ui.containers.Frame;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.containers.Tabs;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HistorialFormPage extends CALDEDEXCommonComponents {

	protected final static String appImage = "actions/scheduler.png";
	protected final static String appTitle = "Historico";
	protected final static String appName = "Historico";
	protected final static String appURL = "analisis/diariobdc/";
	protected final static String appListTitle = "Historico Contacto Medio";
	protected final static String appFocusControl = null;
	
	private String IdProspecto; 
	private String IdEjecutivo; 
	/**
	 * Holds the subject in slot 0 and the body in slot 1 of the last mail looked up; view
	 * overwrites it for each email row.
	 */
	private String[] mailData = new String[2];
		
	public HistorialFormPage(HttpServletRequest request, HttpServletResponse response) {		
		super(request,response,appImage,appTitle,appFocusControl);
		// Missing or invalid parameters become empty strings, so the queries below match on ''
		// instead of receiving null.
		IdProspecto = isValidParameter("IdProspecto")? getParameter("IdProspecto") : "";
		IdEjecutivo = isValidParameter("IdEjecutivo")? getParameter("IdEjecutivo") : "";
	}

	//Metodo principal 
		public void initForm(CommonConstants.TransactionType transaction) {

		// Runs the inherited page setup with this page's name and title before any content is
		// built.
		initForm(transaction, appName,appTitle,false,false);	

		Form form = new Form("forEncuesta");
		DisplayContainer display = new DisplayContainer("detalleMail");
		
			form.addRow();
			form.addCol(); 
				form.add(view(IdProspecto));
		display.add(form);
		frame.add(display);
		// Adds the attention-list tabs in their own frame through addForm, ahead of adding the
		// main frame to the page.
		getListaAtencion();
		super.add(frame);
	}
		
		/**
		 * Opens its own connection, adds one table row per query row, and closes the connection
		 * before returning whether or not the query succeeded.
		 */
		public TableView view(String IdProspecto) {
			
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
			
			TableView view = new TableView("TableViewSeguimientos");
				view.addColumn("canal", "Canal", 5, CommonConstants.AlignType.Left);
				view.addColumn("fechaRegistro", "Fecha de Registro", 5, CommonConstants.AlignType.Left);
				view.addColumn("fechaContacto", "Fecha de Contacto", 5, CommonConstants.AlignType.Left);
				view.addColumn("tiempo", "Tiempo", 5, CommonConstants.AlignType.Left);
				view.addColumn("detalle", "Detalle", 5, CommonConstants.AlignType.Left);					
				
				// If the query fails, the table keeps only its column headers.
				if (connection.executeQuery(getQuery(IdProspecto)))								
				{										
					Prospectos prospecto = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
					while(connection.next()) {											
							view.addRow();
							// Loads the prospect record so the email branch can read its owner
							// (IdPropietario) and address; the id is the same on every row.
							prospecto.search("IdProspecto='" + escapeSqlString(IdProspecto) + "'");							
							view.setValue(getCanal(connection.getString("IdCanal")));
							view.setValue(connection.getString("RegistroF"));
							view.setValue(connection.getString("InicioF"));	
							// Tiempo is the number of minutes from prospect registration to
							// contact start: registered at 10:00 and contacted at 11:30 gives 90.
							view.setValue(getMinutesToElapsedTime(connection.getInt("Tiempo")));	
							// Only channels 1 and 2 fill the Detalle cell; WhatsApp and unknown
							// channels leave that cell unset.
							if(connection.getString("IdCanal").equals("1")) {
								//Seccion para audios
								view.setValue(getDetalle(connection.getString("IdCanal"), getAudioUrl(connection.getString("IdOperacion"))));
								
							}else if(connection.getString("IdCanal").equals("2")){
								//Seccion para correo electronico		
								mailData = getMail(prospecto.getValue("IdPropietario"), getDealerDatabase(), prospecto.getValue("eMail"), connection.getString("Inicio"));
								
								// The owner id picks the mail table and the contact start bounds
								// the send time; if no mail matched, both slots are null.
								HTMLTd cell = view.setValue(mailData[0]);
								cell.addLink();
								cell.addParameter("IdProspecto", IdProspecto);
								cell.addParameter("data", mailData[1]);
								// A click submits IdProspecto and the mail body (as data) to the
								// mail detail page; the id is also URL-encoded in UTF-8 into the
								// query string.
								cell.submit("onclick",getURL("/analisis/diariobdc/indexdetallemail.html?IdProspecto=" +java.net.URLEncoder.encode(IdProspecto, java.nio.charset.StandardCharsets.UTF_8)),false);								
							}	
						}					
				}
			connection.close();
			return view;
		
		}
		
		/**
		 * The telephone-compliance join matches only channel '1' rows because of the extra ON
		 * condition, so IdOperacion is null for other channels. GROUP BY IdSeguimiento keeps one
		 * row per follow-up even when several compliance rows match, and TimeStampDiff counts
		 * whole minutes.
		 */
		private String getQuery(String IdProspecto) {
			String q = "";
			q = "SELECT historialcontactomedio.*,\n"+
				    " DATE_FORMAT("+getDealerDatabase()+".historialcontactomedio.Inicio,'%Y-%m-%d %T') AS InicioF,\n"+
				    " DATE_FORMAT("+getDealerDatabase()+".prospectos.Registro,'%Y-%m-%d %T') AS RegistroF,\n"+
				    " TimeStampDiff(minute,"+getDealerDatabase()+".prospectos.Registro,"+getDealerDatabase()+".historialcontactomedio.Inicio) AS Tiempo,\n"+
				    getDealerDatabase() + ".cumplimientoseguimientotelefonico.IdOperacion\n"+
				    " FROM "+getDealerDatabase()+".historialcontactomedio\n"+
				    " LEFT JOIN "+getDealerDatabase()+".prospectos \n"+
				    " ON "+getDealerDatabase()+".historialcontactomedio.IdProspecto = "+getDealerDatabase()+".prospectos.IdProspecto\n"+
				    " LEFT JOIN " + getDealerDatabase() + ".cumplimientoseguimientotelefonico ON " +  getDealerDatabase() + ".cumplimientoseguimientotelefonico.IdSeguimiento = " + getDealerDatabase() + ".historialcontactomedio.IdSeguimiento\n" +
				    " AND " +  getDealerDatabase() +  ".historialcontactomedio.IdCanal = '1'\n" +
				    " WHERE "+getDealerDatabase()+".historialcontactomedio.IdProspecto = '"+escapeSqlString(IdProspecto)+"'\n" +
				    " GROUP BY " +  getDealerDatabase() + ".historialcontactomedio.IdSeguimiento \n" +
					"  ORDER BY "+getDealerDatabase()+".historialcontactomedio.Inicio DESC";
					
			return q;
		}
		
		/**
		 * Makes a value usable inside a single-quoted SQL literal by doubling backslashes and
		 * turning each quote into two, so O'Brien becomes O''Brien; null becomes an empty string.
		 */
		private static String escapeSqlString(String value) {
			if (value == null) {
				return "";
			}
			return value.replace("\\", "\\\\").replace("'", "''");
		}
				
		/**
		 * Maps the channel code to its label: 1 is a call, 2 an email, 3 WhatsApp, and anything
		 * else shows N/D.
		 */
		private String getCanal(String num) {
			//1 -> Audio 2 -> Correo 3 -> WhatsApp
			String canal = "";
			switch (num) {
		      case "1":
		    	  canal = "Llamada";
		        break;
		      case "2":
		    	  canal = "Correo Electronico";
		    	  break;
		      case "3":
		    	  canal = "WhatsApp";
		    	  break;
		      default:
		    	  canal = "N/D";
			}			     	
			return canal;
		}
		
		/**
		 * Builds a full-width frame with two tabs that load the attention list page and the visit
		 * control page by URL, then closes the frame on the inherited form.
		 */
		protected Frame getListaAtencion() {
			Frame frame = addForm().addFrame("Lista de atención", "100%");
				Layout layout = new Layout("100%","100%");
				layout.addRow("100%");			
				Tabs tabs = new Tabs("SchedulerTabsListaAtencion",CommonConstants.PositionType.Top);
				tabs.addTab(getSystemImage("actions/grupostrabajo.png"), "Lista de atención", "", "Contiene la Lista de atención",  getURL("recepcion/lista/atencion.html"), true);
				tabs.addTab(getSystemImage("actions/processcontrol.png"), "Visitas","","Contiene el Control de Visita de los departamentos" ,getURL("recepcion/control/visitas.html") );
				layout.addCol().add(tabs);			
			frame.add(layout);					
			form.closeFrame();			
			return frame;
		}
		
		/**
		 * Returns an HTML audio player pointing at the recording URL only for channel 1 with a
		 * non-empty URL; every other case yields an empty string.
		 */
		private String getDetalle(String IdCanal, String url) {
			
			String detalle = "";
			
			if(IdCanal.equals("1")) {
				if(!url.equals("")) {
					detalle =	"<audio id=\"myAudio\" controls> "+
							"<source src=\""+url+"\" type=\"audio/ogg\"> "+
							"</audio>";
				}else {
					detalle = "";
				}
			}
			
			return detalle;
		}
		
		/**
		 * Finds the earliest mail sent to the prospect's address within five minutes after the
		 * contact start; a 10:00 contact matches sends from 10:00 through 10:05. The table name is
		 * correos followed by the given id, and the connection comes from getDatosEmail for the
		 * session's database rather than the main pool.
		 */
		private String[] getMail(String IdEjecutivo, String distribuidor, String correo, String fechaInicio) {
			String [] mail =  new String[2];
			String q = "";
			q = "Select * From " + distribuidor + ".correos" + IdEjecutivo + " \n"+
				"WHERE enviado BETWEEN '"+escapeSqlString(fechaInicio)+"' AND DATE_ADD('"+escapeSqlString(fechaInicio)+"', INTERVAL 5 MINUTE) \n"+
				"AND EMAIL = '"+escapeSqlString(correo)+"' ORDER BY enviado ASC LIMIT 1;" ;

			ConnectionManager connection =  new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), IdEjecutivo));
			if(connection.executeQuery(q)) {
					// LIMIT 1 allows at most one pass, and with no match both array slots stay
					// null.
					while(connection.next()) {
						mail[0] = connection.getString("ASUNTO");
						mail[1] = connection.getString("CONTENIDO");
					}
			}
			connection.close();
			return mail;
		}
		
		private String[] getDummyMail() {
			String [] mail =  new String[2];
			String q = "";
			q = "Select * From distribuidorbdc001.correos3280010008 \n"+
				"WHERE enviado BETWEEN DATE('1900-01-01 00:00:00') AND NOW()  \n"+
				"AND EMAIL = 'CONTACTO@DISTRIBUIDOR.EXAMPLE';" ;

			ConnectionManager connection =  new ConnectionManager(getDatosEmail(getSessionValue("IdBaseDeDatos"), "3280010008"));
			if(connection.executeQuery(q)  && connection.next()) {
					mail[0] = connection.getString("ASUNTO");
					mail[1] = connection.getString("CONTENIDO");
			}
			connection.close();
			return mail;
		}
		
		/**
		 * Returns the recording for an operation from grabacionesbdc, or an empty string when the
		 * query fails or finds nothing; only the first row is read, and a null id is searched as
		 * ''.
		 */
		private String getAudioUrl(String IdOperacion) {
			
			String q = "SELECT Grabacion FROM "+ getDealerDatabase() + ".grabacionesbdc \n"+
					   " WHERE IdOperacion = '"+escapeSqlString(IdOperacion)+"';";
			String url = "";		
			ConnectionManager connection =  new ConnectionManager(getServerPoolName());
			if(connection.executeQuery(q) && connection.next()) {					
						url = connection.getString("Grabacion");					
			}
			connection.close();
			return url;
		}
	
}
