/*
 * Posts follow-up modal forms the way a browser would. post() fetches modal.html for a Tipo,
 * checks that the form's button targets the expected TipoProceso, and sends the form's own
 * controls through Program.form to accion/process.html, with the values given. The constructor
 * seeds one prospect and one open follow-up and signs in; this runs once per test method because
 * JUnit builds a new instance for each. Each test then checks the answer's markup and the rows the
 * action wrote to Seguimientos, NotificacionesMobile, Prospectos or TelefonosBloqueadosWhatsapp.
 */
package com.caldedex.web.pages.multi.seguimiento.accion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import org.junit.jupiter.api.Test;

/** Follow-up modal forms (multi/seguimiento/modal.html) posted with their own controls to the action of their button (accion/process.html). */
class ModalAccionesTest
{
  private static final String DB = "sicop_distribuidor_demo.";

  /**
   * Up to eight digits from the clock; it also forms the prospect's celular, "55" plus suffix,
   * which the telephone test shares.
   */
  private final String suffix = String.valueOf(System.nanoTime() % 100000000);
  private final String idProspecto = "T6P" + suffix;
  private final String idSeguimiento = "T6S" + suffix;
  private final Program program;

  ModalAccionesTest() throws Exception
  {
    program = new Program();
    // The celular "55" plus suffix is the same number the telephone test gives to a second
    // prospect.
    Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Celular, Registro) Values (?, 'Ana', 'Acciones', 'DEM001001', Now(), ?, Now())", idProspecto, "55" + suffix);
    Program.sql("Insert Into " + DB + "Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00')", idSeguimiento, idProspecto);
    program.signIn(Program.USER, Program.PASSWORD);
  }

  /** Opens the modal's form (Tipo and the query given) and posts its controls, with the values given, to its button's action. */
  private String post(String tipo, String query, String accion, String... values) throws Exception
  {
    // Any extra query is appended after the standard parameters, so it must start with '&'.
    String form = program.get("multi/seguimiento/modal.html?Tipo=" + tipo + "&IdProspecto=" + idProspecto + "&IdSeguimiento=" + idSeguimiento + query).body();
    // If the button targets another action, the test fails here and shows the form, instead of
    // posting to the wrong action.
    assertTrue(form.contains("process.html?TipoProceso=" + accion), form);
    return program.post("multi/seguimiento/accion/process.html?TipoProceso=" + accion, Program.form(form, values)).body();
  }

  @Test
  void documentsConfirmationFulfilsTheFollowUp() throws Exception
  {
    // Posting without DocumentacionCompleta is refused with a prompt to choose.
    assertTrue(post("CDO", "", "GBUDC").contains("Selecciona si se cuenta con la documentacion."));
    assertTrue(post("CDO", "", "GBUDC", "DocumentacionCompleta", "No").contains("hideModalDialog"));
    // Year(Cumplida) > 1900 yields 1 once the follow-up is fulfilled, and the observation records
    // the answer given.
    assertEquals("1|Documentacion completa: No", Program.sql("Select Concat_Ws('|', Year(Cumplida) > 1900, ObservacionesCumplimiento) From " + DB + "Seguimientos Where IdSeguimiento = ?", idSeguimiento));
  }

  @Test
  void joiningTheCurrentProcessKeepsItsBusinessType() throws Exception
  {
    // An active TN6 business type in a process of its own is what option 1 is expected to keep.
    Program.sql("Insert Into " + DB + "ProspectosTipoNegocio (IdProspecto, IdTipoNegocio, Activo, IdProceso, Registro) Values (?, 'TN6', 1, ?, Now())", idProspecto, "T6R" + suffix);
    // Option 1 sets IdTipoNegocio to TN6 and disables the control; option 2 enables it again for a
    // new choice.
    assertTrue(post("NP", "", "NSAI", "NuevoProcesoOptions", "1").contains("'IdTipoNegocio', 'TN6');\ntop.setControlProperty(w, cn, 'IdTipoNegocio', 'disabled', true)"));
    assertTrue(post("NP", "", "NSAI", "NuevoProcesoOptions", "2").contains("'IdTipoNegocio', 'disabled', false"));
  }

  @Test
  void telephoneStaysWithItsOwner() throws Exception
  {
    String otro = "T6O" + suffix, telefono = "55" + suffix;
    // The second prospect has the same phone and was registered a day earlier.
    Program.sql("Insert Into " + DB + "Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Celular, Registro) Values (?, 'Otro', 'Acciones', 'DEM001001', Now(), ?, Now() - Interval 1 Day)", otro, telefono);
    Program.sql("Insert Into " + DB + "TelefonosBloqueadosWhatsapp (Telefono, IdProspecto) Values (?, ?), (?, ?)", telefono, idProspecto, telefono, otro);

    // ClaveFinal names the prospect that keeps the telephone, which here is the other prospect.
    assertTrue(post("DUPLITEL", "&TelefonoDuplicado=" + telefono, "DEFINPROTEL", "ClaveFinal", otro).contains("Se definio el propietario del telefono."));
    // Sorting by IdProspecto descending puts T6P before T6O, so the seeded prospect comes first;
    // its cleared celular is an empty string, which gives "|" followed by the telephone.
    assertEquals("|" + telefono, Program.sql("Select Group_Concat(Celular Order By IdProspecto Desc Separator '|') From " + DB + "Prospectos Where IdProspecto In (?, ?)", idProspecto, otro));
    // Both rows that lock this telephone for WhatsApp are removed.
    assertEquals("0", Program.sql("Select Count(*) From " + DB + "TelefonosBloqueadosWhatsapp Where Telefono = ?", telefono));
  }

  @Test
  void repeatedTelephoneIsShownAsTyped() throws Exception
  {
    // The query decodes to 55&amp;56, and the page escapes its '&' again, so the text shows as
    // typed instead of being read as an entity.
    String form = program.get("multi/seguimiento/modal.html?Tipo=DUPLITEL&TelefonoDuplicado=55%26amp%3B56").body();
    assertTrue(form.contains("El Telefono 55&amp;amp;56 esta repetido"), form);
    assertTrue(form.contains("Prospectos Duplicados con el telefono: 55&amp;amp;56"), form);
  }

  @Test
  void carToTakeNotifiesTheOwner() throws Exception
  {
    assertTrue(post("ENVIOTOMAAUTO", "", "INDICAENVIODISPO", "Marca", "Nissan", "Auto", "Versa").contains("hideModalDialog"));
    // The notification goes to the owner DEM001001, refers to the follow-up, and joins the
    // prospect's name with brand and car.
    assertEquals("DEM001001|Toma de auto: Ana Acciones - Nissan Versa", Program.sql("Select Concat_Ws('|', IdEjecutivo, Notificacion) From " + DB + "NotificacionesMobile Where Referencia = ?", idSeguimiento));
  }

  @Test
  void mailOrMessageToSendNotifiesTheOwner() throws Exception
  {
    assertTrue(post("ENVIOEMAILOBSERVA", "", "INDICAENVIOEMAIL", "Observaciones", "Cotizacion").contains("hideModalDialog"));
    assertTrue(post("ENVIOMENSAJEOBSERVA", "", "INDICAENVIOMENSAJE", "Observaciones", "Llamar").contains("hideModalDialog"));
    // Both notifications share the follow-up as reference and are read in IdNotificacion order.
    assertEquals("Envio de eMail: Ana Acciones - Cotizacion|Envio de mensaje: Ana Acciones - Llamar",
        Program.sql("Select Group_Concat(Notificacion Order By IdNotificacion Separator '|') From " + DB + "NotificacionesMobile Where Referencia = ?", idSeguimiento));
  }

  @Test
  void attachedDocumentsAcceptClosesTheDialog() throws Exception
  {
    // Accepting the attached-documents form with its own values only closes the dialog.
    assertTrue(post("ADJDOC", "", "ACTUAOBJE").contains("hideModalDialog"));
  }
}
