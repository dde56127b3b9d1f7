/*
 * Loads a query result into memory grouped by the value of one key column, then lets callers step
 * through the groups and read typed column values from the current one. loadData builds one
 * Recordset per distinct key and keeps the keys in first-seen order in indexes. The move methods
 * set position and current from that list, and every getter reads the Recordset named by current.
 * Callers must move to a row, for example with moveFirst, before reading, because current starts
 * null. Lookup failures are swallowed: the getters return false, 0, 0.0 or an empty string.
 */
package com.caldedex.web.common;

import com.aire.common.utilities.FormatManager;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Recordset;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;

public class ReportItem extends FormatManager {
	/**
	 * Maps each key value to a single-row Recordset; indexes holds the same keys in insertion
	 * order for positional navigation.
	 */
	private final HashMap<String,Recordset>rows;
	private final ArrayList<String>indexes;
	private final String id;
	private String current;
	private int position;

	public ReportItem(String id) {
		this.id=id;
		
		this.rows=new HashMap<>();
		this.indexes=new ArrayList<>();
	}

	public boolean loadData(String datasource,String sql) {

		boolean flag=false;

		try {
			ConnectionManager manager=new ConnectionManager(datasource);

			try {

				if(manager.executeQuery(sql)) {

					while(manager.next()) {
						// Result rows that share a key merge into one record, with later rows
						// overwriting the columns of earlier ones: two rows with key 7 leave only
						// the second row's values.
						String idRow=manager.getString(this.id);
						Recordset row;

						if(this.rows.containsKey(idRow)) {
							row=this.rows.get(idRow);
						}
						else {
							row=new Recordset();
							row.addRow();
							row.setValue(this.id,idRow);

							this.rows.put(idRow,row);
							this.indexes.add(idRow);
						}

						ResultSetMetaData metaDataTable=manager.getResultSetMetaData();

						for(int c=1;c<=metaDataTable.getColumnCount();c++) {
							row.setValue(metaDataTable.getColumnLabel(c),manager.getString(metaDataTable.getColumnLabel(c)));
						}
					}
				}
			}
			catch(Exception exception) {
				registerError("loadData.ConnectionManager",exception);
			}
			manager.close();
		}
		catch(Exception exception) {
			registerError("loadData",exception);
		}

		return flag;
	}
	
	public int getRowCount() {
		return this.rows.size();
	}

	public boolean moveTo(int index) {
		boolean flag=true;

		try {
			this.position=index;
			this.current=this.indexes.get(index);
		}
		catch(Exception exception) {
			flag=false;
		}

		return flag;
	}

	public boolean moveFirst() {
		return moveTo(0);
	}

	public boolean moveNext() {
		// position changes even when the move fails, so moveNext past the end followed by
		// movePrevious lands back on the last row.
		return moveTo(++this.position);
	}
	
	public boolean moveLast() {
		return moveTo(this.rows.size()-1);
	}

	public boolean movePrevious() {
		return moveTo(--this.position);
	}

	public boolean getBoolean(String name) {
		try {
			return this.rows.get(this.current).isEmpty(name)?false:this.rows.get(this.current).getBoolean(name);
		}
		catch(Exception exception) {
			return false;
		}
	}

	public double getDouble(String name) {
		try {
			return isEmpty(name)?0.0d:this.rows.get(this.current).getDouble(name);
		}
		catch(Exception exception) {
			return 0.0d;
		}
	}

	public int getInt(String name) {
		try {
			return isEmpty(name)?0:this.rows.get(this.current).getInt(name);
		}
		catch(Exception exception) {
			return 0;
		}
	}

	public String getValue(String name) {
		try {
			return isEmpty(name)?"":this.rows.get(this.current).getValue(name);
		}
		catch(Exception exception) {
			return "";
		}
	}

	public boolean isEmpty() {
		return this.rows.isEmpty();
	}

	public boolean isEmpty(String name) {
		try {
			return (this.rows.get(this.current).getValue(name).length()==0);
		}
		catch(Exception exception) {
			return true;
		}
	}

	public boolean isValid(String name) {
		try {
			// Unlike isEmpty, this lower-cases the column name before the lookup.
			return (this.rows.get(this.current).getValue(name.toLowerCase()).length()!=0);
		}
		catch(Exception exception) {
			return false;
		}
	}
}
