package com.caldedex.web.start;

import com.caldedex.web.services.CALDEDEXServiceManager;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.seekop.assurant.standin.AssurantStandIn;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

import standin.DirectoryStandIn;
import standin.FilesStandIn;

import java.io.File;
import java.net.BindException;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import standin.AsteriskStandIn;
import standin.BPMStandIn;
import standin.CentroStandIn;
import standin.GMLeadsStandIn;
import standin.SMSStandIn;

/**
 * Starts the program: settings, the data sources behind the pool names, the schema, then Jetty on
 * localhost with the dispatcher servlet, and the service manager; main() then starts the mail server and stand-ins.
 */
public final class Main
{
  private Main()
  {
  }

  public static void main(String[] args) throws Exception
  {
    Server server = start(Integer.parseInt(Settings.get("http.port", "8080")));

    // The outside services on this machine that the settings and the seed point at (the tests start their own)
    new GreenMail(new ServerSetup[] {new ServerSetup(Integer.parseInt(Settings.get("mailserver.smtp.port")), "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
        new ServerSetup(Integer.parseInt(Settings.get("mailserver.pop3.port")), "127.0.0.1", ServerSetup.PROTOCOL_POP3)})
        .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication()).start();
    AssurantStandIn.start(Integer.parseInt(Settings.get("standin.assurant.port")));
    GMLeadsStandIn.start(Integer.parseInt(Settings.get("standin.gmleads.port")));
    CentroStandIn.start(Integer.parseInt(Settings.get("standin.centro.port")));
    SMSStandIn.start(Integer.parseInt(Settings.get("standin.sms.port")));
    BPMStandIn.start(Integer.parseInt(Settings.get("standin.bpm.port")));
    AsteriskStandIn.start(Integer.parseInt(Settings.get("standin.asterisk.port")), DataSources.get(Settings.get("AppBDCPoolName")));
    server.join();
  }

  /** Starts the program on the given port (0: any free port) and returns the running server. */
  public static Server start(int port) throws Exception
  {
    for (String name : Settings.names())
    {
      if (System.getProperty(name) == null)
        System.setProperty(name, Settings.get(name));
    }
    DataSources.install();
    Schema.apply(DataSources.get(Settings.get("AppBDCPoolName")));
    // The directory's search service (system parameter ApiDirectory/Url); a port in use holds one already started
    try
    {
      DirectoryStandIn.start(Integer.parseInt(Settings.get("directory.port", "8091")));
    }
    catch (BindException e)
    {
      System.err.println("The directory's search service answers already on port " + Settings.get("directory.port", "8091"));
    }
    // The file service that keeps the mailbox's attachments (setting FilesURL); a port in use holds one already started
    try
    {
      FilesStandIn.start(Integer.parseInt(Settings.get("files.port", "8093")), new File(Settings.get("AppFilesPath"), "Multicanal"));
    }
    catch (BindException e)
    {
      System.err.println("The file service answers already on port " + Settings.get("files.port", "8093"));
    }

    Server server = new Server();
    ServerConnector connector = new ServerConnector(server);

    connector.setHost(Settings.get("http.host", "localhost"));
    connector.setPort(port);
    server.addConnector(connector);

    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);

    context.setContextPath("/");
    // The web application's own folder (getRealPath, where exports are written) is the folder of the files it keeps
    File files = new File(Settings.get("AppFilesPath"));
    files.mkdirs();
    Templates.install(files, DataSources.get(Settings.get("AppBDCPoolName")));
    context.setResourceBase(files.getPath());
    for (String name : Settings.names())
      context.setInitParameter(name, Settings.get(name));
    context.addServlet(DispatcherServlet.class, "/").setInitOrder(1);
    context.addEventListener(new ServletContextListener()
    {
      @Override
      public void contextInitialized(ServletContextEvent event)
      {
        new CALDEDEXServiceManager(event.getServletContext()).execute();
      }

      @Override
      public void contextDestroyed(ServletContextEvent event)
      {
      }
    });
    server.setHandler(context);
    server.start();
    return server;
  }
}
