/*
 * Builds a read-only summary of the data exported for one survey detail, read from a per-list
 * table whose name ends in the list id. getDataExport drives the flow: getListDataExport finds the
 * list id, getListDataExportColumns with getSentence reads that table's column names from
 * information_schema, getColumnSearch picks the WHERE clause, and getDataExportColumnAlias turns
 * each column into a display label. Each helper opens and closes its own connection, and on
 * failure it prints to standard output and returns an empty value. While rendering, some vehicle
 * and phone values are captured in instance fields that callers read afterwards through the
 * getters.
 */
package com.caldedex.web.pages.call.center.consola;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.web.elements.html.ui.containers.Layout;
import com.aire.common.web.elements.html.ui.views.SummaryView;
import com.caldedex.web.common.database.sicopbdc.EncuestasProspectos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

public class EncuestasProspectosListas extends FormPage{

    /**
     * Set only by getDataExport while it walks the exported columns. Nothing resets these fields,
     * so on a reused instance a value found by an earlier call stays in place.
     */
    private boolean vin = false;
    private boolean placas = false;
	private String mdmvin = "";
	private String mdmauto = "";
	private String mdmplacas = "";
	private String mdmproducto = "";
	private String mdmmarca = "";
	private String mdmid = "";
    /**
     * Phone cards kept for callers when a label mentions a secondary or extra phone. They stay
     * null until such a phone column holds a non-empty value.
     */
    private Layout layoutTelefonoSecundario = null;
    private Layout layoutTelefonoExtra = null;

	public EncuestasProspectosListas(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	/*
	Obtiene los Datos Exportados de la Encuesta seleccionada y muestra la salida en un SummaryView
	*/
	public SummaryView getDataExport(EncuestasProspectos encuestasProspectos, DataSource dataSource, String dataBase, String idDetalleEncuesta){
		// The view is returned even when a lookup fails, holding whatever cells were built up to
		// that point.
		SummaryView view = new SummaryView("summaryDataExported", "Datos importados");
		Layout layout = new Layout();
		try{
			Connection connection = dataSource.getConnection();
			try {
				// Opens the first row; the loop below starts a new row after every fourth cell.
				layout.addRow();
				// Stays empty in this method, so getListDataExport keys on idDetalleEncuesta and
				// getColumnSearch returns the IdDetalleEncuesta clause.
				String idImportado = "";
				String idLista = getListDataExport(dataSource, dataBase, idDetalleEncuesta, idImportado);
				ArrayList<String> columns = getListDataExportColumns(dataSource, dataBase, idLista);
				String columnSearch = getColumnSearch(dataSource, idLista, idDetalleEncuesta, idImportado);
				// The table name is the fixed prefix plus idLista, and the single placeholder
				// comes from the clause returned by getColumnSearch.
				PreparedStatement statement = connection.prepareStatement("Select * From " + dataBase + ".encuestasprospectosqb" + idLista + " Where " + columnSearch);
				// Binds the imported id only when the clause is the IdProspectoExcel form;
				// otherwise it binds the survey detail id.
				statement.setString(1, columnSearch.startsWith("IdProspectoExcel") ? idImportado : idDetalleEncuesta);
				ResultSet resultSet = statement.executeQuery();
				{
					// Only the first matching row is shown. With no row, the layout holds just the
					// empty opening row.
					if(resultSet.next()){
                        // Counts cells in the current row. For example, 10 columns give rows of 4,
                        // 4 and 2 cells, each at 25% width.
                        int col = 0;
						for(int z = 0; z < columns.size(); z++){
                            col++;
							layout.addCol("25%");
							// Substring match on the lowercased column name, so any name
							// containing "vin" sets the flag and overwrites the stored value. A
							// later match wins.
							if(columns.get(z).toLowerCase().contains("vin")){
								setVin(true);
								setMdmvin(resultSet.getString(columns.get(z)));
							}
							if(columns.get(z).toLowerCase().contains("placas"))
								setPlacas(true);

							// Unlike the other checks, this one needs an exact name, so a column
							// such as "auto_x" is not captured.
							if(columns.get(z).toLowerCase().equals("auto"))
								setMdmauto(resultSet.getString(columns.get(z)));

							if(columns.get(z).toLowerCase().contains("version"))
								setMdmproducto(resultSet.getString(columns.get(z)));

							if(columns.get(z).toLowerCase().contains("marca"))
								setMdmmarca(resultSet.getString(columns.get(z)));

							if(columns.get(z).toLowerCase().equalsIgnoreCase("mdm_id") || columns.get(z).toLowerCase().equalsIgnoreCase("mdmId"))
								setMdmid(resultSet.getString(columns.get(z)));

							// Runs one alias query per column; the label falls back to the raw
							// column name.
							String label = getDataExportColumnAlias(dataSource, dataBase, columns.get(z));
							// The unaccented word is matched case-insensitively and the accented
							// one case-sensitively. Labels containing calidad_dato_telefono fall
							// through to the date and plain branches instead.
							if((label.toLowerCase().contains("telefono") || label.contains("teléfono")) && !label.contains("calidad_dato_telefono")){
								// Empty or null phones add no element, but the column still counts
								// toward the four per row, so its cell stays blank.
								if(resultSet.getString(columns.get(z)) != null && resultSet.getString(columns.get(z)).length() >0){
									Layout layoutTelefonoCard=getTelefonoCard(encuestasProspectos, resultSet.getString(columns.get(z)), label, columns.get(z));
									if (label.toLowerCase().contains("telefono") && label.toLowerCase().contains("secundario")) {
										setLayoutTelefonoSecundario(layoutTelefonoCard);
									} else if (label.toLowerCase().contains("telefono") && label.toLowerCase().contains("extra")) {
										setLayoutTelefonoExtra(layoutTelefonoCard);
									}
									layout.add(layoutTelefonoCard);
								}
							}else if(label.toLowerCase().contains("fecha") || label.toLowerCase().contains("registro")){
								// Values shorter than 10 characters, including null, are shown
								// unchanged by the else branch.
								if(resultSet.getString(columns.get(z)) != null && resultSet.getString(columns.get(z)).length() >= 10){
									String stdate=resultSet.getString(columns.get(z));
									// Reorders a yyyy-MM-dd prefix into dd/MM/yyyy: characters 8–9
									// are the day, 5–6 the month and 0–3 the year, and any time
									// part is dropped.
									String dateFormat=stdate.substring(8, 10)+"/"+stdate.substring(5, 7)+"/"+stdate.substring(0, 4);
									layout.add(getViewer("dataExport" + columns.get(z), label, dateFormat));
								}
								else{
									layout.add(getViewer("dataExport" + columns.get(z), label, resultSet.getString(columns.get(z))));
								}
							}else{
								layout.add(getViewer("dataExport" + columns.get(z), label, resultSet.getString(columns.get(z))));
							}
                            if(col == 4){
                                layout.addRow();
                                col = 0;
                            }
						}
					}
				}
				resultSet.close();
				statement.close();
			} catch (Exception e) {
				// The inner catch lets the connection below still be closed when the query or
				// rendering throws.
				System.out.println("EncuestasProspectosListas.getDataExport.ConnectionManager: " + e);
			}
			connection.close();
		}catch(Exception e){
			System.out.println("EncuestasProspectosListas.getDataExport: " + e);
		}
		view.add(layout);
		return view;
	}

	/*
	Devuelve el IdLista al que se exportó la encuesta
	*/
	private String getListDataExport(DataSource dataSource, String dataBase, String idDetalleEncuesta, String idImportado){
		// Returns an empty string when no row matches or the query fails.
		String s="";
		String sntc="";
		String valor="";
		// With a non-empty imported id, the lookup uses idImportado; otherwise it uses
		// idDetalleEncuesta.
		if (idImportado.length() > 0) {
			sntc = "Select IdDetalleEncuesta, IdLista From " + dataBase + ".encuestasprospectoslistas Where idImportado = ? ;";
			valor = idImportado;
		} else {
			sntc = "Select IdDetalleEncuesta, IdLista From " + dataBase + ".encuestasprospectoslistas Where idDetalleEncuesta = ? ;";
			valor = idDetalleEncuesta;
		}

		int i = 0;
		try{
			Connection connection = dataSource.getConnection();
			try{
				PreparedStatement statement = connection.prepareStatement(sntc);
				statement.setString(1, valor);
				ResultSet resultSet = statement.executeQuery();
				// Only the first matching row's IdLista is used.
				if (resultSet.next()){
					s = resultSet.getString("IdLista");
				}
				resultSet.close();
				statement.close();
			} catch (Exception e){
				System.out.println("EncuestasProspectosListas.getDataExport.ConnectionManager: " + e);
			}
			connection.close();
		} catch(Exception e){
			System.out.println("EncuestasProspectosListas.getDataExport: " + e);
		}
		return s;
	}

	/*
	Devuelve las columnas del IdLista
	*/
	private ArrayList<String> getListDataExportColumns(DataSource dataSource, String dataBase, String idLista){
		// Returns an empty list when nothing matches or the query fails, and then getDataExport
		// renders no cells.
		ArrayList<String> columns = new ArrayList<String>();
		int i=0;
		try{
			ConnectionManager connection = new ConnectionManager(dataSource);
			try {
				if(connection.executeQuery(getSentence(dataBase, idLista))){
					if(connection.next()){
						do{
							// Appends in query order, which follows ordinal_position, so the cells
							// keep the table's column order.
							columns.add(i++, connection.getString("COLUMN_NAME"));
						}while (connection.next());
					}
				}
			} catch (Exception e) {
				System.out.println("EncuestasProspectosListas.getDataExport.ConnectionManager: " + e);
			}
			connection.close();
		} catch(Exception e){
			System.out.println("EncuestasProspectosListas.getDataExport: " + e);
		}
		return columns;
	}

	/*
	Devuelve la Sentencia para consultar las columnas del IdLista
	*/
	private String getSentence(String dataBase, String idLista){
		// Lists the per-list table's columns in table order, leaving out the id and mdm_id columns
		// so they are not shown as data.
		String s="";
		s+=" SELECT ";
		s+="     COLUMN_NAME ";
		s+=" FROM ";
		s+="     information_schema.COLUMNS ";
		s+=" WHERE ";
		s+="     table_schema = '" + dataBase + "' ";
		s+="         AND table_name = 'encuestasprospectosqb" + idLista + "' ";
		s+="         AND column_name NOT IN ('IdDetalleEncuesta' , '', ";
		s+="         'IdCampana', ";
		s+="         'IdLista', ";
		s+="         'mdm_id') ";
		s+=" ORDER BY ordinal_position;     ";
		return s;
	}

	/*
	Devuelve el Alias de cada columna del IdLista
	*/
	private String getDataExportColumnAlias(DataSource dataSource, String dataBase, String campo){
		String s="";
		int i = 0;
		try{
			ConnectionManager connection = new ConnectionManager(dataSource);
			try {
				// Compares the lowercased Alias with the lowercased column name and returns the
				// Campo value of the first match as the label.
				if(connection.executeQuery("select Campo from " + dataBase + ".camposalias Where lcase(Alias) = '" + campo.toLowerCase() + "';")){
					if(connection.next()){
						s = connection.getString("Campo");
					}
				}
			} catch (Exception e){
				System.out.println("EncuestasProspectosListas.getDataExportColumnAlias.ConnectionManager: " + e);
			}
			connection.close();
		} catch(Exception e){
			System.out.println("EncuestasProspectosListas.getDataExportColumnAlias: " + e);
		}
		// Falls back to the column name when no alias row exists or the lookup fails.
		if(s.length() <= 0){
			s = campo;
		}
		System.out.println("" + s);
		return s;
	}

	/**
	 * Returns the WHERE clause with one placeholder. It chooses IdProspectoExcel only when an
	 * imported id is given and the per-list table has that column; otherwise it uses
	 * IdDetalleEncuesta.
	 */
	private String getColumnSearch(DataSource dataSource, String idLista, String idDetalleEncuesta, String idImportado){
		String s="";
		int i = 0;
		try{
			ConnectionManager connection = new ConnectionManager(dataSource);
			try {
				// The schema here comes from getDataBase() rather than the dataBase argument that
				// the other lookups receive.
				if(connection.executeQuery("Select Column_Name From information_schema.columns Where Table_name = 'encuestasprospectosqb" + idLista + "' And table_Schema = '" + getDataBase() + "' And Column_name = 'IdProspectoExcel';")){
					if(connection.next()){
						s = connection.getString("Column_Name");
					}
				}
			} catch (Exception e){
				System.out.println("EncuestasProspectosListas.getColumnSearch.ConnectionManager: " + e);
			}
			connection.close();
		} catch(Exception e){
			System.out.println("EncuestasProspectosListas.getColumnSearch: " + e);
		}
		// Example: an empty idImportado always yields "IdDetalleEncuesta = ? ", whatever the
		// column check found.
		if (idImportado.length() > 0 && s.length() > 0)
			s = "IdProspectoExcel = ? ";
		else
			s = "IdDetalleEncuesta = ? ";
		return s;
	}

    public boolean isVin() {
        return vin;
    }

    public void setVin(boolean vin) {
        this.vin = vin;
    }

    public boolean isPlacas() {
        return placas;
    }

    public void setPlacas(boolean placas) {
        this.placas = placas;
    }

    public String getMdmvin() {
        return mdmvin;
    }

    public void setMdmvin(String mdmvin) {
        this.mdmvin = mdmvin;
    }

    public String getMdmauto() {
        return mdmauto;
    }

    public void setMdmauto(String mdmauto) {
        this.mdmauto = mdmauto;
    }

    public String getMdmplacas() {
        return mdmplacas;
    }

    public void setMdmplacas(String mdmplacas) {
        this.mdmplacas = mdmplacas;
    }

    public String getMdmproducto() {
        return mdmproducto;
    }

    public void setMdmproducto(String mdmproducto) {
        this.mdmproducto = mdmproducto;
    }

    public String getMdmmarca() {
        return mdmmarca;
    }

    public void setMdmmarca(String mdmmarca) {
        this.mdmmarca = mdmmarca;
    }

    public String getMdmid() {
        return mdmid;
    }

    public void setMdmid(String mdmid) {
        this.mdmid = mdmid;
    }

    public Layout getLayoutTelefonoSecundario() {
        return layoutTelefonoSecundario;
    }

    public void setLayoutTelefonoSecundario(Layout layoutTelefonoSecundario) {
        this.layoutTelefonoSecundario = layoutTelefonoSecundario;
    }

    public Layout getLayoutTelefonoExtra() {
        return layoutTelefonoExtra;
    }

    public void setLayoutTelefonoExtra(Layout layoutTelefonoExtra) {
        this.layoutTelefonoExtra = layoutTelefonoExtra;
    }
}
