/*
 * Verifies a finished call through a remote call-centre service and, when the call succeeded,
 * fulfils the follow-up. The constructor reads the user's telephony credentials, and
 * getRequestXMLCentroAPI posts them with the operation id and returns the XML reply.
 * parseOperation copies the reply's outcome and times into the CumplimientoSeguimientoTelefonico
 * row and the BitacoraDeTelefonia end time. The constructor then rereads that row to confirm the
 * auction assignment and navigate, or shows the error text built by parseOperationError. All of
 * this happens during construction.
 */
package com.caldedex.web.pages.call.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.CumplimientoSeguimientoTelefonico;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class VerifyCentroPage extends CALDEDEXCommonPage
{
	/**
	 * Doubles backslashes and single quotes so the value fits in a single-quoted SQL literal; null
	 * stays null.
	 */
	private static String sqlText(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Builds a SOAP GET_OPERACION envelope whose ser namespace comes from system parameter
	 * Telefonia/URLSOAPCentro, with user, password and operation inserted as given.
	 */
	private String getOperationState(String user, String password, String operation)
	{
		String data = "";
		
		data = "<soapenv:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ser=" + "\"" + getParametroDeSistema("Telefonia", "URLSOAPCentro") + "\"" +  ">";       
		data += "<soapenv:Header/>";
		data += "<soapenv:Body>";
		data += "<ser:GET_OPERACION soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">";
		data += "<usuario xsi:type=\"xsd:string\">" + user + "</usuario>";
		data += "<contrasena xsi:type=\"xsd:string\">" + password + "</contrasena>";
		data += "<id_operacion xsi:type=\"xsd:int\">" + operation + "</id_operacion>";
		data += "</ser:GET_OPERACION>";
		data += "</soapenv:Body>";
		data += "</soapenv:Envelope>";
		
		return data;
	}
	
	/**
	 * Returns true only when the whole reply parses and every element this method reads is
	 * present; a missing element or a non-numeric exitosa throws, is logged and yields false,
	 * which sends the constructor to its error branch.
	 */
	private boolean parseOperation(String idSeguimiento, String xml)
	{
		boolean ok = false;
		
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			//the response comes from a remote service, so DOCTYPE declarations are rejected
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(new StringReader(xml)));
			
			doc.getDocumentElement().normalize();
			
			// Only the first return element is used; if there is none, item(0) is null and the
			// next line throws.
			Element eReturn = (Element)doc.getElementsByTagName("return").item(0);
			
			// exitosa 0 leaves the follow-up row alone and 1 copies the reply into it; any other
			// number matches no case and also changes nothing, yet the log update below still
			// runs.
			switch(Integer.parseInt(eReturn.getElementsByTagName("exitosa").item(0).getFirstChild().getTextContent()))
			{
				case 0:
					break;
				case 1:
					CumplimientoSeguimientoTelefonico csegc = new CumplimientoSeguimientoTelefonico(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
					
					// The match uses the id_operacion from the reply, not the request parameter
					// the constructor searches with later.
					if(csegc.search("IdSeguimiento = '" + sqlText(idSeguimiento) + "' And IdOperacion = '" + sqlText(eReturn.getElementsByTagName("id_operacion").item(0).getFirstChild().getTextContent()) + "'"))
					{
						// Stores the reply text itself, here "1"; how that string becomes a stored
						// value is left to the row class.
						csegc.setValue("Exitosa", eReturn.getElementsByTagName("exitosa").item(0).getFirstChild().getTextContent());
						csegc.setValue("Inicio", eReturn.getElementsByTagName("inicio").item(0).getFirstChild().getTextContent());
						csegc.setValue("Fin", eReturn.getElementsByTagName("fin").item(0).getFirstChild().getTextContent());
						
						csegc.update();
					}
					
					break;
			}
			
			try
			{
				ConnectionManager cm = this.getConnectionManager(this.getServerPoolName());
				
				try
				{
					// Sets the log row's end time from the reply's fin, keyed by the request's
					// IdOperacion; an error here is logged but does not make parseOperation return
					// false.
					cm.execute("update " + this.getDealerDatabase() + ".BitacoraDeTelefonia Set Fin = '" + sqlText(eReturn.getElementsByTagName("fin").item(0).getFirstChild().getTextContent()) + "' Where IdBitacora = '" + sqlText(this.getParameter("IdOperacion")) + "'");
					
					cm.close();
				}
				catch(Exception ex)
				{
					this.registerError("setBitacoraDeTelefonia.ConnectionManager", ex);
				}
			}
			catch(Exception ex)
			{
				this.registerError("setBitacoraDeTelefonia", ex);
			}
			
			ok = true;
		}
		catch(Exception ex)
		{
			this.registerError("parseOperation", ex);
		}
		
		return ok;
	}
	
	/**
	 * Formats the reply's error and descripcion, e.g. error 12 gives "Error: 12 \n Descripción: "
	 * followed by the description, and also stores fin in the log row. If the XML does not parse
	 * or return, error or descripcion is missing, it logs and returns the empty string; a missing
	 * fin only skips the log update.
	 */
	private String parseOperationError(String xml)
	{
		String info = "";
		
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			//the response comes from a remote service, so DOCTYPE declarations are rejected
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(new StringReader(xml)));
			
			doc.getDocumentElement().normalize();
			
			Element eReturn = (Element)doc.getElementsByTagName("return").item(0);
			
			info = ("Error: "  + eReturn.getElementsByTagName("error").item(0).getFirstChild().getTextContent() + " \n Descripci\u00f3n: " + eReturn.getElementsByTagName("descripcion").item(0).getFirstChild().getTextContent());
			
			try
			{
				ConnectionManager cm = this.getConnectionManager(this.getServerPoolName());
				
				try
				{
					cm.execute("update " + this.getDealerDatabase() + ".BitacoraDeTelefonia Set Fin = '" + sqlText(eReturn.getElementsByTagName("fin").item(0).getFirstChild().getTextContent()) + "' Where IdBitacora = '" + sqlText(this.getParameter("IdOperacion")) + "'");
					
					cm.close();
				}
				catch(Exception ex)
				{
					this.registerError("setBitacoraDeTelefonia.ConnectionManager", ex);
				}
			}
			catch(Exception ex)
			{
				this.registerError("setBitacoraDeTelefonia", ex);
			}
		}
		catch(Exception ex)
		{
			this.registerError("parseOperation", ex);
		}
		
		return info;
	}
	
	public VerifyCentroPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		String xml = "", idSeguimiento = "";
		
		try
		{
			ConnectionManager cm = this.getConnectionManager(this.getBDCPoolName());//detectar nombre de BDC
			
			// A missing attribute becomes the text "null" rather than an empty string.
			idSeguimiento = String.valueOf(request.getSession().getAttribute("IdSeguimiento"));
			
			try
			{
				// On mobile with VerificarLLamada set to 0 the call is not checked: the mobile
				// follow-up page opens directly and nothing is written.
				if("1".equals(this.getIsMobile()) && "0".equals(this.getParametroDeSistema("Telefonia", "VerificarLLamada")))
				{
					this.getResponseScript().navigateTo(this.getURL("mobile/seguimientos/index.html?ventana=S&IdSeguimiento=" + idSeguimiento + "&UrlReturnS=M&IdProspecto=" + this.getParameter("IdProspecto") + ""));
				}
				else if(cm.executeQuery("Select a.User, a.Password, a.Agente, a.Extension " + "From sicopbdc.EjecutivosTelefonia a Where a.IdEjecutivo = '" + sqlText(this.getSessionValue("IdUsuario")) + "'") && cm.next())
				{
					// If the HTTP call fails this is the empty string; parsing it throws, so
					// parseOperation returns false and the error message is shown with empty
					// details.
					xml = getRequestXMLCentroAPI(cm.getString("User"), cm.getString("Password"), this.getParameter("IdOperacion"));
					
					if(parseOperation(idSeguimiento, xml))
					{
						CumplimientoSeguimientoTelefonico cseg = new CumplimientoSeguimientoTelefonico(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
						
						// Rereads the row using the request parameter IdOperacion, so it is found
						// only if that equals the id_operacion the service returned.
						if(cseg.search("IdSeguimiento = '" + sqlText(idSeguimiento) + "' And IdOperacion = '" + sqlText(this.getParameter("IdOperacion")) + "'"))
						{
							// True here means the reply's exitosa was 1 and was copied into the
							// row.
							if(cseg.getBoolean("Exitosa"))
							{
								confirmarSubasta(this.getSessionValue("IdUsuario"), this.getParameter("IdProspecto"), this.getDealerDatabase());
								
								if(idSeguimiento.length() > 0)
								{
									// Mobile sessions always go to the mobile follow-up page;
									// desktop sessions choose by VersionProductiva, where any
									// value other than 7 sets the reload flags and submits the
									// modal dialog.
									if("1".equals(this.getIsMobile()))
									{
										this.getResponseScript().navigateTo(this.getURL("mobile/seguimientos/index.html?ventana=S&IdSeguimiento=" + idSeguimiento + "&UrlReturnS=M&IdProspecto=" + this.getParameter("IdProspecto") + ""));
									}
									else if(this.getSessionInteger("VersionProductiva") != 7 && null != this.getSessionValue("VersionProductiva"))
									{
										request.getSession().setAttribute("openDesktopPageRequest", "1");
										request.getSession().setAttribute("reloadCallPage", "1");

										this.getResponseScript().submit(this.getURL("seguimientos/changemodaldialog.html?ventana=S&IdSeguimiento=" + idSeguimiento + "&UrlReturnS=M&IdProspecto=" + this.getParameter("IdProspecto") +"&CumplimientoDesdeLlamada=1"));
									}
									else
									{
										this.getResponseScript().redirect(this.getCompatibilityURL("seguimientos/callseguimiento.html?IdProspecto=" + this.getParameter("IdProspecto") + "&IdSeguimiento=" + idSeguimiento + "&HiddenReturn=true"));
									}
								}
								else
								{
									// With no follow-up id there is no page to open, so the parent
									// desktop page is reloaded and this one closed.
									this.getResponseScript().reloadRequestDesktopParentPage();
									this.getResponseScript().closeRequestDesktopPage();
								}
							}
							else
							{
								this.getResponseScript().cleanMessage();
								this.getResponseScript().addMessage("La llamada no fue exitosa, para poder cumplir el seguimiento la llamada debe de ser contestada.");
								this.getResponseScript().showMessage();
							}
						}
						else
						{
							this.getResponseScript().cleanMessage();
							this.getResponseScript().addMessage("No existe ning\u00fan seguimiento asociado a la operaci\u00f3n: " + this.getParameter("IdOperacion") + " (" + idSeguimiento + ")");
							this.getResponseScript().showMessage();
						}
					}
					else
					{
						this.getResponseScript().cleanMessage();
						// parseOperationError parses the same reply again; its text follows the
						// operation and follow-up ids.
						this.getResponseScript().addMessage("Error en el XML(" + this.getParameter("IdOperacion") + " - " + idSeguimiento + "): " + parseOperationError(xml));
						this.getResponseScript().showMessage();
					}
				}
			}
			catch(Exception ex)
			{
				this.registerError("VerifyCentroPage.ConnectionManager", ex);
			}
			
			// Placed after the inner try so it runs whether or not verification threw; a failure
			// while obtaining the connection goes to the outer catch instead.
			cm.close();
		}
		catch(Exception ex)
		{
			this.registerError("VerifyCentroPage", ex);
		}
	}
	
	/**
	 * Confirms the auction prospect only when a row for this prospect and executive still has
	 * FechaConfirmacion equal to the literal in the SELECT, then stamps the current SQL date-time;
	 * it returns true only if the UPDATE succeeds and returns false on any exception.
	 */
	public boolean confirmarSubasta(String idUsuario,  String idProspecto, String database)
	{
		boolean ok = false;
		String sql ="SELECT IdProspecto  FROM "+database+".prospectossubastas WHERE IdProspecto = '"+sqlText(idProspecto)+"' AND IdEjecutivoAsignado = '"+sqlText(idUsuario)+"' AND FechaConfirmacion = '1900-01-01 00:00:00';";
		
			ConnectionManager cmd=new ConnectionManager(this.getServerPoolName());
			try
			{
				if (cmd.executeQuery(sql) && cmd.next())
				{
					sql = "UPDATE " + database + ".prospectossubastas SET FechaConfirmacion='"+this.getCurrentSQLDateTime()+"' WHERE IdProspecto='"+sqlText(idProspecto)+"' AND IdEjecutivoAsignado = '"+sqlText(idUsuario)+"' ";
					if (cmd.execute(sql))
					{
						ok =  true;
					}
				}
			}
			catch (Exception ex)
			{
			}
			finally
			{
				cmd.close();
			}
		
		return ok;
	}
	
	/**
	 * POSTs a JSON body with usr, pwd and idOperacion to the URL in system parameter
	 * Telefonia/RequestXMLCentroAPI and returns the reply body. Any IOException, including a
	 * malformed URL or the one getInputStream raises for an HTTP error status, is logged and
	 * yields the empty string.
	 */
	private String getRequestXMLCentroAPI(String usr, String pwd, String idOperacion)
	{
		String response = "";
		
		try
		{
			URL url = new URL(getParametroDeSistema("Telefonia", "RequestXMLCentroAPI"));
		
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();                
			connection.setDoOutput(true);
			connection.setDoInput (true);
			connection.setInstanceFollowRedirects(false); 
			connection.setDefaultUseCaches(false);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST"); 
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setUseCaches (false);
			
			// Closing the writer at the end of this block also closes the request stream,
			// finishing the body before the reply is read.
			try(BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8")))
			{
				// Each value is placed between double quotes as given, with no escaping.
				String jsonInputString = "{\n"
						+ "    \"usr\": " + "\"" + usr +"\","
						+ "\n"
						+ "    \"pwd\": " + "\"" + pwd +"\","
						+ "\n"
						+ "    \"idOperacion\": "+ "\"" + idOperacion +"\"\n"
						+ "}";
				
				wr.write(jsonInputString);
				wr.flush();
			}
			
			InputStreamReader reader = new InputStreamReader(connection.getInputStream());
			
			BufferedReader buffered = new BufferedReader(reader);
			
			StringBuilder builder = new StringBuilder();
			
			String line;
			
			// readLine drops line terminators, so a multi-line XML reply is joined into one line,
			// which the XML parser still accepts.
			while ((line = buffered.readLine()) != null) 
			{
				builder.append(line);
			}

			connection.disconnect();
			
			response = builder.toString();
		}
		catch (IOException ex)
		{
			this.registerError("getRequestXMLCentroAPI", ex);
		}
		
		return response;
	}
}
