/*
 * Declares the Retrofit endpoints the app calls, each annotation giving a path that Retrofit
 * resolves against the base URL of the instance that creates this interface. Every method except
 * the first two POSTs a BaseRequest body and returns an RxJava Observable of TextResponse. That
 * return type needs an RxJava call adapter registered on that instance, and it leaves threading to
 * the subscriber, as the receiver's subscribeOn and observeOn calls show. The two exceptions, a
 * multipart upload and a raw GET, return a plain Call of ResponseBody that the caller must execute
 * or enqueue itself.
 */
package com.evnera.charger.retrofit;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.retrofit.request.BaseRequest;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface IChargerRequest {
    @Multipart
    @POST("utils/uploadUserFile.htm")
    retrofit2.Call<ResponseBody> uploadFile(@PartMap Map<String,String> fields, @Part MultipartBody.Part file);

    @GET
    retrofit2.Call<ResponseBody> sendReq(@Url String url);

    /**
     * Subscribing issues the call, and each new subscription to the same Observable sends the
     * request again; non-2xx responses and conversion failures reach the subscriber's error
     * callback.
     */
    @POST("recharge/queryRechargeRecord.htm")
    Observable<TextResponse> queryRechargeList(@Body BaseRequest request);

    @POST("station/operateFavoriteStations.htm")
    Observable<TextResponse> operateFavorite(@Body BaseRequest request);

    /**
     * Every POST takes the same BaseRequest parameter type, so the compiler accepts any request
     * subclass for any endpoint; only the path decides which server handler receives it.
     */
    @POST("station/queryPipeList.htm")
    Observable<TextResponse> getPipes(@Body BaseRequest request);

    @POST("station/queryStationsByKeywords.htm")
    Observable<TextResponse> queryStation(@Body BaseRequest request);

    @POST("station/queryStationsByLatAndLog.htm")
    Observable<TextResponse> queryStationByLatLng(@Body BaseRequest request);

    @POST("station/queryStationsByMuiltiConditions.htm")
    Observable<TextResponse> queryStationByPlaceProp(@Body BaseRequest request);

    @POST("station/queryStationsByRect.htm")
    Observable<TextResponse> getStationByFliter(@Body BaseRequest request);

    @POST("station/queryFavoriteStationList.htm")
    Observable<TextResponse> queryFavoriteStation(@Body BaseRequest request);

    @POST("station/queryStationType.htm")
    Observable<TextResponse> queryStationType(@Body BaseRequest request);

    @POST("station/queryStationEvaluates.htm")
    Observable<TextResponse> getReviews(@Body BaseRequest request);

    @POST("station/checkUserFavoriteStation.htm")
    Observable<TextResponse> checkFavorite(@Body BaseRequest request);

    @POST("charging/startCharging.htm")
    Observable<TextResponse> startCharging(@Body BaseRequest request);

    @POST("charging/stopCharging.htm")
    Observable<TextResponse> stopCharging(@Body BaseRequest request);


    /**
     * The method name and the path are spelled differently; callers bind to the method name, while
     * the server sees only the path, so renaming the method is local but editing the path changes
     * the endpoint.
     */
    @POST("charging/cycleQueryChagorderInfo.htm")
    Observable<TextResponse> queryChargeOrder(@Body BaseRequest request);

    @POST("charging/queryChargingOrder.htm")
    Observable<TextResponse> queryChargingOrder(@Body BaseRequest request);

    @POST("recharge/queryRechagorderInfo.htm")
    Observable<TextResponse> queryRechargeResult(@Body BaseRequest request);

    @POST("charging/queryChagorderList.htm")
    Observable<TextResponse> queryChargeOrderList(@Body BaseRequest request);

    @POST("charging/queryChargeOrderByid.htm")
    Observable<TextResponse> queryChargeOrderById(@Body BaseRequest request);

    @POST("charging/evaluateChagorder.htm")
    Observable<TextResponse> reviewChargeOrder(@Body BaseRequest request);

    @POST("car/bindCar.htm")
    Observable<TextResponse> bindCar(@Body BaseRequest request);

    /**
     * This path is the charging/scanPipeCode name the receiver passes to RequestManager, with the
     * .htm suffix every endpoint here carries.
     */
    @POST("charging/scanPipeCode.htm")
    Observable<TextResponse> scanPipeCode(@Body BaseRequest request);

    @POST("charging/continueCharging.htm")
    Observable<TextResponse> continuCharge(@Body BaseRequest request);

    @POST("account/queryCCUInfo.htm")
    Observable<TextResponse> queryUserInfo(@Body BaseRequest request);

    @POST("account/cdlogin.htm")
    Observable<TextResponse> login(@Body BaseRequest request);

    @POST("utils/getAuthcode.htm")
    Observable<TextResponse> getAuthcode(@Body BaseRequest request);

    @POST("account/resetCCULoginpwd.htm")
    Observable<TextResponse> resetPwd(@Body BaseRequest request);

    /**
     * This path is the charging/inputPipesn name the receiver uses for typed serials, with the
     * same .htm suffix.
     */
    @POST("charging/inputPipesn.htm")
    Observable<TextResponse> inputPipesn(@Body BaseRequest request);

    @POST("account/register.htm")
    Observable<TextResponse> register(@Body BaseRequest request);

    @POST("account/inputInviteperson.htm")
    Observable<TextResponse> updateInviteperson(@Body BaseRequest request);

    @POST("account/queryCCUBalance.htm")
    Observable<TextResponse> queryBalance(@Body BaseRequest request);

    @POST("account/modifyCCUInfo.htm")
    Observable<TextResponse> modifyUserInfo(@Body BaseRequest request);

    @POST("usermsg/queryUsermsgList.htm")
    Observable<TextResponse> queryMessage(@Body BaseRequest request);

    @POST("usermsg/markUsermsgIsread.htm")
    Observable<TextResponse> readMessage(@Body BaseRequest request);

    @POST("usermsg/markAllUsermsgIsread.htm")
    Observable<TextResponse> readAllMessage(@Body BaseRequest request);

    @POST("usermsg/markUsermsgIsdelete.htm")
    Observable<TextResponse> deleteMessage(@Body BaseRequest request);

    @POST("usermsg/markAllUsermsgIsdelete.htm")
    Observable<TextResponse> deleteAllMessage(@Body BaseRequest request);

    @POST("recharge/requestRechargeParams.htm")
    Observable<TextResponse> prepareRecharge(@Body BaseRequest request);

    @POST("refund/queryUserRefundInfo.htm")
    Observable<TextResponse> queryRefundInfo(@Body BaseRequest request);

    @POST("updates/checkAndroidVersion.htm")
    Observable<TextResponse> checkUpdate(@Body BaseRequest request);

    @POST("refund/queryRefundRecord.htm")
    Observable<TextResponse> getRefundList(@Body BaseRequest request);

    @POST("refund/applyRefund.htm")
    Observable<TextResponse> applayRefund(@Body BaseRequest request);

    @POST("refund/cancleApplyRefund.htm")
    Observable<TextResponse> cancleRefund(@Body BaseRequest request);

    @POST("account/unbindCCUPhone.htm")
    Observable<TextResponse> unbindPhone(@Body BaseRequest request);

    @POST("account/bindNewCCUPhone.htm")
    Observable<TextResponse> bindPhone(@Body BaseRequest request);

    @POST("account/modifyCCULoginpwd.htm")
    Observable<TextResponse> changePwd(@Body BaseRequest request);

    @POST("account/queryCCUBonuspoint.htm")
    Observable<TextResponse> getBonus(@Body BaseRequest request);

    @POST("car/queryBindCarinfo.htm")
    Observable<TextResponse> queryCar(@Body BaseRequest request);

    @POST("account/tpuLogin.htm")
    Observable<TextResponse> anotherLogin(@Body BaseRequest request);

    @POST("account/weChatLoginByAccessToken.htm")
    Observable<TextResponse> wxlogin(@Body BaseRequest request);
}
