package com.calvavex.pdd.bt.models.util.httptopology;

import com.calvavex.pdd.bt.network.NWHttpEvent;
import com.calvavex.pdd.bt.network.NWHttpEventInterface;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The HTTP connection to a device's web interface. Each download runs on its
 * own thread: the script text is posted to the URL (logging in with the
 * device's HTTP user and password), and the page text comes back to the
 * handler in an NWHttpEvent, with error code 0, or null and an error code
 * (the HTTP status, or -1 when no answer came).
 */
public class HTConnection
{
	/** Error code when the device did not answer. */
	public static final int ERR_NO_RESPONSE = -1;

	public HTConnection()
	{
	}

	/**
	 * Downloads from a web address of the node, with the node's HTTP settings.
	 */
	public boolean downloadData(DRNodeInfo nodeInfo, String sWebAddr, String sUrl, String sScript,
								NWHttpEventInterface cbHandler, Object cbData)
	{
		DRMgmtInfo mgmt = nodeInfo.getMgmtInfo();
		if (mgmt == null)
		{
			return false;
		}
		return downloadData(sWebAddr, sUrl, mgmt.getHttpUser(), mgmt.getHttpPassword(), sScript,
							mgmt.getHttpTimeout(), mgmt.getHttpRetries(), cbHandler, cbData);
	}

	/**
	 * Downloads sUrl from the web server at sAddress, posting the script.
	 *
	 * @return true if the download was started
	 */
	public boolean downloadData(final String sAddress, final String sUrl, final String sUser,
								final String sPassword, final String sScript, final int iTimeout,
								final int iRetries, final NWHttpEventInterface cbHandler, final Object cbData)
	{
		if (sAddress == null || sUrl == null || cbHandler == null)
		{
			return false;
		}
		Thread t = new Thread("HTConnection")
		{
			public void run()
			{
				NWHttpEvent ev = new NWHttpEvent(cbHandler, cbData);
				int iCode = ERR_NO_RESPONSE;
				for (int i = 0; i <= iRetries && iCode == ERR_NO_RESPONSE; i++)
				{
					try
					{
						iCode = download(sAddress, sUrl, sUser, sPassword, sScript, iTimeout, ev);
					}
					catch (IOException e)
					{
						iCode = ERR_NO_RESPONSE;
					}
				}
				ev.setErrorCode(iCode);
				ev.execute();
			}
		};
		t.setDaemon(true);
		t.start();
		return true;
	}

	/** One try; returns 0 and sets the page text, or the HTTP status. */
	private static int download(String sAddress, String sUrl, String sUser, String sPassword,
								String sScript, int iTimeout, NWHttpEvent ev) throws IOException
	{
		// The web address is a host (or host:port), or a base URL.
		String sBase = (sAddress.indexOf("://") >= 0) ? sAddress : "http://" + sAddress;
		HttpURLConnection conn = (HttpURLConnection) new URL(sBase + sUrl).openConnection();
		conn.setConnectTimeout(iTimeout);
		conn.setReadTimeout(iTimeout);
		if (sUser != null && sUser.length() > 0)
		{
			String sAuth = sUser + ":" + (sPassword == null ? "" : sPassword);
			conn.setRequestProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString(sAuth.getBytes(StandardCharsets.ISO_8859_1)));
		}
		if (sScript != null && sScript.length() > 0)
		{
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			out.write(sScript.getBytes(StandardCharsets.ISO_8859_1));
			out.close();
		}
		int iStatus = conn.getResponseCode();
		if (iStatus != HttpURLConnection.HTTP_OK)
		{
			conn.disconnect();
			return iStatus;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		try
		{
			for (int n; (n = in.read(b)) > 0; )
			{
				buf.write(b, 0, n);
			}
		}
		catch (IOException e)
		{
			conn.disconnect();
			throw e;
		}
		finally
		{
			in.close();
		}
		ev.setResponseData(new String(buf.toByteArray(), StandardCharsets.ISO_8859_1));
		return 0;
	}
}  // end class.
