/*
 * Gathers the values the valuation sheet prints into one object. searchById loads the Valuacion
 * row and stores the pool name. getCheckListFrame fills the category titles and the numbered
 * answer slots. getCondicion turns the stored condition ids into X marks. The display names come
 * in from outside through the setters. getCondicion takes no pool argument and compares against
 * ids that only searchById sets, so searchById must run first. Every slot and text field starts as
 * an empty string, so a step that finds nothing leaves blanks, not nulls; respuesta and solicitud
 * are the exceptions. Query failures are printed and swallowed, never thrown to the caller.
 */
package com.caldedex.web.pages.prospectos.valuacion.vendedor;

import com.aire.common.utilities.database.ConnectionManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Datos de la ficha de valuación que Reports pasa a la plantilla fichaValuacion: la valuación
 * (auto, precios, fechas), los nombres que resuelve PrintFichaValuacionPage, el checklist y la
 * condición general y mecánica.
 */
public class DatosValuacion {

    /**
     * Fixed slots behind the numbered getters: p backs getP1..P23 with captured values, r backs
     * getR1..R61 with choices, nombre holds category titles, and g and m hold condition marks.
     * Their lengths bound the loops that fill them, so extra rows are ignored, and a new numbered
     * getter must stay within these sizes.
     */
    private final String[] p = new String[23];
    private final String[] r = new String[61];
    private final String[] nombre = new String[6];
    private final String[] g = new String[3];
    private final String[] m = new String[3];

    /**
     * Set by searchById and reused by getCondicion.
     */
    private String poolName = "";
    private String idEjecutivoValuador = "";
    private String idMarcaAnterior = "";
    private String idAutoActual = "";
    private String idProductoActual = "";
    private String idColor = "";
    private String modeloActual = "";
    private String placas = "";
    private String noSerie = "";
    private String kilometraje = "";
    /**
     * Prices stay 0 when no row is found, and rs.getDouble also yields 0 for a SQL NULL, so 0
     * cannot be told apart from a missing price.
     */
    private double precioCompra;
    private double precioVenta;
    private double precioPactado;
    private String observaciones = "";
    /**
     * Unlike the other text fields, these start as null and stay null when no row is found or the
     * column is NULL.
     */
    private String respuesta;
    private String solicitud;
    private String idCondicion = "";
    private String idCondicionMecanica = "";

    /**
     * Display fields filled only through the setters; none of this class's queries writes them.
     */
    private String venededor = "";
    private String valuador = "";
    private String nombreMarca = "";
    private String nombreAuto = "";
    private String nombreVersion = "";
    private String nombreColor = "";
    private String anioModelo = "";

    /**
     * Blank slots keep the numbered getters from returning null when fewer answers are loaded than
     * there are slots.
     */
    public DatosValuacion() {
        Arrays.fill(p, "");
        Arrays.fill(r, "");
        Arrays.fill(nombre, "");
        Arrays.fill(g, "");
        Arrays.fill(m, "");
    }

    /** Reads the valuation row from the dealer database; returns false when there is none. */
    public boolean searchById(String idValuacion, String poolName, String dataBase) {
        // Stored before the query, so getCondicion uses this pool even if the lookup below fails.
        this.poolName = poolName;
        boolean found = false;
        ConnectionManager command = new ConnectionManager(poolName);
        try {
            // The database name is joined into the SQL text because identifiers cannot be bound;
            // only the id is a parameter.
            PreparedStatement statement = command.prepareStatement("Select * From " + dataBase + ".Valuacion Where IdValuacion = ?");
            statement.setString(1, idValuacion);
            ResultSet rs = statement.executeQuery();
            // Only the first matching row is copied. With no match, found stays false and the
            // fields keep their earlier values.
            if (rs.next()) {
                found = true;
                idEjecutivoValuador = text(rs.getString("IdEjecutivoValuacion"));
                idMarcaAnterior = text(rs.getString("IdMarcaAnterior"));
                idAutoActual = text(rs.getString("IdAutoActual"));
                idProductoActual = text(rs.getString("IdProductoActual"));
                idColor = text(rs.getString("IdColor"));
                modeloActual = text(rs.getString("ModeloActual"));
                placas = text(rs.getString("Placas"));
                noSerie = text(rs.getString("NoSerie"));
                // Thousands separators are removed, so "45,300" becomes "45300".
                kilometraje = text(rs.getString("Kilometraje")).replace(",", "");
                precioCompra = rs.getDouble("PrecioCompra");
                precioVenta = rs.getDouble("PrecioVenta");
                precioPactado = rs.getDouble("PrecioPactado");
                observaciones = text(rs.getString("Observaciones"));
                // datePart keeps the first 10 characters of the stored text, so a longer date-time
                // text is cut down to its leading 10 characters.
                respuesta = datePart(rs.getString("Respuesta"));
                solicitud = datePart(rs.getString("Solicitud"));
                idCondicion = text(rs.getString("IdCondicion"));
                idCondicionMecanica = text(rs.getString("IdCondicionMecanica"));
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            command.close();
        }
        return found;
    }

    /**
     * Fills the checklist: Nombre1..6 are the active categories of the configuration database
     * (by title); their active subcategories, in the same order, give the answers stored in the
     * dealer's ValuacionDetalle for this valuation: captured values (Tipo 2) fill P1..P23 and
     * the good/regular/bad choices (Tipo 3) fill R1..R61.
     */
    public void getCheckListFrame(String poolName, String idValuacion, String baseDeDatos, String poolConfiguracion, String dataBaseConfiguracion) {
        // Subcategories are read from the configuration pool first, and that connection is closed
        // before the dealer pool is opened, so the two connections are never held together.
        List<String[]> subcategorias = new ArrayList<>();
        ConnectionManager command = new ConnectionManager(poolConfiguracion);
        try {
            // Ordering by Titulo fixes every slot below: the first six titles go to nombre, and
            // subcategories are walked category by category in this same order.
            ResultSet rs = command.prepareStatement("Select IdCategoria, Titulo From " + dataBaseConfiguracion + ".Valuacioncategoria Where Activo=1 Order By Titulo").executeQuery();
            List<String> categorias = new ArrayList<>();
            while (rs.next()) {
                // Titles past the sixth are not stored, but their ids still go into categorias, so
                // their subcategories still take p and r slots.
                if (categorias.size() < nombre.length) {
                    nombre[categorias.size()] = text(rs.getString("Titulo"));
                }
                categorias.add(rs.getString("IdCategoria"));
            }
            rs.close();
            PreparedStatement detail = command.prepareStatement("Select IdSubcategoria, Tipo From " + dataBaseConfiguracion + ".Subvaluacioncategoria Where IdCategoria = ? And Activo=1 Order By Titulo");
            for (String idCategoria : categorias) {
                detail.setString(1, idCategoria);
                rs = detail.executeQuery();
                while (rs.next()) {
                    // Each entry pairs the subcategory id with its Tipo text. A null Tipo becomes
                    // "" and matches neither branch in the second phase, so it takes no slot.
                    subcategorias.add(new String[]{rs.getString("IdSubcategoria"), text(rs.getString("Tipo"))});
                }
                rs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            command.close();
        }
        command = new ConnectionManager(poolName);
        try {
            PreparedStatement valor = command.prepareStatement("Select Valor From " + baseDeDatos + ".ValuacionDetalle Where IdValuacion = ? And IdSubcategoria = ?");
            // np and nr are separate cursors, so p and r each fill from slot 0 in subcategory
            // order however the types interleave. Example: types 2, 3, 3, 2 put the first and
            // fourth values in p[0] and p[1] and the middle two in r[0] and r[1].
            int np = 0, nr = 0;
            for (String[] subcategoria : subcategorias) {
                valor.setString(1, idValuacion);
                valor.setString(2, subcategoria[0]);
                ResultSet rs = valor.executeQuery();
                // A subcategory with no stored answer still takes its slot as "", so later answers
                // keep their positions. Only the first row's Valor is used.
                String value = rs.next() ? text(rs.getString("Valor")) : "";
                rs.close();
                // Beyond 23 type-2 or 61 type-3 answers the extra values are dropped, and any
                // other Tipo takes no slot.
                if ("2".equals(subcategoria[1]) && np < p.length) {
                    p[np++] = value;
                } else if ("3".equals(subcategoria[1]) && nr < r.length) {
                    r[nr++] = value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            command.close();
        }
    }

    /**
     * Marks with an X the general (G1..G3) and mechanical (M1..M3) condition of the valuation
     * among the active conditions of sicopdb.valuacioncondicion, by title.
     */
    public void getCondicion() {
        ConnectionManager command = new ConnectionManager(poolName);
        try {
            // The sicopdb schema is fixed in the SQL, unlike the other queries, which take the
            // database name as an argument. The Titulo order decides which of the three positions
            // a condition occupies.
            ResultSet rs = command.prepareStatement("Select IdCondicion From sicopdb.valuacioncondicion Where Activo <> 0 Order by Titulo").executeQuery();
            int i = 0;
            while (rs.next() && i < g.length) {
                String id = rs.getString("IdCondicion");
                // Both arrays are set from the same row, so the general and mechanical marks share
                // the same three title-ordered conditions. Example: with rows A, B, C, idCondicion
                // B and idCondicionMecanica C, g becomes "", "X", "" and m becomes "", "", "X".
                g[i] = id != null && id.equals(idCondicion) ? "X" : "";
                m[i] = id != null && id.equals(idCondicionMecanica) ? "X" : "";
                i++;
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            command.close();
        }
    }

    /**
     * Maps SQL NULL to "", so text fields filled from queries never hold null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Keeps null as null, returns text of 10 or fewer characters whole, and cuts anything longer
     * to its first 10 characters.
     */
    private static String datePart(String value) {
        return value == null ? null : value.length() > 10 ? value.substring(0, 10) : value;
    }

    public String getIdEjecutivoValuador() {
        return idEjecutivoValuador;
    }

    public String getIdMarcaAnterior() {
        return idMarcaAnterior;
    }

    public String getIdAutoActual() {
        return idAutoActual;
    }

    public String getIdProductoActual() {
        return idProductoActual;
    }

    public String getIdColor() {
        return idColor;
    }

    public String getModeloActual() {
        return modeloActual;
    }

    public String getPlacas() {
        return placas;
    }

    public String getNoSerie() {
        return noSerie;
    }

    public String getKilometraje() {
        return kilometraje;
    }

    public double getPrecioCompra() {
        return precioCompra;
    }

    public double getPrecioVenta() {
        return precioVenta;
    }

    public double getPrecioPactado() {
        return precioPactado;
    }

    public String getObservaciones() {
        return observaciones;
    }

    /**
     * Null when searchById found no row or the Respuesta column was NULL.
     */
    public String getRespuesta() {
        return respuesta;
    }

    public String getSolicitud() {
        return solicitud;
    }

    public String getVenededor() {
        return venededor;
    }

    public void setVenededor(String venededor) {
        this.venededor = venededor;
    }

    public String getValuador() {
        return valuador;
    }

    public void setValuador(String valuador) {
        this.valuador = valuador;
    }

    public String getNombreMarca() {
        return nombreMarca;
    }

    public void setNombreMarca(String nombreMarca) {
        this.nombreMarca = nombreMarca;
    }

    public String getNombreAuto() {
        return nombreAuto;
    }

    public void setNombreAuto(String nombreAuto) {
        this.nombreAuto = nombreAuto;
    }

    public String getNombreVersion() {
        return nombreVersion;
    }

    public void setNombreVersion(String nombreVersion) {
        this.nombreVersion = nombreVersion;
    }

    public String getNombreColor() {
        return nombreColor;
    }

    public void setNombreColor(String nombreColor) {
        this.nombreColor = nombreColor;
    }

    public String getAnioModelo() {
        return anioModelo;
    }

    public void setAnioModelo(String anioModelo) {
        this.anioModelo = anioModelo;
    }

    /**
     * Each getPn reads p[n-1], from getP1 at p[0] to getP23 at p[22].
     */
    public String getP1() {
        return p[0];
    }

    public String getP2() {
        return p[1];
    }

    public String getP3() {
        return p[2];
    }

    public String getP4() {
        return p[3];
    }

    public String getP5() {
        return p[4];
    }

    public String getP6() {
        return p[5];
    }

    public String getP7() {
        return p[6];
    }

    public String getP8() {
        return p[7];
    }

    public String getP9() {
        return p[8];
    }

    public String getP10() {
        return p[9];
    }

    public String getP11() {
        return p[10];
    }

    public String getP12() {
        return p[11];
    }

    public String getP13() {
        return p[12];
    }

    public String getP14() {
        return p[13];
    }

    public String getP15() {
        return p[14];
    }

    public String getP16() {
        return p[15];
    }

    public String getP17() {
        return p[16];
    }

    public String getP18() {
        return p[17];
    }

    public String getP19() {
        return p[18];
    }

    public String getP20() {
        return p[19];
    }

    public String getP21() {
        return p[20];
    }

    public String getP22() {
        return p[21];
    }

    public String getP23() {
        return p[22];
    }

    /**
     * Each getRn reads r[n-1], from getR1 at r[0] to getR61 at r[60]. Slots past the answers
     * loaded stay "".
     */
    public String getR1() {
        return r[0];
    }

    public String getR2() {
        return r[1];
    }

    public String getR3() {
        return r[2];
    }

    public String getR4() {
        return r[3];
    }

    public String getR5() {
        return r[4];
    }

    public String getR6() {
        return r[5];
    }

    public String getR7() {
        return r[6];
    }

    public String getR8() {
        return r[7];
    }

    public String getR9() {
        return r[8];
    }

    public String getR10() {
        return r[9];
    }

    public String getR11() {
        return r[10];
    }

    public String getR12() {
        return r[11];
    }

    public String getR13() {
        return r[12];
    }

    public String getR14() {
        return r[13];
    }

    public String getR15() {
        return r[14];
    }

    public String getR16() {
        return r[15];
    }

    public String getR17() {
        return r[16];
    }

    public String getR18() {
        return r[17];
    }

    public String getR19() {
        return r[18];
    }

    public String getR20() {
        return r[19];
    }

    public String getR21() {
        return r[20];
    }

    public String getR22() {
        return r[21];
    }

    public String getR23() {
        return r[22];
    }

    public String getR24() {
        return r[23];
    }

    public String getR25() {
        return r[24];
    }

    public String getR26() {
        return r[25];
    }

    public String getR27() {
        return r[26];
    }

    public String getR28() {
        return r[27];
    }

    public String getR29() {
        return r[28];
    }

    public String getR30() {
        return r[29];
    }

    public String getR31() {
        return r[30];
    }

    public String getR32() {
        return r[31];
    }

    public String getR33() {
        return r[32];
    }

    public String getR34() {
        return r[33];
    }

    public String getR35() {
        return r[34];
    }

    public String getR36() {
        return r[35];
    }

    public String getR37() {
        return r[36];
    }

    public String getR38() {
        return r[37];
    }

    public String getR39() {
        return r[38];
    }

    public String getR40() {
        return r[39];
    }

    public String getR41() {
        return r[40];
    }

    public String getR42() {
        return r[41];
    }

    public String getR43() {
        return r[42];
    }

    public String getR44() {
        return r[43];
    }

    public String getR45() {
        return r[44];
    }

    public String getR46() {
        return r[45];
    }

    public String getR47() {
        return r[46];
    }

    public String getR48() {
        return r[47];
    }

    public String getR49() {
        return r[48];
    }

    public String getR50() {
        return r[49];
    }

    public String getR51() {
        return r[50];
    }

    public String getR52() {
        return r[51];
    }

    public String getR53() {
        return r[52];
    }

    public String getR54() {
        return r[53];
    }

    public String getR55() {
        return r[54];
    }

    public String getR56() {
        return r[55];
    }

    public String getR57() {
        return r[56];
    }

    public String getR58() {
        return r[57];
    }

    public String getR59() {
        return r[58];
    }

    public String getR60() {
        return r[59];
    }

    public String getR61() {
        return r[60];
    }

    /**
     * Titles of the first six active categories in title order; with fewer categories the
     * remaining names stay blank.
     */
    public String getNombre1() {
        return nombre[0];
    }

    public String getNombre2() {
        return nombre[1];
    }

    public String getNombre3() {
        return nombre[2];
    }

    public String getNombre4() {
        return nombre[3];
    }

    public String getNombre5() {
        return nombre[4];
    }

    public String getNombre6() {
        return nombre[5];
    }

    /**
     * "X" where the condition at that title-ordered position matches the valuation's general
     * condition, otherwise "".
     */
    public String getG1() {
        return g[0];
    }

    public String getG2() {
        return g[1];
    }

    public String getG3() {
        return g[2];
    }

    /**
     * Same marks as G1..G3, but compared against the mechanical condition.
     */
    public String getM1() {
        return m[0];
    }

    public String getM2() {
        return m[1];
    }

    public String getM3() {
        return m[2];
    }
}
