/*
 * Builds one flat list in which each region's name row is followed by its indented countries. The
 * rows list holds null at the title positions, so tapping a title does nothing. A country tap
 * records the choice in RegionRegistry, shows a modal wait dialog and runs CountryTask. The task's
 * background query stores the servers and starts alarm polling. Back on the UI thread the dialog
 * closes, and then either the main screen opens or a failure toast appears.
 */
package com.elvoro.iVMS4520.ui.control.loading.country;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.business.cloud.CloudServerManager;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.business.interfaces.AddressResult;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.loading.StartupRouter;
import com.elvoro.iVMS4520.ui.control.loading.country.model.City;
import com.elvoro.iVMS4520.ui.control.loading.country.model.Region;
import com.elvoro.iVMS4520.ui.control.loading.country.model.RegionRegistry;

import java.util.ArrayList;

/**
 * Lists the regions of R.array.hik_online_region with their countries. Choosing a country asks the
 * center server for that country's DDNS and alarm servers, stores the country and both servers,
 * and opens the main screen.
 */
public class SelectCountryActivity extends Activity {
    /**
     * Read from the launching intent and passed to StartupRouter so the main screen knows how the
     * app was started.
     */
    boolean fromNotification = false;
    /** One row per region title (null) or country. */
    final ArrayList<City> rows = new ArrayList<City>();
    ProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.kSelectCountry);
        fromNotification = getIntent().getBooleanExtra("is_from_notification", false);

        // Regions must be loaded before getRegions is read below.
        RegionRegistry.getInstance().loadRegions(this);
        // titles and rows are filled in step, so one list position indexes both; a region with two
        // countries adds null, c1, c2 to rows and name, "    c1", "    c2" to titles.
        ArrayList<String> titles = new ArrayList<String>();
        for (Region region : RegionRegistry.getInstance().getRegions()) {
            rows.add(null);
            titles.add(region.getName());
            for (City city : region.getCities()) {
                rows.add(city);
                titles.add("    " + city.getName());
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = rows.get(position);
                // Region title rows hold null and are ignored when tapped.
                if (city != null) {
                    selectCountry(city.getCode());
                }
            }
        });
        setContentView(listView);
    }

    final void selectCountry(int countryId) {
        RegionRegistry.getInstance().selectCity(countryId);
        // Indeterminate and not cancelable, so no other country can be picked while the query
        // runs.
        waitDialog = ProgressDialog.show(this, null, getString(R.string.kLoading), true, false);
        new CountryTask(countryId).execute();
    }

    /**
     * Queries the country's servers off the UI thread; stores them only when the query succeeds.
     */
    final class CountryTask extends AsyncTask<Void, Void, Boolean> {
        final int countryId;

        CountryTask(int countryId) {
            this.countryId = countryId;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            AddressResult result = new AddressResult();
            // On a failed query nothing is stored and alarm polling does not start.
            if (!CloudServerManager.getInstance().queryCountryAddresses(countryId, result)) {
                return false;
            }
            // Runs on the background thread; alarm polling starts only after the country and both
            // servers are stored.
            CloudServerManager.getInstance().setCountryId(countryId);
            CloudServerManager.getInstance().setDdnsServer(result.ddnsServer);
            CloudServerManager.getInstance().setAlarmServer(result.alarmServer);
            DeviceBusinessImpl.getInstance().startAlarmPolling();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // Dismissed on both outcomes; after a failure the list stays open for another choice.
            waitDialog.dismiss();
            if (ok) {
                StartupRouter.getInstance().openMainScreen(SelectCountryActivity.this, fromNotification);
            } else {
                ToastUtil.makeToast(SelectCountryActivity.this, R.string.kSelectCountryFailed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
