/*
 * Sends one plain-text mail over a raw SMTP socket. Each constructor connects and reads the
 * server's 220 greeting, closing the socket if it is wrong. sendmsg then walks HELO, MAIL FROM,
 * one or two RCPT TO, DATA, the headers, the body and the closing dot, checking each reply code
 * and throwing ProtocolException with the server's line. The reader, writer and socket fields set
 * while connecting are shared by every later call, and close sends QUIT and closes the socket.
 */
package com.calvavex.pdd.util.alerts.mechanisms;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SendMail
{
   static final int DEFAULT_PORT = 25;
   /**
    * SMTP lines must end in CRLF, so commands are printed with this constant instead of println,
    * whose separator depends on the platform.
    */
   static final String EOL = "\r\n";      // This is the network end-of-line

   protected BufferedReader m_reply =  null;
   protected PrintWriter m_send =  null;
   protected Socket m_sock=  null;

   public void close()
   {
      // An IOException while closing is ignored, and the reply to QUIT is not read.
      try
      {
        m_send.print("QUIT");
        m_send.print (EOL);
        m_send.flush();
        m_sock.close();
      }
      catch(IOException e)
      {
      }
   }

   public SendMail (String host) throws UnknownHostException, IOException
   {
        // Port 25 is the standard SMTP port, the same value as DEFAULT_PORT.
        this(host, 25);
   }

   public SendMail (String host, int port) throws UnknownHostException, IOException
   {
        m_sock = new Socket(host, port);
        readGreeting();
   }

   public SendMail (InetAddress address) throws IOException
   {
     this(address, 25);
   }

   public SendMail (InetAddress address, int port) throws IOException
   {
        m_sock = new Socket(address, port);
        readGreeting();
   }

   /**
    * Reads the server greeting; the socket is closed when it is not a 220 reply.
    */
   private void readGreeting() throws IOException
   {
        boolean ok = false;
        try
        {
          m_reply = new BufferedReader(new InputStreamReader(m_sock.getInputStream()));
          m_send = new PrintWriter(m_sock.getOutputStream());

          // Now read the multi-line reply from the server
          String line = m_reply.readLine();
          // The first greeting line must start with 220; any other line is thrown back as the
          // exception message.
          if (!line.startsWith("220")) 
          {
            throw new ProtocolException(line);
          }
          // A line such as "220-ready" has '-' at index 3 and is continued; reading stops at a
          // line like "220 ready" with a space there, and every continuation line must also start
          // with 220.
          while(line.indexOf('-') == 3) // This indicates a multi-line reply
          {
            line = m_reply.readLine();
            if (!line.startsWith("220")) 
            {
               throw new ProtocolException(line);
            }
          }
          ok = true;
        }
        finally
        {
          // Whether the failure is a bad greeting or an I/O error, the socket is closed before the
          // exception propagates, so a failed constructor leaves no connection open.
          if (!ok)
            m_sock.close();
        }
   }

   public void sendmsg(String from, String to, String cc, String subject, String body) 
     throws IOException, ProtocolException
   {
     String hostname = InetAddress.getLocalHost().getHostName();
    
          m_send.print("HELO " + hostname);
          m_send.print(EOL);
          m_send.flush();
          // Only one reply line is read per command, and a reply counts as success when it begins
          // with the expected code.
          String response = m_reply.readLine();
          // We're expecting a 250 response to indicate success
          if (!response.startsWith("250")) 
            throw new ProtocolException(response);

          // send the envelope sender and recipients
          String eheader = "MAIL FROM: <" + from + ">";
          m_send.print(eheader);
          m_send.print(EOL);
          m_send.flush();
          response = m_reply.readLine();

          if (!response.startsWith("250")) 
            throw new ProtocolException(response);

          eheader = "RCPT TO: <"+to + ">";
          m_send.print(eheader);
          m_send.print(EOL);
          m_send.flush();
    
          response = m_reply.readLine();

          if (!response.startsWith("250")) 
            throw new ProtocolException(response);

          // An empty cc means no second recipient; cc must not be null, because equals is called
          // on it.
          if (!cc.equals(""))
          {
            eheader = "RCPT TO: <" + cc + ">";
    
            m_send.print(eheader);
            m_send.print(EOL);
            m_send.flush();
    
            response = m_reply.readLine();
    
            if (!response.startsWith("250")) 
              throw new ProtocolException(response);
          }

          m_send.print("DATA");
          m_send.print(EOL);
          m_send.flush();
    
          response = m_reply.readLine();
    
          // 354 is the server's go-ahead to send the message content.
          if (!response.startsWith("354")) 
            throw new ProtocolException(response);
    
          m_send.print("From: " + from);
          m_send.print(EOL);
          m_send.print("To: " + to);
          m_send.print(EOL);

          if (!cc.equals(""))
          {
            m_send.print("Cc: " + cc);
            m_send.print(EOL);
          }

          m_send.print("Subject: " + subject);
          m_send.print(EOL);

          // The Date header uses the standard mail date format with English names.
          DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
          m_send.print("Date: "+df.format(new Date()));

          m_send.print(EOL);
          m_send.flush();
    
          // The empty line ends the header block; everything after it is body.
          m_send.print(EOL);   // send blank line between header and body
          // Lines starting with "." get an extra leading "." so the body cannot end DATA.
          m_send.print((body.startsWith(".") ? "." : "") + body.replace("\n.", "\n.."));
          // The final CRLF, a lone "." and another CRLF end DATA; because of the escaping, a body
          // ".x\n.y" goes out as "..x\n..y".
          m_send.print(EOL);
          m_send.print(".");  
          m_send.print(EOL);
          m_send.flush();

          // 250 here means the server accepted the whole message.
          response = m_reply.readLine();
          if (!response.startsWith("250")) 
            throw new ProtocolException(response);
   }

   /**
    * The QUIT and socket close in close() run again when the object is finalized.
    */
   protected void finalize() throws Throwable
   {
      this.close();
      super.finalize();
   }
}
