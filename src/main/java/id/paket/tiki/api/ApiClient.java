/*
 * Sends the app's HTTP requests to the mobile_api endpoints and to the geocoding service through
 * the application's shared OkHttp client, and hands every asynchronous result to callers on the
 * Android main thread. Most public methods build a GET or form POST Request and pass it to
 * sendRequest. sendRequest reports onStart, checks connectivity and enqueues the call. A JSON body
 * whose success field is 1 is parsed by Gson into the caller's PojoBase subtype; anything else
 * becomes onError. logout and reverseGeocode enqueue their own calls and read their bodies
 * themselves. Every enqueued call is stored in the one call field, so cancelCurrentCall reaches
 * only the request started last.
 */
package id.paket.tiki.api;

import android.annotation.SuppressLint;
import android.location.Address;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.android.gms.maps.model.LatLng;

import id.paket.tiki.R;
import id.paket.tiki.ui.BookingDatabase;
import id.paket.tiki.ui.LocaleProvider;
import id.paket.tiki.helper.PreferenceHelper;
import id.paket.tiki.pojo.PojoAreaList;
import id.paket.tiki.pojo.PojoBase;
import id.paket.tiki.pojo.PojoBookingParent;
import id.paket.tiki.pojo.PojoCancelOngoinPickup;
import id.paket.tiki.pojo.PojoGeocodingResults;
import id.paket.tiki.pojo.PojoLogin;
import id.paket.tiki.pojo.PojoOfficeLocationList;
import id.paket.tiki.pojo.PojoResponseBookPickup;
import id.paket.tiki.pojo.PojoResponseCheckPickup;
import id.paket.tiki.pojo.PojoResponseGetBooking;
import id.paket.tiki.pojo.PojoResponseGetPickupHistory;
import id.paket.tiki.pojo.PojoTariffCheck;
import id.paket.tiki.pojo.PojoTrackingData;
import id.paket.tiki.pojo.PojoVersion;
import id.paket.tiki.pojo.PojoZipItemList;
import id.paket.tiki.tools.AppLogger;
import id.paket.tiki.tools.AppUtils;
import id.paket.tiki.tools.MyApp;
import id.paket.tiki.tools.UrlBuilder;

import io.realm.RealmObject;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Created lazily by getInstance and null until its first call; the constructor is public, so
     * other instances can exist beside it.
     */
    private static ApiClient instance;

    /**
     * Tag used for this class's debug log lines.
     */
    private final String tag = "ApiClient";

    /**
     * Application object that supplies string resources and the httpClient shared by every request
     * made here.
     */
    private MyApp app;

    /**
     * Built once in the constructor and used for every response body parsed into a pojo.
     */
    private Gson gson;

    /**
     * Call enqueued last by sendRequest, logout or reverseGeocode; each new request overwrites it,
     * and only cancelCurrentCall reads it.
     */
    private Call call;

    /**
     * Loaded once from resources at construction and reused for both offline checks and transport
     * failures, so a language change made later is not picked up by this instance.
     */
    private String networkErrorMessage;

    public ApiClient() {
        this.app = MyApp.getInstance();
        networkErrorMessage = app.getString(R.string.lbl_network_problem_subtitle);
        // serializeNulls only affects writing JSON; the date format applies to Date fields in both
        // directions, e.g. a field holding "2020-01-31" parses with this pattern.
        gson = new GsonBuilder()
                .serializeNulls()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes field) {
                        // Drops only fields declared on RealmObject itself, so Realm-backed pojos
                        // are mapped from their own fields alone.
                        if (field.getDeclaringClass().equals(RealmObject.class)) {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        // No whole class is excluded; the filtering happens field by field above.
                        return false;
                    }
                })
                .setDateFormat("yyyy-MM-dd")
                .create();
        // Runs once for each ApiClient constructed; through getInstance that is once per static
        // instance.
        AppLogger.init();
    }

    /**
     * Callback used where the result is not a PojoBase: logout delivers the raw body String and
     * reverseGeocode delivers an Address.
     */
    public interface GenericCallback<T> {
        /**
         * Every call site in this class passes an empty string here.
         */
        void onStart(String message);
        void onSuccess(T result);
        void onError(String message);
    }

    /**
     * Callback for requests that go through sendRequest, whose responseClass must extend PojoBase.
     * cancelPickup, searchPostalCode, getOfficeLocations and deleteBooking call onStart themselves
     * and then sendRequest calls it again, so their callers receive onStart twice.
     */
    public interface ApiCallback<T extends PojoBase> {
        void onStart(String message);
        void onSuccess(T result);
        void onError(String message);
    }

    /**
     * Always calls onStart first, on the calling thread. When offline, onError also runs
     * synchronously on that thread, before this method returns. Otherwise the call is enqueued,
     * OkHttp runs the Callback on a background thread, and every outcome is posted to the main
     * thread. Exactly one of onSuccess or onError follows for a call that is enqueued and
     * completes.
     */
    private <T extends PojoBase> void sendRequest(final ApiCallback<T> callback, final Request request, final Class<T> responseClass) {

        AppLogger.log(Log.INFO, " begin with URL: " + request.url().toString());
        callback.onStart("");
        if (!AppUtils.isOffline(MyApp.getInstance())) {
            // Replaces any earlier stored call, so cancelCurrentCall can no longer reach that
            // earlier request.
            call = app.httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    e.printStackTrace();
                    AppUtils.logDebug("url failure", call.request().url().encodedPath());
                    AppLogger.log(Log.ERROR, String.format("Failure when %s", call.request().url().encodedPath()), e);
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(networkErrorMessage);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    AppUtils.logDebug("url response", call.request().toString());
                    // Any status outside 200 to 299 ends here. For example, a 404 reaches the
                    // caller as "Error code 404", and the callback is posted before the
                    // IOException leaves this method.
                    if(!response.isSuccessful()){
                        AppLogger.log(Log.ERROR, "ApiClient - Request " + call.request().url().encodedPath() + " not successfull with response: " + response.code());
                        final int responseCode = response.code();
                        try {
                            if (responseCode == 200) {
                                String responseString = response.body().string();
                                final PojoBase errorMessage = gson.fromJson(responseString, PojoBase.class);
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(errorMessage.msg);
                                    }
                                });
                            } else {
                                // Status codes are reported verbatim, e.g. a 500 response becomes
                                // onError("Error code 500").
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError("Error code " + responseCode);
                                    }
                                });
                            }
                        } catch (IOException e) {
                            AppLogger.log(Log.ERROR, "Proceed 404 code produce IOException while request: " +
                                    call.request().url().encodedPath(), e);
                        }
                        // Request not successful
                        throw new IOException("Unexpected code " + response);
                    }

                    // Declared final so the Runnable in the failure branch can read msg from it
                    // after this callback returns.
                    final JSONObject jsonObject;
                    try {
                        // An OkHttp response body can be consumed only once, so the single string
                        // read here feeds both the JSONObject check and the Gson parse.
                        String responseString = response.body().string();
                        AppUtils.logDebug(tag, "Rates check responses: " + responseString);
                        AppLogger.log(Log.INFO, "TARIFF Response OK!");
                        jsonObject = new JSONObject(responseString);
                        // getInt throws JSONException when success is missing or not numeric,
                        // which routes to the "Parse error" branch. For example, {"success":1,...}
                        // is parsed into responseClass, while {"success":0,"msg":"Expired"} gives
                        // onError("Expired"). With success 0 and no msg, optString yields an empty
                        // string.
                        int success = jsonObject.getInt("success");
                        if (success == 1) {
                            final T data = gson.fromJson(responseString, responseClass);
                            AppLogger.log(Log.INFO, "Rates check succeed!. Data: " + ((data == null) ? "DATA NULL" : "DATA AVAILABLE"));
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(data);
                                }
                            });
                        } else {
                            AppLogger.log(Log.ERROR, "Success value = 0, returned msg: " + responseString);
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(jsonObject.optString("msg"));
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Reached when the body is not a JSON object or lacks a numeric success
                        // field.
                        e.printStackTrace();
                        AppLogger.log(Log.ERROR, String.format("JSON Exception when parsing %s response", call.request().url().encodedPath()), e);
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError("Parse error: " + e.getMessage());
                            }
                        });
                    } catch (JsonSyntaxException e) {
                        // Thrown by Gson when the body's shape does not match the fields of
                        // responseClass, even though success was 1.
                        AppLogger.log(Log.ERROR, "JSON syntax exception while request: " + call.request().url().encodedPath(), e);
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError("syntax error: " + e.getMessage());
                            }
                        });
                    } catch (IOException e) {
                        // Raised while reading the body stream, after the status line was already
                        // received.
                        AppLogger.log(Log.ERROR, "IOException while request: " + call.request().url().encodedPath(), e);
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError("io error: " + e.getMessage());
                            }
                        });
                    }
                }
            });
        } else {
            // Runs synchronously, not posted, so a main-thread caller gets onStart and then
            // onError before sendRequest returns.
            callback.onError(networkErrorMessage);
        }
    }

    /**
     * synchronized so that two threads asking at the same time on first use cannot each create an
     * instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Sends a GET without an offline check and without going through sendRequest, and it never
     * calls onStart. Local data is cleared only after a 2xx response whose body was read, so
     * failures leave preferences and bookings untouched. The callback is declared raw, and
     * onSuccess receives the body string as-is.
     */
    public void logout(final GenericCallback callback) {
        final String url = UrlBuilder.build("mobile_api/logout");
        Request request = new Request.Builder()
                .url(url)
                .build();
        call = app.httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.log(Log.ERROR, "Request mobile_api/logout failure: " + e.getMessage());
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(networkErrorMessage);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // Closing releases the connection right away; the status code stays on the
                    // Response object, so the posted Runnable can still read it.
                    response.close();
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError("Error code " + response.code());
                        }
                    });
                    throw new IOException("Unexpected code " + response);
                }
                // The body is read here, off the main thread, and before the user data is cleared.
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError("Internal error, please restart your app.");
                        }
                    });
                    return;
                }
                // Clear all current temp user data
                PreferenceHelper.getInstance().clear();
                // The clearing runs on OkHttp's background thread before onSuccess is posted, so
                // by the time the caller sees success the stored preferences, bookings and current
                // booking are already gone.
                BookingDatabase.getInstance().clearAll();
                AppUtils.setCurrentBooking(null);

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body);
                    }
                });
            }
        });
    }


    /**
     * Checks connectivity itself and reports offline with the no_internet_connection string and
     * without onStart, since sendRequest is never reached. In that case the caller sees onError
     * alone.
     */
    public void getPickupHistory(final ApiCallback<PojoResponseGetPickupHistory> callback) {
        if (AppUtils.isOffline(MyApp.getInstance())) {
            AppLogger.log(Log.ERROR, "Can not get Pickup History while offline mode.");
            callback.onError(MyApp.getInstance().getString(R.string.no_internet_connection));
        } else {
            // Both values default to an empty string when nothing is stored, so a first request
            // sends updated_on and user_email as empty form fields.
            String lastupdate = PreferenceHelper.getInstance().getString("updated_on_pickup_history", "");
            String mail = PreferenceHelper.getInstance().getString("user_email", "");
            FormBody body = new FormBody.Builder()
                    .add("updated_on", lastupdate)
                    .add("user_email", mail)
                    .build();
            Request request = new Request.Builder()
                    .url(UrlBuilder.build("mobile_api/get_pickup_history"))
                    .post(body)
                    .build();


            // The timestamp is quoted in the log so that an empty value stays visible as "".
            AppUtils.logDebug("Get Pickup History Form Body --> ", String.format("mail: %s, updated_on: \"%s\"", mail, lastupdate));
            AppUtils.logDebug("URL Get Pickup History URL: ", UrlBuilder.build("mobile_api/get_pickup_history"));

            sendRequest(callback, request, PojoResponseGetPickupHistory.class);
        }
    }


    /**
     * OkHttp's FormBody.Builder rejects null values, so a null pickupID throws on this thread
     * after onStart, and no onError follows.
     */
    public void cancelPickup(String pickupID, final ApiCallback<PojoCancelOngoinPickup> callback) {
        callback.onStart("");

        FormBody body = new FormBody.Builder()
                .add("pickup_id", pickupID)
                .build();

        Request request = new Request.Builder()
                .url(UrlBuilder.build("mobile_api/pickup/cancel"))
                .post(body)
                .build();


        AppUtils.logDebug(tag, "Pickup ID to cancel: " + pickupID);
        AppUtils.logDebug(tag, "URL: " + UrlBuilder.build("mobile_api/pickup/cancel"));
        sendRequest(callback, request, PojoCancelOngoinPickup.class);
    }


    /**
     * Has no offline check of its own; sendRequest reports onStart and then onError when offline.
     * The timestamp comes from the "updated_on_get_booking" preference and is empty when none is
     * stored.
     */
    public void getBooking(final ApiCallback<PojoResponseGetBooking> callback) {
        String updatedOn = PreferenceHelper.getInstance().getString("updated_on_get_booking", "");

        String url = UrlBuilder.build("mobile_api/get_booking");

        FormBody body = new FormBody.Builder()
                    .add("updated_on", updatedOn)
                    .build();

        Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

        AppUtils.logDebug("Get Booking Body: ", "Updated on get_booking: " + updatedOn);
        AppUtils.logDebug("URL Get Bookings URL: ", url);

        sendRequest(callback, request, PojoResponseGetBooking.class);
    }

    /**
     * The empty form body exists only to make this a POST, since a Request.Builder with no body
     * sends GET.
     */
    public void checkVersion(final ApiCallback<PojoVersion> callback) {

        String url = UrlBuilder.build("mobile_api/check_version");

        FormBody body = new FormBody.Builder()
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        sendRequest(callback, request, PojoVersion.class);
    }

    /**
     * device_id is always sent and is empty when no "gcm_token" is stored. Email and password are
     * added only when non-empty (TextUtils.isEmpty also treats null as empty), so missing values
     * are left out rather than sent blank. firstName and lastName never enter the body.
     */
    public void login(String email, String password, String firstName, String lastName, final ApiCallback<PojoLogin> callback) {

        String url = UrlBuilder.build("mobile_api/login");

        String deviceid = PreferenceHelper.getInstance().getString("gcm_token", "");

        FormBody.Builder builder = new FormBody.Builder()
                .add("device_id", deviceid);

        if(!TextUtils.isEmpty(email))
            builder.add("user_email", email);

        if(!TextUtils.isEmpty(password))
            builder.add("user_password", password);

        FormBody body = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        sendRequest(callback, request, PojoLogin.class);
    }

    /**
     * awb is appended to the path as given; for example, "123" becomes mobile_api/track3/123
     * before UrlBuilder.build handles it.
     */
    public void trackPackage(String awb, final ApiCallback<PojoTrackingData> callback) {

        String url = UrlBuilder.build("mobile_api/track3/" + awb);

        Request request = new Request.Builder()
                .url(url)
                .build();

        sendRequest(callback, request, PojoTrackingData.class);
    }

    /**
     * Both guards fail before sendRequest, so neither calls onStart. An empty query gives onError
     * with an empty message, which callers can tell apart from the offline message.
     */
    public void searchArea(String query, final ApiCallback<PojoAreaList> callback) {
        if (AppUtils.isOffline(MyApp.getInstance())) {
            AppLogger.log(Log.ERROR, "Can not searching an area while offline mode.");
            callback.onError(MyApp.getInstance().getString(R.string.no_internet_connection));
        } else {
            if (AppUtils.isEmpty(query)) {
                AppLogger.log(Log.ERROR, "Can not searching an empty string.");
                callback.onError("");
            } else {


                // The query is joined into the path as given, e.g. "bandung" gives
                // mobile_api/area/bandung before UrlBuilder.build.
                String url = UrlBuilder.build("mobile_api/area/" + query);
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                AppLogger.log(Log.INFO, "Search area started for: " + url);
                AppUtils.logDebug("search area", url);
                sendRequest(callback, request, PojoAreaList.class);
            }
        }
    }


    /**
     * The five arguments fill the path segments in order. For example, ("A","B","C","1","123")
     * gives mobile_api/tariff2/A/B/C/1/123. A null argument is formatted by String.format as the
     * text "null".
     */
    public void checkTariff(String city, String service, String deliveryType, String weight, String postalCode, final ApiCallback<PojoTariffCheck> callback) {
        String url = UrlBuilder.build(String.format("mobile_api/tariff2/%s/%s/%s/%s/%s", city, service, deliveryType, weight, postalCode));
        Request request = new Request.Builder()
                .url(url)
                .build();

        sendRequest(callback, request, PojoTariffCheck.class);
    }

    /**
     * The seven location fields are always sent, and FormBody.Builder rejects null values for
     * them. The user fields are added only when a non-empty "USER_NAME_FORM" is stored, and email
     * and phone then go along even if they are empty.
     */
    public void checkPickup(String lat, String lon, String streetAddress, String addressAdditional, String postalCode, String selectedType, String adminArea, final ApiCallback<PojoResponseCheckPickup> callback) {

        FormBody.Builder builder = new FormBody.Builder()
                .add("lat", lat)
                .add("lon", lon)
                .add("address", streetAddress)
                .add("extra_detail", addressAdditional)
                .add("zip_code", postalCode)
                .add("vehicle_type", selectedType)
                .add("admin_area", adminArea);

        //add user data
        String userName = PreferenceHelper.getInstance().getString("USER_NAME_FORM", "");

        if(!TextUtils.isEmpty(userName))
        {
            String userEmail = PreferenceHelper.getInstance().getString("user_email", "");
            String userPhone = PreferenceHelper.getInstance().getString("user_phone", "");

            builder.add("user_email", userEmail);
            builder.add("user_phone", userPhone);
            builder.add("user_name", userName);

            AppUtils.logDebug(tag, "builder di tambah user_email dkk " + userName + " email " + userEmail + " phone " + userPhone );
        }

        FormBody body = builder.build();

        Request request = new Request.Builder()
                .url(UrlBuilder.build("mobile_api/pickup/check"))
                .post(body)
                .build();
        AppUtils.logDebug("Req pick url: ", UrlBuilder.build("mobile_api/pickup/check"));
        // FormBody writes from its stored name and value lists, so writing it into a buffer here
        // for logging leaves it whole for the real send.
        AppUtils.logDebug(tag, "param body " + bodyToString(body));
        sendRequest(callback, request, PojoResponseCheckPickup.class);
    }

    /**
     * Posts the three fields unchanged; OkHttp's form builder rejects a null value among them.
     */
    public void bookPickup(String pickupId, String response, String uniqueID, final ApiCallback<PojoResponseBookPickup> callback) {
        FormBody body = new FormBody.Builder()
                .add("pickup_id", pickupId)
                .add("response", response)
                .add("device_id", uniqueID)
                .build();

        Request request = new Request.Builder()
                .url(UrlBuilder.build("mobile_api/pickup/book"))
                .post(body)
                .build();

        sendRequest(callback, request, PojoResponseBookPickup.class);
    }

    /**
     * onStart runs here and again inside sendRequest, and the postal code input is joined into the
     * path as given.
     */
    public void searchPostalCode(String input, final ApiCallback<PojoZipItemList> callback) {
        String url = UrlBuilder.build("mobile_api/zip/" + input);
        callback.onStart("");

        Request request = new Request.Builder()
                .url(url)
                .build();

        AppLogger.log(Log.INFO, "Start postal code search, url: " + url);
        sendRequest(callback, request, PojoZipItemList.class);
    }

    /**
     * location must be non-null. %s formats each double with Double.toString, so (-6.2, 106.8)
     * gives mobile_api/location/-6.2/106.8 whatever the device locale is.
     */
    public void getOfficeLocations(Location location, ApiCallback<PojoOfficeLocationList> callback) {
        callback.onStart("");
        String url = UrlBuilder.build(String.format("mobile_api/location/%s/%s",
                location.getLatitude(),
                location.getLongitude()));

        Request request = new Request.Builder()
                .url(url)
                .build();

        sendRequest(callback, request, PojoOfficeLocationList.class);
    }

    /**
     * responseClass is PojoBase itself, so onSuccess receives only the base fields of the reply.
     */
    public void deleteBooking(String bookingID, ApiCallback<PojoBase> callback) {
        callback.onStart("");
        FormBody body = new FormBody.Builder()
                .add("booking_id", bookingID)
                .build();

        Request request = new Request.Builder()
                .url(UrlBuilder.build("mobile_api/delete_booking"))
                .post(body)
                .build();

        AppUtils.logDebug("URL Delete Bookings URL: ", UrlBuilder.build("mobile_api/delete_booking") + " params " + bookingID);
        sendRequest(callback, request, PojoBase.class);
    }

    /**
     * Used only to build debug log text; an IOException while writing yields the fixed text "did
     * not work" instead of propagating.
     */
    private static String bodyToString(final RequestBody body){
        try {
            final Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * The offline check here comes before sendRequest, so when offline the caller gets onError
     * without onStart. The six form fields are sent in the order shown, and postalCode is not
     * among them.
     */
    public void createBooking(String from, String to, String content, String note, String toEmail, String postalCode, String insuredValue, final ApiCallback<PojoBookingParent> callback) {
        if (AppUtils.isOffline(MyApp.getInstance())) {
            AppLogger.log(Log.ERROR, "Can not create New Package while offline mode.");
            callback.onError(networkErrorMessage);
        } else {

            FormBody body = new FormBody.Builder()
                    .add("from", from)
                    .add("to", to)
                    .add("content", content)
                    .add("note", note)
                    .add("to_email", toEmail)
                    .add("insured_value", insuredValue)
                    .build();

            Request request = new Request.Builder()
                    .url(UrlBuilder.build("mobile_api/create_booking"))
                    .post(body)
                    .build();

            AppUtils.logDebug(tag, "param body " + bodyToString(body));
            sendRequest(callback, request, PojoBookingParent.class);
        }
    }

    /**
     * Calls onStart before the offline check, so unlike createBooking the caller sees onStart even
     * when offline. The request goes to the geocoding service directly, not through UrlBuilder.
     */
    public void reverseGeocode(final LatLng latLng, GenericCallback<Address> callback) {
        callback.onStart("");

        // Doubles formatted with %s use Double.toString, so the decimal point is always a dot;
        // e.g. (-6.2, 106.8) gives latlng=-6.2,106.8.
        final String url = String.format("http://maps.googleapis.com/maps/api/geocode/json?latlng=%s,%s", latLng.latitude, latLng.longitude);


        if (AppUtils.isOffline(MyApp.getInstance())) {
            AppLogger.log(Log.ERROR, "Can not get map data while offline mode.");
            callback.onError(networkErrorMessage);
        } else {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            AppLogger.log(Log.INFO, String.format("Get address at URL: %s", url));

            // Stored in the shared call field like every other request, so cancelCurrentCall can
            // stop a lookup that is still pending.
            call = app.httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AppLogger.log(Log.ERROR, String.format("Request geocoding failure. URL: %s", url), e);
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(networkErrorMessage);
                        }
                    });
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // Same handling as in logout: the response is closed, the status code is
                    // reported, and then the method throws.
                    if (!response.isSuccessful()) {
                        response.close();
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError("Error code " + response.code());
                            }
                        });
                        throw new IOException("Unexpected code: " + response);
                    }

                    JSONObject jsonObject;
                    PojoGeocodingResults results;
                    try {
                        jsonObject = new JSONObject(response.body().string());
                        // A missing status or ZERO_RESULTS gives "Location beyond our reach."; any
                        // other status, including error statuses, goes on to parsing.
                        if (jsonObject.has("status") && !jsonObject.getString("status").equalsIgnoreCase("ZERO_RESULTS")) {
                            results = gson.fromJson(jsonObject.toString(), PojoGeocodingResults.class);
                            // Built before any result is examined and delivered through onSuccess
                            // even if no result matches, so callers can receive an Address with
                            // none of its fields set.
                            final Address address = new Address(LocaleProvider.getInstance().getLocale());
                            if (results.getResults().length != 0) {
                                AppLogger.log(Log.INFO, "ApiClient - Address is available");
                                // Uses only the first result whose types include street_address or
                                // route; the break below stops the scan there.
                                for (int i = 0; i < results.getResults().length; i++) {
                                    if (Arrays.asList(results.getResults()[i].getTypes()).contains("street_address") ||
                                            Arrays.asList(results.getResults()[i].getTypes()).contains("route")) {
                                        AppUtils.logDebug("ApiClient","Address FOUND at " + i);

                                        // Getting address detail
                                        String[] addressType;
                                        // Each component can set several fields, and a later
                                        // component with the same type overwrites an earlier
                                        // value, e.g. a second postal_code component replaces the
                                        // first.
                                        for (int j = 0; j < results.getResults()[i].getAddressComponents().length; j++) {
                                            addressType = results.getResults()[i].getAddressComponents()[j].types;
                                            // Finding route
                                            if (Arrays.asList(addressType).contains("route")) {
                                                String route = results.getResults()[i].getAddressComponents()[j].longName;
                                                address.setThoroughfare(route);
                                                AppLogger.log(Log.INFO, "ApiClient - Route (for thorough fare): " + route);
                                            }
                                            // Finding postal  code
                                            if (Arrays.asList(addressType).contains("postal_code")) {
                                                String postalCode = results.getResults()[i].getAddressComponents()[j].longName;
                                                address.setPostalCode(postalCode);
                                                AppLogger.log(Log.INFO, "ApiClient - Postal code: " + postalCode);
                                            }
                                            // Finding administrative area level 3 (for locality)
                                            if (Arrays.asList(addressType).contains("administrative_area_level_3")) {
                                                String subAdminArea = results.getResults()[i].getAddressComponents()[j].longName;
                                                address.setLocality(subAdminArea);
                                                AppLogger.log(Log.INFO, "ApiClient - Admin area lv. 3 (as locality): " + subAdminArea);
                                            }
                                            // Finding administrative area level 1 (for admin area)
                                            if (Arrays.asList(addressType).contains("administrative_area_level_1")) {
                                                String adminArea = results.getResults()[i].getAddressComponents()[j].longName;
                                                address.setAdminArea(adminArea);
                                                AppLogger.log(Log.INFO, "ApiClient - Admin area lv. 1 (as admin area): " + adminArea);
                                            }
                                        }

                                        // Keeps the text before the first comma; "Jl. Merdeka 5,
                                        // Bandung, Indonesia" becomes "Jl. Merdeka 5", and a
                                        // string without commas is kept whole.
                                        String addressLine = results.getResults()[i].getFormattedAddress();
                                        if(addressLine.split(",").length >= 0) {
                                            addressLine = addressLine.split(",")[0];
                                        }

                                        address.setAddressLine(0, addressLine);

                                        AppLogger.log(Log.INFO, "ApiClient - Formatted address: " + addressLine);

                                        break;
                                    }
                                }
                            } else {
                                AppLogger.log(Log.ERROR, "Address is empty");
                            }
                            // Posted whether or not any result matched.
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        callback.onSuccess(address);
                                    } catch (NetworkOnMainThreadException e) {
                                        e.printStackTrace();
                                        callback.onError("Internal error, please restart your app.");
                                    }
                                }
                            });
                        } else {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError("Location beyond our reach.");
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Raised when the body is not a JSON object.
                        e.printStackTrace();
                        AppLogger.log(Log.ERROR, "JSONException saat parsing Geocoding response.", e);
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError("JSONException saat parsing Geocoding response.");
                            }
                        });
                    } catch (NullPointerException e) {
                        AppLogger.log(Log.ERROR, "NullPointerException saat parsing Geocoding response.", e);
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError("NullPointerException saat parsing Geocoding response.");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Cancels only the call stored last; earlier requests keep running. A cancelled call still in
     * flight reaches its Callback's onFailure, which reports the generic network message.
     */
    public void cancelCurrentCall() {
        if (call != null) {
            AppUtils.logDebug("current call", "executed " + call.isExecuted());
            call.cancel();
        }
    }

    /**
     * Each post goes through a new Handler on the main looper, so callbacks run after the current
     * main-thread work, in the order they were posted.
     */
    private void runOnMainThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }
}
