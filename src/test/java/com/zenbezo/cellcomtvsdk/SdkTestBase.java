package com.zenbezo.cellcomtvsdk;

import com.norrira.cellcomtv.AppTestBase;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.enums.CTVClientType;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.AbsCTVController;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVCurrentVersionController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.AbsCTVPrivateController;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** SDK tests against the local backend: the server configuration is read from it first, as the start does, and no digest session is carried over. */
public abstract class SdkTestBase extends AppTestBase {

    @Before
    public void loadServerConfiguration() {
        CTVSessionManager.getInstance().resetAuth();
        NorriraTvSDK.setServerConfiguration(new CTVCurrentVersionController().startSync());
    }

    /** Points the SDK at another server as the app's init does (null: back to the app's setting) and drops the built clients and digest session. */
    public static void pointSdkAt(String baseUrl) {
        NorriraTvSDK.init(RuntimeEnvironment.getApplication(), CTVClientType.MOBILE).baseUrl(baseUrl != null ? baseUrl
                : RuntimeEnvironment.getApplication().getString(com.norrira.cellcomtv.R.string.base_url));
        AbsCTVController.resetRetrofit(0, true);
        AbsCTVPrivateController.resetRetrofit();
        CTVSessionManager.getInstance().resetAuth();
    }

    /** Keeps the one answer a controller gives its listener. */
    public static class Answer<T> implements ICTVResponse<T> {
        public volatile CTVResponse<T> response;
        public volatile Throwable error;

        @Override
        public void onSuccess(CTVResponse<T> r) {
            response = r;
        }

        @Override
        public void onError(CTVResponseType type, Throwable t) {
            error = t;
        }

        public Answer<T> await() {
            waitFor("the controller's answer", () -> response != null || error != null);
            return this;
        }
    }
}
