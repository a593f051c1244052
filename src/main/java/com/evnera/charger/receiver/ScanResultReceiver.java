/*
 * Handles the scan-result broadcast by turning its code text into a server lookup and, when the
 * reply succeeds, launching ChargePipeActivity with the parsed pipe. onReceive picks the request
 * from the source_from extra: a Base64 QR payload that starts with the pipe-id prefix goes through
 * requestScanPipeCode, and a typed serial goes through requestInputPipesn. Both observables run on
 * the io scheduler and deliver on the main thread. Both share the reply handler built by
 * createResponseHandler, so a reply ends in either a started activity or a toast.
 */
package com.evnera.charger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnera.charger.activity.ChargePipeActivity;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.entity.ChargePipe;
import com.evnera.charger.entity.ChargePort;
import com.evnera.charger.entity.ChargePrice;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.retrofit.request.RequestFactory;
import com.evnera.charger.retrofit.request.ScanPipeCodeRequest;
import com.evnera.charger.retrofit.request.InputPipesnRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a scanned or typed charger code into a pipe lookup and, on success, opens
 * ChargePipeActivity with the result. Any action other than com.evnera.charger.scanResult is
 * ignored.
 */
public class ScanResultReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(final Context context, Intent intent){
        // Any other action returns without sending a request or showing a toast.
        if(intent.getAction().equals("com.evnera.charger.scanResult")){
            String text = intent.getStringExtra("code_text_result");
            // A missing extra defaults to 1, so an intent without source_from is treated as a QR
            // scan; values other than 1 and 2 do nothing.
            int source_from = intent.getIntExtra("source_from", 1);
            if(source_from == 1){
                try{
                    //解析二维码
                    String code = new String(Base64.decode(text, Base64.DEFAULT));
                    // Checking the length first keeps the prefix substring from throwing on short
                    // payloads; a payload exactly as long as the prefix passes and yields an empty
                    // id.
                    if(code.length() < "evnera://pileid/".length()){
                        Toast.makeText(context, "抱歉,没有解析出正确的二维码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String CODE_HEAD = code.substring(0, "evnera://pileid/".length());
                    // No return is needed after this toast because the request sits in the else
                    // branch.
                    if(!CODE_HEAD.equals("evnera://pileid/")){
                        Toast.makeText(context, "抱歉,没有解析出正确的二维码", Toast.LENGTH_SHORT).show();
                    }else{
                        // Only the text after the prefix is sent; for example, the prefix followed
                        // by 12345 sends 12345.
                        requestScanPipeCode(code.substring("evnera://pileid/".length()), context).
                                subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(createResponseHandler(context), new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Errors reach this consumer asynchronously, after onReceive has
                                // returned, so the surrounding catch never sees them; they show as
                                // the throwable's localized message.
                                Toast.makeText(context, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }catch(Exception e){
                    Toast.makeText(context, "抱歉,没有解析出正确的二维码", Toast.LENGTH_SHORT).show();
                }
            }else if(source_from == 2){
                // Typed serials are sent as they are, with no decoding or prefix check, and they
                // use the same reply handler as scans.
                requestInputPipesn(text, context).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(createResponseHandler(context), new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(context, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Builds the request from the factory, stamps it with the session's user id and token, and
     * hands it to RequestManager under the charging/inputPipesn path.
     */
    public Observable<TextResponse> requestInputPipesn(String pipesn, Context context){
        InputPipesnRequest request = RequestFactory.create(context, InputPipesnRequest.class);
        request.setUserid(UserSession.getInstance(context).getUserid());
        request.setToken(UserSession.getInstance(context).getToken());
        request.setPipesn(pipesn);
        return RequestManager.getInstance().request(context, "charging/inputPipesn", request, false);
    }

    /**
     * Follows the same steps as requestInputPipesn, but puts the prefix-stripped QR id in the code
     * field and uses the charging/scanPipeCode path.
     */
    public Observable<TextResponse> requestScanPipeCode(String qcode, Context context){
            ScanPipeCodeRequest request = RequestFactory.create(context, ScanPipeCodeRequest.class);
            request.setUserid(UserSession.getInstance(context).getUserid());
            request.setToken(UserSession.getInstance(context).getToken());
            request.setCode(qcode);
            return RequestManager.getInstance().request(context, "charging/scanPipeCode", request, false);
    }

    /**
     * A new handler is built for each broadcast; it branches on the low byte of the reply header
     * code.
     */
    private Consumer<TextResponse> createResponseHandler(final Context context){
        final Consumer<TextResponse> consumer = new Consumer<TextResponse>(){
            @Override
            public void accept(@NonNull TextResponse textResponse) throws Exception {
                long code = textResponse.getHeader().getCode();
                // Success needs a low byte of 0xff and a code other than -1, whose low byte is
                // also 0xff; for example, 255 or 511 launch the activity and -1 does not.
                if((code & 0xff) == 255 && code != -1){
                    JSONObject json = new JSONObject(textResponse.getResult());
                    JSONObject pipeinfo = json.optJSONObject("pipeinfo");
                    // optJSONArray returns null when a key is missing or is not an array, so the
                    // lists below are set only when present.
                    JSONArray ports = json.optJSONArray("portlist");
                    JSONArray prices = json.optJSONArray("pricelist");
                    Gson gson = new Gson();
                    ChargePipe pipe = gson.fromJson(pipeinfo.toString(), ChargePipe.class);
                    if(ports != null){
                        // The TypeToken keeps the element type that erasure would drop, so Gson
                        // builds ChargePort objects rather than generic maps.
                        pipe.setPortlist(gson.<List<ChargePort>>fromJson(ports.toString(), new TypeToken<List<ChargePort>>(){}.getType()));
                    }
                    if(prices != null){
                        pipe.setPricelist(gson.<List<ChargePrice>>fromJson(prices.toString(), new TypeToken<List<ChargePrice>>(){}.getType()));
                    }
                    Log.e("jdoe", "收到广播，开始启动activity");
                    Intent intent = new Intent(context, ChargePipeActivity.class);
                    // Starting an activity from a receiver's context, which is not an Activity,
                    // needs the new-task flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("chargepipe", pipe);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else if((code & 0xff) == 0xfc && code >= 0){
                    Toast.makeText(context, textResponse.getHeader().getInfo(), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context, textResponse.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                }
            }
        };
        return consumer;
    }

}
