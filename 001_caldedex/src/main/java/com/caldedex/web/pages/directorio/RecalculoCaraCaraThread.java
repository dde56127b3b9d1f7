/*
 * Runs one RecalculoCaraCara's executeRecalculo on its own thread, apart from the thread that
 * starts it.
 */
package com.caldedex.web.pages.directorio;

public class RecalculoCaraCaraThread extends Thread
{
	RecalculoCaraCara recalculoData = null;

	/**
	 * @param recalculoData
	 */
	public RecalculoCaraCaraThread(RecalculoCaraCara recalculoData)
	{
		this.recalculoData = recalculoData;
	}

	@Override
	public void run()
	{
		recalculoData.executeRecalculo();
	}
}
