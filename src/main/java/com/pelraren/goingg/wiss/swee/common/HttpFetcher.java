package com.pelraren.goingg.wiss.swee.common;

import android.content.Context;

import com.belrivan.cleaner.StringDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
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
import org.apache.http.util.EntityUtils;

public class HttpFetcher {
    private String url;
    private Context context = null;
    private byte[] body = null;

    public HttpFetcher(Context context, String url, byte[] body) {
        this.context = context;
        this.url = url;
        this.body = body;
    }


    public synchronized static HttpClient createHttpClient(Context context) {

        final HttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");

        HttpProtocolParams.setUseExpectContinue(
                params, false);

        ConnManagerParams.setTimeout(params, 45000);
        ConnManagerParams.setMaxTotalConnections(params, 2);

        HttpConnectionParams.setConnectionTimeout(params, 45000);
        HttpConnectionParams.setSoTimeout(params, 45000);
        final SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme(StringDecoder.decode(""),
                PlainSocketFactory.getSocketFactory(), 80));
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
        return new DefaultHttpClient(manager, params);
    }

    public String fetch() {
        HttpClient client = null;
        String results = null;
        HttpGet get = new HttpGet(url);

        try {
            client = createHttpClient(context);

            HttpResponse httpResponse = client.execute(get);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity contEntity = httpResponse.getEntity();
                if (null != contEntity) {

                    BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(contEntity);

                    results = EntityUtils.toString(bufHttpEntity, StringDecoder.decode(""));

                }

            }
        } catch (Exception e) {

            e.printStackTrace();
            get.abort();
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }


        return results;

    }




}
