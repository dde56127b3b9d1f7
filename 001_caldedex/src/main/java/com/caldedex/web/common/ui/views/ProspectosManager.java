/*
 * Fixes RecordManager's id to "ProspectosManager" and sets its remaining arguments to empty
 * strings, nulls and false, so callers supply only the three titles.
 */
package com.caldedex.web.common.ui.views;

public class ProspectosManager extends RecordManager
{

	public ProspectosManager(String gridTitle, String currentActivityTitle, String overdueActivitiesTitle) 
	{		
		super("ProspectosManager", gridTitle, currentActivityTitle, overdueActivitiesTitle, "", "", null, null, false);		
	}
	
}
