/*
 * Runs one Flickr search off the main thread and turns the JSON reply into a list of medium-size
 * photo URLs. The constructor stores the inputs; doInBackground builds the query, reads the whole
 * reply and parses it; onPostExecute passes the result back.
 */
package com.quanelio.collagephoto.api;

import android.content.Context;
import android.os.AsyncTask;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.model.FlickerPhotoData;
import com.quanelio.collagephoto.model.FlickerPhotosData;
import com.quanelio.collagephoto.utils.FlickrSearchOnResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Flickr photo search (flickr.photos.search, url_m) on the flickr_search_url setting. Hands the
 * photos, or null on any failure, to the listener on the main thread.
 */
public class SearchFlickerPhotos extends AsyncTask<Void, Void, FlickerPhotosData> {

    private Context context;
    private String text;
    private FlickrSearchOnResult listener;

    public SearchFlickerPhotos(Context context, String text, FlickrSearchOnResult listener) {
        this.context = context;
        this.text = text;
        this.listener = listener;
    }

    @Override
    protected FlickerPhotosData doInBackground(Void... params) {
        try {
            // The key and the search text are URL-encoded, so a search for "red car" is sent as
            // red+car.
            String url = context.getString(R.string.flickr_search_url)
                    + "?method=flickr.photos.search&api_key=" + URLEncoder.encode(context.getString(R.string.flickr_api_key), "UTF-8")
                    + "&text=" + URLEncoder.encode(text, "UTF-8")
                    + "&extras=url_m&format=json&nojsoncallback=1";
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            try {
                // The "\A" delimiter makes next() return the whole stream as one token. An empty
                // body throws, and that ends in the catch below.
                String body = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                // With format=json and nojsoncallback=1, the body is a plain JSON object that
                // JSONObject can parse directly.
                JSONArray photo = new JSONObject(body).getJSONObject("photos").getJSONArray("photo");
                List<FlickerPhotoData> photos = new ArrayList<FlickerPhotoData>();
                for (int i = 0; i < photo.length(); i++) {
                    // Flickr leaves url_m out when it has no medium size
                    if (photo.getJSONObject(i).has("url_m"))
                        photos.add(new FlickerPhotoData(photo.getJSONObject(i).getString("url_m")));
                }
                return new FlickerPhotosData(photos);
            } finally {
                // Runs on both success and parse failure, so the connection is released either
                // way.
                con.disconnect();
            }
        } catch (Exception e) {
            // Any failure ends here, including HTTP error replies, for which getInputStream
            // throws; the listener must therefore handle null.
            return null;
        }
    }

    @Override
    protected void onPostExecute(FlickerPhotosData data) {
        // Called on the main thread, so the listener may update views directly.
        listener.onResultReceived(data);
    }
}
