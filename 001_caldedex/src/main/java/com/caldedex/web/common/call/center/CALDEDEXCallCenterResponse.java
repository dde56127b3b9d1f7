/*
 * Chooses the connection pool and database for call-center pages from the user's session position.
 * isCallCenter makes that choice. getPoolNameSource and getDataBaseNameSource turn it into a pool
 * and a database name, and the survey-table getters build each table on that pair.
 * executeRalationSentences rewrites one relation table's rows for a single pivot value through the
 * given connection manager.
 */
package com.caldedex.web.common.call.center;

import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;
import com.caldedex.web.common.CALDEDEXCommonResponse;
import com.caldedex.web.common.database.sicopbdc.Encuestas;
import com.caldedex.web.common.database.sicopbdc.EncuestasPreguntas;
import com.caldedex.web.common.database.sicopbdc.EncuestasRespuestas;
import com.caldedex.web.common.database.sicopbdc.TiposDeEncuesta;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CALDEDEXCallCenterResponse extends CALDEDEXCommonResponse {

	public CALDEDEXCallCenterResponse(HttpServletRequest servletRequest, HttpServletResponse servletResponse) {
		super(servletRequest, servletResponse);
	}

	/**
	 * Each call builds a new table object and none is kept, so the pool and database are resolved
	 * from the session every time.
	 */
	protected Encuestas getEncuestas() {
		return new Encuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
	}
	
	protected EncuestasPreguntas getEncuestasPreguntas() {
		return new EncuestasPreguntas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
	}
	
	protected EncuestasRespuestas getEncuestasRespuestas() {
		return new EncuestasRespuestas(getDatasource(getPoolNameSource()), getDataBaseNameSource());
	}

	protected TiposDeEncuesta getTiposDeEncuesta() {
		return new TiposDeEncuesta(getDatasource(getPoolNameSource()), getDataBaseNameSource());
	}

	@Override
	protected void setTreeItemTitle(String title, String menuItemName) {
		// MainTree is made the active object before the title is set for the menu item.
		getResponseScript().setActiveObject("MainTree");
		getResponseScript().setTreeItemTitle(title, menuItemName);
	}
	
	/**
	 * Deletes the relation rows for the pivot value and, when the delete succeeds and the
	 * relation table is valid, inserts its rows again.
	 */
	protected boolean executeRalationSentences(ConnectionManager connectionManager, Table mainTable, Table relationTable, String pivotColumn) {
		boolean executed = true;
		// The delete removes every relation row whose pivot column equals the main table's current
		// pivot value, formatted as SQL by that column. For a pivot IdEncuesta it reads Delete
		// From <database>.<table> Where IdEncuesta = <value>.
		String deleteSentence = "Delete From " + getDataBaseNameSource() + "." + relationTable.getSQLName() + " Where " + pivotColumn + " = " + mainTable.getColumn(pivotColumn).getSQLValue(mainTable.getValue(pivotColumn));
		// When the delete fails, nothing is inserted and false is returned; when the relation
		// table is not valid for the pivot, the rows are only deleted.
		executed = connectionManager.execute(deleteSentence);
		if(executed && relationTable.isValid(pivotColumn))
			executed = connectionManager.executeBatch(relationTable.getInsertSentences(), false);
		return executed;
	}
	
	/* (non-Javadoc)
	 * @see com.caldedex.web.common.CALDEDEXCommonResponse#getPoolNameSource()
	 */
	@Override
	public String getPoolNameSource() {
		String poolNameSource;
		// Call-center positions read from the BDC pool, and every other user reads from the server
		// pool.
		if(isCallCenter())
			poolNameSource = getBDCPoolName();
		else
			poolNameSource = getServerPoolName();
		return poolNameSource;
	}

	/* (non-Javadoc)
	 * @see com.caldedex.web.common.CALDEDEXCommonResponse#getDataBaseNameSource()
	 */
	@Override
	public String getDataBaseNameSource() {
		return getDataBaseNameSource(false);
	}

	/* (non-Javadoc)
	 * @see com.caldedex.web.common.CALDEDEXCommonResponse#getDataBaseNameSource(boolean)
	 */
	@Override
	public String getDataBaseNameSource(boolean isDistributors) {
		String dataBaseNameSource;
		// The call-center check overrides the flag: a call-center user with isDistributors true
		// still gets the BDC database. Only other users choose between the dealer and brand
		// databases.
		if(isCallCenter())
			dataBaseNameSource = getBDCDatabaseName();
		else if(isDistributors)
			dataBaseNameSource = getDealerDatabase();
		else
			dataBaseNameSource = getBrandDatabase();			
		return dataBaseNameSource;
	}

	/* (non-Javadoc)
	 * @see com.caldedex.web.common.CALDEDEXCommonResponse#isCallCenter()
	 */
	@Override
	public boolean isCallCenter() {
		boolean isCallCenter = false;
		// The session's IdPuesto is compared ignoring case, so "pr004" counts like "PR004"; any
		// value other than the three codes yields false.
		if(getSessionValue("IdPuesto").equalsIgnoreCase("PR002") 
				|| getSessionValue("IdPuesto").equalsIgnoreCase("PR004")
				|| getSessionValue("IdPuesto").equalsIgnoreCase("PR005"))
			isCallCenter = true;
		return isCallCenter;
	}

}
