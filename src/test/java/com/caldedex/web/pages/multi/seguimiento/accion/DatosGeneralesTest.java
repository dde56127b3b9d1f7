/*
 * Drives the follow-up modal's save actions end to end. Each test seeds rows through Program.sql,
 * signs in as the seed user and often fetches multi/seguimiento/modal.html to check that the
 * rendered form names the expected TipoProceso. It then posts to the action page and checks both
 * the response's script text and the stored columns. Keys carry a suffix taken from the current
 * time, so repeated runs against the same demo database rarely clash, and no test here deletes
 * what it seeds. Each test builds its own Program and signs in before any get or post.
 */
package com.caldedex.web.pages.multi.seguimiento.accion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * The follow-up modal's general data, client, pre-profiling, checklist and waiting list forms, saved through their actions of
 * multi/seguimiento/accion/process.html (TipoProceso GDG, GDBC, ACTUALIZADATOSFACTURA, ADDCLIENTE, GPF, GPFP, UDV, CSUM,
 * GDCHECK, CHANGEDOC, BUDC, LEG, GANTI, SETCONT).
 */
class DatosGeneralesTest
{
  /**
   * Every action shares this one page and is chosen by TipoProceso, sent either as a form field or
   * in the query string.
   */
  private static final String ACCION = "multi/seguimiento/accion/process.html";

  /** A prospect with a pending follow-up of the seed user; returns {IdProspecto, IdSeguimiento, suffix}. */
  private static String[] prospecto(String prefijo) throws Exception
  {
    // The suffix is the last six digits of the millisecond clock: a clock ending in 123456 gives
    // "123456", while one ending in 000042 gives "42", so ids built from it vary in length.
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String idProspecto = prefijo + "P" + suffix;
    String idSeguimiento = prefijo + "S" + suffix;

    // The owner DEM001001 is the id the tests later expect in IdModificado and IdCreado, and the
    // refusal test checks that Celular 5500000000 survives a rejected save.
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, Paterno, IdPropietario, PrimerContacto, Celular) Values (?, 'Ana', 'Datos', 'DEM001001', Now(), '5500000000')", idProspecto);
    // Observaciones 'Datos' is read back by the waiting list test to show that LEG leaves the
    // follow-up's other columns alone.
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, Programada, Cumplida, Observaciones) Values (?, ?, 'DEM001001', Now(), '1900-01-01 00:00:00', 'Datos')",
        idSeguimiento, idProspecto);
    return new String[] { idProspecto, idSeguimiento, suffix };
  }

  @Test
  void generalDataBirthdayAndBillingAreSaved() throws Exception
  {
    Program program = new Program();
    String[] p = prospecto("T4G");
    program.signIn(Program.USER, Program.PASSWORD);

    // Tipo=CDG must render the general data form whose save posts GDG.
    HttpResponse<String> modal = program.get("multi/seguimiento/modal.html?Tipo=CDG&IdProspecto=" + p[0] + "&IdSeguimiento=" + p[1]);
    assertTrue(modal.body().contains("GDG"), modal.body());

    // Only Telefono4 carries a number, and the assertion shows it lands in Celular with its spaces
    // removed, "55 1234 9876" becoming 5512349876; eMail and Dominio are joined with '@'. An empty
    // notClose lets the response close the dialog.
    HttpResponse<String> saved = program.post(ACCION, "TipoProceso", "GDG", "IdSeguimiento", p[1], "IdProspecto", p[0], "notClose", "", "Nombre", "Anabel",
        "CURP", "CURP" + p[2], "Telefono0", "", "Telefono1", "", "Telefono2", "", "Telefono3", "", "Telefono4", "55 1234 9876", "eMail", "anabel" + p[2], "Dominio", "correo.mx");

    assertEquals(200, saved.statusCode());
    assertTrue(saved.body().contains("Los datos se guardaron correctamente.") && saved.body().contains("hideModalDialog"), saved.body());
    // Paterno keeps its seeded "Datos" because it isn't posted, and IdModificado records the
    // signed-in user.
    assertEquals("Anabel|Datos|5512349876|anabel" + p[2] + "@correo.mx|CURP" + p[2] + "|DEM001001",
        Program.sql("Select Concat_Ws('|', Nombre, Paterno, Celular, eMail, CURP, IdModificado) From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", p[0]));

    // GDBC builds FechaNacimiento from Periodo, Mes and DiasMes: 1990, 03 and 07 give 1990-03-07.
    // Celular is still 5512349876, so a GDBC post without telephone fields leaves it as it was.
    program.post(ACCION, "TipoProceso", "GDBC", "IdSeguimiento", p[1], "IdProspecto", p[0], "Mes", "03", "DiasMes", "07", "Periodo", "1990", "RFC", "RFC" + p[2]);
    assertEquals("1990-03-07|RFC" + p[2] + "|5512349876",
        Program.sql("Select Concat_Ws('|', Date(FechaNacimiento), RFC, Celular) From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", p[0]));

    // With notClose set to "1" the response must not hide the dialog. NumeroExteriorFacturacion is
    // stored in CalleNoFacturacion and CodigoPostalFacturacion in CPFacturacion.
    HttpResponse<String> factura = program.post(ACCION, "TipoProceso", "ACTUALIZADATOSFACTURA", "IdSeguimiento", p[1], "IdProspecto", p[0], "notClose", "1",
        "CalleFacturacion", "Reforma", "NumeroExteriorFacturacion", "222", "ColoniaFacturacion", "Juarez", "CodigoPostalFacturacion", "06600");
    assertFalse(factura.body().contains("hideModalDialog"), factura.body());
    assertEquals("Reforma|222|Juarez|06600",
        Program.sql("Select Concat_Ws('|', CalleFacturacion, CalleNoFacturacion, ColoniaFacturacion, CPFacturacion) From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", p[0]));
  }

  /** The dialog's telephones (Tipo=DBC), saved unchanged, stay each in its own column, the empty ones between them too. */
  @Test
  void telephonesKeepTheirColumns() throws Exception
  {
    Program program = new Program();
    String[] p = prospecto("T4T");
    // Office 1 with its extension, Telefono1, Celular and types for slots 0 and 2 are filled,
    // while Oficina2 and Telefono2 are left empty so the round trip must keep the gaps in place.
    Program.sql("Update sicop_distribuidor_demo.Prospectos Set Oficina1 = '2224445566', Ext1 = '123', TelefonoTipo0 = 2, Telefono1 = '2227778899', TelefonoTipo2 = 1, Celular = '2221112233' Where IdProspecto = ?", p[0]);
    program.signIn(Program.USER, Program.PASSWORD);
    String modal = "multi/seguimiento/modal.html?Tipo=DBC&IdProspecto=" + p[0] + "&IdSeguimiento=" + p[1];

    // The fields read from the rendered DBC dialog are posted back unchanged, with TipoProceso
    // carried in the query string instead of the body.
    HttpResponse<String> saved = program.post(ACCION + "?TipoProceso=GDBC", Program.form(program.get(modal).body()));

    assertTrue(saved.body().contains("Los datos se guardaron correctamente."), saved.body());
    // Concat_Ws skips NULLs but keeps empty strings, so the two adjacent pipes show Oficina2 and
    // Telefono2 stored as empty strings, and TelefonoTipo4 reads 0 although it was never seeded.
    assertEquals("2224445566|123||2227778899||2221112233|2|1|0", Program.sql("Select Concat_Ws('|', Oficina1, Ext1, Oficina2, Telefono1, Telefono2, Celular, TelefonoTipo0, TelefonoTipo2, TelefonoTipo4)"
        + " From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", p[0]));
    // The dialog's Telefono2 control shows the value stored in the Telefono1 column, so control
    // names and column names are not the same slots.
    assertEquals("2227778899", Program.control(program.get(modal).body(), "Telefono2"));
  }

  @Test
  void shortTelephoneAndUnknownProspectAreRefused() throws Exception
  {
    Program program = new Program();
    String[] p = prospecto("T4R");
    program.signIn(Program.USER, Program.PASSWORD);

    // A five-digit number is below the minimum length: the dialog stays open and the row keeps
    // Nombre Ana and its old Celular.
    HttpResponse<String> corto = program.post(ACCION, "TipoProceso", "GDG", "IdSeguimiento", p[1], "IdProspecto", p[0], "Nombre", "Otro", "Telefono4", "12345");

    assertTrue(corto.body().contains("Telefono no valido, longitud minima de"), corto.body());
    assertFalse(corto.body().contains("hideModalDialog"), corto.body());
    assertEquals("Ana|5500000000", Program.sql("Select Concat_Ws('|', Nombre, Celular) From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", p[0]));

    // An unknown IdProspecto without an IdSeguimiento must be refused, and the count of 0 proves
    // GDG created no row for it.
    HttpResponse<String> ninguno = program.post(ACCION, "TipoProceso", "GDG", "IdProspecto", "NOEXISTE" + p[2], "Nombre", "Nadie");
    assertTrue(ninguno.body().contains("El prospecto no existe."), ninguno.body());
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.Prospectos Where Nombre = 'Nadie' And IdProspecto = ?", "NOEXISTE" + p[2]));

    // An empty Folio would make GPF insert a new profile, so this checks that the missing prospect
    // stops it before any insert.
    HttpResponse<String> perfil = program.post(ACCION, "TipoProceso", "GPF", "Folio", "", "IdProspecto", "NOEXISTE" + p[2], "IngresosMensuales", "1");
    assertTrue(perfil.body().contains("El prospecto no existe."), perfil.body());
    assertEquals("0", Program.sql("Select Count(*) From sicop_distribuidor_demo.ProspectosPerfilamiento Where IdProspecto = ?", "NOEXISTE" + p[2]));
  }

  @Test
  void newClientIsAdded() throws Exception
  {
    Program program = new Program();
    // No seeded prospect is used here, because ADDCLIENTE creates its own record.
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> modal = program.get("multi/seguimiento/modal.html?Tipo=ADDCLIENTE&IdProspecto=");
    assertTrue(modal.body().contains("ADDCLIENTE"), modal.body());

    // An empty IdProspecto asks for a new record; the server assigns the id, which is found again
    // by the unique Nombre.
    HttpResponse<String> saved = program.post(ACCION, "TipoProceso", "ADDCLIENTE", "IdProspecto", "", "IdTipoNegocio", "", "Nombre", "Cliente" + suffix, "Paterno", "Nuevo",
        "Telefono4", "5587654321", "eMail", "cliente" + suffix, "Dominio", "correo.mx");

    String id = Program.sql("Select IdProspecto From sicop_distribuidor_demo.Prospectos Where Nombre = ?", "Cliente" + suffix);
    assertTrue(id != null && !id.isEmpty(), saved.body());
    // Both IdPropietario and IdCreado are expected to be the signed-in user.
    assertEquals("Nuevo|5587654321|cliente" + suffix + "@correo.mx|DEM001001|DEM001001",
        Program.sql("Select Concat_Ws('|', Paterno, Celular, eMail, IdPropietario, IdCreado) From sicop_distribuidor_demo.Prospectos Where IdProspecto = ?", id));
    assertTrue(saved.body().contains("Se guardo el cliente") && saved.body().contains(id) && saved.body().contains("hideModalDialog"), saved.body());

    // With generarNuevaCita set to 1 the response sends the browser on to the modal with
    // Tipo=ADDCLIENTENEW and passes SchedulerDay through.
    HttpResponse<String> otra = program.post(ACCION, "TipoProceso", "ADDCLIENTE", "IdProspecto", "", "Nombre", "Otro" + suffix, "generarNuevaCita", "1", "SchedulerDay", "9");
    assertTrue(otra.body().contains("Tipo=ADDCLIENTENEW") && otra.body().contains("SchedulerDay=9"), otra.body());
  }

  @Test
  void profilingIsSavedSentAndFilledByTheProspect() throws Exception
  {
    Program program = new Program();
    String[] p = prospecto("T4F");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> modal = program.get("multi/seguimiento/modal.html?Tipo=PREF&IdProspecto=" + p[0] + "&IdSeguimiento=" + p[1]);
    assertTrue(modal.body().contains("GPF") && modal.body().contains("IngresosMensuales"), modal.body());

    // CreditoVigente is posted twice and is expected stored as "0,1", the values joined by commas;
    // a new profile gets a PF-prefixed Folio and Status 0.
    HttpResponse<String> saved = program.post(ACCION, "TipoProceso", "GPF", "Folio", "", "IdSeguimiento", p[1], "IdProspecto", p[0], "TipoDeSolicitud", "1",
        "IngresosMensuales", "25000", "CreditoVigente", "0", "CreditoVigente", "1", "UltimosMeses", "2", "IdUsoDelVehiculo", "UV00000001");
    String folio = Program.sql("Select Folio From sicop_distribuidor_demo.ProspectosPerfilamiento Where IdProspecto = ?", p[0]);
    assertTrue(folio != null && folio.startsWith("PF"), saved.body());
    assertTrue(saved.body().contains("Se guardo el pre-perfilamiento " + folio), saved.body());
    assertEquals("1|25000|0,1|2|" + p[1] + "|0",
        Program.sql("Select Concat_Ws('|', TipoDeSolicitud, IngresosMensuales, CreditoVigente, UltimosMeses, IdSeguimiento, Status) From sicop_distribuidor_demo.ProspectosPerfilamiento Where Folio = ?", folio));

    // Posting the existing Folio updates that row. CreditoVigente, left out this time, reads back
    // as an empty string, shown by the adjacent pipes rather than a dropped column.
    program.post(ACCION, "TipoProceso", "GPF", "Folio", folio, "IdProspecto", p[0], "EnvioSolicitud", "1", "Status", "1", "IngresosMensuales", "30000", "UltimosMeses", "1",
        "IdTipoCreditoUltimosMeses", "3");
    assertEquals("30000||1|3|1", Program.sql("Select Concat_Ws('|', IngresosMensuales, CreditoVigente, UltimosMeses, IdTipoCreditoUltimosMeses, Status) From sicop_distribuidor_demo.ProspectosPerfilamiento Where Folio = ?", folio));

    // UDV returns the IdTipoDeCarga field only for UV00000002, and CSUM with UltimosMeses set to 1
    // returns the IdTipoCreditoUltimosMeses field.
    assertTrue(program.post(ACCION, "TipoProceso", "UDV", "IdUsoDelVehiculo", "UV00000002").body().contains("IdTipoDeCarga"));
    assertFalse(program.post(ACCION, "TipoProceso", "UDV", "IdUsoDelVehiculo", "UV00000001").body().contains("IdTipoDeCarga"));
    assertTrue(program.post(ACCION, "TipoProceso", "CSUM", "UltimosMeses", "1").body().contains("IdTipoCreditoUltimosMeses"));

    // the link's page (solicitud/precalificacion/FormPerfilamientoPage) opens the session of its token's user
    HttpResponse<String> llenada = program.post(ACCION + "?TipoProceso=GPFP&brand=sicop_marca_demo&pool=sicopbdc&dealer=sicop_distribuidor_demo&Tipo=2&IdProspecto=" + p[0]
        + "&Status=2&IdSeguimiento=" + p[1] + "&Folio=" + folio, "PagoMensual", "4500");
    // GPFP takes the database, ids and Status from the query string and PagoMensual from the body.
    // It sets LlenadaProspectoPerfilamiento to 1 and keeps IngresosMensuales at 30000 from the
    // earlier save. On failure the response body is shown as the message.
    assertEquals("2|4500|1|30000", Program.sql("Select Concat_Ws('|', Status, PagoMensual, LlenadaProspectoPerfilamiento, IngresosMensuales) From sicop_distribuidor_demo.ProspectosPerfilamiento Where Folio = ?", folio),
        llenada.body());
  }

  @Test
  void checklistIsSavedAndItsDocumentsChange() throws Exception
  {
    Program program = new Program();
    String[] p = prospecto("T4C");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> modal = program.get("multi/seguimiento/modal.html?Tipo=CHECK&IdProspecto=" + p[0] + "&IdSeguimiento=" + p[1]);
    assertTrue(modal.body().contains("GDCHECK") && modal.body().contains("TipoDocumentacionEnviada"), modal.body());
    // Changing the sent documentation type to PFAE returns new content for the ContinerDoc
    // container.
    assertTrue(program.post(ACCION, "TipoProceso", "CHANGEDOC", "TipoDocumentacionEnviada", "PFAE").body().contains("ContinerDoc"));

    // DocumentacionEnviada is posted twice and is stored as "INE,CD". DocumentacionAval isn't
    // sent, so the select wraps it in IfNull: without that, Concat_Ws would drop a NULL and shift
    // the columns that follow.
    program.post(ACCION, "TipoProceso", "GDCHECK", "Folio", "", "IdSeguimiento", p[1], "IdProspecto", p[0], "TipoDocumentacionEnviada", "PF", "DocumentacionEnviada", "INE",
        "DocumentacionEnviada", "CD", "TipoDocumentacionAval", "1", "Comentarios", "Falta aval");
    String folio = Program.sql("Select Folio From sicop_distribuidor_demo.ProspectosDocumentacionCheck Where IdProspecto = ?", p[0]);
    assertEquals("PF|INE,CD|1||Falta aval", Program.sql("Select Concat_Ws('|', TipoDocumentacionEnviada, DocumentacionEnviada, TipoDocumentacionAval, IfNull(DocumentacionAval, ''), Comentarios)"
        + " From sicop_distribuidor_demo.ProspectosDocumentacionCheck Where Folio = ?", folio));

    // Posting the same Folio must update the checklist, and Count(*) equal to 1 proves no second
    // row was added for the prospect.
    HttpResponse<String> otra = program.post(ACCION, "TipoProceso", "GDCHECK", "Folio", folio, "IdProspecto", p[0], "TipoDocumentacionEnviada", "PF", "DocumentacionEnviada", "INE",
        "TipoDocumentacionAval", "1", "DocumentacionAval", "CI", "Comentarios", "Completo");
    assertTrue(otra.body().contains("Se guardo el check list " + folio), otra.body());
    assertEquals("1|INE|CI|Completo", Program.sql("Select Concat_Ws('|', Count(*), DocumentacionEnviada, DocumentacionAval, Comentarios) From sicop_distribuidor_demo.ProspectosDocumentacionCheck Where IdProspecto = ?", p[0]));
  }

  @Test
  void waitingListTakesTheCarAndDate() throws Exception
  {
    Program program = new Program();
    String[] p = prospecto("T4L");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> modal = program.get("multi/seguimiento/modal.html?Tipo=LED&IdProspecto=" + p[0] + "&IdSeguimiento=" + p[1]);
    assertTrue(modal.body().contains("LEG"), modal.body());

    // LEG writes IdAuto and Programada onto the follow-up, while Observaciones keeps its seeded
    // "Datos".
    HttpResponse<String> saved = program.post(ACCION, "TipoProceso", "LEG", "IdSeguimiento", p[1], "IdProspecto", p[0], "IdAuto", "AUTO" + p[2], "Programada", "2027-02-03 10:30:00");
    assertTrue(saved.body().contains("Se actualizo la lista de espera.") && saved.body().contains("hideModalDialog"), saved.body());
    assertEquals("AUTO" + p[2] + "|2027-02-03 10:30:00|Datos", Program.sql("Select Concat_Ws('|', IdAuto, Programada, Observaciones) From sicop_distribuidor_demo.Seguimientos Where IdSeguimiento = ?", p[1]));
  }

  @Test
  void documentationAnswerIsMarked() throws Exception
  {
    Program program = new Program();
    String[] p = prospecto("T4D");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> modal = program.get("multi/seguimiento/modal.html?Tipo=CDO&IdProspecto=" + p[0] + "&IdSeguimiento=" + p[1]);
    assertTrue(modal.body().contains("BUDC") && modal.body().contains("DocumentacionCompleta"), modal.body());

    HttpResponse<String> no = program.post(ACCION, "ButtonDocumentacionCompleta", "No", "TipoProceso", "BUDC", "IdSeguimiento", p[1], "IdProspecto", p[0]);
    // Answering No returns script that sets the DocumentacionCompleta field to No and colours
    // ButtonNo.
    assertTrue(no.body().contains("'DocumentacionCompleta', 'No'") && no.body().contains("'ButtonNo', 'backgroundColor', '#96be1f'"), no.body());
  }

  @Test
  void downPaymentOperationIsTakenFromTheClientsLink() throws Exception
  {
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    // Only the interest-product row is seeded; GANTI finds it by FolioApartado, with no prospect
    // involved.
    Program.sql("Insert Into sicop_distribuidor_demo.ProspectosTipoProductoDeInteres (IdProceso, FolioApartado) Values (?, ?)", "T4A" + suffix, "AP" + suffix);
    Program cliente = new Program();
    cliente.signIn(Program.USER, Program.PASSWORD); // the link's page (solicitud/precalificacion/FormAnticipoPage) opens the session of its token's user
    // The database is chosen through brand, pool and dealer in the query string, and the Token and
    // IdProspecto values are posted as they are.
    String url = ACCION + "?TipoProceso=GANTI&brand=sicop_marca_demo&pool=sicopbdc&dealer=sicop_distribuidor_demo&FolioApartado=AP" + suffix + "&Token=x&IdProspecto=";

    // An empty operation number is refused with a message, and the later assertion reads
    // ClaveApartado only after the valid post.
    HttpResponse<String> vacio = cliente.post(url, "ClaveApartadoCliente", "");
    assertTrue(vacio.body().contains("Captura el numero de operacion."), vacio.body());

    HttpResponse<String> enviado = cliente.post(url, "ClaveApartadoCliente", "MP" + suffix);
    assertTrue(enviado.body().contains("Se envio el numero de operacion."), enviado.body());
    assertEquals("MP" + suffix, Program.sql("Select ClaveApartado From sicop_distribuidor_demo.ProspectosTipoProductoDeInteres Where FolioApartado = ?", "AP" + suffix));
  }

  @Test
  void executiveSentMailsAreListed() throws Exception
  {
    Program program = new Program();
    String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
    String ejecutivo = "T4E" + suffix;
    // The executive's mail table is named Correos followed by the executive id and is cloned with
    // Like. C1 is in tray 1 inside the Inicio to Fin window, C2 is in tray 2 inside the window,
    // and C3 is in tray 1 outside it.
    Program.sql("Create Table sicop_distribuidor_demo.Correos" + ejecutivo + " Like sicop_distribuidor_demo.Correos");
    Program.sql("Insert Into sicop_distribuidor_demo.Correos" + ejecutivo + " (IdCorreo, Asunto, Bandeja, Leido, ArchivosAdjuntos, Enviado) Values ('C1', ?, 1, 1, '0', '2026-05-10 09:15:00'),"
        + " ('C2', ?, 2, 0, '0', '2026-05-10 10:00:00'), ('C3', ?, 1, 0, '0', '2026-07-01 10:00:00')", "Cotizacion " + suffix, "Recibido " + suffix, "Fuera " + suffix);
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> correos = program.post(ACCION + "?TipoProceso=SETCONT", "IdEjecutivo", ejecutivo, "Ejecutivos", "Ejecutivo", "Total", "1", "Inicio", "2026-05-01", "Fin", "2026-05-31");

    // Only C1 is listed: its Enviado value appears reformatted as day/month/year hour:minute,
    // while the other-tray row and the out-of-window row are absent.
    assertTrue(correos.body().contains("GrideMail") && correos.body().contains("Cotizacion " + suffix) && correos.body().contains("10/05/2026 09:15"), correos.body());
    assertFalse(correos.body().contains("Recibido " + suffix) || correos.body().contains("Fuera " + suffix), correos.body());
  }
}
