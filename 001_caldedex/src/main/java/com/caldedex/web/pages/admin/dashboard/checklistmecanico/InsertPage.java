/*
 * Saves a submitted check list. The valuation row is updated in the dealer database, and its
 * ValuacionDetalle rows are rewritten from request parameters, one per active subcategory of the
 * configuration catalogue. When the prospect belongs to another brand, the same update runs
 * against that brand's database and pool. Only the dealer-database result then drives the response
 * script: it reloads or closes the calling pages, may refresh the valuation history, and shows a
 * message whose title depends on LegalMecanico.
 */
package com.caldedex.web.pages.admin.dashboard.checklistmecanico;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.caldedex.distribuidor.ValuacionDetalle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage {

	public InsertPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		// Only this first result decides success; the boolean returned by the second-database
		// update below is discarded.
		boolean actualiza = updateDatosVauacion(getParameter("IdValuacion"));

		// Prospect of another brand: also update the valuation in that brand's database
		if(!getParameter("IdProspecto").substring(0, 3).equals(getSessionValue("IdMarca"))) {
			// The brand is the first three characters of IdProspecto, so an id shorter than three
			// characters throws StringIndexOutOfBoundsException in the condition above. For
			// example, IdProspecto "ABC123" with session IdMarca "XYZ" triggers this update, and
			// getBaseDeDatos on the same id also supplies the pool name.
			this.updateDatosVauacion(getParameter("IdValuacion"), this.getBaseDeDatos(getParameter("IdProspecto")),  this.getPoolName(this.getBaseDeDatos(getParameter("IdProspecto"))));
		}

		// In a modal dialog the dialog is hidden and the parent reloaded; otherwise the parent is
		// reloaded before the request page is closed.
		if (actualiza) {
			if (getParameterBoolean("isModalDialog")) {
				getResponseScript().hideModalDialog();
				getResponseScript().reloadRequestDesktopParentPage();
			} else {
				getResponseScript().reloadRequestDesktopParentPage();
				getResponseScript().closeRequestDesktopPage();
			}

			// A HistorialValuacion parameter reruns the valuation search with two empty filters so
			// the history list reflects the saved values.
			if (isValidParameter("HistorialValuacion"))
				processResponseValuacionesSearch("", "");



			// Confirmation text is shown only in modal mode, titled "Valuaciones" when
			// LegalMecanico is "1" and with the mechanic title otherwise.
			if(getParameterBoolean("isModalDialog")) {
				getResponseScript().cleanMessage();

				if("1".equals(getParameter("LegalMecanico"))) {
					getResponseScript().setMessageTitle("Valuaciones");
					getResponseScript().addMessage("Se ha actualizado el check list correctamente.");
				}else {
					getResponseScript().setMessageTitle("Check List Mecanico");
					getResponseScript().addMessage("Se ha actualizado el check list mecanico correctamente.");
				}
				getResponseScript().showMessage();
			}


		} else {
			// On failure, the legal check list closes or reloads exactly as on success and shows
			// its error only in modal mode. The mechanic check list leaves the page open and
			// reports through addError.
			if("1".equals(getParameter("LegalMecanico"))) {

				if(getParameterBoolean("isModalDialog")) {
					getResponseScript().hideModalDialog();
					getResponseScript().reloadRequestDesktopParentPage();
				}else {
					getResponseScript().reloadRequestDesktopParentPage();
					getResponseScript().closeRequestDesktopPage();
				}

				if(isValidParameter("HistorialValuacion")) {
					processResponseValuacionesSearch("", "");
				}

				if(getParameterBoolean("isModalDialog")) {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Valuaciones");
					getResponseScript().addMessage("Se ha generado un error a la hora de actualizar el check list.");
					getResponseScript().showMessage();
				}

			}else {

				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Check List Mecanico");
				getResponseScript().addError("Se ha generado un error a la hora de actualizar el check list mecanico.");
				getResponseScript().showMessage();
			}
		}
	}

	/**
	 * Targets the session's dealer database and the server pool.
	 */
	private boolean updateDatosVauacion(String IdValuacion) {
		return updateDatosVauacion(IdValuacion, getDealerDatabase(), getServerPoolName());
	}

	/**
	 * Reads the valuation by id and overlays request data through initTableWithRequest. It then
	 * sets status, prices and vehicle fields explicitly. It returns true only when the row update
	 * succeeds and the detail rewrite reports no exception.
	 */
	private boolean updateDatosVauacion(String IdValuacion, String baseDeDatos, String poolName) {

		boolean ban = false;

		// Load Selected Data
		Valuacion datos = new Valuacion(getDatasource(poolName), baseDeDatos);
		datos.search("IdValuacion='" + escapeLiteral(IdValuacion) + "'");
		// Read before the request data is loaded, so this is the stored status.
		String status = datos.getValue("IdStatus");
		// Load Inserted Data
		initTableWithRequest(CommonConstants.TransactionType.Update, new Table[] { datos });

		// The status becomes "3" when FinalizarValuacion is true or the stored status is "0",
		// unless checklistMecanico is present; otherwise the stored status is written back.
		// Example: stored "0" without checklistMecanico gives "3", and stored "2" with
		// FinalizarValuacion false stays "2".
		if ((getParameterBoolean("FinalizarValuacion") || "0".equals(status)) && !isValidParameter("checklistMecanico")) {
			datos.setValue("IdStatus", "3");
		} else {
			datos.setValue("IdStatus", status);
		}


		// Thousands separators are stripped, so "150,000" is stored as "150000".
		datos.setValue("ValorPropuesto", getParameter("ValorPropuesto").replace(",", ""));
		datos.setValue("PrecioCompra", getParameter("PrecioCompra").replace(",", ""));
		datos.setValue("PrecioVenta", getParameter("PrecioVenta").replace(",", ""));
		datos.setValue("PrecioPagar", getParameter("PrecioPagar").replace(",", ""));
		datos.setValue("PrecioPactado", getParameter("PrecioPactado").replace(",", ""));
		datos.setValue("PrecioSolicitado", getParameter("PrecioSolicitado").replace(",", ""));
		
		// IdMarcaAnterior is filled from the IdMarcaActual request value.
		datos.setValue("IdMarcaAnterior", getParameter("IdMarcaActual"));
		datos.setValue("IdAutoActual", getParameter("IdAutoActual"));
		datos.setValue("ModeloActual", getParameter("ModeloActual"));
		datos.setValue("IdProductoActual", getParameter("IdProductoActual"));
		datos.setValue("IdColor", getParameter("IdColor"));
		datos.setValue("Clasificacion", getParameter("clasificacion"));


		// The detail rows are rewritten only after the valuation row itself updates successfully.
		if (datos.update(false)) {
			if(this.getInsertCheckList(datos, baseDeDatos, poolName))
				ban = true;
		}


		return ban;
	}

	/**
	 * First deletes the empty-valued details, then walks active categories and their active
	 * subcategories, both ordered by Titulo. For each one it derives valor, penalty and bonus from
	 * the request and upserts the row. It returns false only when an exception is thrown; the
	 * results of the individual upserts do not affect it.
	 */
	protected boolean getInsertCheckList(Valuacion datos, String baseDeDatos, String poolName) {

		boolean ban = true;

		try {
			deleteCategoria(getParameter("IdValuacion"), baseDeDatos, poolName);

			ConnectionManager command = getConnectionManager(poolName);
			// The catalogue comes from the configuration database rather than baseDeDatos, so both
			// target databases receive rows for the same subcategories.
			String sb = "Select IdCategoria, Titulo From "+this.getDataBaseConfiguracion()+".Valuacioncategoria where Activo=1 Order By Titulo";
			if (command.executeQuery(sb)) {
				while (command.next()) {

					// A second connection is opened because command is still iterating categories.
					ConnectionManager detail = getConnectionManager(poolName);
					if (detail.executeQuery("Select IdSubcategoria, Titulo, Tipo, IdMarca From "+this.getDataBaseConfiguracion()+".Subvaluacioncategoria Where IdCategoria = '" + command.getString("IdCategoria") + "' And Activo=1 Order By Titulo")) {
						while (detail.next()) {
							String valor = "";
							String valorPenalizacion = "";
							String valorBonificacion = "";

							// For Tipo "2", the raw answer becomes valor and the penalty is kept.
							// For Tipo "3", answer "1" becomes "-1" with a bonus, and "2" or "3"
							// become "-2" or "-3" with a penalty. Any other type, or an unanswered
							// or unmatched Tipo "3", leaves valor empty.
							if (null != detail.getString("Tipo")) {
								switch (detail.getString("Tipo")) {
								case "2" :
									valor = getParameter(detail.getString("IdSubcategoria"));
									valorPenalizacion = getParameter("penalizacion"+detail.getString("IdSubcategoria"))+"";
									break;

								case "3" :
									if (null != getParameter(detail.getString("IdSubcategoria"))) {
										switch (getParameter(detail.getString("IdSubcategoria"))) {
										case "1" :
											valor = "-1";
											valorBonificacion = getParameter("bonificacion"+detail.getString("IdSubcategoria"))+"";
											break;
										case "2" :
											valor = "-2";
											valorPenalizacion = getParameter("penalizacion"+detail.getString("IdSubcategoria"))+"";
											break;
										case "3" :
											valor = "-3";
											valorPenalizacion = getParameter("penalizacion"+detail.getString("IdSubcategoria"))+"";
											break;

										default :
											break;
										}
									}
									break;

								default :
									valor = "";
									break;
								}
							}
							// Concatenating with "" turns a missing observation parameter into the
							// text "null".
							String observaciones = getParameter("observacion"+detail.getString("IdSubcategoria"))+"";
							// The valuation id is taken from the loaded row, not from the request.
							this.insertValuacionDetalle(datos.getValue("IdValuacion"), detail.getString("IdSubcategoria"), detail.getString("IdMarca"), valor, valorPenalizacion,observaciones, valorBonificacion, baseDeDatos, poolName);
						}
						detail.close();
					}
					detail.close();
				}
			}
			command.close();
		} catch (Exception e) {
			registerError("getInsertCheckList", e);
			ban = false;
		}

		return ban;
	}

	/**
	 * Removes this valuation's detail rows whose valor is empty in the target database, so those
	 * subcategories are inserted again by the loop. Exceptions are logged through registerError
	 * and not rethrown.
	 */
	public boolean deleteCategoria(String IdValuacion, String baseDeDatos, String poolName) {
		boolean b = true;
		try {
			ConnectionManager command = new ConnectionManager(poolName);
			String sb = " Delete From "+baseDeDatos+".Valuaciondetalle Where IdValuacion = '" + escapeLiteral(IdValuacion) + "' And valor=''";

			if (command.execute(sb))
				b = true;
			command.close();
		} catch (Exception e) {
			registerError("deleteCategoria", e);
		}
		return b;
	}

	/**
	 * Upserts the detail keyed by IdValuacion plus IdSubcategoria: a missing row is inserted with
	 * its keys, and an existing row has only its non-key fields overwritten. It returns the insert
	 * or update result.
	 */
	public boolean insertValuacionDetalle(String IdValuacion, String IdSubCategoria, String IdMarca, String valor, String valorPenalizacion, String observaciones, String valorBonificacion, String baseDeDatos, String poolName) {

		boolean b;

		ValuacionDetalle valuacionDetalle = new ValuacionDetalle(getDatasource(poolName), baseDeDatos);
		valuacionDetalle.search("IdValuacion='" + escapeLiteral(IdValuacion) + "' And IdSubcategoria='" + escapeLiteral(IdSubCategoria) + "'");
		if (valuacionDetalle.isEmpty()) {
			// Load Inserted Data
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[] { valuacionDetalle });
			valuacionDetalle.setValue("IdValuacion", IdValuacion);
			valuacionDetalle.setValue("IdSubcategoria", IdSubCategoria);
			valuacionDetalle.setValue("IdMarca", IdMarca);
			valuacionDetalle.setValue("Valor", valor);
			valuacionDetalle.setValue("ValorPenalizacion", valorPenalizacion);
			valuacionDetalle.setValue("Observaciones", observaciones);
			valuacionDetalle.setValue("ValorBonificacion", valorBonificacion);
			b = valuacionDetalle.insert(false);
		} else {
			valuacionDetalle.setValue("IdMarca", IdMarca);
			valuacionDetalle.setValue("Valor", valor);
			valuacionDetalle.setValue("ValorPenalizacion", valorPenalizacion);
			valuacionDetalle.setValue("Observaciones", observaciones);
			valuacionDetalle.setValue("ValorBonificacion", valorBonificacion);

			b = valuacionDetalle.update(false);
		}

		return b;
	}

	/**
	 * Doubles backslashes, then single quotes, for embedding in a quoted SQL literal; "O'Neil"
	 * becomes "O''Neil", and null is returned unchanged.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
