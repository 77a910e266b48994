package com.eltavo.app.restservices;

import com.datadog.android.log.Logger;
import com.eltavo.app.PFApplication;
import com.eltavo.app.models.StepUpData;
import retrofit2.Call;

// Declared in Java so that its parameters are platform types: the app's callbacks implement it with
// both Call<T> and Call<T>? (and StepUpData?), which a Kotlin interface can't serve at once.
public interface ServiceCallback<T> {
    void onResponse(Call<T> call, T response);
    void onFailure(Call<T> call, Throwable t);
    /**
     * Default only logs the description; if the logger is null, nothing is recorded.
     */
    default void onChallenge(Call<T> call, StepUpData stepUpData) {
        Logger logger = PFApplication.Companion.getApplication().getLogger();
        if (logger != null) logger.e("ServiceCallback.onChallenge;Unhandled step-up;" + stepUpData.getStepUpDescription(), null);
    }
}
