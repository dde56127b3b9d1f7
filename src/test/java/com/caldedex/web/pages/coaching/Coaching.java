package com.caldedex.web.pages.coaching;

import com.caldedex.web.Program;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Seeds the rows that the coaching analyses read, and reads their script answers: the grid values they set and the text of their summaries. */
public final class Coaching
{
  private Coaching()
  {
  }

  /**
   * The catalogs of the key k: car k+"A" ("Auto k", of the brand k), product k+"P", source k+"F" ("Fuente k"), closing chance k+"C"
   * ("Caliente k") and the activity types k+"L" ("Llamada k") and k+"V" ("Visita k").
   */
  public static void catalogos(String k) throws Exception
  {
    Program.sql("Insert Into sicopdb.Autos (IdAuto, Nombre, Activo, IdMarca) Values (?, ?, 1, ?)", k + "A", "Auto " + k, k);
    Program.sql("Insert Into sicop_marca_demo.Productos (IdProducto, Nombre, Activo, IdAuto) Values (?, ?, 1, ?)", k + "P", "Producto " + k, k + "A");
    Program.sql("Insert Into sicop_marca_demo.Fuentes (IdFuente, Nombre, Activo) Values (?, ?, 1)", k + "F", "Fuente " + k);
    Program.sql("Insert Into sicop_marca_demo.TiposDeCierre (IdTipoDeCierre, Nombre, Activo) Values (?, ?, 1)", k + "C", "Caliente " + k);
    Program.sql("Insert Into sicop_marca_demo.TipoActividad (IdTipoActividad, Nombre, Activo) Values (?, ?, 1)", k + "L", "Llamada " + k);
    Program.sql("Insert Into sicop_marca_demo.TipoActividad (IdTipoActividad, Nombre, Activo) Values (?, ?, 1)", k + "V", "Visita " + k);
  }

  /**
   * The prospect id of the executive on the catalogs of key k (named "Nombre id Paterno", first contact today) with its
   * active business-type row, and its follow-up id+"S" of the activity type, programmed and fulfilled (null: pending) when given.
   */
  public static void prospecto(String id, String k, String ejecutivo, String actividad, String programada, String cumplida) throws Exception
  {
    Program.sql("Insert Into sicop_distribuidor_demo.Prospectos (IdProspecto, Nombre, SegundoNombre, Paterno, Materno, IdPropietario, IdTipoDeCierre, IdAuto, IdFuente, Inactivo, Lead, PrimerContacto, Registro) "
        + "Values (?, ?, '', 'Paterno', '', ?, ?, ?, ?, 0, 0, Now(), Now())", id, "Nombre " + id, ejecutivo, k + "C", k + "A", k + "F");
    Program.sql("Insert Into sicop_distribuidor_demo.ProspectosTipoNegocio (IdProspecto, IdProceso, IdAuto, IdProducto, IdFuente, Activo, PrimerContacto, Registro) Values (?, ?, ?, ?, ?, 1, Now(), Now())",
        id, id + "N", k + "A", k + "P", k + "F");
    Program.sql("Insert Into sicop_distribuidor_demo.Seguimientos (IdSeguimiento, IdProspecto, IdPropietario, IdTipoActividad, IdStatus, IdTipoNegocio, Programada, Cumplida) Values (?, ?, ?, ?, 'ST1', '', ?, ?)",
        id + "S", id, ejecutivo, actividad, programada, cumplida == null ? "1900-01-01 00:00:00" : cumplida);
  }

  /** The values of the grid rows that the answer adds, each row on its own line, values separated by '|'. */
  public static String gridRows(String body)
  {
    StringBuilder rows = new StringBuilder();
    Matcher m = Pattern.compile("top\\.(addGridRow)\\(w, cn\\);|top\\.setGridValue\\(w, cn, '((?:[^'\\\\]|\\\\.)*)'\\);").matcher(body);
    while (m.find())
      rows.append(m.group(1) != null ? (rows.length() == 0 ? "" : "\n") : m.group(2) + "|");
    return rows.toString();
  }

  /** The text of the answer, tags dropped: the cells of a table row separated by '|'. */
  public static String text(String body)
  {
    return body.replace("\\x3C", "<").replaceAll("<[^>]*>", "|").replaceAll("\\|+", "|");
  }
}
