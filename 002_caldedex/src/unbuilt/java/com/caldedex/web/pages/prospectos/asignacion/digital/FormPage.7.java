/*
 * Writes the prospect side of a digital assignment and creates the follow-up record that goes with
 * it. `setProspectoIdCompartidoAux` and `setOnlyAssingProspectoIdCompartido` each run two UPDATE
 * statements on `Prospectos`, one for the owner and one for the shared executive. When
 * `ValidaSeminuevo` is on, the first also swaps the vehicle in the prospect, business type,
 * product-of-interest and follow-up tables. The `setSeguimiento` overloads forward their defaults
 * to the six-argument version, which inserts the follow-up. That version also sets `isMulti`, so
 * callers can read which status path it took.
 */
package com.caldedex.web.pages.prospectos.asignacion.digital;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.ProspectosTipoDeNegocio;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.sicopbdc.BasesDeDatos;
import com.caldedex.web.common.database.sicopbdc.Marcas;

public class FormPage extends CALDEDEXCommonCodeUnified {

    /**
     * Set by each six-argument `setSeguimiento` call with a valid session: true when the
     * multi-follow-up path supplied the status values, false otherwise. It keeps its previous
     * value when the session is invalid.
     */
    boolean isMulti;
	/**
	 * Time zone for the `FechaCompartido` and `Modificado` stamps and for the inserted follow-up.
	 */
	private String zonaHoraria = "America/Mexico_City";
    /**
     * Returns true only when both UPDATE statements ran, or whatever the delegated call returns.
     */
    public boolean setProspectoIdCompartidoAux(String idProspecto, String IdDistribuidor, String idEjecutivo, String idCompartidoNuevo, String idCompartido, String idCompartidoCAC, String fechaCompartidoCAC, boolean isIdPropietarioOriginal) {
        boolean b = false;
        // Direct writing happens when the request's `TipoAsignacion` is "0" or the caller marks
        // the executive as the original owner; any other case goes to the lookup in the else
        // branch.
        if ("0".equalsIgnoreCase(getParameter("TipoAsignacion")) || isIdPropietarioOriginal) {
            String sPropietario = null;
            String sCompartido = null;
            // Full reassignment applies when the Nissan flow is on, when `idCompartido` is
            // "0000000000" or empty, or when `PermiteCambiarDistribuidor` is "1". Otherwise only
            // the assignment flags are updated.
            if ((nuevoFlujoCac && isProspectoNissan(idProspecto)) || idCompartido.equalsIgnoreCase("0000000000") || idCompartido.length() == 0 || getParametroDeSistema("ProspectosAsignacion", "PermiteCambiarDistribuidor").equalsIgnoreCase("1")) {
                sCompartido = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set  FechaCompartido = '" + getFechaProgramada(true, zonaHoraria) + "', IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '" + getFechaProgramada(true, zonaHoraria) + "',  Digital = 1, IdCompartido = '" + idCompartidoNuevo + "', ";
                // The CAC columns and `IdOrigen` (taken from the session's `IdDistribuidor`) are
                // added only on the Nissan flow and when `idCompartidoCAC` differs from
                // "0000000000".
                if (nuevoFlujoCac && isProspectoNissan(idProspecto) && !"0000000000".equals(idCompartidoCAC)) {
                    sCompartido = sCompartido + "IdCompartidoCAC = '" + idCompartidoCAC + "', FechaCompartidoCAC = '" + fechaCompartidoCAC + "', IdOrigen = '" + getSessionValue("IdDistribuidor") + "', ";
                }

                sCompartido = sCompartido + "IdDistribuidor = '" + IdDistribuidor + "', Asignado = 2 Where IdProspecto = '" + idProspecto + "'";
                // The owner statement puts `idEjecutivo` into `IdPropietario`, while the shared
                // statement puts `idCompartidoNuevo` into `IdCompartido`. Both set `Digital = 1`,
                // `Asignado = 2` and the distributor.
                sPropietario = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set FechaCompartido = '" + getFechaProgramada(true, zonaHoraria) + "', IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '" + getFechaProgramada(true, zonaHoraria) + "',  Digital = 1,   IdPropietario = '" + idEjecutivo + "', IdDistribuidor = '" + IdDistribuidor + "', Asignado = 2  Where IdProspecto = '" + idProspecto + "'";
                // The vehicle swap is written before the two UPDATEs run. Those statements do not
                // touch `IdAuto` or `IdProducto`, so the swap survives.
                if (getParametroDeSistema("ProspectosAsignacion", "ValidaSeminuevo").equalsIgnoreCase("1")) {
                    String idAutoNuevo = "";
                    String idAutoANT = "";
                    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                    prospectos.search("IdProspecto='" + idProspecto + "'");
                    // The old `IdAuto` must be captured before `setValue` replaces it, because the
                    // product-of-interest update below matches rows by that old value.
                    idAutoANT = prospectos.getValue("IdAuto");
                    idAutoNuevo = getAutoSeminuevo(IdDistribuidor, prospectos.getValue("IdAuto"));
                    prospectos.setValue("IdAuto", idAutoNuevo);
                    prospectos.setValue("IdProducto", "0000000000");
                    prospectos.update(false);
                    ProspectosTipoDeNegocio prospectosTipoDeNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                    prospectosTipoDeNegocio.search("IdProspecto='" + idProspecto + "'");
                    prospectosTipoDeNegocio.setValue("IdAuto", idAutoNuevo);
                    prospectosTipoDeNegocio.setValue("IdProducto", "0000000000");
                    prospectosTipoDeNegocio.update();
                    ConnectionManager connProspectosTipoDeNegocio = getConnectionManager(getServerPoolName());
                    // Only rows of the business-type process that still carry the old vehicle are
                    // changed.
                    connProspectosTipoDeNegocio.execute("Update " + getDealerDatabase() + ".ProspectosTipoProductoDeInteres Set IdAuto = '" + idAutoNuevo + "' , IdProducto = '0000000000'  Where IdProceso='" + prospectosTipoDeNegocio.getValue("IdProceso") + "' And IdAuto = '" + idAutoANT + "'");
                    connProspectosTipoDeNegocio.close();
                    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                    seguimientos.search("IdProspecto='" + idProspecto + "'");
                    seguimientos.setValue("IdAuto", idAutoNuevo);
                    seguimientos.setValue("IdProducto", "0000000000");
                    seguimientos.update();
                }
            } else {
                // In this branch owner and shared columns are left as they are; both statements
                // only set `Asignado = 2` and the modification stamp.
                sCompartido = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set Asignado = 2, IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '" + getFechaProgramada(true, zonaHoraria) + "'  Where IdProspecto = '" + idProspecto + "'";
                sPropietario = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set Asignado = 2, IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '" + getFechaProgramada(true, zonaHoraria) + "'  Where IdProspecto = '" + idProspecto + "'";
                // Same vehicle swap as in the full branch. The follow-up and product-of-interest
                // updates run in the other order here, which does not change the outcome.
                if (getParametroDeSistema("ProspectosAsignacion", "ValidaSeminuevo").equalsIgnoreCase("1")) {
                    String idAutoNuevo = "";
                    String idAutoANT = "";
                    Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                    prospectos.search("IdProspecto='" + idProspecto + "'");
                    idAutoANT = prospectos.getValue("IdAuto");
                    idAutoNuevo = getAutoSeminuevo(IdDistribuidor, prospectos.getValue("IdAuto"));
                    prospectos.setValue("IdAuto", idAutoNuevo);
                    prospectos.setValue("IdProducto", "0000000000");
                    prospectos.update(false);
                    ProspectosTipoDeNegocio prospectosTipoDeNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                    prospectosTipoDeNegocio.search("IdProspecto='" + idProspecto + "'");
                    prospectosTipoDeNegocio.setValue("IdAuto", idAutoNuevo);
                    prospectosTipoDeNegocio.setValue("IdProducto", "0000000000");
                    prospectosTipoDeNegocio.update();
                    Seguimientos seguimientos = new Seguimientos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
                    seguimientos.search("IdProspecto='" + idProspecto + "'");
                    seguimientos.setValue("IdAuto", idAutoNuevo);
                    seguimientos.setValue("IdProducto", "0000000000");
                    seguimientos.update();
                    ConnectionManager connProspectosTipoDeNegocio = getConnectionManager(getServerPoolName());
                    connProspectosTipoDeNegocio.execute("Update " + getDealerDatabase() + ".ProspectosTipoProductoDeInteres Set IdAuto = '" + idAutoNuevo + "' , IdProducto = '0000000000'  Where IdProceso='" + prospectosTipoDeNegocio.getValue("IdProceso") + "' And IdAuto = '" + idAutoANT + "'");
                    connProspectosTipoDeNegocio.close();
                }
            }
            // Each statement runs on its own connection. Because `&&` short-circuits, the shared
            // statement is skipped when the owner statement fails. Both connections are closed
            // either way.
            ConnectionManager propietario = getConnectionManager(getServerPoolName());
            ConnectionManager compartido = getConnectionManager(getServerPoolName());
            if (propietario.execute(sPropietario) && compartido.execute(sCompartido)) {
                b = true;
            }
            propietario.close();
            compartido.close();
        } else {
            Prospectos prospectos = new Prospectos(getDatasource(getServerPoolName()), getSessionValue("BaseDeDatos"));
            prospectos.search("IdProspecto='" + idProspecto + "'");
            // A valid original owner takes the assignment; otherwise it goes by assignment type
            if (prospectos.getValue("IdPropietarioOriginal") != null && !prospectos.getValue("IdPropietarioOriginal").isEmpty() && !prospectos.getValue("IdPropietarioOriginal").contains("0000000000")) {
                // Forwards to the six-argument overload with the original owner in the executive
                // position and true as the last argument.
                b = setProspectoIdCompartidoAux(idProspecto, IdDistribuidor, prospectos.getValue("IdPropietarioOriginal"), idCompartidoNuevo, idCompartido, true);
            } else {
                // Leaves the choice of executive to `setEjecutivoxTipoAsignacionAux`, passing the
                // fixed title and message strings and the sales business type.
                b = setEjecutivoxTipoAsignacionAux(prospectos, IdDistribuidor, idEjecutivo, idCompartidoNuevo, "Titulo para tipo de Asignacion", "Mensaje para tipo de Asignacion", getParametroDeSistema("TipoNegocio", "Venta"));
            }
        }
        return b;
    }
    /**
     * A reduced form of `setProspectoIdCompartidoAux`: no `TipoAsignacion` gate, no CAC columns,
     * no vehicle swap. It returns false without touching the database when its condition fails.
     */
    public boolean setOnlyAssingProspectoIdCompartido(String idProspecto, String IdDistribuidor, String idEjecutivo, String idCompartidoNuevo, String idCompartido) {
        boolean b = false;
            String sPropietario = null;
            String sCompartido = null;
            // `&&` binds tighter than `||`, so this reads as (Nissan flow) or `idCompartido`
            // "0000000000" or `idCompartido` empty.
            if (nuevoFlujoCac && isProspectoNissan(idProspecto) || idCompartido.equalsIgnoreCase("0000000000") || idCompartido.length() == 0) {
                sCompartido = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set  FechaCompartido = '" + getFechaProgramada(true, zonaHoraria) + "', IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '" + getFechaProgramada(true, zonaHoraria) + "',  Digital = 1, IdCompartido = '" + idCompartidoNuevo + "', IdDistribuidor = '" + IdDistribuidor + "', Asignado = 2 Where IdProspecto = '" + idProspecto + "'";
                sPropietario = "Update " + getSessionValue("BaseDeDatos") + ".Prospectos Set FechaCompartido = '" + getFechaProgramada(true, zonaHoraria) + "', IdModificado = '" + getSessionValue("IdUsuario") + "', Modificado = '" + getFechaProgramada(true, zonaHoraria) + "',  Digital = 1,   IdPropietario = '" + idEjecutivo + "', IdDistribuidor = '" + IdDistribuidor + "', Asignado = 2  Where IdProspecto = '" + idProspecto + "'";
          
          ConnectionManager propietario = getConnectionManager(getServerPoolName());
          ConnectionManager compartido = getConnectionManager(getServerPoolName());
          // As in the longer method, a failed owner statement skips the shared one, and the result
          // is true only when both succeed.
          if (propietario.execute(sPropietario) && compartido.execute(sCompartido)) {
              b = true;
          }
          propietario.close();
          compartido.close();
 
  
       }
        return b;
    }
    /**
     * Forwards with false; this overload then passes use code 7.
     */
    public String setSeguimiento(String IdProspecto, String pool, String BD, String idMarca) {
		return setSeguimiento(IdProspecto, pool, BD, idMarca, false);
	}
    /**
     * Forwards with false and the caller's use code; `onlyAssignProcess` reaches the insert
     * through this overload with 237.
     */
    public String setSeguimiento(String IdProspecto, String pool, String BD, String idMarca, int idUso) {
		return setSeguimiento(IdProspecto, pool, BD, idMarca, false, idUso);
	}
	/**
	 * Metodo publico, que define el seguimiento de un prospecto.
	 * @param IdProspecto  		Identificador del prospecto al que se le debe de insertar el seguimiento.
	 * @param pool               Nombre del recurso BDC.
	 * @param BD                 Nombre de la Base de Datos que se encuentra en BDC
	 * @return Regresa el Id del seguimiento insertado
	 */
    public String setSeguimiento(String IdProspecto, String pool, String BD, String idMarca, boolean digital) {
		// Forwards to the six-argument version with false and use code 7.
		return setSeguimiento(IdProspecto, pool, BD, idMarca, false, 7);
	}
	/**
	 * Inserts one follow-up for the prospect in the given pool and database and returns its
	 * `IdSeguimiento`. It returns "" when the session is invalid.
	 */
	public String setSeguimiento(String IdProspecto, String pool, String BD, String idMarca, boolean digital, int idUso) {
		Prospectos prospectos = new Prospectos(getDatasource(pool), BD);
		Seguimientos seguimientos = new Seguimientos(getDatasource(pool), BD);
		// The brand name read here selects the system parameters and the activity lookups below.
		Marcas marcas = new Marcas(getDatasource("sicopbdc"), "sicopbdc");
		marcas.search("IdMarca='" + idMarca + "'");
		boolean b = false;
		String IdSeguimiento = "";
		if (isValidSession()) {
			prospectos.addRow();
			prospectos.setValue("IdProspecto", IdProspecto);
			// The prospect is read by key, and its values fill most of the follow-up's columns.
			prospectos.searchById();
			seguimientos.addRow();
			seguimientos.setValue("IdProspecto", IdProspecto);
			ProspectosTipoDeNegocio tipoNegocio = new ProspectosTipoDeNegocio(getDatasource(getServerPoolName()), getDealerDatabase());
			// Finds the business-type row whose `PrimerContacto` matches the prospect's, to take
			// its `IdProceso`.
			tipoNegocio.search("IdProspecto='"+escapeSqlLiteral(IdProspecto)+"' And PrimerContacto='"+prospectos.getValue("PrimerContacto")+"'");
			// When the prospect has an `IdOrigen` that is not "000000" and differs from the
			// session's `IdBaseDeDatos`, the follow-up id gets a "D" prefix dependency.
			if (!prospectos.isEmpty("IdOrigen") && !"000000".equals(prospectos.getValue("IdOrigen")) && !getSessionValue("IdBaseDeDatos").equals(prospectos.getValue("IdOrigen"))) {
				seguimientos.getColumn("IdSeguimiento").addDependency("D", CommonDatabaseConstants.DependencyType.Prefix);
			}
			seguimientos.setTimeZone(zonaHoraria);
			// The explicit `setValue` calls come after this initialization, so they decide the
			// final value of each column they name.
			initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{seguimientos});
			seguimientos.setValue("IdProceso", tipoNegocio.getValue("IdProceso"));
			seguimientos.setValue("Tipo", "N");
			boolean isMS=false;
            String idSubstatus="";
            String idEtapa="";
            String IdStatus="";
			// On the multi-follow-up path, the five lookups by use code and brand give activity
			// type (1), activity detail (2), status (3), substatus (4) and stage (5). Status,
			// substatus and stage are kept for the prospect update after the insert.
			if (getParametroDeSistema("AsignacionMultiSeguimiento", "Habilitar").equalsIgnoreCase("1") && isMultiSeguimiento(prospectos.getValue("IdDistribuidor"))) {
				idSubstatus = getTipoActividadDetalleStatus(idUso, getPoolDealer(prospectos.getValue("IdDistribuidor")), marcas.getValue("Nombre"), 4);
				idEtapa = getTipoActividadDetalleStatus(idUso, getPoolDealer(prospectos.getValue("IdDistribuidor")), marcas.getValue("Nombre"), 5);
				IdStatus = getTipoActividadDetalleStatus(idUso, getPoolDealer(prospectos.getValue("IdDistribuidor")), marcas.getValue("Nombre"), 3);
				seguimientos.setValue("IdSubstatus", idSubstatus);
				seguimientos.setValue("IdStatus", IdStatus);
                seguimientos.setValue("IdTipoActividadDetalle", getTipoActividadDetalleStatus(idUso, getPoolDealer(prospectos.getValue("IdDistribuidor")), marcas.getValue("Nombre"), 2));
                seguimientos.setValue("IdTipoActividad", getTipoActividadDetalleStatus(idUso, getPoolDealer(prospectos.getValue("IdDistribuidor")), marcas.getValue("Nombre"), 1));
                isMS=true;
			} else {
				seguimientos.setValue("IdStatus", prospectos.getValue("IdStatus"));
                seguimientos.setValue("IdTipoActividadDetalle", getParametroDeSistema(pool, BD, marcas.getValue("Nombre"), "RecienAsignado", "TipoActividadDetalle"));
                seguimientos.setValue("IdTipoActividad", getParametroDeSistema(pool, BD, marcas.getValue("Nombre"), "RecienAsignado", "TipoActividad"));
            }
			BasesDeDatos basesDeDatos = new BasesDeDatos(getDatasource("sicopbdc"), "sicopbdc");
			basesDeDatos.search("IdBaseDeDatos='"+prospectos.getValue("IdDistribuidor") +"'");
			// For use code 4 the date comes from the agenda field; if that field has no '-' or
			// anything throws, the fallback date below is used.
			if (idUso == 4) {
				try {
					String originalString = getParameter("txtIdEjecutivoAgenda");
					// The last '-' separates date and time in the agenda value
					int lastIndex = originalString.lastIndexOf('-');
	
					if (lastIndex != -1) {
						// Only the last '-' becomes a space: "x-y-z" turns into "x-y z".
						String modifiedString = originalString.substring(0, lastIndex) + " " + originalString.substring(lastIndex + 1);
						System.out.println(modifiedString);
						seguimientos.setValue("Programada", modifiedString); 
					} else {
						seguimientos.setValue("Programada", getFechaAsignacion().isEmpty()? getFechaProgramada(true) : getFechaAsignacion());
					}
				}catch (Exception e) {
					// A null agenda parameter fails at `lastIndexOf` and ends up here, using the
					// assignment date or, when that is empty, `getFechaProgramada(true)`.
					seguimientos.setValue("Programada", getFechaAsignacion().isEmpty()? getFechaProgramada(true) : getFechaAsignacion());
				}
			}else {
				// When the dealer's `ValidaFechaAtencion` is "1", the date is computed from the
				// distributor and `getDiasSumados()`; otherwise the same fallback as above is
				// used.
				if (getParametroDeSistema(getPoolDealer(prospectos.getValue("IdDistribuidor")), basesDeDatos.getValue("Nombre"), marcas.getValue("Nombre"), "Asignacion", "ValidaFechaAtencion").equals("1")) {
					seguimientos.setValue("Programada", getFechaProgramadaAsign(prospectos.getValue("IdDistribuidor"), getDiasSumados()));
				} else {
					seguimientos.setValue("Programada", getFechaAsignacion().isEmpty()? getFechaProgramada(true) : getFechaAsignacion());
				}
			}
			seguimientos.setValue("Aviso", false);
			seguimientos.setValue("Observaciones", "Prospecto Asignado. Presentacion del Asesor. "+getParameter("Observaciones"));
			seguimientos.setValue("Contacto", prospectos.getNombreCompleto());
			if (getParameter("isEncuestaBDC").equalsIgnoreCase("1") ) {
				seguimientos.setValue("Cumplida", "1900-01-01 00:00:00");
				seguimientos.setValue("Exitosa", false);
				seguimientos.setValue("ObservacionesCumplimiento", "");
			} else {
				seguimientos.setValue("Cumplida", "1900-01-01 00:00:00");
				seguimientos.setValue("Exitosa", false);
				seguimientos.setValue("ObservacionesCumplimiento", "");
			}
			seguimientos.setValue("IdCallCenter", "");
			seguimientos.setValue("IdAuto", prospectos.getValue("IdAuto"));
			seguimientos.setValue("IdProducto", prospectos.getValue("IdProducto"));
			seguimientos.setValue("Modelo", prospectos.getValue("Modelo"));
			seguimientos.setValue("IdColor", prospectos.getValue("IdColor"));
			seguimientos.setValue("IdFuente", prospectos.getValue("IdFuente"));
			seguimientos.setValue("IdTipoDeCierre", prospectos.getValue("IdTipoDeCierre"));
			seguimientos.setValue("IdTipoDeCompra", prospectos.getValue("IdTipoDeCompra"));
			seguimientos.setValue("IdTipoDeVenta", prospectos.getValue("IdTipoDeVenta"));
			seguimientos.setValue("IdPropietario", prospectos.getValue("IdPropietario"));
			seguimientos.setValue("IdCreado", getSessionValue("IdUsuario"));
			seguimientos.setValue("IdTipoNegocio", getParametroDeSistema("TipoNegocio", "Venta"));
			
			// `isMulti` is updated right after the insert, whether or not the insert succeeded.
			b = seguimientos.insert();
			isMulti=isMS;
			
            // The prospect's status, substatus and stage are changed and the substatus logged only
            // when the row was inserted and the multi path was taken.
            if(b && isMS){
                setStatusSubstatusEtapaProspecto(pool, BD, IdProspecto, IdStatus , idSubstatus, idEtapa);
                insertBitacoraSubStatus( pool,  BD,  IdProspecto, idSubstatus);
            }
			// Read after the insert, so it carries the id stored for the new row.
			IdSeguimiento = seguimientos.getValue("IdSeguimiento");
		}
		return IdSeguimiento;

	}

	/**
	 * Forwards to the overload with false as the fourth argument.
	 */
	public void cumplirSeguimientosAtrasados(String idProspecto, String pool, String BD) {
		cumplirSeguimientosAtrasados(idProspecto, pool, BD, false);
	}

	/**
	 * Same escaping as `sqlText`: backslashes are doubled first, then single quotes, and null
	 * stays null.
	 */
	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	

}
