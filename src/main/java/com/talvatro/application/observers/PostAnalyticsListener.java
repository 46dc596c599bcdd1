/*
 * Posts an analytics event for screens listed in a fixed name table. On each activity's create
 * event RoboGuice calls sendPostAnalyticsOnCreate with the injected activity's class name.
 * sendPostAnalytics looks the key up on a new thread and posts the mapped id through
 * AnalyticsService, and keys with no entry send nothing.
 */
package com.talvatro.application.observers;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvatro.application.activity.HomeActivity;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.sign.in.SignInActivity;
import com.talvatro.application.activity.sign.up.step.one.SignUpStepOneActivity;
import com.talvatro.application.activity.sign.up.step.three.SignUpStepThreeActivity;
import com.talvatro.application.activity.sign.up.step.two.SignUpStepTwoActivity;
import com.talvatro.domain.service.analytics.AnalyticsService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import java.util.HashMap;
import java.util.Map;

import roboguice.activity.event.OnCreateEvent;
import roboguice.event.Observes;
import roboguice.util.Ln;

public class PostAnalyticsListener {

    @Inject
    private Activity mActivity;

    @Inject
    private AnalyticsService mAnalyticsService;

    public void sendPostAnalyticsOnCreate(@Observes OnCreateEvent onCreate) {
        Ln.d("Called doSomethingOnResume in onResume - " + onCreate.toString());
        sendPostAnalytics(mActivity.getClass().getName());
    }

    public void sendPostAnalytics(final String key) {

        // A null key starts no thread; each non-null key gets its own new thread, so repeated
        // calls post repeatedly.
        if (key != null) {
            Thread thread = new Thread(
                    new Runnable() {
                        public void run() {
                            // For SignUpStepThreeActivity's class name the lookup yields "Refer"
                            // and that id is posted; an unlisted activity yields null and the
                            // thread ends without a request.
                            String metadataId = AnalyticsMapper.map.get(key);

                            if (metadataId != null) {
                                mAnalyticsService.postAnalytics(new RequestHandler<>(mActivity), metadataId);
                            }

                        }
                    });

            thread.start();
        }

    }

    /**
     * Table from screen key to analytics id, filled once in the static block when the class is
     * first used. Keys are full activity class names or plain strings such as "menu_slots", and
     * the plain strings match only when passed to sendPostAnalytics directly.
     */
    private static class AnalyticsMapper {
        protected static Map<String, String> map = new HashMap<String, String>();

        static {
            map.put(HomeActivity.class.getName(), "Landing");
            map.put(SignUpStepOneActivity.class.getName(), "Signup1");
            map.put(SignUpStepTwoActivity.class.getName(), "Signup2");
            map.put(SignUpStepThreeActivity.class.getName(), "Refer");
            map.put(SignInActivity.class.getName(), "Signin");
            map.put(DashboardActivity.class.getName(), "Dashboard");
            // This key and DashboardActivity's class name both map to "Dashboard", so either one
            // posts the same id.
            map.put("CasinoFragment", "Dashboard");
            map.put("menu_slots", "Slots");
            map.put("menu_tables", "Table");
            map.put("menu_poker", "Poker");
            map.put("menu_bingo", "Bingo");
            map.put("menu_myrewards", "Rewards");
            map.put("menu_mymessages", "Messages");
            map.put("menu_clubinformation", "ClubInfo");
            map.put("MyHostFragment", "HostInfoOn");
            map.put("OurHostFragment", "HostInfoOff");
            map.put("menu_winlossstatement", "WinLoss");
            map.put("menu_promotions", "Promotions");
            map.put("menu_events", "Events");
            map.put("menu_tournaments", "Tournaments");
            map.put("menu_directions", "Directions");
            map.put("menu_dining", "Dining");
            map.put("tag_dining_special", "DiningSpecials");
            map.put("menu_aboutus", "AboutUs");
        }

    }
}
