/*
 * Declares the backend HTTP endpoints as a Retrofit interface, with each path resolved against the
 * Retrofit instance's base URL. Every call returns an RxJava 2 Flowable, and the request is sent
 * when that Flowable is subscribed. Parameters are encoded in three ways: as form fields under
 * @FormUrlEncoded, as multipart parts, or as URL query parameters. Responses are parsed into
 * Result, Results, ResultString, CheckStatus or OTP wrappers.
 */
package id.org.galvoria.api

import id.org.galvoria.model.Candidate
import id.org.galvoria.model.CheckStatus
import id.org.galvoria.model.Info
import id.org.galvoria.model.OTP
import id.org.galvoria.model.RealCount
import id.org.galvoria.model.RealCountWrapper
import id.org.galvoria.model.Result
import id.org.galvoria.model.ResultString
import id.org.galvoria.model.Results
import id.org.galvoria.model.TotalVote
import id.org.galvoria.model.User

import io.reactivex.Flowable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface APIService {
    @FormUrlEncoded
    @POST("auth/login")
    fun login(
            @Field("email") email: String,
            @Field("password") password: String,
            @Field("player_id") playerId: String
    ): Flowable<Result<User>>

    @FormUrlEncoded
    @POST("auth/forgot")
    fun forgetPassword(
            @Field("email") email: String
    ): Flowable<ResultString>

    @GET("auth/profile")
    fun getProfile(): Flowable<Result<User>>


    /**
     * Posts to the same path as updateProfileWithPhoto, but as a plain form, for when no photo is
     * uploaded.
     */
    @FormUrlEncoded
    @POST("auth/update_profile")
    fun updateProfileWithoutPhoto(
            @Field("id") id: Int,
            @Field("name") name: String,
            @Field("nik") nik: String,
            @Field("jenis_kelamin") jenisKelamin: Int,
            @Field("phone") phone: String,
            @Field("email") email: String,
            @Field("date_of_birth") dob: String
    ): Flowable<Result<User>>


    @Multipart
    @POST("auth/update_profile")
    fun updateProfileWithPhoto(
            @Part("id") id: RequestBody,
            @Part("name") name: RequestBody,
            @Part("nik") nik: RequestBody,
            @Part("jenis_kelamin") jenisKelamin: RequestBody,
            @Part("phone") phone: RequestBody,
            @Part("email") email: RequestBody,
            @Part("date_of_birth") dob: RequestBody,
            @Part photo: MultipartBody.Part
    ): Flowable<Result<User>>

    @FormUrlEncoded
    @POST("auth/verify_otp")
    fun verifyOTP(
            @Field("otp") otpCode: String?
    ): Flowable<CheckStatus>

    /**
     * Unlike changePasswordAfterLogin, this requires the old password alongside the new one and
     * its confirmation.
     */
    @FormUrlEncoded
    @POST("auth/reset_password")
    fun changePassword(
            @Field("email") email: String,
            @Field("old_password") oldPassword: String,
            @Field("new_password") newPassword: String,
            @Field("confirm_password") confirmPassword: String
    ): Flowable<Result<User>>

    @FormUrlEncoded
    @POST("auth/update_password")
    fun changePasswordAfterLogin(
            @Field("email") email: String,
            @Field("new_password") newPassword: String,
            @Field("confirm_password") confirmPassword: String
    ): Flowable<Result<User>>


    /**
     * start and limit page through the inbox, and the two date strings bound the range being
     * queried.
     */
    @FormUrlEncoded
    @POST("notifikasi/inbox")
    fun getInbox(
            @Field("tanggal_mulai") startDate: String,
            @Field("tanggal_akhir") endDate: String,
            @Field("start") start: Int,
            @Field("limit") limit: Int
    ): Flowable<Results<Info>>

    @GET("vote/periode")
    fun getVotePeriode(): Flowable<ResultString>


    /**
     * This is a POST with no body. periode travels as a URL query parameter, for example
     * vote/candidates?periode=2019.
     */
    @POST("vote/candidates")
    fun getCandidates(@Query("periode") periode: String): Flowable<Results<Candidate>>


    @FormUrlEncoded
    @POST("vote")
    fun vote(@Field("candidate") candidateId: Int): Flowable<Result<Candidate>>


    /**
     * This is a body-less POST that returns a CheckStatus for the current session.
     */
    @POST("vote/has_voted")
    fun checkHasVote(): Flowable<CheckStatus>


    @GET("vote/status_evote")
    fun checkEvoteStatus(): Flowable<ResultString>


    @POST("auth/otp")
    fun requestOTP(): Flowable<OTP>


    /**
     * Returns a list of summaries without a period filter, whereas getRealCountNew is a GET scoped
     * by periode that returns one wrapper.
     */
    @POST("vote/summary_all_candidates")
    fun getRealCount(): Flowable<Results<RealCount>>

    @GET("vote/summary_vote")
    fun getRealCountNew(
            @Query("periode") periode: String
    ): Flowable<Result<RealCountWrapper>>


    @POST("vote/all_voices")
    fun getTotalVote(): Flowable<Result<TotalVote>>
}
