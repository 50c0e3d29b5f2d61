package app.net.config;

import WVwVwVVVwV.WWWvVwvWvv_2;

import java.util.HashMap;

public class ClientConfig {

    public ClientConfig(WWWvVwvWvv_2 frameworkProvider) {
        new HashMap<>();
    }

}
