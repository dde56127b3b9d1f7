/*
 * Finishes a survey call in the console. It first saves answers, open questions, additional data,
 * contact data and the survey-prospect record. It then optionally reassigns the prospect and runs
 * the per-channel actions, which include deleting the prospect from the priority table, saving
 * rejections, confirming the appointment, and sending SMS and mail. Session flags such as Status,
 * Calidad, NoParticipa, ConsolaBDCPool and the follow-up ids decide where the response script goes
 * next. It may redirect to a console index, open the follow-up dialog for a pending or new
 * follow-up, or close the request desktop page. getPrimerSeguimientoBDC finds the earliest
 * matching follow-up for that last choice.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.CommonConstants;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.Seguimientos;
import com.caldedex.web.common.database.caldedex.distribuidor.ProspectosDatosAdicionales;
import com.caldedex.web.common.database.sicopbdc.Encuestas;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TerminarPage extends FormPage
{

  public TerminarPage(final HttpServletRequest request, final HttpServletResponse response)
  {
    super(request, response);

    // Every save runs before any navigation decision, including when confirmCita is present.
    this.saveEncuestasRespuestas(true);
    this.saveEncuestasPreguntasAbiertas();
    this.getGuardarDatosAdicionales();

    // Main prospect data is saved only when the user holds the Prospectos/Editar restriction.
    if (this.getRestriccion("Prospectos", "Editar"))
      this.saveEncuestasPreguntasDatosPrincipales();

    this.saveEncuestasProspectos();
    // Both flags start false and are set together, only after rejections are saved in the
    // non-call-center path.
    boolean isCerrar = false;
    boolean isCerrarAlTerminar = false;

   
    // ----------------------------------------*Acciones
    // requeridas*-------------------------------------
    // Validar el asignar a un usuario del mismo distribuidor cuando la
    // calificacion sea Impedimento o Indeterminado
    if (this.getParametroDeSistema("MonitorBDC", "ProspectoAsignado").equalsIgnoreCase("1") && this.getSessionVariable("Status").equalsIgnoreCase("CL") && (this.getSessionVariable("Calidad").equalsIgnoreCase("IC") || this.getSessionVariable("Calidad").equalsIgnoreCase("II")))
    {
      // Solo se asigna si el registro no tiene un IdCompartido
      Prospectos prospec = new Prospectos(this.getDatasource(this.getPoolNameSource()), this.getDealerDatabase());
      // This runs only when MonitorBDC/ProspectoAsignado is 1, Status is CL and Calidad is IC or
      // II. The prospect is then given to the session distributor and user.
      prospec.addRow();
      prospec.setValue("IdProspecto", this.getSessionVariable("IdProspecto"));
      // If searchById finds no prospect, the assignment is skipped.
      if (prospec.searchById() && (prospec.getValue("IdCompartido").equals("") || prospec.getValue("IdCompartido").equals("0000000000")))
        this.setProspectoIdPropietario(this.getSessionVariable("IdProspecto"), this.getSessionVariable("IdDistribuidor"), this.getSessionValue("IdUsuario"));
    }
    
    // Phones and emails are saved only when Prospectos/GuardarTelefono is 1, the profile is not 20
    // and the restriction allows it.
    if (this.getParametroDeSistema("Prospectos", "GuardarTelefono").equals("1") && this.getSessionInteger("IdPerfil") != 20 && this.getRestriccion("Prospectos", "GuardarTelefono"))
    {
      this.saveEncuestasPreguntasTelefonos();
      this.saveEncuestasPreguntasCorreos();
    }
    
    // With confirmCita present, the whole flow below is skipped and the else branch only reloads
    // the parent desktop and closes this page.
    if (!this.isValidParameter("confirmCita"))
    {

      if (isCallCenter() == false)
      {
        
        // The priority-table deletion, rejections, appointment confirmation and messaging all run
        // only outside the call center.
        this.deleteProspectoFromTablePrioridad();

        // Saving rejections is what later forces the page to close instead of opening a follow-up.
        if (this.getSessionVariable("saveRechazos").equalsIgnoreCase("1"))
        {
          this.saveEncuestasPreguntasRechazos();
          isCerrar = true;
          isCerrarAlTerminar = true;
        }

        // The appointment is confirmed only when the session carries an IdSesion.
        if (this.getSessionVariable("IdSesion").length() > 0)
          this.setCitaConfirmada();

        if (this.isEnvioSMSNuevoSeguimiento())
          this.sendSMSNuevaCita();

        // The flag records whether an SMS was sent, so sendMail receives true only in that case.
        boolean isConfirmacionCita = false;
        if (this.isEnvioSMS())
        {
          this.sendSMS();
          isConfirmacionCita = true;
        }

        if (this.isEnvioMail())
          this.sendMail(isConfirmacionCita);

      }

      // The calling container is cleared before any redirect or close is issued.
      this.getResponseScript().cleanContainer(this.getParameter("ResponseContainerId"));

      boolean redirectSeguimiento = true;
    
      // When survey buttons are enabled, a survey whose HabilitarSeguimiento is 0 suppresses the
      // follow-up dialog. The survey is read from the brand database using the IdEncuesta request
      // parameter.
      if (this.getParametroDeSistema("MonitorBDC", "HabilitarBotonesEncuesta").equals("1"))
      {
        final Encuestas encuesta = new Encuestas(this.getDatasource(this.getPoolNameSource()), this.getBrandDatabase());
        encuesta.addRow();
        encuesta.setValue("Idencuesta", this.getParameter("IdEncuesta"));
        encuesta.searchById();
        if (encuesta.getValue("HabilitarSeguimiento").equals("0"))
          redirectSeguimiento = false;
      }

      boolean primerSegumientoPorCumplir = false;
      // A pending first follow-up counts only in pool mode (ConsolaBDCPool 1) with a non-null,
      // non-empty IdPrimerSeguimiento.
      if (this.getSessionVariable("ConsolaBDCPool").equals("1") && this.getSessionVariable("IdPrimerSeguimiento") != null && this.getSessionVariable("IdPrimerSeguimiento").length() > 0)
        primerSegumientoPorCumplir = true;


      // && binds tighter than ||, so this reads as (CN and SC) or (CL and II) or NoParticipa 1.
      // Any of the three suppresses the follow-up.
      if (this.getSessionVariable("Status").equalsIgnoreCase("CN") && this.getSessionVariable("Calidad").equalsIgnoreCase("SC") || this.getSessionVariable("Status").equalsIgnoreCase("CL") && this.getSessionVariable("Calidad").equalsIgnoreCase("II") || this.getSessionVariable("NoParticipa").equalsIgnoreCase("1"))
        redirectSeguimiento = false;

      if (isCerrarAlTerminar)
      {
        // In this branch closeDesktopPage is left false, while the submit paths further down set
        // it to true.
        this.setSessionVariable("closeDesktopPage", "false");
        if (!this.existProspecto(this.getSessionVariable("IdProspecto")) || (isCerrar || (isCerrarAlTerminar)))
        {
          // Reloading the parent desktop page depends on MonitorBDC/reloadRequestDesktop being 1.
          if (this.getParametroDeSistema("MonitorBDC", "reloadRequestDesktop").equals("1"))
            this.getResponseScript().reloadRequestDesktopParentPage();
          if (isCerrar)
          {
            // Pool mode returns to the BDC console index; otherwise the message is cleared and the
            // desktop page closes.
            if (this.getSessionVariable("ConsolaBDCPool").equals("1"))
              this.getResponseScript().redirect(this.getURL("call/center/consola/indexbdc.html"), CommonConstants.TargetType.Self);
            else
            {
              this.getResponseScript().cleanMessage();
              this.getResponseScript().closeRequestDesktopPage();
            }
          }
          else if (redirectSeguimiento)
          {
            // Follow-up dialogs prefer the pool's first follow-up, then the session IdSeguimiento,
            // and otherwise open a new follow-up dialog for the prospect.
            if (primerSegumientoPorCumplir)
              this.getResponseScript().redirect(this.getURL("seguimientos/changemodaldialog.html?IdSeguimiento=" + this.getSessionVariable("IdPrimerSeguimiento") + "&IdProspecto=" + this.getSessionVariable("IdProspecto") + "&UrlReturn=D&UrlReturnS=&TipoSeguimiento=E&editar=1&openDesktopPage=1&UrlReturn=D&IdProspecto=" + this.getSessionVariable("IdProspecto") + "&RequestControlId=SummaryToolbar1"), CommonConstants.TargetType.Self);

            else if (this.getSessionVariable("IdSeguimiento").length() > 0)
              this.getResponseScript().redirect(this.getURL("seguimientos/changemodaldialog.html?IdSeguimiento=" + this.getSessionVariable("IdSeguimiento") + "&IdEjecutivoAsignado=" + this.getSessionValue("IdUsuario") + "&IdProspecto=" + this.getSessionVariable("IdProspecto") + "&UrlReturn=D&UrlReturnS=&TipoSeguimiento=E&editar=1&openDesktopPage=1&UrlReturn=D&IdProspecto=" + this.getSessionVariable("IdProspecto") + "&RequestControlId=SummaryToolbar1"), CommonConstants.TargetType.Self);
            else
              this.getResponseScript().navigateTo(this.getURL("seguimientos/changemodaldialog.html?UrlReturn=" + this.getParameter("UrlReturn") + "&UrlReturnS=M&IdProspecto=" + this.getSessionVariable("IdProspecto") + ""), false);

          }
          else
          {
            this.getResponseScript().cleanMessage();
            this.getResponseScript().closeRequestDesktopPage();
          }
        }
      }
      else
      {

        // Call-center users always return to the console index, whatever redirectSeguimiento
        // holds.
        if (isCallCenter())
          this.getResponseScript().redirect(this.getURL("call/center/consola/index.html"));
        else if (redirectSeguimiento)
        {

          // The first pending pool follow-up is opened with ventana=S, and the session is told to
          // close the desktop page afterwards.
          if (primerSegumientoPorCumplir)
          {
            this.setSessionVariable("closeDesktopPage", "true");
            this.getResponseScript().submit(this.getURL("seguimientos/changemodaldialog.html?IdSeguimiento=" + this.getSessionVariable("IdPrimerSeguimiento") + "&IdProspecto=" + this.getSessionVariable("IdProspecto") + "&IdEjecutivoAsignado=" + this.getSessionValue("IdUsuario") + "&UrlReturn=D&UrlReturnS=&TipoSeguimiento=E&ventana=S&editar=1&openDesktopPage=1&UrlReturn=D&IdProspecto=" + this.getSessionVariable("IdProspecto") + "&RequestControlId=SummaryToolbar1"), false);
          }
          else if (this.getSessionVariable("IdSeguimiento").length() > 0)
            this.getResponseScript().submit(this.getURL("seguimientos/changemodaldialog.html?IdSeguimiento=" + this.getSessionVariable("IdSeguimiento") + "&IdProspecto=" + this.getSessionVariable("IdProspecto") + "&IdEjecutivoAsignado=" + this.getSessionValue("IdUsuario") + "&UrlReturn=D&UrlReturnS=&TipoSeguimiento=E&ventana=S&editar=1&openDesktopPage=1&UrlReturn=D&IdProspecto=" + this.getSessionVariable("IdProspecto") + "&RequestControlId=SummaryToolbar1"), false);
          else
          {
            this.setSessionVariable("closeDesktopPage", "true");
            // With no follow-up id in the session, the earliest pending follow-up is looked up. A
            // valid IdSeguimiento request parameter overrides that search.
            final Seguimientos seguimientos = this.getPrimerSeguimientoBDC(this.getSessionVariable("IdProspecto"));
            // An empty IdSeguimiento means nothing was found, so the page closes instead of
            // opening a dialog.
            if (seguimientos.getValue("IdSeguimiento").length() > 0)
            {
              this.getResponseScript().submit(this.getURL("seguimientos/changemodaldialog.html?IdSeguimiento=" + seguimientos.getValue("IdSeguimiento") + "&IdProspecto=" + this.getSessionVariable("IdProspecto") + "&IdEjecutivoAsignado=" + this.getSessionValue("IdUsuario") + "&UrlReturn=D&UrlReturnS=&TipoSeguimiento=E&ventana=S&editar=1&openDesktopPage=1&UrlReturn=D&IdProspecto=" + this.getSessionVariable("IdProspecto") + "&RequestControlId=SummaryToolbar1"), false);

            }
            else
            {
              if (this.getParametroDeSistema("MonitorBDC", "reloadRequestDesktop").equals("1"))
                this.getResponseScript().reloadRequestDesktopParentPage();

              this.getResponseScript().cleanMessage();
              this.getResponseScript().closeRequestDesktopPage();
            }
          }
        }
        else if (this.getParametroDeSistema("MonitorBDC", "ConsolaIndexBDC").equals("1"))
          this.getResponseScript().redirect(this.getURL("call/center/consola/indexbdc.html"), CommonConstants.TargetType.Self);
        else
        {
          if (this.getParametroDeSistema("MonitorBDC", "reloadRequestDesktop").equals("1"))
            this.getResponseScript().reloadRequestDesktopParentPage();

          this.getResponseScript().cleanMessage();
          this.getResponseScript().closeRequestDesktopPage();
        }
      }
    }
    else
    {
      // When an appointment is being confirmed, the parent desktop is always reloaded before this
      // page closes.
      this.getResponseScript().reloadRequestDesktopParentPage();
      this.getResponseScript().closeRequestDesktopPage();
    }
  }

  /**
   * Creates or updates the prospect's additional-data row from the request parameters.
   */
  private void getGuardarDatosAdicionales()
  {
    final ProspectosDatosAdicionales datosadicionales = new ProspectosDatosAdicionales(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
    datosadicionales.search("IdProspecto='" + escapeSqlLiteral(this.getSessionVariable("IdProspecto")) + "'");

    // With no existing row, a new active row is inserted and every field is taken from the
    // request.
    if (datosadicionales.isEmpty())
    {
      datosadicionales.addRow();
      datosadicionales.setValue("IdProspecto", this.getSessionVariable("IdProspecto"));
      datosadicionales.setValue("CodigoCredito", this.getParameter("CodigoCredito"));
      datosadicionales.setValue("Activo", 1);
      // Contact times are stored as hour:minute text, so hour 9 and minute 30 become 9:30.
      if (this.isValidParameter("ContactoInicioHour"))
        datosadicionales.setValue("ContactoInicio", this.getParameter("ContactoInicioHour") + ":" + this.getParameter("ContactoInicioMinute"));
      if (this.isValidParameter("ContactoFinHour"))
        datosadicionales.setValue("ContactoFin", this.getParameter("ContactoFinHour") + ":" + this.getParameter("ContactoFinMinute"));
      datosadicionales.setValue("IdTemperatura", this.getParameter("IdTemperatura"));
      datosadicionales.setValue("MesDeCompra", this.getParameter("MesDeCompra"));
      datosadicionales.insert();
    }
    else
    {
      // On update, only parameters that pass isValidParameter overwrite stored values.
      if (this.isValidParameter("CodigoCredito"))
        datosadicionales.setValue("CodigoCredito", this.getParameter("CodigoCredito"));
      // ContactoFin is rewritten only when ContactoInicioHour is valid, so the end time cannot be
      // updated on its own.
      if (this.isValidParameter("ContactoInicioHour"))
      {
        datosadicionales.setValue("ContactoInicio", this.getParameter("ContactoInicioHour") + ":" + this.getParameter("ContactoInicioMinute"));
        datosadicionales.setValue("ContactoFin", this.getParameter("ContactoFinHour") + ":" + this.getParameter("ContactoFinMinute"));
      }
      if (this.isValidParameter("IdTemperatura"))
        datosadicionales.setValue("IdTemperatura", this.getParameter("IdTemperatura"));
      if (this.isValidParameter("MesDeCompra"))
        datosadicionales.setValue("MesDeCompra", this.getParameter("MesDeCompra"));

      datosadicionales.update();
    }
  }

  /**
   * Uses NoCumplidas, which reaches the pending-follow-up search at the end of the two-argument
   * overload.
   */
  protected Seguimientos getPrimerSeguimientoBDC(String idProspecto)
  {
    return this.getPrimerSeguimientoBDC(idProspecto, CALDEDEXCommonComponents.CumplimientoDeActividadesType.NoCumplidas);
  }

  /**
   * Returns a Seguimientos holding at most one follow-up, the one with the earliest Programada
   * among those matching the chosen filter.
   */
  protected Seguimientos getPrimerSeguimientoBDC(String idProspecto, CALDEDEXCommonComponents.CumplimientoDeActividadesType type)
  {
    final Seguimientos seguimientos = new Seguimientos(this.getDatasource(this.getServerPoolName()), this.getDealerDatabase());
    seguimientos.addRow();
    final String idProspectoSql = escapeSqlLiteral(idProspecto);
    // Follow-ups listed as pending digitalization for this prospect are excluded from the pending
    // search.
    String w = " And IdSeguimiento Not In (Select IdSeguimiento from " + this.getDealerDatabase() + ".prospectosdocumentospordigitalizar where IdProspecto='" + idProspectoSql + "')";
    String m = (this.isMultiSeguimiento() && 1 != this.getSessionInteger("IdPerfil") ? "  " : "");
    // A valid IdSeguimiento request parameter takes precedence over the prospect id and the type.
    if (this.isValidParameter("IdSeguimiento"))
    {
      seguimientos.search("IdSeguimiento='" + escapeSqlLiteral(this.getParameter("IdSeguimiento")) + "'");
    }
    else
    {
      switch (type)
      {
        case Cumplidas:
          // Completed follow-ups are those whose Cumplida year is not 1900, and this case returns
          // straight away.
          seguimientos.search("IdProspecto='" + idProspectoSql + "'" + " And Year(Cumplida)<>1900", " Programada Asc limit 1");
          return seguimientos;
        case Todas:
          seguimientos.search("IdProspecto='" + idProspectoSql + "'", " Programada Asc limit 1");
          break;
        default:
          break;
      }
      // Salvo Cumplidas, todos los tipos terminan con la busqueda de pendientes
      String wP = "";
      if (this.isMultiSeguimiento())
        wP = ("0".equals(this.getParametroDeSistema("Habilitar", "CumplimientoAdministrador")) ? "  " : "");
      else if (3 == this.getSessionInteger("IdPerfil"))
        wP = "";

      // Pending follow-ups are those whose Cumplida year is 1900; "limit 1" with ascending
      // Programada keeps only the earliest.
      seguimientos.search("IdProspecto='" + idProspectoSql + "'" + " And Year(Cumplida)=1900  " + w + m + wP + "", " Programada Asc limit 1");
    }
    return seguimientos;
  }

  // Escapa comillas y diagonales invertidas para usar el valor dentro de una literal SQL
  private static String escapeSqlLiteral(final String value)
  {
    // For example, O'Neil becomes O''Neil and a\b becomes a\\b; null passes through unchanged.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }
}
