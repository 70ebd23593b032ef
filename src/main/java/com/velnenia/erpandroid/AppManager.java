package com.velnenia.erpandroid;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.image.PreferenceHelper;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.velnenia.erpandroid.interfaces.NoneUserService;

import retrofit2.Retrofit;

/**
 * The app's one init. The ERP server is the setting server_url: the preference of that name, else
 * the string resource. Answers of the server are handed to the main thread.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    public String serverUrl;
    public NoneUserService noneUserService;

    public static AppManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        serverUrl = new PreferenceHelper(application).getString("server_url", application.getString(R.string.server_url));
        Handler mainHandler = new Handler(Looper.getMainLooper());
        noneUserService = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(NoneUserService.class);
    }
}
