/*
 * Posts a form request to a URL with Volley and hands back the body parsed as a JSON object. Parse
 * builds a POST StringRequest with fixed form fields and adds it to a static request queue. Later
 * it calls one of the callback's methods: onSuccess with the parsed object, or onFai when the
 * network request fails, the body is not a JSON object, or building and queuing the request
 * throws.
 */
package go.kola.sdk;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadJsonUrl {
    /**
     * Created from the application context, so the queue does not keep a short-lived Activity
     * passed to Parse.
     */
    private static RequestQueue queue;
    public interface Callback{
        void onSuccess(JSONObject result);
        void onFai();
    }
    public void Parse(final Context ctx, String urlParser , final Callback callback){
        try{

            StringRequest postRequest = new StringRequest(Request.Method.POST, urlParser,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            // response
                            try {
                                // A body that is not a JSON object, such as a JSON array or an
                                // HTML error page, throws here and is reported through onFai.
                                JSONObject obj = new JSONObject(response);
                                callback.onSuccess(obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onFai();
                            }

                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley routes timeouts, connection errors and non-2xx responses
                            // here.
                            callback.onFai();
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String>  params = new HashMap<String, String>();
                    params.put("name", "pro");
                    params.put("domain", "kiss");
                    return params;
                }
            };
            // One request queue, made on the first call, serves every call.
            if (queue == null) queue = Volley.newRequestQueue(ctx.getApplicationContext());
            queue.add(postRequest);
        }catch (Exception e){
            // Any exception while building or queuing the request goes through the same onFai path
            // as a network failure.
            callback.onFai();
            e.printStackTrace();
        }
    }
}
