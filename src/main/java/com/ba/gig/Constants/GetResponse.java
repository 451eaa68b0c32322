/*
 * Sends GET and POST requests to the portal API through one loopj AsyncHttpClient per instance.
 * Each request method first reconfigures that shared client: a socket factory built from the
 * Android system CA store, timeouts, an Accept header and sometimes an Authorization header. It
 * then passes the URL through apiUrl and sends. These settings live on the client, not on the
 * request, so whatever one call sets stays in force for later calls on the same instance until
 * another call overwrites it. Results arrive asynchronously on the caller's handler; getlogin,
 * getClaimList and getClaimRequest supply their own handlers, which only log.
 */
package com.ba.gig.Constants;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetResponse {

	/**
	 * Returned by getlogin, but no code here assigns it. The login callbacks would in any case run
	 * only after getlogin has returned, because client.post does not block.
	 */
	boolean status=false;

	/**
	 * Every method below mutates this client before sending. Two calls on one instance therefore
	 * share headers, timeouts, retry count and the logging flag.
	 */
	public AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * the system property api.base (an origin such as http://127.0.0.1:8089) replaces the scheme,
	 * host and port of every URL, keeping its path and query; unset, the URL is used as written
	 */
	private static String apiUrl(String url) {
		String base = System.getProperty("api.base");
		// The pattern matches the scheme plus everything up to the first slash. For example, with
		// api.base set to an origin B, GET_PLANS becomes B followed by /api/Search/Plans. base is
		// used as a regex replacement, so a $ or backslash in it is read as a group reference or
		// escape. A URL without a scheme is returned unchanged.
		return base == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", base);
	}

	public boolean getlogin(Context mContent, RequestParams parameter1){

		try {
			// server certificates are verified against the system CA store
			KeyStore trustStore = KeyStore.getInstance("AndroidCAStore");
			// Loading with a null stream and null password fills the store from the certificates
			// installed on the device, not from a file.
			trustStore.load(null, null);

			SSLSocketFactory sf = new SSLSocketFactory(trustStore);

			client.setSSLSocketFactory(sf);
			// In loopj, setTimeout sets the connect and response timeouts together; the next two
			// lines then set the same 30 s values explicitly.
			client.setTimeout(30000);
			client.setConnectTimeout(30000);
			client.setResponseTimeout(30000);
			client.addHeader("Accept", "application/json");

			// Posts form parameters to the token endpoint. The outcome is only logged and never
			// reaches the value this method returns.
			client.post(apiUrl(Constants.GET_LOGIN), parameter1, new JsonHttpResponseHandler() {

				// JsonHttpResponseHandler picks the overload from the parsed body: a JSON object,
				// a JSON array, or a raw string when the body is not JSON.
				@Override
				public void onSuccess(int arg0, Header[] headers, JSONObject response) {
					Log.d("Callback", "onSuccess JSONObject");
					System.out.println("RESPONSE "+response);
				}
				@Override
				public void onSuccess(int arg0, Header[] headers, JSONArray response) {
					Log.d("Callback", "onSuccess JSONArray");
					System.out.println("RESPONSE Array"+response);

				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					Log.d("Callback", "onFailure JSONObject"+errorResponse);
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
					Log.d("Callback", "onFailure JSONArray");
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
					Log.d("Callback", "onFailure String");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					Log.d("Callback", "onSuccess String");
					System.out.println("RESPONSE "+responseString);

				}

			});
		}
		catch(Exception e){
			System.out.println("BAD e"+e.getMessage().toString());
		}
		return status;
	}

	public void getClaimList(Context ct){

		try {

			KeyStore trustStore = KeyStore.getInstance("AndroidCAStore");
			trustStore.load(null, null);

			SSLSocketFactory sf = new SSLSocketFactory(trustStore);

			client.setSSLSocketFactory(sf);
			client.setTimeout(20000);
			client.setConnectTimeout(20000);
			client.setResponseTimeout(20000);

			client.addHeader("Accept", "application/json");
			client.addHeader("Content-Type", "application/json");
			// This Authorization value comes from SharingData and stays on the shared client.
			// Later requests from this instance send it too, including post(), which adds no
			// Authorization of its own.
			client.addHeader("Authorization", SharingData.device_token_for_registration);

			// ACTION_LINK plus this path equals GET_CLAIM_LIST_URL. A null RequestParams sends the
			// GET with no query string.
			client.get(apiUrl(Constants.ACTION_LINK+"api/Claims/ListClaimStatus"), null, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] headers, JSONObject response) {
					Log.d("Callback", "onSuccess JSONObject");
					System.out.println("RESPONSE "+response);
				}
				@Override
				public void onSuccess(int arg0, Header[] headers, JSONArray response) {
					Log.d("Callback", "onSuccess JSONArray");
					System.out.println("RESPONSE Array"+response);

				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					Log.d("Callback", "onFailure JSONObject");
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
					Log.d("Callback", "onFailure JSONArray");
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
					Log.d("Callback", "onFailure String");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					Log.d("Callback", "onSuccess String");

				}

			});

		}
		catch(Exception e){
			System.out.println("BAD e"+e.getMessage().toString());
		}


	}

	/**
	 * Sends a GET without parameters and ties the request to the given Context, so the library can
	 * cancel it by that context. A non-null autkey becomes the Authorization header and stays on
	 * the client afterwards. With null, any Authorization set by an earlier call is still sent.
	 */
	public void get(final Context context,final String url,String autkey, final AsyncHttpResponseHandler responseHandler) {
		KeyStore trustStore = null;
		try {
			trustStore = KeyStore.getInstance("AndroidCAStore");
			trustStore.load(null, null);
			SSLSocketFactory sf = new SSLSocketFactory(trustStore);
			client.setSSLSocketFactory(sf);
			client.setTimeout(40000);
			client.setConnectTimeout(40000);
			client.setResponseTimeout(40000);
			client.addHeader("Accept", "application/json");
			if(null != autkey) {
				client.addHeader("Authorization", autkey);
			}
		} catch (KeyStoreException e) {
			// Each setup failure is only printed. Execution falls through, and the request still
			// goes out with whatever socket factory and timeouts the client already had.
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}

		Log.e("url",url);
		// responseHandler must be non-null, because toString() is called on it before the request
		// is sent.
		Log.e("responseHandler",responseHandler.toString());


		client.get(context, apiUrl(url),
				responseHandler);
	}



	/**
	 * Like get, but never adds Authorization, waits up to 50 s, and switches on the library's
	 * request logging, which then stays on for this client.
	 */
	public void gets(final Context context,final String url, final AsyncHttpResponseHandler responseHandler) {

		KeyStore trustStore = null;
		try {
			trustStore = KeyStore.getInstance("AndroidCAStore");
			trustStore.load(null, null);
			SSLSocketFactory sf = new SSLSocketFactory(trustStore);
			client.setSSLSocketFactory(sf);
			client.setTimeout(50000);
			client.setConnectTimeout(50000);
			client.setResponseTimeout(50000);
			client.addHeader("Accept", "application/json");
			client.setLoggingEnabled(true);

		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}



		Log.e("url",url);

		client.get(context, apiUrl(url),
				responseHandler);

	}

	/**
	 * Posts form parameters without adding Authorization, so the only token sent is one left on
	 * the client by an earlier call on this instance.
	 */
	public void post(String url, RequestParams parameter1, AsyncHttpResponseHandler responseHandler) {

		KeyStore trustStore = null;
		try {
			trustStore = KeyStore.getInstance("AndroidCAStore");
			trustStore.load(null, null);
			SSLSocketFactory sf = new SSLSocketFactory(trustStore);
			client.setSSLSocketFactory(sf);
			client.setTimeout(40000);
			client.setConnectTimeout(40000);
			client.setResponseTimeout(40000);
			client.addHeader("Accept", "application/json");
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}

		Log.e("url",url);
		// parameter1 must be non-null: toString() on it runs before the post, and a null would
		// throw here.
		Log.e("params",parameter1.toString());

		client.post(apiUrl(url), parameter1, responseHandler);
	}



	/**
	 * A GET whose RequestParams the library encodes into the query string, with an optional
	 * Authorization header.
	 */
	public void getwithheader(String url, RequestParams parameter1,String aut_token,AsyncHttpResponseHandler responseHandler) {
		KeyStore trustStore = null;
		try {
			trustStore = KeyStore.getInstance("AndroidCAStore");
			trustStore.load(null, null);
			SSLSocketFactory sf = new SSLSocketFactory(trustStore);
			client.setSSLSocketFactory(sf);
			// Order matters here. setTimeout puts both connect and response at 50 s, then the next
			// line lowers connect to 40 s, leaving the response timeout at 50 s.
			client.setTimeout(50000);
			client.setConnectTimeout(40000);
			// Allows one retry. This retry setting then applies to every later request made
			// through this client.
			client.setMaxRetriesAndTimeout(1,40000);
			client.addHeader("Accept", "application/json");
			if(null != aut_token) {
				client.addHeader("Authorization", aut_token);
			}
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}

		// Logs the URL before apiUrl rewrites it, so the host printed may differ from the one
		// actually contacted.
		System.out.println("url" + url + "PARAMS" + parameter1);
		Log.e("input", "url" + url + "PARAMS" + parameter1);


		client.get(apiUrl(url), parameter1, responseHandler);

	}

	/**
	 * Same flow as getClaimList, but against GET_CLAIM_REQUEST_URL, which holds the
	 * complaint-categories address; the response is only logged.
	 */
	public void getClaimRequest(Context ct){

		try {

			KeyStore trustStore = KeyStore.getInstance("AndroidCAStore");
			trustStore.load(null, null);

			SSLSocketFactory sf = new SSLSocketFactory(trustStore);

			client.setSSLSocketFactory(sf);
			client.setTimeout(20000);
			client.setConnectTimeout(20000);
			client.setResponseTimeout(20000);

			client.addHeader("Accept", "application/json");
			client.addHeader("Content-Type", "application/json");
			client.addHeader("Authorization", SharingData.device_token_for_registration);

			client.get(apiUrl(Constants.GET_CLAIM_REQUEST_URL), null, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] headers, JSONObject response) {
					Log.d("Callback", "onSuccess JSONObject");
					System.out.println("RESPONSE "+response);
				}
				@Override
				public void onSuccess(int arg0, Header[] headers, JSONArray response) {
					Log.d("Callback", "onSuccess JSONArray");
					System.out.println("RESPONSE Array"+response);

				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					Log.d("Callback", "onFailure JSONObject"+errorResponse);
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
					Log.d("Callback", "onFailure JSONArray");
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
					Log.d("Callback", "onFailure String");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					Log.d("Callback", "onSuccess String");

				}

			});

		}
		catch(Exception e){
			System.out.println("BAD e"+e.getMessage().toString());
		}


	}

    /**
     * POST counterpart of getwithheader, with the same 50 s response and 40 s connect timeouts and
     * one retry. The retry setting and any token added here stay on the client for later calls.
     */
    public void postwithheader(String url, RequestParams parameter1, String aut_token, AsyncHttpResponseHandler responseHandler) {
		KeyStore trustStore = null;
		try {
			trustStore = KeyStore.getInstance("AndroidCAStore");
			trustStore.load(null, null);
			SSLSocketFactory sf = new SSLSocketFactory(trustStore);
			client.setSSLSocketFactory(sf);
			client.setTimeout(50000);
			client.setConnectTimeout(40000);
			client.setMaxRetriesAndTimeout(1,40000);
			client.addHeader("Accept", "application/json");
			if(null != aut_token) {
				client.addHeader("Authorization", aut_token);
			}
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}

		System.out.println("url" + url + "PARAMS" + parameter1);
		Log.e("input", "url" + url + "PARAMS" + parameter1);


		// Unlike post(), this method only concatenates parameter1 when logging. A null value
		// therefore prints as "null" instead of failing before the request.
		client.post(apiUrl(url), parameter1, responseHandler);

	}
}
