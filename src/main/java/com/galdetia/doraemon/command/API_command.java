/*
 * Declares the Retrofit contract for the app's backend: each method pairs one HTTP verb and URL
 * template with a typed Call, and Retrofit builds the implementation from these annotations. The
 * brandId path segment scopes nearly every endpoint, and userId, scheduleId, bookingOrderId or
 * passcardId narrow it further. The register, forget-password and verify groups each pair a phone
 * or send endpoint with confirm and setPassword endpoints under one user path. Nothing is sent
 * until a returned Call is executed or enqueued, and a Call runs only once, so retrying needs
 * clone().
 */
package com.galdetia.doraemon.command;

import com.galdetia.doraemon.data.SearchResponse;
import com.galdetia.doraemon.data.response.BannerPictureResponse;
import com.galdetia.doraemon.data.response.SearchFilterResponse;
import com.galdetia.doraemon.data.response.about.InfoCourseResponse;
import com.galdetia.doraemon.data.response.about.InfoStoreResponse;
import com.galdetia.doraemon.data.response.about.InfoTeacherResponse;
import com.galdetia.doraemon.data.response.basic.ErrorResponse;
import com.galdetia.doraemon.data.response.course.BookingOrderInfoResponse;
import com.galdetia.doraemon.data.response.course.CheckAvailablePaymentResponse;
import com.galdetia.doraemon.data.response.course.ChoosePayMethodResponse;
import com.galdetia.doraemon.data.response.course.EveryWeekCourseInfoResponse;
import com.galdetia.doraemon.data.response.course.EveryWeekCourseResponse;
import com.galdetia.doraemon.data.response.course.InfoPromoteResponse;
import com.galdetia.doraemon.data.response.gift.GiftListResponse;
import com.galdetia.doraemon.data.response.gift.GiftPopupResponse;
import com.galdetia.doraemon.data.response.my.BookingOrderListResponse;
import com.galdetia.doraemon.data.response.my.MyWalletInvalidResponse;
import com.galdetia.doraemon.data.response.theme.ThemeInfoResponse;

import java.util.ArrayList;

import request.PnIdRequest;
import request.VerifyCheckRequest;
import request.VerifyPasswdRequest;
import request.VerifyPhoneRequest;
import request.CancelBookingRequest;
import request.ChangePasswordRequest;
import request.CheckStaffRequest;
import request.DepositAndBookingRequest;
import request.ForgetPasswordCheckRequest;
import request.ForgetPasswordPhoneRequest;
import request.QrEntryRequest;
import request.QrExitRequest;
import request.RegisterCheckRequest;
import request.RegisterPhoneRequest;
import request.ReservationCourseRequest;
import request.CheckIoRequest;
import request.FcmTokenRequest;
import request.VerifyResult;
import request.PushNotificationRequest;
import request.ShareMaskRequest;
import request.AddBookingRequest;
import request.CancelBookingV3Request;
import request.CheckAvailablePaymentRequest;
import request.CheckInRequest;
import request.EmailVerifyRequest;
import request.ForgetPasswordResetRequest;
import request.LoginRequest;
import request.RegisterPasswdRequest;

import response.BaseSettingImmediateResponse;
import response.BaseSettingResponse;
import response.CancelBookingResponse;
import response.PayWayResponse;
import response.DepositAndBookingResponse2;
import response.BrandNotification;
import response.PersonalNotification;
import response.SystemNotification;
import response.QrTokenResponse;
import response.AddBookingResponse;
import response.CancelBookingV3Response;
import response.CancelNotificationResponse;
import response.CheckInResponse;
import response.HomeAfterLoginResponse;
import response.SetNotificationResponse;

import okhttp3.ResponseBody;

import member.ChangePasswordResponse;
import member.MemberInfoResponse;
import member.AccountInfoResponse;
import member.PasscardHistoryRecord;
import member.WalletHistoryResponse;
import member.SetMemberInfoResponse;
import member.ShareMaskInfo;
import member.UserPaymentsResponse;
import member.UserPartner;

import account.CoverRemindResponse;
import account.ApiResponse;
import account.LoginResponse;
import account.RegisterCheckResponse;
import account.RegisterPhoneResponse;
import account.VerifyPhoneResponse;

import capacity.StoreInfo;
import capacity.StoreIdResponse;
import capacity.StoreNoticeResponse;

import staff.CheckStaffResponse;

import config.VersionResponse;
import config.UserInfoConstraintsResponse;

import detail.CourseDetails;
import detail.TeacherDetails;

import gift.GiftTakeResponse;

import welrino.PassCardPnId;

import passcard.PasscardResponse;
import passcard.PasscardDetail;
import passcard.DepositRecordResponse;
import passcard.UseRecordResponse;
import passcard.UserPasscardList;

import wallet.PasscardProjectContent;
import wallet.TicketProjectContent;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Parameter names play no part in binding: each value goes to the URL segment or query key named
 * in its annotation, which matters wherever the Java name and the annotation differ below. Path
 * values are URL-encoded, so an id containing a slash stays inside one segment, and Retrofit
 * rejects a null path value with IllegalArgumentException. A null String query value is dropped
 * from the URL, while primitive int queries are always sent, even when zero.
 */
public interface API_command {
    /*Login*/

    @POST("api/v2/app/brands/{brandId}/login")
    Call<LoginResponse> Login(@Path("brandId") String brandId,
                              @Body LoginRequest data);

    /*Register*/
    @POST("api/v2/app/brands/{brandId}/user")
    Call<RegisterPhoneResponse> RegisterPhone(@Path("brandId") String brandId,
                                              @Body RegisterPhoneRequest input);

    /**
     * Confirm step of the registration group, under the same user path as RegisterPhone; it
     * returns a typed RegisterCheckResponse, unlike the password step that follows.
     */
    @POST("api/v2/app/brands/{brandId}/user/confirm")
    Call<RegisterCheckResponse> RegisterCheck(@Path("brandId") String brandId,
                                              @Body RegisterCheckRequest input);

    /**
     * Call<Object> leaves the body's shape to whatever converter the Retrofit instance is built
     * with, so fields read from it get no compile-time checking; the same holds for every
     * Call<Object> here.
     */
    @POST("api/v2/app/brands/{brandId}/user/password")
    Call<Object> RegisterPasswd(@Path("brandId") String brandId,
                                @Body RegisterPasswdRequest data);

    /**
     * Confirm step of the verify group started by VerifyPhone below; it shares the /user/verify
     * prefix and, like VerifyPasswd, returns an untyped body.
     */
    @POST("api/v2/app/brands/{brandId}/user/verify/confirm")
    Call<Object> VerifyCheck(@Path("brandId") String brandId,
                             @Body VerifyCheckRequest input);

    /**
     * Final step of the verify group; the body type VerifyPasswdRequest is separate from
     * RegisterPasswdRequest and ForgetPasswordResetRequest, so the three setPassword endpoints
     * cannot be given each other's payloads.
     */
    @POST("api/v2/app/brands/{brandId}/user/verify/setPassword")
    Call<Object> VerifyPasswd(@Path("brandId") String brandId,
                              @Body VerifyPasswdRequest data);

    /* Forget Password */
    @POST("api/v2/app/brands/{brandId}/user/forgetPassword")
    Call<ApiResponse> ForgetPasswordPhone(@Path("brandId") String brandId,
                                          @Body ForgetPasswordPhoneRequest input);

    /**
     * Confirm step of the forget-password group, after ForgetPasswordPhone, which alone returns a
     * typed ApiResponse.
     */
    @POST("api/v2/app/brands/{brandId}/user/forgetPassword/confirm")
    Call<Object> ForgetPasswordCheck(@Path("brandId") String brandId,
                                     @Body ForgetPasswordCheckRequest input);

    /**
     * Closing step of the forget-password group; the Java name says Passwd but the body is
     * ForgetPasswordResetRequest, posted to /setPassword.
     */
    @POST("api/v2/app/brands/{brandId}/user/forgetPassword/setPassword")
    Call<Object> ForgetPasswordPasswd(@Path("brandId") String brandId,
                                      @Body ForgetPasswordResetRequest data);
    /* Verify Phone */
    @POST("api/v2/app/brands/{brandId}/user/verify")
    Call<VerifyPhoneResponse> VerifyPhone(@Path("brandId") String brandId,
                                          @Body VerifyPhoneRequest input);


    /* information */
    @POST("api/v2/app/brands/{brandId}/userInfoApp/checkFormat")
    Call<ErrorResponse> CheckUserInfoFormat(@Path("brandId") String brandId,
                                            @Body VerifyResult data);

    /**
     * CheckUserInfoFormat above and SetMemberInformation below both post the same VerifyResult
     * type, so one object can go to the format check and then to the save endpoint.
     */
    @GET("api/v2/app/brands/{brandId}/home/userInfoConstraints")
    Call<UserInfoConstraintsResponse> UserInfoConstrains(@Path("brandId") String brandId);

    /**
     * SetMemberInformation posts to this same userInfo/{userId} path, so only the HTTP verb
     * separates reading the member record from writing it.
     */
    @GET("api/v2/app/brands/{brandId}/userInfo/{userId}")
    Call<MemberInfoResponse> GetMemberInformation(@Path("brandId") String brandId, @Path("userId") String userId);

    /**
     * Shares its path with SetPushNotification below; GET reads and POST writes the same resource,
     * and neither response is typed.
     */
    @GET("api/v2/app/brands/{brandId}/userInfo/{userId}/parameter/abcd")
    Call<Object> GetPushNotification(@Path("brandId") String brandId, @Path("userId") String userId);

    /**
     * Returns a typed SetMemberInfoResponse, while the format check above returns ErrorResponse
     * for the same body type.
     */
    @POST("api/v2/app/brands/{brandId}/userInfo/{userId}")
    Call<SetMemberInfoResponse> SetMemberInformation(@Path("brandId") String brandId, @Path("userId") String userId, @Body VerifyResult data);

    /**
     * Body is a PushNotificationRequest rather than VerifyResult, even though the path sits under
     * the same userInfo/{userId} prefix as the member record.
     */
    @POST("api/v2/app/brands/{brandId}/userInfo/{userId}/parameter/abcd")
    Call<Object> SetPushNotification(@Path("brandId") String brandId, @Path("userId") String userId, @Body PushNotificationRequest data);


    /* Each Week Course & Course detail */
    @GET("api/v2/app/brands/{brandId}/schedule")
    Call<EveryWeekCourseResponse> EveryWeekCourse(@Path("brandId") String brandId, @Query("storeId") String storeId);

    /**
     * Sibling of EveryWeekCourse with the same storeId query and response type, so callers parse
     * both alike; Search further down also hits the plain schedule path but adds course, teacher
     * and time filters and reads a SearchResponse. A null storeId is left out of the URL rather
     * than sent empty.
     */
    @GET("api/v2/app/brands/{brandId}/scheduleWithoutDateMap")
    Call<EveryWeekCourseResponse> EveryWeekCourseWithoutDateMap(@Path("brandId") String brandId, @Query("storeId") String storeId);

    /**
     * scheduleId fills a path segment, so this returns one schedule entry instead of the
     * brand-wide listing from the two methods above.
     */
    @GET("api/v2/app/brands/{brandId}/schedule/{scheduleId}")
    Call<EveryWeekCourseInfoResponse> EveryWeekCourseInfo(@Path("brandId") String brandId, @Path("scheduleId") String scheduleId);

    /**
     * The Java parameter is named scheduleId but its annotation binds it to the {courseId}
     * segment, so callers must pass a course id; renaming the parameter changes nothing, while
     * changing the annotation value breaks the URL template.
     */
    @GET("api/v2/app/brands/{brandId}/course/{courseId}")
    Call<CourseDetails> CourseDetails(@Path("brandId") String brandId, @Path("courseId") String scheduleId);


    /* Reservation Course */
    @POST("api/v2/app/brands/{brandId}/schedule/{scheduleId}/addBooking")
    Call<Object> ReservationCourse(@Path("brandId") String brandId,
                                   @Path("scheduleId") String scheduleId,
                                   @Body ReservationCourseRequest data);


    /* Cancel Reservation Course */
    @POST("api/v2/app/brands/{brandId}/bookingOrder/{bookingOrderId}/cancelBooking")
    Call<CancelBookingResponse> CancelReservationCourse(@Path("brandId") String brandId,
                                                        @Path("bookingOrderId") String bookingOrderId,
                                                        @Body CancelBookingRequest data);

    /**
     * Reads the same bookingOrder/{bookingOrderId} resource that CancelReservationCourse above
     * posts a cancelBooking action to.
     */
    @GET("api/v2/app/brands/{brandId}/bookingOrder/{bookingOrderId}")
    Call<BookingOrderInfoResponse> BookingOrderInfo(@Path("brandId") String brandId,
                                                    @Path("bookingOrderId") String bookingOrderId);

    /**
     * Takes no user or order id, unlike BookingOrderInfo, so nothing in this signature narrows
     * which orders come back; the body is untyped.
     */
    @GET("api/v2/app/brands/{brandId}/bookingOrderDetail")
    Call<Object> BookingOrderDetail(@Path("brandId") String brandId);


    /**
     * Brand-only signature; the order list is not narrowed by any argument given here.
     */
    @GET("api/v2/app/brands/{brandId}/bookingOrder")
    Call<BookingOrderListResponse> BookingOrderList(@Path("brandId") String brandId);

    /**
     * Same signature and BookingOrderListResponse type as BookingOrderList, differing only in the
     * endpoint path, matching the WithoutDateMap pairing on the schedule endpoints.
     */
    @GET("api/v2/app/brands/{brandId}/bookingOrderWithoutDateMap")
    Call<BookingOrderListResponse> BookingOrderListWithoutDateMap(@Path("brandId") String brandId);


    /* Store Information */
    @GET("api/v2/app/brands/{brandId}/store")
    Call<InfoStoreResponse> StoreInformation(@Path("brandId") String brandId);


    /**
     * Differs by one letter from StoreInformation above: that one hits /store with no id, this one
     * /stores/{storeId}; both parse into InfoStoreResponse.
     */
    @GET("api/v2/app/brands/{brandId}/stores/{storeId}")
    Call<InfoStoreResponse> StoreInformations(@Path("brandId") String brandId,
                                              @Path("storeId") String storeId);

    /**
     * Returns a list whose elements use the same InfoStoreResponse type as the single-store calls,
     * so one parser serves all three.
     */
    @GET("api/v2/app/brands/{brandId}/stores")
    Call<ArrayList<InfoStoreResponse>> StoreListInformation(@Path("brandId") String brandId);


    /* Course Information */

    @GET("api/v2/app/brands/{brandId}/courses")
    Call<InfoCourseResponse> CourseInformations(@Path("brandId") String brandId, @Query("courseType") int courseType);

    /**
     * Overload of the method above on the same path; Java picks it by argument count. A null
     * courseId is dropped, so CourseInformations("b", null, 1) requests
     * api/v2/app/brands/b/courses?courseType=1, exactly what the two-argument version sends, while
     * the int courseType is always present.
     */
    @GET("api/v2/app/brands/{brandId}/courses")
    Call<InfoCourseResponse> CourseInformations(@Path("brandId") String brandId,
                                                @Query("courseId") String courseId,
                                                @Query("courseType") int courseType);

    /**
     * Singular-named sibling on a different path; offset is a primitive int, so it is always sent,
     * and the elements use the nested CourseBean type rather than the wrapper InfoCourseResponse.
     */
    @GET("api/v2/app/brands/{brandId}/term/course/get")
    Call<ArrayList<InfoCourseResponse.CourseBean>> CourseInformation(@Path("brandId") String brandId, @Query("offset") int offset);

    /* Teacher Information */
    @GET("api/v2/app/brands/{brandId}/teacher/{teacherId}")
    Call<TeacherDetails> TeacherDetails(@Path("brandId") String brandId, @Path("teacherId") String teacherId);

    /**
     * Same shape as the course overloads: teacherType is an int and always sent.
     */
    @GET("api/v2/app/brands/{brandId}/teachers")
    Call<InfoTeacherResponse> TeacherInformations(@Path("brandId") String brandId, @Query("teacherType") int teacherType);

    /**
     * Overload on the same path as above; with a null teacherId, TeacherInformations("b", null, 2)
     * yields api/v2/app/brands/b/teachers?teacherType=2, the same request as the two-argument
     * form.
     */
    @GET("api/v2/app/brands/{brandId}/teachers")
    Call<InfoTeacherResponse> TeacherInformations(@Path("brandId") String brandId,
                                                  @Query("teacherId") String teacherId,
                                                  @Query("teacherType") int teacherType);

    /* SeachFilter */
    @GET("api/v2/app/brands/{brandId}/home/searchFilter")
    Call<SearchFilterResponse> SearchFilter(@Path("brandId") String brandId, @Query("storeId") String storeId);

    /* Gift Pop up */

    @GET("api/v2/app/brands/{brandId}/gift/popup")
    Call<GiftPopupResponse> GiftPopup(@Path("brandId") String brandId);

    /**
     * POST with no body; the brand path is the only input, and the response is untyped.
     */
    @POST("api/v2/app/brands/{brandId}/gift/popup/markAsRead")
    Call<Object> GiftPopupRead(@Path("brandId") String brandId);

    /**
     * The gift to take is named only by the giftMemberId path segment; no body is sent.
     */
    @POST("api/v2/app/brands/{brandId}/gift/take/{giftMemberId}")
    Call<GiftTakeResponse> GiftTake(@Path("brandId") String brandId, @Path("giftMemberId") String giftMemberId);

    /**
     * Typed counterpart to GiftPopup for the full gift list of the brand.
     */
    @GET("api/v2/app/brands/{brandId}/gift/list")
    Call<GiftListResponse> GiftList(@Path("brandId") String brandId);

    /* Account */
    @POST("api/v2/app/brands/{brandId}/user/changePassword")
    Call<ChangePasswordResponse> ChangePassword(@Path("brandId") String brandId, @Body ChangePasswordRequest data);

    /**
     * userId fills a path segment, so a null id is rejected before any request is made.
     */
    @GET("api/v2/app/brands/{brandId}/user/{userId}/coverRemind")
    Call<CoverRemindResponse> CheckCoverRemind(@Path("brandId") String brandId,
                                               @Path("userId") String userId);

    /* NotificationCenter */

    @GET("api/v2/app/brands/{brandId}/notificationCenter/pullToRefresh/repaas")
    Call<ArrayList<SystemNotification>> PullToRefreshRepaas(@Path("brandId") String brandId);

    /**
     * Continuation of PullToRefreshRepaas: the Java parameter id is bound to the startFrom query,
     * and being an int it is always sent, so 0 goes out as startFrom=0 rather than being omitted.
     */
    @GET("api/v2/app/brands/{brandId}/notificationCenter/loadMore/repaas")
    Call<ArrayList<SystemNotification>> LoadMoreRepaas(@Path("brandId") String brandId,
                                                       @Query("startFrom") int id);

    /**
     * Adds a language query; a null lang is left out of the URL, while the repaas and brand
     * variants have no language parameter at all.
     */
    @GET("api/v2/app/brands/{brandId}/notificationCenter/pullToRefresh/personal")
    Call<ArrayList<PersonalNotification>> PullToRefreshPersonal(@Path("brandId") String brandId,
                                                                @Query("language") String lang);

    /**
     * Takes both language and startFrom, so it mirrors PullToRefreshPersonal with the int paging
     * key added.
     */
    @GET("api/v2/app/brands/{brandId}/notificationCenter/loadMore/personal")
    Call<ArrayList<PersonalNotification>> LoadMorePersonal(@Path("brandId") String brandId,
                                                           @Query("language") String lang,
                                                           @Query("startFrom") int id);

    /**
     * Brand-level notifications parse into BrandNotification, the third element type alongside
     * SystemNotification and PersonalNotification.
     */
    @GET("api/v2/app/brands/{brandId}/notificationCenter/pullToRefresh/brand")
    Call<ArrayList<BrandNotification>> PullToRefreshBrand(@Path("brandId") String brandId);

    /**
     * Same startFrom paging as the other two loadMore endpoints.
     */
    @GET("api/v2/app/brands/{brandId}/notificationCenter/loadMore/brand")
    Call<ArrayList<BrandNotification>> LoadMoreBrand(@Path("brandId") String brandId,
                                                     @Query("startFrom") int id);

    /* wallet */

    @GET("api/v2/app/brands/{brandId}/wallet/{userId}/new")
    Call<AccountInfoResponse> MyAccountInfo(@Path("brandId") String brandId,
                                            @Path("userId") String userId);

    /**
     * Needs brandId, userId and passcardId, all as path segments under the wallet prefix used by
     * MyAccountInfo.
     */
    @GET("api/v2/app/brands/{brandId}/wallet/{userId}/passcards/{passcardId}")
    Call<PasscardProjectContent> MyPasscardProjectContent(@Path("brandId") String brandId,
                                                          @Path("userId") String userId,
                                                          @Path("passcardId") String passcardId);

    /**
     * The segment is named pointId while the result type is TicketProjectContent; callers pass the
     * point id.
     */
    @GET("api/v2/app/brands/{brandId}/wallet/{userId}/points/{pointId}")
    Call<TicketProjectContent> MyTicketProjectContent(@Path("brandId") String brandId,
                                                      @Path("userId") String userId,
                                                      @Path("pointId") String pointId);

    @GET("api/v2/app/brands/{brandId}/home/settings")
    @Deprecated
    Call<Object> IsMultiStore(@Path("brandId") String brandId);


    /* Search */
    @GET("api/v2/app/brands/{brandId}/schedule")
    Call<SearchResponse> Search(@Path("brandId") String brandId,
                                @Query("storeId") String storeId,
                                @Query("courseId") String courseId,
                                @Query("teacherId") String teacherId,
                                @Query("startTime") String startTime,
                                @Query("endTime") String endTime);

    /* Home */
    @GET("api/v2/app/brands/{brandId}/home/appOutlook")
    Call<Object> AppOutlook(@Path("brandId") String brandId);

    /**
     * Separate from BaseSetting below: different path and different response type, so callers
     * cannot swap them.
     */
    @GET("api/v2/app/brands/{brandId}/home/baseSettingsImmediate")
    Call<BaseSettingImmediateResponse> BaseSettingImmediate(@Path("brandId") String brandId);

    /**
     * Brand-only call returning BaseSettingResponse.
     */
    @GET("api/v2/app/brands/{brandId}/home/baseSettings")
    Call<BaseSettingResponse> BaseSetting(@Path("brandId") String brandId);

    /**
     * Brand-only call; the banner payload parses into BannerPictureResponse.
     */
    @GET("api/v2/app/brands/{brandId}/home/banner")
    Call<BannerPictureResponse> BannerPicture(@Path("brandId") String brandId);

    /**
     * Brand-only signature, so nothing here carries a user id.
     */
    @GET("api/v2/app/brands/{brandId}/home/homeAfterLogin")
    Call<HomeAfterLoginResponse> HomeAfterLogin(@Path("brandId") String brandId);


    /* Passcard */
    @GET("api/v2/app/brands/{brandId}/passcard/{userId}/history/add")
    Call<ArrayList<PasscardHistoryRecord>> MyPasscardHistoryAdd(@Path("brandId") String brandId,
                                                                @Path("userId") String userId,
                                                                @Query("startTime") String startTime,
                                                                @Query("endTime") String endTime);

    /**
     * Pairs with MyPasscardHistoryAdd above: same record type and same startTime/endTime strings,
     * where a null time is dropped from the query.
     */
    @GET("api/v2/app/brands/{brandId}/passcard/{userId}/history/sub")
    Call<ArrayList<PasscardHistoryRecord>> MyPasscardHistorySub(@Path("brandId") String brandId,
                                                                @Path("userId") String userId,
                                                                @Query("startTime") String startTime,
                                                                @Query("endTime") String endTime);

    /**
     * Takes no time range and returns WalletHistoryResponse, the same type MyWalletHistory uses
     * under the wallet prefix.
     */
    @GET("api/v2/app/brands/{brandId}/passcard/{userId}/history/range")
    Call<WalletHistoryResponse> MyPasscardHistory(@Path("brandId") String brandId, @Path("userId") String userId);


    /**
     * Wallet counterpart of MyPasscardHistoryAdd, reusing PasscardHistoryRecord for its elements.
     */
    @GET("api/v2/app/brands/{brandId}/wallet/{userId}/history/add")
    Call<ArrayList<PasscardHistoryRecord>> MyWalletHistoryAdd(@Path("brandId") String brandId,
                                                              @Path("userId") String userId,
                                                              @Query("startTime") String startTime,
                                                              @Query("endTime") String endTime);

    /**
     * Wallet counterpart of MyPasscardHistorySub, with the same optional time-range queries.
     */
    @GET("api/v2/app/brands/{brandId}/wallet/{userId}/history/sub")
    Call<ArrayList<PasscardHistoryRecord>> MyWalletHistorySub(@Path("brandId") String brandId,
                                                              @Path("userId") String userId,
                                                              @Query("startTime") String startTime,
                                                              @Query("endTime") String endTime);

    /**
     * No time range; the history comes back as WalletHistoryResponse.
     */
    @GET("api/v2/app/brands/{brandId}/wallet/{userId}/history")
    Call<WalletHistoryResponse> MyWalletHistory(@Path("brandId") String brandId, @Path("userId") String userId);


    /**
     * Returns a list of MyWalletInvalidResponse entries for the given user.
     */
    @GET("api/v2/app/brands/{brandId}/wallet/{userId}/invalid")
    Call<ArrayList<MyWalletInvalidResponse>> MyWalletInvalid(@Path("brandId") String brandId,
                                                             @Path("userId") String userId);


    /**
     * PUT with a body and no user in the path; QRCodeEntry, QRCodeExit and scanQRCodeInNOut share
     * CheckInResponse with it.
     */
    @PUT("api/v2/app/brands/{brandId}/bookingOrder/qrcodeCheckIn")
    Call<CheckInResponse> QRCodeCheckIn(@Path("brandId") String brandId, @Body CheckInRequest data);


    /**
     * GET on passcard/{userId}/token, parsed into QrTokenResponse.
     */
    @GET("api/v2/app/brands/{brandId}/passcard/{userId}/token")
    Call<QrTokenResponse> QRCodeToken(@Path("brandId") String brandId,
                                      @Path("userId") String userId);

    /**
     * Entry and exit below use the same userId path and response type but separate request body
     * types.
     */
    @POST("api/v2/app/brands/{brandId}/passcard/{userId}/entry")
    Call<CheckInResponse> QRCodeEntry(@Path("brandId") String brandId,
                                      @Path("userId") String userId,
                                      @Body QrEntryRequest data);

    /**
     * Counterpart to QRCodeEntry; only the final path segment and body type differ.
     */
    @POST("api/v2/app/brands/{brandId}/passcard/{userId}/exit")
    Call<CheckInResponse> QRCodeExit(@Path("brandId") String brandId,
                                     @Path("userId") String userId,
                                     @Body QrExitRequest data);

    /**
     * Untyped v2 passcard listing; PassCardInfo_v3 below reads a typed PasscardResponse instead.
     */
    @GET("api/v2/app/brands/{brandId}/passcard/{userId}/passcards")
    Call<Object> PassCardInfo_X(@Path("brandId") String brandId, @Path("userId") String userId);

    /**
     * Leading slash: Retrofit resolves this from the host root, not under the base URL's path.
     * With a base URL whose path is /x/, api/v2/... becomes /x/api/v2/... but /api/v3/... stays
     * /api/v3/...; this applies to every slash-prefixed path here.
     */
    @GET("/api/v3/app/brands/{brandId}/users/{userId}/passcards/list")
    Call<PasscardResponse> PassCardInfo_v3(@Path("brandId") String brandId, @Path("userId") String userId);

    /**
     * No userId in the path; the identity comes in the PnIdRequest body.
     */
    @POST("api/v2/app/brands/{brandId}/userInfo/pnId")
    Call<PassCardPnId> UserInfoPnId(@Path("brandId") String brandId, @Body PnIdRequest data);

    /* Capacity */
    @GET("api/v2/app/brands/{brandId}/capacity/admission")
    Call<StoreNoticeResponse> CheckStoreNotice(@Path("brandId") String brandId);

    /**
     * Method name starts lower-case unlike its neighbours; gateId fills a path segment.
     */
    @GET("api/v2/app/brands/{brandId}/capacity/{gateId}/currentStore")
    Call<StoreIdResponse> getCurrentStoreID(@Path("brandId") String brandId, @Path("gateId") String gateId);

    /**
     * Returns one StoreInfo per list element for the brand.
     */
    @GET("api/v2/app/brands/{brandId}/capacity/currentCount")
    Call<ArrayList<StoreInfo>> CheckCurrentPopulation(@Path("brandId") String brandId);

    /**
     * The Java parameter type is bound to the os query key; both os and version are dropped if
     * null.
     */
    @GET("api/v2/app/brands/{brandId}/checkVersion")
    Call<VersionResponse> CheckVersion(@Path("brandId") String brandId,
                                       @Query("os") String type,
                                       @Query("version") String version);


    /**
     * start and end are plain String queries; a null value is omitted rather than sent empty.
     */
    @GET("api/v2/app/brands/{brandId}/schedule/{scheduleId}/availablePayment")
    Call<ChoosePayMethodResponse> ChoosePayMethod(@Path("brandId") String brandId, @Path("scheduleId") String scheduleId,
                                                  @Query("start") String start, @Query("end") String end);

    /**
     * Same path family and request type as DepositAndBooking2 below, but this one returns an
     * untyped body.
     */
    @POST("api/v2/app/brands/{brandId}/schedule/{scheduleId}/depositAndBooking")
    Call<Object> DepositAndBooking(@Path("brandId") String brandId, @Path("scheduleId") String scheduleId,
                                   @Body DepositAndBookingRequest data);

    /**
     * forceOnlineBooking further down targets this same path with PATCH and the same body and
     * response types.
     */
    @POST("api/v2/app/brands/{brandId}/schedule/{scheduleId}/depositAndBooking2")
    Call<DepositAndBookingResponse2> DepositAndBooking2(@Path("brandId") String brandId, @Path("scheduleId") String scheduleId,
                                                        @Body DepositAndBookingRequest data);

    // ACH pay
    @POST("api/v1/ach/pay")
    Call<ResponseBody> DepositAndBooking3();

    /**
     * POST with no body; SetFreeSeatNotification below uses the mirror path with its own response
     * type.
     */
    @POST("api/v2/app/brands/{brandId}/schedule/{scheduleId}/cancelFreeSeatNotification")
    Call<CancelNotificationResponse> cancelFreeSeatNotification(@Path("brandId") String brandId,
                                                                @Path("scheduleId") String scheduleId);

    /**
     * No request body is sent; only brandId and scheduleId shape the request.
     */
    @POST("api/v2/app/brands/{brandId}/schedule/{scheduleId}/setFreeSeatNotification")
    Call<SetNotificationResponse> SetFreeSeatNotification(@Path("brandId") String brandId,
                                                          @Path("scheduleId") String scheduleId);


    /* Redsun */
    @GET("api/v2/app/brands/{brandId}/schedule/{scheduleId}/startTimeConfirm")
    Call<ErrorResponse> RedsunPayConfirm(@Path("brandId") String brandId,
                                         @Path("scheduleId") String scheduleId);

    /**
     * The only brand-free relative path here: it resolves under the base URL's path and carries
     * everything in the body.
     */
    @POST("employee/checkStaffId")
    Call<CheckStaffResponse> CheckStaffID(@Body CheckStaffRequest data);


    /**
     * Slash-prefixed v3 path under common rather than app; returns the same CheckInResponse as the
     * v2 QR calls.
     */
    @POST("/api/v3/common/brands/{brandId}/passcard/access")
    Call<CheckInResponse> scanQRCodeInNOut(@Path("brandId") String brandId,
                                           @Body CheckIoRequest requestBody);

    /**
     * Leading slash makes this resolve from the host root, while AppOutlook under the same
     * home/appOutlook prefix resolves relative to the base URL.
     */
    @GET("/api/v2/app/brands/{brandId}/home/appOutlook/data")
    Call<ThemeInfoResponse> getThemeInfo(@Path("brandId") String brandId);

    /**
     * pageNumber and pageSize are ints and always sent, while type is dropped if null.
     */
    @GET("/api/v3/app/brands/{brandId}/users/{userId}/passcards/{passcardId}/deposit/log")
    Call<DepositRecordResponse> getPasscardPurchaseRecord(@Path("brandId") String brandId,
                                                          @Path("userId") String userId,
                                                          @Path("passcardId") String passcardId,
                                                          @Query("type") String type,
                                                          @Query("pageNumber") int pageNumber,
                                                          @Query("pageSize") int pageSize);

    /**
     * Same paging parameters as the purchase record above, on use/logs.
     */
    @GET("/api/v3/app/brands/{brandId}/users/{userId}/passcards/{passcardId}/use/logs")
    Call<UseRecordResponse> getPasscardUsageRecord(@Path("brandId") String brandId,
                                                   @Path("userId") String userId,
                                                   @Path("passcardId") String passcardId,
                                                   @Query("type") String type,
                                                   @Query("pageNumber") int pageNumber,
                                                   @Query("pageSize") int pageSize);

    /**
     * Same type query as the two record endpoints, without paging.
     */
    @GET("/api/v3/app/brands/{brandId}/users/{userId}/passcards/{passcardId}/project/detail")
    Call<PasscardDetail> getPasscardProgramDetail(@Path("brandId") String brandId,
                                                  @Path("userId") String userId,
                                                  @Path("passcardId") String passcardId,
                                                  @Query("type") String type);

    /**
     * Under webUser and singular brand rather than app and brands; elements use the nested
     * DataBean type.
     */
    @GET("/api/v3/webUser/brand/{brandId}/public/promoteSetting/setting/index")
    Call<ArrayList<InfoPromoteResponse.DataBean>> getPromoteInfo(@Path("brandId") String brandId);

    /**
     * Under common and singular brand; the body is EmailVerifyRequest and the response untyped.
     */
    @POST("/api/v3/common/brand/{brandId}/public/emailVerify/user/send")
    Call<Object> sendEmailToVerify(@Path("brandId") String brandId,
                                   @Body EmailVerifyRequest requestBody);

    /**
     * PATCH on the same path as DepositAndBooking2's POST, with identical body and response types;
     * only the verb differs.
     */
    @PATCH("api/v2/app/brands/{brandId}/schedule/{scheduleId}/depositAndBooking2")
    Call<DepositAndBookingResponse2> forceOnlineBooking(@Path("brandId") String brandId,
                                                        @Path("scheduleId") String scheduleId,
                                                        @Body DepositAndBookingRequest data);

    /**
     * PATCH twin of ReservationCourse on the same addBooking path and body.
     */
    @PATCH("api/v2/app/brands/{brandId}/schedule/{scheduleId}/addBooking")
    Call<Object> forceReservationCourse(@Path("brandId") String brandId, @Path("scheduleId") String scheduleId,
                                        @Body ReservationCourseRequest data);

    /**
     * Java names differ from the query keys: courseId goes to scheduleId, memberId to userId and
     * bookingCount to howManyBooking. getUserAvailablePayments("b", "s1", "u1", 2) requests
     * /api/v3/app/brands/b/booking/available-payments?scheduleId=s1&userId=u1&howManyBooking=2.
     */
    @GET("/api/v3/app/brands/{brandId}/booking/available-payments")
    Call<UserPaymentsResponse> getUserAvailablePayments(@Path("brandId") String brandId,
                                                        @Query("scheduleId") String courseId,
                                                        @Query("userId") String memberId,
                                                        @Query("howManyBooking") int bookingCount);

    /**
     * The Java parameter memberId fills the {userId} segment.
     */
    @GET("/api/v3/app/brands/{brandId}/users/{userId}/partners")
    Call<ArrayList<UserPartner>> getUserPartnerList(@Path("brandId") String brandId, @Path("userId") String memberId);

    /**
     * No brand and a leading slash, so it resolves from the host root of the base URL this
     * interface is built with.
     */
    @POST("/fcm/send")
    Call<Object> sendTokenToFCM(@Body FcmTokenRequest fcmTokenRequest);

    /**
     * Raw ArrayList, so elements have no declared type and callers must cast.
     */
    @GET("/api/v3/app/brands/{brandId}/fcm-token")
    Call<ArrayList> getRangerToken(@Path("brandId") String brandId);

    /**
     * v3 cancel uses PUT with CancelBookingV3Request, while the v2 CancelReservationCourse uses
     * POST on bookingOrder/{id}/cancelBooking.
     */
    @PUT("/api/v3/app/brands/{brandId}/booking/cancel/{bookingOrderId}")
    Call<CancelBookingV3Response> cancelBooking(@Path("brandId") String brandId,
                                                @Path("bookingOrderId") String bookingOrderId,
                                                @Body CancelBookingV3Request data);

    /**
     * v3 booking sends everything, including the schedule, in the body; the v2 addBooking path
     * carries scheduleId instead.
     */
    @POST("/api/v3/app/brands/{brandId}/booking")
    Call<AddBookingResponse> addBooking(@Path("brandId") String brandId,
                                        @Body AddBookingRequest requestBody);

    /**
     * Path uses singular brand and takes an account segment rather than userId.
     */
    @DELETE("/api/v3/app/brand/{brandId}/user/{account}")
    Call<Object> deleteAccount(@Path("brandId") String brandId, @Path("account") String account);

    /**
     * Returns a UserPasscardList for the exit/passcards path.
     */
    @GET("/api/v3/app/brands/{brandId}/users/{userId}/exit/passcards")
    Call<UserPasscardList> getPasscardUsing(@Path("brandId") String brandId, @Path("userId") String userId);

    /**
     * POST that returns a list; the request shape comes entirely from ShareMaskRequest.
     */
    @POST("/api/v3/webUser/brands/{brandId}/users/point/share/mask-info")
    Call<ArrayList<ShareMaskInfo>> getShareMaskInfo(@Path("brandId") String brandId, @Body ShareMaskRequest data);

    /**
     * Relative v2 path with courseId and memberId as segments; elements use the nested DataBean
     * type.
     */
    @POST("api/v2/app/brands/{brandId}/course/{courseId}/user/{memberId}/availablePayment/check")
    Call<ArrayList<CheckAvailablePaymentResponse.DataBean>> checkAvailablePayment(@Path("brandId") String brandId,
                                                                         @Path("courseId") String courseId,
                                                                         @Path("memberId") String memberId,
                                                                         @Body CheckAvailablePaymentRequest data);

    /**
     * The Java parameter courseId is sent as the scheduleId query key.
     */
    @GET("/api/v3/app/brands/{brandId}/schedule/usable-booking-way")
    Call<PayWayResponse> getCourseAvailablePayWay(@Path("brandId") String brandId,
                                                  @Query("scheduleId") String courseId);

}
