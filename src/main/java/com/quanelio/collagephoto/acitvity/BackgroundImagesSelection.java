/*
 * Screen that fetches background images from a remote API and shows them in a two-column staggered
 * grid. onCreate sets up the toolbar and grid, then getDataFromServerUrl starts an asynchronous
 * Retrofit call behind a progress dialog the user cannot cancel. Both callbacks dismiss that
 * dialog. On success the grid gets a BgImagesList adapter, and tapping an item broadcasts the
 * chosen entry under GlobalClass.mBGChanger and closes the screen.
 */
package com.quanelio.collagephoto.acitvity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.GlobalClass;
import com.quanelio.collagephoto.adapter.BgImagesList;
import com.quanelio.collagephoto.api.ApiClient;
import com.quanelio.collagephoto.api.ApiInterface;
import com.quanelio.collagephoto.model.BackgroundApiResponse;
import com.quanelio.collagephoto.model.RequestParams;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackgroundImagesSelection extends AppCompatActivity{

    RecyclerView recyclerView;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_bg_changer_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(flowlayoutmanager.R.string.app_name));

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells the RecyclerView that adapter changes never alter its own size, which lets it skip
        // some layout passes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        getDataFromServerUrl();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button acts like Back. Returning false reports the item as not consumed.
        if (item.getItemId()== android.R.id.home)
            onBackPressed();
        return false;
    }

    public void getDataFromServerUrl(){
        pDialog = new ProgressDialog(BackgroundImagesSelection.this);
        pDialog.setMessage("Please wait...");
        // Because the dialog cannot be cancelled, it stays up until one of the callbacks below
        // dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();
        ApiInterface apiService = ApiClient.getBackgroundClient().create(ApiInterface.class);
        RequestParams rp = new RequestParams();
        // The request carries this action name in its parameters.
        rp.setAction("getBackgroundImageUrls");
        Call<BackgroundApiResponse> call = apiService.getBackgrounds(rp);
        call.enqueue(new Callback<BackgroundApiResponse>() {
            @Override
            public void onResponse(Call<BackgroundApiResponse> call, final Response<BackgroundApiResponse> response) {
                // Checked first because the dialog may already be gone by the time the response
                // arrives.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // A null body or a null list leaves the grid empty and shows no message. Only the
                // failure callback shows a toast.
                if (response.body() != null && response.body().getResponse().getBackgrounds() != null){
                    BgImagesList adapter = new BgImagesList(BackgroundImagesSelection.this,response.body().getResponse().getBackgrounds());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.SetOnItemClickListener(new BgImagesList.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Send the chosen background URL back to the editor
                            Intent i = new Intent(GlobalClass.mBGChanger);
                            // The entry is read again from the same response list the adapter was
                            // built from, so the tapped position maps to the same item.
                            i.putExtra("pos", response.body().getResponse().getBackgrounds().get(position));
                            sendBroadcast(i);
                            finish();
                        }
                    });
                }
            }
            @Override
            public void onFailure(Call<BackgroundApiResponse> call, Throwable t) {
                Log.e("Poetry", t.toString());
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Every failure shows this same message, whatever its cause.
                Toast.makeText(BackgroundImagesSelection.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
