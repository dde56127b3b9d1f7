/*
 * Runs a CallCenterServiceManager alongside the base service. execute starts it only if the
 * service is active on this computer, start configures and runs it before the base start, and stop
 * halts it first.
 */
package com.caldedex.web.services;

import com.aire.common.utilities.ServiceManager;

import javax.servlet.ServletContext;

public class CALDEDEXServiceManager extends ServiceManager 
{

	public CALDEDEXServiceManager(ServletContext oServletContext) 
	{
		super(oServletContext, false);
	}

	public void execute() 
	{
		if(isServiceActiveOnThisComputer()) start();
	}
	
	public boolean stop()
	{
		if(callCenter != null) callCenter.stop();
		callCenter = null;
		return super.stop();
	}
	
	public boolean start()
	{
		callCenter = new CallCenterServiceManager(this);
		callCenter.setBDCReadOnlyDataSource(getDatasource(getBDCReadOnlyPoolName()));
		callCenter.setBDCDataSource(getDatasource(getBDCPoolName()));
		callCenter.setBDCDatabaseName(getBDCDatabaseName());
		callCenter.setFecha(getCurrentSQLDateTime());
		callCenter.setServer(getServerName());
		callCenter.execute();
		return super.start();
	}
	
	/**
	 * This field is static, so every instance shares one call center. stop nulls it, and the next
	 * start replaces it.
	 */
	private static CallCenterServiceManager callCenter;
}
