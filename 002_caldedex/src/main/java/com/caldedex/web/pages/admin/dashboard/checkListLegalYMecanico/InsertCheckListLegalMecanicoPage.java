/*
 * Records a vehicle valuation together with its mechanical and legal checklists from a submitted
 * form, and all of the work runs inside the constructor. It loads the valuation named by
 * IdValuacion and, when none exists, inserts one plus a CheckListLegal row. It then validates and
 * updates the valuation and its per-subcategory ValuacionDetalle rows. Next it picks a "Servicio"
 * or "Ventas" path from a DistribuidoresLegal lookup; the Servicio path validates and upserts
 * CheckListLegalDetalle and ValuacionPrecios and sets the valuation status. When the prospect's
 * three-character prefix differs from the session IdMarca, writes are repeated on the database and
 * pool derived from that prospect.
 */
package com.caldedex.web.pages.admin.dashboard.checkListLegalYMecanico;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.distribuidor.CheckListLegal;
import com.caldedex.web.common.database.caldedex.distribuidor.CheckListLegalDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionDetalle;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionPrecios;
import com.caldedex.web.common.database.sicopdb.DistribuidoresLegal;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertCheckListLegalMecanicoPage extends CALDEDEXCommonCodeUnified {

	/**
	 * Filled by validateGuardaPropuesta from the stored valuation's IdProspecto; the Servicio path
	 * reads it after that call to decide on mirroring and to look up the prospect, so it stays
	 * null until validateGuardaPropuesta has run.
	 */
	private String idProspecto;
	/**
	 * Field initializers run after super(request, response) returns and before the constructor
	 * body, so this table is bound to the dealer database by the time the body searches it.
	 */
	Valuacion valuacion = new Valuacion(getDatasource(getServerPoolName()), getDealerDatabase());

	/**
	 * The body returns early in only two places, a failed valuation insert and failed
	 * required-field validation; a failed update still falls through to the profile lookup and the
	 * later saves.
	 */
	public InsertCheckListLegalMecanicoPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// When no row matches the escaped IdValuacion, isEmpty() is true and the block below
		// creates a new valuation instead of editing one.
		valuacion.search("IdValuacion='" + escaparValorSql(getParameter("IdValuacion")) + "'");
		// Starts as the request value and is replaced by the key of the inserted row, so the
		// redirects and updates below point at the new valuation.
		String idValuacion =getParameter("IdValuacion");
		if(valuacion.isEmpty()) {
			// The table is put into insert mode first; the explicit setValue calls that follow
			// then fill the new row.
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{valuacion});
			valuacion.setValue("IdProspecto", getParameter("IdProspecto"));
			valuacion.setValue("Observaciones", getParameter("ObservacionesValuacion"));
			// A new valuation starts with the current time as Solicitud, a fixed Respuesta
			// timestamp, status 0 and zero market and proposed values.
			valuacion.setValue("Solicitud", getCurrentSQLDateTime() );
			valuacion.setValue("Respuesta","1900-01-01 00:00:00"  );
			valuacion.setValue("IdStatus", 0 );
			valuacion.setValue("IdCondicion", getParameter("IdCondicion") );
			
			valuacion.setValue("ValorMercado", "0" );
			valuacion.setValue("ValorPropuesto", "0" );
			// Distributor and executive come from the session rather than the request, so the row
			// is tied to whoever is logged in.
			valuacion.setValue("IdDistribuidorValuacion",getSessionValue("IdDistribuidor"  ) );
			valuacion.setValue("IdEjecutivoValuacion",getSessionValue("IdEjecutivo") );
			valuacion.setValue("PrecioCompra", getParameter("PrecioCompra") );
			// Some prices are stored as doubles read through getParameterDouble, while others are
			// passed on as the raw request strings.
			valuacion.setValue("PrecioVenta", getParameterDouble("PrecioVenta").doubleValue() );
			valuacion.setValue("PrecioPromedioToma",getParameterDouble("PrecioPromedioToma").doubleValue());
			valuacion.setValue("NumeroTomasPromedio", getParameter("NumeroTomasPromedio"));
			valuacion.setValue("DiasPromedioInventario",getParameter("DiasPromedioInventario"));
			valuacion.setValue("PrecioPagar", getParameterDouble("PrecioPagar").doubleValue() );
			valuacion.setValue("PrecioPactado", getParameterDouble("PrecioPactado").doubleValue() );
			valuacion.setValue("IdMarcaAnterior", getParameter("IdMarcaActual") );
			valuacion.setValue("IdAutoActual", getParameter("IdAutoActual") );
			valuacion.setValue("ModeloActual", getParameter("ModeloActual") );
			valuacion.setValue("IdProductoActual", getParameter("IdProductoActual") );
			valuacion.setValue("Placas", getParameter("Placas") );
			valuacion.setValue("IdCondicionMecanica", getParameter("IdCondicionMecanicoGeneral") );
			valuacion.setValue("IdColor", getParameter("IdColor") );
			valuacion.setValue("Kilometraje", getParameter("Kilometraje") );
			valuacion.setValue("NoSerie", getParameter("NoSerie") );
			valuacion.setValue("Autorizado", "0");
			valuacion.setValue("IdFormaDeToma", getParameter("IdFormaDeToma") );
			valuacion.setValue("Cumple", getParameter("Cumple") );
			valuacion.setValue("IdMarcaAnterior", getParameter("IdMarcaActual") );
			valuacion.setValue("IdAutoActual",getParameter("IdAutoActual") );
			valuacion.setValue("ModeloActual",getParameter("ModeloActual"));
			valuacion.setValue("IdProductoActual", getParameter("IdProductoActual"));
			valuacion.setValue("IdColor", getParameter("IdColor"));
			valuacion.setValue("Clasificacion",getParameter("clasificacion"));
			
			// On failure the error message is shown and the constructor returns, so no checklist
			// is created and none of the later updates or redirects run.
			if (!valuacion.insert(false)) {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Check List Mecanico");
				getResponseScript().addError("No se pudo guardar la valuacion");
				getResponseScript().showMessage();
				return;
			}
			// IdValuacion is read back from the inserted row, and it links the new CheckListLegal
			// row and fills the redirect URLs below.
			idValuacion = valuacion.getValue("IdValuacion");
			//Generar Checklist
			CheckListLegal checkListLegal = new CheckListLegal(getDatasource(getServerPoolName()), getDealerDatabase() );
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{checkListLegal});

			// The value returned by getAsignacionCheckList(false) becomes the key of the new legal
			// checklist, and the row is linked to the valuation through idValuacion.
			String responsableLegal = getAsignacionCheckList(false);
			checkListLegal.setValue("IdChecklistLegal", responsableLegal);
			checkListLegal.setValue("IdValuacion", idValuacion);
			checkListLegal.insert();
		}
		// Without FinalizarValuacion the form is resubmitted to the mechanical checklist page with
		// no validation; with it, getValidateInsert must pass, otherwise "Faltan datos requeridos"
		// is shown and the constructor returns before any update. Both accepted branches submit
		// the same URL.
		if(!getParameterBoolean("FinalizarValuacion")) {
			getResponseScript().submit(getURL("admin/dashboard/checklistmecanico/insert.html?isModalDialog="+ getParameterBoolean("isModalDialog")+"&IdValuacion=" + idValuacion +"&HistorialValuacion="+getParameter("HistorialValuacion")+""));
		} else if (getValidateInsert(valuacion)) {
			getResponseScript().submit(getURL("admin/dashboard/checklistmecanico/insert.html?isModalDialog="+ getParameterBoolean("isModalDialog")+"&IdValuacion=" + idValuacion +"&HistorialValuacion="+getParameter("HistorialValuacion")+""));
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Check List Mecanico");
			getResponseScript().addError("Faltan datos requeridos");
			getResponseScript().showMessage();
			return;
		}
		// The dealer-database update alone decides actualiza and therefore which message is shown
		// below.
		boolean actualiza = updateDatosVauacion(idValuacion);
		// The first three characters of IdProspecto are compared with the session IdMarca; on a
		// mismatch the same update is applied to the database and pool that getBaseDeDatos and
		// getPoolName derive from the prospect id, and its result does not affect actualiza.
		// substring throws if IdProspecto is shorter than three characters.
		if(!getParameter("IdProspecto").substring(0,3).equals(getSessionValue("IdMarca"))) {
			updateDatosVauacion(getParameter("IdValuacion"),getBaseDeDatos(getParameter("IdProspecto")),getPoolName(getBaseDeDatos(getParameter("IdProspecto"))));
		}
		// A modal dialog is hidden and its parent reloaded, while a desktop page reloads its
		// parent and closes itself; the success message is shown only in the modal case.
		if (actualiza) {
			if(getParameterBoolean("isModalDialog")) {
				getResponseScript().hideModalDialog();
				getResponseScript().reloadRequestDesktopParentPage();
			} else {
				getResponseScript().reloadRequestDesktopParentPage();
				getResponseScript().closeRequestDesktopPage();
			}
			// When the request carries HistorialValuacion, the valuation search results are also
			// refreshed with empty arguments.
			if (isValidParameter("HistorialValuacion")) {
				processResponseValuacionesSearch("", "");
			}
			if(getParameterBoolean("isModalDialog")){
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Check List Mecanico");
				getResponseScript().addMessage("Se ha actualizado el check list mecanico correctamente.");
				getResponseScript().showMessage();
			}
		} else {
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Check List Mecanico");
			getResponseScript().addError("Se ha generado un error a la hora de actualizar el check list mecanico.");
			getResponseScript().showMessage();
		}
		// A row matching the session distributor, with the session user as IdCheckListLegal and a
		// '1' in the column named by diaSemana(), marks the user as "Servicio"; with no match the
		// user is "Ventas".
		DistribuidoresLegal distribuidoresLegal = new DistribuidoresLegal(getDatasource(getServerPoolName()), getCorporateDatabase());
		distribuidoresLegal.search("IdDistribuidor = '"+ getSessionValue("IdDistribuidor") +"'  AND IdCheckListLegal = '" + getSessionValue("IdUsuario") + "' AND "+diaSemana() +"='1'");
		String perfil ="";
		if ( !distribuidoresLegal.isEmpty()){
			perfil = "Servicio";
		}else{
			perfil = "Ventas";
		}
		// Ventas only applies the status change from GuardarPropuesta and opens the legal
		// checklist detail page, with none of the price validation or detail saving.
		if (perfil.equals("Ventas")) {
			validateGuardaPropuesta();
			getResponseScript().navigateTo(getURL("admin/dashboard/checklistlegal/detallechecklistlegal.html?IdChecklist="+getParameter("IdChecklist")));
		} else {
			// Servicio runs three checks in order (market price, negotiation percentage, number of
			// proposals), and the first one that fails shows its own error and skips the saves.
			if (validatePrecioMercado()){
				if(validatePorcentajeNegociacion()) {
					if(validateNumeroPropuestas()){
						// The && chain short-circuits: if the detail upsert returns false, neither
						// the prices nor the status are written and the generic save error is
						// shown.
						if(insertUpdateCheckListLegalDetalle() && insertUpdateValuacionPrecios() && validateGuardaPropuesta() ) {
							// idProspecto was just set by validateGuardaPropuesta in the condition
							// above; on a brand mismatch the same three writes are repeated on the
							// prospect's database, and their results are not checked.
							if(!getIdProspecto().substring(0,3).equals(getSessionValue("IdMarca"))) {
								String poolName = getPoolName(getBaseDeDatos(getIdProspecto()));
								String baseDeDatos = getBaseDeDatos(getIdProspecto());
								insertUpdateCheckListLegalDetalle(poolName,baseDeDatos);
								insertUpdateValuacionPrecios(poolName,baseDeDatos);
								validateGuardaPropuesta(poolName,baseDeDatos);
							}
							Calendar inicioMenos30 = Calendar.getInstance();
							inicioMenos30.set(Calendar.YEAR,getCurrentYear());
							inicioMenos30.set(Calendar.MONTH, getCurrentMonth()-1);
							inicioMenos30.set(Calendar.DAY_OF_MONTH, getCurrentDay());
							inicioMenos30.add(Calendar.DAY_OF_MONTH, -30);
						
							SimpleDateFormat sdf = 
								     new SimpleDateFormat("yyyy-MM-dd");

							sdf.format(inicioMenos30.getTime());
							String fin = getCurrentYear()+"-"+(String.valueOf(getCurrentMonth()).length()==1?"0":"")+getCurrentMonth()+"-"+(String.valueOf(getCurrentDay()).length()==1?"0":"")+getCurrentDay();
							// NuevaPropuesta keeps the user on the legal checklist detail page;
							// any other action closes either the modal dialog or the desktop page.
							if("NuevaPropuesta".equals(getParameter("GuardarPropuesta"))) {
								getResponseScript().navigateTo(getURL("admin/dashboard/checklistlegal/detallechecklistlegal.html?IdChecklist="+getParameter("IdChecklist")));
							}else if(getParameterBoolean("isModalDialog")) {
								getResponseScript().hideModalDialog();
							} else {
								getResponseScript().reloadRequestDesktopParentPage();
								getResponseScript().closeRequestDesktopPage();
							}
							// "Toma" opens the inventory form prefilled from the valuation.
							if("Toma".equals(getParameter("GuardarPropuesta"))){
								String precioCompra;
								String precioVenta;
								// The row is searched again because the price and status updates
								// earlier in this request went through other Valuacion instances,
								// so this object's values may predate them.
								valuacion.search("IdValuacion='" + escaparValorSql(getParameter("IdValuacion")) + "'");
								// The Semaforo setting swaps the two prices: with "0", the stored
								// PrecioVenta becomes the purchase price and the submitted
								// PrecioMercado the sale price; otherwise it is the reverse.
								// Commas are stripped, so "150,000" is sent as 150000.
								if (getParametroDeSistema("Semaforo","HabilitarSemaforo").equals("0")) {
									precioCompra = valuacion.getValue("PrecioVenta");
									precioVenta = getParameter("PrecioMercado").replace(",", "");
								} else {
									precioCompra = getParameter("PrecioMercado").replace(",", "");
									precioVenta = valuacion.getValue("PrecioVenta");
								}
								getResponseScript().openDesktopPage("Inventario", getURL("catalogs/inventario/add.html?addInv=1&PrecioCompra="+ precioCompra+
										"&PrecioVenta="+ precioVenta +
										"&PrecioOfrecido="+ valuacion.getDouble("PrecioPactado")+
										"&IdValuacion="+ valuacion.getValue("IdValuacion") +
										"&IdProspecto="+ getParameter("IdProspecto")+""));
							}
							getResponseScript().cleanMessage();
							getResponseScript().setMessageTitle("Detalle Check List Legal Detalle");
							getResponseScript().addMessage("Se han guardado exitosamente el detalle del Check List Legal.");
							getResponseScript().showMessage();
							// Accepting or declining sends an SMS to the prospect's owning
							// executive, using template SMS0000003 for Aceptar and SMS0000004 for
							// Declinar, with the executive's full name and PrecioPropuesta1 put
							// into the placeholders.
							if("Aceptar".equals(getParameter("GuardarPropuesta")) || "Declinar".equals(getParameter("GuardarPropuesta"))) {
								Prospectos prospectos= new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
								prospectos.search("IdProspecto='" + getIdProspecto() + "'");
								Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
								ejecutivos.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
								String mensaje = getMessageSMS("Aceptar".equals(getParameter("GuardarPropuesta"))?"SMS0000003":"SMS0000004", prospectos.getValue("IdProspecto"), getParameter("IdCita"));
								prospectos.send(getSessionValue("Marca"), ejecutivos.getValue("Celular"), mensaje.replace("[Ejecutivo.NombreCompleto]", ejecutivos.getNombreCompleto()).replace("[Citas.PrecioPropuesta]",getParameter("PrecioPropuesta1")),0,7,getParameter("IdValuacion"));
							}
						} else {
							getResponseScript().cleanMessage();
							getResponseScript().setMessageTitle("Detalle Check List Legal Detalle");
							getResponseScript().addError("Error al guardar la información");
							getResponseScript().showMessage();
						}
					}else{
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle("Detalle Check List Legal Detalle");
						getResponseScript().addError("El número de Propuestas Excede los límites Permitidos");
						getResponseScript().showMessage();
					}
				}else{
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Detalle Check List Legal Detalle");
					getResponseScript().addError("El Porcentaje de Negociación Excede los límites Permitidos");
					getResponseScript().showMessage();
				}
			}else{
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Detalle Check List Legal Detalle");
				getResponseScript().addError("Es necesario llenar el Valor de Mercado");
				getResponseScript().showMessage();
			}
		}
	}
	
	/**
	 * Runs on the server pool and dealer database; the two-argument overload is also used for the
	 * brand-mismatch mirror.
	 */
	private boolean insertUpdateCheckListLegalDetalle(){
		return insertUpdateCheckListLegalDetalle(getServerPoolName(),getDealerDatabase());
	}
	
	/**
	 * Syncs the submitted items 1..totalDatos with the stored rows for IdChecklist: stored pairs
	 * that match no submitted pair are deleted, then each item is updated if its pair exists and
	 * inserted otherwise. It returns true once any item was processed, so totalDatos of 0 gives
	 * false. parseInt sits outside the try, so a missing or non-numeric totalDatos throws to the
	 * caller.
	 */
	private boolean insertUpdateCheckListLegalDetalle(String poolName, String baseDeDatos) {
		boolean agregado=false;
		int totalDatos = Integer.parseInt(getParameter("totalDatos"));
		CheckListLegalDetalle checklistlegaldetalle = new CheckListLegalDetalle(getDatasource(poolName), baseDeDatos);
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{checklistlegaldetalle});
		ConnectionManager connection = getConnectionManager(poolName);
		try {
			if (connection.executeQuery("SELECT IdChecklist, IdCategoria FROM "+baseDeDatos+".checklistlegaldetalle "
						+ "where IdChecklist='" + escaparValorSql(getParameter("IdChecklist")) + "'")) {
				while (connection.next()) {
					boolean existe=false;
					// A stored row survives only if some item d has the same IdChecklist{d} and
					// IdCategoria{d}; for example, with stored categories A, B and C and submitted
					// A and C, only B is deleted.
					for (int d=1; d<=totalDatos; d++) {
						if(connection.getString("IdChecklist").equals(getParameter("IdChecklist"+d)) &&
						   connection.getString("IdCategoria").equals(getParameter("IdCategoria"+d))) {
							existe=true;
						}
					}
					if(!existe) {
						// The delete runs on a second ConnectionManager, leaving the first one
						// free to keep iterating its query result.
						ConnectionManager connection2 = getConnectionManager(poolName);
						connection2.execute("Delete From "+baseDeDatos+".checklistlegaldetalle Where IdChecklist = '"
											+ connection.getString("IdChecklist") +"' and IdCategoria = '"
											+ connection.getString("IdCategoria") +"' ");
						connection2.close();
					}
				}
			}
			for (int i=1; i<=totalDatos; i++) {
				// The rows are queried again for every item, so the existence check sees the
				// deletes above and the inserts made for earlier items.
				if (connection.executeQuery("SELECT IdChecklist, IdCategoria FROM "+baseDeDatos+".checklistlegaldetalle "
						+ "where IdChecklist='" + escaparValorSql(getParameter("IdChecklist")) + "'")) {
					boolean existe=false;
					while (connection.next()) {
						if(connection.getString("IdChecklist").equals(getParameter("IdChecklist"+i)) &&
						   connection.getString("IdCategoria").equals(getParameter("IdCategoria"+i))) {
							existe=true;
						}
					}
					// The written row always takes the top-level IdChecklist, while the existence
					// check above compares against the per-item IdChecklist{i}.
					checklistlegaldetalle.setValue("IdChecklist", 	getParameter("IdChecklist"));
					checklistlegaldetalle.setValue("IdCategoria", 	getParameter("IdCategoria"+i));
					checklistlegaldetalle.setValue("Observaciones", getParameter("Observaciones"+i));
					int valorStatus = 0;
					// Browsers submit "on" for a checked box that has no value attribute, so a
					// checked penalty box gives Status 1 and anything else gives 0.
					if(getParameter("CheckBoxPenalizacion"+i).equals("on")) {
						valorStatus = 1;
					}
					checklistlegaldetalle.setValue("Status", 	valorStatus);
					// Thousands separators are removed before parsing, so "1,250.50" becomes
					// 1250.5; a non-numeric value jumps to the catch, which closes the connection,
					// logs the error and returns what agregado held so far.
					double penalizacion = Double.parseDouble(getParameter("Penalizacion"+i).replace(",", ""));
					checklistlegaldetalle.setValue("Penalizacion",	penalizacion);
					if(existe) {
						checklistlegaldetalle.getUpdateSentences();
						checklistlegaldetalle.update(false);
						agregado=true;
					}else {
						checklistlegaldetalle.getInsertSentences();
						checklistlegaldetalle.insert(false);
						agregado=true;
					}
				}
			}
			// The connection is closed on both the normal path and the catch path.
			connection.close();
		} catch (Exception e) {
			connection.close();
			registerError("initGrid", e);
		}
		return agregado;
	}
	
	/**
	 * Runs on the server pool and dealer database.
	 */
	private boolean insertUpdateValuacionPrecios() {
		return insertUpdateValuacionPrecios(getServerPoolName(),getDealerDatabase());
	}
	/**
	 * Upserts the single ValuacionPrecios row for IdValuacion and also rewrites the price fields
	 * of the Valuacion row. It returns true whenever it reaches the end, whatever the insert or
	 * update returns.
	 */
	private boolean insertUpdateValuacionPrecios(String poolName, String baseDeDatos) {
		boolean agregado =false;
		boolean existe=false;
		ValuacionPrecios valuacionprecios = new ValuacionPrecios(getDatasource(poolName), baseDeDatos);
		initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{valuacionprecios});
		ConnectionManager connection = getConnectionManager(poolName);
		if(connection.executeQuery("SELECT IdValuacionPrecio FROM "+baseDeDatos+".valuacionprecios "
				 + "where IdValuacion='" + escaparValorSql(getParameter("IdValuacion")) +"'")) {
			// Any existing row switches the table to update mode and loads the stored row, so the
			// setValue calls below change it instead of building a new one.
			while(connection.next()){
				existe=true;
				initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{valuacionprecios});
				valuacionprecios.search("IdValuacion='" + escaparValorSql(getParameter("IdValuacion")) + "'");
			}
		}
		connection.close();
		// Every numeric field is stored with its commas removed, so "12,500" is saved as "12500".
		valuacionprecios.setValue("PrecioMercado", getParameter("PrecioMercado").replace(",",""));
		valuacionprecios.setValue("PenalizacionMecanica", getParameter("PenalizacionMecanica").replace(",",""));
		valuacionprecios.setValue("PenalizacionLegal", getParameter("PenalizacionLegal").replace(",",""));
		valuacionprecios.setValue("PenalizacionTotal", getParameter("SumaPenalizacion").replace(",",""));
		valuacionprecios.setValue("PrecioBasePropuesta", getParameter("PrecioBasePropuesta").replace(",",""));
		
		valuacionprecios.setValue("PorcentajeNegociacion", getParameter("PorcentajeNegociacion").replace(",",""));
		valuacionprecios.setValue("PrecioNegociacion", getParameter("valorPorcentajeNegociacion").replace(",",""));
		valuacionprecios.setValue("Propuestalimite", getParameter("NumeroPropuestas").replace(",",""));
		// The proposal counter changes only for NuevaPropuesta or PropuestaNegociacion with
		// SiguientePropuesta at most 5, and an empty value is stored as "1"; for example, 3 is
		// stored as 3, while 6 leaves the stored counter unchanged.
		if(("NuevaPropuesta".equals(getParameter("GuardarPropuesta")) || getParameter("GuardarPropuesta").equals("PropuestaNegociacion"))  && getParameterInteger("SiguientePropuesta")<=5) {
			valuacionprecios.setValue("Propuesta", getParameter("SiguientePropuesta").equals("")?"1":getParameter("SiguientePropuesta"));
		}
		valuacionprecios.setValue("Propuesta1", getParameter("PrecioPropuesta1").replace(",",""));
		valuacionprecios.setValue("Propuesta2", getParameter("PrecioPropuesta2").replace(",",""));
		valuacionprecios.setValue("Propuesta3", getParameter("PrecioPropuesta3").replace(",",""));
		valuacionprecios.setValue("Propuesta4", getParameter("PrecioPropuesta4").replace(",",""));
		valuacionprecios.setValue("Propuesta5", getParameter("PrecioPropuesta5").replace(",",""));
		valuacionprecios.setValue("PorcentajePenalizacion", getParameter("PorcentajePenalizacionEstablecido").replace(",",""));
		// PrecioPactado and PrecioSolicitado both take PrecioSolicitado, and Utilidad drops its
		// percent sign ("18.5%" becomes 18.5). Exceptions here are swallowed, so the price row
		// below is still saved.
		try{
			Valuacion valuacion = new Valuacion(getDatasource(poolName), baseDeDatos);
			valuacion.search("IdValuacion='" + escaparValorSql(getParameter("IdValuacion"))+"'");
			valuacion.setValue("PrecioVenta",getParameter("PrecioVenta").replace(",",""));
			valuacion.setValue("PrecioPactado", getParameter("PrecioSolicitado").replace(",",""));
			valuacion.setValue("PrecioSolicitado", getParameter("PrecioSolicitado").replace(",",""));
			valuacion.setValue("PrecioBase", getParameter("precioconsiderar").replace(",",""));
			valuacion.setValue("Utilidad", getParameter("UtilidadObtenida").replace("%",""));
			valuacion.getUpdateSentences();
			valuacion.update(false);
		}catch (Exception e) {
		}
		if(existe) {
			valuacionprecios.getUpdateSentences();
			valuacionprecios.update(false);
			agregado=true;
		}else {
			valuacionprecios.getInsertSentences();
			valuacionprecios.insert(false);
			agregado=true;
		}
		return agregado;
	}
	
	/**
	 * Runs on the server pool and dealer database.
	 */
	private boolean validateGuardaPropuesta() {
		return validateGuardaPropuesta(getServerPoolName(), getDealerDatabase());
	}
	/**
	 * Loads the valuation, stores its IdProspecto in the field, and maps GuardarPropuesta to a
	 * status: Declinar 8, Aceptar 9, PropuestaNegociacion 10. Any other non-empty action still
	 * calls update without changing the status. The method returns true in every case.
	 */
	private boolean validateGuardaPropuesta(String poolName, String baseDeDatos) {
		boolean validado=true;
		Valuacion valuacion = new Valuacion(getDatasource(poolName), baseDeDatos);
		valuacion.search("IdValuacion='" + escaparValorSql(getParameter("IdValuacion")) + "'");
		setIdProspecto(valuacion.getValue("IdProspecto"));
		
		if(isValidParameter("GuardarPropuesta")) {
			if(getParameter("GuardarPropuesta").equals("Declinar")) {
				valuacion.setValue("IdStatus", "8");
			}
			if(getParameter("GuardarPropuesta").equals("Aceptar")) {
				valuacion.setValue("IdStatus", "9");
			}
			if(getParameter("GuardarPropuesta").equals("PropuestaNegociacion")) {
				valuacion.setValue("IdStatus", "10");
				// With Semaforo enabled (any value other than "0"), a negotiation proposal also
				// rewrites the price row on the same database and pool.
				if(!getParametroDeSistema("Semaforo","HabilitarSemaforo").equals("0")) {
					insertUpdateValuacionPrecios(poolName,baseDeDatos);
				}
			}
			valuacion.update(false);
		}
		setIdProspecto(valuacion.getValue("IdProspecto"));
		return validado;
	}
	
	/**
	 * Fails only when the action is Aceptar or Declinar and PrecioMercado is empty or a lone ".";
	 * every other action passes.
	 */
	private boolean validatePrecioMercado() {
		boolean validado=true;
		if("Aceptar".equals(getParameter("GuardarPropuesta")) || "Declinar".equals(getParameter("GuardarPropuesta"))) {
			if (getParameter("PrecioMercado").equals("")) {
				validado=false;
			}
			if (getParameter("PrecioMercado").equals(".")) {
				validado=false;
			}
		}
		return validado;
	}
	
	/**
	 * A percentage above the maximum fails, but with Semaforo "1" the result is forced to true;
	 * otherwise a value below the minimum also fails. For example, 12 against a maximum of 10
	 * passes with Semaforo "1" and fails with "0".
	 */
	private boolean validatePorcentajeNegociacion() {
		boolean validado=true;
		if (getParameterInteger("PorcentajeNegociacion")>getParameterInteger("PorcentajeNegociacionMax")) {
			validado=false;
		}
		if (getParametroDeSistema("Semaforo","HabilitarSemaforo").equals("1")) {
			validado=true;
		} else if (getParameterInteger("PorcentajeNegociacion")<getParameterInteger("PorcentajeNegociacionMin")) {
			validado=false;
		}
		return validado;
	}
	
	/**
	 * Checked only when NumeroPropuestas is present, and it must fall between 1 and
	 * NumeroPropuestasMaxima inclusive; with a maximum of 5, both 0 and 6 fail while 5 passes.
	 */
	private boolean validateNumeroPropuestas() {
		boolean validado=true;
		if(isValidParameter("NumeroPropuestas")){
			if(getParameterInteger("NumeroPropuestas")>getParameterInteger("NumeroPropuestasMaxima")){
				validado=false;
			}
			if(getParameterInteger("NumeroPropuestas")<1){
				validado=false;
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

	private boolean validateObservaciones() {
		boolean validado=true;
		if(getParameterInteger("NumeroPropuestas")>getParameterInteger("NumeroPropuestasMaxima")){
			validado=false;
		}
		if(getParameterInteger("NumeroPropuestas")<1){
			validado=false;
		}
		return validado;
	}
	
	/**
	 * Walks every active category and its active subcategories in the configuration database,
	 * using each IdSubcategoria as a request parameter name. It marks each label green or red and
	 * does not stop at the first failure, so the user sees every missing field at once. Exceptions
	 * are logged and ban keeps the value reached so far.
	 */
	protected boolean getValidateInsert(Valuacion datos){
		boolean ban=true;
		try {
			String valorPenalizacion="";
			String observaciones = "";
			String valorBonificacion="";
			String sb="";
			ConnectionManager command = getConnectionManager(getServerPoolName());
			sb = "Select IdCategoria, Titulo From "+getDataBaseConfiguracion()+".Valuacioncategoria Where Activo=1 Order By Titulo";
			if (command.executeQuery(sb)) {
				while (command.next()) {
					ConnectionManager detail=getConnectionManager(getServerPoolName());
					if (detail.executeQuery("Select IdSubcategoria, Titulo, Tipo, IdMarca From "+getDataBaseConfiguracion()+".Subvaluacioncategoria Where Activo=1 and IdCategoria = '"+command.getString("IdCategoria")+"' Order By Titulo")) {
						while(detail.next()) {
							if(isValidParameter(detail.getString("IdSubcategoria"))){
								getResponseScript().setStyleTo(detail.getString("IdSubcategoria") + "Label", "color", "green");
							}
							if(!isValidParameter(detail.getString("IdSubcategoria"))){
								getResponseScript().setStyleTo(detail.getString("IdSubcategoria") + "Label", "color", "red");
								ban=false;
							} else {
								// A present answer other than "1", on a subcategory whose Tipo is
								// not "2", also needs both penalizacion{id} and observacion{id};
								// for example, answer "2" with an empty penalty shows the error
								// icon and fails.
								if(getParameter("penalizacion"+detail.getString("IdSubcategoria")).equals("") && !getParameter(detail.getString("IdSubcategoria")).equals("1") && ! detail.getString("Tipo").equals("2")){//Si no viene Bueno, que muestre que le hace falta el monto
									getResponseScript().setStyleTo("penalizacion"+detail.getString("IdSubcategoria")+"State", "display", "block");
									getResponseScript().setStyleTo("penalizacion"+detail.getString("IdSubcategoria")+"Label", "color", "red");
									getResponseScript().setAttributeTo("penalizacion"+detail.getString("IdSubcategoria")+"State", "src", getSystemImage("actions/error.png"));
									ban=false;
								}
								if(getParameter("observacion"+detail.getString("IdSubcategoria")).equals("") && !getParameter(detail.getString("IdSubcategoria")).equals("1") && !detail.getString("Tipo").equals("2")){//Si no viene Bueno, que muestre que le hace falta la observacion
									getResponseScript().setStyleTo("observacion"+detail.getString("IdSubcategoria")+"State", "display", "block");
									getResponseScript().setStyleTo("observacion"+detail.getString("IdSubcategoria")+"Label", "color", "red");
									getResponseScript().setAttributeTo("observacion"+detail.getString("IdSubcategoria")+"State", "src", getSystemImage("actions/error.png"));
									ban=false;
								}
							}
						}
					}
					detail.close();
				}
			}
			command.close();
		} catch(Exception e){
			registerError("getInsertCheckList",e);
		}
		return ban;
	}

	/**
	 * Runs on the dealer database and server pool.
	 */
	private boolean updateDatosVauacion(String IdValuacion) {
		return updateDatosVauacion(IdValuacion,getDealerDatabase(),getServerPoolName());
	}
	
	/**
	 * Reloads the valuation in update mode, sets status 3 when FinalizarValuacion is on, and
	 * copies the vehicle and comma-stripped price fields. The && means the detail rows are rebuilt
	 * only if the row update succeeds, and true is returned only when both steps succeed.
	 */
	private boolean updateDatosVauacion(String IdValuacion, String baseDeDatos,String poolName) {
		boolean ban=false;
		Valuacion datos = new Valuacion(getDatasource(poolName), baseDeDatos);
		datos.search("IdValuacion='"+escaparValorSql(IdValuacion)+"'");
		initTableWithRequest(CommonConstants.TransactionType.Update, new Table[]{datos});
		if ( getParameterBoolean("FinalizarValuacion") ) {
			datos.setValue("IdStatus", 	"3");
		}
		datos.setValue("ValorPropuesto", getParameter("ValorPropuesto").replace(",",""));
		datos.setValue("PrecioCompra", getParameter("PrecioCompra").replace(",",""));
		datos.setValue("PrecioVenta", getParameter("PrecioVenta").replace(",",""));
		datos.setValue("PrecioPagar", getParameter("PrecioPagar").replace(",",""));
		datos.setValue("PrecioPactado", getParameter("PrecioPactado").replace(",",""));
		datos.setValue("IdMarcaAnterior", getParameter("IdMarcaActual") );
		datos.setValue("IdAutoActual", getParameter("IdAutoActual") );
		datos.setValue("ModeloActual", getParameter("ModeloActual") );
		datos.setValue("IdProductoActual", getParameter("IdProductoActual") );
		datos.setValue("IdColor", getParameter("IdColor") );
		datos.setValue("Clasificacion",getParameter("clasificacion"));
		
		if( datos.update(false) && getInsertCheckList(datos,baseDeDatos,poolName) ){
			ban = true;
		}
		
		return ban;
	}
	
	/**
	 * Clears detail rows with an empty valor, then for each active subcategory derives valor,
	 * penalty and bonus from its Tipo and upserts one ValuacionDetalle row. Exceptions are logged,
	 * and the method returns true in every case.
	 */
	protected boolean getInsertCheckList(Valuacion datos, String baseDeDatos, String poolName){
		boolean ban=true;
		try {
			deleteCategoria(getParameter("IdValuacion"), baseDeDatos, poolName);
			ConnectionManager command=getConnectionManager(poolName); 
			String sb="Select IdCategoria, Titulo From "+getDataBaseConfiguracion()+".Valuacioncategoria where Activo=1 Order By Titulo";
			if (command.executeQuery(sb)) {
				while(command.next()){
					ConnectionManager detail=getConnectionManager(poolName);
					if(detail.executeQuery("Select IdSubcategoria, Titulo, Tipo, IdMarca From "+getDataBaseConfiguracion()+".Subvaluacioncategoria Where IdCategoria = '"+command.getString("IdCategoria")+"' And Activo=1 Order By Titulo")) {
						while(detail.next()) {
							String valor="";
							String valorPenalizacion="";
							String observaciones = "";
							String valorBonificacion="";
							// Tipo "2" stores the raw answer with its penalty; Tipo "3" maps
							// answer "1" to "-1" with a bonus, and "2" or "3" to "-2" or "-3" with
							// a penalty; any other Tipo or answer leaves valor empty.
							if(null!=detail.getString("Tipo")) {
								switch(detail.getString("Tipo")) {
									case "2" :	valor = getParameter(detail.getString("IdSubcategoria"));
												// Concatenating with "" turns a null parameter into
												// the text "null" instead of leaving it null.
												valorPenalizacion = getParameter("penalizacion"+detail.getString("IdSubcategoria"))+"";
												break;
									case "3" :	if(null!=getParameter(detail.getString("IdSubcategoria"))){
													switch(getParameter(detail.getString("IdSubcategoria"))){
														case "1":
															valor="-1";
															valorBonificacion = getParameter("bonificacion"+detail.getString("IdSubcategoria"))+"";
														    break;
														case "2":
															valor="-2";
															valorPenalizacion = getParameter("penalizacion"+detail.getString("IdSubcategoria"))+"";
															break;
														case "3":
															valor="-3";
															valorPenalizacion = getParameter("penalizacion"+detail.getString("IdSubcategoria"))+"";
															break;
														default:
															break;
													}
												}
												 break;
									default  :	
												valor = "";
												break;
								}//End Switch
							}//end if
							// Observations are taken for every subcategory, whatever its Tipo.
							observaciones = getParameter("observacion"+detail.getString("IdSubcategoria"))+"";
							
							insertValuacionDetalle(datos.getValue("IdValuacion"), detail.getString("IdSubcategoria"), detail.getString("IdMarca"), valor, valorPenalizacion, observaciones, valorBonificacion, baseDeDatos, poolName);
								
						}//end while
						detail.close();
					}//end if
					detail.close();
				}//end while
			}//end if
			command.close();
		} catch(Exception e){
			registerError("getInsertCheckList",e);
		}
		return ban;
	}
	
	/**
	 * Deletes only the detail rows whose valor is empty, so getInsertCheckList re-inserts them
	 * while rows with a value are updated in place. It opens its own ConnectionManager on the
	 * given pool, and the result is true in every case.
	 */
	public boolean deleteCategoria(String IdValuacion,String baseDeDatos, String poolName){
		boolean b=true;
		try{
			ConnectionManager command= new ConnectionManager(poolName);
			String sb=" Delete From "+baseDeDatos+".Valuaciondetalle Where IdValuacion = '" + escaparValorSql(IdValuacion) +"' And valor=''" ;
			if (command.execute(sb)){
				b = true;
			}
			command.close();
		}	catch(Exception e){
				registerError("deleteCategoria",e);
			}
		return b;
	}
	
	/**
	 * Upserts one detail row keyed by IdValuacion and IdSubcategoria; an insert also writes both
	 * keys, and either path returns the result of the insert or update.
	 */
	public boolean insertValuacionDetalle(String IdValuacion, String IdSubCategoria, String IdMarca, String valor, 
			String valorPenalizacion, String observaciones,String valorBonificacion,String baseDeDatos, String poolName) {
		ValuacionDetalle valuacionDetalle= new ValuacionDetalle(getDatasource(poolName), baseDeDatos);
		valuacionDetalle.search("IdValuacion='" + IdValuacion+"' And IdSubcategoria='"+IdSubCategoria+"'");
		boolean b;
		if(valuacionDetalle.isEmpty()) {
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{valuacionDetalle});
			valuacionDetalle.setValue("IdValuacion",IdValuacion);
			valuacionDetalle.setValue("IdSubcategoria", IdSubCategoria);
			valuacionDetalle.setValue("IdMarca", IdMarca);
			valuacionDetalle.setValue("Valor", valor);
			valuacionDetalle.setValue("ValorPenalizacion", valorPenalizacion);
			valuacionDetalle.setValue("Observaciones", observaciones);
			valuacionDetalle.setValue("ValorBonificacion", valorBonificacion);
			b = valuacionDetalle.insert(false);
		}else {
			valuacionDetalle.setValue("IdMarca", IdMarca);
			valuacionDetalle.setValue("Valor", valor);
			valuacionDetalle.setValue("ValorPenalizacion", valorPenalizacion);
			valuacionDetalle.setValue("Observaciones", observaciones);
			valuacionDetalle.setValue("ValorBonificacion", valorBonificacion);
			b = valuacionDetalle.update(false);
		}
		return b;
	}
	
	private boolean existeCita(String idProspecto) {
		boolean existe = false;
		String sql = "SELECT \n" + 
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
				"        AND s.idprospecto = '"+idProspecto+"';";
		ConnectionManager connectionManager = new ConnectionManager(getServerPoolName());
		if(connectionManager.executeQuery(sql)){
			if(connectionManager.next()){
				existe = true;
			}
		}
		return existe;
	}
	
	/**
	 * Doubles backslashes and single quotes so a value can sit inside a quoted SQL literal, for
	 * example "d'x" becomes "d''x"; null is returned as null.
	 */
	private static String escaparValorSql(String valor) {
		return valor == null ? null : valor.replace("\\", "\\\\").replace("'", "''");
	}
	

}
