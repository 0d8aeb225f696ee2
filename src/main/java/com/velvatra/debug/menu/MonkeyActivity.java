/*
 * Screen for submitting a test run to a remote platform: it shows the app ID, fills in the local
 * IPv4 address when the refresh button is tapped, and on send posts target time, IP, app ID and
 * tester as a form through a Retrofit MonkeyService. The HTTP client, Retrofit instance and
 * service are built once per activity in an instance initializer, before any lifecycle call. The
 * response callback reads a JSON map, toasts its result or the HTTP message, and closes the screen
 * three seconds after a code of 8000; failures toast the exception. As elsewhere, each method
 * yields to PatchDispatcher.dispatch when it reports isSupported.
 */
package com.velvatra.debug.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.core.http.HttpLoggingInterceptor;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debug.R;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.base.BaseActivity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@Route(path = "/monkey/entry")
public class MonkeyActivity extends BaseActivity {
    public final retrofit2.Retrofit retrofit;
    public final okhttp3.OkHttpClient httpClient;
    public final MonkeyService monkeyService;

    {
        // Runs at construction, so every MonkeyActivity instance gets its own client and service,
        // and the logging interceptor sees each request.
        httpClient = new OkHttpClient().newBuilder()
                .addInterceptor(new HttpLoggingInterceptor()).build();
        // Endpoint paths in MonkeyService resolve against this base URL, which must end with a
        // slash for Retrofit to accept it.
        retrofit = new Retrofit.Builder().baseUrl("https://testplatform.example/").client(httpClient).addConverterFactory(GsonConverterFactory.create()).build();
        monkeyService = retrofit.create(MonkeyService.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_monkey_activity;
    }

    @Override
    public void initView() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 8446, 0).isSupported) {
            super.initView();
            TextView appid_tv = findViewById(R.id.app_id_tv);
            appid_tv.setText(EnvironmentService.getInstance().getAppId());
            TextView ip_tv = findViewById(R.id.ip_tv);
            EditText time_et = findViewById(R.id.time_et);
            EditText tester_et = findViewById(R.id.tester_et);
            // The IP field keeps the layout's initial text until refresh is tapped, and send
            // submits whatever it shows at that moment.
            findViewById(R.id.refresh_btn).setOnClickListener((v) -> MonkeyActivity.refreshIpAddress(ip_tv, v));
            findViewById(R.id.send_btn).setOnClickListener((v) -> {
                this.sendMonkeyRequest(time_et, ip_tv, appid_tv, tester_et, v);
            });

        }
    }

    public static void refreshIpAddress(final TextView ip_tv, final View v) {
        if (!PatchDispatcher.dispatch(new Object[]{ip_tv, v}, null, true, 8446, 3).isSupported) {
            // Always asks for IPv4; an empty string is shown when no address is found or
            // enumeration fails.
            String localIp = getLocalIp(true);
            ip_tv.setText(localIp);
        }
    }

    private void sendMonkeyRequest(final EditText time_et, final TextView ip_tv, final TextView appid_tv
            , final EditText tester_et, final View v) {
        if (!PatchDispatcher.dispatch(new Object[]{time_et, ip_tv, appid_tv, tester_et, v}, this, false, 8446, 2).isSupported) {
            // Only the time is trimmed; IP, app ID and tester are sent as displayed or typed.
            // enqueue runs the call asynchronously and reports to the anonymous callback.
            this.monkeyService.submitMonkeyTest(time_et.getText().toString().trim(), ip_tv.getText().toString(), appid_tv.getText().toString(), tester_et.getText().toString()).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                    if (!PatchDispatcher.dispatch(new Object[]{call, response}, this, false, 8445, 0).isSupported) {
                        System.out.println();
                        // Retrofit leaves the body null for non-2xx responses, so those land in
                        // the showError branch with the HTTP reason message.
                        if (response.body() != null) {
                            // With the Gson converter and an Object return type, a JSON object
                            // body arrives as a Map; result and code are optional keys.
                            Map<String, Object> map = (Map<String, Object>) response.body();
                            Object result = map.get("result");
                            if (result != null) {
                                MonkeyActivity.this.runOnUiThread(() -> {
                                    this.showResult(result);
                                });
                            }

                            Object code = map.get("code");
                            // Compares the string form of code, so only a value that prints as
                            // 8000 schedules the close.
                            if (code != null && code.toString().equals("8000")) {
                                // Posted on the send button, so finish runs about three seconds
                                // later on the UI thread, after the result toast has appeared.
                                MonkeyActivity.this.findViewById(R.id.send_btn).postDelayed(() -> {
                                    this.finishActivity();
                                }, 3000L);
                            }
                        } else {
                            MonkeyActivity.this.runOnUiThread(() -> {
                                this.showError(response);
                            });
                        }

                    }
                }

                @Override
                public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                    if (!PatchDispatcher.dispatch(new Object[]{call, t}, this, false, 8445, 1).isSupported) {
                        // Covers network errors and exceptions while building or decoding the
                        // call; the toast shows the throwable's string form.
                        t.printStackTrace();
                        MonkeyActivity.this.runOnUiThread(() -> {
                            Toast.makeText(MonkeyActivity.this.getBaseContext(), String.valueOf(t), Toast.LENGTH_LONG).show();
                        });
                    }
                }

                private void showError(Response<Object> response) {
                    if (!PatchDispatcher.dispatch(new Object[]{response}, this, false, 8445, 2).isSupported) {
                        Toast.makeText(MonkeyActivity.this.getBaseContext(), response.message(), Toast.LENGTH_LONG).show();
                    }
                }

                private void finishActivity() {
                    if (!PatchDispatcher.dispatch(new Object[0], this, false, 8445, 3).isSupported) {
                        MonkeyActivity.this.finish();
                    }
                }

                private void showResult(Object result) {
                    if (!PatchDispatcher.dispatch(new Object[]{result}, this, false, 8445, 4).isSupported) {
                        Toast.makeText(MonkeyActivity.this.getBaseContext(), result.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    // First non-loopback IPv4 address, or an IPv6 address without its zone index when useIPv4 is false.
    public static String getLocalIp(boolean useIPv4) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Boolean(useIPv4)}, null, true, 8446, 1);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else {
            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                Iterator interfaceIterator = interfaces.iterator();

                // The outer label lets the inner check end both loops once interfaces run out; the
                // first matching address returns immediately.
                interfacesLoop:
                while (true) {
                    while (true) {
                        if (!interfaceIterator.hasNext()) {
                            break interfacesLoop;
                        }

                        NetworkInterface intf = (NetworkInterface) interfaceIterator.next();
                        List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                        Iterator addressIterator = addrs.iterator();

                        while (addressIterator.hasNext()) {
                            InetAddress addr = (InetAddress) addressIterator.next();
                            if (!addr.isLoopbackAddress()) {
                                String sAddr = addr.getHostAddress();
                                boolean isIPv4 = sAddr.indexOf(':') < 0;
                                if (useIPv4) {
                                    if (isIPv4) {
                                        return sAddr;
                                    }
                                } else if (!isIPv4) {
                                    int delim = sAddr.indexOf('%');
                                    // Drops the zone suffix and uppercases: fe80::1%wlan0 becomes
                                    // FE80::1.
                                    return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Reached when no interface has a matching address or any exception was caught while
            // listing them.
            return "";
        }
    }

    /**
     * Each call posts a form-encoded body with fields target_time, ip, appid and tester to
     * monkey_web/android/main.
     */
    public interface MonkeyService {
        @FormUrlEncoded
        @POST("monkey_web/android/main")
        Call<Object> submitMonkeyTest(@Field("target_time") String targetTime, @Field("ip") String ip, @Field("appid") String appId, @Field("tester") String tester);
    }
}
