/*
 * Exercises e-mail alerts against SMTP on loopback. One test reads an alert from a user alert file
 * and fires it. Another saves and reloads a two-line subject with AppAlertTest.saveAndReload. A
 * third sends directly through SendMail to check the dot and Date lines. In the two sending tests,
 * receiveOne runs on its own thread as a one-message SMTP server and appends each received line to
 * a shared list. The test reads that list only after joining the thread; listener errors go into
 * the same list, so they appear in the assertion messages.
 */
package com.calvavex.pdd.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import com.calvavex.pdd.util.alerts.mechanisms.SendMail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An e-mail alert, read from the user alert file as AlertManager reads it, fires through SendMail
 * to an SMTP listener on loopback.
 */
public class EmailAlertTest
{
    @Rule
    public TemporaryFolder m_dir = new TemporaryFolder();

    @Test(timeout = 20000)
    public void firedAlertArrivesWithItsSubjectAndBody() throws Exception
    {
        // Port 0 takes any free port, bound to loopback with a backlog of one; the chosen host and
        // port are written into the alert file.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final List received = new ArrayList();
        Thread listener = new Thread()
        {
            public void run()
            {
                try
                {
                    receiveOne(server, received);
                }
                catch (Exception e)
                {
                    received.add(e.toString());
                }
            }
        };
        listener.start();

        File userFile = m_dir.newFile("userAlerts.properties");
        FileOutputStream out = new FileOutputStream(userFile);
        // Keys are the alert ID followed by a field name, so "opsEmail" + "Name" gives
        // opsEmailName; Email=opsEmail and AlertTypes=Email list the alert under its type. The
        // Java "\\n" writes a backslash and n into the file, which the test expects to arrive as
        // two body lines.
        out.write(("opsEmail" + "Name=ops\n"
                   + "opsEmailEnabled=true\n"
                   + "opsEmailFrom=monitor@example.com\n"
                   + "opsEmailTo=ops@example.com\n"
                   + "opsEmailCc=\n"
                   + "opsEmailSubject=$device$ is down\n"
                   + "opsEmailBody=Device $device$\\nsince $time$\n"
                   + "opsEmailSMTPHost=" + server.getInetAddress().getHostAddress() + "\n"
                   + "opsEmailSMTPPort=" + server.getLocalPort() + "\n"
                   + "Email=opsEmail\n"
                   + "AlertTypes=Email\n").getBytes());
        out.close();

        BaseAlert alert = new EmailAlert();
        // The ID must be set before readAlert, since the alert's keys carry it as their prefix.
        alert.setID("opsEmail");
        alert.readAlert(userFile.getAbsolutePath());
        boolean sent = alert.fireAlert(new VariableProvider()
        {
            public Vector getVariableList()
            {
                return new Vector();
            }

            public String expandVariable(String var)
            {
                // $device$ becomes router7 and $time$ becomes 10:42; any other text is returned as
                // given.
                return var.equals("$device$") ? "router7" : var.equals("$time$") ? "10:42" : var;
            }
        });
        // Joining the listener makes its additions to the unsynchronized list visible here.
        listener.join();
        server.close();

        assertTrue(received.toString(), sent);
        assertTrue(received.toString(), received.contains("MAIL FROM: <monitor@example.com>"));
        assertTrue(received.toString(), received.contains("RCPT TO: <ops@example.com>"));
        assertTrue(received.toString(), received.contains("Subject: router7 is down"));
        // The first empty line ends the headers, so the body lines follow at blank + 1 and on.
        int blank = received.indexOf("");
        assertEquals("Device router7", received.get(blank + 1));
        assertEquals("since 10:42", received.get(blank + 2));
    }

    @Test
    public void subjectOnTwoLinesSurvivesSaveAndReload() throws Exception
    {
        EmailAlert saved = new EmailAlert();
        saved.hostText.setText("127.0.0.1");
        saved.portText.setText("25");
        saved.toText.setText("ops@example.com");
        // The subject holds a line break, which must survive the properties file.
        saved.subjectText.setText("$device$ is down\nsince $time$");
        assertTrue(saved.okClicked("ops"));

        EmailAlert read = new EmailAlert();
        AppAlertTest.saveAndReload(saved, read, m_dir.newFile("userAlerts.properties"));
        assertEquals("$device$ is down\nsince $time$", read.subjectText.getText());
        assertEquals("ops@example.com", read.toText.getText());
    }

    /** SendMail stuffs a body line that is only a dot, and dates the message in the mail date format. */
    @Test(timeout = 20000)
    public void aBodyLineWithOnlyADotIsSentWholeUnderAMailDate() throws Exception
    {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final List received = new ArrayList();
        Thread listener = new Thread(() -> {
            try
            {
                receiveOne(server, received);
            }
            catch (Exception e)
            {
                received.add(e.toString());
            }
        });
        listener.start();
        SendMail mail = new SendMail(server.getInetAddress(), server.getLocalPort());
        // The lone dot in the body would end the SMTP data early unless SendMail doubles it.
        mail.sendmsg("monitor@example.com", "ops@example.com", "", "router7 is down", "Device router7\n.\nsince 10:42");
        mail.close();
        listener.join();
        server.close();

        int blank = received.indexOf("");
        // The line before the blank is expected to be the Date header: a three-letter day, a
        // two-digit day of month, a three-letter month, a four-digit year, the time and a signed
        // four-digit zone offset.
        assertTrue(received.toString(), ((String) received.get(blank - 1))
                   .matches("Date: [A-Z][a-z]{2}, \\d{2} [A-Z][a-z]{2} \\d{4} \\d{2}:\\d{2}:\\d{2} [+-]\\d{4}"));
        // blank + 1 is "Device router7", and blank + 2 holds the doubled dot, kept as sent.
        assertEquals("..", received.get(blank + 2));
        assertEquals("since 10:42", received.get(blank + 3));
    }

    /** A minimal SMTP server: takes one message and records the lines it was sent. */
    private static void receiveOne(ServerSocket server, List received) throws Exception
    {
        Socket s = server.accept();
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
        PrintWriter out = new PrintWriter(s.getOutputStream());
        // The client waits for the 220 greeting before it sends its first command.
        reply(out, "220 test ready");
        boolean data = false;
        String line;
        // Before DATA, every command gets 250. DATA gets 354, and then lines are only recorded
        // until a lone "." is acknowledged and ends the loop. A closed connection also ends it.
        while ((line = in.readLine()) != null)
        {
            received.add(line);
            if (data)
            {
                // A stuffed ".." does not equal ".", so it is recorded without ending the message.
                if (line.equals("."))
                {
                    reply(out, "250 accepted");
                    break;
                }
            }
            else if (line.startsWith("DATA"))
            {
                data = true;
                reply(out, "354 go ahead");
            }
            else
            {
                reply(out, "250 ok");
            }
        }
        s.close();
    }

    private static void reply(PrintWriter out, String text)
    {
        // Each reply ends in CRLF and is flushed at once, because the client blocks until it reads
        // it.
        out.print(text + "\r\n");
        out.flush();
    }
}
