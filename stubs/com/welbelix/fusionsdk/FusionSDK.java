// Stand-in for the aggregating framework's entry point (FusionSDK, outside code): holds the Application the host hands it.
package com.welbelix.fusionsdk;

import android.app.Application;

public class FusionSDK {
    private static final FusionSDK INSTANCE = new FusionSDK();
    private Application application;

    public static FusionSDK getInstance() {
        return INSTANCE;
    }

    /** Called by the host (example or test). */
    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
