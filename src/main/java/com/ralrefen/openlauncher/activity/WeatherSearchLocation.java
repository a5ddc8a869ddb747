/*
 * Lets the user type a place name, search for it with WeatherHelper.searchLocations and return the
 * picked SearchLocation to the caller. The query starts from the keyboard's search action. The
 * callback's UI work runs on the UI thread and swaps the adapter's list, showing the no-data text
 * on failure. Picking a row hides the keyboard and finishes with RESULT_OK and the location in the
 * "data" extra. The outer container and the back icon both finish with RESULT_CANCELED.
 */
package com.ralrefen.openlauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.adapter.WeatherSearchLocationAdapter;
import com.ralrefen.openlauncher.adapter.SearchLocationListener;
import com.ralrefen.openlauncher.capture.WeatherHelper;
import com.ralrefen.openlauncher.model.SearchLocation;
import com.zallator.apps.view.EditTextExt;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import java.util.ArrayList;

public class WeatherSearchLocation extends AppCompatActivity {

    @BindView(R.id.activity_search_location_et)
    EditTextExt etSearch;
    @BindView(R.id.activity_search_location_rcView)
    RecyclerView rcView;
    @BindView(R.id.activity_search_location_tvNoData)
    TextViewExt tvNoData;
    @BindView(R.id.activity_search_location_pb)
    ProgressBar pb;

    private WeatherSearchLocationAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        ButterKnife.bind(this);

        // A tap on the outer container acts like the back icon. It drops focus and hides the
        // keyboard, then sets RESULT_CANCELED before onBackPressed finishes the activity.
        findViewById(R.id.activity_search_location_all)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etSearch.clearFocus();
                        InputMethodManager manager = (InputMethodManager)
                                getSystemService(Activity.INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                        setResult(RESULT_CANCELED);
                        onBackPressed();
                    }
                });

        findViewById(R.id.activity_search_location_ivBack)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etSearch.clearFocus();
                        InputMethodManager manager = (InputMethodManager)
                                getSystemService(Activity.INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                        setResult(RESULT_CANCELED);
                        onBackPressed();
                    }
                });

        // Focusing the field and toggling the soft keyboard let the user type as soon as the
        // screen opens.
        etSearch.requestFocus();
        InputMethodManager manager = (InputMethodManager)
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(2, 1);

        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setHasFixedSize(true);
        adapter = new WeatherSearchLocationAdapter(this);
        adapter.setListener(new SearchLocationListener() {
            @Override
            public void onLocationSelected(SearchLocation searchLocation) {
                etSearch.clearFocus();
                InputMethodManager manager = (InputMethodManager)
                        getSystemService(Activity.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                Intent intent = new Intent();
                intent.putExtra("data", searchLocation);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onTouched() {
                etSearch.clearFocus();
                InputMethodManager manager = (InputMethodManager)
                        getSystemService(Activity.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        });
        rcView.setAdapter(adapter);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action starts a query; for any other action the method
                // returns false, leaving the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Spaces are encoded by hand before the query is sent, so "New York" becomes
                    // "New%20York". A field of only spaces is therefore not empty and still starts
                    // a search.
                    final String text = etSearch.getText().toString().replaceAll(" ", "%20");
                    if (text.isEmpty()) {
                        // For an empty field the method returns false, so the editor handles the
                        // action itself; no search runs and no progress bar appears.
                        return false;
                    } else {
                        // While the request runs, the progress bar shows and any earlier no-data
                        // text is hidden.
                        pb.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                        WeatherHelper.searchLocations(text, new WeatherHelper.SearchCallback() {
                            @Override
                            public void onSuccess(final ArrayList<SearchLocation> locations) {
                                // Views and the adapter are changed only inside runOnUiThread,
                                // whatever thread the callback arrives on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pb.setVisibility(View.GONE);
                                        // Success replaces the whole list. An empty result leaves
                                        // the no-data text hidden.
                                        adapter.locations.clear();
                                        adapter.locations.addAll(locations);
                                        adapter.notifyDataSetChanged();
                                    }
                                });

                            }

                            @Override
                            public void onFailure(String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Failure clears old results and shows the no-data text;
                                        // the message argument is not used.
                                        pb.setVisibility(View.GONE);
                                        tvNoData.setVisibility(View.VISIBLE);
                                        adapter.locations.clear();
                                        adapter.notifyDataSetChanged();

                                    }
                                });
                            }
                        });

                    }
                    // A non-empty search reports the action as handled, so the editor does not act
                    // on it again.
                    handled = true;
                }
                return handled;
            }
        });

    }
}
