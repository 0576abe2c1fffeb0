/*
 * Declares the server endpoints for Retrofit, each as a POST whose request object is converted by
 * the client's Gson converter and sent to a path relative to the base URL. Methods returning Call
 * send nothing until the caller executes or enqueues them, while Observable methods go through the
 * RxJava 2 adapter that ApiClient registers. Endpoints are grouped by server module: general,
 * reservations, configuration, expositions, subscriptions and logs. Only the device-info upload
 * takes an explicit Content-Type header, with the value chosen by the caller. The interface holds
 * no state; an implementation comes from Retrofit's create method on an instance built by
 * ApiClient.
 */
package com.renvanor.infoplay.network;

import com.renvanor.infoplay.log.SaveDeviceInfoRequest;
import com.renvanor.infoplay.request.ActivityRequest;
import com.renvanor.infoplay.request.ConfigurationRequest;
import com.renvanor.infoplay.request.ExpositionAudienceRequest;
import com.renvanor.infoplay.request.ExpositionOverviewRequest;
import com.renvanor.infoplay.request.ExpositionTypesRequest;
import com.renvanor.infoplay.request.FindEmployeeRequest;
import com.renvanor.infoplay.request.FindInfoPlayLogsRequest;
import com.renvanor.infoplay.request.GetCustomDataRequest;
import com.renvanor.infoplay.request.GetInfoPlayCustomFieldsRequest;
import com.renvanor.infoplay.request.InfraRequest;
import com.renvanor.infoplay.request.ListExpositionRequest;
import com.renvanor.infoplay.request.LoginRequest;
import com.renvanor.infoplay.request.ReservRequest;
import com.renvanor.infoplay.request.ZoneRequest;
import com.renvanor.infoplay.response.ConfigurationResponse;
import com.renvanor.infoplay.response.ExpositionAudienceResponse;
import com.renvanor.infoplay.response.ExpositionOverviewResponse;
import com.renvanor.infoplay.response.ExpositionTypeResponse;
import com.renvanor.infoplay.response.FindEmployeeResponse;
import com.renvanor.infoplay.response.FindInfoPlayLogsResponse;
import com.renvanor.infoplay.response.FindReservationResponse;
import com.renvanor.infoplay.response.GetCustomDataResponse;
import com.renvanor.infoplay.response.GetInfoPlayCustomFieldsResponse;
import com.renvanor.infoplay.response.ListActivityResponse;
import com.renvanor.infoplay.response.ListExpositionResponse;
import com.renvanor.infoplay.response.ListInfrastructuresResponse;
import com.renvanor.infoplay.response.LogDeviceInfoResponse;
import com.renvanor.infoplay.response.LoginResponse;
import com.renvanor.infoplay.response.ZoneReaderResponse;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Interface for server calls. Depending on the contracted request response use the
 * correct way to obtain this.
 *
 */
public interface ApiInterface {


	// General Module ***********************************************************

	//Authentication ####################
	@POST("General/AuthenticateEmployee")
	Call<LoginResponse> authenticateEmployee(@Body LoginRequest body);

	/**
	 * The Observable emits one parsed response and completes, or ends with an error on a network
	 * failure or a non-2xx HTTP status.
	 */
	@POST("General/FindAccessZones")
	Observable<ZoneReaderResponse> findAccessZones(@Body ZoneRequest body);

	/**
	 * Returned as a Call, so a non-2xx reply does not raise an exception; it arrives as a Response
	 * whose body is null.
	 */
	@POST("General/FindEmployees")
	Call<FindEmployeeResponse> findEmployees(@Body FindEmployeeRequest body);


	//Reservations Module ------------------------------------------------------

	@POST("Reservations/FindReservations")
	Observable<FindReservationResponse> findReservations(@Body ReservRequest body);

	/**
	 * The request is sent when the Observable is subscribed to, and each new subscription sends it
	 * again.
	 */
	@POST("Reservations/ListReservationActivities")
	Observable<ListActivityResponse> listReservationActivities(@Body ActivityRequest body);

	/**
	 * The reply body is parsed by Gson into ListInfrastructuresResponse; fields missing from the
	 * JSON are left at their defaults.
	 */
	@POST("Reservations/ListInfrastructures")
	Observable<ListInfrastructuresResponse> listInfrastructures(@Body InfraRequest body);


	//Configuration ****************************************************************
	@POST("General/GetCurrentWsdlVersion")
	Call<ConfigurationResponse> getCurrentWsdlVersion(@Body ConfigurationRequest body);


	//Expositions Module ***********************************************************

	//list expositions ####################
	@POST("Expositions/FindExpositions")
	Observable<ListExpositionResponse> findExpositions(@Body ListExpositionRequest body);

	//types ####################
	@POST("Expositions/ListExpositionTypes")
	Observable<ExpositionTypeResponse> listExpositionTypes(@Body ExpositionTypesRequest body);

	//exposition overview ####################
	@POST("Expositions/FindExpositionOverviewByDay")
	Call<ExpositionOverviewResponse> findExpositionOverviewByDay(@Body ExpositionOverviewRequest body);

	// Audiences ####################
	@POST("Expositions/ListAudiences")
	Observable<ExpositionAudienceResponse> listExpositionAudiences(@Body ExpositionAudienceRequest expositionAudienceRequest);



	//Subscriptions Module ***********************************************************
	@POST("Subscriptions/GetInfoPlayCustomData")
	Observable<GetCustomDataResponse> getInfoPlayCustomData(@Body GetCustomDataRequest body);

	/**
	 * Shares the Subscriptions prefix with getInfoPlayCustomData; the full address is the base URL
	 * followed by this path.
	 */
	@POST("Subscriptions/GetInfoPlayCustomFields")
	Observable<GetInfoPlayCustomFieldsResponse> getInfoPlayCustomFields(@Body GetInfoPlayCustomFieldsRequest body);

	//Log Module ***********************************************************

	// Logs provided from infoplay
	@POST("Subscriptions/FindInfoPlayLogs")
	Observable<FindInfoPlayLogsResponse> findInfoPlayLogs(@Body FindInfoPlayLogsRequest body);

	// Save user device information [and attached file]
	@POST("RCX-PrivateApp-portlet/rest/mymessage/saveuserappinfowithfile")
	Call<LogDeviceInfoResponse> saveUserAppInfoWithFile(@Header("Content-Type") String contentType,
														@Body SaveDeviceInfoRequest body);
}
