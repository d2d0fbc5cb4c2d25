/*
 * Runs BaseRequests over HTTP GET: once after a delay (submit), repeatedly (schedule) or on the
 * caller's thread (execute). Every path ends in executeRequest. That method encrypts the
 * parameters, builds the URL, parses the reply through the request's own response object and
 * passes the result to the shared handler. On any failure it passes an ErrorResponse instead.
 * Repeating timers are kept in a table keyed by request so cancel and cancelAll can stop them;
 * one-shot timers are not stored.
 */
package com.evrolor.common.network;

import android.util.Base64;
import android.util.Log;

import com.evrolor.common.crypto.Crypto;
import com.evrolor.common.crypto.RSACrypto;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ScheduledRequestExecutor {

	public enum Encryption {
		AES,
		RSA
	}
	
	/**
	 * Delay before the first run, in milliseconds.
	 */
	private final static int DEFAULT_DELAY = 1000;
	
	private ResponseHandler _handler;
	/**
	 * Holds only timers created by schedule; Hashtable's synchronized methods let timer and caller
	 * threads share it.
	 */
	private Hashtable<BaseRequest,Timer> _hashtable;
	
	public ScheduledRequestExecutor(ResponseHandler handler){
		_handler = handler;
		_hashtable = new Hashtable<BaseRequest,Timer>();
	}
	
	public class RequestTask extends TimerTask {
		BaseRequest _request;
		
		public RequestTask(BaseRequest req){
			_request = req;
		}
		
		public void run(){
			executeRequest(_request);
		}
	}
	
	public void submit(BaseRequest req){
		// Each call starts its own Timer thread, and the task cancels that timer after running so
		// the thread ends. Because the timer is not stored, cancel cannot stop it before it fires.
		final Timer t = new Timer();
		t.schedule(new RequestTask(req) {
			public void run(){
				super.run();
				// A one-shot timer ends its thread once its request is done.
				t.cancel();
			}
		}, DEFAULT_DELAY);
	}
	
	public void schedule(BaseRequest req, long period){
		Timer t = new Timer();
		// The first run comes after DEFAULT_DELAY (1 s), then runs repeat about every period
		// milliseconds with fixed delay, so a slow request pushes later runs back.
		t.schedule(new RequestTask(req), DEFAULT_DELAY, period);
		// Storing the timer under the request is what lets cancel find it; scheduling the same
		// request twice keeps only the newer timer here.
		_hashtable.put(req, t);
	}
	
	/**
	 * Runs the request on the calling thread, which must not be the UI thread, and returns its
	 * response.
	 */
	public BaseResponse execute(final BaseRequest _req) {
		return executeRequest(_req);
	}
	
	public void cancel(BaseRequest req){
		// purge drops the cancelled task from the timer's queue; removing the entry makes a later
		// cancel of the same request do nothing.
		Timer t = _hashtable.get(req);
		if(t != null){
			t.cancel();
			t.purge();
			_hashtable.remove(req);
		}
	}
	
	public void cancelAll(){
		// Cancels each stored timer; cancelling a Timer that is already cancelled has no further
		// effect.
		Collection<Timer> values = _hashtable.values();
		Iterator<Timer> itr = values.iterator();
		while(itr.hasNext()){
			Timer t = itr.next();
			t.cancel();
			t.purge();
		}
	}
	
	String encryptParameterString(BaseRequest req) throws Exception {
        String cipherStr;
        // Any method other than AES, which in the enum means RSA, takes the RSA path.
        if (req.getEncryptionMethod() == Encryption.AES) {
        	Crypto crypto = new Crypto();
        	cipherStr = Base64.encodeToString(crypto.encryptAES(req.getParameterString()),
                    Base64.DEFAULT);	
        } else {
        	cipherStr = RSACrypto.encrypt(req.getParameterString());
        }
        // Both ciphers give Base64, whose +, /, = and line breaks must be escaped in a query. A
        // null from RSACrypto makes encode throw, and executeRequest turns that into an
        // ErrorResponse.
        return URLEncoder.encode(cipherStr, "utf-8");
	}
	
	/**
	 * With the system property futtrader.server set (e.g. http://127.0.0.1:8089), the scheme and
	 * host of the URL are replaced with it; unset, the URL is returned as written.
	 */
	public static String toServer(String url) {
		String server = System.getProperty("futtrader.server");
		return server == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
	}
	
	BaseResponse executeRequest(BaseRequest req){
        BufferedReader in = null;
        
        BaseResponse baseRes = null;
        HttpClient client = null;
        try {
        	
        	String queryStr = encryptParameterString(req);
        	
            // The encrypted query is appended as-is, so the request URL must end exactly where the
            // encrypted value begins.
            String uri = toServer(req.getRequestUrl()) + queryStr;
            Log.d("executeRequest", uri);
            
            // A new client is made per request and shut down in finally, so no connection carries
            // over between calls.
            client = new DefaultHttpClient();
            HttpGet request = new HttpGet();
            request.setURI(new URI(uri));
            
            HttpResponse response = client.execute(request);
            
            baseRes = req.getResponse();
            // The body reaches parse whatever the HTTP status, and parse runs on this thread.
            baseRes.parse(response.getEntity().getContent());
            
        } catch (Exception ex) {
            ex.printStackTrace();
            // Every failure, from encryption, URL syntax, network or parse, becomes an
            // ErrorResponse instead of propagating.
            baseRes = new ErrorResponse(req);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
	    

        
        // The handler runs after cleanup for success and failure alike: on the timer thread for
        // submit and schedule, and on the caller's thread for execute.
        if(_handler != null){
        	_handler.receiveResponse(baseRes);
        }
        return baseRes;
	}
	
}
