/*
 * Completes a phone follow-up after a call. The constructor reads the call identifiers from the
 * session and has callSeguimiento record the call's outcome from AlestraCDR data into the
 * CumplimientoSeguimientoTelefonico row and into a new BitacoraDeTelefonia row. It then rereads
 * that row and, if Exitosa is set, confirms a pending auction assignment and sends the browser to
 * the follow-up page. All of this runs inside the constructor, so building the page performs the
 * database writes and picks the response script.
 */
package com.caldedex.web.pages.call.manager;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonPage;
import com.caldedex.web.common.database.caldedex.distribuidor.BitacoraDeTelefonia;
import com.caldedex.web.common.database.caldedex.distribuidor.CumplimientoSeguimientoTelefonico;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VerifyCaldedexPage extends CALDEDEXCommonPage
{
	/**
	 * Doubles backslashes and single quotes so a value can sit inside a single-quoted SQL literal,
	 * e.g. O'Brien becomes O''Brien and a\b becomes a\\b; null passes through and then
	 * concatenates as the text null.
	 */
	private static String sqlText(String value)
	{
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	public VerifyCaldedexPage(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		
		// These defaults are overwritten at once; String.valueOf turns a missing session attribute
		// into the four-letter text "null", not an empty string.
		String clid = "", idOperacion = "", idSeguimiento = "", telefono = "", idProspecto = "", ext = "";
		
		// Obtained before the try so that both the normal path and the catch block can close it.
		ConnectionManager cmBDC = this.getConnectionManager(this.getBDCPoolName());//detectar nombre de BDC
		
		try 
		{
			clid = String.valueOf(request.getSession().getAttribute("clid"));
			idOperacion = String.valueOf(request.getSession().getAttribute("IdOperacion"));
			idSeguimiento = String.valueOf(request.getSession().getAttribute("IdSeguimiento"));
			telefono = String.valueOf(request.getSession().getAttribute("phone"));
			idProspecto = String.valueOf(request.getSession().getAttribute("IdProspectoTelefonia"));
			ext = String.valueOf(request.getSession().getAttribute("extension"));
			// The system prefix is prepended to the stored number, e.g. prefix 9 and phone 5551234
			// give 95551234, which becomes the destination for the call-record search.
			String prefijo = getParametroDeSistema("Telefonia", "Prefijo");
			// Continues only when callSeguimiento returns true, which it does whenever no
			// exception escapes it, even if no follow-up row matched.
			if(callSeguimiento(idSeguimiento, clid, prefijo+telefono, ext))
			{
				
				// The current user needs a row in EjecutivosTelefonia; without one, no message is
				// shown and the connection is just closed.
				if(cmBDC.executeQuery("Select a.User, a.Password, a.Agente, a.Extension " + "From sicopbdc.EjecutivosTelefonia a Where a.IdEjecutivo = '" + sqlText(this.getSessionValue("IdUsuario")) + "'") && cmBDC.next())
				{
					
					CumplimientoSeguimientoTelefonico cseg = new CumplimientoSeguimientoTelefonico(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
					
					// Rereads the row written by callSeguimiento, but this search filters
					// IdOperacion by the session IdOperacion while callSeguimiento filtered it by
					// clid, so a match needs both to hold the same value.
					if(cseg.search("IdSeguimiento = '" + sqlText(idSeguimiento) + "' And IdOperacion = '" + sqlText(idOperacion) + "'"))
					{
						// Exitosa was set true only when the call record's disposition was
						// ANSWERED.
						if(cseg.getBoolean("Exitosa"))
						{
							confirmarSubasta(this.getSessionValue("IdUsuario"), this.getParameter("IdProspecto"), this.getDealerDatabase());
							
							// An absent IdSeguimiento becomes "null" with length 4, so the else
							// branch runs only when the attribute is present and empty.
							if(idSeguimiento.length() > 0)
							{
								// Any session version other than 7 sets the two reload flags and
								// submits the modal-dialog page; version 7 takes the compatibility
								// redirect instead.
								if(this.getSessionInteger("VersionProductiva") != 7 && null != this.getSessionValue("VersionProductiva"))
								{
									
									request.getSession().setAttribute("openDesktopPageRequest", "1");
									request.getSession().setAttribute("reloadCallPage", "1");
									
									this.getResponseScript().submit(this.getURL("seguimientos/changemodaldialog.html?ventana=S&IdSeguimiento=" + idSeguimiento + "&UrlReturnS=M&IdProspecto=" + idProspecto +"&CumplimientoDesdeLlamada=1"));
								}
								else
								{
									this.getResponseScript().redirect(this.getCompatibilityURL("seguimientos/callseguimiento.html?IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento + "&HiddenReturn=true"));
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
				
				cmBDC.close();
			}	
			else
			{
				cmBDC.close();
				this.getResponseScript().cleanMessage();
				this.getResponseScript().addMessage("La llamada no fue exitosa, para poder cumplir el seguimiento la llamada debe de ser contestada. (No se genero llamada)");
				this.getResponseScript().showMessage();
			}
		}
		catch(Exception ex)
		{
			// Closes the connection before logging so a failure anywhere above does not leave it
			// open.
			cmBDC.close();
			this.registerError("VerifyAlestraPage", ex);
		}
	}
	
	/**
	 * Searches the call record for clid and destination, then looks for the follow-up row matching
	 * idSeguimiento with clid as IdOperacion. When that row exists, it marks it Exitosa if the
	 * disposition is ANSWERED (case-insensitive), stores the call's start and end, and retags the
	 * follow-up as a telephone activity once the update succeeds. It then appends a telephony log
	 * row whether or not a follow-up row matched, unless an exception interrupts.
	 */
	private boolean callSeguimiento(String idSeguimiento, String clid, String dst, String ext)
	{
		boolean ok = false;
		try
		{
				AlestraCDR cdr = new AlestraCDR(request, response, clid);
				cdr.search(clid, dst);
				
				CumplimientoSeguimientoTelefonico csegc = new CumplimientoSeguimientoTelefonico(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
				
				if(csegc.search("IdSeguimiento = '" + sqlText(idSeguimiento) + "' And IdOperacion = '" + sqlText(clid) + "'"))
				{
						// A null disposition throws here, is logged below, and makes the method
						// return false.
						if(cdr.getDisposition().equalsIgnoreCase("ANSWERED"))
						{
							csegc.setValue("Exitosa",true);
						}
						else
						{
							csegc.setValue("Exitosa",false);
						}
						csegc.setValue("Inicio", cdr.getStartCall());
						csegc.setValue("Fin", cdr.getEndCall());
						ok = csegc.update();
						if(ok)
						{
							setSeguimientoTipoActividadTelefonia(idSeguimiento);
						}
				}
				setBitacoraDeTelefonia(cdr, clid, dst, ext);
				// Set regardless of the update result, so the caller only learns whether an
				// exception occurred.
				ok = true;
		}
		catch (Exception ex) 
		{
			this.registerError("callSeguimiento", ex);
		}
	
		return ok;
	}
	/**
	 * Repeats the call-record search and inserts one log row holding the current user, the call's
	 * start, end, unique id and destination, the extension, and clid as IdOperacion.
	 */
	private boolean setBitacoraDeTelefonia(AlestraCDR cdr, String clid, String dst, String ext)
	{
		boolean ok = false;
		cdr.search(clid, dst);
		
		BitacoraDeTelefonia bdt = new BitacoraDeTelefonia(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
		
		// The new row must exist before setValue so the values land in it rather than in an
		// existing one.
		bdt.addRow();
		bdt.setValue("IdEjecutivo", this.getSessionValue("IdUsuario"));
		bdt.setValue("Inicio", cdr.getStartCall());
		// IdBitacora is filled through the base page's initColumn for an insert rather than set
		// directly.
		this.initColumn(CommonConstants.TransactionType.Insert, bdt, bdt.getColumn("IdBitacora"));
		bdt.setValue("Tipo", 0);
		bdt.setValue("Fin", cdr.getEndCall());
		bdt.setValue("Origen", cdr.getUniqueid());
		bdt.setValue("Telefono", cdr.getDst());
		bdt.setValue("Ext", ext);
		bdt.setValue("IdOperacion", clid);
		
		bdt.insert();
		
		return ok;
	}
	
	private boolean setSeguimientoTipoActividadTelefonia(String idSeguimiento)
	{
		boolean ok = false;
		
		// Sets IdTipoActividad to system parameter TipoActividad/Telefonica for this follow-up;
		// both values go through sqlText, while the database name is inserted as given.
		String sql = "Update " + this.getDealerDatabase() + ".seguimientos set IdTipoActividad = '" + sqlText(this.getParametroDeSistema("TipoActividad", "Telefonica")) + "' Where IdSeguimiento = '" + sqlText(idSeguimiento) + "'";
		
		try
		{
			ConnectionManager cm = this.getConnectionManager(this.getDatasource(this.getServerPoolName()));
			
			try
			{
				// A failure here is logged under its own label, and the close after this block
				// still runs.
				cm.execute(sql);
				
				cm.close();
			}
			catch(Exception ex)
			{
				this.registerError("setSeguimientoTipoActividadTelefonia.connection", ex);
			}
			
			cm.close();
		}
		catch(Exception ex)
		{
			this.registerError("setSeguimientoTipoActividadTelefonia", ex);
		}
		
		return ok;
	}
	
	/**
	 * Confirms an auction prospect for this user only when a row exists with this prospect, this
	 * assigned executive and a FechaConfirmacion still equal to the literal in the SELECT; it then
	 * stamps FechaConfirmacion with the current SQL date-time. It returns true only when that
	 * UPDATE reports success, and it swallows exceptions and returns false.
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
					sql = "UPDATE " + database + ".prospectossubastas SET FechaConfirmacion='" + this.getCurrentSQLDateTime() + "' WHERE IdProspecto='"+sqlText(idProspecto)+"' AND IdEjecutivoAsignado = '"+sqlText(idUsuario)+"' ";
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
				// Runs on every path, including a swallowed exception.
				cmd.close();
			}
		
		return ok;
	}
}
