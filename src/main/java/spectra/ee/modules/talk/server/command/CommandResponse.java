/*
 * Sends a CommandMap's text form over the wrapped servlet response as non-cached UTF-8 plain text,
 * either as is through write or URL-encoded through encodeWrite.
 */
package spectra.ee.modules.talk.server.command;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;

public class CommandResponse {
  private HttpServletResponse response = null;
  
  public CommandResponse(HttpServletResponse response) {
    this.response = response;
  }
  
  private void setHeader(HttpServletResponse response)
  {
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Cache-Control", "no-cache");
    response.setDateHeader("Expires", 0);
    response.setContentType("text/plain; charset=UTF-8");
  }
  
  public void write(CommandMap map) throws IOException
  {
    setHeader(response);
    // The writer wraps the raw output stream with an explicit UTF-8 encoding and autoflush.
    PrintWriter out = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "UTF-8"), true);
    out.write(map.toString());
    out.flush();
  }

  public void encodeWrite(CommandMap map) throws IOException
  {
    // The headers, including the charset, are set before getWriter so that the writer encodes
    // UTF-8. A servlet response allows only one of getWriter or getOutputStream, so calling both
    // write and encodeWrite on one response fails.
    setHeader(response);
    Writer out = response.getWriter();
    out.write(URLEncoder.encode(map.toString(), "UTF-8"));
    out.flush();
  }
}
