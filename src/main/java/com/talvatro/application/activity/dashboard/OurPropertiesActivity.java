/*
 * Lists properties near the device and, once one is picked, leads to the dashboard. On create it
 * asks for or reads the fine location, then starts a worker thread that requests the property
 * asset for that latitude and longitude and blocks on its own monitor; the response fills the
 * header image, the title and the list. A row click records the chosen corpProp, interrupts that
 * worker and starts a second one that downloads the global asset and then its background image.
 * The image callback wakes the current worker through notifySplashThread, and the woken worker
 * pushes the next activity and finishes this one.
 */
package com.talvatro.application.activity.dashboard;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.inject.Inject;
import com.obtaza.component.view.listview.LockableListView;
import com.talvatro.R;
import com.talvatro.application.SessionAssetsApplication;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.SharePreferences;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.activity.HomeActivity;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.asset.GlobalAsset;
import com.talvatro.domain.model.asset.PropertyAsset;
import com.talvatro.domain.model.property.dashboard.PropertyItem;
import com.talvatro.domain.service.asset.AssetService;
import com.talvatro.infrastructure.local.GPSTracker;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import java.util.ArrayList;
import java.util.Arrays;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_our_properties)
public class OurPropertiesActivity extends AbstractFragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * Shared-preference key under which onItemClick stores the chosen property's corpProp;
     * SwitchPropertyFragment declares the same key string.
     */
    public static final String CORPPROP_ID = "CORPPROP_ID";
    public static final String RAPID_RESERVE_MINUTES = "RAPID_RESERVE_MINUTES";
    /**
     * Preference key for the rapid reserve id, which a row click resets to "-1".
     */
    public static final String RAPID_RESERVE_ID = "RAPID_RESERVE_ID";
    /**
     * The current worker thread, and also the monitor it waits on. Each start method replaces it,
     * so notifySplashThread and onDestroy reach only the most recently started worker.
     */
    private Thread mSplashThread;

    @Inject
    private AssetService mAssetService;

    @Inject
    private SessionAssetsApplication mAssetSession;

    @InjectView(R.id.activity_our_properties_imageview_image_header)
    private ImageViewVolley mImageViewVolley;

    @InjectView(R.id.activity_our_properties_textview)
    private TextView mOurPropertiesTextView;

    @Inject
    protected SharePreferences mSharedPreferences;

    @InjectView(R.id.fragment_our_properties_lockable_listview)
    protected LockableListView mOurPropertiesListView;

    private PropertyAdapter mAdapter;
    /**
     * Both stay 0.0 when the permission is refused or GPSTracker cannot get a location, and that
     * 0.0, 0.0 pair is then sent with the property request.
     */
    private double latitude = 0d;
    private double longitude = 0d;

    /**
     * Set in onCreate and passed as the Activity to the ActivityCompat permission calls.
     */
    private OurPropertiesActivity mActivity = null;
    /**
     * Request code sent with requestPermissions and matched in onRequestPermissionsResult; results
     * for any other code fall through the switch without starting a worker.
     */
    private static final int MY_PERMISSIONS_ACCESS_FINE_LOCATION = 1;

    /**
     * Starts a worker thread that requests the property data and then blocks. Once woken through
     * notifySplashThread, it pushes HomeActivity and finishes this activity; interrupted, it ends
     * without leaving the screen.
     */
    private void startThreadGoToMainScreen() {
        mSplashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Inside the anonymous Thread, this is the thread object itself, the same
                    // object mSplashThread refers to. So notifySplashThread locks and wakes this
                    // monitor.
                    synchronized (this) {
                        // get property data and display.
                        downloadPropertyData();
                        // wait releases the monitor while blocked. The lock is held from before
                        // the download call until here, so a notifySplashThread from a callback on
                        // another thread blocks until the worker is waiting, and the wake-up
                        // cannot land before wait and be lost.
                        wait();
                    }
                    // Pushing and finishing must run on the UI thread, so the worker posts them
                    // there instead of calling them itself.
                    runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // push HOME
                                pushActivity(HomeActivity.class);
                                // finish removes this screen from the back stack, so Back from
                                // HomeActivity does not return to the list.
                                finish();
                            }
                    });
                } catch (InterruptedException ex) {
                    // Interrupts come from onDestroy and from startThreadGoToDashboard replacing
                    // this worker.
                    return;
                }

            }
        };
        mSplashThread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            mActivity = this;
            // Stays blank until a brandInfo title arrives with the property asset.
            mOurPropertiesTextView.setText("");

            //Check if GPS is allowed
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, ACCESS_FINE_LOCATION)) {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(mActivity, new String[]{ACCESS_FINE_LOCATION}, MY_PERMISSIONS_ACCESS_FINE_LOCATION); }
                else {
                    // Refused once already: the properties load without a location, as they do
                    // after a refusal in onRequestPermissionsResult.
                    startThreadGoToMainScreen();
                }
            } else {
                // Permission is already held, so the location is read right away, before the
                // worker sends it.
                GPSTracker myTracker = new GPSTracker(this);
                if (myTracker.canGetLocation()) {
                    latitude = myTracker.getLatitude();
                    longitude = myTracker.getLongitude();
                }

                startThreadGoToMainScreen();
            }

        }
        catch (Exception e) {
            // Any exception is only printed; if it is thrown before a start call, no worker exists
            // and mSplashThread stays null, which onDestroy checks for.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GPSTracker myTracker = new GPSTracker(this);
                    if (myTracker.canGetLocation()) {
                        latitude = myTracker.getLatitude();
                        longitude = myTracker.getLongitude();
                    }

                }

                // The worker starts whether the permission was granted or refused; if refused, the
                // request goes out with latitude and longitude still 0.0.
                startThreadGoToMainScreen();
                return;
            }


        }
    }

    /**
     * Used for both downloaded and fixed lists: installs the adapter, makes this activity the
     * click listener and tells observers the old data is no longer valid.
     */
    protected void configureListView(PropertyAdapter adapter) {
        mOurPropertiesListView.setAdapter(adapter);
        mOurPropertiesListView.setOnItemClickListener(this);
        mAdapter = adapter;
        mAdapter.notifyDataSetInvalidated();
    }

    /**
     * Builds a fixed two-item list and shows it through configureListView, the same path
     * downloaded data takes.
     */
    private void getProperties() {
        try {
            ArrayList<PropertyItem> propertyItemArrayList = new ArrayList<PropertyItem>();

            PropertyItem propertyItem1 = new PropertyItem();
            propertyItem1.propertyName = "HA";
            propertyItem1.distance = "0.5 miles";
            propertyItem1.corpProp = "HA";
            propertyItem1.propertyImageURL = "https://pbs.twimg.com/profile_images/733307751611305984/PxrE9Wzm_400x400.jpg";
            propertyItemArrayList.add(propertyItem1);

            PropertyItem propertyItem2 = new PropertyItem();
            propertyItem2.propertyName = "Island View";
            propertyItem2.distance = "2.5 miles";
            propertyItem2.corpProp = "IV";
            propertyItem2.propertyImageURL = "https://media.glassdoor.com/sqll/268600/island-view-casino-resort-squarelogo-1429683950122.png";
            propertyItemArrayList.add(propertyItem2);

            PropertyAdapter adapter = new PropertyAdapter(propertyItemArrayList, mImageLoaderVolley);
            configureListView(adapter);

            } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the main-screen worker while it holds its monitor; the response is handled in the
     * callbacks below.
     */
    private void downloadPropertyData() {
        mAssetService.getPropertyAsset(latitude, longitude, new RequestHandler<PropertyAsset>(this) {
            @Override
            public void onSuccess(final PropertyAsset response) {
                super.onSuccess(response);

                // Stored first; the lines below read brandInfo and propertyList back from the
                // session.
                mAssetSession.setPropertyAsset(response);

                PropertyAsset.brandInfo brandInfo = mAssetSession.getPropertyAsset().brandInfo;
                if(brandInfo != null) {
                    // Only a non-empty URL replaces the header image, while the title is set
                    // whenever brandInfo exists.
                    if (brandInfo.backgroundImageUrl.length() > 0) {
                        mImageViewVolley.setImageUrl(brandInfo.backgroundImageUrl, mImageLoaderVolley.newImageLoaderInDisk());
                    }
                    mOurPropertiesTextView.setText(brandInfo.title);
                }

                //get subset corpPropIds
                ArrayList<PropertyItem> subsProperties = new ArrayList<>(Arrays.asList(mAssetSession.getPropertyAsset().propertyList));

                // Each successful response gets a fresh adapter over an ArrayList copy of
                // propertyList, which replaces the previous adapter.
                PropertyAdapter adapter = new PropertyAdapter(subsProperties, mImageLoaderVolley);
                configureListView(adapter);

            }

            @Override
            public void onFail(Exception error) {
                super.onFail(error);
                loadApplicationLoadingError();
            }

        });
    }

    /**
     * Wakes whichever thread mSplashThread refers to at the time of the call. mSplashThread must
     * already be assigned by one of the start methods, or the synchronized block throws
     * NullPointerException.
     */
    public void notifySplashThread() {
        synchronized (mSplashThread) {
            mSplashThread.notifyAll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The waiting thread ends with the screen.
        if (mSplashThread != null) {
            // The interrupt makes a blocked wait throw InterruptedException, so a worker whose
            // download finishes after the screen is gone returns instead of pushing an activity.
            mSplashThread.interrupt();
        }
    }

    private void loadApplicationLoadingError() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Get the group data based on the position
        PropertyItem aModel = (PropertyItem) parent.getAdapter().getItem(position);
        //Set CorpId Globally
        SessionUserApplication.setCorpProp(aModel.corpProp);

        // set this for user manual rs
        mSharedPreferences.putString(CORPPROP_ID, aModel.corpProp );
        // Picking a property resets the rapid reserve id to "-1" alongside the new corpProp.
        mSharedPreferences.putString(RAPID_RESERVE_ID, "-1");

        Bundle arguments = new Bundle();

        // mSplashThread is already set here, because rows appear only after downloadPropertyData,
        // which the main-screen worker runs.
        startThreadGoToDashboard();
    }

    // Downloads the global assets, then opens the dashboard.
    private void startThreadGoToDashboard() {
        // Replacing mSplashThread redirects notifySplashThread to this thread, so the thread it
        // replaces is interrupted and ends. Order of the chain: global asset, then background
        // image, then notify, then DashboardActivity.
        mSplashThread.interrupt();
        mSplashThread = new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (this) {
                        downloadGlobal();
                        // Woken by notifySplashThread when downloadBackgroundImage receives a
                        // non-null bitmap.
                        wait();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pushActivity(DashboardActivity.class);
                            finish();
                        }
                    });
                } catch (InterruptedException ex) {
                    return;
                }

            }
        };
        mSplashThread.start();
    }


    /**
     * First step of the dashboard chain: the global asset is stored before downloadBackgroundImage
     * runs, and that method reads its URL from mAssetSession.
     */
    private void downloadGlobal() {
        mAssetService.getGlobalAsset(new RequestHandler<GlobalAsset>(this) {
            @Override
            public void onSuccess(final GlobalAsset response) {
                super.onSuccess(response);

                mAssetSession.setGlobalAsset(response);

                downloadBackgroundImage();
            }

            @Override
            public void onFail(Exception error) {
                super.onFail(error);
            }
        });
    }

    private void downloadBackgroundImage() {
        // Loads through the session's in-memory loader, decoded to at most 640 by 1136 pixels.
        mAssetSession.getImageLoaderInMemory().get(
                mAssetSession.getGlobalBackgroundUrl(),
                new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadApplicationLoadingError();
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley may call onResponse once right away with a null bitmap when the
                        // image is not cached, and again when it arrives. The null check wakes the
                        // worker only on the call that carries the image.
                        if (response.getBitmap() != null) {
                            notifySplashThread();
                        }
                    }
                }, 640, 1136);
    }

}
