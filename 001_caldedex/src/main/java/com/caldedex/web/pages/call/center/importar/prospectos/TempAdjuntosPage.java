/*
 * Accepts uploaded attachments of up to 10 MB (1024 * 1024 * 10 bytes) and writes them into a
 * folder for the session's user. The constructor does all the work, so creating the page is what
 * stores the files.
 */
package com.caldedex.web.pages.call.center.importar.prospectos;

import java.io.File;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

public class TempAdjuntosPage extends FormPage
{
	/**
	 * Field initializers run right after super(...) returns, so the session is already readable
	 * here; a user id of 42 gives c:\temp\42\.
	 */
	String path=  "c:\\temp\\"+getSessionValue("IdUsuario")+"\\";
	String temporalID;
	
	public TempAdjuntosPage(HttpServletRequest objRequest, HttpServletResponse objResponse)
	{
		
		super(objRequest, objResponse);
		
		List<FileItem> files = processAttachFiles(1024 * 1024 * 10);
		saveAttachFiles(files, path); 
	}
	
	private void getValidaFormato(List<FileItem> files)
	{
		
		try
		{			    
			for (FileItem item : files)
			{
				if (item.isFormField())
				    continue;
				
			// A name such as "a.xls:id=7" splits into "a.xls" and "7"; each non-form item
			// overwrites temporalID, so the last one decides it.
			String fileName[] = item.getName().split(":id=");
				
			if (fileName[0].toLowerCase().endsWith(".xls"))
				{
					temporalID = fileName[1];
					
				}else
				{
					temporalID = "";
				}
			}
				
			
		}
		catch (Exception e)
		{
			registerError("saveAttachFiles",e);
		}
	}
	
	private void buscarArchivos()
	{
			    File folder = new File(path);
			    File[] listOfFiles = folder.listFiles(); 

			    for (int i = 0; i < listOfFiles.length; i++) 
			    {
			      if (listOfFiles[i].isFile()) 
			      {
			        String files = listOfFiles[i].getName();
			        System.out.println(files);
			      }
			    }	
	
	}
	  
}
