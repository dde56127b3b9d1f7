/*
 * Processes a post-sale delivery form: it builds a delivery date from day, month and year
 * drop-downs, loads the prospect and the sale, and runs a chain of date and plate checks before
 * saving anything. When every check passes it saves the sale, sends dispositions to several brand
 * services and a real-time BI message, and puts one closing status on the sale, the prospect and
 * its latest business type. It then optionally stores self-financing data and the contact who
 * drives, and shows a prompt offering to generate post-sale activities. A failing check shows its
 * own error instead, and after any branch the prospect's closing type is set to the client
 * possibility.
 */
package com.caldedex.web.pages.prospectos.actividades.posventa;

import FCAServices.Dispositions;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Status;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosAutofinanciamiento;
import com.caldedex.web.common.database.caldedex.distribuidor.Valuacion;
import com.caldedex.web.common.database.sicopbdc.Distribuidores;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Productos;
import com.caldedex.web.pages.multi.seguimientos.SendDispositionObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PostVentaProcessPage extends FormPage {

	/**
	 * Delivery window bounds in days, read from system parameters when the page is built; a
	 * non-numeric value makes parseInt throw. The lower bound is added as-is to today, so it
	 * reaches back in time when stored as a negative number, which is why the error text
	 * multiplies it by -1.
	 */
	int diasFechaEntregaAnterior = Integer.parseInt(getParametroDeSistema("Ventas", "DiasFechaEntregaAnterior"));
	int diasFechaEntregaPosterior = Integer.parseInt(getParametroDeSistema("Ventas", "DiasFechaEntregaPosterior"));

	public PostVentaProcessPage(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);

		//generate the date with the drop downs values
		String entrega = "";
		// Only the year gets zero-padding, and only below 10; month and day are appended unpadded,
		// so year 2024, month 3, day 7 gives "2024-3-7 00:00:00 " with a trailing space.
		entrega = (getParameterInteger("EntregaYear") < 10 ? "0" : "") + getParameterInteger("EntregaYear");
		entrega = entrega + "-" + getParameterInteger("EntregaMonth");
		entrega = entrega + "-" + getParameterInteger("EntregaDay");
		entrega = entrega + " 00:00:00 ";

		//read the prospect
		Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getDealerDatabase());
		// The prospect is loaded before the sale check because it is needed by the dispositions
		// and by the closing-type update at the end, which runs even when the sale is not found.
		prospectos.search("IdProspecto='" + getParameter("IdProspecto") + "'");

		//read the sale
		Ventas ventas = new Ventas(getDatasource(getServerPoolName()), getDealerDatabase());
		// A missing sale skips every check and save and falls through to the generic request error
		// at the bottom.
		if(ventas.search("IdVenta='" + getParameter("IdVenta") + "'")) {

			// With self-financing enabled, each vehicle and sale field is copied from the form
			// only when its parameter passes isValidParameter, so absent fields keep the values
			// already stored on the sale.
			if(this.getSessionBoolean("HabilitaAutofinanciamiento")){
				if(isValidParameter("IdAuto"))
					ventas.setValue("IdAuto", getParameter("IdAuto"));

				if(isValidParameter("IdProducto"))
					ventas.setValue("IdProducto", getParameter("IdProducto"));

				if(isValidParameter("IdColor"))
					ventas.setValue("IdColor", getParameter("IdProductoColor"));

				if(isValidParameter("IdColorInterior"))
					ventas.setValue("IdColorInterior", getParameter("IdInteriorColor"));

				if(isValidParameter("Modelo"))
					ventas.setValue("Modelo", getParameter("Modelo"));

				if(isValidParameter("VIN"))
					ventas.setValue("VIN", getParameter("VIN"));

				if(isValidParameter("Factura"))
					ventas.setValue("Factura", getParameter("Factura"));

				if(isValidParameter("NoInventario"))
					ventas.setValue("NoInventario", getParameter("NoInventario"));

				if(isValidParameter("NoMotor"))
					ventas.setValue("NoMotor", getParameter("NoMotor"));

				if(isValidParameter("Certificado"))
					ventas.setValue("Certificado", getParameter("Certificado"));

				if(isValidParameter("IdTipoDeVenta"))
					ventas.setValue("IdTipoDeVenta", getParameter("IdTipoDeVenta"));

				if(isValidParameter("IdTipoDeCierre"))
					ventas.setValue("IdTipoDeCierre", getParameter("IdTipoDeCierre"));

				if(isValidParameter("IdTipoDeCompra"))
					ventas.setValue("IdTipoDeCompra", getParameter("IdTipoDeCompra"));

				if(isValidParameter("Observaciones"))
					ventas.setValue("Observaciones", getParameter("Observaciones"));
			}
			//set the data from the form
			ventas.setValue("Entrega", entrega);

			// Checks run in a fixed order (delivery window, registration date, invoice versus
			// registration, registration versus delivery, plate length, plate pattern), and each
			// failure shows the message in its matching else branch without saving.
			if (getValidFechaEntrga()) {
				if ((isValidFechaMatricula(ventas))) {
					if (getValidFechaFacturaMatricula(ventas.getValue("Facturada"), ventas)) {
						if (isValidFechaEntregaMatricula(ventas)) {

							if (isValidParameter("Placas")) {
								ventas.setValue("Placas", getParameter("Placas"));
							}

							// For Colombia, a stored registration date of 1900-01-01 counts as not
							// set, so the date posted by the form replaces it.
							if (getSessionValue("IdPais").equals("CO") && ("1900-01-01 00:00:00.0").equals(ventas.getValue("FechaMatricula"))) {
								ventas.setValue("FechaMatricula", getFechaTipo("FechaMatricula"));
							}

							if (isLengthMatricula()) {

								// The plate is taken from the sale when it has one, otherwise from
								// the request; "ABC123" splits into letters "ABC" and digits
								// "123". Both substrings need at least six characters, and
								// isLengthMatricula enforces exactly six only for Colombia.
								String placas = (ventas.isEmpty("Placas") ? (isValidParameter("Placas") ? getParameter("Placas") : "") : ventas.getValue("Placas"));
								String letras = (ventas.isEmpty("Placas") ? (isValidParameter("Placas") ? getParameter("Placas").substring(0, 3) : "") : ventas.getValue("Placas").substring(0, 3));
								String numeros = (ventas.isEmpty("Placas") ? (isValidParameter("Placas") ? getParameter("Placas").substring(3, 6) : "") : ventas.getValue("Placas").substring(3, 6));
								// The letters part must match the alphabetic pattern and the
								// digits part the numeric one; both flags must be true to
								// continue.
								boolean ban1 = isValidMatricula("[a-zA-Z]+", letras, ventas, placas);
								boolean ban2 = isValidMatricula("[0-9]+", numeros, ventas, placas);

								if (ban1 && ban2) {

									// This first update persists the form values so the
									// dispositions below read the saved sale.
									if (ventas.update()) {

										//send the Nissan disposition
										this.getDispositionsNissan(prospectos, ventas,"5");
										getDispositionsToyota(prospectos, "ENTREGADO");
										this.sendDispoMW(getMapVentasRealTimeBI(getServerPoolName(),getDealerDatabase(), getBrandDatabase(), ventas, 100, getSessionBoolean("HabilitarSeminuevos")),"100");

										//Envio de la venta a la interfaz BYD
										if ("1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR"))) {
											// The BYD interface receives the prospect id, the
											// session database id, a fixed "1" and the sale's VIN.
											Dispositions d= new Dispositions();
											if ("1".equals(getParametroDeSistema("BYDINTERFAZ", "HABILITAR"))) {
												d.sendBYDInterfaceSales(prospectos.getValue("IdProspecto"), getSessionValue("IdBaseDeDatos"), "1", ventas.getValue("VIN"));
											}
										}

										//initialize the table class to can update
										initTableWithRequest(CommonConstants.TransactionType.Update, new Table [] {
												prospectos,
												ventas
										});

										//read the latest business type of the prospect
										ProspectosTipoDeNegocio prospectoTipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
										// The time zone is set before searching so that date
										// values on the business-type record are read in the
										// user's zone.
										prospectoTipoNegocio.setTimeZone(getSessionValue("ZonaHoraria"));
										// Only the most recent active business type is taken; if
										// none is active, the next search falls back to the most
										// recent one of any state.
										prospectoTipoNegocio.search("IdProspecto='" + prospectos.getValue("IdProspecto") + "' And Activo = 1 ", " Registro Desc Limit 1");

										if(prospectoTipoNegocio.isEmpty()) {
											prospectoTipoNegocio.search("IdProspecto='" + getParameter("IdProspecto") + "' ", " Registro Desc Limit 1");
										}

										// In multi-follow-up mode the closing status is the first
										// BPM status of type 'E' for the distributor's brand, or
										// the session brand when the distributor has none; if that
										// brand has no such status, the search retries with the
										// session brand.
										if(isMultiSeguimiento()){

											Distribuidores distribuidores = new Distribuidores(getDatasource("sicopbdc"),"sicopbdc");
											distribuidores.search("IdDistribuidor='" + this.getIdDistribuidor(prospectos) + "'");

											Status status = new Status(getDatasource(dataBaseConfiguration("pool", false)), dataBaseConfiguration("marca", false));
											status.search("IdMarca='" + (distribuidores.isEmpty("IdMarca") ? this.getSessionValue("IdMarca") : distribuidores.getValue("IdMarca")) + "' And BPM=1 And Tipo = 'E' limit 1");

											if(status.isEmpty())
												status.search("IdMarca='" + this.getSessionValue("IdMarca") + "' And BPM=1 And Tipo = 'E' limit 1");

											// The same status id is written to the sale, the
											// prospect and the business type so the three stay in
											// agreement.
											ventas.setValue("IdStatus", status.getValue("IdStatus"));
											prospectos.setValue("IdStatus", status.getValue("IdStatus"));
											prospectoTipoNegocio.setValue("IdStatus", status.getValue("IdStatus"));
										} else {
											// Outside multi-follow-up, the closing status comes
											// from the system parameter for a closed sale.
											String idStatus = getParametroDeSistema("Status", "CierreVenta");

											ventas.setValue("IdStatus", idStatus);
											prospectos.setValue("IdStatus", idStatus);
											prospectoTipoNegocio.setValue("IdStatus", idStatus);
										}

										// Closing the sale reactivates the prospect before the
										// three records are saved together.
										prospectos.setValue("Inactivo", 0);

										prospectos.update();
										prospectoTipoNegocio.update();
										ventas.update();

										//Validacion para o registro del scripts de multiseguimiento
										boolean banScript = this.getRegistrarCumplimientoSeguimiento("NS");
										String ventanaMulti = "";
										if (banScript) {
											ventanaMulti = "1";
										}
										//Registro de los datos de autofinanciamiento
										if(this.getSessionBoolean("HabilitaAutofinanciamiento")){
											// The self-financing record is loaded by id, filled
											// from the request, and then the sale id, group, quota
											// and folio are applied explicitly when posted.
											ProspectosAutofinanciamiento autoFinanciamiento = new ProspectosAutofinanciamiento(getDatasource(getServerPoolName()), getDealerDatabase());

											autoFinanciamiento.searchById();

											initTableWithRequest(CommonConstants.TransactionType.Update, new Table []{autoFinanciamiento});

											if(this.isValidParameter("IdVenta"))
												autoFinanciamiento.setValue("IdVenta", this.getParameter("IdVenta"));

											if(this.isValidParameter("Grupo"))
												autoFinanciamiento.setValue("Grupo", this.getParameter("Grupo"));

											if(this.isValidParameter("Cuota"))
												autoFinanciamiento.setValue("Cuota", this.getParameter("Cuota"));

											if(this.isValidParameter("Folio"))
												autoFinanciamiento.setValue("Folio", this.getParameter("Folio"));

											autoFinanciamiento.update();
										}

										// When the prospect already has any contact row, the
										// posted contact is marked as the driver; when it has
										// none, a new contact is built from the form fields.
										if(habilitarInputContacto(ventas.getValue("IdProspecto"))) {
											updateContactManejaAuto(ventas.getValue("IdProspecto"), getParameter("IdContacto"), true);
										} else {
											insertContactoMobile(ventas.getValue("IdProspecto"),true);
										}

										//send the disposition to mitsubishi sap webservice
										getDispositions(prospectos, "12", (this.isDispositionsMitsubishi() ? "{" + ventas.getValue("VIN") + "}||{" + this.getFormatFecha(ventas.getValue("Entrega").trim()) + "}" : ""));

										getResponseScript().cleanMessage();
										getResponseScript().setMessageTitle("Actividades Postventa");
										getResponseScript().addInfo("¿Desea generar las actividades postventa a partir de la fecha de entrega?");
										// Accepting opens post-sale activity generation for this
										// sale; cancelling returns with the prospect id. Both
										// carry the return URLs and the follow-up flag.
										getResponseScript().addMessageButton(
												getSystemImage("actions/ok.png"), //buttonIcon
												"Aceptar", //buttonText
												getURL("ventas/prospectos/actividades/postventa.html?UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + "&IdVenta=" + ventas.getValue("IdVenta")+"&VentanaMulti="+ventanaMulti),
												false,
												"");
										getResponseScript().addMessageButton(
												getSystemImage("actions/cancel.png"), //buttonIcon
												"Cancelar", //buttonText
												getURL("prospectos/actividades/posventa/return.html?UrlReturn=" + getParameter("UrlReturn") + "&UrlReturnS=" + getParameter("UrlReturnS") + "&IdProspecto=" + getParameter("IdProspecto")+"&VentanaMulti="+ventanaMulti),
												false,
												"");
										getResponseScript().showMessage();
									} else {
										//enviar error a la pantalla
										getResponseScript().cleanMessage();
										getResponseScript().setMessageTitle("Ventas");
										getResponseScript().addError("Error al generar la peticion.");
										getResponseScript().showMessage();
									}
								} else {
									//enviar error a la pantalla
									getResponseScript().cleanMessage();
									getResponseScript().setMessageTitle("Ventas");
									getResponseScript().addError("Matricula invalida, debe de contener: los tres primeros caracteres letras y los siguientes tres caracteres numeros.");
									getResponseScript().showMessage();
								}
							} else {
								getResponseScript().cleanMessage();
								getResponseScript().setMessageTitle("Ventas");
								getResponseScript().addError("Matricula invalida.");
								getResponseScript().showMessage();
							}
						} else {
							getResponseScript().cleanMessage();
							getResponseScript().setMessageTitle("Ventas");
							getResponseScript().addError("La fecha de entrega debe ser mayor o igual a la fecha de matriculacion.");
							getResponseScript().showMessage();
						}
					} else {
						getResponseScript().cleanMessage();
						getResponseScript().setMessageTitle("Ventas");
						getResponseScript().addError("La fecha de matriculacion debe ser mayor o igual a la fecha: " + ventas.getDate("Facturada"));
						getResponseScript().showMessage();
					}
				} else {
					getResponseScript().cleanMessage();
					getResponseScript().setMessageTitle("Ventas");
					getResponseScript().addError("Fecha de Matricula invalida.");
					getResponseScript().showMessage();
				}
			} else {
				getResponseScript().cleanMessage();
				getResponseScript().setMessageTitle("Ventas");
				getResponseScript().addError("Solo se puede generar fecha de entrega del dia de hoy, " + diasFechaEntregaPosterior + " dias despues y " + (diasFechaEntregaAnterior * -1) + " dias antes."); 
				getResponseScript().showMessage();
			}
		} else {
			//enviar error a la pantalla
			getResponseScript().cleanMessage();
			getResponseScript().setMessageTitle("Ventas");
			getResponseScript().addError("Error al generar la peticion.");
			getResponseScript().showMessage();
		}

		// Runs after every branch, including the error paths, so the prospect's closing type
		// becomes the client possibility even when nothing else was saved.
		getUpdatePosibilidad("1", prospectos);

	}

	/**
	 * False only for Colombia when a plate was posted and its length is not 6; a missing plate or
	 * any other country passes.
	 */
	private boolean isLengthMatricula() {
		boolean ban = false;

		if (getSessionValue("IdPais").equals("CO")) {
			if(isValidParameter("Placas")) {
				if (getParameter("Placas").length() == 6) {
					ban = true;
				}
			} else
				ban = true;
		} else {
			ban = true;
		}

		return ban;
	}

	/**
	 * Only Colombian sales with an unset registration date (the 1900 sentinel) check the posted
	 * date through isFechaValida; all others pass.
	 */
	private boolean isValidFechaMatricula(Ventas ventas) {

		boolean ban;
		if (!getSessionValue("IdPais").equals("CO")) {
			ban = true;
		} else {
			if (("1900-01-01 00:00:00.0").equals(ventas.getValue("FechaMatricula"))) {
				ban = isFechaValida(getFechaTipo("FechaMatricula"));
			} else
				ban = true;
		}
		return ban;
	}

	/**
	 * Registration-versus-delivery ordering is enforced only for Colombia.
	 */
	private boolean isValidFechaEntregaMatricula(Ventas ventas) {

		boolean ban;

		if (getSessionValue("IdPais").equals("CO")) {
			ban = getValidFechaMatriculaEntrega(ventas);
		} else {
			ban = true;
		}

		return ban;
	}

	private boolean getValidFechaMatriculaEntrega(Ventas ventas) {
		boolean ban = false;
		SimpleDateFormat spdf; 
		Date fechaMatricula = null;
		Date fechaEntrega = null;
		String fechaMatriculaStr = "";

		// The registration date is taken from the form when the stored value is the 1900 sentinel,
		// otherwise from the sale.
		fechaMatriculaStr = ("1900-01-01 00:00:00.0").equals(ventas.getValue("FechaMatricula")) ? getFechaTipo("FechaMatricula")  : ventas.getValue("FechaMatricula");
		
		if (getSessionValue("IdPais").equals("CO")) {
			try {

				spdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

				// DateFormat.parse stops at the end of the pattern, so a stored "2024-01-05
				// 00:00:00.0" parses as 2024-01-05 00:00 and the seconds are ignored. True when
				// registration is on or before delivery; a parse failure returns false.
				fechaMatricula = spdf.parse(fechaMatriculaStr);
				fechaEntrega = spdf.parse(getFechaTipo("Entrega"));

				if (fechaMatricula.equals(fechaEntrega) || fechaMatricula.before(fechaEntrega) ) {
					ban = true;

				}

				
			} catch (ParseException ex) {
				ex.printStackTrace();
				ban = false;
			}
		} else {
			ban = true;
		}

		return ban;
	}

	/**
	 * For Colombia with an unset stored registration date, the invoice date must be on or before
	 * the posted registration date; any other case passes.
	 */
	private boolean getValidFechaFacturaMatricula(String facturada, Ventas ventas) {
		boolean ban = false;
		SimpleDateFormat spdf = null;
		Date fechaFacturada = null;
		Date fechaMatricula = null;

		if (getSessionValue("IdPais").equals("CO")) {

			if (("1900-01-01 00:00:00.0").equals(ventas.getValue("FechaMatricula"))) {
				try {

					spdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

					fechaFacturada = spdf.parse(facturada);
					fechaMatricula = spdf.parse(getFechaTipo("FechaMatricula"));

					if (fechaFacturada.equals(fechaMatricula) || fechaFacturada.before(fechaMatricula)) {
						ban = true;

					}
				} catch (ParseException ex) {
					ex.printStackTrace();
					ban = false;
				}
			} else
				ban = true;
		} else {
			ban = true;
		}

		return ban;
	}

	/**
	 * Accepts a delivery date equal to today plus the upper bound, or strictly between today plus
	 * the lower bound and that upper date. With bounds -3 and 2 and today the 10th, the 8th
	 * through the 12th pass, while the 7th and the 13th fail. Today is taken at midnight, and a
	 * parse failure rejects the date.
	 */
	private boolean getValidFechaEntrga() {
		boolean ban ;
		SimpleDateFormat spdf = null;
		Date fechaNow = null;
		Date fechaEntrega = null;
		Date fechaNowAnterior = null;

		try {
			spdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			fechaNow = spdf.parse(getCurrentSQLDate() + " 00:00:00");
			fechaEntrega = spdf.parse(getFechaTipo("Entrega"));
			fechaNowAnterior = sumarRestarDiasFecha(fechaNow, diasFechaEntregaAnterior);

			if(fechaEntrega.equals(sumarRestarDiasFecha(fechaNow, diasFechaEntregaPosterior))){
				ban = true;
			} else if(fechaEntrega.before(sumarRestarDiasFecha(fechaNow, diasFechaEntregaPosterior)) && fechaEntrega.after(fechaNowAnterior)){
				ban = true;
			} else if(fechaEntrega.after(sumarRestarDiasFecha(fechaNow, diasFechaEntregaPosterior))){
				ban = false;
			} else {
				fechaNow = sumarRestarDiasFecha(fechaNow, diasFechaEntregaAnterior);
				ban = fechaEntrega.after(fechaNow);
			}
		}catch(ParseException ex){
			ex.printStackTrace();
			ban = false;
		}

		return ban;
	}

	/**
	 * Calendar.add carries into month and year, so adding -3 days to January 2 gives December 30
	 * of the previous year; a negative count subtracts.
	 */
	private Date sumarRestarDiasFecha(Date fecha, int dias){  
		Calendar calendar = Calendar.getInstance();  
		calendar.setTime(fecha);
		calendar.add(Calendar.DAY_OF_YEAR, dias);  
		return calendar.getTime(); 
	}

	/**
	 * "1" selects the client possibility parameter and any other value the no-possibility one; the
	 * result is written to the prospect's closing type and saved immediately.
	 */
	private void getUpdatePosibilidad(String tipoPosibilidad, Prospectos prospecto) {
		String posibilidad;

		if ("1".equals(tipoPosibilidad)) {
			posibilidad = getParametroDeSistema("Posibilidad", "Cliente");
		} else {
			posibilidad = getParametroDeSistema("Posibilidad", "Sin posibilidad");
		}

		prospecto.setValue("IdTipoDeCierre", posibilidad);
		prospecto.update();

	}

	/**
	 * True when the prospect has at least one row in the session database's contacts table; the
	 * connection is closed before returning.
	 */
	private boolean habilitarInputContacto(String IdProspecto) {
		boolean b = false;
		ConnectionManager command = new ConnectionManager(getServerPoolName());
		if(command.executeQuery("Select * From " + getSessionValue("BaseDeDatos") +".ProspectosContactos Where IdProspecto = '" + IdProspecto + "';")) {
			if(command.next()) {
				b = true;
			}
		}
		command.close();

		return b;
	}

	/**
	 * Sets ManejaAuto to true on the single contact that matches both the prospect id and the
	 * contact id.
	 */
	private boolean updateContactManejaAuto(String idProspecto, String IdContacto, boolean manejaAuto) {
		boolean b = false;
		String s = "";
		ConnectionManager command = new ConnectionManager(getServerPoolName());

		s = "Update " + getSessionValue("BaseDeDatos") + ".ProspectosContactos Set ManejaAuto = true Where IdProspecto = '" + idProspecto +"' And IdContacto = '" + IdContacto + "'";

		command.execute(s);
		command.close();

		return b;
	}

	private boolean insertContactoMobile(String idProspecto, boolean manejaAuto) {
		boolean b = false;
		String s = "";
		String idContacto = "";
		ConnectionManager search = null;
		ConnectionManager command = new ConnectionManager(getServerPoolName());

		search = new ConnectionManager(getServerPoolName());
		boolean isNew = true;
		// A contact with the same first name and both surnames for this prospect counts as
		// existing, so resubmitting the same person adds no duplicate.
		if(search.executeQuery("Select * From " + getSessionValue("BaseDeDatos") + ".ProspectosContactos Where IdProspecto = '" + idProspecto + "' And (Nombre = '" + getParameter("ContactoNombre") + "' And Paterno = '" + getParameter("ContactoPaterno") + "' And Materno = '" + getParameter("ContactoMaterno") + "')")) {
			while(search.next()) {
				isNew = false;
			}
		}
		search.close();

		if(isNew) {
			// The id is generated, and its folio counter advanced, before the insert statement is
			// built.
			idContacto = generateIdContacto(command, getSessionValue("BaseDeDatos"), idProspecto);

			s = new StringBuilder("Insert Into ")
					.append(getSessionValue("BaseDeDatos"))
					.append(".ProspectosContactos(")
					.append("idContacto, IdProspecto, Nombre, Paterno, Materno, Telefono1, Celular, Email, ManejaAuto")
					.append(") Values(")
					.append("'")
					.append(idContacto)
					.append("', ")
					.append("'")
					.append(idProspecto)
					.append("', ")
					.append("'")
					.append(getParameter("ContactoNombre"))
					.append("', ")
					.append("'")
					.append(getParameter("ContactoPaterno"))
					.append("', ")
					.append("'")
					.append(getParameter("ContactoMaterno"))
					.append("', ")
					.append("'")
					.append(getParameter("ContactoTelefono1"))
					.append("', ")
					.append("'")
					.append(getParameter("ContactoCelular"))
					.append("', ")
					.append("'")
					.append(getParameter("ContactoEmail"))
					.append("', ")
					.append("")
					.append(manejaAuto)
					.append(" ")
					.append(")")
					.toString();

			// The insert runs only when an id was produced.
			if(!idContacto.isEmpty()) {
				command.execute(s.toString());
			}

		}

		command.close();

		return b;
	}

	/**
	 * Keeps a per-prospect counter in the Folios table: it reads the stored folio plus one and the
	 * prefix, or defaults to "CT" and "1" when no row exists. The id is the prospect id, then the
	 * prefix, then the folio left-padded with zeros to three digits; prospect "P100" with no row
	 * gives "P100CT001", and the next call gives "P100CT002".
	 */
	private String generateIdContacto(ConnectionManager command, String base, String idProspecto) {

		StringBuilder s;

		String prefijo = "CT";
		boolean existiaFolio = false;
		String folio = "1";
		int i;

		s = new StringBuilder("Select Folio + 1 as Folio, Prefijo  From ");
		s.append(base);
		s.append(".Folios Where tabla = 'prospectosContactos' And Campo = 'idContacto' And Filtro = '");
		s.append(idProspecto);
		s.append("'");

		command.executeQuery(s.toString());
		if (command.next()) {
			prefijo = command.getString("Prefijo");
			folio = command.getString("Folio");
			existiaFolio = true;
		}

		s = new StringBuilder(idProspecto);
		s.append(prefijo);
		// Pads only up to three digits; folio "1000" gets no zeros because the loop runs zero
		// times.
		for (i = 0; i < (3 - folio.length()); i++) {
			s.append("0");
		}
		s.append(folio);

		String idContacto = s.toString();

		// A first id inserts the counter row with the folio used; later ids update the stored
		// folio to the value just used.
		if(!existiaFolio) {
			s = new StringBuilder("Insert Into ");
			s.append(base);
			s.append(".Folios(Tabla, Campo, Filtro, Folio, Prefijo) Values('prospectosContactos','idContacto','");
			s.append(idProspecto);
			s.append("','"); 
			s.append(folio); 
			s.append("','"); 
			s.append(prefijo); 
			s.append("') ");

			command.execute(s.toString());
		} else {
			s = new StringBuilder("Update ");
			s.append(base);
			s.append(".Folios Set Folio  = ");
			s.append(folio);
			s.append(" Where tabla = 'prospectosContactos' And Campo = 'idContacto' And Filtro = '");
			s.append(idProspecto);
			s.append("'");

			command.execute(s.toString());
		}

		return idContacto;
	}	
	
	/**
	 * Builds the BI disposition for a sale from the latest valuation, the prospect, the car, the
	 * executive and the product. Disposition 100 reports the delivery date and any other code the
	 * invoice date.
	 */
	protected SendDispositionObject getMapVentasRealTimeBI(String poolName, String database, String marca, Ventas ventas, int disposition, boolean habilitarSeminuevos){
		SendDispositionObject dispositionObject = new SendDispositionObject();

		//inicio - Variables extra
		String idProspecto = ventas.getValue("IdProspecto");
		Valuacion valuacion = new Valuacion(getDatasource(poolName), database);
		valuacion.search("IdProspecto = '" + idProspecto + "'", " solicitud desc limit 1");
		Prospectos prospectos = new Prospectos(getDatasource(poolName), database);
		prospectos.search("IdProspecto='" + idProspecto + "'");
		Autos autos = new Autos(getDatasource(poolName), "sicopdb");
		autos.search("IdAuto = '" + ventas.getValue("IdAuto") + "'");
		Ejecutivos ejecutivos = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
		ejecutivos.search("IdEjecutivo='" + prospectos.getValue("IdPropietario") + "'");
		Productos productos = new Productos(getDatasource(poolName), marca);
		productos.search("IdProducto='" + prospectos.getValue("IdProducto") + "'");
		// With pre-owned stock enabled, the version name comes from the pre-owned product lookup;
		// otherwise it is the brand product's name.
		String version = habilitarSeminuevos ? getNombreVersionValuacion(prospectos.getValue("IdProducto"),habilitarSeminuevos,poolName,database,marca) : productos.getValue("Nombre");
		//fin - Variables extra

		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("idventa", ventas.getValue("IdVenta"));
		parameters.put("idejecutivo", ventas.getValue("IdEjecutivo"));
		parameters.put("nombreejecutivo", ejecutivos.getNombreCompleto());
		parameters.put("fecha", (disposition == 100 ? ventas.getValue("Entrega") : ventas.getValue("Facturada")));
		parameters.put("auto", autos.getValue("Nombre"));
		parameters.put("version", version);
		parameters.put("aniomodelo", ventas.getValue("Modelo"));
		parameters.put("idvaluacion", (valuacion.getValue("IdValuacion") != null ? valuacion.getValue("IdValuacion") : ""));
		parameters.put("fechaprimercontacto",prospectos.getValue("PrimerContacto"));
		parameters.put("vin",ventas.getValue("VIN"));
		parameters.put("factura",ventas.getValue("Factura"));

		dispositionObject.setIdProspecto(idProspecto);
		dispositionObject.setIdventa(ventas.getValue("IdVenta"));
		dispositionObject.setFecha((disposition == 100 ? ventas.getValue("Entrega") : ventas.getValue("Facturada")));
		dispositionObject.setVin(ventas.getValue("VIN"));
		dispositionObject.setFactura(ventas.getValue("Factura"));
		dispositionObject.setIdEjecutivo(ventas.getValue("IdEjecutivo"));
		// A null, empty, "null" or "na" valuation id is sent as an empty string.
		dispositionObject.setIdvaluacion(this.validarvacio(valuacion.getValue("IdValuacion"), ""));
		dispositionObject.setFechaprimercontacto(prospectos.getValue("PrimerContacto"));

		return dispositionObject;
	}
	
	/**
	 * Returns the first argument unless it is null, empty, or "null"/"na" in any letter case; then
	 * the second under the same rule; otherwise "". For example, ("NA", "X") returns "X".
	 */
	public  String validarvacio(String  primerCampo, String segundoCampo) 
	{
		String texto="";
		
		if(primerCampo == null)
			primerCampo = "";
		
		if(segundoCampo == null)
			segundoCampo = "";
		
		if(primerCampo.equals("") || primerCampo.toLowerCase().equals("null") || primerCampo.toLowerCase().equals("na"))
		{
			
			if(segundoCampo.equals("") || segundoCampo.toLowerCase().equals("null") || segundoCampo.toLowerCase().equals("na"))
				texto = "";
			else
				texto = segundoCampo;
			
		}
		else
			texto = primerCampo;
		
		return texto;
	}
		
	/**
	 * Looks the product up on the pre-owned server, in the corporate database by default, or in
	 * the pre-owned database when pre-owned stock is enabled and the Habilitar/NuevoInventario
	 * parameter is "1".
	 */
	private String getNombreVersionValuacion(String idVersion,boolean habilitarSeminuevos,String poolName,String database,String marca){
		String nombreVersion;
		String servidorSeminuevos = this.getServerSeminuevo();
		String base = this.getCorporateDatabase();

		if(habilitarSeminuevos && "1".equals(this.getParametroDeSistema(poolName, database, marca, "Habilitar", "NuevoInventario"))){
			base = this.getSeminuevosDatabase();
		}

		Productos productos = new Productos(getDatasource(servidorSeminuevos) , base);
		productos.search("IdProducto='" + idVersion + "'");

		nombreVersion = productos.getValue("Nombre");

		return nombreVersion;
	}
	
	/**
	 * Fixed database name that getNombreVersionValuacion switches to for pre-owned products.
	 */
	public String getSeminuevosDatabase() {
		return "sicopdbseminuevos";
	}

}
