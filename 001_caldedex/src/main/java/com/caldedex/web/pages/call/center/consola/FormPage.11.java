package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.call.center.CALDEDEXCallCenterCommonPage;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasCorreos;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasMotivosNoShow;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasNombre;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasProgramarCita;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntasTelefonos;
import com.caldedex.web.common.database.sicopbdc.PreguntasCatalogos;

public class FormPage extends CALDEDEXCallCenterCommonPage {

  protected boolean saveEncuestasPreguntasCatalogos() {
    boolean b = false;
    String idCatalogo = "";
    String vista = "";
    try {
      ConnectionManager connection = getConnectionManager(getPoolNameSource());
      try {
        if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta")) {
          // The question id is escaped before it goes into the SQL literal
          if (connection.executeQuery("Select IdCatalogo From " + getDataBaseNameSource() + ".EncuestasPreguntas Where IdPregunta = '" + getParameter("IdPregunta").replace("\\", "\\\\").replace("'", "''") + "';")) {
            // When several rows match, the last IdCatalogo read wins; with no match idCatalogo
            // stays empty and the else branch runs instead.
            while (connection.next()) {
              idCatalogo = connection.getString("IdCatalogo");
            }
          }
        }
        // An empty idCatalogo means the question has no catalog of its own, so every catalog in
        // catalogospreguntas is tried against the request.
        if (idCatalogo.length() > 0) {
          try {
            System.out.println("CATALOGOA" + idCatalogo);
            // Each selected option arrives as a repeated request parameter named "CATALOGOA" plus
            // the catalog id, so a multi-select yields one value per choice.
            String[] parameters = request.getParameterValues("CATALOGOA" + idCatalogo);
            boolean selected = false;
            // No parameters means nothing was selected and nothing is inserted; no existing rows
            // are removed either way.
            if (parameters != null) {
              // One new row is inserted per selected value, so submitting the same form twice
              // inserts the values twice.
              for (int i = 0;i <= parameters.length - 1;i++) {
                PreguntasCatalogos preguntasCatalogos;
                if (isCallCenter()) {
                  // Call center requests write to the BDC database, others to the dealer database;
                  // the same split is repeated for every table in this class.
                  preguntasCatalogos = new PreguntasCatalogos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                } else {
                  preguntasCatalogos = new PreguntasCatalogos(getDatasource(getPoolNameSource()), getDealerDatabase());
                }
                preguntasCatalogos.addRow();
                preguntasCatalogos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
                preguntasCatalogos.setValue("IdPregunta", getParameter("IdPregunta"));
                preguntasCatalogos.setValue("IdCatalogo", idCatalogo);
                preguntasCatalogos.setValue("Valor", parameters[i]);
                preguntasCatalogos.insert();
              }
            }
          } catch (Exception e) {
            registerError("saveEncuestasPreguntasCatalogos.connectionManager", e);
          }
        } else {
          try {
            // The catalog id is reassigned for each row, so each insert below is tagged with the
            // catalog whose parameter name matched.
            if (connection.executeQuery("Select IdCatalogo From " + getDataBaseNameSource() + ".catalogospreguntas;")) {
              while (connection.next()) {
                idCatalogo = connection.getString("IdCatalogo");
                String[] parameters = request.getParameterValues("CATALOGOA" + idCatalogo);
                boolean selected = false;
                if (parameters != null) {
                  for (int i = 0;i <= parameters.length - 1;i++) {
                    PreguntasCatalogos preguntasCatalogos;
                    if (isCallCenter()) {
                      preguntasCatalogos = new PreguntasCatalogos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
                    } else {
                      preguntasCatalogos = new PreguntasCatalogos(getDatasource(getPoolNameSource()), getDealerDatabase());
                    }
                    preguntasCatalogos.addRow();
                    preguntasCatalogos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
                    preguntasCatalogos.setValue("IdPregunta", getParameter("IdPregunta"));
                    preguntasCatalogos.setValue("IdCatalogo", idCatalogo);
                    preguntasCatalogos.setValue("Valor", parameters[i]);
                    preguntasCatalogos.insert();
                  }
                }
              }
            }
          } catch (Exception e) {
            registerError("saveEncuestasPreguntasCatalogos.connectionManager", e);
          }
        }
      } catch (Exception exception) {
        registerError("saveEncuestasPreguntasCatalogos.ConnectionManager", exception);
      }
      // The connection is closed only when no exception escapes the inner block; the inner catch
      // keeps query and insert errors from skipping this close.
      connection.close();
    } catch (Exception e) {
      registerError("saveEncuestasPreguntasCatalogos", e);
    }
    // The result is always false, so callers cannot use it to tell success from failure.
    return b;
  }

  /**
   * Stores the chosen no-show reasons, one row per value of the parameter named by the session
   * IdEncuesta plus "MNS".
   */
  protected boolean saveEncuestasPreguntaMotivosNoShow() {
    boolean b = false;
    try {
      try {
        try {
          String[] parameters = request.getParameterValues(getSessionVariable("IdEncuesta") + "MNS");
          if (parameters != null) {
            for (int i = 0;i <= parameters.length - 1;i++) {
              EncuestasPreguntasMotivosNoShow motivos;
              if (isCallCenter()) {
                motivos = new EncuestasPreguntasMotivosNoShow(getDatasource(getBDCPoolName()), getBDCDatabaseName());
              } else {
                motivos = new EncuestasPreguntasMotivosNoShow(getDatasource(getPoolNameSource()), getDealerDatabase());
              }
              motivos.addRow();
              motivos.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
              motivos.setValue("IdPregunta", getParameter("IdPregunta"));
              // Each value is inserted unconditionally, so duplicates in the request or repeated
              // submits produce duplicate rows.
              motivos.setValue("Valor", parameters[i]);
              motivos.insert();
            }
          }
        } catch (Exception e) {
          registerError("saveEncuestasPreguntaMotivosNoShow.connectionManager", e);
        }
      } catch (Exception e) {
        registerError("saveEncuestasPreguntaMotivosNoShow.ConnectionManager", e);
      }
    } catch (Exception e) {
      registerError("saveEncuestasPreguntaMotivosNoShow", e);
    }
    return b;
  }

  protected boolean saveEncuestasPreguntasDatosPrincipales() {
    return saveEncuestasPreguntasDatosPrincipales(false);
  }

  /**
   * Saves the name answer for the survey detail and, outside the call center, copies it onto the
   * prospect; isDespedida suppresses refreshing the on-screen and session full name.
   */
  protected boolean saveEncuestasPreguntasDatosPrincipales(boolean isDespedida) {
    boolean b = false;
    boolean isExist = false;
    EncuestasPreguntasNombre nombre;
    if (isCallCenter()) {
      nombre = new EncuestasPreguntasNombre(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    } else {
      nombre = new EncuestasPreguntasNombre(getDatasource(getPoolNameSource()), getDealerDatabase());
    }
    String param;
    // With the MonitorBDC isCAC flag set to "1", the form fields are suffixed with IdEncuesta plus
    // "00001" instead of the question id; for IdEncuesta 12 the field becomes "Nombre1200001".
    if (getParametroDeSistema("MonitorBDC", "isCAC").equalsIgnoreCase("1")) {
      param = getParameter("IdEncuesta") + "00001";
    } else {
      param = getParameter("IdPregunta");
    }
    getSessionVariable("IdPregunta");
    // All of Nombre, Paterno and Materno must be present, while SegundoNombre is optional and
    // stored as given.
    if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("Nombre" + param) && isValidParameter("Paterno" + param) && isValidParameter("Materno" + param)) {
      nombre.addRow();
      nombre.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
      nombre.setValue("IdPregunta", getParameter("IdPregunta"));
      // The lookup runs before the new values are set so it matches on IdDetalleEncuesta and
      // IdPregunta only.
      isExist = nombre.searchById();
      nombre.setValue("Nombre", getParameter("Nombre" + param));
      nombre.setValue("SegundoNombre", getParameter("SegundoNombre" + param));
      nombre.setValue("Paterno", getParameter("Paterno" + param));
      nombre.setValue("Materno", getParameter("Materno" + param));
      // An existing answer row is left as it was; the new name values are set on the row but only
      // written for a new row.
      if (!isExist) {
        nombre.insert();
      }
      if (!isCallCenter()) {
        String idProspecto = getSessionVariable("IdProspecto");
        boolean isExistProspecto = false;
        boolean update = false;
        Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        prospectos.addRow();
        prospectos.setValue("IdProspecto", idProspecto);
        isExistProspecto = prospectos.searchById();
        prospectos.setValue("Nombre", getParameter("Nombre" + param));
        prospectos.setValue("SegundoNombre", getParameter("SegundoNombre" + param));
        prospectos.setValue("Paterno", getParameter("Paterno" + param));
        prospectos.setValue("Materno", getParameter("Materno" + param));
        if (isValidParameter("TituloProspecto")) {
          prospectos.setValue("TituloProspecto", getParameter("TituloProspecto"));
        }
        // update is always true here, so the prospect is updated whenever it exists.
        update = true;
        if (isExistProspecto && update) {
          prospectos.update();
          if (!isDespedida) {
            // The full name joins four parts with single spaces, so a blank SegundoNombre leaves
            // two spaces between the names.
            getResponseScript().setControlValue("NombreCompleto", prospectos.getValue("Nombre") + " " + prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno"));
            setSessionVariable("NombreCompleto", prospectos.getValue("Nombre") + " " + prospectos.getValue("SegundoNombre") + " " + prospectos.getValue("Paterno") + " " + prospectos.getValue("Materno"));
          }
        }
      }
    }
    return b;
  }

  protected boolean saveEncuestasPreguntasCorreos() {
    return saveEncuestasPreguntasCorreos(false);
  }

  /**
   * Saves the e-mail answer and, outside the call center, the prospect's e-mail; shows an error
   * message when the prospect exists but the address fails validation.
   */
  protected boolean saveEncuestasPreguntasCorreos(boolean isDespedida) {
    boolean b = false;
    EncuestasPreguntasCorreos correo;
    if (isCallCenter()) {
      correo = new EncuestasPreguntasCorreos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    } else {
      correo = new EncuestasPreguntasCorreos(getDatasource(getPoolNameSource()), getDealerDatabase());
    }
    boolean isExistProspecto = false;
    boolean update = false;
    boolean insert = false;
    if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("eMail")) {
      correo.addRow();
      correo.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
      correo.setValue("IdPregunta", getParameter("IdPregunta"));
      boolean isExist = correo.searchById();
      correo.setValue("Correo", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());
      if (!isExist) {
        insert = (getParameter("eMail").trim() + "@" + getParameter("Dominio").trim()).length() > 5;
        if (insert) {
          correo.insert();
        }
      }
      if (!isCallCenter()) {
        String idProspecto = getSessionVariable("IdProspecto");
        Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        prospectos.addRow();
        prospectos.setValue("IdProspecto", idProspecto);
        isExistProspecto = prospectos.searchById();
        // The prospect is only changed when both eMail and Dominio are present and pass
        // getValideMail on the untrimmed pair.
        boolean valideMail = isValidParameter("eMail") && isValidParameter("Dominio") ? getValideMail(getParameter("eMail") + "@" + getParameter("Dominio")) : false;
        if (valideMail) {
          prospectos.setValue("eMail", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());
          // The office address is written along with the main one even when its parts are blank,
          // which leaves just "@".
          prospectos.setValue("eMailOficina", getParameter("eMailOficina").trim() + "@" + getParameter("DominioOficina").trim());
          update = prospectos.getValue("eMail").length() > 5;
        }
        if (isExistProspecto) {
          if (update) {
            // The existing survey answer row is never updated; only the prospect receives a
            // changed address.
            prospectos.update(false);
            if (!isDespedida) {
              setSessionVariable("eMail", getParameter("eMail").trim() + "@" + getParameter("Dominio").trim());
              setSessionVariable("eMailOficina", getParameter("eMailOficina").trim() + "@" + getParameter("DominioOficina").trim());
            }
          } else {
            b = false;
            String messageTitle = "Validacion de eMail.";
            String mensaje = "eMail no valido.";
            getResponseScript().cleanMessage();
            getResponseScript().setMessageTitle(messageTitle);
            getResponseScript().addError(mensaje);
            getResponseScript().showMessage();
          }
        }
      }
    }
    return b;
  }

  protected boolean saveEncuestasPreguntasTelefonos() {
    return saveEncuestasPreguntasTelefonos(false);
  }

  /**
   * Saves up to six phone answers, indexes 0 through 5, then copies the first five onto the
   * prospect's phone columns.
   */
  protected boolean saveEncuestasPreguntasTelefonos(boolean isDespedida) {
    boolean b = false;
    boolean isExistProspecto = false;
    boolean insert1 = false;
    boolean insert2 = false;
    boolean insert3 = false;
    boolean insert4 = false;
    boolean insert5 = false;
    boolean insert6 = false;
    if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta")) {
      for (int i = 0;i < 6;i++) {
        // A phone must have more than one character; a single digit is skipped.
        if (isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1) {
          EncuestasPreguntasTelefonos telefono;
          if (isCallCenter()) {
            telefono = new EncuestasPreguntasTelefonos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
          } else {
            telefono = new EncuestasPreguntasTelefonos(getDatasource(getPoolNameSource()), getDealerDatabase());
          }
          telefono.addRow();
          telefono.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
          telefono.setValue("IdPregunta", getParameter("IdPregunta"));
          telefono.setValue("Telefono", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
          telefono.setValue("Ext", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
          // The column name carries the index, as "TelefonoTipo0", so the table row needs one type
          // column per slot.
          telefono.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
          insert1 = true;
          boolean isExist = telefono.searchById();
          insert1 = true;
          if (!isExist) {
            telefono.insert();
          }
        }
        // The insertN flags record which slots held a usable phone; they decide below whether the
        // prospect is written at all.
        if (i == 0) {
          insert1 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
        } else if (i == 1) {
          insert2 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
        } else if (i == 2) {
          insert3 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
        } else if (i == 3) {
          insert4 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
        } else if (i == 4) {
          insert5 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
        } else if (i == 5) {
          insert6 = isValidParameter("Telefono" + i) && getParameter("Telefono" + i).length() > 1;
        }
      }
      if (!isCallCenter()) {
        String idProspecto = getSessionVariable("IdProspecto");
        Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        prospectos.addRow();
        prospectos.setValue("IdProspecto", idProspecto);
        isExistProspecto = prospectos.searchById();
        if (isExistProspecto) {
          for (int i = 0;i < 6;i++) {
            // Slot order maps to prospect columns: 0 Telefono1, 1 Oficina1, 2 Oficina2, 3
            // Telefono2, 4 Celular, each with its own Ext and FavouriteTelefhone column.
            switch(i) {
            // Every slot is written even when its phone is absent, so a blank field clears the
            // stored prospect number.
            case 0:
              prospectos.setValue("Telefono1", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
              prospectos.setValue("Ext3", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
              prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
              prospectos.setValue("FavouriteTelefhone2", isValidParameter("Favourite" + i) ? getParameter("Favourite" + i) : "0");
              break;
            case 1:
              prospectos.setValue("Oficina1", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
              prospectos.setValue("Ext1", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
              prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
              prospectos.setValue("FavouriteTelefhone0", isValidParameter("Favourite" + i) ? getParameter("Favourite" + i) : "0");
              break;
            case 2:
              prospectos.setValue("Oficina2", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
              prospectos.setValue("Ext2", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
              prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
              prospectos.setValue("FavouriteTelefhone1", isValidParameter("Favourite" + i) ? getParameter("Favourite" + i) : "0");
              break;
            case 3:
              prospectos.setValue("Telefono2", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
              prospectos.setValue("Ext4", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
              prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
              prospectos.setValue("FavouriteTelefhone3", isValidParameter("Favourite" + i) ? getParameter("Favourite" + i) : "0");
              break;
            case 4:
              prospectos.setValue("Celular", isValidParameter("Telefono" + i) ? setTelefono(getParameter("Telefono" + i)) : "");
              prospectos.setValue("Ext5", isValidParameter("TelefonoExtension" + i) ? setTelefono(getParameter("TelefonoExtension" + i)) : "");
              prospectos.setValue("TelefonoTipo" + i, isValidParameter("TelefonoType" + i) ? getParameter("TelefonoType" + i) : "0");
              prospectos.setValue("FavouriteTelefhone4", isValidParameter("Favourite" + i) ? getParameter("Favourite" + i) : "0");
            }
          }
          // insert6 is not checked, so a form with only the sixth phone leaves the prospect
          // unchanged.
          if (insert1 || insert2 || insert3 || insert4 || insert5) {
            prospectos.update(false);
            if (!isDespedida) {
              setSessionVariable("Telefono1", prospectos.getValue("Telefono1"));
              setSessionVariable("Telefono2", prospectos.getValue("Telefono2"));
              setSessionVariable("Oficina1", prospectos.getValue("Oficina1"));
              setSessionVariable("Oficina2", prospectos.getValue("Oficina2"));
              setSessionVariable("Celular", prospectos.getValue("Celular"));
            }
          }
        }
      }
    }
    return b;
  }

  /**
   * Records the scheduled appointment with the current date from getFecha and, for an existing
   * prospect, creates a follow-up activity from the session activity type and detail.
   */
  protected boolean saveEncuestasPreguntasProgramarCita() {
    boolean b = false;
    EncuestasPreguntasProgramarCita cita;
    if (isCallCenter()) {
      cita = new EncuestasPreguntasProgramarCita(getDatasource(getBDCPoolName()), getBDCDatabaseName());
    } else {
      cita = new EncuestasPreguntasProgramarCita(getDatasource(getPoolNameSource()), getDealerDatabase());
    }
    boolean isExistProspecto = false;
    boolean update = false;
    boolean insert = false;
    // An eMail parameter is required even though only dates are stored, so the appointment is
    // skipped when it is missing.
    if (isValidParameter("IdEncuesta") && isValidParameter("IdDetalleEncuesta") && isValidParameter("IdPregunta") && isValidParameter("eMail")) {
      cita.addRow();
      cita.setValue("IdDetalleEncuesta", getParameter("IdDetalleEncuesta"));
      cita.setValue("IdPregunta", getParameter("IdPregunta"));
      boolean isExist = cita.searchById();
      cita.setValue("Programada", getFecha());
      // An existing appointment row keeps its old Programada date.
      if (!isExist) {
        cita.insert();
      }
      if (!isCallCenter()) {
        String idProspecto = getSessionVariable("IdProspecto");
        Prospectos prospectos = new Prospectos(getDatasource(getPoolNameSource()), getDealerDatabase());
        prospectos.addRow();
        prospectos.setValue("IdProspecto", idProspecto);
        isExistProspecto = prospectos.searchById();
        if (isExistProspecto) {
          generaSeguimiento(prospectos, getFecha(), getSessionVariable("IdTipoActividad"), getSessionVariable("IdTipoActividadDetalle"), 0);
          String idDistribuidorDigital = "";
          // The check reads IdDistribuidorDigital with a capital I, while the value is read as
          // idDistribuidorDigital with a lower-case i.
          if (isValidParameter("IdDistribuidorDigital")) {
            idDistribuidorDigital = getParameter("idDistribuidorDigital");
          } else {
            idDistribuidorDigital = getSessionValue("idDistribuidorDigital");
          }
        }
      }
    }
    return b;
  }
}
