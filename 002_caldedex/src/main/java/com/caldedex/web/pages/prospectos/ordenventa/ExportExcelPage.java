/*
 * Fills a spreadsheet with one sale's data as a two-column form: writeExcel reads the workbook
 * file, renames and selects its third sheet, hands that sheet to escribirFilaExcel, and then saves
 * the workbook. escribirFilaExcel writes one field per row, putting the label in column 0 and the
 * value in column 1. Values come from the prospect, order, inventory and sale records passed in,
 * and from catalog lookups that turn ids into names. Each lookup builds a new catalog object on a
 * datasource from the inherited helpers and searches with an id escaped by valorSql. Session
 * values for country and feature flags change some labels and choose the database that the
 * catalogs read.
 */
package com.caldedex.web.pages.prospectos.ordenventa;

import com.caldedex.web.common.CALDEDEXCommonCodeUnified;
import com.caldedex.web.common.database.caldedex.Fuentes;
import com.caldedex.web.common.database.caldedex.Prospectos;
import com.caldedex.web.common.database.caldedex.TiposDePrimerContacto;
import com.caldedex.web.common.database.caldedex.Ventas;
import com.caldedex.web.common.database.caldedex.distribuidor.Ejecutivos;
import com.caldedex.web.common.database.caldedex.distribuidor.Pedidos;
import com.caldedex.web.common.database.sicopbdc.Inventario;
import com.caldedex.web.common.database.sicopbdc.Marcas;
import com.caldedex.web.common.database.sicopdb.Autos;
import com.caldedex.web.common.database.sicopdb.Colores;
import com.caldedex.web.common.database.sicopdb.Productos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Page helper that gets its database, datasource and session helpers by extending
 * CALDEDEXCommonCodeUnified.
 */
public class ExportExcelPage extends CALDEDEXCommonCodeUnified {

  /**
   * Passes the servlet request and response to the superclass constructor, which is where the
   * session helpers used below get their values.
   */
  public ExportExcelPage(HttpServletRequest request, HttpServletResponse response) {
    super(request, response);
  }

  /**
   * Loads the workbook at excel_file, fills its third sheet (index 2) and writes it back over the
   * same path, so the file on disk is both template and result. The workbook must have at least
   * three sheets. IOException, EncryptedDocumentException and InvalidFormatException are printed, and false tells the
   * caller that the export failed.
   */
  protected boolean writeExcel(String excel_file, String sheet_name, Prospectos prospecto, Pedidos pedido, Inventario inventario, Ventas ventas){
    try {
      // A missing or unreadable path throws FileNotFoundException, which is an IOException, so
      // writeExcel returns false before the workbook is touched.
      FileInputStream inputStream = new FileInputStream(new File(excel_file));
      // Try-with-resources closes the workbook after it has been written, or when an exception
      // leaves the block.
      try (Workbook workbook = WorkbookFactory.create(inputStream)) {
        // POI throws IllegalArgumentException for an out-of-range index or an invalid or duplicate
        // sheet name; that type is not in the catch list, so it reaches the caller instead of
        // producing false.
        workbook.setSheetName(2, sheet_name);
        Sheet sheet = workbook.getSheetAt(2);
        escribirFilaExcel(sheet,prospecto,pedido,inventario,ventas);
        // The output stream is opened only after every cell is filled in memory, so opening it for
        // writing, which truncates the file, happens after escribirFilaExcel has returned; if the
        // filling throws, the file on disk is left as it was.
        FileOutputStream outputStream = new FileOutputStream(excel_file);
        workbook.write(outputStream);
        outputStream.close();
      }
    } catch (IOException | EncryptedDocumentException | InvalidFormatException ex) {
      // The exception is printed to standard output and not rethrown, so callers only see the
      // false result.
      System.out.println(ex);
      return false;
    }
    return true;
  }

  /**
   * Writes a fixed layout of rows 0 to 129 in call order, with the row given by the third argument
   * of actualizarCelda. Wherever a value can come from either the order or the prospect,
   * pedido.isEmpty() chooses: an empty order falls back to the prospect's field or to a blank.
   */
  private void escribirFilaExcel(Sheet sheet, Prospectos prospecto, Pedidos pedido, Inventario inventario, Ventas ventas) {
    // equalsIgnoreCase means both "AR" and "ar" pick "Boleto"; any other country gives "Pedido".
    // For AR, row 123's label reads "Registro Boleto".
    String label = (getSessionValue("IdPais").equalsIgnoreCase("AR") ? "Boleto" : "Pedido");
    // Catalog database rule used by every Productos and Colores lookup in this method: the brand
    // database is used only when HabilitarSeminuevos and HabilitarMultimarca are both false. For
    // example, HabilitarSeminuevos true and HabilitarMultimarca false selects the corporate
    // database.
    Productos equipos = new Productos(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getBrandDatabase() : getCorporateDatabase()));
    equipos.search("IdProducto='" + valorSql(inventario.getValue("IdProducto")) + "'");
    // The order's product is looked up once here and only read at row 114; it has its own variable
    // because equipos is reassigned for later lookups.
    Productos pedidoProducto = new Productos(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getBrandDatabase() : getCorporateDatabase()));
    pedidoProducto.search("IdProducto='" + valorSql(pedido.getValue("IdProducto")) + "'");

        actualizarCelda(sheet, 0, 0, "CampoClaveEjecutivo");
        // IdPropietario serves as the executive id; the same value is the key for the Ejecutivos
        // search just below.
        actualizarCelda(sheet, 1, 0, prospecto.getValue("IdPropietario"));

        actualizarCelda(sheet, 0, 1, "CampoNombreEjecutivo");
        Ejecutivos ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        // Executives are searched in the dealer database, and the value cell gets the full name
        // assembled by getNombreCompleto.
        ejecutivo.search("IdEjecutivo='" + valorSql(prospecto.getValue("IdPropietario")) + "'");
        actualizarCelda(sheet, 1, 1, ejecutivo.getNombreCompleto());

        actualizarCelda(sheet, 0, 2, "CampoProfesion");
        // Fields with no source get an empty string, so the value cell still exists but is blank;
        // the same applies to every "" write below.
        actualizarCelda(sheet, 1, 2, "");

        actualizarCelda(sheet, 0, 3, "CampoClaveProspecto");
        actualizarCelda(sheet, 1, 3, prospecto.getValue("IdProspecto"));

        actualizarCelda(sheet, 0, 4, "CampoNombreProspecto");
        actualizarCelda(sheet, 1, 4, prospecto.getNombreCompleto());

        actualizarCelda(sheet, 0, 5, "CampoRazonSocial");
        // The legal name joins the four billing name parts with single spaces. An empty
        // SegundoNombre therefore leaves two spaces between the first name and the paternal
        // surname.
        actualizarCelda(sheet, 1, 5, prospecto.getValue("NombreFactura")+" "+prospecto.getValue("SegundoNombre")+" "+prospecto.getValue("PaternoFactura")+" "+prospecto.getValue("MaternoFactura"));

        actualizarCelda(sheet, 0, 6, "CampoRFC");
        actualizarCelda(sheet, 1, 6, prospecto.getValue("RFCFacturacion"));

        actualizarCelda(sheet, 0, 7, "CampoCURP");
        actualizarCelda(sheet, 1, 7, prospecto.getValue("CURP"));

        actualizarCelda(sheet, 0, 8, "CampoCalle");
        actualizarCelda(sheet, 1, 8, prospecto.getValue("CalleFacturacion"));

        actualizarCelda(sheet, 0, 9, "CampoNo.");
        actualizarCelda(sheet, 1, 9, prospecto.getValue("CalleNoFacturacion"));

        actualizarCelda(sheet, 0, 10, "CampoColonia");
        actualizarCelda(sheet, 1, 10, prospecto.getValue("ColoniaFacturacion"));

        actualizarCelda(sheet, 0, 11, "CampoCP");
        actualizarCelda(sheet, 1, 11, prospecto.getValue("CPFacturacion"));

        actualizarCelda(sheet, 0, 12, "CampoMunicipio");
        actualizarCelda(sheet, 1, 12, prospecto.getValue("MunicipioFacturacion"));

        actualizarCelda(sheet, 0, 13, "CampoCiudad");
        actualizarCelda(sheet, 1, 13, prospecto.getValue("CiudadFacturacion"));

        actualizarCelda(sheet, 0, 14, "CampoPais");
        // The country name comes from the session, not from the prospect record; rows 81 and 91
        // use the same value.
        actualizarCelda(sheet, 1, 14, getSessionValue("Pais"));

        actualizarCelda(sheet, 0, 15, "CampoTelefono");
        actualizarCelda(sheet, 1, 15, prospecto.getValue("Telefono1"));

        actualizarCelda(sheet, 0, 16, "CampoEmail");
        actualizarCelda(sheet, 1, 16, prospecto.getValue("eMail"));

        actualizarCelda(sheet, 0, 17, "CampoFax");
        actualizarCelda(sheet, 1, 17, prospecto.getValue("Fax"));

        actualizarCelda(sheet, 0, 18, "CampoFechaEntrega");
        // The delivery date is blank when Entrega is null or equals the placeholder timestamp text
        // compared here; any other value is written as it is. The test is exact string equality,
        // so the same instant in another format is not blanked.
        actualizarCelda(sheet, 1, 18, ventas.getValue("Entrega")==null?"":(!ventas.getValue("Entrega").equals("1900-01-01 00:00:00.0")?ventas.getValue("Entrega"):""));

        actualizarCelda(sheet, 0, 19, "CampoPorcentajeTenencia");
        actualizarCelda(sheet, 1, 19, "");

        actualizarCelda(sheet, 0, 20, "CampoTotalPlacas");
        actualizarCelda(sheet, 1, 20, "");

        actualizarCelda(sheet, 0, 21, "CampoOtrosGastos");
        actualizarCelda(sheet, 1, 21, "");

        actualizarCelda(sheet, 0, 22, "CampoFactorTenencia");
        actualizarCelda(sheet, 1, 22, "");

        actualizarCelda(sheet, 0, 23, "CampoGestoria");
        actualizarCelda(sheet, 1, 23, "");

        actualizarCelda(sheet, 0, 24, "CampoValorVehiculoUsado");
        actualizarCelda(sheet, 1, 24, "");

        actualizarCelda(sheet, 0, 25, "CampoTotalSeguro");
        actualizarCelda(sheet, 1, 25, "");

        actualizarCelda(sheet, 0, 26, "CampoNoPedido");
        actualizarCelda(sheet, 1, 26, "");

        actualizarCelda(sheet, 0, 27, "CampoVerificacion");
        actualizarCelda(sheet, 1, 27, "");

        actualizarCelda(sheet, 0, 28, "CampoTipoPago");
        actualizarCelda(sheet, 1, 28, "");

        actualizarCelda(sheet, 0, 29, "CampoPlazo");
        actualizarCelda(sheet, 1, 29, "");

        actualizarCelda(sheet, 0, 30, "CampoAnticipo");
        actualizarCelda(sheet, 1, 30, "");

        actualizarCelda(sheet, 0, 31, "CampoNotas");
        actualizarCelda(sheet, 1, 31, "");

        actualizarCelda(sheet, 0, 32, "CampoTotalAccesorios");
        actualizarCelda(sheet, 1, 32, "");

        actualizarCelda(sheet, 0, 33, "CampoTasa_Interes");
        actualizarCelda(sheet, 1, 33, "");

        actualizarCelda(sheet, 0, 34, "CampoEnganche");
        actualizarCelda(sheet, 1, 34, "");

        actualizarCelda(sheet, 0, 35, "CampoInsitucion_Financiera");
        actualizarCelda(sheet, 1, 35, "");

        // DATOS DE LA UNIDAD
        actualizarCelda(sheet, 0, 36, "DATOS DE LA UNIDAD");
        // Section heading rows put the title in column 0 and an empty value in column 1; the later
        // headings at rows 47, 64, 71, 82, 92, 95 and 100 follow the same pattern.
        actualizarCelda(sheet, 1, 36, "");

        actualizarCelda(sheet, 0, 37, "CampoClaveModelo");
        actualizarCelda(sheet, 1, 37, inventario.getValue("IdProducto"));

        actualizarCelda(sheet, 0, 38, "CampoModelo");
        equipos = new Productos(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getBrandDatabase() : getCorporateDatabase()));
        // equipos is rebuilt and searched again with the inventory's IdProducto, and its Nombre
        // becomes the model name in row 38.
        equipos.search("IdProducto='" + valorSql(inventario.getValue("IdProducto")) + "'");
        actualizarCelda(sheet, 1, 38, equipos.getValue("Nombre"));

        actualizarCelda(sheet, 0, 39, "CampoColorExt");
        Colores color = new Colores(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getBrandDatabase() : getCorporateDatabase()));
        // Exterior and interior colors use the same Colores catalog but different inventory id
        // fields, IdColor and IdColorInterior.
        color.search("IdColor='" + valorSql(inventario.getValue("IdColor")) + "'");
        actualizarCelda(sheet, 1, 39, color.getValue("Nombre"));

        actualizarCelda(sheet, 0, 40, "CampoColorInterior");
        color = new Colores(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getBrandDatabase() : getCorporateDatabase()));
        color.search("IdColor='" + valorSql(inventario.getValue("IdColorInterior")) + "'");
        actualizarCelda(sheet, 1, 40, color.getValue("Nombre"));

        actualizarCelda(sheet, 0, 41, "CampoPrecio");
        actualizarCelda(sheet, 1, 41, "");

        actualizarCelda(sheet, 0, 42, "CampoNúmeroSerie");
        actualizarCelda(sheet, 1, 42, inventario.getValue("NoSerie"));

        actualizarCelda(sheet, 0, 43, "CampoNúmeroMotor");
        actualizarCelda(sheet, 1, 43, inventario.getValue("NoMotor"));

        actualizarCelda(sheet, 0, 44, "CampoCertificadoImportación");
        actualizarCelda(sheet, 1, 44, inventario.getValue("Certificado"));

        actualizarCelda(sheet, 0, 45, "CampoNúmeroInventario");
        actualizarCelda(sheet, 1, 45, inventario.getValue("NoInventario"));

        actualizarCelda(sheet, 0, 46, "CampoAñoUnidad");
        actualizarCelda(sheet, 1, 46, inventario.getValue("Modelo"));

        //Datos para Carta Factura
        actualizarCelda(sheet, 0, 47, "DATOS PARA CARTA FACTURA");
        actualizarCelda(sheet, 1, 47, "");

        actualizarCelda(sheet, 0, 48, "CampoNombreMarcaCarta");
        // Car names use the getCorporateCatalogsSeminuevos catalog on the pool server here. Rows
        // 105 and 113 use the same catalog through the getServerSeminuevo datasource.
        Autos auto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        auto.search("IdAuto='" + valorSql(ventas.getValue("IdAuto")) + "'");
        actualizarCelda(sheet, 1, 48, auto.getValue("Nombre"));

        actualizarCelda(sheet, 0, 49, "CampoModeloCarta");
        equipos = new Productos(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getBrandDatabase() : getCorporateDatabase()));
        // This invoice-letter block uses the sale's product and colors, while rows 37 to 46 use
        // the inventory unit's.
        equipos.search("IdProducto='" + valorSql(ventas.getValue("IdProducto")) + "'");
        actualizarCelda(sheet, 1, 49, equipos.getValue("Nombre"));

        actualizarCelda(sheet, 0, 50, "CampoColorExtCarta");
        color = new Colores(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getBrandDatabase() : getCorporateDatabase()));
        color.search("IdColor='" + valorSql(ventas.getValue("IdColor")) + "'");
        actualizarCelda(sheet, 1, 50, color.getValue("Nombre"));

        actualizarCelda(sheet, 0, 51, "CampoColorInteriorCarta");
        color = new Colores(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getBrandDatabase() : getCorporateDatabase()));
        color.search("IdColor='" + valorSql(ventas.getValue("IdColorInterior")) + "'");
        actualizarCelda(sheet, 1, 51, color.getValue("Nombre"));

        actualizarCelda(sheet, 0, 52, "CampoAñoUnidadCarta");
        // The year for the letter is the prospect's Modelo field, the same source as row 99, not a
        // field of the sale.
        actualizarCelda(sheet, 1, 52, prospecto.getValue("Modelo"));

        actualizarCelda(sheet, 0, 53, "CampoNúmeroMotorCarta");
        actualizarCelda(sheet, 1, 53, ventas.getValue("NoMotor"));

        actualizarCelda(sheet, 0, 54, "CampoNúmeroSerieCarta");
        actualizarCelda(sheet, 1, 54, ventas.getValue("VIN"));

        actualizarCelda(sheet, 0, 55, "CampoCertificadoImportaciónCarta");
        actualizarCelda(sheet, 1, 55, ventas.getValue("Certificado"));

        actualizarCelda(sheet, 0, 56, "CampoNúmeroCilindrosCarta");
        actualizarCelda(sheet, 1, 56, "");

        actualizarCelda(sheet, 0, 57, "CampoTransmisiónCarta");
        actualizarCelda(sheet, 1, 57, "");

        actualizarCelda(sheet, 0, 58, "CampoCapacidadCargaCarta");
        actualizarCelda(sheet, 1, 58, "");

        actualizarCelda(sheet, 0, 59, "CampoCombustibleCarta");
        actualizarCelda(sheet, 1, 59, "");

        actualizarCelda(sheet, 0, 60, "CampoClaveVehicularCarta");
        actualizarCelda(sheet, 1, 60, "");

        actualizarCelda(sheet, 0, 61, "CampoNoPedido");
        // The order number in the letter block is the sale's Pedido field, not an id from the
        // pedido record.
        actualizarCelda(sheet, 1, 61, ventas.getValue("Pedido"));

        actualizarCelda(sheet, 0, 62, "CampoNombreConcesionarioCarta");
        actualizarCelda(sheet, 1, 62, "");

        actualizarCelda(sheet, 0, 63, "CampoFacturaCarta");
        actualizarCelda(sheet, 1, 63, ventas.getValue("Factura"));

        //Datos para Inventario
        actualizarCelda(sheet, 0, 64, "INVENTARIO");
        actualizarCelda(sheet, 1, 64, "");

        actualizarCelda(sheet, 0, 65, "CampoNoCot");
        actualizarCelda(sheet, 1, 65, "");

        actualizarCelda(sheet, 0, 66, "CampoContacto");
        actualizarCelda(sheet, 1, 66, "");

        actualizarCelda(sheet, 0, 67, "CampoCotDolares");
        actualizarCelda(sheet, 1, 67, "");

        actualizarCelda(sheet, 0, 68, "CampoTipoCambio");
        actualizarCelda(sheet, 1, 68, "");

        actualizarCelda(sheet, 0, 69, "CampoNoPedido");
        actualizarCelda(sheet, 1, 69, inventario.getValue("NoInventario"));

        actualizarCelda(sheet, 0, 70, "CampoTipoAuto");
        actualizarCelda(sheet, 1, 70, "");

        //Datos para Particulares
        actualizarCelda(sheet, 0, 71, "DATOS PARTICULARES");
        actualizarCelda(sheet, 1, 71, "");

        actualizarCelda(sheet, 0, 72, "CampoCalleParticular");
        // Rows 72 to 80 use the prospect's plain address fields (Calle, Colonia, CP and so on),
        // while rows 8 to 13 use the Facturacion variants.
        actualizarCelda(sheet, 1, 72, prospecto.getValue("Calle"));

        actualizarCelda(sheet, 0, 73, "CampoColoniaParticular");
        actualizarCelda(sheet, 1, 73, prospecto.getValue("Colonia"));

        actualizarCelda(sheet, 0, 74, "CampoCPParticular");
        actualizarCelda(sheet, 1, 74, prospecto.getValue("CP"));

        actualizarCelda(sheet, 0, 75, "CampoTeléfonosParticular");
        actualizarCelda(sheet, 1, 75, prospecto.getValue("Telefono1"));

        actualizarCelda(sheet, 0, 76, "CampoTeléfonosParticular2");
        actualizarCelda(sheet, 1, 76, prospecto.getValue("Telefono2"));

        actualizarCelda(sheet, 0, 77, "CampoEMailParticular");
        actualizarCelda(sheet, 1, 77, prospecto.getValue("eMail"));

        actualizarCelda(sheet, 0, 78, "CampoFaxParticular");
        actualizarCelda(sheet, 1, 78, prospecto.getValue("Fax"));

        actualizarCelda(sheet, 0, 79, "CampoDelegación_o_municipioParticular");
        actualizarCelda(sheet, 1, 79, prospecto.getValue("Municipio"));

        actualizarCelda(sheet, 0, 80, "CampoCiudadParticular");
        actualizarCelda(sheet, 1, 80, prospecto.getValue("Ciudad"));

        actualizarCelda(sheet, 0, 81, "CampoPaísParticular");
        actualizarCelda(sheet, 1, 81, getSessionValue("Pais"));

        //Datos para Trabajo
        actualizarCelda(sheet, 0, 82, "DATOS DE TRABAJO");
        actualizarCelda(sheet, 1, 82, "");

        actualizarCelda(sheet, 0, 83, "CampoCalleTrabajo");
        // Rows 83 to 90 use the prospect's Oficina fields for the work address.
        actualizarCelda(sheet, 1, 83, prospecto.getValue("CalleOficina"));

        actualizarCelda(sheet, 0, 84, "CampoColoniaTrabajo");
        actualizarCelda(sheet, 1, 84, prospecto.getValue("ColoniaOficina"));

        actualizarCelda(sheet, 0, 85, "CampoCPTrabajo");
        actualizarCelda(sheet, 1, 85, prospecto.getValue("CPOficina"));

        actualizarCelda(sheet, 0, 86, "CampoTeléfonosTrabajo");
        actualizarCelda(sheet, 1, 86, prospecto.getValue("Oficina1"));

        actualizarCelda(sheet, 0, 87, "CampoEMailTrabajo");
        actualizarCelda(sheet, 1, 87, prospecto.getValue("eMailOficina"));

        actualizarCelda(sheet, 0, 88, "CampoFaxTrabajo");
        actualizarCelda(sheet, 1, 88, prospecto.getValue("FaxOficina"));

        actualizarCelda(sheet, 0, 89, "CampoDelegación_o_municipioTrabajo");
        actualizarCelda(sheet, 1, 89, prospecto.getValue("MunicipioOficina"));

        actualizarCelda(sheet, 0, 90, "CampoCiudadTrabajo");
        actualizarCelda(sheet, 1, 90, prospecto.getValue("CiudadOficina"));

        actualizarCelda(sheet, 0, 91, "CampoPaísTrabajo");
        actualizarCelda(sheet, 1, 91, getSessionValue("Pais"));

        //Datos Generales
        actualizarCelda(sheet, 0, 92, "DATOS GENERALES");
        actualizarCelda(sheet, 1, 92, "");

        actualizarCelda(sheet, 0, 93, "CampoCompañia");
        actualizarCelda(sheet, 1, 93, prospecto.getValue("Empresa"));

        actualizarCelda(sheet, 0, 94, "CampoEquipoModelo");
        // The equipment model shown here comes from the inventory record's Equipo field.
        actualizarCelda(sheet, 1, 94, inventario.getValue("Equipo"));

        //Datos Auto de Interes
        actualizarCelda(sheet, 0, 95, "DATOS DE AUTO DE INTERES");
        actualizarCelda(sheet, 1, 95, "");

        actualizarCelda(sheet, 0, 96, "CampoAutoInteres");
        auto = new Autos(getDatasource(getServerPoolName()), getCorporateCatalogsSeminuevos());
        // The car of interest in row 96 uses the prospect's IdAuto on the pool server; row 113
        // instead uses the sale's IdAuto on the seminuevo server.
        auto.search("IdAuto='" + valorSql(prospecto.getValue("IdAuto")) + "'");
        actualizarCelda(sheet, 1, 96, auto.getValue("Nombre"));

        actualizarCelda(sheet, 0, 97, "CampoModeloInteres");
        equipos = new Productos(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getBrandDatabase() : getCorporateDatabase()));
        equipos.search("IdProducto='" + valorSql(prospecto.getValue("IdProducto")) + "'");
        actualizarCelda(sheet, 1, 97, equipos.getValue("Nombre"));

        actualizarCelda(sheet, 0, 98, "CampoColorInteres");
        color = new Colores(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getBrandDatabase() : getCorporateDatabase()));
        color.search("IdColor='" + valorSql(prospecto.getValue("IdColor")) + "'");
        actualizarCelda(sheet, 1, 98, color.getValue("Nombre"));

        actualizarCelda(sheet, 0, 99, "CampoAñoUnidadInteres");
        actualizarCelda(sheet, 1, 99, prospecto.getValue("Modelo"));

        //Datos Adicionales
        actualizarCelda(sheet, 0, 100, "DATOS ADICIONALES");
        actualizarCelda(sheet, 1, 100, "");

        actualizarCelda(sheet, 0, 101, "CampoCelular");
        actualizarCelda(sheet, 1, 101, prospecto.getValue("Celular"));

        actualizarCelda(sheet, 0, 102, "CampoFechaFactura");
        actualizarCelda(sheet, 1, 102, ventas.getValue("Facturada"));

        actualizarCelda(sheet, 0, 103, "CampoPrimerContacto");
        // The first-contact type and source catalogs always read the brand database; the seminuevo
        // and multibrand flags do not affect them.
        TiposDePrimerContacto primerContacto = new TiposDePrimerContacto(getDatasource(getServerPoolName()), getBrandDatabase());
        primerContacto.search("IdTipoPrimerContacto='" + valorSql(prospecto.getValue("IdTipoPrimerContacto")) + "'");
        actualizarCelda(sheet, 1, 103, primerContacto.getValue("Nombre"));

        actualizarCelda(sheet, 0, 104, "CampoFuenteInformacion");
        Fuentes fuentesInfo = new Fuentes(getDatasource(getServerPoolName()), getBrandDatabase());
        fuentesInfo.search("IdFuente='" + valorSql(prospecto.getValue("IdFuente")) + "'");
        actualizarCelda(sheet, 1, 104, fuentesInfo.getValue("Nombre"));

        actualizarCelda(sheet, 0, 105, "CampoAutoActual");
        // The current car is resolved on the seminuevo server from the prospect's IdAutoActual.
        auto = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
        auto.search("IdAuto='" + valorSql(prospecto.getValue("IdAutoActual")) + "'");
        actualizarCelda(sheet, 1, 105, auto.getValue("Nombre"));

        actualizarCelda(sheet, 0, 106, "CampoMarcaActual");
        Marcas marca = new Marcas(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
        // The current brand is keyed by the prospect's IdMarcaAnterior and searched in the Marcas
        // catalog on the seminuevo server.
        marca.search("IdMarca='" + valorSql(prospecto.getValue("IdMarcaAnterior")) + "'");
        actualizarCelda(sheet, 1, 106, marca.getValue("Nombre"));

        actualizarCelda(sheet, 0, 107, "CampoModeloActual");
        actualizarCelda(sheet, 1, 107, prospecto.getValue("ModeloActual"));


        // Row 109 is written twice: this label and blank value are replaced by the
        // country-specific label below and the order id at row 441. The final text is "Id Pedido"
        // outside AR and "Id Boleto" for AR.
        actualizarCelda(sheet, 0, 109, label);
        actualizarCelda(sheet, 1, 109, "");

        if (!getSessionValue("IdPais").equalsIgnoreCase("AR")) {
          actualizarCelda(sheet, 0, 109, "Id Pedido");
        } else {
          actualizarCelda(sheet, 0, 109, "Id " + label);
        }
        // The order id is blank when pedido holds no record.
        actualizarCelda(sheet, 1, 109, (pedido.isEmpty() ? "" : pedido.getValue("IdPedido")));

        actualizarCelda(sheet, 0, 110, "Nombre Prospecto");
        // Each name part comes from the order, trimmed, when pedido has a record, and from the
        // prospect, untrimmed, otherwise. The parts are joined with single spaces, so with an
        // empty order the prospect's Nombre, SegundoNombre, Paterno and Materno appear exactly as
        // stored.
        actualizarCelda(sheet, 1, 110, ((pedido.isEmpty() ? prospecto.getValue("Nombre") : pedido.getValue("Nombre").trim()) + " " + (pedido.isEmpty() ? prospecto.getValue("SegundoNombre") : pedido.getValue("SegundoNombre").trim()) + " " + (pedido.isEmpty() ? prospecto.getValue("Paterno") : pedido.getValue("Paterno").trim()) + " " + (pedido.isEmpty() ? prospecto.getValue("Materno") : pedido.getValue("Materno").trim())));

        actualizarCelda(sheet, 0, 111, "Telefono");
        actualizarCelda(sheet, 1, 111, (pedido.isEmpty() ? prospecto.getValue("Telefono1") : pedido.getValue("Telefono1")));

        actualizarCelda(sheet, 0, 112, "E-mail");
        // The e-mail always comes from the prospect, even when the order has a record.
        actualizarCelda(sheet, 1, 112, prospecto.getValue("eMail"));

        actualizarCelda(sheet, 0, 113, "Auto de Interes");
         auto = new Autos(getDatasource(getServerSeminuevo()), getCorporateCatalogsSeminuevos());
        // This lookup is keyed by the sale's IdAuto, unlike row 96, which uses the prospect's.
        auto.search("IdAuto='" + valorSql(ventas.getValue("IdAuto")) + "'");
        actualizarCelda(sheet, 1, 113, auto.getValue("Nombre"));

        actualizarCelda(sheet, 0, 114, "Producto");
        // Writes the name of the product that pedidoProducto found for the pedido's IdProducto.
        actualizarCelda(sheet, 1, 114, pedidoProducto.getValue("Nombre"));

        actualizarCelda(sheet, 0, 115, "Color Auto");
        color = new Colores(getDatasource(getServerPoolName()), (!getSessionBoolean("HabilitarSeminuevos") && !getSessionBoolean("HabilitarMultimarca") ? getBrandDatabase() : getCorporateDatabase()));
        // The car color is searched with the order's IdColor and, unlike the rows around it, has
        // no isEmpty fallback to the prospect.
        color.search("IdColor='" + valorSql(pedido.getValue("IdColor")) + "'");
        actualizarCelda(sheet, 1, 115, color.getValue("Nombre"));

        // Only the labels depend on the country. AR gets CUIT/CUIL and DNI, other countries RFC
        // and CURP, and both branches read the RFC and CURP fields.
        if (!getSessionValue("IdPais").equalsIgnoreCase("AR")) {

          actualizarCelda(sheet, 0, 116, "RFC");
          actualizarCelda(sheet, 1, 116, (pedido.isEmpty() ? prospecto.getValue("RFC") : pedido.getValue("RFC")));

          actualizarCelda(sheet, 0, 117, "CURP");
          actualizarCelda(sheet, 1, 117, (pedido.isEmpty() ? prospecto.getValue("CURP") : pedido.getValue("CURP")));
        } else {

          actualizarCelda(sheet, 0, 116, "CUIT/CUIL");
          actualizarCelda(sheet, 1, 116, (pedido.isEmpty() ? prospecto.getValue("RFC") : pedido.getValue("RFC")));

          actualizarCelda(sheet, 0, 117, "DNI");
          actualizarCelda(sheet, 1, 117, (pedido.isEmpty() ? prospecto.getValue("CURP") : pedido.getValue("CURP")));
        }

        actualizarCelda(sheet, 0, 118, "Id Prospecto");
        actualizarCelda(sheet, 1, 118, (pedido.isEmpty() ? prospecto.getValue("IdProspecto") : pedido.getValue("IdProspecto")));

        actualizarCelda(sheet, 0, 119, "Id Venta");
        actualizarCelda(sheet, 1, 119, (pedido.isEmpty() ? "" : pedido.getValue("IdVenta")));

        actualizarCelda(sheet, 0, 120, "Empresa");
        actualizarCelda(sheet, 1, 120, (pedido.isEmpty() ? prospecto.getValue("Empresa") : pedido.getValue("Empresa")));

        actualizarCelda(sheet, 0, 121, "Ejecutivo");
        ejecutivo = new Ejecutivos(getDatasource(getServerPoolName()), getDealerDatabase());
        // The executive key is the order's IdEjecutivo when pedido has a record, and the
        // prospect's IdPropietario otherwise.
        ejecutivo.search("IdEjecutivo='" + valorSql(pedido.isEmpty() ? prospecto.getValue("IdPropietario") : pedido.getValue("IdEjecutivo")) + "'");
        actualizarCelda(sheet, 1, 121, ejecutivo.getNombreCompleto());

        actualizarCelda(sheet, 0, 122, "Id Concesionaria");
        // With no order, the dealership id falls back to the session's IdBaseDeDatos.
        actualizarCelda(sheet, 1, 122, (pedido.isEmpty() ? getSessionValue("IdBaseDeDatos") : pedido.getValue("IdConcesionario")));

        actualizarCelda(sheet, 0, 123, "Registro " + label);
        actualizarCelda(sheet, 1, 123, (pedido.isEmpty() ? "" : pedido.getValue("Registro")));

        actualizarCelda(sheet, 0, 124, "Fecha Promesa de Entrega");
        actualizarCelda(sheet, 1, 124, (pedido.isEmpty() ? "" : pedido.getValue("FechaPromesa")));

        // Row 125 gets only its label in column 0.
        actualizarCelda(sheet, 0, 125, "Fecha de Entrega");

        actualizarCelda(sheet, 0, 126, "Status");
        // Both branches are Strings passed to String.valueOf(Object), so a null from getValue is
        // written as the text "null" rather than left blank.
        actualizarCelda(sheet, 1, 126, String.valueOf(pedido.isEmpty() ? "" : pedido.getValue("Status")));

        actualizarCelda(sheet, 0, 127, "Origen");
        actualizarCelda(sheet, 1, 127, String.valueOf(pedido.isEmpty() ? "" : pedido.getValue("Origen")));

        //número de factura y número de motor
        actualizarCelda(sheet, 0, 128, "CampoNúmeroFactura");
        // Invoice and motor numbers are read from pedido directly, with no isEmpty check.
        actualizarCelda(sheet, 1, 128, pedido.getValue("NoFactura"));

        actualizarCelda(sheet, 0, 129, "CampoNúmeroMotor");
        actualizarCelda(sheet, 1, 129, pedido.getValue("NoMotor"));
  }

  /**
   * The column comes first and the row second: actualizarCelda(sheet, 1, 38, name) writes cell B39
   * in spreadsheet notation, because both indexes are 0-based.
   */
  private void actualizarCelda(Sheet sheet, int indexCelda, int indexfila, String nuevoValor) {
    // reuse the row so the label and value cells share it
    Row row = sheet.getRow(indexfila);
    if (row == null) {
      row = sheet.createRow(indexfila);
    }
    // A cell is created fresh at this column on every call, so a second write to the same row and
    // column, as at row 109, leaves only the last value.
    Cell cell = row.createCell(indexCelda);

    cell.setCellValue(nuevoValor);
    // The column is re-measured after every write, so its width fits the longest text written so
    // far. With about 130 rows per column, this runs once per cell.
    sheet.autoSizeColumn(indexCelda);
  }

  /**
   * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
   * becomes O''Neil. String.valueOf turns a null into the text "null", so a missing id searches
   * for that literal word.
   */
  private static String valorSql(String valor) {
    return String.valueOf(valor).replace("'", "''");
  }
}
