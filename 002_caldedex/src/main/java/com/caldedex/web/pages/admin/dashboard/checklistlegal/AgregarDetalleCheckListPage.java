/*
 * Saves a vehicle valuation's legal checklist and price proposal from a submitted form, then
 * queues the client-side response (messages, navigation, dialogs). All work runs in the
 * constructor. An optional unified branch first creates the Valuacion and its CheckListLegal row
 * when none exists and redirects toward the mechanical checklist. Both branches then pick a
 * Servicio or Ventas profile from the user's legal-checklist assignment for today's weekday.
 * Ventas only updates the valuation status; Servicio validates, then writes checklist detail rows,
 * ValuacionPrecios and the status in that order, repeating those writes in another database when
 * the prospect id's prefix differs from the session IdMarca. validateGuardaPropuesta stores the
 * prospect id in a field the constructor reads afterwards, and declining or opening a proposal
 * posts an XML notification.
 */
package com.caldedex.web.pages.admin.dashboard.checklistlegal;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CheckListLegal;
import com.caldedex.web.common.database.caldedex.distribuidor.CheckListLegalDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.common.database.sicopdb.DistribuidoresLegal;
import com.caldedex.web.common.database.sicopdb.DistribuidoresMecanico;
import com.caldedex.web.common.xml.services.XMLService;
import com.caldedex.web.common.xml.services.XMLServiceTable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Request handler page: constructing it with the servlet request and response performs the whole
 * save and fills the response script inherited from the base class.
 */
public class AgregarDetalleCheckListPage extends CALDEDEXCommonCodeUnified 
{
	/**
	 * Prospect of the valuation being saved, copied from the Valuacion row by
	 * validateGuardaPropuesta. It stays null until that method runs, so the constructor reads it
	 * only after the save chain (mirror check and SMS lookup).
	 */
	private String idProspecto;

	/**
	 * The base constructor runs first so that parameters, session values and the response script
	 * are available to every step below.
	 */
	public AgregarDetalleCheckListPage(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request, response);
		// Loads the valuation named by the IdValuacion parameter; the table is left empty when no
		// row matches, which the unified branch uses to decide whether to create one.
		Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()),getDealerDatabase());
		valuacion.search("IdValuacion='"+escapeSql(getParameter("IdValuacion"))+"'");
		// Starts as the request value and is replaced with the generated key when a new valuation
		// is inserted below, so the redirects always carry the row actually used.
		String idValuacion = getParameter("IdValuacion");
		
		// With LegalMecanico present the unified legal-plus-mechanical flow runs; without it the
		// else branch at the bottom saves only the legal detail and proposal.
		if(isValidParameter("LegalMecanico"))
		{
			// The unified flow acts only when LegalMecanico is "1" and the stored IdStatus is "0"
			// or "3"; any other combination writes nothing and queues no response.
			if ("1".equals(getParameter("LegalMecanico")) && ("0".equals(valuacion.getValue("IdStatus")) || "3".equals(valuacion.getValue("IdStatus")))) 
			{
				// Required-field validation failure stops the flow here with a single error
				// message; getValidateInsert has already coloured the missing fields.
				if(("0".equals(valuacion.getValue("IdStatus")) || "3".equals(valuacion.getValue("IdStatus"))) && !getValidateInsert(valuacion)){
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Check List");
					getResponseScript().addError("Faltan datos requeridos");
					getResponseScript().showMessage();
				}
				else
				{
					// A new valuation and its CheckListLegal row are created only when the lookup
					// above found nothing; an existing valuation goes straight to the redirect
					// logic.
					if ( valuacion.isEmpty())
					{
						/**************  INICIO PROCESO DE INSERTAR VALUACION ********************/
						this.initTableWithRequest(CommonConstants.TransactionType.Insert, valuacion);
						valuacion.setValue("IdProspecto", getParameter("IdProspecto")); 
						valuacion.setValue("Observaciones", getParameter("ObservacionesValuacion"));
						valuacion.setValue("Solicitud", this.getCurrentSQLDateTime());
						// Respuesta gets a fixed far-past timestamp instead of being left unset.
						valuacion.setValue("Respuesta", "1900-01-01 00:00:00");
						valuacion.setValue("IdStatus", 0);
						valuacion.setValue("IdCondicion", this.getParameter("IdCondicion"));
						valuacion.setValue("ValorMercado", "0");
						valuacion.setValue("ValorPropuesto", "0");
						// Distributor and executive come from the session, not the form, so the
						// row is tied to the logged-in user.
						valuacion.setValue("IdDistribuidorValuacion", this.getSessionValue("IdDistribuidor"));
						valuacion.setValue("IdEjecutivoValuacion", this.getSessionValue("IdEjecutivo"));
						valuacion.setValue("PrecioCompra", this.getParameter("PrecioCompra"));
						valuacion.setValue("PrecioVenta", this.getParameterDouble("PrecioVenta").doubleValue());
						valuacion.setValue("PrecioPromedioToma", this.getParameterDouble("PrecioPromedioToma").doubleValue());
						valuacion.setValue("NumeroTomasPromedio", this.getParameter("NumeroTomasPromedio"));
						valuacion.setValue("DiasPromedioInventario", this.getParameter("DiasPromedioInventario"));
						valuacion.setValue("PrecioPagar", this.getParameterDouble("PrecioPagar").doubleValue());
						valuacion.setValue("PrecioPactado", this.getParameterDouble("PrecioPactado").doubleValue());
						// The IdMarcaAnterior column is filled from the IdMarcaActual parameter.
						valuacion.setValue("IdMarcaAnterior", this.getParameter("IdMarcaActual"));
						valuacion.setValue("IdAutoActual", this.getParameter("IdAutoActual"));
						valuacion.setValue("ModeloActual", this.getParameter("ModeloActual"));
						valuacion.setValue("IdProductoActual", this.getParameter("IdProductoActual"));
						valuacion.setValue("Placas", this.getParameter("Placas"));
						valuacion.setValue("IdCondicionMecanica", this.getParameter("IdCondicionMecanicoGeneral"));
						valuacion.setValue("IdColor", this.getParameter("IdColor"));
						valuacion.setValue("Kilometraje", this.getParameter("Kilometraje"));
						valuacion.setValue("NoSerie", this.getParameter("NoSerie"));
						valuacion.setValue("Autorizado", "0");
						valuacion.setValue("IdFormaDeToma", this.getParameter("IdFormaDeToma"));
						valuacion.setValue("Cumple", this.getParameter("Cumple"));
						valuacion.setValue("IdMarcaAnterior", this.getParameter("IdMarcaActual"));
						valuacion.setValue("IdAutoActual", this.getParameter("IdAutoActual"));
						valuacion.setValue("ModeloActual", this.getParameter("ModeloActual"));
						valuacion.setValue("IdProductoActual", this.getParameter("IdProductoActual"));
						valuacion.setValue("IdColor", getParameter("IdColor"));
						// The classification parameter name is lowercase "clasificacion", unlike
						// the other parameters.
						valuacion.setValue("Clasificacion", getParameter("clasificacion"));
						// After insert the table holds the new row, so the next statement can read
						// the generated IdValuacion for the CheckListLegal row and the redirect
						// URLs.
						if( valuacion.insert(false))
						{}
						/**************  FIN PROCESO DE INSERTAR VALUACION ********************/
						idValuacion = valuacion.getValue("IdValuacion");
						
						/**************  INICIO PROCESO DE INSERTAR CHECKLISTLEGAL ********************/
						CheckListLegal checkListLegal = new CheckListLegal(getDatasource(getServerPoolName()), getDealerDatabase());
						// The checklist row's key is the value returned by
						// getAsignacionCheckList(false), and it is linked to the valuation just
						// inserted.
						initTableWithRequest(CommonConstants.TransactionType.Insert, checkListLegal);
						String responsableLegal= getAsignacionCheckList(false);
						checkListLegal.setValue("IdChecklistLegal", responsableLegal);
						checkListLegal.setValue("IdValuacion", idValuacion);
						checkListLegal.insert();
						/**************  FIN PROCESO DE INSERTAR CHECKLISTLEGAL ********************/
					}
					
					// Without FinalizarValuacion the user is sent to the mechanical checklist form
					// for this valuation; with it, the same redirect happens only if validation
					// passes again.
					if(!getParameterBoolean("FinalizarValuacion"))
					{
						// isModalDialog and HistorialValuacion are passed through so the
						// mechanical page opens in the same mode.
						getResponseScript().submit(getURL("admin/dashboard/checklistmecanico/insert.html?isModalDialog="+ getParameterBoolean("isModalDialog") 
								+ "&IdValuacion=" + idValuacion +
								"&HistorialValuacion="+getParameter("HistorialValuacion")+""), false);
					}
					else
					{
						// Re-runs the required-field check, which also re-queues the green/red
						// label styles.
						if (getValidateInsert(valuacion)) 
						{
							getResponseScript().submit(getURL("admin/dashboard/checklistmecanico/insert.html?isModalDialog=" + getParameterBoolean("isModalDialog") 
									+ "&IdValuacion=" + idValuacion +
									"&HistorialValuacion="+getParameter("HistorialValuacion")+""), false);
						}
						else
						{
							getResponseScript().cleanMessage();
							getResponseScript().setMessageTitle("Check List Mecanico");
							getResponseScript().addError("Faltan datos requeridos");
							getResponseScript().showMessage();
						}
					}
				
					// Execution continues after the submit above; nothing returns early, so the
					// profile logic below also runs in the unified branch.
					String perfil;
					// The user counts as Servicio when a DistribuidoresLegal row names them as
					// legal checklist user for the session distributor with today's weekday column
					// (from diaSemana()) set to '1'; otherwise Ventas.
					DistribuidoresLegal distribuidoresLegal = new DistribuidoresLegal(getDatasource(getServerPoolName()), getCorporateDatabase());
					distribuidoresLegal.search("IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"'  AND IdCheckListLegal = '"+getSessionValue("IdUsuario")+"' " +
							"AND "+diaSemana()+"='1'");
					if(!distribuidoresLegal.isEmpty())
					{//Servicio
						perfil = "Servicio";
					}
					else{
						perfil = "Ventas";
					}

					// Ventas only records the proposal status (when required fields pass) and
					// returns to the checklist detail page; no detail rows or prices are written.
					if (perfil.equals("Ventas")) 
					{
						if(getValidateInsert(valuacion))
						{
							validateGuardaPropuesta();
						}
						
						getResponseScript().navigateTo(getURL("admin/dashboard/checklistlegal/detallechecklistlegal.html?IdChecklist=" + getParameter("IdChecklist")));
					}
					else
					{
						// Servicio checks run in order and stop at the first failure, each with
						// its own error message: market price, negotiation percentage, proposal
						// count.
						if(validatePrecioMercado())
						{
							if(validatePorcentajeNegociacion())
							{
								if((validateNumeroPropuestas()))
								{
									
									// The && chain short-circuits.
									// insertUpdateCheckListLegalDetalle returns false when no
									// detail row was written (for example totalDatos is 0), which
									// skips the price and status writes and shows the save error.
									// validateGuardaPropuesta also sets idProspecto, which the
									// next line needs.
									if(insertUpdateCheckListLegalDetalle() && insertUpdateValuacionPrecios() && validateGuardaPropuesta())
									{
										
										// Mirrors the three writes into the prospect's own
										// database when its first three characters differ from the
										// session IdMarca. Example: prospect "ABC0001" with
										// IdMarca "XYZ" is mirrored; with IdMarca "ABC" it is not.
										// Null or shorter ids skip this, and the mirror results do
										// not change the outcome.
										if (null != getIdProspecto() && getIdProspecto().length() >= 3 && !getIdProspecto().substring(0, 3).equals(getSessionValue("IdMarca")))
								   	    {
								   	    	String poolName = getPoolName(getBaseDeDatos(getIdProspecto()));
								   	    	String baseDeDatos = getBaseDeDatos(getIdProspecto());
											insertUpdateCheckListLegalDetalle(poolName, baseDeDatos);
											insertUpdateValuacionPrecios(poolName, baseDeDatos);
											validateGuardaPropuesta(poolName, baseDeDatos);
								   	    }
										
										// Calendar months are zero-based, hence
										// getCurrentMonth()-1; the date is then moved back 30 days
										// and formatted as yyyy-MM-dd.
										Calendar inicio = Calendar.getInstance();
								        inicio.set(Calendar.YEAR, getCurrentYear());
								        inicio.set(Calendar.MONTH, getCurrentMonth()-1);
								        inicio.set(Calendar.DAY_OF_MONTH, getCurrentDay());
								        inicio.add(Calendar.DAY_OF_MONTH, -30);
								        SimpleDateFormat formato1 = new SimpleDateFormat("yyyy-MM-dd");
								        String inicio2 = formato1.format(inicio.getTime());
								        
								        // Builds today's date by hand, padding one-digit month and
								        // day with a leading zero: month 3 and day 7 give
								        // "-03-07".
								        String fin = getCurrentYear()+"-"+ (String.valueOf(getCurrentMonth()).length()==1?"0":"") + getCurrentMonth()+"-"+ (String.valueOf(getCurrentDay()).length()==1?"0":"") + getCurrentDay();

										// NuevaPropuesta returns to the checklist detail page for
										// another proposal; any other action closes the modal
										// dialog, or reloads the parent desktop page and closes
										// this one.
										if("NuevaPropuesta".equals(getParameter("GuardarPropuesta"))){
											getResponseScript().navigateTo(getURL("admin/dashboard/checklistlegal/detallechecklistlegal.html?IdChecklist=" + getParameter("IdChecklist")));
										}
										else
										{
											if(getParameterBoolean("isModalDialog")){
												getResponseScript().hideModalDialog();
											} else {
												getResponseScript().reloadRequestDesktopParentPage();
												getResponseScript().closeRequestDesktopPage();
											}
										}
										
										// For "Toma" the valuation is reloaded so the prices just
										// written by insertUpdateValuacionPrecios are used to open
										// the inventory entry page.
										if("Toma".equals(getParameter("GuardarPropuesta"))){
											valuacion.search("IdValuacion='"+escapeSql(getParameter("IdValuacion"))+"'");
											String precioCompra = "";
											String precioVenta ="";
											
											// With HabilitarSemaforo "0" the stored PrecioVenta
											// becomes the purchase price and the market price the
											// sale price; otherwise the two are swapped. Thousands
											// separators are removed, so "125,000" becomes
											// "125000".
											if(getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("0"))
											{
												precioCompra =  valuacion.getValue("PrecioVenta");
												precioVenta =  getParameter("PrecioMercado").replace(",", "");
											}
											else
											{
												precioCompra =  getParameter("PrecioMercado").replace(",", "");
												precioVenta =  valuacion.getValue("PrecioVenta");
											}
											
											// NuevoInventario "1" opens an externally configured
											// page (a configured substring is removed from its
											// base URL) with session identity and an MD5 token;
											// otherwise the internal inventory add page is opened
											// with the prices prefilled.
											if("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")))
											{
												getResponseScript().openDesktopPage("Inventario", getParametroDeSistema("SeekOpMobile", "PerformanceAltaDelAuto").replace(getParametroDeSistema("Reemplazo", "URLInventario"), "") + 
													"?IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + 
													"&PoolName=" + getServerPoolName() + 
													"&IdMarca=" + getSessionValue("IdMarca") + 
													"&eMail=" +  getSessionValue("eMail") + 
													"&RegistryId=" + getSessionValue("IdUsuario") +
													"&Token="+ getMD5Code()  + 
													"&IdValuacion="+ valuacion.getValue("IdValuacion"));
											}
											else
											{
												getResponseScript().openDesktopPage("Inventario", getURL("catalogs/inventario/add.html?addInv=1&PrecioCompra="+precioCompra+
													"&PrecioVenta="+precioVenta+
													"&PrecioOfrecido="+valuacion.getDouble("PrecioPactado") +
													"&IdValuacion="+valuacion.getValue("IdValuacion")+""
													+ "&IdProspecto="+getParameter("IdProspecto")+""));
											}
										}
										
										// The success message is queued after any navigation, so
										// it is shown whichever path was taken above.
										getResponseScript().cleanMessage();
										getResponseScript().setMessageTitle("Detalle Check List ");
										getResponseScript().addMessage("Se han guardado exitosamente el detalle del Check List.");
										getResponseScript().showMessage();
										
										// Accepting or declining texts the prospect's owning
										// executive: the template code depends on the action, and
										// its placeholders are replaced with the executive's full
										// name and the first proposal price.
										if("Aceptar".equals(getParameter("GuardarPropuesta")) || "Declinar".equals(getParameter("GuardarPropuesta")))
										{
											Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
											// The prospect is found through idProspecto, which
											// validateGuardaPropuesta set during the save chain.
											prospectos.search("IdProspecto='" + escapeSql(getIdProspecto()) + "'");
											
											Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
											ejecutivos.search("IdEjecutivo='" + escapeSql(prospectos.getValue("IdPropietario")) + "'");
											
											String mensaje = getMessageSMS(("Aceptar".equals(getParameter("GuardarPropuesta")) ? "SMS0000003" : "SMS0000004"), prospectos.getValue("IdProspecto"), getParameter("IdCita"));
											
											prospectos.send(getSessionValue("Marca"), ejecutivos.getValue("Celular"), mensaje.replace("[Ejecutivo.NombreCompleto]", ejecutivos.getNombreCompleto()).replace("[Citas.PrecioPropuesta]", getParameter("PrecioPropuesta1")), 0, 7, getParameter("IdValuacion"));
										}
									}
									else
									{
										getResponseScript().cleanMessage();
										getResponseScript().setMessageTitle("Detalle Check List Legal Detalle");
										getResponseScript().addError("Error al guardar la información");
										getResponseScript().showMessage();
									}
								}
								else
								{
									getResponseScript().cleanMessage();
									getResponseScript().setMessageTitle("Detalle Check List Legal Detalle");
									getResponseScript().addError("El número de Propuestas Excede los límites Permitidos");
									getResponseScript().showMessage();
								}
							}
							else
							{
								getResponseScript().cleanMessage();
								getResponseScript().setMessageTitle("Detalle Check List Legal Detalle");
								getResponseScript().addError("El Porcentaje de Negociación Excede los límites Permitidos");
								getResponseScript().showMessage();
							}
						}
						else
						{
							getResponseScript().cleanMessage();
							getResponseScript().setMessageTitle("Detalle Check List Legal Detalle");
							getResponseScript().addError("Es necesario llenar el Valor de Mercado");
							getResponseScript().showMessage();
						}
					}
				}
			}
		}
		else
		{
			// Same profile choice as the unified branch: a legal-checklist assignment for today's
			// weekday makes the user Servicio, otherwise Ventas.
			String perfil;
			DistribuidoresLegal distribuidoresLegal = new DistribuidoresLegal(getDatasource(getServerPoolName()), getCorporateDatabase());
			distribuidoresLegal.search("IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"'  AND IdCheckListLegal = '"+getSessionValue("IdUsuario")+"' " +
					"AND "+diaSemana()+"='1'");
			if(!distribuidoresLegal.isEmpty())
			{//Servicio
				perfil = "Servicio";
			}
			else{
				perfil = "Ventas";
			}

			// Ventas saves only the status when required fields pass, then returns to the detail
			// page.
			if (perfil.equals("Ventas")) 
			{
				if(getValidateInsert(valuacion))
				{
					validateGuardaPropuesta();
				}

				getResponseScript().navigateTo(getURL("admin/dashboard/checklistlegal/detallechecklistlegal.html?IdChecklist=" + getParameter("IdChecklist")));
			}
			else
			{
				// Servicio runs the same three validations in the same order as the unified branch
				// before writing anything.
				if(validatePrecioMercado())
				{
					if(validatePorcentajeNegociacion())
					{
						if((validateNumeroPropuestas()))
						{
							
							// Short-circuit order matters: no detail rows written means no price
							// or status update, and idProspecto is only set once
							// validateGuardaPropuesta runs.
							if(insertUpdateCheckListLegalDetalle() && insertUpdateValuacionPrecios() && validateGuardaPropuesta())
							{
								
								// Same cross-database mirror as above, keyed on the prospect id's
								// first three characters versus the session IdMarca.
								if (null != getIdProspecto() && getIdProspecto().length() >= 3 && !getIdProspecto().substring(0, 3).equals(getSessionValue("IdMarca")))
						   	    {
						   	    	String poolName = getPoolName(getBaseDeDatos(getIdProspecto()));
						   	    	String baseDeDatos = getBaseDeDatos(getIdProspecto());
									insertUpdateCheckListLegalDetalle(poolName, baseDeDatos);
									insertUpdateValuacionPrecios(poolName, baseDeDatos);
									validateGuardaPropuesta(poolName, baseDeDatos);
						   	    }
								
								Calendar inicio = Calendar.getInstance();
						        inicio.set(Calendar.YEAR, getCurrentYear());
						        inicio.set(Calendar.MONTH, getCurrentMonth()-1);
						        inicio.set(Calendar.DAY_OF_MONTH, getCurrentDay());
						        inicio.add(Calendar.DAY_OF_MONTH, -30);
						        SimpleDateFormat formato1 = new SimpleDateFormat("yyyy-MM-dd");
						        String inicio2 = formato1.format(inicio.getTime());
						        
						        String fin = getCurrentYear()+"-"+ (String.valueOf(getCurrentMonth()).length()==1?"0":"") + getCurrentMonth()+"-"+ (String.valueOf(getCurrentDay()).length()==1?"0":"") + getCurrentDay();

								// Navigation depends on the action: NuevaPropuesta reopens the
								// detail page, everything else closes the dialog or desktop page.
								if("NuevaPropuesta".equals(getParameter("GuardarPropuesta"))){
									getResponseScript().navigateTo(getURL("admin/dashboard/checklistlegal/detallechecklistlegal.html?IdChecklist=" + getParameter("IdChecklist")));
								}
								else
								{
									if(getParameterBoolean("isModalDialog")){
										getResponseScript().hideModalDialog();
									} else {
										getResponseScript().reloadRequestDesktopParentPage();
										getResponseScript().closeRequestDesktopPage();
									}
								}
								
								// Toma reloads the valuation and opens the inventory page,
								// swapping purchase and sale price by the HabilitarSemaforo flag
								// as in the unified branch.
								if("Toma".equals(getParameter("GuardarPropuesta"))){
									valuacion.search("IdValuacion='"+escapeSql(getParameter("IdValuacion"))+"'");
									String precioCompra = "";
									String precioVenta ="";
									
									if(getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("0"))
									{
										precioCompra =  valuacion.getValue("PrecioVenta");
										precioVenta =  getParameter("PrecioMercado").replace(",", "");
									}
									else
									{
										precioCompra =  getParameter("PrecioMercado").replace(",", "");
										precioVenta =  valuacion.getValue("PrecioVenta");
									}
									
									if("1".equals(getParametroDeSistema("Habilitar", "NuevoInventario")))
									{
										getResponseScript().openDesktopPage("Inventario", getParametroDeSistema("SeekOpMobile", "PerformanceAltaDelAuto").replace(getParametroDeSistema("Reemplazo", "URLInventario"), "") + 
											"?IdDistribuidor=" + getSessionValue("IdBaseDeDatos") + 
											"&PoolName=" + getServerPoolName() + 
											"&IdMarca=" + getSessionValue("IdMarca") + 
											"&eMail=" +  getSessionValue("eMail") + 
											"&RegistryId=" + getSessionValue("IdUsuario") +
											"&Token="+ getMD5Code()  + 
											"&IdValuacion="+ valuacion.getValue("IdValuacion"));
									}
									else
									{
										getResponseScript().openDesktopPage("Inventario", getURL("catalogs/inventario/add.html?addInv=1&PrecioCompra="+precioCompra+
											"&PrecioVenta="+precioVenta+
											"&PrecioOfrecido="+valuacion.getDouble("PrecioPactado") +
											"&IdValuacion="+valuacion.getValue("IdValuacion")+""
											+ "&IdProspecto="+getParameter("IdProspecto")+""));
									}
								}
								
								getResponseScript().cleanMessage();
								getResponseScript().setMessageTitle("Detalle Check List ");
								getResponseScript().addMessage("Se han guardado exitosamente el detalle del Check List.");
								getResponseScript().showMessage();
								
								// Accept and decline both send the executive an SMS built from a
								// template chosen by the action.
								if("Aceptar".equals(getParameter("GuardarPropuesta")) || "Declinar".equals(getParameter("GuardarPropuesta")))
								{
									Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
									prospectos.search("IdProspecto='" + escapeSql(getIdProspecto()) + "'");
									
									Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
									ejecutivos.search("IdEjecutivo='" + escapeSql(prospectos.getValue("IdPropietario")) + "'");
									
									String mensaje = getMessageSMS(("Aceptar".equals(getParameter("GuardarPropuesta")) ? "SMS0000003" : "SMS0000004"), prospectos.getValue("IdProspecto"), getParameter("IdCita"));
									
									prospectos.send(getSessionValue("Marca"), ejecutivos.getValue("Celular"), mensaje.replace("[Ejecutivo.NombreCompleto]", ejecutivos.getNombreCompleto()).replace("[Citas.PrecioPropuesta]", getParameter("PrecioPropuesta1")), 0, 7, getParameter("IdValuacion"));
								}
							}
							else
							{
								getResponseScript().cleanMessage();
								getResponseScript().setMessageTitle("Detalle Check List Legal Detalle");
								getResponseScript().addError("Error al guardar la información");
								getResponseScript().showMessage();
							}
						}
						else
						{
							getResponseScript().cleanMessage();
							getResponseScript().setMessageTitle("Detalle Check List Legal Detalle");
							getResponseScript().addError("El número de Propuestas Excede los límites Permitidos");
							getResponseScript().showMessage();
						}
					}
					else
					{
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle("Detalle Check List Legal Detalle");
						getResponseScript().addError("El Porcentaje de Negociación Excede los límites Permitidos");
						getResponseScript().showMessage();
					}
				}
				else
				{
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Detalle Check List Legal Detalle");
					getResponseScript().addError("Es necesario llenar el Valor de Mercado");
					getResponseScript().showMessage();
				}
			}
		}
	}
	
	/**
	 * Default overload writing to the server pool and dealer database.
	 */
	private boolean insertUpdateCheckListLegalDetalle()
	{
		return insertUpdateCheckListLegalDetalle(getServerPoolName(), getDealerDatabase());
	}
	
	/**
	 * Synchronises the detail rows of checklist IdChecklist with form rows 1..totalDatos: stored
	 * rows matching no form row are deleted, then each form row is updated if it matches a stored
	 * row or inserted otherwise. Returns true once any row is written, false when none are.
	 */
	private boolean insertUpdateCheckListLegalDetalle(String poolName, String baseDeDatos)
	{
		boolean agregado = false;
		// A missing or non-numeric totalDatos throws here, before the try, so the exception leaves
		// the method and the constructor.
		int totalDatos = Integer.parseInt(getParameter("totalDatos"));
		CheckListLegalDetalle checklistlegaldetalle = new CheckListLegalDetalle(getDatasource(poolName), baseDeDatos);
		initTableWithRequest(CommonConstants.TransactionType.Insert, checklistlegaldetalle);	
			
		ConnectionManager connection = getConnectionManager(poolName);
		try
        {
			
			// First pass: every stored category of this checklist is compared with each form row's
			// IdChecklist{d} and IdCategoria{d} pair.
			if(connection.executeQuery("SELECT IdChecklist, IdCategoria FROM "+baseDeDatos+".checklistlegaldetalle where IdChecklist='"+escapeSql(getParameter("IdChecklist"))+"'"))
			{
				while(connection.next())
				{
					boolean existe = false;
					for(int d=1; d<=totalDatos; d++)
					{
						if( connection.getString("IdChecklist").equals(getParameter("IdChecklist"+d)) && 
								connection.getString("IdCategoria").equals(getParameter("IdCategoria"+d))
						  )
						{
							existe = true;
						}
					}
					
					if(!existe)
					{
						// A second connection performs the delete so the result set being iterated
						// on the first connection is not replaced.
						ConnectionManager connection2 = getConnectionManager(poolName);
						connection2.execute("Delete From "+baseDeDatos+".checklistlegaldetalle Where IdChecklist = '"+escapeSql(connection.getString("IdChecklist"))+"' and IdCategoria = '"+escapeSql(connection.getString("IdCategoria"))+"' " );
						connection2.close();
					}
				}
			}
			// Second pass: the stored rows are re-queried for each form row, so rows inserted in
			// earlier iterations are seen as existing.
			for(int i=1; i<=totalDatos; i++)
			{
				if(connection.executeQuery("SELECT IdChecklist, IdCategoria FROM "+baseDeDatos+".checklistlegaldetalle where IdChecklist='"+escapeSql(getParameter("IdChecklist"))+"'"))
				{
					boolean existe = false;
					while(connection.next())
					{
						if( connection.getString("IdChecklist").equals(getParameter("IdChecklist"+i)) && 
								connection.getString("IdCategoria").equals(getParameter("IdCategoria"+i))
						  )
						{
							existe = true;
						}
					}
					// Rows are written under the unsuffixed IdChecklist parameter, while matching
					// used the per-row IdChecklist{i} value.
					checklistlegaldetalle.setValue("IdChecklist", getParameter("IdChecklist"));
					checklistlegaldetalle.setValue("IdCategoria", getParameter("IdCategoria"+i));
					checklistlegaldetalle.setValue("Observaciones", getParameter("Observaciones"+i));
					
					int valorStatus = 0;
					// The penalty checkbox posts "on" when ticked; that maps to Status 1, anything
					// else to 0.
					if(getParameter("CheckBoxPenalizacion"+i).equals("on"))
					{
						valorStatus =1;
					}
					
					checklistlegaldetalle.setValue("Status", valorStatus);
					// Commas are stripped before parsing, so "1,500.50" becomes 1500.5; an
					// unparsable value throws NumberFormatException, caught below.
					double penalizacion = Double.parseDouble(getParameter("Penalizacion"+i).replace(",", ""));
					checklistlegaldetalle.setValue("Penalizacion", penalizacion);
					if(existe)
					{
						checklistlegaldetalle.getUpdateSentences();
						checklistlegaldetalle.update(false);
						agregado = true;
					}
					else
					{
						checklistlegaldetalle.getInsertSentences();
						checklistlegaldetalle.insert(false);
						agregado = true;
					}
				}
			}
			// The connection is closed on both the normal path and the NumberFormatException path.
			connection.close();
		} catch (NumberFormatException e) 
        {
            connection.close();
            // Logged under the label "initGrid"; agregado keeps whatever value it had, so rows
            // written before the bad row still count as saved.
            registerError("initGrid", e);
        }
		return agregado;
	}
	
	/**
	 * Default overload writing to the server pool and dealer database.
	 */
	private boolean insertUpdateValuacionPrecios()
	{
		return insertUpdateValuacionPrecios(getServerPoolName(), getDealerDatabase());
	}
	
	/**
	 * Writes the proposal prices for the valuation, updating the existing ValuacionPrecios row or
	 * inserting one, and copies the sale, agreed, base and profit values onto the Valuacion row.
	 * Always returns true.
	 */
	private boolean insertUpdateValuacionPrecios(String poolName, String baseDeDatos)
	{
		boolean existe = false;
		ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(poolName), baseDeDatos);
		initTableWithRequest(CommonConstants.TransactionType.Insert, valuacionprecios);
		ConnectionManager connection = getConnectionManager(poolName);
		
		// Any existing price row switches the table to update mode and loads it; with several rows
		// each pass reloads the same filter, so one row is loaded.
		if(connection.executeQuery("SELECT IdValuacionPrecio FROM "+baseDeDatos+".valuacionprecios where IdValuacion='"+escapeSql(getParameter("IdValuacion"))+"'"))
		{
			while(connection.next())
			{
				existe = true;
				initTableWithRequest(CommonConstants.TransactionType.Update, valuacionprecios);
				valuacionprecios.search("IdValuacion='"+escapeSql(getParameter("IdValuacion"))+"'");
			}
		}
		connection.close();
		
		// All amounts are stored with thousands separators removed, e.g. "98,500" becomes "98500".
		valuacionprecios.setValue("PrecioMercado", getParameter("PrecioMercado").replace(",", ""));
		valuacionprecios.setValue("PrecioVenta", getParameter("PrecioVenta").replace(",", ""));
		valuacionprecios.setValue("PenalizacionMecanica", getParameter("PenalizacionMecanica").replace(",", ""));
		//Verificamos que esta activado el checklist unificado del lateral para considerar el valor de la penalizacion mecanica
		if(isValidParameter("LegalMecanico") && "1".equals(getParametroDeSistema("CheckList", "MostrarCheckListUnificado"))){
			// In the unified flow with MostrarCheckListUnificado "1", the mechanical penalty comes
			// from montoPenalizacionMecanica instead of PenalizacionMecanica.
			valuacionprecios.setValue("PenalizacionMecanica", getParameter("montoPenalizacionMecanica").replace(",", ""));
		}
		valuacionprecios.setValue("PenalizacionLegal", getParameter("PenalizacionLegal").replace(",", ""));
		valuacionprecios.setValue("PenalizacionTotal", getParameter("SumaPenalizacion").replace(",", ""));
		valuacionprecios.setValue("PrecioBasePropuesta", getParameter("PrecioBasePropuesta").replace(",", ""));
		valuacionprecios.setValue("PorcentajeNegociacion", getParameter("PorcentajeNegociacion").replace(",", ""));
		valuacionprecios.setValue("PrecioNegociacion", getParameter("valorPorcentajeNegociacion").replace(",", ""));
		valuacionprecios.setValue("Propuestalimite", getParameter("NumeroPropuestas").replace(",", ""));
		
		// Proposal number and expiry change only for NuevaPropuesta or PropuestaNegociacion while
		// SiguientePropuesta is at most 5; a blank SiguientePropuesta is stored as proposal "1".
		if(("NuevaPropuesta".equals(getParameter("GuardarPropuesta")) || getParameter("GuardarPropuesta").equals("PropuestaNegociacion")) && getParameterInteger("SiguientePropuesta") <= 5)
		{
			valuacionprecios.setValue("Propuesta", (getParameter("SiguientePropuesta").equals("") ? "1" : getParameter("SiguientePropuesta")));
			
			// Validity period defaults to 15 days when the CheckList VigenciaPropuesta parameter
			// is blank; a non-numeric value throws.
			int dias = "".equals(getParametroDeSistema("CheckList","VigenciaPropuesta")) ? 15 : Integer.parseInt(getParametroDeSistema("CheckList","VigenciaPropuesta"));
			
			Calendar inicio = Calendar.getInstance();
	        inicio.set(Calendar.YEAR, getCurrentYear());
	        inicio.set(Calendar.MONTH, getCurrentMonth()-1);
	        inicio.set(Calendar.DAY_OF_MONTH, getCurrentDay());
	        // Adds the validity days to today; Calendar rolls over month ends, so day 20 plus 15
	        // lands in the next month.
	        inicio.add(Calendar.DAY_OF_MONTH, dias);
	        SimpleDateFormat formato1 = new SimpleDateFormat("yyyy-MM-dd");
	        String fecha = formato1.format(inicio.getTime());
	        
			valuacionprecios.setValue("Vigencia", fecha);
		}
		
		valuacionprecios.setValue("Propuesta1", getParameter("PrecioPropuesta1").replace(",", ""));
		valuacionprecios.setValue("Propuesta2", getParameter("PrecioPropuesta2").replace(",", ""));
		valuacionprecios.setValue("Propuesta3", getParameter("PrecioPropuesta3").replace(",", ""));
		valuacionprecios.setValue("Propuesta4", getParameter("PrecioPropuesta4").replace(",", ""));
		valuacionprecios.setValue("Propuesta5", getParameter("PrecioPropuesta5").replace(",", ""));
		valuacionprecios.setValue("PorcentajePenalizacion", getParameter("PorcentajePenalizacionEstablecido").replace(",", ""));
		
		try
		{
			Valuacion valuacion = new Valuacion(getDatasource(poolName), baseDeDatos);
			valuacion.search("IdValuacion='" +  escapeSql(getParameter("IdValuacion")) +"'");
			valuacion.setValue("PrecioVenta", getParameter("PrecioVenta").replace(",", ""));
			// PrecioPactado and PrecioSolicitado both take the PrecioSolicitado parameter.
			valuacion.setValue("PrecioPactado", getParameter("PrecioSolicitado").replace(",", "") );
			valuacion.setValue("PrecioSolicitado", getParameter("PrecioSolicitado").replace(",", ""));
			valuacion.setValue("PrecioBase", getParameter("precioconsiderar").replace(",", ""));
			// Percentage sign is removed: "12.5%" is stored as "12.5".
			valuacion.setValue("Utilidad", getParameter("UtilidadObtenida").replace("%",""));
			valuacion.getUpdateSentences();
			// Any exception while updating the valuation is swallowed, so the price row below is
			// still written.
			valuacion.update(false);
		}
		catch(Exception e)
		{
		}
				
		boolean agregado;
		if(existe)
		{
			valuacionprecios.getUpdateSentences();
			valuacionprecios.update(false);
			agregado = true;
		}
		else
		{
			valuacionprecios.getInsertSentences();
			valuacionprecios.insert(false);
			agregado = true;
		}
		return agregado;
	}

    /**
     * Default overload using the server pool and dealer database.
     */
    private boolean validateGuardaPropuesta()
    {
    	return validateGuardaPropuesta(getServerPoolName(), getDealerDatabase());
    }
    
	/**
	 * Applies the proposal action to the valuation's IdStatus and records its prospect id in
	 * idProspecto (before and after the update). Declinar sets "8" and notifies as declined,
	 * Aceptar sets "9", and PropuestaNegociacion or NuevaPropuesta set "10" and notify. Other
	 * actions update the row without a status change. Always returns true.
	 */
	private boolean validateGuardaPropuesta(String poolName, String baseDeDatos) {
		boolean validado = true;
		Valuacion valuacion = new Valuacion(getDatasource(poolName), baseDeDatos);
		valuacion.search("IdValuacion='"+escapeSql(getParameter("IdValuacion"))+"'");
		
		setIdProspecto(valuacion.getValue("IdProspecto"));
		
		if (isValidParameter("GuardarPropuesta")) 
		{
			if (getParameter("GuardarPropuesta").equals("Declinar")) 
			{
				valuacion.setValue("IdStatus", "8");
				isNotificarPropuesta(true);
			}
				
			if (getParameter("GuardarPropuesta").equals("Aceptar"))
			{ 
				 valuacion.setValue("IdStatus", "9");
			} 
				 
			if (getParameter("GuardarPropuesta").equals("PropuestaNegociacion") || getParameter("GuardarPropuesta").equals("NuevaPropuesta")) 
			{
				valuacion.setValue("IdStatus", "10");
				isNotificarPropuesta(false);
				// With the traffic-light setting enabled (not "0"), prices are written again as
				// part of opening a new or negotiated proposal.
				if(!getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("0"))
				{
					insertUpdateValuacionPrecios(poolName, baseDeDatos);
				}
			}
			valuacion.update(false);
		}
		
		setIdProspecto(valuacion.getValue("IdProspecto"));
		
		return validado;
	}
	
	/**
	 * Sends the proposal notification through generateXMLresponseFC; declina marks it as a
	 * declined proposal.
	 */
	private void isNotificarPropuesta(boolean declina) {
    	String XML = generateXMLresponseFC(declina);
    }
	
    /**
     * Posts the notification XML to the service base URL from SERVICIOSXML/URL plus "write.xml"
     * and returns the response body. Response lines are joined without separators; on IOException
     * the error is printed to standard error and an empty string is returned.
     */
    public String generateXMLresponseFC(boolean declina)
    {
    	String URL_SERVICIOS = getParametroDeSistema("SERVICIOSXML", "URL");
    	// Empty filter and column arrays mean the request carries only the fixed notification row
    	// built in getServiceNotificacionPropuesta.
    	String[][] filtro = new String[0][0];
    	String[][] columns = new String[0][0];
		String XMLrequest = getServiceNotificacionPropuesta("NotificaNuevaPropuesta", filtro, columns, declina).getXML();
		String action = "write";
		String responseXML = "";
		
		try
		{
			URL url = new URL(URL_SERVICIOS+action+".xml");
			HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestProperty("Content-Type", "text/xml");
	
			OutputStream output	= new BufferedOutputStream(urlConnection.getOutputStream());
			output.write(XMLrequest.getBytes());
			output.flush();
			
			try(InputStream responseStream = new BufferedInputStream(urlConnection.getInputStream());
				BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"))){

				StringBuilder stringBuilder = new StringBuilder();	
				// XMLrequest is reused to hold each response line; the request text was already
				// written and flushed.
				while ((XMLrequest = responseStreamReader.readLine()) != null) {
					stringBuilder.append(XMLrequest).append("");
				}
				responseXML = stringBuilder.toString();
				
			}
		}
		catch (IOException e)
		{
			System.err.println(e.toString());
		}
	
		return responseXML;
	}
    
    
    /**
     * Returns false when any element named etiqueta has text exactly "1", and true otherwise,
     * including when the XML cannot be parsed. Example: with etiqueta "Error", a document
     * containing <Error>1</Error> gives false.
     */
    private boolean getProperties(String XML, String etiqueta)
	{
		String name = "";
		String properties = "";
		boolean correcto = true;
		
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    DocumentBuilder builder;
	    try 
	    {
	        // Reject DOCTYPE declarations to prevent external entity resolution
	        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	        builder = factory.newDocumentBuilder();
	        Document documents = builder.parse(new InputSource(new StringReader(XML)));
	
	        documents.getDocumentElement().normalize();
	
	        NodeList propLists = documents.getElementsByTagName(etiqueta);
	
	        for (int i = 0; i < propLists.getLength(); i++)
	        {
	            Node propList = propLists.item(i);
	            
	            if(propList.getTextContent().equals("1"))
	            {
	            	name = propList.getTextContent();
	            	correcto=false;
	            }	             
	        }
	    } 
	    catch (Exception e) { } 

		return correcto;
	}
    
	/**
	 * Builds the notification request with the session's distributor, brand, user and e-mail, the
	 * MD5 code as password and the server pool. Each filters row needs at least three entries, a
	 * null third selecting the two-argument addFilter. Each columns row adds a row with one
	 * name/value pair. A final row carries IdValuacion, IdProspecto, the user as IdEjecutivo, and
	 * Declinada 8 when declining.
	 */
	private  XMLService getServiceNotificacionPropuesta(String nameServicio,String[][] filters, String[][] columns, boolean declina) {
        XMLService service = new XMLService();
        XMLServiceTable table = service.addTable(nameServicio);
        service.setIdDistribuidor(getSessionValue("IdDistribuidor"));
        service.setIdInterface("MX00000001");
        service.setIdMarca(getSessionValue("IdMarca"));
        service.setPassword(getMD5Code());
        service.setPoolname(getServerPoolName());
        service.setRegistryId(getSessionValue("IdUsuario"));
        service.seteMail(getSessionValue("eMail"));
        
        for(int i =0; i < filters.length; i++) {
            if (filters[i][2] == null) {
                table.addFilter(filters[i][0], filters[i][1]);
            } else {
                table.addFilter(filters[i][0], filters[i][1], filters[i][2]);
            }
        }
        
        for(int i =0; i < columns.length; i++) {
            table.addRow();
            // The inner loop sets the same columns[i] name/value pair once per entry of
            // columns[0].
            for(int j =0; j < columns[0].length; j++) {
              table.setValue(columns[i][0], columns[i][1]);
            }
          }
      table.addRow();
	  table.setValue("IdValuacion", getParameter("IdValuacion"));
	  table.setValue("IdProspecto", getParameter("IdProspecto"));
	  table.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
	  if (declina) {
		  table.setValue("Declinada", 8);
	  }
      String filtrans = table.getXML();
    
        return service;
    }
	
	/**
	 * Market price is required only for Aceptar and Declinar, where an empty value or a lone "."
	 * fails; every other action passes.
	 */
	private boolean validatePrecioMercado()
	{
		boolean validado = true;
		
		if("Aceptar".equals(getParameter("GuardarPropuesta")) || "Declinar".equals(getParameter("GuardarPropuesta")))
		{
			if(getParameter("PrecioMercado").equals(""))
			{
				validado = false;
			}
			if(getParameter("PrecioMercado").equals("."))
			{
				validado = false;
			}
		}
		return validado;
	}
	
	/**
	 * Fails when the percentage exceeds the maximum. With HabilitarSemaforo "1" the result is
	 * forced to true, so the maximum check is overridden; otherwise values below the minimum also
	 * fail. Example: min 5, max 20: 25 and 3 fail unless the flag is "1".
	 */
	private boolean validatePorcentajeNegociacion() 
	{
		boolean validado = true;
		
		if(getParameterInteger("PorcentajeNegociacion") > getParameterInteger("PorcentajeNegociacionMax"))
		{
			validado = false;
		}

		if(getParametroDeSistema("Semaforo", "HabilitarSemaforo").equals("1"))
		{
			validado = true;
		}
		else
		{
			if(getParameterInteger("PorcentajeNegociacion") < getParameterInteger("PorcentajeNegociacionMin"))
			{
				validado = false;
			}
		}
		return validado;
	}
	
	/**
	 * Checked only when NumeroPropuestas is sent; the count must lie between 1 and
	 * NumeroPropuestasMaxima inclusive, so with a maximum of 5, 0 and 6 fail.
	 */
	private boolean validateNumeroPropuestas()
	{
		boolean validado = true;
		
		if(isValidParameter("NumeroPropuestas"))
		{
			if(getParameterInteger("NumeroPropuestas") > getParameterInteger("NumeroPropuestasMaxima"))
			{
				validado = false;
			}
			if(getParameterInteger("NumeroPropuestas") < 1)
			{
				validado = false;
			}
		}
		return validado;
	}

	public String getIdProspecto() {
		return idProspecto;
	}

	public void setIdProspecto(String idProspecto) {
		this.idProspecto = idProspecto;
	}
	
	/**
	 * Same 1..NumeroPropuestasMaxima range check on NumeroPropuestas, but without first checking
	 * that the parameter is present.
	 */
	private boolean validateObservaciones()
	{
		boolean validado = true;
		
		if(getParameterInteger("NumeroPropuestas") > getParameterInteger("NumeroPropuestasMaxima"))
		{
			validado = false;
		}
		if(getParameterInteger("NumeroPropuestas") < 1)
		{
			validado = false;
		}
		return validado;
	}
	
	/**
	 * Checks the unified checklist form and colours each field's label. It returns false when a
	 * field is missing or lacks its penalty or observation; otherwise it returns true. It only
	 * checks when GuardarPropuesta is present, the user is both mechanical and legal checklist
	 * user today, and MostrarCheckListUnificado is "1". Each call repeats both lookups and
	 * re-queues the styles.
	 */
	protected boolean getValidateInsert(Valuacion datos)
	{
		boolean ban = true;
		
		DistribuidoresMecanico checklistmecanico = new DistribuidoresMecanico(getDatasource(getServerPoolName()), getCorporateDatabase());
		checklistmecanico.search("IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"' AND IdCheckListMecanico = '"+getSessionValue("IdUsuario")+"' " +
				"AND "+diaSemana()+"='1'");
		
		DistribuidoresLegal distribuidoresLegal = new DistribuidoresLegal(getDatasource(getServerPoolName()), getCorporateDatabase());
		distribuidoresLegal.search("IdDistribuidor = '"+getSessionValue("IdDistribuidor")+"'  AND IdCheckListLegal = '"+getSessionValue("IdUsuario")+"' "
				+ "AND "+diaSemana()+"='1'");
				
		if(isValidParameter("GuardarPropuesta") &&  !checklistmecanico.isEmpty() && !distribuidoresLegal.isEmpty())
		{
			if("1".equals(getParametroDeSistema("CheckList", "MostrarCheckListUnificado")))
			{
				try
				{
					ConnectionManager command = getConnectionManager(getServerPoolName());
					
					String sb;
					// Status "0" checks every active configuration category; any other status
					// checks only categories already recorded in valuaciondetalle for this
					// valuation.
					if("0".equals(datos.getValue("IdStatus"))){
						sb = "Select IdCategoria, Titulo From "+getDataBaseConfiguracion()+".Valuacioncategoria Where Activo=1 Order By Titulo";
					}else {
						sb = "SELECT \n" + 
								"    distinct a.IdCategoria, a.Titulo\n" + 
								"FROM\n" + 
								"    "+getDataBaseConfiguracion()+".Valuacioncategoria a,\n" + 
								"    "+getDataBaseConfiguracion()+".subvaluacioncategoria b,\n" + 
								"    "+getDealerDatabase()+".valuaciondetalle c\n" + 
								"WHERE\n" + 
								"    a.IdCategoria = b.IdCategoria\n" + 
								"        AND b.IdSubcategoria = c.IdSubcategoria\n" + 
								"        And IdValuacion='"+datos.getValue("IdValuacion")+"'\n" + 
								"ORDER BY Titulo";
					}
					
					
					if (command.executeQuery(sb))
					{
						while(command.next()){
							ConnectionManager detail = getConnectionManager(getServerPoolName());
							String query;
							// For a non-zero status the subcategory query does not filter by the
							// current category, so each category pass checks the same recorded
							// set.
							if("0".equals(datos.getValue("IdStatus"))){
								query = "Select IdSubcategoria, Titulo, Tipo, IdMarca From "+getDataBaseConfiguracion()+".Subvaluacioncategoria Where Activo=1 and IdCategoria = '"+command.getString("IdCategoria")+"' Order By Titulo";
							}else {
								query = "SELECT \n" + 
										"    distinct b.IdSubcategoria, b.Titulo, b.Tipo, b.IdMarca\n" + 
										"FROM\n" + 
										"    "+getDataBaseConfiguracion()+".Valuacioncategoria a,\n" + 
										"    "+getDataBaseConfiguracion()+".subvaluacioncategoria b,\n" + 
										"    "+getDealerDatabase()+".valuaciondetalle c\n" + 
										"WHERE\n" + 
										"    a.IdCategoria = b.IdCategoria\n" + 
										"        AND b.IdSubcategoria = c.IdSubcategoria\n" + 
										"        And IdValuacion='"+datos.getValue("IdValuacion")+"'\n" + 
										"ORDER BY Titulo";
							}
							
							
							if(detail.executeQuery(query))
							{
								while(detail.next())
								{
									// The form field is named by the subcategory id; a missing
									// field turns its label red, clears ban and skips the penalty
									// and observation checks.
									if(isValidParameter(detail.getString("IdSubcategoria")))
									{
										getResponseScript().setStyleTo(detail.getString("IdSubcategoria")+"Label", "color", "green");
									}
									if(!isValidParameter(detail.getString("IdSubcategoria")))
									{
										getResponseScript().setStyleTo(detail.getString("IdSubcategoria")+"Label", "color", "red");
										ban = false;
										continue;
									}
									else if(getParameter("penalizacion"+detail.getString("IdSubcategoria")).equals("") && !getParameter(detail.getString("IdSubcategoria")).equals("1") && !detail.getString("Tipo").equals("2"))
									{
										getResponseScript().setStyleTo("penalizacion"+detail.getString("IdSubcategoria")+"State", "display", "block");
										getResponseScript().setStyleTo("penalizacion"+detail.getString("IdSubcategoria")+"Label", "color", "red");
										getResponseScript().setAttributeTo("penalizacion"+detail.getString("IdSubcategoria")+"State", "src", getSystemImage("actions/error.png"));
										ban = false;
									}
									if(getParameter("observacion"+detail.getString("IdSubcategoria")).equals("")  && !getParameter(detail.getString("IdSubcategoria")).equals("1") && !detail.getString("Tipo").equals("2"))
									{
										getResponseScript().setStyleTo("observacion"+detail.getString("IdSubcategoria")+"State", "display", "block");
										getResponseScript().setStyleTo("observacion"+detail.getString("IdSubcategoria")+"Label", "color", "red");
										getResponseScript().setAttributeTo("observacion"+detail.getString("IdSubcategoria")+"State", "src", getSystemImage("actions/error.png"));
										ban = false;
									}
								}
							}
							detail.close();
						}	
					}
					command.close();
				}
				catch (Exception e)
				{
					// Logged under "getInsertCheckList"; ban keeps the value it had reached, so an
					// early failure still leaves it true.
					registerError("getInsertCheckList", e);
				}
			}
		}
		
		return ban;
	}
	
	/**
	 * True when the prospect has at least one follow-up whose activity type is active and has
	 * "cita" in its name.
	 */
	private boolean existeCita(String idProspecto)
	{
		boolean existe = false;
		String sql ="SELECT \n" + 
				"    ta.IdTipoActividad,\n" + 
				"    ta.Nombre,\n" + 
				"    s.IdSeguimiento,\n" + 
				"    s.IdTipoActividad,\n" + 
				"    s.idprospecto\n" + 
				"FROM\n" + 
				"    "+getDealerDatabase()+".Seguimientos s\n" + 
				"        LEFT JOIN\n" + 
				"    "+getBrandDatabase()+".tipoactividad ta ON s.IdTipoActividad = ta.IdTipoActividad\n" + 
				"WHERE\n" + 
				"    ta.Activo = '1'\n" + 
				"        AND ta.Nombre LIKE '%cita%'\n" + 
				"        AND s.idprospecto = '"+escapeSql(idProspecto)+"';";
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if(connectionManager.executeQuery(sql))
		{
			if(connectionManager.next())
			{
				existe = true;
			}
		}
		
		return existe;
	}
	
	/**
	 * Doubles backslashes and single quotes for use inside quoted SQL literals: a'b\c becomes
	 * a''b\\c. Null is returned unchanged.
	 */
	private static String escapeSql(String value)
	{
		if (value == null)
		{
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
