package com.caldedex.web;

import java.net.URL;

import org.htmlunit.BrowserVersion;
import org.htmlunit.HttpMethod;
import org.htmlunit.NicelyResynchronizingAjaxController;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.util.NameValuePair;

/** A browser that runs the pages' scripts (caldedex.js among them), signed in to the program as the demo user. */
public final class Browser implements AutoCloseable
{
  public final WebClient client = new WebClient(BrowserVersion.CHROME);

  public Browser() throws Exception
  {
    this(Program.USER);
  }

  /** Signed in as the user of the e-mail (the demo user's password). */
  public Browser(String eMail) throws Exception
  {
    new Program();
    client.getOptions().setCssEnabled(false);
    client.getOptions().setThrowExceptionOnScriptError(false);
    client.getOptions().setThrowExceptionOnFailingStatusCode(false);
    client.getOptions().setPrintContentOnFailingStatusCode(false);
    client.setAjaxController(new NicelyResynchronizingAjaxController());
    client.getPage(Program.url("login.html"));
    WebRequest signIn = new WebRequest(new URL(Program.url("verify.xml")), HttpMethod.POST);
    signIn.setRequestParameters(java.util.List.of(new NameValuePair("eMail", eMail), new NameValuePair("Password", Program.PASSWORD)));
    client.getPage(signIn);
  }

  /** Opens the path in the browser's window. */
  public HtmlPage open(String path) throws Exception
  {
    client.getPage(Program.url(path));
    return page();
  }

  /** The page that the browser's window shows once its scripts have run. */
  public HtmlPage page()
  {
    client.waitForBackgroundJavaScript(3000);
    return (HtmlPage) client.getCurrentWindow().getTopWindow().getEnclosedPage();
  }

  @Override
  public void close()
  {
    client.close();
  }
}
