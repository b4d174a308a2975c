/*
 * Runs one HTTP GET against a URL fixed at construction and returns the response body as a String.
 * fetchText asks createHttpClient for a new client on each call, so no connections are reused
 * between fetches. The body is read only on status 200. A non-200 status, a missing entity or any
 * exception makes the result null.
 */
package com.belrivan.cleaner;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpFetcher
{
	private String url;
	private byte[] payload = null;
	private Context context = null;
	
	public HttpFetcher(Context context, String url, byte[] payload)
	{
		super();
		this.context = context;
		this.url = url;
		this.payload = payload;
	}

	/**
	 * Static and synchronized, so concurrent callers build their clients one at a time. The value
	 * 45 * 1000 = 45000 ms is used for three limits: the wait for a pooled connection, the connect
	 * timeout and the socket read timeout.
	 */
	public static synchronized  HttpClient createHttpClient(Context context)
	{
		final HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, 
				HTTP.UTF_8);
		// Turns off the Expect: 100-continue handshake, so requests go out without waiting for an
		// interim reply.
		HttpProtocolParams.setUseExpectContinue(params, false);
		ConnManagerParams.setTimeout(params, 45 * 1000);
		// The pool may hold at most 2 connections at a time.
		ConnManagerParams.setMaxTotalConnections(params, 2);
		HttpConnectionParams.setConnectionTimeout(params, 45 * 1000);
		HttpConnectionParams.setSoTimeout(params, 45 * 1000);

		SchemeRegistry schReg = new SchemeRegistry();
		// Only one scheme is registered, bound to port 80 with a plain socket factory. Apache
		// HttpClient rejects a URL whose scheme is not registered, so such a request ends in the
		// catch block and returns null.
		schReg.register(new Scheme(StringDecoder.decode(""),
				PlainSocketFactory.getSocketFactory(), 80));
		
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params,
				schReg);
		
		return new DefaultHttpClient(conMgr, params);
	}
	
	
	public String fetchText(String appName, int verCode)
	{
		String content = null;
		HttpGet get = new HttpGet(url);
		
		try
		{
			HttpClient client = createHttpClient(context);
			HttpResponse response = client.execute(get);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{

				HttpEntity resEntity = response.getEntity();
				if (resEntity != null)
				{
					// Reads the whole body into memory before it is converted to text.
					BufferedHttpEntity buf = new BufferedHttpEntity(resEntity);
					content = EntityUtils.toString(buf
							,StringDecoder.decode(""));
				}
			}
			else
			{
				content = null;
			}

			// Releases this client's pooled connections. Each fetch owns its client, so the
			// shutdown affects nothing else.
			client.getConnectionManager().shutdown();

		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Aborting frees the request's connection after a failure. content keeps whatever
			// value it had, which is null if the failure came before the body was read.
			get.abort();
		}
		
		return content;
	}
}
