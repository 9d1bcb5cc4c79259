/*
 * Two nested holders: getResponse().getBackgrounds() gives the list of background URL strings in
 * the JSON shape shown below.
 */
package com.quanelio.collagephoto.model;

import java.util.List;

// {"response":{"backgrounds":["url", ...]}}
public class BackgroundApiResponse {

    private Data response;

    public Data getResponse() {
        return response;
    }

    public static class Data {

        private List<String> backgrounds;

        public List<String> getBackgrounds() {
            return backgrounds;
        }
    }
}
