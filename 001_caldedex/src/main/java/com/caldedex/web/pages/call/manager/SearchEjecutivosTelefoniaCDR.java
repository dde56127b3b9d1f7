/*
 * Loads the current executive's row from sicopbdc.ejecutivostelefoniacdr into plain fields exposed
 * by getters and setters. Call search() before reading the getters; until then, or if no row
 * matches, they hold null or whatever a setter stored.
 */
package com.caldedex.web.pages.call.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchEjecutivosTelefoniaCDR extends CALDEDEXCommonComponents
{
   private String IdEjecutivo;
   private String User;
   private String Password;
   private String IP;
   private String Port;
   
   public SearchEjecutivosTelefoniaCDR(HttpServletRequest request, HttpServletResponse response)
   {
      super(request, response);
   }
   
   /**
    * Each returned row overwrites all five fields, so the last row wins when the user id matches
    * several. A failing query or read is logged as search.ConnectionManager and the connection is
    * still closed. A failure to obtain the connection is logged as search. No exception reaches
    * the caller.
    */
   public void search()
   {
      try
      {
         ConnectionManager connection = getConnectionManager(getBDCDatabaseName());
         try
         {
            String query = "Select * " +
                           "From sicopbdc.ejecutivostelefoniacdr " +
            		         "where idejecutivo = '" + getSessionValue("IdUsuario") + "'";
            
            if (connection.executeQuery(query))
            {
               while(connection.next())
               {
                  IdEjecutivo = connection.getString("IdEjecutivo");
                  User = connection.getString("User");
                  Password = connection.getString("Password");
                  IP = connection.getString("IP");
                  Port = connection.getString("Port");
               }
            }
         }
         catch(Exception e){
            registerError("search.ConnectionManager", e);
         }
         connection.close();
      }
      catch(Exception e){
         
         registerError("search", e);
      }
   }

   public String getIdEjecutivo()
   {
      return IdEjecutivo;
   }

   public void setIdEjecutivo(String idEjecutivo)
   {
      IdEjecutivo = idEjecutivo;
   }

   public String getUser()
   {
      return User;
   }

   public void setUser(String user)
   {
      User = user;
   }

   public String getPassword()
   {
      return Password;
   }

   public void setPassword(String password)
   {
      Password = password;
   }

   public String getIP()
   {
      return IP;
   }

   public void setIP(String iP)
   {
      IP = iP;
   }

   public String getPort()
   {
      return Port;
   }

   public void setPort(String port)
   {
      Port = port;
   }
   
}
