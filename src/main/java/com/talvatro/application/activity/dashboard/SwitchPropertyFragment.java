/*
 * Lists the properties for the current location and switches to the one picked. When its view is
 * created it reads the location directly and starts a worker thread that requests the property
 * asset and then blocks on its own monitor, which notifySplashThread wakes to push HomeActivity.
 * Hiding the fragment starts a fresh worker, and destroying the view interrupts the current one. A
 * row click records the chosen corpProp and, through DownloadCallback, opens DashboardActivity as
 * soon as the global asset is stored, without any worker thread.
 */
package com.talvatro.application.activity.dashboard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.inject.Inject;
import com.obtaza.component.view.listview.LockableListView;
import com.talvatro.R;
import com.talvatro.application.SessionAssetsApplication;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.SharePreferences;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.HomeActivity;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.domain.model.asset.GlobalAsset;
import com.talvatro.domain.model.asset.PropertyAsset;
import com.talvatro.domain.model.property.dashboard.PropertyItem;
import com.talvatro.domain.service.asset.AssetService;
import com.talvatro.infrastructure.local.GPSTracker;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import java.util.ArrayList;
import java.util.Arrays;

import roboguice.inject.InjectView;

public class SwitchPropertyFragment extends AbstractFragment implements AdapterView.OnItemClickListener {


    public static final String TAG = "menu_switchproperty";
    public static final String CORPPROP_ID = "CORPPROP_ID";
    public static final String RAPID_RESERVE_MINUTES = "RAPID_RESERVE_MINUTES";
    public static final String RAPID_RESERVE_ID = "RAPID_RESERVE_ID";

    /**
     * The current worker and the monitor it waits on. Every start replaces it, so
     * notifySplashThread and onDestroyView reach only the latest worker.
     */
    private Thread mSplashThread;

    @Inject
    private AssetService mAssetService;

    @Inject
    private SessionAssetsApplication mAssetSession;

    @Inject
    protected SharePreferences mSharedPreferences;

    @InjectView(R.id.fragment_switch_property_lockable_listview)
    protected LockableListView mSwitchPropertyListView;

    private PropertyAdapter mAdapter;

    private double latitude = 0d;
    private double longitude = 0d;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.activity_switch_propertiy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // gets latitude / longitude
        GPSTracker myTracker = new GPSTracker(getActivity());
        // If canGetLocation is false, both coordinates stay 0.0 for the property request.
        if (myTracker.canGetLocation()) {
            latitude = myTracker.getLatitude();
            longitude = myTracker.getLongitude();
        }
        startThreadGoToMainScreen();
    }


    /**
     * Requires mSplashThread to be assigned already, by onViewCreated or setUserVisibleHint,
     * because the interrupt has no null check.
     */
    @Override
    public void onDestroyView() {
        // The waiting thread started with this view ends with it.
        mSplashThread.interrupt();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        // Example: visible, then hidden, then visible again leaves two workers, one from
        // onViewCreated and one from the hide. Only the second can still be notified or
        // interrupted through mSplashThread, and the hide does not interrupt the first.
        super.setUserVisibleHint(isVisible);
        // Each hide starts a new worker thread and replaces mSplashThread, so notifySplashThread
        // reaches only the latest one.
        if (!isVisible)
            startThreadGoToMainScreen();
    }



    /**
     * Installs the adapter, registers this fragment as the click listener and keeps the adapter in
     * mAdapter.
     */
    protected void configureListView(PropertyAdapter adapter) {
        mSwitchPropertyListView.setAdapter(adapter);
        mSwitchPropertyListView.setOnItemClickListener(this);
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

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Get the group data based on the position
        PropertyItem aModel = (PropertyItem) parent.getAdapter().getItem(position);
        //Set CorpId Globally
        SessionUserApplication.setCorpProp(aModel.corpProp);

        // set this for user manual rs
        mSharedPreferences.putString(CORPPROP_ID, aModel.corpProp );
        // Same preference writes as the activity: the corpProp under its key, and the rapid
        // reserve id reset to "-1".
        mSharedPreferences.putString(RAPID_RESERVE_ID, "-1");

        Bundle arguments = new Bundle();
        // Unlike the activity, the main-screen worker is not interrupted here. It is still
        // mSplashThread and keeps waiting until onDestroyView interrupts it.
        startThreadGoToDashboard();
    }

    /**
     * Same wait/notify pattern as the activity. getActivity() is used once the thread wakes, so the
     * fragment must still be attached then; interrupted, the thread ends without leaving.
     */
    private void startThreadGoToMainScreen() {
        mSplashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // this is the thread object that mSplashThread refers to, the monitor
                    // notifySplashThread locks.
                    synchronized (this) {
                        // get property data and display.
                        downloadProperty();
                        wait();
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // push HOME
                            pushActivity(HomeActivity.class);
                            getActivity().finish();
                        }
                    });
                } catch (InterruptedException ex) {
                    return;
                }

            }
        };
        mSplashThread.start();
    }

    private void downloadProperty() {
        mAssetService.getPropertyAsset(latitude, longitude, new RequestHandler<PropertyAsset>(getActivity()) {
            @Override

            public void onSuccess(final PropertyAsset response) {
                super.onSuccess(response);

                mAssetSession.setPropertyAsset(response);

                //get subset corpPropIds
                ArrayList<PropertyItem> subsProperties = new ArrayList<>(Arrays.asList(mAssetSession.getPropertyAsset().propertyList));

                // This success path fills only the list; unlike the activity's version, no header
                // image or title is set.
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

    // Downloads the global assets, then opens the dashboard.
    private void startThreadGoToDashboard() {
        Log.i("SWITCHFRAGMENT", "SWITCHING PROPERTY");
        downloadGlobal(new DownloadCallback() {
            @Override
            public void onSuccess() {
                // Runs in the global asset callback. The activity switch is posted to the UI
                // thread, and getActivity() must still be non-null when the asset arrives.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pushActivity(DashboardActivity.class);
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * Fired only after the global asset is stored. A failed download calls
     * loadApplicationLoadingError instead and never reaches it.
     */
    public interface DownloadCallback {
        public void onSuccess();
    }

    private void downloadGlobal(final DownloadCallback callback) {
        mAssetService.getGlobalAsset(new RequestHandler<GlobalAsset>(getActivity()) {
            @Override
            public void onSuccess(final GlobalAsset response) {
                super.onSuccess(response);

                mAssetSession.setGlobalAsset(response);
                // Called after setGlobalAsset, so the new global asset is already in the session
                // when the dashboard is pushed.
                callback.onSuccess();
            }

            @Override
            public void onFail(Exception error) {
                super.onFail(error);
                loadApplicationLoadingError();
            }
        });
    }

    /**
     * Wakes the worker once the global background image loads, decoded to at most 640 by 1136
     * pixels. An immediate onResponse with a null bitmap is ignored.
     */
    private void downloadBackgroundImage() {
        mAssetSession.getImageLoaderInMemory().get(
                mAssetSession.getGlobalBackgroundUrl(),
                new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadApplicationLoadingError();
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response.getBitmap() != null) {
                            notifySplashThread();
                        }
                    }
                }, 640, 1136);
    }

    /**
     * Shows the launch-screen image as the background of the launchImage view, then starts
     * downloadBackgroundImage, so the worker is woken only after both images have loaded.
     */
    private void downloadLaunchImage() {
        mAssetSession.getImageLoaderInMemory().get(
                mAssetSession.getLaunchScreenUrl(),
                new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadApplicationLoadingError();
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                        Bitmap responseImage = response.getBitmap();
                        if (responseImage != null) {
                            View rootView = getActivity().findViewById(R.id.launchImage);
                            Drawable d = new BitmapDrawable(getResources(), responseImage);
                            rootView.setBackground(d);
                            // Holds the thread delivering this response for 4000 ms, so the
                            // background image request starts 4000 ms after the launch image is
                            // set.
                            SystemClock.sleep(4000);
                            downloadBackgroundImage();
                        }
                    }
                }, 640, 1136);
    }

    /**
     * Must lock the same Thread object the worker waits on. mSplashThread must be assigned before
     * this is called.
     */
    public void notifySplashThread() {
        synchronized (mSplashThread) {
            mSplashThread.notifyAll();
        }
    }

    private void loadApplicationLoadingError() {
    }

    /**
     * Swaps the dashboard container's content for the given fragment. commit schedules the change
     * rather than running it at once, and an IllegalArgumentException raised here is only printed.
     */
    private void replaceFragment(Fragment fragment) {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_dashboard_framelayout_container, fragment);
            fragmentTransaction.commit();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }
}
