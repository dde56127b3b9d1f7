package com.caldedex.web.pages.ventas.prospectos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldedex.web.Program;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Adding a sales prospect: the duplicate check (prospectos/ventas/duplicados.html) passes a new name on to prospectos/insert.html, which writes the prospect, its business line and first follow-up, first contacted at the capture. */
class ProspectosTest
{
  private static final String DB = "sicop_distribuidor_demo.";

  @Test
  void newProspectIsInserted() throws Exception
  {
    Program program = new Program();
    String id = "T21Q" + (System.nanoTime() % 1000000);

    Program.sql("Insert Into sicop_marca_demo.TiposDeVenta (IdTipoDeVenta, Nombre, Activo) Values (?, 'Menudeo', 1)", id + "V");
    program.signIn(Program.USER, Program.PASSWORD);

    HttpResponse<String> nuevo = program.post("prospectos/ventas/duplicados.html", "Nombre", "Quintin", "Paterno", id, "Materno", "Alta", "eMail", id, "Dominio", "prueba.mx");
    HttpResponse<String> insert = program.post("prospectos/insert.html", "CPValido", "1", "Nombre", "Quintin", "Paterno", id, "Materno", "Alta", "eMail", id, "Dominio", "prueba.mx", "IdTipoDeVenta", id + "V",
        "ObservacionesSeguimiento", "Primera llamada " + id);
    HttpResponse<String> repetido = program.post("prospectos/ventas/duplicados.html", "Nombre", "Quintin", "Paterno", id, "Materno", "Alta", "eMail", id, "Dominio", "prueba.mx");

    assertTrue(nuevo.body().contains("submitFrom(w, cn, '/prospectos/insert.html"), nuevo.body());
    String idProspecto = Program.sql("Select IdProspecto From " + DB + "Prospectos Where Paterno = ?", id);
    assertTrue(insert.body().contains("'IdProspecto', '" + idProspecto + "'"), insert.body());
    assertEquals("Quintin|DEM001001", Program.sql("Select Concat_Ws('|', Nombre, IdPropietario) From " + DB + "Prospectos Where IdProspecto = ?", idProspecto));
    String idProceso = Program.sql("Select IdProceso From " + DB + "ProspectosTipoNegocio Where IdProspecto = ?", idProspecto);
    assertEquals(idProceso + "|" + id + "V|Primera llamada " + id, Program.sql("Select Concat_Ws('|', IdProceso, IdTipoDeVenta, Observaciones) From " + DB + "Seguimientos Where IdProspecto = ?", idProspecto));
    // The capture's time is the prospect's and its process's first contact, by which the ROP lists the executive's prospects of the day.
    assertEquals("1|1", Program.sql("Select Concat_Ws('|', a.PrimerContacto = a.Registro, b.PrimerContacto = a.Registro) From " + DB + "Prospectos a Inner Join " + DB
        + "ProspectosTipoNegocio b On (b.IdProspecto = a.IdProspecto) Where a.IdProspecto = ?", idProspecto));
    String[] day = Program.sql("Select Date_Format(Registro, '%d|%m|%Y') From " + DB + "Prospectos Where IdProspecto = ?", idProspecto).split("\\|");
    assertTrue(program.get("reportes/calculo/rop/prospectos.html?IdEjecutivo=DEM001001&Id=&MostrarProspectos=0&DelDay=" + day[0] + "&DelMonth=" + day[1] + "&DelYear=" + day[2] + "&AlDay=" + day[0]
        + "&AlMonth=" + day[1] + "&AlYear=" + day[2]).body().contains(idProspecto));
    assertEquals(id + "@prueba.mx", Program.sql("Select eMail From " + DB + "Prospectos Where IdProspecto = ?", idProspecto));
    assertTrue(repetido.body().contains("ya existe en la base de datos"), repetido.body());
    assertEquals("1", Program.sql("Select Count(*) From " + DB + "Prospectos Where Paterno = ?", id));
  }

  /** The directory offers the capture (the seed's setting and grant); its form's own save stores the prospect and the follow-up's alert as chosen. */
  @Test
  void theDirectorysCaptureFormSavesTheProspect() throws Exception
  {
    Program program = new Program();
    String id = "T51C" + (System.nanoTime() % 1000000);

    program.signIn(Program.USER, Program.PASSWORD);
    assertTrue(program.get("directorio/index.html").body().contains("/ventas/prospectos/agregar.html"));
    String[] fields = form(program.get("ventas/prospectos/agregar.html").body(), "Nombre", "Carmen", "Paterno", id, "Materno", "Alta", "MinutosAviso", "30",
        "ObservacionesSeguimiento", "Aviso " + id);

    assertTrue(program.post("prospectos/ventas/duplicados.html", fields).body().contains("submitFrom(w, cn, '/prospectos/insert.html"));
    String insert = program.post("prospectos/insert.html?AdjuntarArchivo=&CapturaSimple=", fields).body();
    String idProspecto = Program.sql("Select IdProspecto From " + DB + "Prospectos Where Paterno = ?", id);
    assertTrue(idProspecto != null && insert.contains("'IdProspecto', '" + idProspecto + "'"), insert);
    assertEquals("30|1", Program.sql("Select Concat_Ws('|', MinutosAviso, Aviso) From " + DB + "Seguimientos Where IdProspecto = ?", idProspecto));
  }

  /** The executive chosen in the capture owns the prospect and its follow-up; an edit keeps the prospect's registration and creator. */
  @Test
  void theChosenExecutiveOwnsTheCaptureAndAnEditKeepsItsRegistration() throws Exception
  {
    Program program = new Program();
    String id = "T51E" + (System.nanoTime() % 1000000);

    Program.sql("Insert Into " + DB + "Ejecutivos (IdEjecutivo, Nombre, Paterno, Activo, IdDistribuidor) Values (?, 'Elegido', ?, 1, 'DEM001')", id, id);
    try
    {
      program.signIn(Program.USER, Program.PASSWORD);
      String[] fields = form(program.get("ventas/prospectos/add/captura/simple.html?CapturaSimple=1").body(), "IdPropietario", id, "Nombre", "Elena", "Paterno", id,
          "Materno", "Dos");
      program.post("prospectos/ventas/duplicados.html?IsMobile=&AddProspectoServicio=", fields);
      program.post("prospectos/insert.html?AdjuntarArchivo=&CapturaSimple=1", fields);
      String idProspecto = Program.sql("Select IdProspecto From " + DB + "Prospectos Where Paterno = ?", id);

      assertEquals(id + "|" + id, Program.sql("Select Concat_Ws('|', a.IdPropietario, b.IdPropietario) From " + DB + "Prospectos a Inner Join " + DB
          + "Seguimientos b On (b.IdProspecto = a.IdProspecto) Where a.IdProspecto = ?", idProspecto));
      Program.sql("Update " + DB + "Prospectos Set Registro = '2025-01-02 03:04:05', IdCreado = ? Where IdProspecto = ?", id, idProspecto);
      program.post("ventas/prospectos/update.html?IdProspecto=" + idProspecto, form(program.get("ventas/prospectos/edit.html?IdProspecto=" + idProspecto).body(), "Nombre", "Elisa"));
      assertEquals("Elisa|2025-01-02 03:04:05|" + id, Program.sql("Select Concat_Ws('|', Nombre, Registro, IdCreado) From " + DB + "Prospectos Where IdProspecto = ?", idProspecto));
    }
    finally
    {
      Program.sql("Delete From " + DB + "Ejecutivos Where IdEjecutivo = ?", id);
    }
  }

  /** The controls of the page's form as caldedex.js's formData sends them (an input by its name, else its id; a select's chosen option, else its first), with the values given set. */
  private static String[] form(String html, String... values)
  {
    Map<String, String> fields = new LinkedHashMap<>();
    Matcher control = Pattern.compile("<input([^>]*)>|<select([^>]*)>(.*?)</select>|<textarea([^>]*)>(.*?)</textarea>", Pattern.DOTALL).matcher(html);
    while (control.find())
    {
      String tag = control.group(1) != null ? control.group(1) : control.group(2) != null ? control.group(2) : control.group(4);
      String name = attribute(tag, "name").isEmpty() ? attribute(tag, "id") : attribute(tag, "name");
      String type = attribute(tag, "type");
      if (name.isEmpty() || tag.contains(" disabled") || type.matches("file|button") || type.matches("checkbox|radio") && !tag.contains("checked"))
        continue;
      Matcher option = Pattern.compile("<option value=\"([^\"]*)\"( selected)?").matcher(control.group(2) != null ? control.group(3) : "");
      String value = control.group(1) != null ? attribute(tag, "value") : control.group(4) != null ? control.group(5) : "";
      for (boolean first = true; option.find(); first = false)
        value = first || option.group(2) != null ? option.group(1) : value;
      fields.put(name, value);
    }
    for (int i = 0; i < values.length; i += 2)
      fields.put(values[i], values[i + 1]);
    List<String> pairs = new ArrayList<>();
    fields.forEach((name, value) -> { pairs.add(name); pairs.add(value); });
    return pairs.toArray(new String[0]);
  }

  private static String attribute(String tag, String name)
  {
    Matcher value = Pattern.compile("\\b" + name + "=(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]*))").matcher(tag);
    return !value.find() ? "" : value.group(1) != null ? value.group(1) : value.group(2) != null ? value.group(2) : value.group(3);
  }
}
