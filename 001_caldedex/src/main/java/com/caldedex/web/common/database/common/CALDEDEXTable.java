package com.caldedex.web.common.database.common;

import com.aire.common.utilities.database.Column;
import com.aire.common.utilities.database.ConnectionManager;
import com.aire.common.utilities.database.Table;

import javax.sql.DataSource;

/**
 * Base of the application's table classes: a table of the named database on the given data source, which can also
 * copy its rows to the same table of another server's database.
 */
public class CALDEDEXTable extends Table {

	/** Direction of a synchronization: from a dealer database to the BDC database, or back. */
	public enum SyncType {From20ToBDC, FromBDCTo20}

	/** Recorded for the caller; the copy's direction is given by the source and destiny connections. */
	private SyncType syncType = SyncType.From20ToBDC;

	public CALDEDEXTable(DataSource dataSource, String dataBaseName, String tableName) {
		super(dataSource, dataBaseName, tableName);
	}

	public void setSyncType(SyncType syncType) {
		this.syncType = syncType;
	}

	/**
	 * Copies the rows of this table that meet the condition, read through source, to the same table of the database
	 * destinyDatabase through destiny: each row replaces the one with its primary key there. True when every row was
	 * written; register says whether a failure is registered as an error.
	 */
	public boolean synchronize(ConnectionManager source, ConnectionManager destiny, String destinyDatabase, boolean register, String where) {
		if (!search(source, where))
			return false;
		Table copy = new Table(null, destinyDatabase, getName());
		for (Column column : getColumns()) {
			copy.addColumn(column.getName(), column.getDataType(), column.getSize()).setPrimary(column.isPrimary());
		}
		boolean result = true;
		moveFirst();
		do {
			copy.clear();
			copy.addRow();
			for (Column column : getColumns()) {
				copy.setValue(column.getName(), getValue(column.getName()));
			}
			copy.delete(destiny, register);
			if (!copy.insert(destiny, register)) {
				result = false;
				setErrorMessage(copy.getErrorMessage());
			}
		} while (moveNext());
		return result;
	}
}
