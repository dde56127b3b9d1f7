/*
 * Creates a new executive user from a submitted form. It first checks the segmentation selection,
 * then checks that the password matches its confirmation, then that the email and password pass
 * validation. It fills executive and user rows from the request and writes the dealer-side copies
 * through guardarObjetosBD, then the BDC-side executive and user rows. Only when all of these
 * succeed does it add the related assignments, support schedule, telephony, mail account, sign-on
 * configuration and extra BDC rows, and then redirect to the catalog index. The field
 * unEjecutivoBD carries state: guardarObjetosBD fills it and the constructor later reads its
 * Digital flag and syncs it, so guardarObjetosBD must run first.
 */
package com.caldedex.web.pages.call.center.catalogs.usuariosejecutivos;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.database.common.CALDEDEXTable;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.sicopbdc.AsignacionOrdenesDeSoporteUsuarios;
import com.caldedex.web.common.database.sicopbdc.CuentasDeCorreo;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefonia;
import com.caldedex.web.common.database.sicopbdc.EjecutivosTelefoniacdr;
import com.caldedex.web.common.database.sicopbdc.Usuarios;
import com.caldedex.web.common.database.sicopbdc.UsuariosBDCGM;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertPage extends FormPage
{
  /**
   * Dealer-database executive row, created along with the page object. guardarObjetosBD fills and
   * inserts it, and the synchronization step near the end of the constructor reads it again.
   */
  Ejecutivos unEjecutivoBD = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());

  public InsertPage(HttpServletRequest request, HttpServletResponse response)
  {
    super(request, response);
    // With an invalid session the page does nothing at all: it shows no message and writes
    // nothing.
    if (isValidSession())
    {
      if(this.isSelectSagementacionStellantis())
      {
        try
        {
	      try
	      {
	        // The checks run in a fixed order: confirmation, then email, then password policy. The
	        // first check that fails decides the single message shown, and nothing is written.
	        if (getParameter("Password").equals(getParameter("Confirmation")))
	        {
	          if (isValidEmail(getParameter("eMail")))
	          {
	            if (isValidPassword(getParameter("Password")))
	            {
	              com.caldedex.web.common.database.sicopbdc.Ejecutivos ejecutivo = new com.caldedex.web.common.database.sicopbdc.Ejecutivos(getDatasource(getBDCPoolName()), getBDCDatabaseName());
	              Usuarios usuario = new Usuarios(getDatasource(getBDCPoolName()), getBDCDatabaseName());
	              UsuariosBDCGM usuariosbdcgm = new UsuariosBDCGM(getDatasource(getBDCPoolName()), getBDCDatabaseName());

	              // Copies the request parameters into both BDC rows for an insert. The explicit
	              // setValue calls that follow override or add to those copied values.
	              initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{ejecutivo, usuario});

	              // The user key is taken from the executive key, so both rows share one id. Later
	              // rows read it back through usuario's IdUsuario.
	              usuario.setValue("IdUsuario", ejecutivo.getValue("IdEjecutivo"));
	              // This runs before guardarObjetosBD, which copies usuario's Password into the
	              // dealer user row, so that row also receives the encrypted value.
	              usuario.setValue("Password", encrypt(usuario.getValue("Password")));
	              usuario.setValue("IdBaseDeDatos", getSessionManager().getString("IdBaseDeDatos"));
	              usuario.setValue("UltimaFechaDeAcceso", getCurrentSQLDateTime());
	              usuario.setValue("Rol", getParameter("Rol"));

	              ConnectionManager connection = getConnectionManager(getBDCPoolName());
	              ConnectionManager connectionDB = getConnectionManager(getServerPoolName());
	              // The dealer-side rows are written first. Because && short-circuits on the next
	              // line, a false result here means the BDC executive and user inserts are never
	              // attempted.
	              boolean guardoObjectosBDC = guardarObjetosBD(ejecutivo, usuario, connectionDB);

	              // The executive row is written as raw insert sentences on the BDC connection,
	              // and the user row through its own insert. All three results must be true to
	              // enter the success branch.
	              if (guardoObjectosBDC && connection.execute(ejecutivo.getInsertSentences(), false) && usuario.insert(false))
	              {
	                getDatosAssurant(getParameter("IdEjecutivo"));
	                // Each of these assignment steps is keyed by the new executive id and runs
	                // only after both the dealer and BDC rows exist.
	                guardarRestricciones(ejecutivo.getValue("IdEjecutivo"));
	                getInsertTiposDeNegocio(ejecutivo.getValue("IdEjecutivo"));
	                getInsertTipoPrimerContacto(ejecutivo.getValue("IdEjecutivo"));
	                getInsertGruposDeTrabajo(ejecutivo.getValue("IdEjecutivo"));
	                getInsertUsuariosDistribuidores(ejecutivo.getValue("IdEjecutivo"), getParameter("IdDistribuidor"));
	                getInsertTiposDeVenta(ejecutivo.getValue("IdEjecutivo"));
	                getInsertRoles(ejecutivo.getValue("IdEjecutivo"));

	                if (isStellantis())
	                {
	                  getInsertMarcasStellantis(ejecutivo.getValue("IdEjecutivo"));
	                }
	                // Only the first valid parameter set in this chain is inserted. For example,
	                // if ColumnsMarcasQuery and ColumnsAutosQuery are both valid, only the marcas
	                // insert runs.
	                if (isValidParameters("ColumnsMarcasQuery"))
	                {
	                  getInsertMarcas(ejecutivo.getValue("IdEjecutivo"));
	                }
	                else if (isValidParameters("ColumnsDistribuidoresQuery"))
	                {
	                  getInsertDistribuidores(ejecutivo.getValue("IdEjecutivo"));
	                }
	                else if (isValidParameters("ColumnsSubcampanasQuery"))
	                {
	                  getInsertSubcampanas(ejecutivo.getValue("IdEjecutivo"));
	                }
	                else if (isValidParameters("ColumnsAutosQuery"))
	                {
	                  getInsertAutos(ejecutivo.getValue("IdEjecutivo"));
	                }
	                if (getSessionBoolean("HabilitarSeminuevos"))
	                {
	                  getSitiosSemiNuevos(ejecutivo.getValue("IdEjecutivo"));
	                }
	                if ("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC")))
	                {
	                  getRestriccionesSubcampanas(ejecutivo.getValue("IdEjecutivo"));
	                }
	                // Chooses the sync direction. With session HabilitarDigital on and
	                // NuevaSincronizacion set to "1", it syncs BDC to 20 using the origin server
	                // and database columns. Otherwise, if the dealer row's Digital flag is set and
	                // the same parameter is "1", it syncs 20 to BDC. If the parameter is not "1",
	                // neither sync runs.
	                if (getSessionBoolean("HabilitarDigital") && "1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion")))
	                {
	                  getSynchronize(this.unEjecutivoBD, "ServidorOrigen", "BaseDeDatosOrigen", CALDEDEXTable.SyncType.FromBDCTo20);
	                }
	                else if ((unEjecutivoBD.getBoolean("Digital")) &&
	                         ("1".equals(getParametroDeSistema("Habilitar", "NuevaSincronizacion"))))
	                {
	                  getSynchronize(this.unEjecutivoBD, "Servidor", "BaseDeDatos", CALDEDEXTable.SyncType.From20ToBDC);
	                }
	                // A support-order assignment row is created only when the session's IdPuesto
	                // is PR014. The row is keyed by the new user id.
	                if (getSessionValue("IdPuesto").equals("PR014"))
	                {
	                  AsignacionOrdenesDeSoporteUsuarios asignacion = new AsignacionOrdenesDeSoporteUsuarios(getDatasource(getBDCPoolName()), getBDCDatabaseName());
	                  initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{asignacion});
	                  asignacion.setValue("IdUsuario", usuario.getValue("IdUsuario"));
	                  // Each submitted Dias value is used as a column name and set to 1. For
	                  // example, Dias=A and Dias=B set columns A and B to 1; all other day columns
	                  // keep their request values.
	                  if (isValidParameters("Dias"))
	                  {
	                    String[] s = getParameterValues("Dias");
	                    for (int i = 0; i < s.length; i++)
	                    {
	                      asignacion.setValue(s[i], 1);
	                    }
	                  }
	                  asignacion.setValue("Registro", getCurrentSQLDateTime());
	                  asignacion.setValue("IdRegistro", getSessionValue("IdUsuario"));
	                  asignacion.setValue("IdModificado", getSessionValue("IdUsuario"));
	                  asignacion.getInsertSentences();
	                  asignacion.insert();
	                }
	                EjecutivosTelefonia telefonia = new EjecutivosTelefonia(getDatasource(getBDCPoolName()), getBDCDatabaseName());
	                // The row is added and keyed by the user id before the request values are
	                // copied in.
	                telefonia.addRow();
	                telefonia.setValue("IdEjecutivo", usuario.getValue("IdUsuario"));
	                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{telefonia});

	                // count records how many telephony fields came from the request, and the row
	                // is inserted further down only when count is above zero. For example, if only
	                // Extension is sent, count is 1 and the row is inserted. Servidor counts only
	                // when the session provider is 1.
	                int count = 0;
	                if (isValidParameter("UserTelefonia"))
	                {
	                  telefonia.setValue("User", getParameter("UserTelefonia"));
	                  count++;
	                }
	                if (isValidParameter("PasswordTelefonia"))
	                {
	                  telefonia.setValue("Password", getParameter("PasswordTelefonia"));
	                  count++;
	                }
	                if (isValidParameter("Agente"))
	                {
	                  telefonia.setValue("Agente", getParameter("Agente"));
	                  count++;
	                }
	                if (isValidParameter("Extension"))
	                {
	                  telefonia.setValue("Extension", getParameter("Extension"));
	                  count++;
	                }
	                if ((getSessionInteger("ProveedorTelefonico") == 1) && (isValidParameter("Servidor")))
	                {
	                  telefonia.setValue("Servidor", getParameter("Servidor"));
	                  count++;
	                }
	                // A fixed early timestamp is stored as the initial Actualizado value.
	                telefonia.setValue("Actualizado", "1900-01-01 00:00:00");

	                CuentasDeCorreo correo = new CuentasDeCorreo(getDatasource(getBDCPoolName()), getBDCDatabaseName());

	                // A mail-account row is built for every new user and keyed by the user id
	                // before the request values are copied in.
	                correo.addRow();
	                correo.setValue("IdUsuario", usuario.getValue("IdUsuario"));

	                initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{correo});

	                if (isValidParameter("ServidorSMTP")) {
	                  correo.setValue("ServidorSMTP", getParameter("ServidorSMTP"));
	                }
	                if (isValidParameter("ServidorPOP")) {
	                  correo.setValue("ServidorPOP", getParameter("ServidorPOP"));
	                }
	                if (isValidParameter("PuertoSMTP")) {
	                  correo.setValue("PuertoSMTP", getParameter("PuertoSMTP"));
	                }
	                if (isValidParameter("PuertoPOP")) {
	                  correo.setValue("PuertoPOP", getParameter("PuertoPOP"));
	                }

	                // Joins four parameters with single spaces. An empty SegundoNombre leaves two
	                // adjacent spaces in the stored name.
	                correo.setValue("Nombre", getParameter("Nombre") + " " + getParameter("SegundoNombre") + " " + getParameter("Paterno") + " " + getParameter("Materno"));
	                correo.setValue("Registro", getCurrentSQLDate());
	                correo.setValue("FirmaCorreo", "0");
	                // The mail server id comes from the Correo/Servidor system parameter, not from
	                // the request.
	                correo.setValue("IdServidorCorreo", getParametroDeSistema("Correo", "Servidor"));
	                if (isValidParameter("PasswordCorreo"))
	                {
	                  correo.setValue("Password", getParameter("PasswordCorreo"));
	                }
	                if (isValidParameter("eMailCorreo"))
	                {
	                  correo.setValue("eMail", getParameter("eMailCorreo"));
	                }

	                // The SSO value is always stored when valid, but configuration entries are
	                // written only when it equals "1". Request-supplied entries pass true, so they
	                // overwrite existing values. The fixed entries pass false, so they are only
	                // inserted where missing and existing values are kept.
	                if (isValidParameter("CorreosServidorSSO"))
	                {
	                  correo.setValue("SSO", getParameter("CorreosServidorSSO"));
	                  if (getParameter("CorreosServidorSSO").equals("1"))
	                  {

	                    if (isValidParameter("authority")) {
	                      crearConfiguracion("AzureAD", "authority", getParameter("authority"), true);
	                    }
	                    if (isValidParameter("client_id")) {
	                      crearConfiguracion("AzureAD", "client_id", getParameter("client_id"), true);
	                    }
	                    if (isValidParameter("client_secret")) {
	                      crearConfiguracion("AzureAD", "client_secret", getParameter("client_secret"), true);
	                    }

	                    if (isValidParameter("secret")) {
	                      crearConfiguracion("AzureAD", "secret", getParameter("secret"), true);
	                    }
	                    if (isValidParameter("tenant_id")) {
	                      crearConfiguracion("AzureAD", "tenant_id", getParameter("tenant_id"), true);
	                    }

	                    if (isValidParameter("urlURI")) {
	                      crearConfiguracion("AzureAD", "urlURI", getParameter("urlURI"), true);
	                    }
	                    crearConfiguracion("AzureAD", "EnvioCorreo", "https://portal.example/Conector-Microsoft/AzureAD/EnviarMailMicrosoft", false);
	                    crearConfiguracion("AzureAD", "grant_type", "password", false);
	                    crearConfiguracion("AzureAD", "HabilitarCorreo", "1", false);
	                    crearConfiguracion("AzureAD", "HabilitarValidacion", "1", false);
	                    crearConfiguracion("AzureAD", "LoginURL", "https://portal.example/Conector-Microsoft/AzureAD/InicioSesion/AzureAD", false);
	                    crearConfiguracion("AzureAD", "scope", "https://outlook.office.com/Mail.Read", false);
	                    crearConfiguracion("AzureAD", "validarURL", "https://portal.example/Conector-Microsoft/AzureAD/ValidarSesion/AzureAD", false);
	                  }
	                }
	                correo.setValue("UltimaSincronizacionCorreo", "1900-01-01 00:00:00");
	                // getGrupo places the account in the mail group that currently has the fewest
	                // accounts, or group 1 when that lookup yields nothing.
	                correo.setValue("Grupo", getGrupo());
	                correo.setValue("LoginCorrecto", true);

	                // Reapplies the request mail fields and adds STARTTLS,
	                // MantenerCorreosServidor, User and ActivoMail, which the lines above do not
	                // set. It must run before the insert.
	                getCorreoBD(correo);
	                correo.insert(false);

	                if (count > 0)
	                {
	                  telefonia.insert(false);
	                }
	                // When the session Telefonia flag is set, setEjecutivosTelefoniaExtension
	                // runs. A CDR row is added only for provider 1, and its credentials come from
	                // Telefonia system parameters rather than the request.
	                if (getSessionBoolean("Telefonia"))
	                {
	                  setEjecutivosTelefoniaExtension();
	                  if (getSessionInteger("ProveedorTelefonico") == 1)
	                  {
	                    EjecutivosTelefoniacdr ejecutivosTelefoniacdr = new EjecutivosTelefoniacdr(getDatasource(getBDCPoolName()), getBDCDatabaseName());
	                    ejecutivosTelefoniacdr.addRow();
	                    ejecutivosTelefoniacdr.setValue("IdEjecutivo", usuario.getValue("IdUsuario"));
	                    ejecutivosTelefoniacdr.setValue("User", getParametroDeSistema("Telefonia", "User"));
	                    ejecutivosTelefoniacdr.setValue("Password", getParametroDeSistema("Telefonia", "Password"));
	                    ejecutivosTelefoniacdr.setValue("IP", getParametroDeSistema("Telefonia", "IP"));
	                    ejecutivosTelefoniacdr.setValue("Port", getParametroDeSistema("Telefonia", "Port"));
	                    ejecutivosTelefoniacdr.insert(false);
	                  }
	                }
	                // One row is always added, but it is inserted only by the branches below. When
	                // both conditions hold, setUsuariosBDCGM runs twice on the same row.
	                usuariosbdcgm.addRow();
	                // When the firewall or LeadIt confirmation fails, validarUsuarioBDCGM shows
	                // its own message and only this block is skipped. The flow still reaches the
	                // redirect.
	                if (("1".equals(getParametroDeSistema("CapturaSimple", "GM"))) && (validarUsuarioBDCGM())) {
	                  usuariosbdcgm.setValue("PasswordFirewall", usuariosbdcgm.getValue("PasswordFirewall"));
	                  usuariosbdcgm.setValue("PasswordLeadIt", usuariosbdcgm.getValue("PasswordLeadIt"));
	                  usuariosbdcgm.setValue("MetaCitas", getParameter("MetaCitas"));
	                  usuariosbdcgm.setValue("MetaContactos", getParameter("MetaContactos"));
	                  setUsuariosBDCGM(usuariosbdcgm, ejecutivo.getValue("IdEjecutivo"));
	                }
	                if ("1".equals(getParametroDeSistema("MonitorBDC", "MonitorBDC"))) {
	                  usuariosbdcgm.setValue("MetaCitas", getParameter("MetaCitas"));
	                  usuariosbdcgm.setValue("MetaContactos", getParameter("MetaContactos"));
	                  setUsuariosBDCGM(usuariosbdcgm, ejecutivo.getValue("IdEjecutivo"));
	                }
	                getResponseScript().redirect("call/center/catalogs/usuariosejecutivos/index.html");
	              }
	              else
	              {
	                getResponseScript().addError("Error al procesar la petición, el registro no fue agregado.");
	                getResponseScript().showMessage();
	              }
	              // Both connections are closed after either outcome of the insert condition.
	              // Failure messages are shown before the close.
	              connection.close();
	              connectionDB.close();
	            }
	            else
	            {
	              getResponseScript().addError("La contraseña no cumple con las políticas de seguridad, debe de tener una longitud de entre 8 y 20 caracteres, incluir números, minúsculas y mayusculas.");
	              getResponseScript().showMessage();
	            }
	          }
	          else
	          {
	            getResponseScript().addError("El email no cumple con las políticas de seguridad.");
	            getResponseScript().showMessage();
	          }
	        }
	        else
	        {
	          getResponseScript().addError("Favor de verificar contraseñas");
	          getResponseScript().showMessage();
	        }
	      }
	      catch (Exception e)
	      {
	        // Logs exceptions from the validation and insert flow under its own tag. The outer
	        // catch below logs anything else raised in the outer try.
	        registerError("InsertPage.ConnectionManager", e);
	      }
        }
        catch (Exception e)
        {
          registerError("InsertPage", e);
        }
      }
      else
      {
        // Shown when the segmentation check fails; in that case none of the form is processed.
        getResponseScript().addError("Debe seleccionar Segmentacion Stellantis");
        getResponseScript().showMessage();
      }
    }
  }

  /**
   * Each mail field is copied only when its request parameter is valid, so a missing field keeps
   * whatever value the row already holds. LoginCorrecto is set to true in every case.
   */
  private void getCorreoBD(CuentasDeCorreo correo) {
    if (isValidParameter("eMailCorreo"))
    {
      correo.setValue("eMail", getParameter("eMailCorreo"));
    }
    if (isValidParameter("ServidorPOP"))
    {
      correo.setValue("ServidorPOP", getParameter("ServidorPOP"));
    }
    if (isValidParameter("PuertoPOP"))
    {
      correo.setValue("PuertoPOP", getParameter("PuertoPOP"));
    }
    if (isValidParameter("ServidorSMTP"))
    {
      correo.setValue("ServidorSMTP", getParameter("ServidorSMTP"));
    }
    if (isValidParameter("PuertoSMTP"))
    {
      correo.setValue("PuertoSMTP", getParameter("PuertoSMTP"));
    }
    if (isValidParameter("STARTTLS"))
    {
      correo.setValue("STARTTLS", getParameter("STARTTLS"));
    }
    if (isValidParameter("MantenerCorreosServidor"))
    {
      correo.setValue("MantenerCorreosServidor", getParameter("MantenerCorreosServidor"));
    }
    if (isValidParameter("User"))
    {
      correo.setValue("User", getParameter("User"));
    }
    if (isValidParameter("PasswordCorreo"))
    {
      correo.setValue("Password", getParameter("PasswordCorreo"));
    }
    if (isValidParameter("ActivoMail"))
    {
      correo.setValue("Activo", getParameter("ActivoMail"));
    }
    correo.setValue("LoginCorrecto", true);
  }

  // Picks the mail group that currently has the fewest accounts.
  private int getGrupo()
  {
    // Group 1 is returned when the query fails, returns no row, or throws.
    int n = 1;
    ConnectionManager connection;
    try
    {
      connection = getConnectionManager(getBDCPoolName());
      // Counts accounts per group, leaving out group 0, group 10 and groups 80 through 110, then
      // keeps the group with the lowest count. For example, with group 1 at 5 accounts and group 2
      // at 3, the result is 2. Which group wins a tie is not fixed by the query.
      if (connection.executeQuery("select count(grupo) as cuenta, grupo from sicopbdc.cuentasdecorreo Where grupo NOT IN(0,10,80,81,82,83,84,85,86,87,88,89,90,91,92,93,94,95,96,97,98,99,100,101,102,103,104,105,106,107,108,109,110) group by grupo order by cuenta limit 1"))
      {
        if (connection.next())
        {
          // If the group value is not numeric, parseInt throws and the catch logs it. n then stays
          // 1 and the close below is skipped.
          n = Integer.parseInt(connection.getString("grupo"));
        }
      }
      connection.close();
    }
    catch (Exception e)
    {
      registerError("InsertPage", e);
    }
    return n;
  }

  /**
   * Builds the dealer executive row in unEjecutivoBD and a dealer user row, then writes the
   * executive, the dealer user, and a copy of that user in the corporate database, in that order.
   * It returns true only when all three succeed, and the && chain stops at the first failure.
   */
  private boolean guardarObjetosBD(com.caldedex.web.common.database.sicopbdc.Ejecutivos ejecutivo, Usuarios usuarios, ConnectionManager connection)
  {
    boolean guardado = false;

    com.caldedex.web.common.database.caldedex.distribuidor.Usuarios usuariosBD = new com.caldedex.web.common.database.caldedex.distribuidor.Usuarios(getDatasource(getServerPoolName()), getDatabaseName());

    // Request values are copied in first, so every explicit setValue below overrides them.
    initTableWithRequest(CommonConstants.TransactionType.Insert, new Table[]{this.unEjecutivoBD, usuariosBD});

    unEjecutivoBD.setValue("IdEjecutivo", ejecutivo.getValue("IdEjecutivo"));
    unEjecutivoBD.setValue("Nombre", ejecutivo.getValue("Nombre"));
    unEjecutivoBD.setValue("SegundoNombre", " " );
    unEjecutivoBD.setValue("Paterno", ejecutivo.getValue("Paterno"));
    unEjecutivoBD.setValue("Materno", ejecutivo.getValue("Materno"));
    unEjecutivoBD.setValue("Genero", ejecutivo.getValue("Genero"));
    unEjecutivoBD.setValue("Telefono", ejecutivo.getValue("Telefono"));
    unEjecutivoBD.setValue("Celular", ejecutivo.getValue("Celular"));
    unEjecutivoBD.setValue("Radio", getParameter("Radio"));
    unEjecutivoBD.setValue("ClaveRadio", getParameter("ClaveRadio"));
    unEjecutivoBD.setValue("RepresentarReporteVentas", getParameter("RepresentarReporteVentas"));
    // When the session has HabilitarDigital, the ROP report flag is forced to "1" whatever the
    // request sent.
    unEjecutivoBD.setValue("RepresentarReporteROP", getSessionBoolean("HabilitarDigital") ? "1" : getParameter("RepresentarReporteROP"));
    unEjecutivoBD.setValue("MetaCaptacion", getParameter("MetaCaptacion"));
    // When IdGrupo is missing or invalid, the fixed ten-zero group id is stored instead.
    unEjecutivoBD.setValue("IdGrupo", isValidParameter("IdGrupo") ? getParameter("IdGrupo") : "0000000000");
    unEjecutivoBD.setValue("IdDistribuidor", ejecutivo.getValue("IdDistribuidor"));
    unEjecutivoBD.setValue("PozoActivo", getParameter("PozoActivo"));
    unEjecutivoBD.setValue("Registro", getCurrentSQLDateTime());
    unEjecutivoBD.setValue("Referencia", ejecutivo.getValue("IdEjecutivo"));
    unEjecutivoBD.setValue("IdCreado", getSessionValue("IdUsuario"));
    unEjecutivoBD.setValue("IdUnidad", getParameter("IdUnidad"));
    unEjecutivoBD.setValue("Digital", getParameter("Digital"));
    unEjecutivoBD.setValue("AplicarCoaching", getParameter("AplicarCoaching"));
    unEjecutivoBD.setValue("NumeroRCN", getParameter("NumeroRCN"));

    if (isValidParameter("Curp"))
    {
      unEjecutivoBD.setValue("Curp", getParameter("Curp"));
    }
    if (isValidParameter("Ingreso"))
    {
      unEjecutivoBD.setValue("Ingreso", getParameter("Ingreso"));
    }

    unEjecutivoBD.setValue("Modificado", getCurrentSQLDateTime());
    unEjecutivoBD.setValue("IdModificado", getSessionValue("IdUsuario"));
    // MarcaDistribuidor defaults to "0" when no option was submitted.
    unEjecutivoBD.setValue("MarcaDistribuidor", isValidParameter("MarcasDistribuidoresOptions") ? getParameter("MarcasDistribuidoresOptions") : "0");

    if (isValidParameter("IdHorario"))
    {
      unEjecutivoBD.setValue("IdHorario", getParameter("IdHorario"));
    }

    usuariosBD.setValue("IdUsuario", ejecutivo.getValue("IdEjecutivo"));
    usuariosBD.setValue("IdBaseDeDatos", getSessionManager().getString("IdBaseDeDatos"));
    // This name leaves out the second name, unlike the mail-account name built in the constructor.
    usuariosBD.setValue("Nombre", ejecutivo.getValue("Nombre") + " " + ejecutivo.getValue("Paterno") + " " + ejecutivo.getValue("Materno"));
    usuariosBD.setValue("eMail", usuarios.getValue("eMail"));
    usuariosBD.setValue("Login", usuarios.getValue("Login"));
    usuariosBD.setValue("Password", usuarios.getValue("Password"));
    // With CambiosCAC set to "1", the profile comes from the puesto: PR024 gives 3 and any other
    // value gives 1. Otherwise it is taken from the IdPerfil parameter.
    if ("1".equals(getParametroDeSistema("Habilitar", "CambiosCAC")))
    {
      if ("PR024".equals(getParameter("IdPuesto")))
      {
        usuariosBD.setValue("IdPerfil", 3);
      }
      else
      {
        usuariosBD.setValue("IdPerfil", 1);
      }
    }
    else
    {
      usuariosBD.setValue("IdPerfil", getParameter("IdPerfil"));
    }
    usuariosBD.setValue("IdMarca", getSessionManager().getString("IdMarca"));
    // Fixed agenda defaults: view 1, a 30-minute interval, and a start of 9 and end of 19.
    usuariosBD.setValue("AgendaVista", "1");
    usuariosBD.setValue("AgendaIntervalo", "30");
    usuariosBD.setValue("AgendaInicio", "9");
    usuariosBD.setValue("AgendaFin", "19");
    usuariosBD.setValue("Autorizado", "1");
    usuariosBD.setValue("TipoEnvio", "2");
    usuariosBD.setValue("IdCreado", getSessionValue("IdUsuario"));
    usuariosBD.setValue("VersionProductiva", getSessionValue("VersionProductiva"));
    // Times are built as hour:minute:00. For example, HoraInicioHour 8 and HoraInicioMinute 30
    // give "8:30:00".
    usuariosBD.setValue("HoraInicio", getParameter("HoraInicioHour") + ":" + getParameter("HoraInicioMinute") + ":00");
    usuariosBD.setValue("HoraFin", getParameter("HoraFinHour") + ":" + getParameter("HoraFinMinute") + ":00");

    if (isValidParameter("IdNivelDeAcceso"))
    {
      usuariosBD.setValue("IdNivelDeAcceso", getParameter("IdNivelDeAcceso"));
    }
    unEjecutivoBD.getInsertSentences();

    // The user's corporate row too, which the sign-in, Preferencias and the catalog's own Quejas urgentes read
    if (connection.execute(unEjecutivoBD.getInsertSentences(), false) && usuariosBD.insert(false)
        && executeSentence(getServerPoolName(), "Insert Into " + getCorporateDatabase() + ".Usuarios (IdUsuario, IdBaseDeDatos, Nombre, eMail, Login, Password, IdPerfil, Activo, "
            + "AgendaVista, AgendaIntervalo, AgendaInicio, AgendaFin, Autorizado, TipoEnvio, IdNivelDeAcceso) Select IdUsuario, IdBaseDeDatos, Nombre, eMail, Login, Password, "
            + "IdPerfil, Activo, AgendaVista, AgendaIntervalo, AgendaInicio, AgendaFin, Autorizado, TipoEnvio, IdNivelDeAcceso From " + getDatabaseName() + ".Usuarios Where IdUsuario = ?",
            usuariosBD.getValue("IdUsuario")))
    {
      guardado = true;
    }
    return guardado;
  }

  /**
   * Keys the row by the executive id and inserts it, returning the insert result. The constructor
   * does not check that result.
   */
  private boolean setUsuariosBDCGM(UsuariosBDCGM usuariosbdcgm, String IdEjecutivo)
  {
    boolean b = false;

    usuariosbdcgm.setValue("IdUsuario", IdEjecutivo);

    b = usuariosbdcgm.insert(false);

    return b;
  }

  /**
   * The firewall pair is checked first. If it does not match, the LeadIt pair is not checked, so
   * at most one message is shown.
   */
  private boolean validarUsuarioBDCGM() {
    boolean resp = false;
    if (getParameter("PasswordFirewall").equals(getParameter("ConfirmationFirewall"))) {
      if (getParameter("PasswordLeadIt").equals(getParameter("ConfirmationleadIt"))) {
        resp = true;
      }
      else{
        getResponseScript().addError("Favor de verificar contraseñas LeadIt");
        getResponseScript().showMessage();
      }
    }
    else {
        getResponseScript().addError("Favor de verificar contraseñas Firewall");
        getResponseScript().showMessage();
    }

    return resp;
  }

  // Escapes a value for use inside a single-quoted SQL literal.
  private String escapeSql(String value)
  {
    // A null value is returned as null, and string concatenation then writes it as the text null.
    if (value == null)
    {
      return null;
    }
    // Doubles each backslash and each single quote. For example, O'Brien becomes O''Brien and a\b
    // becomes a\\b.
    return value.replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * Looks up the configuracion row for the given proceso and variable in the session's database.
   * If the row exists, it is updated only when actualizar is true. If the row is missing, it is
   * always inserted. The method returns false when the lookup or the write fails.
   */
  public boolean crearConfiguracion(String proceso, String variable, String valor, boolean actualizar)
  {
    boolean status = false;
    String sql = "";
    // The connection comes from the getPoolNameSource pool, not from the BDC or server pools used
    // elsewhere.
    ConnectionManager conec = getConnectionManager(getDatasource(getPoolNameSource()));
    sql = "SELECT \n    Proceso, Variable, Valor\nFROM\n    " + getSessionValue("BaseDeDatos") + ".configuracion\nWHERE\n    Proceso = '" + escapeSql(proceso) + "' AND Variable = '" + escapeSql(variable) + "';";
    if (conec.executeQuery(sql))
    {
      if (conec.next())
      {
        sql = "UPDATE `" + getSessionValue("BaseDeDatos") + "`.`configuracion` \nSET \n    `Valor` = '" + escapeSql(valor) + "'\nWHERE\n    (`Proceso` = '" + escapeSql(proceso) + "')\n        AND (`Variable` = '" + escapeSql(variable) + "');";
      }
      else
      {
        sql = "INSERT INTO `" + getSessionValue("BaseDeDatos") + "`.`configuracion` (`Proceso`, `Variable`, `Valor`) \nVALUES ('" + escapeSql(proceso) + "', '" + escapeSql(variable) + "', '" + escapeSql(valor) + "');";
        // Forcing actualizar to true means a missing entry is always written, even for callers
        // that passed false.
        actualizar = true;
      }
      if (actualizar)
      {
        status = conec.execute(sql, false);
      }
      else {
        // An existing row with actualizar false counts as success without any write.
        status = true;
      }
      if (status)
      {
        // The log line names the proceso and variable but not the value.
        System.out.println("Configuracion guardada exitosamente proceso='" + proceso + "' variable='" + variable + "'");
      }
    }

    // The connection is closed whether or not the lookup succeeded.
    if (conec != null) {
      conec.close();
    }
    return status;
  }
}
