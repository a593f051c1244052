package com.evnera.charger.retrofit;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.retrofit.request.BaseRequest;

import io.reactivex.g;

import java.util.Map;

import okhttp3.ab;
import okhttp3.v;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * Retrofit endpoint declarations. The paths have no leading slash, so Retrofit resolves them
 * against the base URL's path. Each path is sent exactly as written. A method name may differ from
 * its route, but editing the string changes the URL the server receives.
 */
public interface IChargerRequest {
    /**
     * Multipart upload: each map entry becomes a named text part, and one file part is added
     * alongside them.
     */
    @Multipart
    @POST("utils/uploadUserFile.htm")
    retrofit2.b<ab> uploadFile(@PartMap Map<String,String> fields, @Part v.b file);

    /**
     * There is no fixed path here. The caller passes a whole URL, which replaces the base URL for
     * this call only.
     */
    @GET
    retrofit2.b<ab> sendReq(@Url String url);

    /**
     * Every endpoint from here on posts a BaseRequest as the body and returns a TextResponse
     * wrapped in the same reactive type. Adding an endpoint with a different body or response type
     * breaks that uniformity for callers.
     */
    @POST("recharge/queryRechargeRecord.htm")
    g<TextResponse> queryRechargeList(@Body BaseRequest request);

    @POST("station/operateFavoriteStations.htm")
    g<TextResponse> operateFavorite(@Body BaseRequest request);

    @POST("station/queryPipeList.htm")
    g<TextResponse> getPipes(@Body BaseRequest request);

    @POST("station/queryStationsByKeywords.htm")
    g<TextResponse> queryStation(@Body BaseRequest request);

    @POST("station/queryStationsByLatAndLog.htm")
    g<TextResponse> queryStationByLatLng(@Body BaseRequest request);

    @POST("station/queryStationsByMuiltiConditions.htm")
    g<TextResponse> queryStationByPlaceProp(@Body BaseRequest request);

    @POST("station/queryStationsByRect.htm")
    g<TextResponse> getStationByFliter(@Body BaseRequest request);

    @POST("station/queryFavoriteStationList.htm")
    g<TextResponse> queryFavoriteStation(@Body BaseRequest request);

    @POST("station/queryStationType.htm")
    g<TextResponse> queryStationType(@Body BaseRequest request);

    @POST("station/queryStationEvaluates.htm")
    g<TextResponse> getReviews(@Body BaseRequest request);

    @POST("station/checkUserFavoriteStation.htm")
    g<TextResponse> checkFavorite(@Body BaseRequest request);

    @POST("charging/startCharging.htm")
    g<TextResponse> startCharging(@Body BaseRequest request);

    @POST("charging/stopCharging.htm")
    g<TextResponse> stopCharging(@Body BaseRequest request);


    /**
     * This route is separate from queryChargingOrder below. It posts to cycleQueryChagorderInfo,
     * not queryChargingOrder.
     */
    @POST("charging/cycleQueryChagorderInfo.htm")
    g<TextResponse> queryChargeOrder(@Body BaseRequest request);

    @POST("charging/queryChargingOrder.htm")
    g<TextResponse> queryChargingOrder(@Body BaseRequest request);

    @POST("recharge/queryRechagorderInfo.htm")
    g<TextResponse> queryRechargeResult(@Body BaseRequest request);

    @POST("charging/queryChagorderList.htm")
    g<TextResponse> queryChargeOrderList(@Body BaseRequest request);

    @POST("charging/queryChargeOrderByid.htm")
    g<TextResponse> queryChargeOrderById(@Body BaseRequest request);

    @POST("charging/evaluateChagorder.htm")
    g<TextResponse> reviewChargeOrder(@Body BaseRequest request);

    @POST("car/bindCar.htm")
    g<TextResponse> bindCar(@Body BaseRequest request);

    @POST("charging/scanPipeCode.htm")
    g<TextResponse> scanPipeCode(@Body BaseRequest request);

    @POST("charging/continueCharging.htm")
    g<TextResponse> continuCharge(@Body BaseRequest request);

    /**
     * Several method names do not match their routes, for example queryUserInfo posting to
     * queryCCUInfo and login posting to cdlogin. Search by the path string when tracing a server
     * call.
     */
    @POST("account/queryCCUInfo.htm")
    g<TextResponse> queryUserInfo(@Body BaseRequest request);

    @POST("account/cdlogin.htm")
    g<TextResponse> login(@Body BaseRequest request);

    @POST("utils/getAuthcode.htm")
    g<TextResponse> getAuthcode(@Body BaseRequest request);

    @POST("account/resetCCULoginpwd.htm")
    g<TextResponse> resetPwd(@Body BaseRequest request);

    @POST("charging/inputPipesn.htm")
    g<TextResponse> inputPipesn(@Body BaseRequest request);

    @POST("account/register.htm")
    g<TextResponse> register(@Body BaseRequest request);

    @POST("account/inputInviteperson.htm")
    g<TextResponse> updateInviteperson(@Body BaseRequest request);

    @POST("account/queryCCUBalance.htm")
    g<TextResponse> queryBalance(@Body BaseRequest request);

    @POST("account/modifyCCUInfo.htm")
    g<TextResponse> modifyUserInfo(@Body BaseRequest request);

    @POST("usermsg/queryUsermsgList.htm")
    g<TextResponse> queryMessage(@Body BaseRequest request);

    @POST("usermsg/markUsermsgIsread.htm")
    g<TextResponse> readMessage(@Body BaseRequest request);

    @POST("usermsg/markAllUsermsgIsread.htm")
    g<TextResponse> readAllMessage(@Body BaseRequest request);

    @POST("usermsg/markUsermsgIsdelete.htm")
    g<TextResponse> deleteMessage(@Body BaseRequest request);

    @POST("usermsg/markAllUsermsgIsdelete.htm")
    g<TextResponse> deleteAllMessage(@Body BaseRequest request);

    @POST("recharge/requestRechargeParams.htm")
    g<TextResponse> prepareRecharge(@Body BaseRequest request);

    @POST("refund/queryUserRefundInfo.htm")
    g<TextResponse> queryRefundInfo(@Body BaseRequest request);

    @POST("updates/checkAndroidVersion.htm")
    g<TextResponse> checkUpdate(@Body BaseRequest request);

    @POST("refund/queryRefundRecord.htm")
    g<TextResponse> getRefundList(@Body BaseRequest request);

    @POST("refund/applyRefund.htm")
    g<TextResponse> applayRefund(@Body BaseRequest request);

    @POST("refund/cancleApplyRefund.htm")
    g<TextResponse> cancleRefund(@Body BaseRequest request);

    @POST("account/unbindCCUPhone.htm")
    g<TextResponse> unbindPhone(@Body BaseRequest request);

    @POST("account/bindNewCCUPhone.htm")
    g<TextResponse> bindPhone(@Body BaseRequest request);

    @POST("account/modifyCCULoginpwd.htm")
    g<TextResponse> changePwd(@Body BaseRequest request);

    @POST("account/queryCCUBonuspoint.htm")
    g<TextResponse> getBonus(@Body BaseRequest request);

    @POST("car/queryBindCarinfo.htm")
    g<TextResponse> queryCar(@Body BaseRequest request);

    /**
     * anotherLogin and wxlogin post to routes separate from login, each with its own BaseRequest
     * body.
     */
    @POST("account/tpuLogin.htm")
    g<TextResponse> anotherLogin(@Body BaseRequest request);

    @POST("account/weChatLoginByAccessToken.htm")
    g<TextResponse> wxlogin(@Body BaseRequest request);
}
