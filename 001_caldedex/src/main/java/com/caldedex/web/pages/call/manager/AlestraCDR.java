/*
 * Reads the most recent Asterisk call detail record whose caller ID contains a given text, and
 * keeps its columns as strings behind getters and setters. search first asks
 * SearchEjecutivosTelefoniaCDR for the host, port, user and password of the CDR database. It then
 * opens a MySQL connection to asteriskcdrdb and runs a query restricted to the dialed number. When
 * that query call returns false, it retries without the number and marks the result by setting
 * disposition to ERROR. The fields stay null until search copies a row into them.
 */
package com.caldedex.web.pages.call.manager;

import com.aire.common.utilities.database.ConnectionManager;
import com.caldedex.web.common.CALDEDEXCommonComponents;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AlestraCDR extends CALDEDEXCommonComponents
{
    private String StartCall;
    private String EndCall;
    private String CallerId;
    private String Extension;
    private String duration;
    private String billsec;
    private String disposition;
    private String amaflags;
    private String dst;
    private String lastapp;
    private String uniqueid;
    private String url="";
    public AlestraCDR(HttpServletRequest request,HttpServletResponse response,String url)
    {
     super(request,response);
     this.url=url;
    }
    /**
     * Builds the CDR query. clid is a substring match through LIKE with % on both sides, and dst
     * is an exact match added only when dstExt is true. Ordering by calldate descending with limit
     * 1 returns at most the latest call.
     */
    private String getSentence(String clid,String dst,boolean dstExt)
    {
     String s=" SELECT calldate As StartCall, ";
     s+=" clid As CallerId, ";
     s+=" src As Extension, ";
     // EndCall is derived rather than stored: it is calldate plus duration seconds, so a call that
     // starts at 10:00:00 with duration 95 ends at 10:01:35.
     s+=" date_add(calldate, interval duration second) As EndCall, ";
     s+=" duration, ";
     s+=" billsec, ";
     s+=" disposition, ";
     s+=" amaflags, ";
     s+=" dst, ";
     s+=" lastapp, ";
     s+=" uniqueid ";
     s+=" FROM ";
     s+=" asteriskcdrdb.cdr ";
     s+=" WHERE  ";
     s+=" clid like '%" + sqlText(clid) + "%'  ";     
     if(dstExt)
         s+=" And dst = '" + sqlText(dst) + "'   ";
     s+="  order by calldate desc limit 1 ";
     return s;
    }
    private static String sqlText(String value)
    {
     // Same escaping as the other pages: backslashes and single quotes are doubled, and null stays
     // null.
     return value==null ? null : value.replace("\\","\\\\").replace("'","''");
    }
    public void search(String clid,String phone)
    {
     try
     {
      // Connection settings come from this helper, so its search must run before getIP, getPort,
      // getUser and getPassword are read.
      SearchEjecutivosTelefoniaCDR e=new SearchEjecutivosTelefoniaCDR(request,response);
      e.search();
      ConnectionManager connection=new ConnectionManager("com.mysql.jdbc.Driver","jdbc:mysql://" +e.getIP() + ":" +e.getPort() + "/asteriskcdrdb",e.getUser(),e.getPassword());
      // The fallback branch depends only on executeQuery returning false, not on the first query
      // finding zero rows.
      if(connection.executeQuery(getSentence(clid,phone,true)))
      {
       // Because of limit 1 this loop runs at most once, copying the latest matching row into the
       // fields.
       while(connection.next())
       {
        StartCall=connection.getString("StartCall");
        EndCall=connection.getString("EndCall");
        CallerId=connection.getString("CallerId");
        Extension=connection.getString("Extension");
        duration=connection.getString("duration");
        billsec=connection.getString("billsec");
        disposition=connection.getString("disposition");
        amaflags=connection.getString("amaflags");
        dst=connection.getString("dst");
        lastapp=connection.getString("lastapp");
        uniqueid=connection.getString("uniqueid");
       }
      }
      else
      {
       if(connection.executeQuery(getSentence(clid,phone,false)))
       {
        while(connection.next())
        {
         StartCall=connection.getString("StartCall");
         EndCall=connection.getString("EndCall");
         CallerId=connection.getString("CallerId");
         Extension=connection.getString("Extension");
         duration=connection.getString("duration");
         billsec=connection.getString("billsec");
         // Rows found without the dst filter get ERROR instead of their stored disposition, which
         // tells callers that the dialed number did not match.
         disposition="ERROR";
         amaflags=connection.getString("amaflags");
         dst=connection.getString("dst");
         lastapp=connection.getString("lastapp");
         uniqueid=connection.getString("uniqueid");
        }
       }                          
      }
      connection.close();
     }
     catch (Exception e)
     {
      // Any failure while connecting or reading is logged through registerError, and the fields
      // keep whatever was assigned before the exception.
      registerError("search",e);
     }
    }
    public String getStartCall()
    {
        return StartCall;
    }
    public void setStartCall(String StartCall)
    {
        this.StartCall = StartCall;
    }
    public String getEndCall()
    {
        return EndCall;
    }
    public void setEndCall(String EndCall)
    {
        this.EndCall = EndCall;
    }
    public String getCallerId()
    {
        return CallerId;
    }
    public void setCallerId(String CallerId)
    {
        this.CallerId = CallerId;
    }
    public String getExtension()
    {
        return Extension;
    }
    public void setExtension(String Extension)
    {
        this.Extension = Extension;
    }
    public String getDuration()
    {
        return duration;
    }
    public void setDuration(String duration)
    {
        this.duration = duration;
    }
    public String getBillsec()
    {
        return billsec;
    }
    public void setBillsec(String billsec)
    {
        this.billsec = billsec;
    }
    public String getDisposition()
    {
        return disposition;
    }
    public void setDisposition(String disposition)
    {
        this.disposition = disposition;
    }
    public String getAmaflags()
    {
        return amaflags;
    }
    public void setAmaflags(String amaflags)
    {
        this.amaflags = amaflags;
    }
    public String getDst()
    {
        return dst;
    }
    public void setDst(String dst)
    {
        this.dst = dst;
    }
    public String getLastapp()
    {
        return lastapp;
    }
    public void setLastapp(String lastapp)
    {
        this.lastapp = lastapp;
    }
    public String getUniqueid()
    {
        return uniqueid;
    }
    public void setUniqueid(String uniqueid)
    {
        this.uniqueid = uniqueid;
    }
}
