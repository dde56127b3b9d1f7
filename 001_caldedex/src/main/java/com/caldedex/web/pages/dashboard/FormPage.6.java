package com.caldedex.web.pages.dashboard;

import com.aire.common.utilities.CommonConstants;
import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.aire.common.web.elements.html.HTMLTable;
import com.aire.common.web.elements.html.ui.views.TableView;
import com.caldedex.web.common.CALDEDEXCommonComponents;
import com.caldedex.web.common.CALDEDEXCommonFragments;
import com.caldedex.web.common.database.caldedex.distribuidor.AnalisisOperativoDiarioFilters;
import com.caldedex.web.common.ui.views.RecordCard;

import java.util.ArrayList;

public class FormPage extends CALDEDEXCommonComponents {

	private String getProspectosActivosDimensionsSentenceBy(CALDEDEXCommonFragments.IndicadoresDashboard indicador,
			CALDEDEXCommonFragments.PeriodoDashboard periodo) {
		String sentence;
		if (indicador == CALDEDEXCommonFragments.IndicadoresDashboard.Empresa) {
			sentence = "SELECT \n" +
					"    1 AS colId,\n" +
					"    (CASE\n" +
					"        WHEN LENGTH(empresa) = 0 THEN '(SIN EMPRESA ESPECIFICA)'\n" +
					"        ELSE empresa\n" +
					"    END) AS Columna\n" +
					"FROM\n" +
					getDealerDatabase() + ".prospectos\n" +
					"WHERE\n" +
					"    IdTipoDeVenta = '" + getParametroDeSistema("TipoDeVenta", "Flotillas") + "'\n" +
					"        AND registro BETWEEN ADDDATE(CONCAT(CAST(NOW() AS DATE), ' 00:00:00'),\n" +
					"        INTERVAL - 180 DAY) AND CONCAT(CAST(NOW() AS DATE), ' 23:59:59')\n" +
					"GROUP BY Columna\n";
		} else if (indicador == CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo) {
			sentence = "Select 'P1' As colId, '1-15 D\u00edas' As Columna Union All Select 'P2' As colId, '16-30 D\u00edas' As Columna Union All Select 'P3' As colId, '31-60 D\u00edas' As Columna Union All Select 'P4' As colId, '61-180 D\u00edas' As Columna";
		} else {
			sentence = "Select Distinct ";
			sentence += getProspectosActivosSentenceColumns(indicador, periodo, false) + " As Columna ";
			sentence += "From ";
			sentence += "  " + getDealerDatabase() + ".AnalisisOperativoDiario a";
			sentence += getProspectosActivosSentenceFrom(indicador, false);
			sentence += " Where ";
			sentence += getProspectosActivosSentenceWhere(indicador, false);
			sentence += getProspectosActivosSentenceFilters();
			sentence += getProspectosActivosSentenceWhereDates(CALDEDEXCommonFragments.PeriodoDashboard.Completo);
			sentence += "a.IdEjecutivo = '" + getSessionValue("IdUsuario") + "'";
		}
		return sentence;
	}

	public TableView initTableViewProspectosActivos() {
		return initTableViewProspectosActivos(false);
	}

	public TableView initTableViewProspectosActivos(boolean firstTime) {
		String colId;
		String rowId;
		CALDEDEXCommonFragments.IndicadoresDashboard colFilter, rowFilter, row;
		double wd;
		colFilter = isValidParameter("ColumnFilter") ? CALDEDEXCommonFragments.IndicadoresDashboard.Auto.getConstant(getParameterInteger
				("ColumnFilter")) : CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo;
		rowFilter = isValidParameter("RowFilter") ? CALDEDEXCommonFragments.IndicadoresDashboard.Auto.getConstant(getParameterInteger
				("RowFilter")) : CALDEDEXCommonFragments.IndicadoresDashboard.Auto;
		row = rowFilter;

		// Se crea y configura la matriz.
		TableView table = new TableView("TableViewProspectosActivos");
		table.addColumn("Concepto", row.getLabel(), 20.0, CommonConstants.AlignType.Left);
		try {
			ConnectionManager connection = getConnectionManager(getServerPoolName());
			try {
				if (isValidParameter("ApplyFilters") && getParameterBoolean("ApplyFilters") ||
						connection.execute("Call " + getDealerDatabase() + "." + (getParameter("IdTipoDeVenta").equals
								(getParametroDeSistema("TipoDeVenta", "Flotillas")) ?
								"CalcularDashBoardFlotillasEmpresa" : "CalcularDashBoard") + "('" + getSessionValue("IdUsuario") + "')")) {
					saveFilters(firstTime);
					String dimRow = "";
					String dimCol = "";
					String dimension = "";
					Table dataTable = new Table(getDealerDatabase(), "DashboardData");
					dataTable.addColumn("RowLabel", CommonDatabaseConstants.DataType.Text);
					int count = 1;
					if (connection.executeQuery(getProspectosActivosDimensionsSentence(colFilter, rowFilter))) {
						count = 1;
						if (getParameterInteger("ColumnFilter") == 7) {
							deleteEmpresaTemporal();
						}

						if (getParameterInteger("RowFilter") == 7) {
							deleteEmpresaTemporal();
							getEmpresaTemporal(getProspectosActivosDimensionsSentence(rowFilter, colFilter));
						}


						while (connection.next()) {
							colId = (getParameterInteger("ColumnFilter") == 7) ? "E" + count : connection.getString
									("colId");
							dimension = connection.getString("Columna");
							if (getParameterInteger("ColumnFilter") == 7) {
								insertEmpresaTemporal(colId, dimension.equalsIgnoreCase("(SIN EMPRESA ESPECIFICA)") ? "" : dimension);
							}
							dataTable.addColumn("Col" + colId + "Prospectos", dimension,
									CommonDatabaseConstants.DataType.DecimalNumber);
							dataTable.addColumn("Col" + colId + "ProspectosSinDemostracion", dimension,
									CommonDatabaseConstants.DataType.DecimalNumber);
							dataTable.addColumn("Col" + colId + "Inactivos", dimension, CommonDatabaseConstants
									.DataType.DecimalNumber);
							count++;
						}
					}

					wd = 80 / ((dataTable.getColumnCount() - 1) / 3);
					for (int c = 1; c < dataTable.getColumnCount(); c += 3) {
						Column column = dataTable.getColumn(c);
						table.addColumn(column.getName(), column.getLabel(), wd,
								CommonConstants.AlignType.Left);
					}
					table.addColumn("RowTotal", "Total ", wd,
							CommonConstants.AlignType.Left);

					//insertar los reglones en una tabla temporal
					deleteProspectosActivos();
					insertProspectosActivos(getProspectosActivosSentence(colFilter,
							rowFilter));

					if (connection.executeQuery(getProspectosActivosSentence(colFilter,
							rowFilter))) {
						while (connection.next()) {
							rowId = connection.getString("Renglon");
							colId = connection.getString("colId");
							if (!rowId.equalsIgnoreCase(dimRow)) {
								dataTable.addRow();
								dataTable.setValue("RowId", connection.getString("rowId"));
								dataTable.setValue("RowLabel", rowId);
								dimRow = rowId;
							}

							dataTable.setValue("Col" + colId + "Prospectos", connection.getString
									("Prospectos"));
							dataTable.setValue("Col" + colId + "ProspectosSinDemostracion",
									connection.getString("ProspectosSinDemostracion"));
							dataTable.setValue("Col" + colId + "Inactivos", connection.getString
									("ProspectosInactivos"));
						}
						for (int r = 0; r < dataTable.getRecordset().size(); r++) {
							dataTable.moveTo(r);
							table.addRow();
							table.setValue(dataTable.getValue("RowLabel"));
							for (int c = 1; c < dataTable.getColumnCount(); c += 3) {
								table.setValue(getRecordCard(dataTable, c));
							}

							ConnectionManager totalNameRow = getConnectionManager(getServerPoolName());
							if (totalNameRow.executeQuery(getSentenceTotalProspectosActivos(true,
									dataTable.getValue("RowId"), false, ""))) {
								while (totalNameRow.next()) {
									String prospecto = totalNameRow.getString("Prospectos");
									String prospectoSinDemo = totalNameRow.getString
											("ProspectosSinDemostracion");
									String prospectoInactivo = totalNameRow.getString
											("ProspectosInactivos");
									table.setValue(getRecordCardTotalRow(dataTable.getValue("RowId"), "", prospecto, prospectoSinDemo, prospectoInactivo));
								}
							}
							totalNameRow.close();
						}

						String selectColId = "SELECT " +
								"distinct colId " +
								"FROM " + getDealerDatabase() + ".totalprospectosactivosdashboard " +
								"Order By colId;";

						try {
							ConnectionManager nameCol = getConnectionManager(getServerPoolName());
							ConnectionManager totalNameCol = getConnectionManager(getServerPoolName());
							ConnectionManager totalColRow = getConnectionManager(getServerPoolName());
							try {
								int countcol = 1;
								if (nameCol.executeQuery(getProspectosActivosDimensionsSentence(colFilter,
										rowFilter))) {
									count = 1;
									table.addTotalRow();
									table.setValue(0, "Total");
									while (nameCol.next()) {
										String nameColId = (getParameterInteger
												("ColumnFilter") == 7) ? "E" + count :
												nameCol.getString("colId");
										if (totalNameCol.executeQuery(getSentenceTotalProspectosActivos(false, "",
												true, nameColId))) {
											while (totalNameCol.next()) {
												String prospecto = totalNameCol.getString("Prospectos");
												String prospectoSinDemo = totalNameCol.getString
														("ProspectosSinDemostracion");
												String prospectoInactivo = totalNameCol.getString
														("ProspectosInactivos");
												table.setValue(countcol, getRecordCardTotalCol("", nameColId, prospecto, prospectoSinDemo, prospectoInactivo));
												countcol++;
											}
										}
										count++;
									}
								}
								if (totalColRow.executeQuery(getSentenceTotalProspectosActivos
										(false, "", false, ""))
										&& totalColRow.next()) {
									String prospecto = totalColRow.getString("Prospectos");
									String prospectoSinDemo = totalColRow.getString
											("ProspectosSinDemostracion");
									String prospectoInactivo = totalColRow.getString
											("ProspectosInactivos");
									table.setValue(countcol, getRecordCardTotalCol("", "", prospecto, prospectoSinDemo, prospectoInactivo));
								}
							} catch (Exception error) {
								registerError("getTotalProspectosActivos.ConnectionManager",
										error);
							}
							totalColRow.close();
							totalNameCol.close();
							nameCol.close();
						} catch (Exception e) {
							registerError("getTotalProspectosActivos", e);
						}
					}
				}
			} catch (Exception error) {
				registerError("initTableViewProspectosActivos.ConnectionManager", error);
			}
			connection.close();
		} catch (Exception error) {
			registerError("initTableViewProspectosActivos", error);
		}

		return (table);
	}

	public void processResponseProspectosActivosSearch() {
		// Se actualizan los resúmenes.
		getResponseScript().cleanContainer("ProspectosActivosCaptacionContainer");
		getResponseScript().setContainerContent("ProspectosActivosCaptacionContainer",
				getSummaryProspectosActivosCaptacion().getContent());

		getResponseScript().cleanContainer("ProspectosActivosVentasContainer");
		getResponseScript().setContainerContent("ProspectosActivosVentasContainer",
				getSummaryProspectosActivosVentas().getContent());
	}

	protected void getEmpresaTemporal(String sentence) {
		try {
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
			try {
				if (connection.executeQuery(sentence)) {
					int count = 1;
					deleteEmpresaTemporal();
					while (connection.next()) {
						String IdEmpresa = "E" + count;
						String Nombre = connection.getString("Columna");
						insertEmpresaTemporal(IdEmpresa, Nombre.equalsIgnoreCase("(SIN EMPRESA ESPECIFICA)") ? "" : Nombre);
						count++;
					}
				}
			} catch (Exception error) {
				registerError("getEmpresaTemporal.ConnectionManager", error);
			}
			connection.close();

		} catch (Exception error) {
			registerError("getEmpresaTemporal", error);
		}
	}

	protected void insertEmpresaTemporal(String IdEmpresa, String Nombre) {
		try {
			ConnectionManager connection = new ConnectionManager(getServerPoolName());
			// Se escapan las comillas simples y diagonales invertidas del nombre para que no rompan la sentencia.
			final String sentence = "    Insert Into " + getDealerDatabase() + ".empresastemporal(IdEmpresa, Nombre, IdEjecutivo) " +
					" Values('" + escapeLiteral(IdEmpresa) + "', '" + escapeLiteral(Nombre) + "','" + getSessionValue("IdUsuario") + "');";
			try {
				connection.execute(sentence);
			} catch (Exception error) {
				registerError("insertEmpresaTemporal.ConnectionManager", error);
			}
			connection.close();
		} catch (Exception error) {
			registerError("insertEmpresaTemporal", error);
		}
	}

	public void deleteEmpresaTemporal() {
		final String delete = "Delete From " + getDealerDatabase() + ".empresastemporal where IdEjecutivo='" + getSessionValue("IdUsuario")
				+ "'";
		try {
			ConnectionManager deleteEmpresaTemporal = getConnectionManager(getServerPoolName());
			try {
				deleteEmpresaTemporal.execute(delete);
			} catch (Exception error) {
				registerError("deleteEmpresaTemporal.ConnectionManager", error);
			}
			deleteEmpresaTemporal.close();
		} catch (Exception e) {
			registerError("deleteEmpresaTemporal", e);
		}
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	public int getActividadesTelefonicas(boolean cumplimientoSeguimientoTelefonico, String
			idPropietario, String idTipoActividad, String fechaInicio, String fechaFin) {
		int n = 0;
		String sentence;
		String w = " Programada Between '" + escapeLiteral(fechaInicio) + "' And '" + escapeLiteral(fechaFin) + "' And " +
				"IdTipoActividad = '" + escapeLiteral(idTipoActividad) + "' And IdPropietario = '" +
				escapeLiteral(idPropietario) + "' And year(Cumplida) <> 1900 ";
		if (cumplimientoSeguimientoTelefonico) {
			sentence = "Select count(Distinct a.IdSeguimiento) As Total From " + getSessionValue
					("BaseDeDatos") + ".Seguimientos a, " + getSessionValue("BaseDeDatos") + "" +
					".cumplimientoseguimientotelefonico b Where a.IdSeguimiento = b" +
					".IdSeguimiento   And " + w + ";";
		} else {
			sentence = "Select count(Distinct IdSeguimiento) As Total From " + getSessionValue
					("BaseDeDatos") + ".Seguimientos Where " + w + ";";
		}

		ConnectionManager connect = new ConnectionManager(getServerPoolName());
		if (connect.executeQuery(sentence) && connect.next())
			n = connect.getInt("Total");
		connect.close();
		return n;
	}

	public RecordCard getRecordCard(Table dataTable, String detail, String tooltip, String
			identifier, String Id, String colId) {
		RecordCard card;

		// Se obtiene el valor.
		double valor = dataTable.getDouble(Id);
		card = new RecordCard(getDecimalFormat(valor), detail, tooltip);
		if (valor > 0) {
			// Se registran los parámetros para invocar la tabla de detalle.
			card.getValueCell().addParameter("RowFilter", isValidParameter("RowFilter") ?
					getParameter("RowFilter") : "" + CALDEDEXCommonFragments.IndicadoresDashboard.Auto.getValue());
			card.getValueCell().addParameter("RowFilterId", dataTable.getValue("RowId"));
			card.getValueCell().addParameter("ColFilter", isValidParameter("ColFilter") ?
					getParameter("ColFilter") : "" + CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo.getValue());
			card.getValueCell().addParameter("ColFilterId", Id);
			card.getValueCell().addParameter("TipoIndicador", identifier);

			// Se abre la tabla de detalle en un diálogo modal.
			card.getValueCell().openModalDialog("onclick", "Detalle", getURL
					("email/prospectos/index.html"));
		}

		return (card);
	}

	protected HTMLTable getRecordCard(Table dataTable, int col) {
		HTMLTable table;

		table = new HTMLTable(null, null, null, "width: 100%;");
		table.addRow();
		table.addCol(null, null, null, "padding: 4px 4px 4px 8px; width: 33.33%;")
				.add(getRecordCard(dataTable, "Prospectos", "Prospectos", "1", dataTable.getColumn(col).getName(), "Prospectos"));
		table.addCol(null, null, null, "padding: 4px 4px 4px 4px; width: 33.33%;")
				.add(getRecordCard(dataTable, "Sin/Demo.", "Prospectos Sin Demo", "2", dataTable.getColumn(col + 1).getName(), "ProspectosSinDemostracion"));
		table.addCol(null, null, null, "padding: 4px 8px 4px 4px; width: 33.33%;")
				.add(getRecordCard(dataTable, "Inactivos", "Prospectos Inactivos", "3", dataTable.getColumn(col + 2).getName(), "Inactivos"));

		return (table);
	}

	protected void saveFilter(String IdFiltro, boolean firstTime) {
		AnalisisOperativoDiarioFilters filtros;

		if (firstTime || isValidParameter("ApplyFilters") && getParameterBoolean("ApplyFilters")
				|| isValidParameters(IdFiltro)) {
			// Se crea el objeto de filtros.
			filtros = new AnalisisOperativoDiarioFilters(getDatasource(getServerPoolName()),
					getDealerDatabase());
			// Se prepara la búsqueda de registros con el valor principal.
			filtros.addRow();
			filtros.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
			filtros.setValue("IdFiltro", IdFiltro);
			// Se eliminan todos los valores para liberar el registro en caso que
			// este exista.
			filtros.delete();

			// Se recorren todos los valores recibidos.
			String[] values = getParameterValues(IdFiltro);
			if (values != null) {
				for (String value : values) {
					// Se inserta un registro por cada valor.
					filtros.clear();
					filtros.addRow();
					filtros.setValue("IdEjecutivo", getSessionValue("IdUsuario"));
					filtros.setValue("IdFiltro", IdFiltro);
					filtros.setValue("Valor", value);
					filtros.insert();
				}
			}
		}
	}

	protected void saveFilters(boolean firstTime) {
		// Se registran los filtros principales
		saveFilter("IdAutoFilter", firstTime);
		saveFilter("IdFuenteFilter", firstTime);
		saveFilter("IdTipoDeCierreFilter", firstTime);
		saveFilter("IdTipoPrimerContactoFilter", firstTime);
	}

	public ArrayList getFiltrosAvanzadosDashBoard(String IdFiltro) {
		// Se recuperan los valores guardados del filtro.
		ConnectionManager autofilter = getConnectionManager(getServerPoolName());
		ArrayList lista = new ArrayList<>();

		// Se prepara la búsqueda de registros
		String sentence = "SELECT " +
				"*  " +
				"FROM " + getDealerDatabase() + ".analisisoperativodiariofilters where IdFiltro='" + escapeLiteral(IdFiltro) + "';";
		if (autofilter.executeQuery(sentence)) {
			while (autofilter.next()) {
				lista.add(autofilter.getString("Valor"));
			}
		}

		autofilter.close();
		return lista;
	}


	public void deleteProspectosActivos() {
		final String delete = "Delete From " + getDealerDatabase() + ".totalprospectosactivosdashboard";
		try {
			ConnectionManager deleteProspectosActivos = getConnectionManager(getServerPoolName());
			try {
				deleteProspectosActivos.execute(delete);
			} catch (Exception error) {
				registerError("deleteProspectosActivos.ConnectionManager", error);
			}
			deleteProspectosActivos.close();
		} catch (Exception e) {
			registerError("deleteProspectosActivos", e);
		}
	}

	public void insertProspectosActivos(String values) {
		final String insert = "INSERT INTO " + getDealerDatabase() + ".totalprospectosactivosdashboard \n" +
				"(rowId, Renglon, colId, Columna, Prospectos, ProspectosInactivos, ProspectosSinDemostracion) \n" +
				values;
		try {
			ConnectionManager insertProspectosActivos = getConnectionManager(getServerPoolName());
			try {
				insertProspectosActivos.execute(insert);
			} catch (Exception error) {
				registerError("insertProspectosActivos.ConnectionManager", error);
			}
			insertProspectosActivos.close();
		} catch (Exception e) {
			registerError("insertProspectosActivos", e);
		}
	}

	public String getSentenceTotalProspectosActivos(boolean row, String namerow, boolean col, String namecol) {
		String sentence = "Select \n" +
				"\tifnull(sum(Prospectos),0) as Prospectos, ifnull(sum(ProspectosInactivos),0) as ProspectosInactivos, ifnull(sum(ProspectosSinDemostracion),0)  as ProspectosSinDemostracion \n" +
				"FROM \n" +
				getDealerDatabase() + ".totalprospectosactivosdashboard\n";
		if (row || col) {
			sentence += "where\n";
			if (row) {
				sentence += "\trowId='" + escapeLiteral(namerow) + "';";
			}
			if (col) {
				sentence += "\tcolId='" + escapeLiteral(namecol) + "';";
			}
		}

		return sentence;
	}

	public RecordCard getRecordCardTotalCol(String detail, String IdColumn, String tooltip,
	                                        String identifier, String Id, String value, String colId) {
		RecordCard card;

		// Se crea la tarjeta con el valor.
		card = new RecordCard(value, detail, IdColumn);
		if (Integer.parseInt(value) > 0) {
			// Se registran los parámetros para invocar la tabla de detalle.
			card.getValueCell().addParameter("RowFilter", isValidParameter("RowFilter") ? getParameter("RowFilter") : "" + CALDEDEXCommonFragments.IndicadoresDashboard.Auto.getValue());
			card.getValueCell().addParameter("RowFilterId", identifier);
			card.getValueCell().addParameter("ColFilter", isValidParameter("ColFilter") ? getParameter("ColFilter") : "" + CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo.getValue());
			card.getValueCell().addParameter("ColFilterId", Id);
			card.getValueCell().addParameter("TipoIndicador", tooltip);

			// Se abre la tabla de detalle en un diálogo modal.
			card.getValueCell().openModalDialog("onclick", "Detalle", getURL("email/prospectos/index.html"));
		}

		return (card);
	}


	protected HTMLTable getRecordCardTotalCol(String rowId, String colId, String value1, String value2, String value3) {
		HTMLTable table;

		// Se generan las tabla.
		table = new HTMLTable(null, null, null, "width: 100%;");
		table.addRow();
		table.addCol(null, null, null, "padding: 4px 4px 4px 8px; width: 33.33%;")
				.add(getRecordCardTotalCol("Prospectos", "Prospectos", "1", rowId, colId, value1, "Prospectos"));
		table.addCol(null, null, null, "padding: 4px 4px 4px 4px; width: 33.33%;")
				.add(getRecordCardTotalCol("Sin/Demo.", "Prospectos Sin Demo", "2", rowId, colId, value2, "ProspectosSinDemostracion"));
		table.addCol(null, null, null, "padding: 4px 8px 4px 4px; width: 33.33%;")
				.add(getRecordCardTotalCol("Inactivos", "Prospectos Inactivos", "3", rowId, colId, value3, "Inactivos"));

		return (table);
	}

	public RecordCard getRecordCardTotalRow(String detail, String IdRow, String tooltip, String
			identifier, String Id, String value, String rowId) {
		RecordCard card;

		// Se crea la tarjeta con el valor.
		card = new RecordCard(value, detail, IdRow);
		if (Integer.parseInt(value) > 0) {
			// Se registran los parámetros para invocar la tabla de detalle.
			card.getValueCell().addParameter("RowFilter", isValidParameter("RowFilter") ?
					getParameter("RowFilter") : "" + CALDEDEXCommonFragments.IndicadoresDashboard.Auto.getValue());
			card.getValueCell().addParameter("RowFilterId", identifier);
			card.getValueCell().addParameter("ColFilter", isValidParameter("ColFilter") ?
					getParameter("ColFilter") : "" + CALDEDEXCommonFragments.IndicadoresDashboard.Tiempo.getValue());
			card.getValueCell().addParameter("ColFilterId", Id);
			card.getValueCell().addParameter("TipoIndicador", tooltip);

			// Se abre la tabla de detalle en un diálogo modal.
			card.getValueCell().openModalDialog("onclick", "Detalle", getURL
					("email/prospectos/index.html"));
		}

		return (card);
	}

}
